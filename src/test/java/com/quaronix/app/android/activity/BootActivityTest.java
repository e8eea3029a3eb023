package com.quaronix.app.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.quaronix.app.android.R;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.logincertificate.IdentityChooseActivity;
import com.quaronix.logincertificate.UserLoginMainActivity;
import com.quaronix.test.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The launcher's choice of the next screen, and the licence gate it may lead to. BootActivity,
 * UserProfileActivity and MainActivity are named by class name: they build only with the app shell
 * (ActivityNavigator, MainActivity), and these tests run once that is in the build.
 */
public class BootActivityTest extends AppTestBase {

    private static final String BOOT = "com.quaronix.app.android.activity.BootActivity";
    private static final String MAIN = "com.quaronix.app.android.activity.MainActivity";
    private static final String LICENCE = "com.quaronix.app.android.activity.user.UserProfileActivity";

    @Before
    public void appShellIsBuilt() {
        assumeTrue("BootActivity is not in the build yet (app shell)", activityClass(BOOT) != null);
    }

    @Test
    public void noUserStoredOpensLogin() {
        assertEquals(UserLoginMainActivity.class.getName(), nextScreenFromBoot());
    }

    @Test
    public void userWithoutRoleOpensIdentityChoice() {
        loginAs("tok-7", "42", 0);
        assertEquals(IdentityChooseActivity.class.getName(), nextScreenFromBoot());
    }

    @Test
    public void userWithRoleOpensHome() {
        loginAs("tok-7", "42", 4);
        assertEquals(MAIN, nextScreenFromBoot());
    }

    @Test
    public void investorWhoMustAcceptTheLicenceGetsTheLicencePageAndAgreeingOpensHome() {
        seedData("/s/user/protocolAgreed", "{}");
        UserInfo user = loginAs("tok-7", "42", 2);
        user.setShowLicense(1);
        user.setLicenseUrl("http://127.0.0.1/licence.html");
        Intent gate = startBoot();
        assertEquals(LICENCE, gate.getComponent().getClassName());

        Activity profile = Robolectric.buildActivity(activityClass(LICENCE), gate).setup().get();
        WebView page = profile.findViewById(R.id.webView);
        assertEquals("http://127.0.0.1/licence.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, profile.findViewById(R.id.btnEnterApp).getVisibility());
        profile.findViewById(R.id.checkLayout).performClick();
        profile.findViewById(R.id.btnEnterApp).performClick();

        assertEquals("tok-7", waitForRequest("/s/user/protocolAgreed").form.get("access_token"));
        assertFalse(user.isShowLicense());
        assertEquals(MAIN, shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertTrue(profile.isFinishing());
    }

    /** Starts the launcher as the system does and lets its 4 s pass on Robolectric's clock. */
    private Intent startBoot() {
        Activity boot = Robolectric.buildActivity(activityClass(BOOT)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return shadowOf(boot).getNextStartedActivity();
    }

    private String nextScreenFromBoot() {
        return startBoot().getComponent().getClassName();
    }

    private static Class<? extends Activity> activityClass(String name) {
        try {
            return Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException notBuilt) {
            return null;
        }
    }
}
