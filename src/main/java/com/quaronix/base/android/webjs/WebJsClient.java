/*
 * Connects JavaScript calls from pages in a WebView to native actions. The constructor registers
 * named handlers with the JsBridge superclass; each handler gets the page's payload (a JSONObject
 * or a String) and may answer through a JsCallback. Navigation is also intercepted. onPageStarted
 * records the page URL, which getUserInfo and getUserToken check against the app domain before
 * returning identity data. Both onPageStarted and shouldOverrideUrlLoading append token and
 * uids_refer query parameters to app-domain URLs, and shouldOverrideUrlLoading also reads a JSON
 * query parameter to open new web or native screens. Several handlers reach other screens through
 * the application's cached activity list and call their methods by reflection, chosen by simple
 * class name.
 */
package com.quaronix.base.android.webjs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.WebView;

import retrofit2.Response;

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.api2.AccountApi;
import com.quaronix.base.android.api2.BaseApi;
import com.quaronix.base.android.api2.WebViewApi;
import com.quaronix.base.android.etherui.ninegrid.ImageInfo;
import com.quaronix.base.android.etherui.ninegrid.preview.ImagePreviewActivity;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.network.RetrofitClient;
import com.quaronix.base.android.application.HomeDataCache;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.base.android.utils.StatisticReporter;
import com.quaronix.base.android.utils.WebViewUtils;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.LogUtils;
import com.quaronix.commonlib.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拦截Web Js调用事件(案例)
 */
public class WebJsClient extends JsBridge {

    /**
     * Tag passed to LogUtils.error by getLocalExposeId and appendUidsRefer.
     */
    private static final String LOG_TAG = "CommonWVJBClient";

    public interface Callback {
        void onComplete();
    }

    /**
     * The hosting component. showToast, goPreviousPage, goMainPage, previewImage and the override
     * path cast it to Activity, and setHeader casts it to BaseActivity, so those paths assume the
     * client is built with an Activity.
     */
    private Context context;

    /**
     * Reached only through the accessors below; getCellDataForIndex declares its own local of the
     * same name and does not touch this field.
     */
    private DataProject dataProject;

    /**
     * Written in onPageStarted and read by the identity handlers. volatile makes the latest write
     * visible to any thread running a handler; each handler copies it into a local first, so the
     * null check and the domain check test the same value.
     */
    private volatile String currentPageUrl;

    /**
     * The handler given to super has an empty body. Every handler created below reads this.context
     * when it runs, not when it is built.
     */
    public WebJsClient(final Context context, WebView webView) {
        super(webView, new Handler() {
            @Override
            public void handle(Object data, JsCallback callback) {

            }
        });
        // Assigned after super() because the superclass constructor call must come first in Java.
        this.context = context;
        // Opens the native image viewer. Payload form is {index, attachArr:[{small, middle,
        // origin}, ...]}, mapped to the thumbnail, middle and big URLs of each ImageInfo.
        registerHandler("previewImage", new Handler() {
            @Override
            public void handle(Object data, JsCallback callback) {
                List<ImageInfo> imageInfoList = new ArrayList<>();
                int index = 0;
                try {
                    // If index is missing, getInt throws before any item is added, so no viewer
                    // opens. If attachArr has three items and the third is not an object, the
                    // first two are kept and the viewer still opens with them.
                    JSONObject jsonData = (JSONObject) data;
                    index = jsonData.getInt("index");
                    JSONArray urls = jsonData.getJSONArray("attachArr");
                    for (int i = 0; i < urls.length(); i++) {
                        JSONObject url = urls.getJSONObject(i);
                        ImageInfo imageInfo = new ImageInfo();
                        imageInfo.thumbnailUrl = url.optString("small");
                        imageInfo.middleImageUrl = url.optString("middle");
                        imageInfo.bigImageUrl = url.optString("origin");
                        imageInfoList.add(imageInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The viewer is started only when at least one image was parsed; index is passed
                // through without checking it against the list size.
                if (imageInfoList.size() > 0) {
                    Intent intent = new Intent(context, ImagePreviewActivity.class);
                    Bundle bundle = new Bundle();
                    // The list is stored as a Serializable extra under IMAGE_INFO, with the start
                    // position under CURRENT_ITEM.
                    bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfoList);
                    bundle.putInt("CURRENT_ITEM", index);
                    intent.putExtras(bundle);
                    // overridePendingTransition(0, 0) turns off the enter and exit animations for
                    // this start.
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(0, 0);
                }

            }
        });

        // 获取本地统计数据
        registerHandler("getLocalUidsPageAndSession", new Handler() {
            @Override
            public void handle(Object data, JsCallback callback) {
                try {
                    // Reads the current page id and session id from the StatisticReporter
                    // singleton.
                    int pageId = StatisticReporter.getInstance(WebJsClient.this.context).getUidsPage();
                    int session = StatisticReporter.getInstance(WebJsClient.this.context).getUidsSession();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("uids_page", pageId);
                    jsonObject.put("uids_session", session);
                    callback.onResult(jsonObject);
                    // Happens after the reply, so the page's id is saved on the hosting
                    // BaseActivity's statisticId field; other contexts are skipped.
                    if (WebJsClient.this.context instanceof BaseActivity) {
                        ((BaseActivity)WebJsClient.this.context).statisticId = pageId;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // H5 调用native 跳转到原生页面
        registerHandler("startNativePage", new Handler() {
            @Override
            public void handle(Object data, JsCallback callback) {
                // RouteHelper reads the payload and performs the jump. A reply is sent only when
                // it reports success, so a failed jump leaves the page's callback unanswered.
                boolean result = RouteHelper.handleNativeJump(WebJsClient.this.context, data);
                if (result) {
                    callback.onResult("jump success");
                }
            }
        });

        // Returns UserName, UserId and UserType only when a user is logged in and the current page
        // is on the app domain. In every other case, an empty JSON object is returned.
        registerHandler("getUserInfo", new Handler() {
            @Override
            public void handle(Object data, JsCallback callback) {
                UserInfo info = null;
                try {
                    info = AppContext.getApplicationLike().getUserInfo();
                    JSONObject jsonObject = new JSONObject();
                    String pageUrl = currentPageUrl;
                    if (info != null && pageUrl != null && WebViewUtils.isAppDomainUrl(pageUrl)) {
                        jsonObject.put("UserName", info.getName());
                        // UserId comes from a second getUserInfo() call, not from the info local.
                        jsonObject.put("UserId", AppContext.getApplicationLike().getUserInfo().getUserId());
                        jsonObject.put("UserType", info.getType());
                    }
                    callback.onResult(jsonObject);
                } catch (Exception e) {
                }
            }
        });

        // 获取当前用户的Token
        registerHandler("getUserToken", new Handler() {
            @Override
            public void handle(Object data, JsCallback callback) {
                try {
                    String userToken = AppContext.getApplicationLike().getUserToken();
                    String pageUrl = currentPageUrl;
                    if (userToken == null || pageUrl == null || !WebViewUtils.isAppDomainUrl(pageUrl)) {
                        userToken = "";
                    }
                    JSONObject object = new JSONObject();
                    object.put("token", userToken);
                    callback.onResult(object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // 从栈顶的WebViewForJsActivity获取本地数据
        registerHandler("getLocalData", new Handler() {
            @Override
            public void handle(Object data, JsCallback callback) {
                try {
                    List<Activity> list = AppContext.getApplicationLike().getCacheTaskActivity();
                    if (list != null && list.size() > 0) {
                        Activity topActivity = list.get(list.size() - 1);
                        if (topActivity != null) {
                            String classname = topActivity.getClass().getSimpleName();
                            // Runs only when the top screen's simple class name is
                            // WebViewForJsActivity, the payload is a String and a callback exists;
                            // otherwise nothing replies.
                            if ("WebViewForJsActivity".equals(classname) && data != null && data instanceof String && callback != null) {
                                try {
                                    // Looks up getLocalDataByJs(String, JsCallback) by reflection
                                    // and passes the callback on, so that activity method is the
                                    // one that answers the page.
                                    Method m = topActivity.getClass().getMethod("getLocalDataByJs",
                                            String.class,JsCallback.class);
                                    m.invoke(topActivity, data,callback);
                                } catch (InvocationTargetException e) {
                                    e.printStackTrace();
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                } catch (NoSuchMethodException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }

            }
        });

        // Toasts must be shown on the UI thread, so the work is posted with runOnUiThread.
        // Payloads that are not Strings are ignored.
        registerHandler("showToast", new Handler() {
            @Override
            public void handle(final Object data, JsCallback callback) {
                ((Activity)WebJsClient.this.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data instanceof String) {
                            ToastUtil.showToast((String) data);
                        }
                    }
                });
            }
        });

        // 返回到上一个页面判断是否需要更新上一个页面（案例）
        registerHandler("goPreviousPage", new Handler() {
            @Override
            public void handle(Object data, JsCallback callback) {
                List<Activity> actList = AppContext.getApplicationLike().getCacheTaskActivity();
                if (actList != null && actList.size() >= 2) {
                    // With fewer than two cached screens, no parameters are passed, but the
                    // current activity is still finished.
                    Activity preActivity = actList.get(actList.size() - 2);
                    applyCallParams(preActivity, data);
                }
                ((Activity)WebJsClient.this.context).finish();
            }
        });

        // 返回到根页面,并关闭其后打开的页面
        registerHandler("backToRootPage", new Handler() {
            @Override
            public void handle(Object data, JsCallback callback) {
                // Keeps the first qualifying root screen and finishes every screen above it; see
                // finishToRootPage.
                finishToRootPage(data);
            }
        });

        // 跳转到首页
        registerHandler("goMainPage", new Handler() {
            @Override
            public void handle(Object data, JsCallback callback) {
                // Navigates to the home route first and then finishes the current activity, so the
                // home screen is on top when this one closes.
                RouteHelper.navigateToPath("/main/home", context);
                ((Activity)WebJsClient.this.context).finish();
            }
        });


        // 改变头部
        registerHandler("setHeader", new Handler() {
            // Payload must be a String and the context a BaseActivity. A cast failure is caught
            // and reported to the page as "set Header error".
            @Override
            public void handle(Object data, JsCallback callback) {
                try {
                    ((BaseActivity)context).setTitle((String)data);
                    callback.onResult("set Header success");
                } catch (Exception e) {
                    callback.onResult("set Header error");
                }
            }
        });
        // 转换不同环境生成的URL
        registerHandler("resetApiUrl", new Handler() {
            // Switches API endpoints at runtime. Payload is {Type, Url}; Type "HOST" changes the
            // Retrofit base URL, and "UPLIB" forwards the URL to the main screen.
            @Override
            public void handle(Object data, JsCallback callback) {
                try {
                    if (data instanceof JSONObject) {
                        final String type = ((JSONObject) data).optString("Type");
                        String url = ((JSONObject) data).optString("Url");
                        // Uri.parse gives a null host for an empty or relative string; the
                        // condition below rejects that case.
                        String host = Uri.parse(url).getHost();
                        // Both checks are required: the raw string must end with the app host
                        // suffix plus "/", and the parsed host must end with the same suffix. A
                        // URL that only carries the suffix in its path or query fails the host
                        // check.
                        if (!TextUtils.isEmpty(url) && url.endsWith(".apphost.example/") && host != null && host.endsWith(".apphost.example") && !TextUtils.isEmpty(type)) {
                            if ("HOST".equals(type)) {
                                RetrofitClient.setDefaultBaseUrl(url);
                                // Clears the cached API services so the next requests are built
                                // against the new base URL and not the old one.
                                BaseApi.clearService();
                            }
                            if ("UPLIB".equals(type)) {
                                updateUpLibraryHost(url);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Only exceptions produce a reply; a successful switch or a rejected URL
                    // answers nothing.
                    callback.onResult("set Header error");
                }
            }
        });

        // 获取当前不同环境转换好的URL
        registerHandler("getApiUrl", new Handler() {
            @Override
            public void handle(Object data, JsCallback callback) {
                // Reports current endpoints. The String "HOST" returns the default base URL, and
                // "UPLIBRARY" (a different key from resetApiUrl's "UPLIB") returns the source base
                // URL; any other value gets no reply.
                try {
                    if (data instanceof String) {
                        if ("HOST".equals(data)) {
                            if (callback != null) {
                                callback.onResult(RetrofitClient.getDefaultBaseUrl());
                            }
                        } else if ("UPLIBRARY".equals(data)) {
                            if (callback != null) {
                                callback.onResult(RetrofitClient.getSourceBaseUrl());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 获取数据缓存
        registerHandler("getRecommendProjectData", new Handler() {
            @Override
            public void handle(Object data, JsCallback callback) {
                if (data instanceof String) {
                    String url = (String)data;
                    // Keys in the extras map are written by cacheInvestorLike as the last path
                    // segment of an investorLike request, so the page passes that same id here.
                    Object object = HomeDataCache.getInstance().getExtras().get(url);
                    if (object != null) {
                        callback.onResult(object);
                    } else {
                        callback.onResult("");
                    }
                } else {
                    callback.onResult("");
                }
            }
        });

        // 移除项目（案例)
        registerHandler("removeCellForIndex", new Handler() {
            @Override
            public void handle(Object data, JsCallback callback) {
                // Posts a ResponseResult with code 24 and the Index string on the default
                // EventBus, for any subscriber to act on. "DELETE SUCCESS" is replied as soon as
                // the post returns.
                if (data!=null && data instanceof JSONObject) {
                    try {
                        String index = ((JSONObject)data).optString("Index");
                        EventBus.getDefault().post(new ResponseResult(24,index));
                        callback.onResult("DELETE SUCCESS");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // 根据传过来的Index 获取项目数据(案例)
        registerHandler("getCellDataForIndex", new Handler() {
            @Override
            public void handle(Object data, JsCallback callback) {
                if (data!=null && data instanceof JSONObject) {
                    try {
                        String index = ((JSONObject)data).optString("Index");
                        String key = ((JSONObject)data).optString("ProjectListSource");
                        // Only the MainProjectList source is served; other sources get no reply.
                        if ("MainProjectList".equals(key)) {
                            // Example: Index "3" fetches cached project 3 and replies with its
                            // data string parsed as a JSONObject. A non-numeric Index throws
                            // NumberFormatException, which is caught and answered with "". A
                            // negative Index gets no reply.
                            if (!TextUtils.isEmpty(index) && Integer.parseInt(index) >= 0) {
                                DataProject dataProject = HomeDataCache.getInstance().getProject(Integer.parseInt(index));
                                if (!TextUtils.isEmpty(dataProject.getDataString())) {
                                    callback.onResult(new JSONObject(dataProject.getDataString()));
                                } else {
                                    callback.onResult("");
                                }
                            }
                        }
                    } catch (Exception e) {
                        callback.onResult("");
                        e.printStackTrace();
                    }
                }
            }
        });

        // 验证当前Token是否有效(案例)
        registerHandler("checkUserAuth", new Handler() {
            @Override
            public void handle(Object data, JsCallback callback) {
                // Checks the stored token against the account API using the user id. Success does
                // nothing. The JS callback is never called in either case.
                AccountApi.auth(AppContext.getApplicationLike().getUserToken(),
                        AppContext.getApplicationLike().getUserID(), new BaseCallback<BaseRetrofitModel<Object>>(){
                            @Override
                            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {

                            }

                            @Override
                            public void onError(Throwable ex, Response<BaseRetrofitModel<Object>> response) {
                                // Only an error that carries a response with a non-zero HTTP code
                                // triggers handleWrongAccessToken. Errors without a response, such
                                // as network failures, do not trigger it.
                                if (response != null && response.code() != 0) {
                                    AppContext.getApplicationLike().handleWrongAccessToken();
                                }
                            }
                        });
            }
        });

        // 获取版本号
        registerHandler("getVersion", new Handler() {
            @Override
            public void handle(Object data, JsCallback callback) {
                // Replies with the app's version name as a plain string.
                if (callback!=null) {
                    callback.onResult(CommonUtils.getAppVersionName());
                }
            }
        });

        // 获取本地存储的曝光ID
        registerHandler("getLocalExposeId", new Handler() {
            @Override
            public void handle(Object data, JsCallback callback) {
                // Replies {expose_id} from StatisticReporter. A JSON failure is only logged, so
                // the page gets no answer in that case.
                if (callback != null) {
                    try {
                        int exposeId = StatisticReporter.getInstance(context).getExposeId();
                        JSONObject object = new JSONObject();
                        object.put("expose_id", exposeId);
                        callback.onResult(object);
                    } catch (JSONException e) {
                        LogUtils.error(LOG_TAG, "getLocalExposeId error", e);
                    }
                }
            }
        });
    }

    /**
     * Decorates app-domain page loads with token and uids_refer parameters before the superclass
     * sees the URL.
     */
    @Override
    public void onPageStarted(WebView webView,String url, Bitmap bitmap) {
        // Stored before any parameters are added, so the identity handlers check the URL as the
        // WebView reported it.
        currentPageUrl = url;
        // 如果url中没有token参数,则拼接在url后面
        if (WebViewUtils.isAppDomainUrl(url)) {
            try {
                // The presence of "token=" anywhere in the URL counts as already having the
                // parameter. An exception while building the token parameter is caught, and
                // uids_refer is still added because that step is outside the try.
                if (!url.contains("token=")) {
                    String userToken = AppContext.getApplicationLike().getUserToken();
                    userToken = URLEncoder.encode(userToken, "utf-8");
                    if (url.contains("?")) {
                        url = url + "&token=" + userToken;
                    } else {
                        url = url + "?token=" + userToken;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // appendUidsRefer returns the input unchanged if uids_refer= is already present, so
            // repeated loads do not stack the parameter.
            url = appendUidsRefer(url);
        }
        // The URL passed to JsBridge may carry the added parameters; off-domain URLs are passed as
        // received.
        super.onPageStarted(webView,url, bitmap);
    }

    @NonNull
    private String appendUidsRefer(String url) {
        if (!url.contains("uids_refer=")) {
            try {
                String uidsRefer = URLEncoder.encode(String.valueOf(StatisticReporter.getInstance(AppContext.getContext()).getUidsRefer()), "utf-8");
                // A value that is not all digits is only logged; it is still appended.
                if (!TextUtils.isDigitsOnly(uidsRefer)) {
                    LogUtils.error(LOG_TAG, "appendUidsRefer uids_refer:" + uidsRefer + " error");
                }
                if (url.contains("?")) {
                    url = url + "&uids_refer=" + uidsRefer;
                } else {
                    url = url + "?uids_refer=" + uidsRefer;
                }
            } catch (UnsupportedEncodingException e) {
                LogUtils.error(LOG_TAG, "appendUidsRefer encode error", e);
            }
        }
        return url;
    }

    /**
     * Handles three kinds of URL. A payment-scheme URL goes to the system. An app-domain URL gets
     * its parameters and may be redirected by its JSON parameter. Anything else falls through to
     * the superclass.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 微信支付H5交互
        if (url.startsWith("weixin://wap/pay?")) {
            // Sent to whatever app handles the scheme through ACTION_VIEW, and true is returned so
            // the WebView does not load it.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context, not from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getApplicationLike().getApplication().startActivity(intent);
            return true;
        } else if (WebViewUtils.isAppDomainUrl(url)) {
            // uids_refer is added before the query string is split out, so search includes it; the
            // token is added after, so search does not.
            url = appendUidsRefer(url);
            try {
                // The URL is decoded before splitting so the JSON parameter value can be read as
                // text; a limit of 2 splits only at the first '?'.
                String[] spit = URLDecoder.decode(url, "utf-8").split("[?]", 2);
                String search = "";
                if (spit.length > 1) {
                    search = spit[1];
                }
                // 如果url中没有token参数,则拼接在url后面
                String userToken = AppContext.getApplicationLike().getUserToken();
                if (!url.contains("token=") && userToken != null) {
                    userToken = URLEncoder.encode(userToken, "utf-8");
                    if (url.contains("?")) {
                        url = url + "&token=" + userToken;
                    } else {
                        url = url + "?token=" + userToken;
                    }
                }

                // The JSON parameter is read in two tries. The first parses everything after
                // "yx_enhance=" as one JSON object.
                if (!TextUtils.isEmpty(search) && search.contains("yx_enhance")) {
                    String subString = search.substring(search.indexOf("yx_enhance=") + "yx_enhance=".length(), search.length());
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(subString);
                    } catch (Exception e) {

                    }
                    // If the first try fails, the query is split on '&' and the text between the
                    // first and second '=' of the matching element is parsed.
                    if (jsonObject == null) {
                        String[] spitArray = search.split("[&]");
                        for (String element : spitArray) {
                            if (element.contains("yx_enhance")) {
                                String value = element.split("[=]")[1];
                                try {
                                    jsonObject = new JSONObject(value);
                                } catch (Exception e) {

                                }
                            }

                        }
                    }
                    // The first matching key decides, and each match returns true so the WebView
                    // does not load the URL. A new_webview value other than 1, or an empty
                    // outsideLink, falls through to the tab_entrance and startNativePage checks.
                    if (jsonObject != null) {
                        // 处理打开新的WebView
                        if (jsonObject.has("new_webview") && jsonObject.getInt("new_webview") == 1) {
                            // The decorated URL, with token and uids_refer, is opened in a new web
                            // screen through the router, which gets -1 as its flags argument.
                            Bundle bundle = new Bundle();
                            bundle.putString("BUNDLE_KEY_WEB_URL",url);
                            RouteHelper.navigateWithFlags(bundle, "/main/webiewforjs", -1, AppContext.getApplicationLike().getApplication());
                            // With close_current_page equal to 1, the current screen is finished
                            // after the new one is requested.
                            if (jsonObject.has("close_current_page") && jsonObject.getInt("close_current_page") == 1) {
                                if (this.context != null) {
                                   ((Activity)this.context).finish();
                                }
                            }
                            return true;
                        } else if (jsonObject.has("outsideLink")) {
                            // Opens the given external link in a new web screen in place of the
                            // tapped URL.
                            String outsideUrl = jsonObject.optString("outsideLink");
                            if (!TextUtils.isEmpty(outsideUrl)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("BUNDLE_KEY_WEB_URL",outsideUrl);
                                RouteHelper.navigateWithFlags(bundle, "/main/webiewforjs", -1, AppContext.getApplicationLike().getApplication());
                                return true;
                            }
                        }
                        // A tab_entrance of "app_up" returns to home with FLAG_ACTIVITY_CLEAR_TOP
                        // and marks the jump with BUNDLE_KEY_UP_JUMP.
                        if (jsonObject.has("tab_entrance") && "app_up".equals(jsonObject.getString("tab_entrance"))) {
                            Bundle bundle = new Bundle();
                            bundle.putString("BUNDLE_KEY_UP_JUMP","UP");
                            RouteHelper.navigateWithFlags(bundle,"/main/home", Intent.FLAG_ACTIVITY_CLEAR_TOP, this.context);
                            return true;
                        } else if (jsonObject.has("startNativePage")) {
                            // The startNativePage value is itself a JSON string; it is parsed and
                            // routed like the startNativePage handler's payload.
                            RouteHelper.handleNativeJump(this.context, new JSONObject(jsonObject.getString("startNativePage")));
                            return true;
                        }
                    }

                }

            } catch (Exception e) {
            }
        }
        // Reached when no redirect matched or when parsing threw, which the empty catch above
        // swallows. The superclass gets the URL with any added parameters.
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * 发送WebView接口请求
     * @param data  向接口请求的参数
     * @param callback  成功或失败后的断定回调
     */
    private void sendRequest(final Object data, final JsCallback callback) {
        // Posts the JSONObject payload to WebViewApi; other payloads send nothing and get no
        // reply. Success and error replies share one form: data is the body's data serialized by
        // JsonUtils.toExposedJson, and message and code come from the raw HTTP response.
        if (data != null && data instanceof JSONObject) {
            WebViewApi.postWebViewRequest((JSONObject) data, new BaseCallback<BaseRetrofitModel<Object>>() {
                @Override
                public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        String formatJson = JsonUtils.toExposedJson(response.body().data);
                        if (response != null) {
                            // The response is offered to the investorLike cache before the reply,
                            // so the page can read it later through getRecommendProjectData.
                            cacheInvestorLike(data, response);
                            jsonObject.put("data", formatJson);
                            jsonObject.put("message", response.raw().message());
                            jsonObject.put("code", response.raw().code());
                            callback.onResult(jsonObject);
                        } else {
                            callback.onResult(jsonObject);
                        }
                    } catch (JSONException e) {
                        callback.onResult("");
                    }
                }

                @Override
                public void onError(Throwable ex, Response<BaseRetrofitModel<Object>> response) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        String formatJson = JsonUtils.toExposedJson(response.body().data);
                        if (response != null) {
                            cacheInvestorLike(data, response);
                            jsonObject.put("data", formatJson);
                            jsonObject.put("message", response.raw().message());
                            jsonObject.put("code", response.raw().code());
                            callback.onResult(jsonObject);
                        } else {
                            callback.onResult(jsonObject);
                        }
                    } catch (JSONException e) {
                        callback.onResult("");
                    }
                }
            });
        }
    }

    /**
     * 缓存investorLike接口返回的数据
     */
    private void cacheInvestorLike(Object data, Response<BaseRetrofitModel<Object>> response) {
        // Caches only replies to requests whose Url starts with "s/project/investorLike/".
        // Example: "s/project/investorLike/123" splits into [s, project, investorLike, 123], so
        // the key is "123".
        if (data!=null && data instanceof JSONObject) {
            try {
                String url = ((JSONObject)data).optString("Url");
                if (!TextUtils.isEmpty(url) && url.startsWith("s/project/investorLike/")) {
                    String[] array = url.split("/");
                    if (array.length > 0) {
                        String id = array[array.length-1];
                        if (!TextUtils.isEmpty(id) && response.body().data != null) {
                            String jsonString = JsonUtils.toExposedJson(response.body().data);
                            // The body's data object itself is stored, not a JSON string, and
                            // getRecommendProjectData replies with that object.
                            HomeDataCache.getInstance().getExtras().put(id,response.body().data);
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * 把返回参数传给要返回到的界面
     */
    private void applyCallParams(Activity activity, Object data) {
        // Passes return parameters to a screen by reflection. Only WebViewForJsActivity and
        // MainActivity are accepted; other screens are left as they are.
        if (activity == null) {
            return;
        }
        if (!("WebViewForJsActivity".equals(activity.getClass().getSimpleName()) ||
                "MainActivity".equals(activity.getClass().getSimpleName()))) {
            return;
        }
        if (data != null && data instanceof JSONObject) {
            // optJSONArray gives null when CallWebParams is absent, and that null is what
            // setCallData receives.
            JSONArray jsonArray = ((JSONObject) data).optJSONArray("CallWebParams");
            String url = ((JSONObject) data).optString("TargetUrl");
            try {
                // setCallData runs first. If it is missing, NoSuchMethodException is caught and
                // changeUpLibraryUrl is not attempted either.
                Method m = activity.getClass().getMethod("setCallData", JSONArray.class);
                m.invoke(activity, jsonArray);
                // changeUpLibraryUrl is called only when a non-empty TargetUrl was given.
                if (!TextUtils.isEmpty(url)) {
                    Method m1 = activity.getClass().getMethod("changeUpLibraryUrl",String.class);
                    m1.invoke(activity,url);
                }

            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * H5返回根页面
     */
    public void finishToRootPage(Object data) {
        // Walks the cached screens from oldest to newest. The root is the first MainActivity whose
        // isRootPage() returns true, or else the first WebViewForJsActivity met before such a
        // MainActivity. The root receives the parameters, and every later screen is finished.
        // Example: [Main(root false), WebA, WebB] makes WebA the root and finishes WebB. If no
        // root is found, nothing is finished.
        List<Activity> actList = AppContext.getApplicationLike().getCacheTaskActivity();
        Activity rootActivity = null;
        if (actList != null && actList.size() > 0) {
            for (int i = 0; i < actList.size(); i++) {
                Activity activity = actList.get(i);
                // Once a root is set, each later non-null screen is finished, which includes the
                // calling screen when it sits above the root.
                if (rootActivity != null) {
                    if (activity != null) {
                        activity.finish();
                    }
                } else {
                    if (activity != null) {
                        String classname = activity.getClass().getSimpleName();
                        if ("MainActivity".equals(classname)) {
                            try {
                                // isRootPage is called by reflection; only a Boolean true result
                                // makes this MainActivity the root, and any reflection failure
                                // leaves the search going.
                                Method m = activity.getClass().getMethod("isRootPage");
                                Object object = m.invoke(activity);
                                if (object instanceof Boolean && (Boolean)object) {
                                    rootActivity = activity;
                                    applyCallParams(activity, data);
                                }
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        } else if ("WebViewForJsActivity".equals(classname)) {
                            // A WebViewForJsActivity becomes the root without any check.
                            applyCallParams(activity,data);
                            rootActivity = activity;
                        }
                    }
                }
            }
        }
    }

    public DataProject getDataProject() {
        return dataProject;
    }

    public void setDataProject(DataProject dataProject) {
        this.dataProject = dataProject;
    }

    /**
     * 更新上库的host
     */
    private void updateUpLibraryHost(String url) {
        // Sends the new URL to the first MainActivity in the cached list through
        // changeUpLibraryHost, looked up by reflection.
        List<Activity> actList = AppContext.getApplicationLike().getCacheTaskActivity();
        if (actList != null && actList.size() > 0) {
            for (int i = 0; i < actList.size(); i++) {
                Activity activity = actList.get(i);
                if (activity!=null) {
                    String classname = activity.getClass().getSimpleName();
                    // 上库
                    if ("MainActivity".equals(classname)) {
                        try {
                            Method m = activity.getClass().getMethod("changeUpLibraryHost",String.class);
                            m.invoke(activity, url);
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        // The loop stops at the first MainActivity even when the reflective call
                        // failed, so later MainActivity instances are never updated.
                        break;
                    }
                }
            }
        }
    }
}
