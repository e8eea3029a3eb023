/*
 * Runs the login screens under Robolectric against a stubbed backend. Each test seeds the replies
 * for the paths it expects, acts on the views, then waits for the recorded request and checks its
 * form fields and what the app stored. Phone login runs from the login screen to the phone screen,
 * then the SMS code and login calls, the user info fetch and finally identity choice. WeChat login
 * arrives through WXEntryActivity's reply and is picked up when the login screen resumes. A WeChat
 * account without a bound phone continues on the phone screen with its passport token. Failures
 * are checked by the toast shown and by no request being recorded.
 */
package com.quaronix.logincertificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.quaronix.app.android.activity.user.UserProfileActivity;
import com.quaronix.app.android.logincertificate.R;
import com.quaronix.app.android.wxapi.WXEntryActivity;
import com.quaronix.base.android.AppContext;
import com.quaronix.test.AppTestBase;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Login: by phone and SMS code (BindPhoneNumberActivity) and by WeChat (UserLoginMainActivity). */
public class LoginTest extends AppTestBase {

    /**
     * User info reply shared by the successful logins; the tests expect its accessToken "tok-7"
     * and userId "42" to become the stored token and user ID.
     */
    private static final String USER = "{\"accessToken\":\"tok-7\",\"userId\":\"42\",\"type\":0}";

    @Test
    public void phoneAndCodeLogInStoreTheUserAndOpenIdentityChoice() {
        // Every call the flow makes needs a seeded reply, and the login reply's token is the one
        // the user info request must then carry.
        seedData("/sms/sendcode", "{}");
        seedData("/account/applogin", "{\"accessToken\":\"tok-7\"}");
        seedData("/s/user/getUserInfo", USER);
        UserLoginMainActivity login = Robolectric.setupActivity(UserLoginMainActivity.class);
        login.findViewById(R.id.btn_phone_identity).performClick();
        // The phone screen is built from the intent the login screen actually started, so the
        // extras it passes reach it.
        BindPhoneNumberActivity bind = Robolectric.buildActivity(BindPhoneNumberActivity.class,
                nextStarted(login, BindPhoneNumberActivity.class)).setup().get();

        ((EditText) bind.findViewById(R.id.phone_num)).setText("13800138000");
        tap(bind.findViewById(R.id.btn_get_captcha));
        // Sending the code posts the typed phone with type "1"; the same number must then reach
        // the login call along with the typed code.
        BackendServer.Request send = waitForRequest("/sms/sendcode");
        assertEquals("13800138000", send.form.get("phone"));
        assertEquals("1", send.form.get("type"));

        ((EditText) bind.findViewById(R.id.captcha)).setText("123456");
        bind.findViewById(R.id.bind_btn).performClick();
        BackendServer.Request login2 = waitForRequest("/account/applogin");
        assertEquals("13800138000", login2.form.get("phone"));
        assertEquals("123456", login2.form.get("code"));
        // The user info fetch must use the token from the login reply.
        assertEquals("tok-7", waitForRequest("/s/user/getUserInfo").form.get("access_token"));

        assertEquals("tok-7", AppContext.getApplicationLike().getUserToken());
        assertEquals("42", AppContext.getApplicationLike().getUserID());
        // After storing the user, the phone screen opens identity choice and finishes itself.
        nextStarted(bind, IdentityChooseActivity.class);
        assertTrue(bind.isFinishing());
    }

    @Test
    public void emptyPhoneShowsTheScreensMessageAndSendsNothing() {
        BindPhoneNumberActivity bind = Robolectric.setupActivity(BindPhoneNumberActivity.class);
        tap(bind.findViewById(R.id.btn_get_captcha));
        // The toast is read only after the main looper runs; no request at all may be recorded, so
        // the phone check comes before any network call.
        idleMainLooper(100);
        assertEquals(bind.getString(R.string.user_error_phone_not_right), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.getRequests().isEmpty());
    }

    /** The phone screen's licence link opens the licence page to read only: no agreement gate, back leaves. */
    @Test
    public void licenceLinkOpensTheLicencePageToRead() {
        BindPhoneNumberActivity bind = Robolectric.setupActivity(BindPhoneNumberActivity.class);
        bind.findViewById(R.id.link_text).performClick();
        Intent read = nextStarted(bind, UserProfileActivity.class);
        UserProfileActivity licence = Robolectric.buildActivity(UserProfileActivity.class, read).setup().get();
        assertEquals("http://www.sample-host.example/app/agreement.html",
                shadowOf((WebView) licence.findViewById(R.id.webView)).getLastLoadedUrl());
        // The confirm bar is hidden, so reading the licence asks for no agreement, and back simply
        // finishes the page.
        assertEquals(View.GONE, licence.findViewById(R.id.confirmLayout).getVisibility());
        licence.onBackPressed();
        assertTrue(licence.isFinishing());
    }

    @Test
    public void wechatAuthorizationLogsInWithItsCode() {
        seedData("/account/loginbywxapp", "{\"accessToken\":\"tok-7\",\"bind\":true}");
        seedData("/s/user/getUserInfo", USER);
        ActivityController<UserLoginMainActivity> controller = Robolectric.buildActivity(UserLoginMainActivity.class).setup();
        UserLoginMainActivity login = controller.get();
        // The login screen is paused while WeChat answers, and the authorization code is only
        // expected to be sent once it resumes.
        controller.pause();

        // WeChat answers through WXEntryActivity, which hands the reply on and closes.
        WXEntryActivity entry = Robolectric.setupActivity(WXEntryActivity.class);
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 is the success code; the code string is what must reach the WeChat login call.
        resp.errCode = 0;
        resp.code = "wx-code-1";
        entry.onResp(resp);
        assertTrue(entry.isFinishing());

        controller.resume();
        // With bind true, the WeChat reply's token is used directly and the user goes on to
        // identity choice without the phone screen.
        assertEquals("wx-code-1", waitForRequest("/account/loginbywxapp").form.get("code"));
        assertEquals("tok-7", waitForRequest("/s/user/getUserInfo").form.get("access_token"));
        assertEquals("42", AppContext.getApplicationLike().getUserID());
        nextStarted(login, IdentityChooseActivity.class);
    }

    @Test
    public void wechatAccountWithoutPhoneBindsOneWithItsPassportToken() {
        // With bind false, the reply's accessToken serves only as the passport token for the bind
        // call; the stored token comes from the bind reply.
        seedData("/account/loginbywxapp", "{\"accessToken\":\"passport-1\",\"bind\":false}");
        seedData("/user/bindphone", "{\"accessToken\":\"tok-7\"}");
        seedData("/s/user/getUserInfo", USER);
        ActivityController<UserLoginMainActivity> controller = Robolectric.buildActivity(UserLoginMainActivity.class).setup();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-2";
        // errCode is left at its int default of 0, the success code.
        Robolectric.setupActivity(WXEntryActivity.class).onResp(resp);
        // Pausing then resuming in one chain is enough for the login screen to pick up the reply.
        controller.pause().resume();
        waitForRequest("/account/loginbywxapp");
        BindPhoneNumberActivity bind = Robolectric.buildActivity(BindPhoneNumberActivity.class,
                nextStarted(controller.get(), BindPhoneNumberActivity.class)).setup().get();

        ((EditText) bind.findViewById(R.id.phone_num)).setText("13900139000");
        ((EditText) bind.findViewById(R.id.captcha)).setText("654321");
        bind.findViewById(R.id.bind_btn).performClick();
        BackendServer.Request sent = waitForRequest("/user/bindphone");
        assertEquals("13900139000", sent.form.get("phone"));
        // The bind call names the code field "smscode", where the phone login call uses "code".
        assertEquals("654321", sent.form.get("smscode"));
        assertEquals("passport-1", sent.form.get("access_token"));
        assertEquals("tok-7", waitForRequest("/s/user/getUserInfo").form.get("access_token"));
        // The stored token is the bind reply's "tok-7", not the passport token.
        assertEquals("tok-7", AppContext.getApplicationLike().getUserToken());
        nextStarted(bind, IdentityChooseActivity.class);
    }

    @Test
    public void wechatLoginWithoutWechatInstalledSaysSoAndSendsNothing() {
        UserLoginMainActivity login = Robolectric.setupActivity(UserLoginMainActivity.class);
        login.findViewById(R.id.btn_wechat_identity).performClick();
        // No WeChat app is installed in the test environment, so the tap must stop at the
        // not-installed toast.
        idleMainLooper(100);
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(lastRequest("/account/loginbywxapp"));
    }
}
