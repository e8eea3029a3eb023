/*
 * Sends account requests (WeChat login, SMS code sending, phone binding, SMS-code login, WeChat
 * unbind and bind, and account authorization) as asynchronous POST calls. Every method follows the
 * same path. It starts from the map returned by CommonUtils.buildAnalyticsParams and adds its own
 * fields under AccountParams keys. It creates the static altService through
 * RetrofitClient.createSecondaryService if that field is still null. It then wraps the map with
 * RequestBuilder.buildParams and the matching AccountPaths entry, and enqueues the call. Nothing
 * is returned, so the outcome reaches the caller only through the callback it passed in.
 */
package com.quaronix.base.android.api2;

import com.quaronix.base.android.api.ApiService;
import com.quaronix.base.android.network.RetrofitClient;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.PassportLoginInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.RequestBuilder;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Account requests. Unlike the other API classes, these use altService, built by
 * createSecondaryService, and their paths have no "s/" prefix.
 */
public class AccountApi extends BaseApi {

    /**
     * Request-field names, private to this class. The "code" key is shared: it carries the WeChat
     * code in loginByWxApp and bindWx and the SMS code in appLogin, while bindPhone sends its SMS
     * code under "smscode" instead.
     */
    private interface AccountParams {
        /**
         * 手机号
         */
        String PHONE_KEY = "phone";

        /**
         * 验证码
         */
        String CODE_KEY = "code";

        /**
         * 验证码操作类型
         */
        String TYPE_KEY = "type";

        /**
         * 短信验证码
         */
        String SMS_CODE_KEY = "smscode";

        /**
         * accessToken
         */
        String ACCESS_TOKEN_KEY = "access_token";

        /**
         * userId
         */
        String USER_ID_KEY = "userId";
    }

    /**
     * Relative paths given to RequestBuilder.buildParams. Unlike AccountParams this interface is
     * public. Each path here is used by exactly one method of this class.
     */
    public interface AccountPaths {
        /**
         * 用户通过微信登录
         */
        String LOGIN_BY_WX_APP = "account/loginbywxapp";

        /**
         * 发送手机验证码
         */
        String SMS_SEND_CODE = "sms/sendcode";

        /**
         * 绑定手机
         */
        String BIND_PHONE = "user/bindphone";

        /**
         * 用户通过验证码登录
         */
        String APP_LOGIN = "account/applogin";

        /**
         * 解绑微信
         */
        String UNBIND_WX = "user/unbindwx";

        /**
         * 绑定微信
         */
        String BIND_WX = "account/bindwx";

        /**
         * 账号授权
         */
        String AUTH = "account/auth";
    }

    /**
     * 使用wx code登录
     */
    public static void loginByWxApp(String wxCode, final Callback<BaseRetrofitModel<PassportLoginInfo>> callback) {
        // Account fields are put into the analytics map itself, so if buildAnalyticsParams already
        // held a key such as "code", the value put here would replace it.
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(AccountParams.CODE_KEY, wxCode);

        // The service is created by whichever account call runs first and is kept in the static
        // field, so later calls from any method here reuse that one instance.
        if (altService == null) {
            altService = RetrofitClient.createSecondaryService(ApiService.class);
        }
        // buildParams runs only after every field is in the map, so it sees the complete request
        // body.
        Call<BaseRetrofitModel<PassportLoginInfo>> call =
                altService.loginByWxApp(RequestBuilder.buildParams("POST", AccountPaths.LOGIN_BY_WX_APP, paramMap));
        // enqueue returns at once. The response or failure arrives later through callback, so the
        // caller has no result when this method returns.
        call.enqueue(callback);
    }

    /**
     * 发送短信验证码
     */
    public static void sendSmsCode(String phoneNumber, int type, final Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(AccountParams.PHONE_KEY, phoneNumber);
        // The int type is autoboxed, so the map holds an Integer rather than a string; for
        // example, type 1 is stored as Integer 1.
        paramMap.put(AccountParams.TYPE_KEY, type);

        if (altService == null) {
            altService = RetrofitClient.createSecondaryService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call =
                altService.sendCode(RequestBuilder.buildParams("POST", AccountPaths.SMS_SEND_CODE, paramMap));
        call.enqueue(callback);
    }

    /**
     * 绑定手机
     */
    public static void bindPhone(String phoneNumber, String accessToken, String code,
                                 final Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(AccountParams.PHONE_KEY, phoneNumber);
        paramMap.put(AccountParams.ACCESS_TOKEN_KEY, accessToken);
        // The SMS code goes under "smscode" here, not under "code" as in appLogin.
        paramMap.put(AccountParams.SMS_CODE_KEY, code);

        if (altService == null) {
            altService = RetrofitClient.createSecondaryService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call =
                altService.bindPhone(RequestBuilder.buildParams("POST", AccountPaths.BIND_PHONE, paramMap));
        call.enqueue(callback);
    }

    /**
     * 使用手机验证码登录
     */
    public static void appLogin(String phoneNumber, String smsCode, final Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(AccountParams.PHONE_KEY, phoneNumber);
        // The SMS code is stored under "code", the same key that loginByWxApp uses for the WeChat
        // code.
        paramMap.put(AccountParams.CODE_KEY, smsCode);

        if (altService == null) {
            altService = RetrofitClient.createSecondaryService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call =
                altService.appLogin(RequestBuilder.buildParams("POST", AccountPaths.APP_LOGIN, paramMap));
        call.enqueue(callback);
    }

    /**
     * 解绑微信
     */
    public static void unbindWx(String accessToken, final Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        // Apart from the analytics fields, the access token is the only value sent.
        paramMap.put(AccountParams.ACCESS_TOKEN_KEY, accessToken);

        if (altService == null) {
            altService = RetrofitClient.createSecondaryService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call =
                altService.unbindWx(RequestBuilder.buildParams("POST", AccountPaths.UNBIND_WX, paramMap));
        call.enqueue(callback);
    }

    /**
     * 绑定微信
     */
    public static void bindWx(String wxCode, String accessToken,
                              final Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(AccountParams.ACCESS_TOKEN_KEY, accessToken);
        // The WeChat code and the access token are both sent, so the bind applies to the account
        // that the token identifies.
        paramMap.put(AccountParams.CODE_KEY, wxCode);

        if (altService == null) {
            altService = RetrofitClient.createSecondaryService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = altService.bindWx(RequestBuilder.buildParams("POST", AccountPaths.BIND_WX, paramMap));
        call.enqueue(callback);
    }

    /**
     * 账号授权
     */
    public static void auth(String accessToken, String userId, final Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(AccountParams.ACCESS_TOKEN_KEY, accessToken);
        // userId is sent as the string passed in, without any emptiness check.
        paramMap.put(AccountParams.USER_ID_KEY, userId);

        if (altService == null) {
            altService = RetrofitClient.createSecondaryService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call =
                altService.authAccount(RequestBuilder.buildParams("POST", AccountPaths.AUTH, paramMap));
        call.enqueue(callback);
    }

}
