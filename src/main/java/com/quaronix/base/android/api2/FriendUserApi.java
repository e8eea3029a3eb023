/*
 * Static helpers that send user, friend, preference, verification, feedback and notice requests to
 * the backend as asynchronous POST calls. Every method follows the same steps. It starts from the
 * analytics map that CommonUtils.buildAnalyticsParams returns, adds access_token and its own
 * fields, and passes that map with one of the path constants to RequestBuilder.buildRequest. It
 * then calls the matching ApiService method and enqueues the call, so the result reaches the
 * caller only through the callback. The ApiService instance is kept in the static mainService
 * inherited from BaseApi; the first call in this class or in WebViewApi creates it through
 * RetrofitClient, and every later call reuses it.
 */
package com.quaronix.base.android.api2;

import com.quaronix.base.android.api.ApiService;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.network.RetrofitClient;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.CompanyInfo;
import com.quaronix.base.android.model.DotInfo;
import com.quaronix.base.android.model.PrivilegeInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.RequestBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

public class FriendUserApi extends BaseApi{
    public static final String UPDATE_INFO_PATH = "s/friend/updateInfo";
    /**
     * Path that submitAccountVerify posts to.
     */
    public static final String ACCOUNT_VERIFY_PATH = "s/user/submitAccountVerify";;
    /* 对方设置个人资料 */
    public static final String PREFER_INFO_GET_PATH = "s/user/getPreferInfo";
    /**
     * Path that updatePreferInfo posts to; getPreferInfo uses PREFER_INFO_GET_PATH just above.
     */
    public static final String PREFER_INFO_UPDATE_PATH = "s/user/updatePreferInfo";
    /* 对方用户api路径 */
    public static final String FRIEND_INFO_GET_PATH = "s/friend/getInfo";
    public static final String FRIEND_UPDATE_INFO_PATH = "s/friend/updateInfo";
    public static final String FRIEND_AVATAR_UPDATE_PATH = "s/friend/updateAvatar";
    public static final String FRIEND_RELATION_UPDATE_PATH = "s/friend/updateRelation";
    public static final String FRIEND_WAIT_AGREE_LIST_PATH = "s/friend/waitAgreeList";
    public static final String FRIEND_MAY_KNOW_LIST_PATH = "s/friend/mayKnowList";

    /**
     * Form keys that addCase, submitFounderFeedback, sendColdcall, submitAppFeedback,
     * updateFriendInfo and closeNotice write into the request map, so changing one of these
     * strings changes the field name that goes on the wire.
     */
    private static final String PROJECT_KEY = "project";
    private static final String ROUND_KEY = "round";
    private static final String TIME_KEY = "time";
    private static final String FUND_KEY = "fund";
    private static final String PUSH_KEY = "push";
    private static final String SUGGESTION_KEY = "suggestion";
    private static final String UNDERSTANDING_KEY = "understanding";
    private static final String MANNER_KEY = "manner";
    private static final String COMMENT_KEY = "comment";
    private static final String CONTENT_KEY = "content";
    private static final String TYPE_KEY = "type";
    private static final String VALUE_KEY = "value";

    /**
     * updateRelation sends its toStatus argument unchanged, so callers are not limited to these
     * two values.
     */
    public static final int RELATION_STATUS_ONE = 1;

    public static final int RELATION_STATUS_THREE = 3;

    /**
     * Key for the token in every request built here; it is put after buildAnalyticsParams, so it
     * replaces any access_token entry that the analytics map might already hold.
     */
    protected static final String ACCESS_TOKEN_KEY = "access_token";

    public static final String REGISTER_FIRST_STEP_PATH = "s/user/registerByFirstStep";
    public static final String USER_INFO_PATH = "s/user/getUserInfo";
    public static final String LOGIN_CODE_PATH = "s/sms/sendLoginCode";
    public static final String IVR_LOGIN_CODE_PATH = "s/sms/sendIvrLoginCode";
    public static final String REGISTER_CODE_PATH = "s/sms/sendRegisterCode";
    public static final String IVR_REGISTER_CODE_PATH = "s/sms/sendIvrRegisterCode";
    public static final String ADD_CASE_PATH = "s/user/addCase";
    public static final String PUSH_SETTING_PATH = "s/user/updatePushSetting";
    public static final String INVESTOR_CARD_PATH = "s/user/getInvestorCard";
    public static final String FOUNDER_FEEDBACK_PATH = "s/user/founderFeedback";
    public static final String NOTICE_PATH = "s/user/getNotice";
    public static final String COLDCALL_PATH = "s/user/sendColdcall";
    public static final String APP_FEEDBACK_PATH = "s/user/submitAppFeedback";
    public static final String PROTOCOL_AGREED_PATH = "s/user/protocolAgreed";
    @Deprecated
    public static final String INVESTOR_INFO_PATH = "s/user/submitInvestorInfo";
    public static final String NOTICE_CLOSE_PATH = "s/user/closeNotice";
    public static final String PRIVILEGE_COUNT_PATH = "s/user/getPrivilegeCount";
    public static final String COMPANY_BY_EMAIL_PATH = "s/user/getCompanyByEmail";
    public static final String EMAIL_VERIFY_PATH = "s/user/submitEmailVerify";

    /**
     * The user id goes out twice: appended to the path given to RequestBuilder, and as a decimal
     * string to the ApiService method. For userId 42 that is the path s/friend/mayKnowList/42 and
     * the argument "42".
     */
    public static void getMayKnowList(final String token, int userId,
                                             final BaseCallback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> params = CommonUtils.buildAnalyticsParams();
        params.put(ACCESS_TOKEN_KEY, token);
        Map<String,Object> request = RequestBuilder.buildRequest("POST", FRIEND_MAY_KNOW_LIST_PATH + "/" + userId, params);
        // Creates the shared service only the first time it is needed; after that, every method in
        // this class and in WebViewApi reuses the same instance.
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getMayKnowList(userId+"", request);
        // enqueue returns at once; the response or failure reaches callback later, and this method
        // returns nothing either way.
        call.enqueue(callback);

    }

    /**
     * Sends only the analytics fields and the token; unlike getMayKnowList, no user id is added to
     * the path or passed to the service.
     */
    public static void getWaitAgreeList(final String token,
                                      final BaseCallback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> params = CommonUtils.buildAnalyticsParams();
        params.put(ACCESS_TOKEN_KEY, token);
        Map<String,Object> request = RequestBuilder.buildRequest("POST", FRIEND_WAIT_AGREE_LIST_PATH, params);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getWaitAgreeList(request);
        call.enqueue(callback);

    }

    /**
     * toStatus is stored as an Integer and friendId as a String, neither checked, so the request
     * carries exactly what the caller passed.
     */
    public static void updateRelation(final String token, String friendId, int toStatus,
                                                      final BaseCallback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> params = CommonUtils.buildAnalyticsParams();
        params.put(ACCESS_TOKEN_KEY, token);
        params.put("toStatus", toStatus);
        params.put("friendId", friendId);
        Map<String,Object> request = RequestBuilder.buildRequest("POST", FRIEND_RELATION_UPDATE_PATH, params);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.updateRelation(request);
        call.enqueue(callback);
    }

    /*** 对方用户信息 ***/
    public static void getFriendInfo(final String token, int userId, String friendId,
                                             final BaseCallback<BaseRetrofitModel<Object>> callback) {
        // Uses both identifiers. userId is appended to the path and also passed as a string, as in
        // getMayKnowList, while friendId travels inside the form map.
        Map<String, Object> params = CommonUtils.buildAnalyticsParams();
        params.put(ACCESS_TOKEN_KEY, token);
        params.put("friendId", friendId);
        Map<String,Object> request = RequestBuilder.buildRequest("POST", FRIEND_INFO_GET_PATH + "/" + userId, params);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getFriendInfo(userId+"", request);
        call.enqueue(callback);
    }



    /**
     * 上传每个标签选中的数量
     */
    public static void updatePreferInfo(final String token, String labels, final BaseCallback<BaseRetrofitModel<Object>> callback) {
        // labels is sent as one string with no encoding here, so the caller must already have
        // serialized the per-label counts into the form the server expects.
        Map<String, Object> params = CommonUtils.buildAnalyticsParams();
        params.put(ACCESS_TOKEN_KEY, token);
        params.put("labels", labels);
        Map<String,Object> getRequest = RequestBuilder.buildRequest("POST", PREFER_INFO_UPDATE_PATH, params);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.updatePreferInfo(getRequest);
        call.enqueue(callback);
    }


    /**
     * 获取标签列表
     */
    public static void getPreferInfo(final String token, String type,
                                             final BaseCallback<BaseRetrofitModel<Object>> callback) {
        // type is stored under the literal key "type", the same string as TYPE_KEY.
        Map<String, Object> params = CommonUtils.buildAnalyticsParams();
        params.put(ACCESS_TOKEN_KEY, token);
        params.put("type", type);
        Map<String,Object> getRequest = RequestBuilder.buildRequest("POST", PREFER_INFO_GET_PATH, params);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getPreferInfo(getRequest);
        call.enqueue(callback);
    }

    /*** 机构基金用户，资格 ***/
    public static void getPrivilegeCount(final String token, String projectId, String type, final Callback<BaseRetrofitModel<PrivilegeInfo>> callback) {
        // Unlike the friend methods above, this method and every method below take a plain
        // Retrofit Callback. Here the response body is typed as PrivilegeInfo rather than Object.
        Map<String, Object> params = CommonUtils.buildAnalyticsParams();
        params.put(ACCESS_TOKEN_KEY, token);
        params.put("type", type);
        params.put("projectId", projectId);
        Map<String,Object> getRequest = RequestBuilder.buildRequest("POST", PRIVILEGE_COUNT_PATH, params);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<PrivilegeInfo>> call = mainService.getPrivilegeCount(getRequest);
        call.enqueue(callback);
    }

    /*** 创业者邮箱后缀查询公司 ***/
    public static void getCompanyByEmail(final String token, String companyEmail, final Callback<BaseRetrofitModel<ArrayList<CompanyInfo>>> callback) {
        // The response body is declared as an ArrayList of CompanyInfo inside the
        // BaseRetrofitModel wrapper, so the caller receives every matching company at once.
        Map<String, Object> params = CommonUtils.buildAnalyticsParams();
        params.put(ACCESS_TOKEN_KEY, token);
        params.put("companyEmail", companyEmail);
        Map<String,Object> getRequest = RequestBuilder.buildRequest("POST", COMPANY_BY_EMAIL_PATH, params);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<ArrayList<CompanyInfo>>> call = mainService.getCompanyByEmail(getRequest);
        call.enqueue(callback);
    }

    /*** 机构邮箱认证申请接口 ***/
    public static void submitEmailVerify(final String token, String name, String position,
                                         String companyEmail, String fundId, final Callback<BaseRetrofitModel<Object>> callback) {
        // The four fields are put in as given, with no empty or format checks here, so any
        // validation has to happen before this call.
        Map<String, Object> params = CommonUtils.buildAnalyticsParams();
        params.put(ACCESS_TOKEN_KEY, token);
        params.put("name", name);
        params.put("position", position);
        params.put("companyEmail", companyEmail);
        params.put("fundId", fundId);

        Map<String,Object> getRequest = RequestBuilder.buildRequest("POST", EMAIL_VERIFY_PATH, params);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.submitEmailVerify(getRequest);
        call.enqueue(callback);
    }

    /*** 用户账号认证申请接口 ***/
    public static void submitAccountVerify(final String token, final Callback<BaseRetrofitModel<Object>> callback) {
        // Carries nothing beyond the analytics map and the token.
        Map<String, Object> params = CommonUtils.buildAnalyticsParams();
        params.put(ACCESS_TOKEN_KEY, token);

        Map<String,Object> getRequest = RequestBuilder.buildRequest("POST", ACCOUNT_VERIFY_PATH, params);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.submitAccountVerify(getRequest);
        call.enqueue(callback);
    }

    /**
     * 对象用户使用
     */
    public static void getUserInfo(final String token, final Callback<BaseRetrofitModel<Object>> callback) {
        // Only the token identifies whose information is requested; no user id goes in the path or
        // the form.
        Map<String, Object> params = CommonUtils.buildAnalyticsParams();
        params.put(ACCESS_TOKEN_KEY, token);
        Map<String,Object> getRequest = RequestBuilder.buildRequest("POST", USER_INFO_PATH, params);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getUserInfo(getRequest);
        call.enqueue(callback);
    }

    public static void addCase(final String token, String project, String round, String time, String fund, final Callback<BaseRetrofitModel<Object>> callback) {
        // The four case fields go under PROJECT_KEY, ROUND_KEY, TIME_KEY and FUND_KEY. time is
        // also a plain string, so its format is whatever the caller supplies.
        Map<String, Object> params = CommonUtils.buildAnalyticsParams();
        params.put(ACCESS_TOKEN_KEY, token);
        params.put(PROJECT_KEY, project);
        params.put(ROUND_KEY, round);
        params.put(TIME_KEY, time);
        params.put(FUND_KEY, fund);
        Map<String,Object> addCaseRequest = RequestBuilder.buildRequest("POST", ADD_CASE_PATH, params);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.addCase(addCaseRequest);
        call.enqueue(callback);
    }

    public static void updatePushSetting(final String token, int push, final Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> params = CommonUtils.buildAnalyticsParams();
        params.put(ACCESS_TOKEN_KEY, token);
        // push is converted to text, so 1 is sent as "1". submitFounderFeedback, by contrast, puts
        // its ints in as Integer objects.
        params.put(PUSH_KEY, String.valueOf(push));
        Map<String,Object> pushRequest = RequestBuilder.buildRequest("POST", PUSH_SETTING_PATH, params);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.updatePushSetting(pushRequest);
        call.enqueue(callback);
    }

    public static void getInvestorCard(final String token, int userId,
                                       final Callback<BaseRetrofitModel<Object>> callback) {
        // Follows the getMayKnowList pattern: userId 7 gives the path s/user/getInvestorCard/7 and
        // the service argument "7".
        Map<String, Object> params = CommonUtils.buildAnalyticsParams();
        params.put(ACCESS_TOKEN_KEY, token);
        Map<String,Object> cardRequest = RequestBuilder.buildRequest("POST", INVESTOR_CARD_PATH + "/" + userId, params);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getInvestorCard(userId+"", cardRequest);
        call.enqueue(callback);
    }

    public static void submitFounderFeedback(final String token, int suggestion,
                                             int understanding, int manner, String comment,
                                             final Callback<BaseRetrofitModel<Object>> callback) {
        // The three ratings are boxed Integers and are not range-checked; comment is free text and
        // is sent as given.
        Map<String, Object> params = CommonUtils.buildAnalyticsParams();
        params.put(ACCESS_TOKEN_KEY, token);
        params.put(SUGGESTION_KEY, suggestion);
        params.put(UNDERSTANDING_KEY, understanding);
        params.put(MANNER_KEY, manner);
        params.put(COMMENT_KEY, comment);
        Map<String,Object> fbRequest = RequestBuilder.buildRequest("POST", FOUNDER_FEEDBACK_PATH, params);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.founderFeedback(fbRequest);
        call.enqueue(callback);
    }

    public static void getNotice(final String token,
                                 final Callback<BaseRetrofitModel<List<DotInfo>>> callback) {
        // The response is typed as a List of DotInfo inside BaseRetrofitModel, so the callback
        // receives a parsed list rather than a raw Object.
        Map<String, Object> params = CommonUtils.buildAnalyticsParams();
        params.put(ACCESS_TOKEN_KEY, token);
        Map<String,Object> getRequest = RequestBuilder.buildRequest("POST", NOTICE_PATH, params);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<List<DotInfo>>> call = mainService.getNotice(getRequest);
        call.enqueue(callback);
    }

    public static void sendColdcall(final String token, String content,
                                    final Callback<BaseRetrofitModel<Object>> callback) {
        // Writes content under CONTENT_KEY, as submitAppFeedback does; the two methods differ only
        // in path and service method.
        Map<String, Object> params = CommonUtils.buildAnalyticsParams();
        params.put(ACCESS_TOKEN_KEY, token);
        params.put(CONTENT_KEY, content);
        Map<String,Object> ccRequest = RequestBuilder.buildRequest("POST", COLDCALL_PATH, params);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.sendColdcall(ccRequest);
        call.enqueue(callback);
    }

    public static void agreeProtocol(final String token, final Callback<BaseRetrofitModel<Object>> callback) {
        // Token-only request; the service method it calls is protocolAgreed, not a method named
        // after agreeProtocol.
        Map<String, Object> params = CommonUtils.buildAnalyticsParams();
        params.put(ACCESS_TOKEN_KEY, token);
        Map<String,Object> agreeProtocolRequest = RequestBuilder.buildRequest("POST", PROTOCOL_AGREED_PATH, params);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.protocolAgreed(agreeProtocolRequest);
        call.enqueue(callback);
    }

    public static void updateFriendInfo(final String token, String type,
                                      String value, final Callback<BaseRetrofitModel<Object>> callback) {
        // Sends one type/value pair per call, both as strings, so updating several fields takes
        // several requests.
        Map<String, Object> params = CommonUtils.buildAnalyticsParams();
        params.put(ACCESS_TOKEN_KEY, token);
        params.put(TYPE_KEY, type);
        params.put(VALUE_KEY, value);
        Map<String,Object> updateRequest = RequestBuilder.buildRequest("POST", FRIEND_UPDATE_INFO_PATH, params);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.updateFriendInfo(updateRequest);
        call.enqueue(callback);
    }

    public static void submitAppFeedback(final String token, String content,
                                         final Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> params = CommonUtils.buildAnalyticsParams();
        params.put(ACCESS_TOKEN_KEY, token);
        params.put(CONTENT_KEY, content);
        Map<String,Object> updateRequest = RequestBuilder.buildRequest("POST", APP_FEEDBACK_PATH, params);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.submitAppFeedback(updateRequest);
        call.enqueue(callback);
    }

    public static void closeNotice(final String token, String type,
                                   final Callback<BaseRetrofitModel<Object>> callback) {
        // type is sent under TYPE_KEY as given, and the response body is untyped Object.
        Map<String, Object> params = CommonUtils.buildAnalyticsParams();
        params.put(ACCESS_TOKEN_KEY, token);
        params.put(TYPE_KEY, type);
        Map<String,Object> updateRequest = RequestBuilder.buildRequest("POST", NOTICE_CLOSE_PATH, params);

        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.closeNotice(updateRequest);
        call.enqueue(callback);
    }
}
