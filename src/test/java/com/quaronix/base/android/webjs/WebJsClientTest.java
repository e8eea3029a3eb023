package com.quaronix.base.android.webjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.webkit.WebView;

import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.test.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URLEncoder;

/**
 * A page's script calls native handlers through the bridge and gets their answers back.
 */
public class WebJsClientTest extends AppTestBase {

    /** A web page screen: a BaseActivity showing a WebView with the app's bridge client. */
    public static class WebPageActivity extends BaseActivity {
        WebView webView;
        WebJsClient bridge;
        String header;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            webView = new WebView(this);
            setContentView(webView);
            bridge = new WebJsClient(this, webView);
            webView.setWebViewClient(bridge);
        }

        @Override
        public void setTitle(String title) {
            header = title;
        }
    }

    /** What the page's QuaronixBridge.callHandler(name, data, callback) loads. */
    private static boolean callFromPage(WebPageActivity page, String handler, Object data, String callbackId) throws Exception {
        JSONObject message = new JSONObject();
        message.put("handlerName", handler);
        message.put("data", data);
        message.put("callbackId", callbackId);
        return page.bridge.shouldOverrideUrlLoading(page.webView,
                JsBridge.MESSAGE_PREFIX + URLEncoder.encode(message.toString(), "utf-8"));
    }

    private JSONObject lastMessageToPage(WebPageActivity page) throws Exception {
        idleMainLooper(100);
        String script = shadowOf(page.webView).getLastEvaluatedJavascript();
        return new JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')));
    }

    @Test
    public void pageCallReachesTheHandlerAndItsAnswerReachesThePageCallback() throws Exception {
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class).setup().get();
        page.bridge.onPageFinished(page.webView, "https://h5.example/page");
        idleMainLooper(100);
        assertTrue(shadowOf(page.webView).getLastEvaluatedJavascript().contains("window.QuaronixBridge="));

        assertTrue(callFromPage(page, "getVersion", null, "cb_1"));
        JSONObject answer = lastMessageToPage(page);
        assertEquals("cb_1", answer.getString("responseId"));
        assertEquals(CommonUtils.getAppVersionName(), answer.getString("responseData"));

        // The page's data reaches the handler: setHeader sets the screen's title.
        assertTrue(callFromPage(page, "setHeader", "Fund report", "cb_2"));
        assertEquals("Fund report", page.header);
        answer = lastMessageToPage(page);
        assertEquals("cb_2", answer.getString("responseId"));
        assertEquals("set Header success", answer.getString("responseData"));
    }
}
