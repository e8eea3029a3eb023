/*
 * Signs the user in with a phone number and SMS code, either binding the phone to the account held
 * by a passport token (isBind) or logging in directly. Requesting a code sends it for the typed
 * number and starts a 60-second countdown on the get-code text. The confirm button is enabled only
 * while the number has 11 characters and a code is typed. Confirm calls bind or login, each
 * reading an accessToken from its reply and then fetching user info with it. That last reply
 * stores the user, routes by user type and finishes with RESULT_OK; failures hide the loading
 * dialog and show a toast.
 */
package com.quaronix.logincertificate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import retrofit2.Response;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.crashlytics.android.Crashlytics;
import com.quaronix.app.android.logincertificate.R;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.api2.AccountApi;
import com.quaronix.base.android.api2.AppApi;
import com.quaronix.base.android.api2.FriendUserApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.PreferenceUtils;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.commonlib.util.ToastUtil;

import io.fabric.sdk.android.Fabric;

import org.json.JSONObject;

/**
 * Other modules open this page through ARouter by this path string.
 */
@Route(path = "/logincertificate/BindPhoneNumberActivity")
public class BindPhoneNumberActivity extends BaseActivity {
    /**
     * Read from the launching intent; true selects bind mode (code type 2, bind API, bind texts),
     * false selects login mode (type 1, login API).
     */
    private boolean isBind;
    /**
     * Passport token from the intent, sent with the bind request; empty when the extra is absent.
     */
    private String passportToken = "";

    /**
     * Token read from the bind or login reply and used for the user info request; empty until a
     * reply supplies one.
     */
    private String accessToken = "";

    /**
     * Address of the agreement page; it starts non-empty, so fetchLicenseUrl returns without a
     * request unless this is emptied.
     */
    private String licenseUrl = "http://www.sample-host.example/app/agreement.html";

    /**
     * Countdown shown on the get-code text after a code is sent; as an inner class it reads the
     * enclosing activity's resources.
     */
    class CaptchaCountDownTimer extends CountDownTimer {

        /**
         * Compile-time constants: 60 000 ms in total, ticking every 1 000 ms.
         */
        static final long totalMillis = 60 * 1000;
        static final long intervalMillis = 1 * 1000;
        private TextView captchaText;

        CaptchaCountDownTimer(long millisInFuture, long countDownInterval, TextView textView) {
            super(millisInFuture, countDownInterval);
            this.captchaText = textView;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick keeps the text disabled and shows whole seconds left; integer division
            // truncates, so 59 400 ms shows 59.
            captchaText.setEnabled(false);
            captchaText.setTextColor(getResources().getColor(R.color.text_black));
            captchaText.setText(String.valueOf((millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            // Re-enables the text and restores the get-code label so another code can be
            // requested.
            captchaText.setEnabled(true);
            captchaText.setTextColor(getResources().getColor(R.color.text_color));
            captchaText.setText(getResources().getString(R.string.get_captcha));
        }
    }

    private Button bindButton;
    private Button backButton;
    private TextView titleText;
    private TextView bindDescText;
    private EditText phoneEdit;
    private EditText captchaEdit;
    private TextView getCaptchaText;
    private TextView linkText;
    /**
     * Created once in setupViews and reused; each start() runs the countdown again from 60 s.
     */
    private CaptchaCountDownTimer countDownTimer;

    /**
     * This and captchaFilled must both be true for updateSubmitState to enable the confirm button.
     */
    private boolean phoneValid = false;
    private boolean captchaFilled = false;
    /**
     * Set once a bind reply arrives, so a later confirm can skip rebinding and go straight to the
     * user info fetch.
     */
    private boolean tokenReady = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_number);

        // Must run before setupViews, which picks texts and behaviour from isBind.
        readIntent();

        bindViews();
        setupViews();
        fetchLicenseUrl();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Defaults to login mode and an empty token when the extras lack these keys.
                isBind = bundle.getBoolean("BUNDLE_KEY_IS_BIND", false);
                passportToken = bundle.getString("BUNDLE_KEY_PASSPORT_TOKEN", "");
            }
        }
    }

    private void bindViews() {
        bindButton = findViewById(R.id.bind_btn);
        backButton = findViewById(R.id.btnBack);
        titleText = findViewById(R.id.titleTv);
        bindDescText = findViewById(R.id.bindDesTextView);
        phoneEdit = findViewById(R.id.phone_num);
        captchaEdit = findViewById(R.id.captcha);
        getCaptchaText = findViewById(R.id.btn_get_captcha);
        linkText = findViewById(R.id.link_text);
    }

    /**
     * Sets the mode-specific title, button label and description, then the click handlers, the
     * timer, the links and the field watchers.
     */
    private void setupViews() {
        if (isBind) {
            titleText.setText("绑定手机号");
            bindButton.setText("绑定手机号并登录");
            bindDescText.setVisibility(View.VISIBLE);
        } else {
            titleText.setText("手机验证码登录");
            bindButton.setText("登录/注册");
            bindDescText.setVisibility(View.GONE);
        }
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        createCountDownTimer();
        setupLinks();
        setupTextWatchers();
    }

    private void setupLinks() {
        getCaptchaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCaptcha();
            }
        });
        linkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user profile route with the agreement address and a TYPE_HIDE extra; a
                // tap does nothing while the address is empty.
                if (!TextUtils.isEmpty(licenseUrl)) {
                    Bundle data = new Bundle();
                    data.putSerializable("EXTRA", "TYPE_HIDE");
                    data.putSerializable("BUNDLE_KEY_LICENSE_URL", licenseUrl);
                    RouteHelper.navigateWithBundle(data, "/main/userprofile", BindPhoneNumberActivity.this);
                }
            }
        });
    }

    private void setupTextWatchers() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is checked, so any 11 characters count as a valid number.
                phoneValid = !TextUtils.isEmpty(s) && s.length() == 11;
                updateSubmitState();
            }
        });
        captchaEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty code counts; its length is not checked.
                captchaFilled = !TextUtils.isEmpty(s);
                updateSubmitState();
            }
        });
    }

    /**
     * Opens the loading dialog, which the callbacks below hide when their request ends.
     */
    private void onConfirmClick() {
        getLoadingDialog();
        if (isBind) {
            // In bind mode, a bind that already returned a token is not sent again; only the user
            // info fetch is retried.
            if (tokenReady && !TextUtils.isEmpty(accessToken)) {
                getLoadingDialog();
                fetchUserInfo();
            } else {
                bindPhone();
            }
        } else {
            loginWithCaptcha();
        }
    }

    private void bindPhone() {
        String phone = phoneEdit.getText().toString();
        String smsCode = captchaEdit.getText().toString();
        AccountApi.bindPhone(phone, passportToken, smsCode, bindCallback);
    }

    private void loginWithCaptcha() {
        AccountApi.appLogin(phoneEdit.getText().toString(), captchaEdit.getText().toString(), loginCallback);
    }

    private void requestCaptcha() {
        // Code type 2 for binding and 1 for login.
        int type = isBind ? 2 : 1;
        String phone = phoneEdit.getText().toString();
        // The length is checked again here because a code can be requested before the confirm
        // button is enabled.
        if (phone.length() == 11) {
            // Disabled before the request so repeated taps send one code; on success the countdown
            // keeps it disabled, and on error it is re-enabled.
            getCaptchaText.setEnabled(false);
            AccountApi.sendSmsCode(phone, type, sendCaptchaCallback);
            captchaEdit.requestFocus();
        } else {
            ToastUtil.showToast(R.string.user_error_phone_not_right);
        }
    }

    private void createCountDownTimer() {
        countDownTimer = new CaptchaCountDownTimer(CaptchaCountDownTimer.totalMillis, CaptchaCountDownTimer.intervalMillis, getCaptchaText);
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so they do not update views of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private BaseCallback<BaseRetrofitModel<Object>> sendCaptchaCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            if (countDownTimer != null) {
                // start() begins at 60 s, and onTick then drives the label until onFinish.
                countDownTimer.start();
            }
            // 自动弹出软键盘
            CommonUtils.showSoftInput(captchaEdit);
            // Remembers, under the key phone, the number a code was just sent to.
            PreferenceUtils.putString("phone", phoneEdit.getText().toString(), BindPhoneNumberActivity.this);
            ToastUtil.showToast(getString(R.string.fetch_check_code_success));
        }

        @Override
        public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
            getCaptchaText.setEnabled(true);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    };

    private BaseCallback<BaseRetrofitModel<Object>> bindCallback = new BaseCallback<BaseRetrofitModel<Object>>() {

        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            if (response != null) {
                // Marked before parsing, so a later confirm skips bindPhone; the shortcut in
                // onConfirmClick also needs a non-empty accessToken.
                tokenReady = true;
                // The data payload is turned back into JSON text so JSONObject can read the token;
                // optString returns an empty string when the key is missing.
                String text = JsonUtils.toExposedJson(response.body().data);
                if (!TextUtils.isEmpty(text)) {
                    try {
                        JSONObject jsonObject = new JSONObject(text);
                        accessToken = jsonObject.optString("accessToken");
                        fetchUserInfo();
                    } catch (Exception e) {
                        hideLoading2();
                        showError(null);
                    }
                } else {
                    hideLoading2();
                    showError(null);
                }
            }
        }

        @Override
        public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
            hideLoading2();
            showError(response);
        }
    };

    private BaseCallback<BaseRetrofitModel<Object>> loginCallback = new BaseCallback<BaseRetrofitModel<Object>>() {

        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            if (response != null) {
                try {
                    // Unlike bindCallback there is no empty check; empty or malformed text makes
                    // JSONObject throw, and the catch shows the generic failure toast.
                    String text = JsonUtils.toExposedJson(response.body().data);
                    JSONObject jsonObject = new JSONObject(text);
                    accessToken = jsonObject.optString("accessToken");
                    fetchUserInfo();
                } catch (Exception e) {
                    hideLoading2();
                    showError(null);
                }
            }
        }

        @Override
        public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
            hideLoading2();
            showError(response);
        }
    };

    /**
     * Called from both watchers, so the button follows every edit of either field.
     */
    private void updateSubmitState() {
        bindButton.setEnabled(phoneValid && captchaFilled);
    }

    private void fetchUserInfo() {
        // Uses the token from the latest bind or login reply; the reply goes to userInfoCallback.
        FriendUserApi.getUserInfo(accessToken, userInfoCallback);
    }

    private BaseCallback<BaseRetrofitModel<Object>> userInfoCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            // Hidden first, so every outcome below runs without the loading dialog.
            hideLoading2();
            try {
                String text = JsonUtils.toExposedJson(response.body().data);
                if (!TextUtils.isEmpty(text)) {
                    UserInfo userInfo = JsonUtils.fromExposedJson(UserInfo.class, text);
                    if (userInfo != null) {
                        appLike.setUserInfo(userInfo);
                    }
                    // Crash-report identity is set only when Fabric is initialized and user info
                    // is present.
                    if (Fabric.isInitialized() && appLike.getUserInfo() != null) {
                        Crashlytics.setUserIdentifier(appLike.getUserID());
                        Crashlytics.setUserName(appLike.getUserInfo().getName());
                        Crashlytics.setUserEmail(appLike.getUserInfo().getEmail());
                    }
                    // Extras of the launching intent are passed on unchanged to the home route.
                    Intent activityIntent = BindPhoneNumberActivity.this.getIntent();
                    Bundle bundle = null;
                    if (activityIntent != null) {
                        bundle = activityIntent.getExtras();
                    }
                    // User type 0 goes to identity choice; any other type goes to the home route.
                    if (userInfo.getType() == 0) {
                        RouteHelper.startActivity(BindPhoneNumberActivity.this, IdentityChooseActivity.class, null, false);
                    } else {
                        RouteHelper.navigateWithBundle(bundle, "/main/home", BindPhoneNumberActivity.this);
                    }
                    
                    // RESULT_OK tells a caller that started this page for a result that sign-in
                    // finished.
                    setResult(Activity.RESULT_OK);
                    BindPhoneNumberActivity.this.finish();
                } else {
                    showError(null);
                }
            } catch (Exception e) {
                // Any exception while parsing or routing ends here with the generic failure toast
                // and leaves the page open.
                showError(null);
            }
        }

        @Override
        public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
            hideLoading2();
            showError(response);
        }
    };

    /**
     * Asks the server only when licenseUrl is empty; a parse failure leaves it unchanged and
     * request errors are ignored.
     */
    private void fetchLicenseUrl() {
        if (!TextUtils.isEmpty(licenseUrl)) {
            return;
        }
        AppApi.getLicenseUrl(new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                try {
                    String text = JsonUtils.toExposedJson(response.body().data);
                    JSONObject jsonObject = new JSONObject(text);
                    licenseUrl = jsonObject.optString("licenseUrl");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {

            }
        });
    }

    /**
     * Uses the HTTP response's message when it has one, otherwise a generic toast worded for bind
     * or login mode.
     */
    private void showError(Response<BaseRetrofitModel<Object>> response) {
        if (response == null || TextUtils.isEmpty(response.message())) {
            if (isBind) {
                ToastUtil.showToast("绑定失败，请重试");
            } else {
                ToastUtil.showToast("登录失败，请重试");
            }
        } else {
            ToastUtil.showToast(response.message());
        }
    }
}
