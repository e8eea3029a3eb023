package com.quaronix.app.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.quaronix.app.android.R;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.tinker.service.MyTinkerResultService;
import com.quaronix.base.android.utils.PreferenceUtils;
import com.quaronix.logincertificate.IdentityChooseActivity;
import com.quaronix.logincertificate.UserLoginMainActivity;
import com.quaronix.test.AppTestBase;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
        assertNull(lastRequest("/s/user/getUserInfo"));   // a reviewed user is not refreshed
    }

    /** Tinker's result service, started with a patch result, lets the splash move on within its 2 s, before its 4 s fallback. */
    @Test
    public void aPatchResultEndsTheSplashEarly() {
        loginAs("tok-7", "42", 4);
        Activity boot = startBootWithAPatchResult();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MAIN, shadowOf(boot).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", PreferenceUtils.getString("patch_name", boot, null));   // a failed patch keeps no name
    }

    /** A user without a role, once sent to identity choice by a patch result, is not sent there again by the fallback. */
    @Test
    public void aPatchResultAndTheFallbackOpenIdentityChoiceOnce() {
        loginAs("tok-7", "42", 0);
        Activity boot = startBootWithAPatchResult();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(IdentityChooseActivity.class.getName(), shadowOf(boot).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(boot).getNextStartedActivity());
    }

    /** The splash refreshes a user still under review and asks for the next launch ad with the screen's size. */
    @Test
    public void splashRefreshesAnUnreviewedUserAndAsksForTheLaunchAd() {
        UserInfo user = loginAs("tok-7", "42", 2);
        user.setVerified(UserInfo.STATUS_REVIEWING);
        AppContext.getApplicationLike().setUserInfo(user);
        seedData("/s/user/getUserInfo", "{\"accessToken\":\"tok-7\",\"userId\":\"42\",\"type\":2,\"name\":\"Li Lei\"}");
        DisplayMetrics screen = new DisplayMetrics();
        RuntimeEnvironment.getApplication().getSystemService(WindowManager.class).getDefaultDisplay().getMetrics(screen);
        Robolectric.buildActivity(activityClass(BOOT)).setup();
        assertEquals("tok-7", waitForRequest("/s/app/launchScreen/" + screen.widthPixels + "/" + screen.heightPixels)
                .form.get("access_token"));
        assertEquals("tok-7", waitForRequest("/s/user/getUserInfo").form.get("access_token"));
        assertEquals("Li Lei", AppContext.getApplicationLike().getUserInfo().getName());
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

    /** Starts the launcher, then Tinker's result service with a patch result, and waits until the result is handled. */
    private Activity startBootWithAPatchResult() {
        final Activity boot = Robolectric.buildActivity(activityClass(BOOT)).setup().get();
        Intent tinker = new Intent(boot, MyTinkerResultService.class)
                .putExtra(DefaultTinkerResultService.RESULT_EXTRA, new PatchResult());
        Robolectric.buildService(MyTinkerResultService.class, tinker).create().startCommand(0, 1);
        waitFor(() -> PreferenceUtils.getString("patch_name", boot, null) != null);
        return boot;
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
