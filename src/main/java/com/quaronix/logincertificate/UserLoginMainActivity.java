/*
 * Login screen with two routes: a phone button that opens the phone-binding screen directly, and a
 * WeChat button that starts app authorization. The authorization result arrives through a listener
 * registered with the shared login manager. The listener only records a flag and the auth code;
 * onResume then consumes the flag and exchanges the code with the account service. If the returned
 * passport account is already bound, its access token fetches the user profile, which is stored on
 * the app object before routing to identity choice or home. Otherwise the phone-binding screen
 * opens with that token, and a RESULT_OK from it closes this activity.
 */
package com.quaronix.logincertificate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import retrofit2.Callback;
import retrofit2.Response;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.app.android.logincertificate.R;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.PassportLoginInfo;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.api2.AccountApi;
import com.quaronix.base.android.api2.FriendUserApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.base.android.utils.WxLoginManager;
import com.quaronix.commonlib.util.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * 快速登录页面
 */
@Route(path = "/logincertificate/userloginregister")
public class UserLoginMainActivity extends BaseActivity {

    /**
     * Request code for the phone-binding screen. Being a constant, it can serve as the switch case
     * in onActivityResult that finishes this screen.
     */
    private final int bindRequestCode = 256;

    /**
     * Written by wechatAuthListener and read and cleared in checkWechatAuthResult, so a successful
     * authorization is handled once, on the next resume.
     */
    private boolean wechatAuthorized = false;
    private String wechatAuthCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_main);
        LinearLayout wechatButton = (LinearLayout) findViewById(R.id.btn_wechat_identity);
        TextView phoneButton = (TextView) findViewById(R.id.btn_phone_identity);
        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBindPhone(false, "");
            }
        });
        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWechatLogin();
            }
        });
        // Registered under the "login" key here and removed under the same key in onDestroy, so
        // the listener lives as long as this activity.
        registerWechatListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs each time the screen comes back to the front, so a successful result
        // recorded by the listener while the screen was away is acted on here.
        checkWechatAuthResult();
    }

    /**
     * 微信授权
     */
    private void startWechatLogin() {
        WxLoginManager.getInstance().login();
    }

    private void registerWechatListener() {
        WxLoginManager.getInstance().addListener("login", wechatAuthListener);
    }

    private WxLoginManager.LoginListener wechatAuthListener = new WxLoginManager.LoginListener() {
        @Override
        public void onResult(BaseResp resp) {
            if (resp != null) {
                // Only a SendAuth response with error code 0 counts. Any other response type, a
                // nonzero code or a null response leaves the flag false, so nothing is requested
                // on resume.
                if (resp instanceof SendAuth.Resp && resp.errCode == 0) {
                    wechatAuthorized = true;
                    wechatAuthCode = ((SendAuth.Resp) resp).code;
                }
            }
        }
    };

    /**
     * 检查微信登录请求返回
     */
    private void checkWechatAuthResult() {
        if (wechatAuthorized) {
            // Cleared before the request goes out, so a second resume while the login call is
            // pending does not send the same code again.
            wechatAuthorized = false;
            //如果授权成功,请求微信登录,请求成功后会回调 passportLoginCallback 请求user-info,再回调 profileCallback
            getLoadingDialog();
            // The loading shown just before is hidden later by hideLoading2 in
            // passportLoginCallback's failure paths or in profileCallback.
            AccountApi.loginByWxApp(wechatAuthCode, passportLoginCallback);
        }
    }

    /**
     * 打开绑定手机页面
     *
     * @param isBinded      是否为微信授权后绑定手机,只有微信授权时需要用到
     * @param passportToken wechat登录,换回来的
     */
    private void openBindPhone(boolean isBinded, String passportToken) {
        Bundle bundle = null;
        // Starts from the extras this activity was opened with, so whatever the caller passed is
        // carried on to the binding screen. Falls back to an empty Bundle when there are none.
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("BUNDLE_KEY_IS_BIND", isBinded);
        bundle.putString("BUNDLE_KEY_PASSPORT_TOKEN", passportToken);
        // Opened for a result with bindRequestCode, so onActivityResult can close this screen once
        // binding reports RESULT_OK.
        RouteHelper.startActivityForResult(this, BindPhoneNumberActivity.class, bundle, bindRequestCode, false);
    }

    private Callback<BaseRetrofitModel<PassportLoginInfo>> passportLoginCallback = new BaseCallback<BaseRetrofitModel<PassportLoginInfo>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<PassportLoginInfo>> response) {
            // Becomes true only when the profile request is started, because profileCallback then
            // hides the loading. A null response, null data or an unbound account all hide it at
            // the end of this method.
            boolean success = false;
            if (response != null) {
                PassportLoginInfo passportLoginInfo = response.body().data;
                if (passportLoginInfo != null) {
                    if (passportLoginInfo.isBind()) {
                        success = true;
                        FriendUserApi.getUserInfo(passportLoginInfo.getAccessToken(), profileCallback);
                    } else {
                        success = false;
                        //请求绑定手机
                        openBindPhone(true, passportLoginInfo.getAccessToken());
                    }
                }
            }
            if (!success) {
                hideLoading2();
            }
        }

        @Override
        public void onError(Throwable e, Response<BaseRetrofitModel<PassportLoginInfo>> errorResponse) {
            hideLoading2();
            ToastUtil.showToast("登录失败，请重试");
        }
    };

    private BaseCallback<BaseRetrofitModel<Object>> profileCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            hideLoading2();
            try {
                String userInfoJson = "";
                // Converts the untyped data to JSON and back into a UserInfo. An empty JSON string
                // skips everything, leaving this screen open with no navigation.
                userInfoJson = JsonUtils.toExposedJson(response.body().data);
                if (!TextUtils.isEmpty(userInfoJson)) {
                    UserInfo userInfo = JsonUtils.fromExposedJson(UserInfo.class, userInfoJson);
                    if (userInfo != null) {
                        appLike.setUserInfo(userInfo);
                    }
                    // Crash-report user fields are set only when Fabric is initialized and a user
                    // is now stored on the app object.
                    if (io.fabric.sdk.android.Fabric.isInitialized() && appLike.getUserInfo() != null) {
                        com.crashlytics.android.Crashlytics.setUserIdentifier(appLike.getUserID());
                        com.crashlytics.android.Crashlytics.setUserName(appLike.getUserInfo().getName());
                        com.crashlytics.android.Crashlytics.setUserEmail(appLike.getUserInfo().getEmail());
                    }
                    Bundle bundle = null;
                    if (getIntent() != null) {
                        bundle = getIntent().getExtras();
                    }
                    // Type 0 goes to identity choice without forwarding extras. Any other type
                    // goes to the home path with this screen's original extras. Either way this
                    // screen then finishes.
                    if (userInfo.getType() == 0) {
                        RouteHelper.startActivity(UserLoginMainActivity.this, IdentityChooseActivity.class, null, false);
                    } else {
                        RouteHelper.navigateWithBundle(bundle, "/main/home", UserLoginMainActivity.this);
                    }
                    finish();
                }
            } catch (Exception e) {
                // Any exception while parsing or navigating only shows a toast; the loading was
                // already hidden at the top of the method.
                ToastUtil.showToast("登录失败，请重试");
            }
        }

        @Override
        public void onError(Throwable e, Response<BaseRetrofitModel<Object>> errorResponse) {
            hideLoading2();
            ToastUtil.showToast("登录失败，请重试");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for the binding request closes this screen; a cancelled binding leaves
        // the user here to try again.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case bindRequestCode:
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (wechatAuthListener != null) {
            WxLoginManager.getInstance().removeListener("login", wechatAuthListener);
        }
        super.onDestroy();
    }
}
