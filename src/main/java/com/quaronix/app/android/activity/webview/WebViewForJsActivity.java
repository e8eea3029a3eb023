/*
 * Hosts a web page with a JavaScript bridge, reading its URL, optional local JSON data, source,
 * right-button text, button target and exit behaviour from intent extras. onCreate binds the views
 * and reads the extras, finishing at once when no URL is given. It then sets up the controls and
 * calls initWebView, which installs WebJsClient as the WebView client plus a chrome client for
 * title, progress and alerts. setCallData and changeUpLibraryUrl only record state, which onResume
 * consumes: it first replays the recorded handler calls through the bridge, then loads the
 * recorded URL.
 */
package com.quaronix.app.android.activity.webview;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.app.android.R;
import com.quaronix.app.android.utils.ActivityNavigator;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.application.AppConstants;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.StatisticReporter;
import com.quaronix.base.android.webjs.JsBridge;
import com.quaronix.base.android.webjs.WebJsClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with ARouter under this path, so it can be opened by route.
 */
@Route(path = "/main/webiewforjs")
public class WebViewForJsActivity extends BaseActivity {

    WebView webView;
    Button backButton;
    TextView titleView;

    ProgressBar progressBar;

    Button rightButton;

    LinearLayout refreshLayout;

    LinearLayout searchLayout;

    /**
     * Starts as the intent URL. initWebView may append UTM parameters and changeUpLibraryUrl may
     * replace it, and refresh, reload and onPause all use the current value.
     */
    private String url;
    private String source;
    private String needSearch;
    private WebJsClient bridge;

    private String rightUrl = "";

    /**
     * When true, back closes the activity even if the WebView has history.
     */
    private boolean straightExit;

    /**
     * Set by setCallData and cleared by dispatchPendingCalls, so recorded calls replay only on the
     * next resume.
     */
    Boolean pendingCallFlag = false;

    JSONArray pendingCalls;
    /**
     * Parsed from the BUNDLE_KEY_WEB_LOCAL_DATA extra. It stays null if the extra is empty or not
     * valid JSON.
     */
    JSONObject localData;
    private boolean needReload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_for_js);
        initViews();
        readIntentExtras();
        // without a URL the activity is already finishing
        if (TextUtils.isEmpty(url)) {
            return;
        }
        setupControls();
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.mWebView);
        backButton = (Button) findViewById(com.quaronix.im.R.id.btnBack);
        titleView = (TextView) findViewById(R.id.web_title);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        rightButton = (Button) findViewById(R.id.btnRight);
        refreshLayout = (LinearLayout) findViewById(R.id.refreshLayout);
        searchLayout = (LinearLayout) findViewById(R.id.searchll);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Handler calls are replayed before any reload, so they reach the page that is currently
        // loaded.
        dispatchPendingCalls();
        reloadIfNeeded();
    }

    @Override
    protected DetectorInfo createDetectorInfo() {
        return infoManager.createWithType("WEBVIEW");
    }

    private void readIntentExtras() {
        needSearch = getIntent().getStringExtra("NEED_SEARCH");
        url = getIntent().getStringExtra("BUNDLE_KEY_WEB_URL");
        if (TextUtils.isEmpty(url)) {
            // finish() does not stop this method: the remaining extras are still read and the
            // right button is still set up, and onCreate then returns early.
            finish();
        }
        String data = getIntent().getStringExtra("BUNDLE_KEY_WEB_LOCAL_DATA");
        if (!TextUtils.isEmpty(data)) {
            try {
                localData = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.source = getIntent().getStringExtra("BUNDLE_KEY_WEB_SOURCE");
        this.straightExit = getIntent().getBooleanExtra("is_straight_exit", false);

        setupRightButton();
    }

    private void setupRightButton() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // An empty or missing title hides the button, but its click listener is still
            // attached.
            String buttonTitle = bundle.getString("BUNDLE_KEY_WEB_RIGHT_TEXT", "");
            if (TextUtils.isEmpty(buttonTitle)) {
                rightButton.setVisibility(View.GONE);
            } else {
                rightButton.setText(buttonTitle);
                rightButton.setVisibility(View.VISIBLE);
            }

            rightUrl = bundle.getString("BUNDLE_KEY_WEB_RIGHT_URL", "");
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(rightUrl)) {
                        // With no target URL, a click asks the bridge to finish back to the root
                        // page, passing "rightBtnClick". The bridge exists by then because clicks
                        // arrive after onCreate has run initWebView.
                        bridge.finishToRootPage("rightBtnClick");
                    } else {
                        ActivityNavigator.startWebViewForJsIfNotEmpty(WebViewForJsActivity.this, rightUrl);
                    }
                }
            });
        }
    }

    private void setupControls() {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        // Only the exact string "1" turns on the refresh and search bar, which replaces the title.
        if ("1".equals(needSearch)) {
            refreshLayout.setVisibility(View.VISIBLE);
            refreshLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!TextUtils.isEmpty(url)) {
                            // Refresh reloads the current url field, not the WebView's current
                            // page.
                            webView.loadUrl(url);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            searchLayout.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            searchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    infoManager.createWithType("SEARCH_IN_MAIN");
                    ActivityNavigator.startProjectSearch(WebViewForJsActivity.this, "MAIN_TAB", "project");
                }
            });
        }

        initWebView();
    }

    @Override
    public void onBackPressed() {
        // Back steps through WebView history unless straightExit is set or no history is left.
        if (webView == null || !webView.canGoBack() || straightExit) {
            super.onBackPressed();
        } else {
            webView.goBack();
        }
    }

    @Override
    protected void loadCurrentDetectorInfo() {
        // For the privilege-level page only, detector info is built from subtype "LEVEL_RULES" and
        // the source. The source defaults to "" when the extra was absent, and the user id is
        // parsed as a long.
        if (url.equals(AppConstants.LEVEL_PRIVILEGE_URL)) {
            appLike.executeBlock(new Runnable() {
                @Override
                public void run() {
                    source = source == null ? "" : source;
                    currentDetectorInfo = infoManager.createWithSubtype("LEVEL_RULES", source);
                    currentDetectorInfo.setObjectId(Long.parseLong(AppContext.getApplicationLike().getUserID()));
                }
            });
        } else {
            super.loadCurrentDetectorInfo();
        }
    }

    @Override
    protected void onPause() {
        // Records the current url, including any UTM parameters or replacement, before the base
        // pause handling runs.
        if (!TextUtils.isEmpty(url) && currentDetectorInfo != null) {
            currentDetectorInfo.setStrValue1(url);
        }
        super.onPause();
    }

    private void initWebView() {
        bridge = new WebJsClient(this, webView);
        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (progressBar != null) {
                    // Progress 100 hides the bar. Any lower value shows it again if hidden, so
                    // each new load brings it back.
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
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                // The alert is confirmed at once, so page script continues without waiting for the
                // dialog to close. Returning true keeps the WebView from showing its own alert.
                CommonUtils.createOkDialog(WebViewForJsActivity.this, null, message, null)
                        .show();
                result.confirm();
                return true;
            }
        };

        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");

        // Example: version name "2.3.0" and uuid "abc" give "<default agent> DealEase/2.3.0
        // DealEaseUtmContent/abc". An empty uuid drops the second token.
        String userAgentString = settings.getUserAgentString() + " DealEase/"
                + CommonUtils.getAppVersionName();
        String userUuid = StatisticReporter.getInstance(getApplicationContext()).getUserUuid();
        if (!"".equals(userUuid)) {
            userAgentString = userAgentString + " DealEaseUtmContent/" + userUuid;
        }
        settings.setUserAgentString(userAgentString);

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setDisplayZoomControls(false);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        settings.setAppCacheEnabled(false);
        webView.setWebViewClient(bridge);
        webView.setWebChromeClient(chromeClient);
        if (url.contains("pay.dealhub.example") || url.contains("pay.dev.dealhub.example")) {
            if (url.contains("?")) {
                url += "&" + CommonUtils.buildUtmParams();
            } else {
                url += "?" + CommonUtils.buildUtmParams();
            }
        }

        webView.loadUrl(url);
        settings.setUseWideViewPort(true);//support viewport html tag
        settings.setLoadWithOverviewMode(true);
    }

    /** Called by the bridge's getLocalData handler: answers the value stored under the key in the page's local data. */
    public void getLocalDataByJs(String key, JsBridge.JsCallback callback) {
        // No callback is made when there is no local data or the key is absent.
        if (localData != null && localData.has(key)) {
            callback.onResult(localData.opt(key));
        }
    }

    /** Called by the bridge's backToRootPage handler: the page's handlers named in the calls run when it shows again. */
    public void setCallData(JSONArray calls) {
        pendingCalls = calls;
        pendingCallFlag = true;
    }

    /** Called by the bridge's backToRootPage handler: the page loads this URL when it shows again. */
    public void changeUpLibraryUrl(String targetUrl) {
        url = targetUrl;
        needReload = true;
    }

    @Override
    public void setTitle(final String title) {
        super.setTitle(title);
        // runOnUiThread runs the action at once on the UI thread and posts it otherwise, so
        // callers on other threads can set the title.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleView.setText(title);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Back goes through onBackPressed, so WebView history and straightExit apply.
        super.onClick(view);

        switch (view.getId()) {
            case com.quaronix.im.R.id.btnBack:
                onBackPressed();
                break;
        }
    }

    private void dispatchPendingCalls() {
        if (!pendingCallFlag) {
            return;
        }

        // The flag is cleared before the loop, so a failure partway never replays the same calls
        // again.
        pendingCallFlag = false;
        if (null != pendingCalls && pendingCalls.length() > 0) {
            for (int i = 0; i < pendingCalls.length(); i++) {
                try {
                    JSONObject call = pendingCalls.getJSONObject(i);
                    if (null != call) {
                        // Each entry is read as {"Name": handler, "Data": {...}}. Entries without
                        // a Data object are skipped, and a non-object entry throws and is skipped
                        // on its own.
                        String functionName = call.optString("Name");
                        JSONObject parameters = call.optJSONObject("Data");
                        if (null != parameters) {
                            bridge.callHandler(functionName, parameters);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void reloadIfNeeded() {
        if (this.needReload) {
            // Cleared first so that the next resume does not reload again.
            this.needReload = false;
            webView.loadUrl(url);
        }
    }
}
