package com.quaronix.base.android.webjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.webjs.WebJsClientTest.WebPageActivity;
import com.quaronix.project.activity.ProjectDetailActivity;
import com.quaronix.test.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/**
 * The bridge handlers a page calls for the user's data and for a toast.
 */
public class WebJsHandlersTest extends AppTestBase {

    private static void call(WebPageActivity page, String handler, Object data) throws Exception {
        JSONObject message = new JSONObject();
        message.put("handlerName", handler);
        message.put("data", data);
        message.put("callbackId", "cb_" + handler);
        page.bridge.shouldOverrideUrlLoading(page.webView,
                JsBridge.MESSAGE_PREFIX + URLEncoder.encode(message.toString(), "utf-8"));
    }

    private JSONObject answer(WebPageActivity page) throws Exception {
        idleMainLooper(100);
        String script = shadowOf(page.webView).getLastEvaluatedJavascript();
        return new JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')));
    }

    private WebPageActivity openPage(String url) {
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class).setup().get();
        page.bridge.onPageStarted(page.webView, url, null);
        return page;
    }

    @Test
    public void getUserInfoAnswersTheLoggedInUser() throws Exception {
        loginAs("tok-1", "42", 2);
        WebPageActivity page = openPage("https://m.webhost.example/a");
        call(page, "getUserInfo", null);
        JSONObject user = answer(page).getJSONObject("responseData");
        assertEquals("42", user.getString("UserId"));
        assertEquals(2, user.getInt("UserType"));
    }

    @Test
    public void getUserTokenGivesTheTokenOnlyToTheAppsOwnPages() throws Exception {
        loginAs("tok-2", "7", 1);
        WebPageActivity own = openPage("https://m.webhost.example/fund");
        call(own, "getUserToken", null);
        assertEquals("tok-2", answer(own).getJSONObject("responseData").getString("token"));

        WebPageActivity other = openPage("https://other.example/page");
        call(other, "getUserToken", null);
        assertEquals("", answer(other).getJSONObject("responseData").getString("token"));
    }

    @Test
    public void showToastShowsThePagesText() throws Exception {
        WebPageActivity page = openPage("https://m.webhost.example/a");
        call(page, "showToast", "已保存");
        idleMainLooper(100);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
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
        assertEquals("31", ((ProjectInfo) next.getSerializableExtra("EXTRA")).getProjectId());
    }

    @Test
    public void goPreviousPageClosesThePage() throws Exception {
        WebPageActivity page = openPage("https://m.webhost.example/a");
        call(page, "goPreviousPage", null);
        assertTrue(page.isFinishing());
    }
}
