package com.quaronix.base.android.webjs;

import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The bridge between a page's script and native handlers.
 * <p>
 * When a page has loaded, the bridge script gives it {@code window.QuaronixBridge}. A call
 * {@code QuaronixBridge.callHandler(name, data, callback)} loads {@code quaronixbridge://message/}
 * followed by the URL-encoded message {@code {"handlerName", "data", "callbackId"}};
 * shouldOverrideUrlLoading catches that URL and runs the handler registered under the name (or the
 * default handler). What the handler passes to its JsCallback goes back to the page as
 * {@code {"responseId", "responseData"}}, which calls the page's callback. callHandler on this side
 * sends {@code {"handlerName", "data"}} to the page's own registered handler.
 * <p>
 * A subclass may hand onPageStarted and shouldOverrideUrlLoading a URL with parameters added: a
 * URL other than the one the WebView shows is loaded; the same URL again loads nothing.
 */
public class JsBridge extends WebViewClient {

    static final String MESSAGE_PREFIX = "quaronixbridge://message/";

    private static final String BRIDGE_SCRIPT = "(function(){"
            + "if(window.QuaronixBridge){return;}"
            + "var callbacks={},handlers={},nextId=0;"
            + "window.QuaronixBridge={"
            + "callHandler:function(name,data,callback){"
            + "var message={handlerName:name,data:data};"
            + "if(callback){var id='cb_'+(++nextId);callbacks[id]=callback;message.callbackId=id;}"
            + "var frame=document.createElement('iframe');frame.style.display='none';"
            + "frame.src='" + MESSAGE_PREFIX + "'+encodeURIComponent(JSON.stringify(message));"
            + "document.documentElement.appendChild(frame);"
            + "setTimeout(function(){frame.parentNode.removeChild(frame);},0);},"
            + "registerHandler:function(name,handler){handlers[name]=handler;},"
            + "_handleMessageFromNative:function(message){"
            + "if(message.responseId){var callback=callbacks[message.responseId];"
            + "if(callback){delete callbacks[message.responseId];callback(message.responseData);}}"
            + "else{var handler=handlers[message.handlerName];if(handler){handler(message.data);}}}};"
            + "var event=document.createEvent('Events');event.initEvent('QuaronixBridgeReady',false,false);"
            + "document.dispatchEvent(event);})();";

    /**
     * Hands a handler's answer back to the calling page.
     */
    public interface JsCallback {
        void onResult(Object data);
    }

    /**
     * Native code that a page's script calls by name.
     */
    public interface Handler {
        void handle(Object data, JsCallback callback);
    }

    private final WebView webView;
    private final Handler defaultHandler;
    private final Map<String, Handler> handlers = new HashMap<>();

    public JsBridge(WebView webView, Handler defaultHandler) {
        this.webView = webView;
        this.defaultHandler = defaultHandler;
    }

    public void registerHandler(String name, Handler handler) {
        handlers.put(name, handler);
    }

    /**
     * Calls the handler the page registered under name.
     */
    public void callHandler(String name, Object data) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", name);
            message.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendToPage(message);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (url != null && !url.equals(view.getUrl())) {
            view.loadUrl(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        runScript(BRIDGE_SCRIPT);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith(MESSAGE_PREFIX)) {
            try {
                String json = URLDecoder.decode(url.substring(MESSAGE_PREFIX.length()), "utf-8");
                handleMessage(new JSONObject(json));
            } catch (UnsupportedEncodingException | JSONException e) {
                e.printStackTrace();
            }
            return true;
        }
        if (url != null && !url.equals(view.getUrl())) {
            view.loadUrl(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    private void handleMessage(JSONObject message) {
        final String callbackId = message.optString("callbackId", null);
        Handler handler = handlers.get(message.optString("handlerName"));
        if (handler == null) {
            handler = defaultHandler;
        }
        JsCallback callback = new JsCallback() {
            @Override
            public void onResult(Object data) {
                if (callbackId == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendToPage(response);
            }
        };
        if (handler != null) {
            Object data = message.opt("data");
            handler.handle(data == JSONObject.NULL ? null : data, callback);
        }
    }

    private void sendToPage(JSONObject message) {
        runScript("window.QuaronixBridge&&QuaronixBridge._handleMessageFromNative(" + message.toString() + ");");
    }

    private void runScript(final String script) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(script, null);
                } else {
                    webView.loadUrl("javascript:" + script);
                }
            }
        });
    }
}
