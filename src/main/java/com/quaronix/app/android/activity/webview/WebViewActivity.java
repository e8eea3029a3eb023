/*
 * Shows a web page whose URL comes from the "EXTRA" intent extra, injects the bundled api.js
 * script at each page start, and routes link taps. onCreate binds the views, starts the load,
 * picks the title or share button by exact URL match, then applies WebView settings and installs
 * WebClient. WebClient sends links containing "dealhub" either to an external viewer (download
 * links) or to handleScheme, which can open a project detail screen. All other links go to an
 * external app. The share button opens a bottom popup whose two buttons share the page URL through
 * EtherShare.
 */
package com.quaronix.app.android.activity.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.utils.ActivityNavigator;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.commonlib.share.EtherShare;
import com.quaronix.commonlib.util.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebViewActivity extends BaseActivity {

    /**
     * Both patterns are applied with find(), so they match anywhere in the URL, including the
     * host, path or query.
     */
    public static Pattern sitePattern = Pattern.compile("dealhub");
    public static Pattern downloadPattern = Pattern.compile("download");

    WebView webView;
    Button backButton;
    Button rightButton;
    TextView titleView;

    /**
     * Set once from the intent in loadUrlFromIntent. setupTitleBar compares it and shareTo sends
     * it as the shared link, so it stays the first URL even after in-page navigation.
     */
    private String url = null;
    /**
     * Created with the activity, so it posts to the main thread's looper. WebClient uses it to run
     * script injection after onPageStarted returns.
     */
    private Handler handler = new Handler();
    private WebClient webClient = new WebClient();
    /**
     * Created lazily on the first share tap and reused after that.
     */
    private PopupWindow sharePopup = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_view);

        initViews();

        // Must run before setupTitleBar, which decides the title bar from the loaded url.
        loadUrlFromIntent();

        setupTitleBar();

        initWebSettings();
    }

    private void initViews() {
        backButton = (Button) findViewById(com.quaronix.im.R.id.btnBack);
        titleView = (TextView) findViewById(com.quaronix.base.android.R.id.titleTv);
        rightButton = (Button) findViewById(R.id.btnRight);
        webView = (WebView) findViewById(R.id.web_view);
    }

    private void initWebSettings() {
        backButton.setVisibility(View.VISIBLE);
        // The activity itself is the listener, and onClick tells the buttons apart by view id.
        backButton.setOnClickListener(this);

        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setDomStorageEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        settings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        settings.setAppCacheEnabled(true);
        webView.setWebViewClient(webClient);
    }

    private void loadUrlFromIntent() {
        url = getIntent().getStringExtra("EXTRA");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    private void setupTitleBar() {
        // Only these two exact strings change the title bar. Any other URL, including one with a
        // query or a different trailing slash, leaves the title and right button as laid out.
        if ("http://www.dealhub.example/app/instruction_pre_financing/".equals(url)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(R.string.title_activity_pre_finance);
        } else if ("http://www.dealhub.example/d".equals(url)) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(getString(R.string.share));
            rightButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case com.quaronix.im.R.id.btnBack:
            finish();
            break;
        case R.id.btnRight:
            showSharePopup();
            break;
        case R.id.wechat:
            dismissSharePopup();
            shareTo(EtherShare.Platform.WEIXIN);
            break;
        case R.id.wechat_circle:
            dismissSharePopup();
            shareTo(EtherShare.Platform.WEIXIN_CIRCLE);
            break;
        }
    }

    private void showSharePopup() {
        // A new content view is inflated on every call, but only the one inflated when the popup
        // is first created is attached to it. That view keeps the listeners set on that first
        // call.
        View contentView = getLayoutInflater().inflate(R.layout.share_board, null);
        ImageButton btnWeChat = (ImageButton) contentView.findViewById(R.id.wechat);
        ImageButton btnWeChatCircle = (ImageButton) contentView.findViewById(R.id.wechat_circle);
        btnWeChatCircle.setOnClickListener(this);
        btnWeChat.setOnClickListener(this);
        if (sharePopup == null) {
            sharePopup = new PopupWindow(this);
            sharePopup.setFocusable(true);
            sharePopup.setTouchable(true);
            sharePopup.setOutsideTouchable(true);
            // A background drawable is set so that outside touches dismiss the popup;
            // setOutsideTouchable alone does not do this on older platform versions.
            sharePopup.setBackgroundDrawable(new BitmapDrawable());
            sharePopup.setContentView(contentView);
            sharePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // 150 dp converted to pixels for the current screen density.
            sharePopup.setHeight(CommonUtils.dpToPx(this, 150));
        }
        sharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        sharePopup.update();
    }

    private void dismissSharePopup() {
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
    }

    private void shareTo(EtherShare.Platform platform) {
        // The switch has only a default branch, so every platform gets the same web-link payload.
        switch(platform) {
        default:
            EtherShare.Builder builder = new EtherShare.Builder(WebViewActivity.this);
            builder.platform(platform);
            Map<String, Object> content = new HashMap<>();
            content.put("type", "web");
            content.put("url", url);
            content.put("title", "易项优选|让你变得更高效");//分享标题
            content.put("description", "易项优选是一款帮助投资人快速约见靠谱项目的工具");//分享文本
            content.put("thumb", R.mipmap.ic_launcher);
            builder.data(content);
            builder.listener(new EtherShare.ShareCallback<SHARE_MEDIA>() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                }

                @Override
                public void onResult(SHARE_MEDIA sharemedia) {
                    ToastUtil.showToast(sharemedia.toString() + getResources().getString(
                            R.string.share_success));
                    // sharePopup is non-null here because shareTo is only reached from the popup's
                    // own buttons.
                    sharePopup.dismiss();
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    ToastUtil.showToast(share_media.toString() + getResources().getString(
                            R.string.share_failure));
                    sharePopup.dismiss();
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                }
            });
            builder.build().share();
        }
    }

    private boolean handleScheme(String scheme, String path, String param) {
        boolean consumed = false;

        if (scheme.equals("share")) {
            consumed = true;
        } else if (scheme.equals("goto")) {
            consumed = true;

            int projectId = -1;
            if (param != null) {
                // Only the text between the first and second "=" is used. "id=42" gives 42, while
                // "a=1&b=2" gives "1&b", which fails to parse and leaves -1. A query with no "="
                // at all gives an index error, which also falls back to -1.
                String[] extras = param.split("=");
                try {
                    projectId = Integer.parseInt(extras[1]);
                } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                    projectId = -1;
                }
            }

            if (path.equals("/projectList/project")) {
                // Ids of zero or less, including the -1 fallback, open nothing, but the URL is
                // still consumed.
                if (projectId > 0) {
                    ProjectInfo project = new ProjectInfo();
                    project.setProjectId("" + projectId);
                    ActivityNavigator.startProjectDetail(this, project);
                }
            }
        }

        return consumed;
    }

    /**
     * Reads the bundled asset api.js into one string, joining lines with no line break between
     * them. On any read error it logs and returns what was read so far, possibly an empty string.
     */
    public String readApiScript() {
        String line = "";
        String content = "";
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            is = getApplicationContext().getAssets().open("api.js");
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);
            while ((line = br.readLine()) != null) {
                content += line;
            }
            is.close();
        } catch (Exception e) {
            Log.e("WebView", e.getMessage());
        } finally {
            // Closing the BufferedReader also closes the wrapped reader and the asset stream.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            // Encodes with the platform default charset and decodes as UTF-8; when the default is
            // UTF-8, the text is unchanged.
            content = new String(content.getBytes(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Installed as the WebView client in initWebSettings. Its callbacks run on the UI thread.
     */
    private class WebClient extends WebViewClient {
        @Override
        public void onPageStarted(final WebView view, String url, Bitmap favicon) {
            // Posting defers the injection until after this callback returns. The script is
            // re-read from assets and run as a javascript: URL on each page start.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String script = readApiScript();
                    view.loadUrl("javascript: " + script);
                }
            });
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
            // Returning true stops the WebView from loading the URL. The value stays true for
            // downloads, non-dealhub links and URLs that fail to parse; only handleScheme can make
            // it false.
            boolean consumed = true;
            Matcher matcher = sitePattern.matcher(urlString);
            if (matcher.find()) {
                Matcher downloadMatcher = downloadPattern.matcher(urlString);
                if (downloadMatcher.find()) {
                    // Download links inside dealhub are passed to whatever app handles ACTION_VIEW
                    // for them.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
                    startActivity(intent);
                } else {
                    try {
                        URI uri = new URI(urlString);
                        String scheme = uri.getHost();
                        String params = uri.getQuery();
                        consumed = handleScheme(scheme, uri.getPath(), params);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Any link without "dealhub" leaves the page: it is offered to another app, and if
                // none can open it the failure is only logged.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("WebView", "No activity found for " + urlString);
                }
                consumed = true;
            }

            return consumed;
        }
    };
}
