/*
 * Configures WebViews for the app and interprets a special query parameter on links from the app's
 * own domain. Both setup methods install a WebJsClient as the view's client, turn on JavaScript,
 * DOM storage, file access and an app cache in the application's cache directory, and turn off
 * HTTP caching. The general setup also extends the user agent and fits pages to the viewport.
 * isAppDomainUrl gates the other two methods, and handleEnhanceUrl turns a JSON payload found
 * under the yx_enhance parameter into navigation through RouteHelper.
 */
package com.quaronix.base.android.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.webjs.WebJsClient;

import java.net.URL;
import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONObject;

public class WebViewUtils {
    private static String ENHANCE_KEY = "yx_enhance";

    public static void setupWebView(Context context, WebView webView) {
        if (webView != null) {
            WebJsClient webViewClient = new WebJsClient(context, webView);
            WebSettings webSettings = webView.getSettings();

            webSettings.setAllowFileAccess(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);

            // add tag
            String ua = webSettings.getUserAgentString() + " DealEase/" + CommonUtils.getAppVersionName();
            String utm = StatisticReporter.getInstance(context).getUserUuid();
            if (!"".equals(utm)) {
                ua += " DealEaseUtmContent/" + utm;
            }
            webSettings.setUserAgentString(ua);

            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            // LOAD_NO_CACHE sends every load to the network, even though the app cache is enabled
            // below.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setDisplayZoomControls(false);

            // A software layer renders this WebView without hardware acceleration.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // cache app path
            webSettings.setAppCachePath(context.getApplicationContext().getCacheDir().getAbsolutePath());

            webSettings.setAppCacheEnabled(true);

            webView.setWebViewClient(webViewClient);
        }
    }

    /**
     * Works like setupWebView, but it attaches the DataProject to the client and leaves the user
     * agent and viewport settings at their defaults.
     */
    public static void setupProjectWebView(Context context, WebView webView, DataProject dataProject) {
        if (webView != null) {
            WebJsClient webViewClient = new WebJsClient(context, webView);
            webViewClient.setDataProject(dataProject);
            WebSettings webSettings = webView.getSettings();
            webSettings.setAllowFileAccess(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setDisplayZoomControls(false);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setDomStorageEnabled(true);

            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // cache app path
            webSettings.setAppCachePath(context.getApplicationContext().getCacheDir().getAbsolutePath());

            webSettings.setAppCacheEnabled(true);

            webView.setWebViewClient(webViewClient);
        }
    }

    public static boolean isAppDomainUrl(String url) {
        boolean result = false;
        try {
            String checkUrl = url;
            // java.net.URL rejects unknown protocols, so the custom scheme is swapped for http
            // only so that the host can be parsed.
            if (checkUrl.startsWith("appscheme")) {
                checkUrl = checkUrl.replace("appscheme", "http");
            }
            URL urlObject = new URL(checkUrl);
            String host = urlObject.getHost();
            if (host.endsWith(".webhost.example")) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns true only when the url is on the app domain and its parsed query has the yx_enhance
     * key, whatever that key's value.
     */
    public static boolean hasEnhanceParam(String url) {
        boolean result = false;
        try {
            if(isAppDomainUrl(url)){
                Map<String, String> paramsMap = CommonUtils.parseUrlParams(url);
                if(paramsMap.containsKey(ENHANCE_KEY)){
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }




    public static void handleEnhanceUrl(final String url, Context context){
        if(isAppDomainUrl(url)){
            try {
                // A url with no '?' throws here and is caught below, so nothing happens. Only the
                // text between the first and any second '?' is treated as the query.
                String params = url.split("[?]")[1];
                if (!TextUtils.isEmpty(params) && params.contains(ENHANCE_KEY)) {
                    String[] paramsItemArray = params.split("[&]");
                    for (String item : paramsItemArray) {
                        // Every parameter whose text contains the key is handled, e.g.
                        // "yx_enhance=%7B%22new_webview%22%3A1%7D" decodes to {"new_webview":1}.
                        // Only the first '=' separates name from value, so any '=' inside the
                        // value survives.
                        if(item.contains(ENHANCE_KEY)){
                            String detail = URLDecoder.decode(item.split("[=]", 2)[1], "utf-8");
                            // Each item has its own try, so a bad JSON value in one parameter does
                            // not stop the rest.
                            try{
                                JSONObject jsonObject = new JSONObject(detail);
                                // The four keys are checked independently and in this order, so
                                // one payload can trigger several navigations. new_webview equal
                                // to 1 reopens the whole current url in the JS web page route.
                                if(jsonObject.has("new_webview") && jsonObject.getInt("new_webview") == 1){
                                    Bundle bundle = new Bundle();
                                    bundle.putString("BUNDLE_KEY_WEB_URL", url);
                                    // These two web routes use the application from AppContext
                                    // rather than the passed context.
                                    RouteHelper.navigateByUserStatus(bundle, "/main/webiewforjs"
                                            , -1, AppContext.getApplicationLike().getApplication());
                                }
                                if(jsonObject.has("outsideLink")){
                                    // outsideLink opens its own url in the same route and is
                                    // skipped when empty.
                                    String outsideLink = jsonObject.optString("outsideLink");
                                    if(!TextUtils.isEmpty(outsideLink)){
                                        Bundle bundle = new Bundle();
                                        bundle.putString("BUNDLE_KEY_WEB_URL", outsideLink);
                                        RouteHelper.navigateByUserStatus(bundle, "/main/webiewforjs"
                                                , -1, AppContext.getApplicationLike().getApplication());
                                    }
                                }
                                // tab_entrance "app_up" navigates to the home route with
                                // FLAG_ACTIVITY_CLEAR_TOP and an "UP" marker in the bundle.
                                if(jsonObject.has("tab_entrance") && "app_up".equals(jsonObject.getString("tab_entrance"))){
                                    Bundle bundle = new Bundle();
                                    bundle.putString("BUNDLE_KEY_UP_JUMP", "UP");
                                    RouteHelper.navigateWithFlags(bundle, "/main/home",
                                            Intent.FLAG_ACTIVITY_CLEAR_TOP, context);
                                }
                                if(jsonObject.has("startNativePage")){
                                    // startNativePage holds a JSON object encoded as a string. It
                                    // is parsed a second time before being handed to
                                    // RouteHelper.handleNativeJump along with the caller's
                                    // context.
                                    String startNativePageString = jsonObject.getString("startNativePage");
                                    JSONObject startNativePageObject = new JSONObject(startNativePageString);
                                    RouteHelper.handleNativeJump(context, startNativePageObject);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
