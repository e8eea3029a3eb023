/*
 * Signs a user in with a phone number and an SMS captcha or, when opened in bind mode with a
 * passport token, binds the phone to that account first. Text watchers enable the submit button
 * only while the phone field holds 11 characters and the captcha field holds 6. Asking for a
 * captcha starts a 60-second countdown on its button. Login and bind both return an access token
 * that is kept in a field and then used to fetch user info. That last callback saves the user,
 * routes to identity choice or home, and finishes; every failure goes through showRequestError.
 */
package com.quaronix.app.android.logincertificate;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import b.l;

import com.crashlytics.android.Crashlytics;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.application.BaseApplicationLike;
import com.quaronix.base.android.network.callback.ApiCallback;
import com.quaronix.base.android.network.api.CommonApi;
import com.quaronix.base.android.network.api.AccountApi;
import com.quaronix.base.android.network.api.UserApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.PrefUtils;
import com.quaronix.base.android.utils.Router;

import io.fabric.sdk.android.c;

import org.json.JSONObject;

/**
 * 手机绑定页
 */
public class BindPhoneNumberActivity extends BaseActivity {

    private Button bindButton;
    private Button backButton;
    private TextView titleText;
    private TextView bindDesText;
    private EditText phoneEdit;
    private EditText captchaEdit;
    private TextView getCaptchaButton;
    private TextView linkText;

    /**
     * Read from the intent extras and false by default; it picks the title and button texts, the
     * SMS type (2 rather than 1), which request submit sends, and the fallback error text.
     */
    private boolean isBind;
    /**
     * Sent with the bind request; it stays "" when the extra is absent.
     */
    private String passportToken = "";
    /**
     * Filled from the "accessToken" field of a login or bind response (optString gives "" if the
     * field is missing) and read by fetchUserInfo.
     */
    private String accessToken = "";
    private String licenseUrl = "http://www.app-site.example/app/agreement.html";

    /**
     * Both flags are rewritten by the text watchers, and updateSubmitButton enables submit only
     * when both are true.
     */
    private boolean phoneValid = false;
    private boolean captchaValid = false;

    /**
     * Set as soon as a bind response arrives, even if parsing fails after it; together with a
     * non-empty token it makes the next submit skip the bind request and only fetch user info
     * again.
     */
    private boolean accessTokenFetched = false;

    private CaptchaCountDownTimer captchaTimer;

    /**
     * Failure re-enables the captcha button that requestCaptcha disabled and cancels any
     * countdown. Success starts the countdown, opens the keyboard on the captcha field, stores the
     * phone under "phone" in preferences and shows a toast.
     */
    private ApiCallback<BaseRetrofitModel<Object>> captchaCallback = new ApiCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onFailure(Throwable throwable, l<BaseRetrofitModel<Object>> call) {
            getCaptchaButton.setEnabled(true);
            if (captchaTimer != null) {
                captchaTimer.cancel();
            }
        }

        @Override
        public void onSuccess(l<BaseRetrofitModel<Object>> call) {
            if (captchaTimer != null) {
                // The countdown keeps the button disabled on every tick until onFinish re-enables
                // it.
                captchaTimer.start();
            }
            CommonUtils.showSoftInput(captchaEdit);
            PrefUtils.putString("phone", phoneEdit.getText().toString(), BindPhoneNumberActivity.this);
            BaseApplicationLike.showToast(getString(R.string.fetch_check_code_success));
        }
    };

    /**
     * 登录接口的回调，如果登录成功，这直接返回token，拉用户信息进入首页。
     */
    private ApiCallback<BaseRetrofitModel<Object>> loginCallback = new ApiCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(l<BaseRetrofitModel<Object>> call) {
            if (call != null) {
                try {
                    // The response data is turned back into JSON text and parsed to read
                    // accessToken; any exception ends the flow with the wait dialog hidden and the
                    // generic login error.
                    String result = JsonUtils.toJson(call.e().data);
                    JSONObject jsonObject = new JSONObject(result);
                    accessToken = jsonObject.optString("accessToken");
                    fetchUserInfo();
                } catch (Exception e) {
                    hideWaitDialog();
                    showRequestError(null);
                }
            }
        }

        @Override
        public void onFailure(Throwable throwable, l<BaseRetrofitModel<Object>> call) {
            hideWaitDialog();
            showRequestError(call);
        }
    };

    /**
     * 绑定手机号获取token的接口
     */
    private ApiCallback<BaseRetrofitModel<Object>> bindCallback = new ApiCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(l<BaseRetrofitModel<Object>> call) {
            if (call != null) {
                // Marked before parsing, so a response with unreadable data still counts as
                // fetched.
                accessTokenFetched = true;
                String result = JsonUtils.toJson(call.e().data);
                // Empty serialized data gives no token, so the flow stops with the generic bind
                // error.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        accessToken = jsonObject.optString("accessToken");
                        fetchUserInfo();
                    } catch (Exception e) {
                        hideWaitDialog();
                        showRequestError(null);
                    }
                } else {
                    hideWaitDialog();
                    showRequestError(null);
                }
            }
        }

        @Override
        public void onFailure(Throwable throwable, l<BaseRetrofitModel<Object>> call) {
            hideWaitDialog();
            showRequestError(call);
        }
    };

    /**
     * 获取用户信息的接口
     */
    private ApiCallback<BaseRetrofitModel<Object>> userInfoCallback = new ApiCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(l<BaseRetrofitModel<Object>> call) {
            // Hidden first because every path below ends the flow, either by navigating away or by
            // showing an error.
            hideWaitDialog();
            UserInfo userInfo;
            try {
                String result = JsonUtils.toJson(call.e().data);
                if (!TextUtils.isEmpty(result)) {
                    userInfo = JsonUtils.fromJson(UserInfo.class, result);
                    if (userInfo != null) {
                        // Only a successfully parsed user replaces the stored user info.
                        userManager.setUserInfo(userInfo);
                    }
                    // Only when c.j() returns true and a user is stored are the Crashlytics id,
                    // name and email taken from the user manager.
                    if (c.j()) {
                        if (userManager.getUserInfo() != null) {
                            Crashlytics.setUserIdentifier(userManager.getUserID());
                            Crashlytics.setUserName(userManager.getUserInfo().getName());
                            Crashlytics.setUserEmail(userManager.getUserInfo().getEmail());
                        }
                    }
                    Bundle bundle = null;
                    if (getIntent() != null) {
                        bundle = getIntent().getExtras();
                    }
                    // Type 0 opens IdentityChooseActivity without extras; any other type goes to
                    // "/main/home" and passes on this screen's intent extras.
                    if (userInfo.getType() == 0) {
                        Router.startActivity(BindPhoneNumberActivity.this, IdentityChooseActivity.class, null, false);
                    } else {
                        Router.navigate(bundle, "/main/home", BindPhoneNumberActivity.this);
                    }
                    // The caller receives RESULT_OK before this screen closes.
                    setResult(RESULT_OK);
                    finish();
                }
            } catch (Exception e) {
                // Parse errors show the mode-specific generic message; the wait dialog was already
                // hidden above.
                showRequestError(null);
            }
        }

        @Override
        public void onFailure(Throwable throwable, l<BaseRetrofitModel<Object>> call) {
            hideWaitDialog();
            showRequestError(call);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_number);
        // Extras must be parsed before setupViews, because isBind decides the texts and the mode
        // that the listeners use.
        parseIntentExtras();
        initViews();
        setupViews();
        fetchLicenseUrl();
    }

    private void parseIntentExtras() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            // With no intent or no extras, the fields keep their defaults: login mode and an empty
            // passport token.
            if (bundle != null) {
                isBind = bundle.getBoolean("BUNDLE_KEY_IS_BIND", false);
                passportToken = bundle.getString("BUNDLE_KEY_PASSPORT_TOKEN", "");
            }
        }
    }

    private void initViews() {
        bindButton = (Button) findViewById(R.id.bind_btn);
        backButton = (Button) findViewById(R.id.btnBack);
        titleText = (TextView) findViewById(R.id.titleTv);
        bindDesText = (TextView) findViewById(R.id.bindDesTextView);
        phoneEdit = (EditText) findViewById(R.id.phone_num);
        captchaEdit = (EditText) findViewById(R.id.captcha);
        getCaptchaButton = (TextView) findViewById(R.id.btn_get_captcha);
        linkText = (TextView) findViewById(R.id.link_text);
    }

    private void setupViews() {

        // Bind mode shows the explanation text; login mode removes it from the layout with GONE.
        if (isBind) {
            titleText.setText("绑定手机号");
            bindButton.setText("绑定手机号并登录");
            bindDesText.setVisibility(View.VISIBLE);
        } else {
            titleText.setText("手机验证码登录");
            bindButton.setText("登录/注册");
            bindDesText.setVisibility(View.GONE);
        }

        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBindClick();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The timer wraps getCaptchaButton, so it is created after initViews has found that view.
        createCaptchaTimer();
        setupClickListeners();
        setupTextWatchers();
    }

    private void setupClickListeners() {
        getCaptchaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCaptcha();
            }
        });

        linkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement link opens only while licenseUrl is non-empty; the URL and a
                // "TYPE_HIDE" extra go to the "/main/userprofile" route.
                if (!TextUtils.isEmpty(licenseUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("EXTRA", "TYPE_HIDE");
                    bundle.putSerializable("BUNDLE_KEY_LICENSE_URL", licenseUrl);
                    Router.navigate(bundle, "/main/userprofile", BindPhoneNumberActivity.this);
                }
            }
        });
    }

    private void setupTextWatchers() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the length is checked, not the characters: 10 or 12 characters count as
                // invalid, and any 11 characters count as valid.
                phoneValid = !TextUtils.isEmpty(editable) && editable.length() == 11;
                updateSubmitButton();
            }
        });

        captchaEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The captcha is valid only at exactly 6 characters.
                captchaValid = !TextUtils.isEmpty(editable) && editable.length() == 6;
                updateSubmitButton();
            }
        });
    }

    /**
     * 绑定按钮的点击事件，登录和绑定调用不同的接口
     */
    private void onBindClick() {
        // The dialog is hidden by whichever callback ends the chosen path.
        showWaitDialog();
        if (isBind) {
            // After an earlier bind has returned a token, a retry goes straight to user info
            // instead of binding again.
            if (accessTokenFetched && !TextUtils.isEmpty(accessToken)) {
                showWaitDialog();
                fetchUserInfo();
            } else {
                bindPhone();
            }
        } else {
            loginWithCaptcha();
        }
    }

    private void bindPhone() {
        String phoneNum = phoneEdit.getText().toString();
        String captcha = captchaEdit.getText().toString();
        // The bind request carries the typed phone, the passport token from the extras and the
        // typed captcha.
        AccountApi.bindPhone(phoneNum, passportToken, captcha, bindCallback);
    }

    private void loginWithCaptcha() {
        String phoneNum = phoneEdit.getText().toString();
        String captcha = captchaEdit.getText().toString();
        AccountApi.loginByCaptcha(phoneNum, captcha, loginCallback);
    }

    private void requestCaptcha() {
        // SMS type 1 is used for login and 2 for bind.
        int smsType = 1;
        if (isBind) {
            smsType = 2;
        }
        String phoneNum = phoneEdit.getText().toString();

        // This check repeats the 11-character rule because the captcha button does not depend on
        // phoneValid. After sending, the button stays disabled until the request fails or the
        // countdown ends.
        if (phoneNum.length() == 11) {
            getCaptchaButton.setEnabled(false);
            AccountApi.sendCaptcha(phoneNum, smsType, captchaCallback);
            captchaEdit.requestFocus();
        } else {
            BaseApplicationLike.showToast(R.string.user_error_phone_not_right);
        }
    }

    private void createCaptchaTimer() {
        // 60000 ms in total with a tick every 1000 ms.
        captchaTimer = new CaptchaCountDownTimer(60000, 1000, getCaptchaButton);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from updating the button after the activity is destroyed.
        if (captchaTimer != null) {
            captchaTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * A countdown that shows the remaining whole seconds on the captcha button and restores the
     * button when the time runs out.
     */
    class CaptchaCountDownTimer extends CountDownTimer {

        private TextView button;

        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        CaptchaCountDownTimer(long millisInFuture, long countDownInterval, TextView button) {
            super(millisInFuture, countDownInterval);
            this.button = button;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            button.setEnabled(false);
            button.setTextColor(getResources().getColor(R.color.text_black));
            // Integer division rounds down, for example 59500 ms shows "59".
            button.setText(String.valueOf(millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its normal color and the get-captcha text.
            button.setEnabled(true);
            button.setTextColor(getResources().getColor(R.color.text_color));
            button.setText(getResources().getString(R.string.get_captcha));
        }
    }

    private void updateSubmitButton() {
        // Submit is enabled only when both the phone and the captcha lengths are valid.
        bindButton.setEnabled(phoneValid && captchaValid);
    }

    private void fetchUserInfo() {
        // Uses whatever accessToken holds, so the login or bind callback must set it before this
        // runs.
        UserApi.getUserInfo(accessToken, userInfoCallback);
    }

    /**
     * 获取用户协议链接
     */
    private void fetchLicenseUrl() {
        // The request is made only when licenseUrl is empty. On success its "licenseUrl" field
        // replaces the value; a failure leaves it unchanged.
        if (TextUtils.isEmpty(licenseUrl)) {
            CommonApi.getLicenseUrl(new ApiCallback<BaseRetrofitModel<Object>>() {
                @Override
                public void onSuccess(l<BaseRetrofitModel<Object>> call) {
                    try {
                        String result = JsonUtils.toJson(call.e().data);
                        JSONObject jsonObject = new JSONObject(result);
                        licenseUrl = jsonObject.optString("licenseUrl");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable throwable, l<BaseRetrofitModel<Object>> call) {

                }

            });
        }
    }

    private void showRequestError(l<BaseRetrofitModel<Object>> call) {
        // A non-null call whose c() returns non-empty text has that text shown as the toast;
        // otherwise a bind or login failure message is chosen by mode.
        if (call != null && !TextUtils.isEmpty(call.c())) {
            BaseApplicationLike.showToast(call.c());
        } else {
            if (isBind) {
                BaseApplicationLike.showToast("绑定失败，请重试");
            } else {
                BaseApplicationLike.showToast("登录失败，请重试");
            }
        }
    }
}
