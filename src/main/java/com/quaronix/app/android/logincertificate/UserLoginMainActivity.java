/*
 * Runs the login entry screen, which offers phone login and WeChat login. The WeChat path spans
 * several callbacks: the button sends an auth request, the registered listener stores the returned
 * code and sets a pending flag, and onResume turns that flag into one passport login call. A bound
 * account then has its user info loaded and is routed onward. An unbound account goes to
 * BindPhoneNumberActivity, and an OK result from that screen finishes this one.
 */
package com.quaronix.app.android.logincertificate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.d;
import b.l;

import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.application.BaseApplicationLike;
import com.quaronix.base.android.network.callback.ApiCallback;
import com.quaronix.base.android.network.api.PassportApi;
import com.quaronix.base.android.network.api.UserApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.PassportLoginInfo;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.WechatManager;
import com.quaronix.base.android.utils.Router;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import io.fabric.sdk.android.c;

public class UserLoginMainActivity extends BaseActivity {
    /**
     * Request code for the bind-phone screen (0x100 is 256). As a final int with a constant
     * initializer it is a compile-time constant, which is what lets onActivityResult use it as a
     * case label.
     */
    private final int bindPhoneRequestCode = 0x100;
    /**
     * Set by the WeChat listener and consumed by loginWithWechatCode, so one granted authorization
     * leads to one login call.
     */
    private boolean wechatAuthPending = false;
    private String  wechatCode = "";

    private WechatManager.RespListener wechatAuthListener = new WechatManager.RespListener() {
        @Override
        public void onResp(BaseResp resp) {
            // Only successful auth responses (errCode 0) are recorded; any other response or error
            // code leaves the flag and code as they were.
            if (resp != null && resp instanceof SendAuth.Resp) {
                if (resp.errCode == 0) {
                    wechatAuthPending = true;
                    wechatCode = ((SendAuth.Resp) resp).code;
                }
            }
        }
    };

    /**
     * Passport login reply. For a bound account, user info is fetched with the returned access
     * token and success stays true, so the wait dialog stays up until userInfoCallback hides it.
     * An unbound account goes to the bind screen with bind true and its token, and the dialog is
     * hidden. A null response or null data only hides the dialog.
     */
    private d<BaseRetrofitModel<PassportLoginInfo>> loginCallback
        = new ApiCallback<BaseRetrofitModel<PassportLoginInfo>>() {
        @Override
        public void onSuccess(l<BaseRetrofitModel<PassportLoginInfo>> response) {
            boolean success = false;
            if (response != null) {
                PassportLoginInfo passportLoginInfo = response.e().data;
                if(passportLoginInfo != null){
                    if(passportLoginInfo.isBind()){
                        UserApi.getUserInfo(passportLoginInfo.getAccessToken(), userInfoCallback);
                        success = true;
                    } else{
                        startBindPhoneActivity(true, passportLoginInfo.getAccessToken());
                    }
                }
            }
            if(!success){
                hideWaitDialog();
            }
        }

        @Override
        public void onFailure(Throwable t, l<BaseRetrofitModel<PassportLoginInfo>> response) {
            hideWaitDialog();
            BaseApplicationLike.showToast("登录失败，请重试");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_main);

        TextView btnPhone = (TextView) findViewById(R.id.btn_phone_identity);
        LinearLayout btnWechat = (LinearLayout) findViewById(R.id.btn_wechat_identity);

        // Phone login opens the bind screen with bind false and an empty token, because no
        // passport login has happened on this path.
        btnPhone.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startBindPhoneActivity(false, "");
            }
        });

        btnWechat.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                requestWechatAuth();
            }
        });

        // Registered under the key "login"; onDestroy removes it under the same key, so the two
        // keys must match.
        registerLoginListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a code stored while another app was in front is sent once
        // this screen is visible again.
        loginWithWechatCode();
    }

    private void requestWechatAuth(){
        WechatManager.getInstance().sendAuthRequest();
    }

    private void registerLoginListener(){
        WechatManager.getInstance().addListener("login", wechatAuthListener);
    }

    private void loginWithWechatCode(){
        if(wechatAuthPending){
            // Cleared before the request so that later resumes cannot send the same code again.
            wechatAuthPending = false;
            showWaitDialog();
            PassportApi.loginByWechat(wechatCode, loginCallback);
        }
    }

    /**
     * Starts from the extras this activity was launched with, or from an empty bundle, so the
     * caller's extras are passed on to the bind screen along with the two bind keys.
     */
    private void startBindPhoneActivity(boolean bind, String passportToken){
        Bundle bundle = null;
        if(getIntent() != null){
            bundle = getIntent().getExtras();
        }
        if(bundle == null){
            bundle = new Bundle();
        }
        bundle.putBoolean("BUNDLE_KEY_IS_BIND", bind);
        bundle.putString("BUNDLE_KEY_PASSPORT_TOKEN", passportToken);
        Router.startActivityForResult(UserLoginMainActivity.this, BindPhoneNumberActivity.class, bundle, bindPhoneRequestCode, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the bind request finishes this screen; any other result leaves the
        // user here.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case bindPhoneRequestCode:
                    finish();
                    break;
            }
        }
    }

    /**
     * User info reply: the data is turned into JSON and then parsed into a UserInfo, which is
     * stored in userManager. The user is then routed by type and this screen finishes. Any
     * exception on the way is caught and shown as the failure toast.
     */
    private ApiCallback<BaseRetrofitModel<Object>> userInfoCallback = new ApiCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(l<BaseRetrofitModel<Object>> response) {
            hideWaitDialog();
            try {
                String dataStr = JsonUtils.toJson(response.e().data);
                if (!TextUtils.isEmpty(dataStr)) {
                    UserInfo userInfo = JsonUtils.fromJson(UserInfo.class, dataStr);
                    if (userInfo != null) {
                        userManager.setUserInfo(userInfo);
                    }

                    if (c.j()) {
                        if (userManager.getUserInfo() != null) {
                            com.crashlytics.android.a_2.a(userManager.getUserID());
                            com.crashlytics.android.a_2.b(userManager.getUserInfo().getName());
                            com.crashlytics.android.a_2.c(userManager.getUserInfo().getEmail());
                        }
                    }

                    Bundle extras = null;
                    if (getIntent() != null) {
                        extras = getIntent().getExtras();
                    }

                    // Type 0 opens IdentityChooseActivity with no extras; any other type goes to
                    // the /main/home route with this screen's launch extras.
                    switch (userInfo.getType()) {
                        case 0:
                            Router.startActivity(UserLoginMainActivity.this, IdentityChooseActivity.class, null, false);
                            break;
                        default:
                            Router.navigateWithBundle(extras, "/main/home", UserLoginMainActivity.this);
                            break;
                    }

                    finish();
                }
            } catch (Exception e) {
                BaseApplicationLike.showToast("登录失败，请重试");
            }
        }

        @Override
        public void onFailure(Throwable t, l<BaseRetrofitModel<Object>> response) {
            hideWaitDialog();
            BaseApplicationLike.showToast("登录失败，请重试");
        }
    };

    @Override
    protected void onDestroy() {
        if(wechatAuthListener != null){
            WechatManager.getInstance().removeListener("login", wechatAuthListener);
        }

        super.onDestroy();
    }
}
