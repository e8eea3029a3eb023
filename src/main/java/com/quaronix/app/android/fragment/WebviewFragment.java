/*
 * Hosts a WebView page chosen by a tab type, connects it to a JavaScript bridge, and lets the host
 * push script calls or new addresses into it. setTabType must run before onCreateView.
 * onCreateView reads tabType3 to choose both the header layout (initViews) and the starting url,
 * then initWebView configures the settings and loads that url. Messages handed to
 * setPendingMessages wait until onResume, which forwards them through the WebJsClient bridge; that
 * bridge also serves as the WebViewClient. loadNewUrl, the refresh bar and onResume all end in
 * loadUrl, which skips an empty url.
 */
package com.quaronix.app.android.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.activity.MainActivity;
import com.quaronix.app.android.utils.ActivityNavigator;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseFragment;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.StatisticReporter;
import com.quaronix.base.android.webjs.JsBridge;
import com.quaronix.base.android.webjs.WebJsClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebviewFragment extends BaseFragment {
    WebView webView;
    private ProgressBar progressBar;
    RelativeLayout headerLayout;
    ImageView searchLeftImage;
    ImageView headerImage;
    Button backButton, rightButton;
    TextView titleText, refreshText;
    LinearLayout searchLayout, focusLayout;

    private String url;
    private String pageTitle;
    private int tabType3;
    /**
     * Sentinel tab types compared with tabType3. Either one selects a fixed page address and hides
     * the whole header.
     */
    public static int TAB_FAVORITES = -100000;
    public static int TAB_HISTORY = -100001;
    private static String favorUpsUrl = "";
    private static String historyUrl = "";
    private static String buildType = "release";

    private WebJsClient jsBridge;

    /**
     * Set by setPendingMessages and consumed once in onResume. Each entry is an object with a
     * "Name" string and a "Data" object.
     */
    JSONArray pendingMessages;
    /**
     * Keyed by bridge method name and read by requestData; while it is null, requestData returns
     * without calling back.
     */
    JSONObject callbackData;
    Boolean hasPendingMessages = false;
    /**
     * Raised by loadNewUrl and cleared by loadPendingUrl before it loads, so one request leads to
     * at most one load.
     */
    private boolean hasPendingUrl = false;
    private String tokenParam = "token=";
    private String querySeparator = "?";

    static {
        // When buildType equals "release" the https addresses are used, otherwise the test http
        // ones; both fields are filled before any instance exists.
        if (buildType.equals("release")) {
            favorUpsUrl = "https://source.quaronix.com/favorups";
            historyUrl = "https://source.quaronix.com/history";
        } else {
            favorUpsUrl = "http://source.test.quaronix.com/favorups";
            historyUrl = "http://source.test.quaronix.com/history";
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view_for_js, container, false);
        webView = (WebView) view.findViewById(R.id.mWebView);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        LinearLayout refreshLayout = (LinearLayout) view.findViewById(R.id.refreshLayout);
        initViews(view);
        // MODE_SPECIAL pages take their address from the user's tab info and show the refresh bar.
        // If the user or tab info is missing, the exception is caught, url stays unset, and
        // loadUrl later skips it.
        if (this.tabType3 == MainActivity.MODE_SPECIAL) {
            refreshLayout.setVisibility(View.VISIBLE);
            try {
                this.url = AppContext.getApplicationLike().getUserInfo().getTabInfo().getLinkUrl();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (this.tabType3 == TAB_FAVORITES) {
            // Favorites and history use the fixed addresses and leave the refresh bar at its
            // layout default visibility.
            this.url = favorUpsUrl;
        } else if(this.tabType3 == TAB_HISTORY){
            this.url = historyUrl;
        } else {
            // Any other type uses the vendor tab's link with the refresh bar hidden.
            refreshLayout.setVisibility(View.GONE);
            try {
                this.url = AppContext.getApplicationLike().getUserInfo().getVendorTab().getLinkUrl();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        refreshLayout.setOnClickListener(refreshClickListener);

        // Runs after url is chosen because initWebView ends by loading it.
        initWebView();
        return view;
    }

    private void initViews(View view) {
        headerLayout = (RelativeLayout) view.findViewById(R.id.headerLayout);
        focusLayout = (LinearLayout) view.findViewById(R.id.myfocus_layout);
        refreshText = (TextView) view.findViewById(R.id.refreshTxt);
        searchLeftImage = (ImageView) view.findViewById(R.id.btnSearchLeft);
        backButton = (Button) view.findViewById(com.quaronix.im.R.id.btnBack);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchll);
        titleText = (TextView) view.findViewById(com.quaronix.base.android.R.id.titleTv);
        rightButton = (Button) view.findViewById(R.id.btnRight);
        rightButton.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);

        //点击to search页面
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records a SEARCH_IN_MAIN event before opening the project search screen.
                detectorStore.createWithType("SEARCH_IN_MAIN");
                ActivityNavigator.startProjectSearch(getActivity(), "UP_TAB", "project");
            }
        });

        if (this.tabType3 == MainActivity.MODE_SPECIAL) {
            titleText.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
        } else if (this.tabType3 == TAB_FAVORITES || this.tabType3 == TAB_HISTORY) {
            headerLayout.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            // Each link of the chain is checked, so a missing user, a missing vendor tab or an
            // empty title falls back to the fixed heading instead of throwing.
            if (AppContext.getApplicationLike().getUserInfo() != null
                    && AppContext.getApplicationLike().getUserInfo().getVendorTab() != null
                    && !TextUtils.isEmpty(AppContext.getApplicationLike().getUserInfo().getVendorTab().getTitle())) {
                titleText.setText(AppContext.getApplicationLike().getUserInfo().getVendorTab().getTitle());
            } else {
                titleText.setText("机构信息");
            }
            searchLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays stored bridge messages, then any load still flagged as pending.
        dispatchPendingMessages();
        loadPendingUrl();
    }

    private void initWebView() {
        jsBridge = new WebJsClient(getActivity(), webView);

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100 and shown again for any lower value. For example, 40
                // makes it visible at 40%, so a reload after completion brings it back.
                if (progressBar != null) {
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        if (progressBar.getVisibility() == View.GONE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        progressBar.setProgress(newProgress);
                    }
                    super.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

                // Do not allow show alert in production environment.
                String enviromment = "release".toLowerCase();
                // The dialog appears only when enviromment differs from "release". Either way,
                // confirm() and returning true mark the alert as handled, so the page's script
                // continues without waiting on a dialog.
                if (!enviromment.equals("release")) {
                    CommonUtils.createOkDialog(getActivity(),
                            null,
                            message,
                            null).show();
                }
                result.confirm();
                return true;
            }
        };

        WebSettings webSettings = webView.getSettings();

        //设置文件访问、缩放及js支持
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);

        //设置默认编码
        webSettings.setDefaultTextEncodingName("utf-8");

        //设置user agent
        String userAgent = webSettings.getUserAgentString();
        // Appends the app version name, and the reporter's user UUID only when it is not empty, so
        // every request the page makes carries both in its User-Agent header.
        userAgent += " DealEase/" + CommonUtils.getAppVersionName();
        String uuid = StatisticReporter.getInstance(getActivity().getApplicationContext()).getUserUuid();
        if (!"".equals(uuid)) {
            userAgent += " DealEaseUtmContent/" + uuid;
        }
        webSettings.setUserAgentString(userAgent);
        // LOAD_NO_CACHE fetches each resource from the network, so every load or refresh shows the
        // server's current content.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setDomStorageEnabled(true);
        // setMixedContentMode exists only from Lollipop (API 21), so older devices skip it.
        // Compatibility mode lets an https page load some http content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setDisplayZoomControls(false);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        //禁用应用缓存
        webSettings.setAppCacheEnabled(false);

        //设置WebViewClient与WebChromeClient
        webView.setWebViewClient(jsBridge);
        webView.setWebChromeClient(webChromeClient);

        //加入页面初始url
        loadUrl();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
    }

    /**
     * Replaces any earlier unsent batch; nothing is sent until the next onResume.
     */
    public void setPendingMessages(JSONArray message) {
        this.hasPendingMessages = true;
        this.pendingMessages = message;
    }

    private void dispatchPendingMessages() {
        if (this.hasPendingMessages) {
            // Cleared before the loop, so the batch is dispatched only once even if an entry
            // fails.
            this.hasPendingMessages = false;
            if (this.pendingMessages != null && this.pendingMessages.length() > 0) {
                for (int i = 0; i < this.pendingMessages.length(); i++) {
                    try {
                        // getJSONObject throws for a non-object entry; the catch below skips it
                        // and the loop goes on. Example: [{"Name":"refresh","Data":{"id":1}}]
                        // calls callHandler("refresh", {"id":1}), while an entry without a "Data"
                        // object is dropped.
                        JSONObject messageObject = this.pendingMessages.getJSONObject(i);
                        if (messageObject != null) {
                            String methodName = messageObject.optString("Name");
                            JSONObject methodData = messageObject.optJSONObject("Data");
                            if (methodData != null) {
                                jsBridge.callHandler(methodName, methodData);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Answers a bridge request from callbackData by passing the object stored under the method
     * name to callback. Nothing happens when the callback, callbackData or that entry is missing,
     * so the caller gets no reply in those cases.
     */
    public void requestData(String method, JsBridge.JsCallback callback) {
        if (callback != null && this.callbackData != null) {
            JSONObject data = this.callbackData.optJSONObject(method);
            if (data != null) {
                callback.onResult(data);
            }
        }
    }

    /**
     * Exceptions, such as a null webView before onCreateView, are caught and printed, so callers
     * never see a failure.
     */
    public void loadUrl() {
        try {
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadPendingUrl() {
        if(hasPendingUrl) {
            hasPendingUrl = false;
            loadUrl();
        }
    }

    public void setTabType(int type) {
        this.tabType3 = type;
    }

    public int getTabType() {
        return tabType3;
    }

    /**
     * Replaces url and loads it at once through loadPendingUrl, which clears the pending flag
     * first.
     */
    public void loadNewUrl(String link) {
        hasPendingUrl = true;
        url = link;

        loadPendingUrl();
    }

    /**
     * Reloads the current url when the refresh bar is tapped. The field is initialized with the
     * fragment, before onCreateView attaches it.
     */
    private View.OnClickListener refreshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadUrl();
        }
    };
}
