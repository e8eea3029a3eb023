/*
 * Fetches app-level data (the launch screen, the license URL and payment hints) through
 * asynchronous POST calls on the static mainService. Each method fills the analytics map from
 * CommonUtils.buildAnalyticsParams, adds its own fields, and wraps the map with
 * RequestBuilder.buildParams under an "s/"-prefixed path. It then creates mainService through
 * RetrofitClient.createService if the field is still null, and enqueues the call, so results reach
 * the caller only through its callback.
 */
package com.quaronix.base.android.api2;

import android.text.TextUtils;

import com.quaronix.base.android.api.ApiService;
import com.quaronix.base.android.network.RetrofitClient;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.RequestBuilder;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

public class AppApi extends BaseApi {

    /**
     * Base paths. launchScreen appends extra segments to its path, while the other two paths are
     * used unchanged.
     */
    public static final String LAUNCH_SCREEN_URL = "s/app/launchScreen";
    public static final String LICENSE_URL = "s/user/getLicenseUrl";
    public static final String PAY_HINTS_URL = "s/order/getPayHints";

    public static void launchScreen(String accessToken, int width, int height,
                                    final Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put("access_token", accessToken);

        // Width and height go in the path in this order, so width 1080 and height 1920 give
        // "s/app/launchScreen/1080/1920".
        paramMap = RequestBuilder.buildParams("POST", LAUNCH_SCREEN_URL + "/" + width + "/" + height,
                paramMap);
        // mainService is inherited static state, so MessageApi also creates and reuses this same
        // instance.
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call =
                mainService.getLaunchScreen(paramMap, "" + width, "" + height);
        call.enqueue(callback);
    }

    public static void getLicenseUrl(final Callback<BaseRetrofitModel<Object>> callback) {
        // No access token or other field is added here. Only what buildAnalyticsParams supplies is
        // sent.
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();

        paramMap = RequestBuilder.buildParams("POST", LICENSE_URL, paramMap);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getLicenseUrl(paramMap);
        call.enqueue(callback);
    }

    // 获取支付提示，只上传非空参数
    public static void getPayHints(String paramAction, String paramObjectId, String paramObjectType,
                                   String paramExtraInfo, final Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        // If every argument is null or empty, the request carries only the fields from
        // buildAnalyticsParams.
        if (!TextUtils.isEmpty(paramAction)) {
            // Example: action "buy" with the other three arguments null or empty sends only
            // "action" beside the analytics fields.
            paramMap.put("action", paramAction);
        }
        if (!TextUtils.isEmpty(paramObjectId)) {
            paramMap.put("objectId", paramObjectId);
        }
        if (!TextUtils.isEmpty(paramObjectType)) {
            paramMap.put("objectType", paramObjectType);
        }
        if (!TextUtils.isEmpty(paramExtraInfo)) {
            paramMap.put("extraInfo", paramExtraInfo);
        }

        // Filtering happens before buildParams, so omitted keys never reach the wrapped map.
        paramMap = RequestBuilder.buildParams("POST", PAY_HINTS_URL, paramMap);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getPayHints(paramMap);
        call.enqueue(callback);
    }

}
