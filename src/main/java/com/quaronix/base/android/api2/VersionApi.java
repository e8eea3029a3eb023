/*
 * Sends the app version check: checkNewVersion builds the analytics map with the token, gives it
 * to RequestBuilder with CHECK_VERSION_PATH, creates the shared mainService on first use and
 * enqueues the call. The result reaches the caller only through its Callback.
 */
package com.quaronix.base.android.api2;

import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.network.RetrofitClient;
import com.quaronix.base.android.api.ApiService;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.RequestBuilder;

import java.util.Map;

import retrofit2.Callback;

public class VersionApi extends BaseApi {
    public static final String CHECK_VERSION_PATH = "s/app/checkNewVersion";            // 版本更新

    @Deprecated
    public static void checkNewVersion(String token, Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> map = CommonUtils.buildAnalyticsParams();
        map.put(ACCESS_TOKEN, token);
        Map<String, Object> requestMap = RequestBuilder.build("POST", CHECK_VERSION_PATH, map);
        if(mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.checkNewVersion(requestMap).enqueue(callback);
    }

}
