/*
 * Robolectric tests of the identity flow: choosing a role, investor certification with a photo,
 * company e-mail verification, the continue screen and the review state. Each test opens a screen
 * with setupActivity or buildActivity, clicks its buttons, and checks the activity started next
 * with nextStarted, the latest toast, or the form of the request the BackendServer received. Tests
 * that submit call loginAs first, so the access token tok-7 goes with the form, and they seed the
 * endpoint's reply with seedData before the screen sends.
 */
package com.quaronix.logincertificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronix.app.android.logincertificate.R;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.test.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import backend.BackendServer;

/** The identity screens: role choice, investor certification, company e-mail verification, review state. */
public class IdentityTest extends AppTestBase {

    @Test
    public void eachIdentityChoiceOpensItsScreen() {
        // Each choice button starts its own screen; the founder and fa screens are then run from
        // the started intents and finish from their confirm and back buttons.
        IdentityChooseActivity choose = Robolectric.setupActivity(IdentityChooseActivity.class);
        choose.findViewById(R.id.investor_btn_layout).performClick();
        nextStarted(choose, CertificateIdentityActivity.class);
        choose.findViewById(R.id.founder_btn_layout).performClick();
        Intent founder = nextStarted(choose, IdentityFounderActivity.class);
        choose.findViewById(R.id.fa_btn_layout).performClick();
        Intent fa = nextStarted(choose, IdentityFaActivity.class);

        Activity founderScreen = Robolectric.buildActivity(IdentityFounderActivity.class, founder).setup().get();
        founderScreen.findViewById(R.id.confirm_button).performClick();
        assertTrue(founderScreen.isFinishing());
        Activity faScreen = Robolectric.buildActivity(IdentityFaActivity.class, fa).setup().get();
        faScreen.findViewById(R.id.back).performClick();
        assertTrue(faScreen.isFinishing());
    }

    @Test
    public void certificationUploadsThePhotoAndWeixinThenOpensTheNextStep() throws Exception {
        // Camera permission is granted and a ResolveInfo is registered for ACTION_IMAGE_CAPTURE,
        // so the screen finds an activity to start for the capture.
        loginAs("tok-7", "42", 2);
        seedData("/s/user/submitInvestorVerify", "{}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        CertificateIdentityActivity screen = Robolectric.setupActivity(CertificateIdentityActivity.class);

        // no photo yet: the screen's own message, nothing sent
        screen.findViewById(R.id.submit_button).performClick();
        // Submitting without a photo shows this toast, and the test reaches the capture step
        // without any upload.
        assertEquals("请检查文件读取权限是否打开", ShadowToast.getTextOfLatestToast());

        // The capture intent's EXTRA_OUTPUT names the file; the test writes a real 40 by 30 JPEG
        // under the external files directory with that last path segment, then delivers RESULT_OK
        // to the screen.
        screen.findViewById(R.id.take_photo_linearLayout).performClick();
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(screen.getExternalFilesDir(null), "quaronix/" + output.getLastPathSegment());
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);

        ((EditText) screen.findViewById(R.id.weixin_edit)).setText("wx-investor");
        screen.findViewById(R.id.submit_button).performClick();
        // The upload carries the typed id as weixin, the token and the photo's file name as image.
        BackendServer.Request upload = waitForRequest("/s/user/submitInvestorVerify");
        assertEquals("wx-investor", upload.form.get("weixin"));
        assertEquals("tok-7", upload.form.get("access_token"));
        assertEquals(photo.getName(), upload.form.get("image"));

        // After the upload the screen starts IdentityContinueActivity and the user status becomes
        // STATUS_REVIEWING.
        nextStarted(screen, IdentityContinueActivity.class);
        assertEquals(UserInfo.STATUS_REVIEWING, AppContext.getApplicationLike().getUserStatus());
    }

    @Test
    public void continueScreenOpensAccountVerification() {
        // Continue starts AccountVerifyActivity and finishes itself.
        IdentityContinueActivity screen = Robolectric.setupActivity(IdentityContinueActivity.class);
        screen.findViewById(R.id.btn_continue).performClick();
        nextStarted(screen, AccountVerifyActivity.class);
        assertTrue(screen.isFinishing());
    }

    /** Leaving the submitted page with back takes the role choice behind it on to the home screen. */
    @Test
    public void backFromTheSubmittedPageGoesHome() {
        loginAs("tok-7", "42", 2);
        // The role choice is set up first so it sits behind the continue screen; back must finish
        // the continue screen and also have the choice start the main activity and finish.
        IdentityChooseActivity choose = Robolectric.setupActivity(IdentityChooseActivity.class);
        IdentityContinueActivity screen = Robolectric.setupActivity(IdentityContinueActivity.class);
        screen.findViewById(R.id.btnBack).performClick();
        idleMainLooper(0);
        assertTrue(screen.isFinishing());
        assertEquals("com.quaronix.app.android.activity.MainActivity",
                shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        assertTrue(choose.isFinishing());
    }

    @Test
    public void accountVerificationLooksUpTheEmailAndSendsIt() {
        loginAs("tok-7", "42", 2);
        seedData("/s/user/getCompanyByEmail",
                "[{\"fundId\":11,\"fundName\":\"North Capital\"},{\"fundId\":12,\"fundName\":\"North Ventures\"}]");
        seedData("/s/user/submitEmailVerify", "{}");
        AccountVerifyActivity screen = Robolectric.setupActivity(AccountVerifyActivity.class);

        // a field left empty: the screen's own message, nothing sent
        screen.findViewById(R.id.btn_send_email).performClick();
        // An empty form shows the toast and records no submitEmailVerify request.
        idleMainLooper(100);
        assertEquals("至少有一项没有填写完整哦", ShadowToast.getTextOfLatestToast());
        assertNull(lastRequest("/s/user/submitEmailVerify"));

        ((EditText) screen.findViewById(R.id.edit_name)).setText("Li Lei");
        ((EditText) screen.findViewById(R.id.edit_position)).setText("Partner");
        ((EditText) screen.findViewById(R.id.edit_email)).setText("lilei@north.example");
        // Typing the e-mail triggers the company lookup with companyEmail. Its two answers fill
        // multi_layout in order, and tapping the second selects North Ventures, whose fundId 12
        // then goes with the submit.
        assertEquals("lilei@north.example", waitForRequest("/s/user/getCompanyByEmail").form.get("companyEmail"));
        LinearLayout rows = screen.findViewById(R.id.multi_layout);
        assertEquals(View.VISIBLE, rows.getVisibility());
        assertEquals("North Capital", ((TextView) rows.getChildAt(0)).getText().toString());
        rows.getChildAt(1).performClick();
        assertEquals("North Ventures", ((TextView) screen.findViewById(R.id.txt_company)).getText().toString());

        screen.findViewById(R.id.btn_send_email).performClick();
        BackendServer.Request sent = waitForRequest("/s/user/submitEmailVerify");
        assertEquals("lilei@north.example", sent.form.get("companyEmail"));
        assertEquals("Li Lei", sent.form.get("name"));
        assertEquals("Partner", sent.form.get("position"));
        assertEquals("12", sent.form.get("fundId"));
        assertEquals("tok-7", sent.form.get("access_token"));
    }

    @Test
    public void aChangedEmailIsNotSentWithTheCompanyOfTheOldOne() {
        // The first address is looked up and fills North Capital before the address is changed.
        loginAs("tok-7", "42", 2);
        seedData("/s/user/getCompanyByEmail", "[{\"fundId\":11,\"fundName\":\"North Capital\"}]");
        seedData("/s/user/submitEmailVerify", "{}");
        AccountVerifyActivity screen = Robolectric.setupActivity(AccountVerifyActivity.class);
        ((EditText) screen.findViewById(R.id.edit_name)).setText("Li Lei");
        ((EditText) screen.findViewById(R.id.edit_position)).setText("Partner");
        ((EditText) screen.findViewById(R.id.edit_email)).setText("lilei@north.example");
        waitForRequest("/s/user/getCompanyByEmail");
        assertEquals("North Capital", ((TextView) screen.findViewById(R.id.txt_company)).getText().toString());

        // another address, and send before its lookup has answered
        ((EditText) screen.findViewById(R.id.edit_email)).setText("lilei@south.example");
        // The new address is sent before its lookup has answered, so the old company must not go
        // with it. The screen shows the empty-field toast and sends nothing, while the last lookup
        // carries the new address.
        screen.findViewById(R.id.btn_send_email).performClick();
        idleMainLooper(300);
        assertEquals("至少有一项没有填写完整哦", ShadowToast.getTextOfLatestToast());
        assertNull(lastRequest("/s/user/submitEmailVerify"));
        assertEquals("lilei@south.example", lastRequest("/s/user/getCompanyByEmail").form.get("companyEmail"));
    }

    @Test
    public void reviewScreenShowsTheUsersState() {
        loginAs("tok-7", "42", 2);
        // With STATUS_CLOSURE the screen shows verify_block_result and hides apply_again.
        AppContext.getApplicationLike().setUserStatus(UserInfo.STATUS_CLOSURE);
        VerifyingActivity screen = Robolectric.setupActivity(VerifyingActivity.class);
        assertEquals(screen.getString(R.string.verify_block_result),
                ((TextView) screen.findViewById(R.id.verify_result)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.apply_again).getVisibility());
    }
}
