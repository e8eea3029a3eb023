/*
 * Shows the user agreement in a WebView in one of two modes, picked by the "EXTRA" string extra.
 * Unless that extra equals hideType, the agreement gate is shown: back does nothing, and the user
 * must tick the checkbox to reveal the enter button. Tapping it reports agreement through
 * FriendUserApi.agreeProtocol and opens MainActivity with the same extras. With hideType the page
 * is read-only, with a visible back button and no confirm area.
 */
package com.quaronix.app.android.activity.user;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Response;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.app.android.R;
import com.quaronix.app.android.activity.MainActivity;
import com.quaronix.app.android.utils.ActivityNavigator;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.api2.FriendUserApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.network.BaseCallback;

@Route(path = "/main/userprofile")
public class UserProfileActivity extends BaseActivity {

    /**
     * The only "EXTRA" value that turns off the agreement gate. A missing extra (null) leaves the
     * gate on.
     */
    public final static String hideType = "TYPE_HIDE";

    private String extraValue;
    private String licenseUrl;

    Button backButton;
    TextView titleView;
    WebView webView;
    CheckBox agreeCheckBox;
    View checkLayout;
    RelativeLayout confirmLayout;
    Button enterAppButton;
    Button unclickableButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_profile);

        readIntentExtras();
        initViews();
    }

    @Override
    protected DetectorInfo createDetectorInfo() {
        return getInfoManager().createWithType("USER_LICENSE");
    }

    private void initViews() {
        backButton = (Button)findViewById(R.id.btnBack);
        titleView = (TextView)findViewById(R.id.titleTv);
        webView = (WebView)findViewById(R.id.webView);
        agreeCheckBox = (CheckBox)findViewById(R.id.checkbox);
        checkLayout = findViewById(R.id.checkLayout);
        confirmLayout = (RelativeLayout)findViewById(R.id.confirmLayout);
        enterAppButton = (Button)findViewById(R.id.btnEnterApp);
        unclickableButton = (Button)findViewById(R.id.btnUnClickable);

        // The click listeners for the checkbox row and the enter button are set only in gate mode;
        // the back button is wired only in read-only mode.
        if (shouldShowLicense()) {
            // 需勾选协议后才能进入应用
            confirmLayout.setVisibility(View.VISIBLE);
            checkLayout.setOnClickListener(this);
            enterAppButton.setOnClickListener(this);
            agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    updateCheckState(isChecked);
                }
            });
            // Starts unchecked so only the disabled-looking button is visible at first.
            updateCheckState(false);
        } else {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
            confirmLayout.setVisibility(View.GONE);
        }

        titleView.setText(R.string.title_activity_user_profile);

        setupWebView();
    }

    /**
     * The page source is chosen in order: the license URL in the cached user info, then the
     * "BUNDLE_KEY_LICENSE_URL" extra but only if its scheme is http or https, else a fixed default
     * page.
     */
    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(false);
        settings.setBuiltInZoomControls(true);

        settings.setJavaScriptEnabled(true);

        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setDomStorageEnabled(true);

        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        String appCacheDir = getApplicationContext().getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCacheDir);
        settings.setAppCacheEnabled(true);

        webView.setWebViewClient(webViewClient);

        if (appLike.getUserInfo() != null && !TextUtils.isEmpty(appLike.getUserInfo().getLicenseUrl())) {
            webView.loadUrl(appLike.getUserInfo().getLicenseUrl());
        } else if (!TextUtils.isEmpty(licenseUrl) && isHttpUrl(licenseUrl)) {
            webView.loadUrl(licenseUrl);
        } else {
            webView.loadUrl("http://www.appvendor.example/app/agreement.html");
        }
    }

    /**
     * The scheme is compared case-insensitively. A string with no scheme gives null, which matches
     * neither, so it returns false.
     */
    private static boolean isHttpUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private void readIntentExtras() {
        extraValue = getIntent().getStringExtra("EXTRA");
        licenseUrl = getIntent().getStringExtra("BUNDLE_KEY_LICENSE_URL");
    }

    /**
     * Returning false lets links open inside this WebView rather than handing them to another app.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    };
    private void updateCheckState(boolean state) {
        agreeCheckBox.setChecked(state);
        if (state) {
            enterAppButton.setVisibility(View.VISIBLE);
            unclickableButton.setVisibility(View.GONE);
        } else {
            enterAppButton.setVisibility(View.GONE);
            unclickableButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.checkLayout:
                // Tapping anywhere on the row flips the checkbox, which goes through the same path
                // as tapping the box itself.
                updateCheckState(!agreeCheckBox.isChecked());
                break;
            case R.id.btnEnterApp:
                // Navigation below does not wait for this call. Only on success is the cached
                // showLicense flag set to 0; errors are ignored.
                FriendUserApi.agreeProtocol(appLike.getUserToken(), new BaseCallback<BaseRetrofitModel<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                        if (appLike.getUserInfo() != null) {
                            appLike.getUserInfo().setShowLicense(0);
                        }
                    }

                    @Override
                    public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
                    }
                });
                // The incoming extras are passed on to MainActivity unchanged.
                Bundle extras = (getIntent() != null) ? getIntent().getExtras() : null;
                ActivityNavigator.startActivityAndMaybeFinish(this, MainActivity.class, extras, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In gate mode back is swallowed, so the only way forward is accepting the agreement.
        if (shouldShowLicense()) {
            // do nothing
        } else {
            super.onBackPressed();
        }
    }

    private boolean shouldShowLicense() {
        return !hideType.equals(extraValue);
    }
}
