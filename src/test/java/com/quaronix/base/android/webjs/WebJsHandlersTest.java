/*
 * Plays the web page's side of the bridge by hand. WebPageActivity hosts a WebView whose client is
 * WebJsClient. call() packs a handler message into a URL with JsBridge.MESSAGE_PREFIX and passes
 * it to shouldOverrideUrlLoading, as a page navigation would. answer() pulls the reply JSON out of
 * the last script the bridge evaluated on the WebView. openPage reports a page start first,
 * because the token handler and link handling depend on the page's host. Some effects happen
 * inside the call and others only after the main looper runs, so answer() and several tests idle
 * the looper before checking.
 */
package com.quaronix.base.android.webjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.quaronix.app.android.activity.MainActivity;
import com.quaronix.app.android.activity.webview.WebViewForJsActivity;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.R;
import com.quaronix.base.android.etherui.ninegrid.ImageInfo;
import com.quaronix.base.android.etherui.ninegrid.preview.ImagePreviewActivity;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.network.RetrofitClient;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.logincertificate.UserLoginMainActivity;
import com.quaronix.project.activity.ProjectDetailActivity;
import com.quaronix.test.AppTestBase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.concurrent.Callable;

/**
 * A page's script calls native handlers through the bridge and gets their answers back; the
 * handlers a page calls for the user's data, for a toast and for other screens.
 */
public class WebJsHandlersTest extends AppTestBase {

    /** A web page screen: a BaseActivity showing a WebView with the app's bridge client. */
    public static class WebPageActivity extends BaseActivity {
        /**
         * These fields are package-private so tests can reach the WebView and the bridge directly.
         */
        WebView webView;
        WebJsClient bridge;
        /**
         * The last title set through setTitle, which makes setHeader's effect visible.
         */
        String header;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            webView = new WebView(this);
            setContentView(webView);
            bridge = new WebJsClient(this, webView);
            // With the bridge as WebViewClient, every navigation, including bridge messages, goes
            // through its shouldOverrideUrlLoading.
            webView.setWebViewClient(bridge);
        }

        @Override
        public void setTitle(String title) {
            header = title;
        }
    }

    /** What the page's QuaronixBridge.callHandler(name, data, callback) loads, with the callback cb_<name>. */
    private static boolean call(WebPageActivity page, String handler, Object data) throws Exception {
        JSONObject message = new JSONObject();
        message.put("handlerName", handler);
        // When data is null, org.json's put removes the key, so null-data calls send no data field
        // at all.
        message.put("data", data);
        // The bridge echoes this id back as responseId, which is how the tests match the answer to
        // the call.
        message.put("callbackId", "cb_" + handler);
        // Encoding the JSON with UTF-8 keeps quotes, braces and non-ASCII text intact inside the
        // URL; a true result means the bridge consumed the URL instead of loading it.
        return page.bridge.shouldOverrideUrlLoading(page.webView,
                JsBridge.MESSAGE_PREFIX + URLEncoder.encode(message.toString(), "utf-8"));
    }

    private JSONObject answer(WebPageActivity page) throws Exception {
        // Runs posted work first, so answers sent from the main thread are evaluated before the
        // script is read.
        idleMainLooper(100);
        String script = shadowOf(page.webView).getLastEvaluatedJavascript();
        // The evaluated script passes the answer as its one argument, so the text between the
        // first '(' and the last ')' is the JSON; for fn({"responseId":"cb_x"}) it yields
        // {"responseId":"cb_x"}.
        return new JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')));
    }

    private WebPageActivity openPage(String url) {
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class).setup().get();
        // Records this URL as the page's address for the handlers that look at the host.
        page.bridge.onPageStarted(page.webView, url, null);
        return page;
    }

    @Test
    public void pageCallReachesTheHandlerAndItsAnswerReachesThePageCallback() throws Exception {
        // Built directly rather than through openPage, because this test starts from
        // onPageFinished, which injects the bridge script.
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class).setup().get();
        page.bridge.onPageFinished(page.webView, "https://h5.example/page");
        idleMainLooper(100);
        assertTrue(shadowOf(page.webView).getLastEvaluatedJavascript().contains("window.QuaronixBridge="));

        assertTrue(call(page, "getVersion", null));
        JSONObject answer = answer(page);
        assertEquals("cb_getVersion", answer.getString("responseId"));
        assertEquals(CommonUtils.getAppVersionName(), answer.getString("responseData"));

        // The page's data reaches the handler: setHeader sets the screen's title.
        assertTrue(call(page, "setHeader", "Fund report"));
        // Checked before answer() idles the looper, so the title is set during the call itself.
        assertEquals("Fund report", page.header);
        answer = answer(page);
        assertEquals("cb_setHeader", answer.getString("responseId"));
        assertEquals("set Header success", answer.getString("responseData"));
    }

    @Test
    public void getUserInfoAnswersTheLoggedInUser() throws Exception {
        loginAs("tok-1", "42", 2);
        WebPageActivity page = openPage("https://m.webhost.example/a");
        call(page, "getUserInfo", null);
        JSONObject user = answer(page).getJSONObject("responseData");
        assertEquals("42", user.getString("UserId"));
        // UserType is the third loginAs argument.
        assertEquals(2, user.getInt("UserType"));
    }

    @Test
    public void getUserTokenGivesTheTokenOnlyToTheAppsOwnPages() throws Exception {
        loginAs("tok-2", "7", 1);
        WebPageActivity own = openPage("https://m.webhost.example/fund");
        call(own, "getUserToken", null);
        // The page on the app's own host gets the real token.
        assertEquals("tok-2", answer(own).getJSONObject("responseData").getString("token"));

        WebPageActivity other = openPage("https://other.example/page");
        call(other, "getUserToken", null);
        // Another host still gets a token key, but its value is the empty string; getString would
        // throw if the key were missing.
        assertEquals("", answer(other).getJSONObject("responseData").getString("token"));
    }

    @Test
    public void showToastShowsThePagesText() throws Exception {
        WebPageActivity page = openPage("https://m.webhost.example/a");
        call(page, "showToast", "已保存");
        idleMainLooper(100);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        // Showing the toast must leave the page open.
        assertFalse(page.isFinishing());
    }

    @Test
    public void showToastWithAnObjectLeavesThePageOpen() throws Exception {
        WebPageActivity page = openPage("https://m.webhost.example/a");
        // Object data instead of a string; only the page staying open is asserted, not any toast
        // text.
        call(page, "showToast", new JSONObject("{\"text\":\"已保存\"}"));
        idleMainLooper(100);
        assertFalse(page.isFinishing());
    }

    @Test
    public void startNativePageOpensTheNamedScreenWithItsParams() throws Exception {
        loginAs("tok-3", "7", 2);
        WebPageActivity page = openPage("https://m.webhost.example/a");
        call(page, "startNativePage", new JSONObject("{\"PageName\":\"ProjectDetailPage\",\"Params\":{\"ProjectId\":\"31\"}}"));
        idleMainLooper(100);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ProjectDetailActivity.class.getName(), next.getComponent().getClassName());
        // The ProjectId param arrives as a ProjectInfo serialized under EXTRA.
        assertEquals("31", ((ProjectInfo) next.getSerializableExtra("EXTRA")).getProjectId());
    }

    @Test
    public void previewImageShowsThePagesPicturesFromTheChosenOne() throws Exception {
        WebPageActivity page = openPage("https://m.webhost.example/a");
        // index is zero-based: 1 picks the second picture, which the preview labels 2/2 as
        // position over count.
        call(page, "previewImage", new JSONObject("{\"index\":1,\"attachArr\":["
                + "{\"small\":\"s1.png\",\"middle\":\"m1.png\",\"origin\":\"o1.png\"},"
                + "{\"small\":\"s2.png\",\"middle\":\"m2.png\",\"origin\":\"o2.png\"}]}"));
        // Read without idling, so the preview is started during the call.
        Intent preview = shadowOf(page).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        ImagePreviewActivity screen = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        assertEquals("2/2", ((TextView) screen.findViewById(R.id.base_tv_image_index)).getText().toString());
        // Each entry's origin URL becomes the ImageInfo's bigImageUrl.
        assertEquals("o2.png", ((java.util.List<ImageInfo>) preview.getSerializableExtra("IMAGE_INFO")).get(1).bigImageUrl);
    }

    /**
     * Set by the EventBus subscriber below while this test instance is registered.
     */
    private ResponseResult posted;

    @Subscribe
    public void onEvent(ResponseResult event) {
        posted = event;
    }

    /** removeCellForIndex tells the project list (event 24) which row the page removed. */
    @Test
    public void removeCellForIndexTellsTheListTheRow() throws Exception {
        EventBus.getDefault().register(this);
        WebPageActivity page = openPage("https://m.webhost.example/a");
        call(page, "removeCellForIndex", new JSONObject("{\"Index\":\"3\"}"));
        assertEquals("DELETE SUCCESS", answer(page).getString("responseData"));
        // The handler posts code 24 and passes the Index string "3" through unchanged.
        assertEquals(24, posted.getCode());
        assertEquals("3", posted.getData());
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void getApiUrlAnswersTheApiHost() throws Exception {
        WebPageActivity page = openPage("https://m.webhost.example/a");
        call(page, "getApiUrl", "HOST");
        assertEquals(RetrofitClient.getDefaultBaseUrl(), answer(page).getString("responseData"));
    }

    /** checkUserAuth asks the server about the session; a refused session logs the user out to the login screen. */
    @Test
    public void checkUserAuthLogsOutARefusedSession() throws Exception {
        loginAs("tok-4", "8", 2);
        // A reply built from an empty data object counts as an accepted session, so the token is
        // kept.
        seedData("/account/auth", "{}");
        WebPageActivity page = openPage("https://m.webhost.example/a");
        call(page, "checkUserAuth", null);
        // waitForRequest returns the recorded request; its userId form field carries the logged-in
        // user id.
        assertEquals("8", waitForRequest("/account/auth").form.get("userId"));
        assertEquals("tok-4", AppContext.getApplicationLike().getUserToken());

        // Switching the reply to code 10 makes the same call go down the logout path.
        seed("/account/auth", "{\"code\":10,\"message\":\"token expired\",\"data\":null}");
        call(page, "checkUserAuth", null);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TextUtils.isEmpty(AppContext.getApplicationLike().getUserToken());
            }
        });
        // The login screen is started from the application context, not from the page.
        Intent login = shadowOf(AppContext.getApplication()).getNextStartedActivity();
        assertEquals(UserLoginMainActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(10, login.getIntExtra("BUNDLE_KEY_API_RSP_CODE", 0));
    }

    /** Links of the app's pages: a plain one loads with the token, yx_enhance opens a new web page with it, tab_entrance=app_up the main screen. */
    @Test
    public void appLinksOpenANewPageOrTheMainScreen() throws Exception {
        loginAs("tok-5", "7", 2);
        WebPageActivity page = openPage("https://m.webhost.example/a");
        // yx_enhance carries URL-encoded JSON options: new_webview opens a new web screen and
        // close_current_page finishes this one.
        String enhance = URLEncoder.encode("{\"new_webview\":1,\"close_current_page\":1}", "utf-8");
        assertTrue(page.bridge.shouldOverrideUrlLoading(page.webView, "https://m.webhost.example/b?yx_enhance=" + enhance));
        Intent web = shadowOf(AppContext.getApplication()).getNextStartedActivity();
        assertEquals(WebViewForJsActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("BUNDLE_KEY_WEB_URL");
        // The token is appended as the last query parameter; the URL is passed as the failure
        // message.
        assertTrue(url, url.startsWith("https://m.webhost.example/b?") && url.endsWith("&token=tok-5"));
        assertTrue(page.isFinishing());

        // A new page is used because the first one is already finishing.
        WebPageActivity plain = openPage("https://m.webhost.example/a");
        assertTrue(plain.bridge.shouldOverrideUrlLoading(plain.webView, "https://m.webhost.example/d"));
        String loaded = shadowOf(plain.webView).getLastLoadedUrl();
        // A plain link of the app's host loads in the same WebView with the token added to its
        // query.
        assertTrue(loaded, loaded.startsWith("https://m.webhost.example/d?") && loaded.contains("token=tok-5"));

        WebPageActivity other = openPage("https://m.webhost.example/a");
        String up = URLEncoder.encode("{\"tab_entrance\":\"app_up\"}", "utf-8");
        assertTrue(other.bridge.shouldOverrideUrlLoading(other.webView, "https://m.webhost.example/c?yx_enhance=" + up));
        Intent main = shadowOf(AppContext.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // tab_entrance app_up opens MainActivity with BUNDLE_KEY_UP_JUMP set to UP.
        assertEquals("UP", main.getStringExtra("BUNDLE_KEY_UP_JUMP"));
    }

    @Test
    public void goPreviousPageClosesThePage() throws Exception {
        WebPageActivity page = openPage("https://m.webhost.example/a");
        call(page, "goPreviousPage", null);
        // No looper idle is needed; the page is finishing as soon as the call returns.
        assertTrue(page.isFinishing());
    }
}
