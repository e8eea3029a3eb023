/*
 * Sends statistics and event reports and fetches patches. The two sync calls and reportSiteStat
 * take a ready-made RequestBody and skip the parameter map entirely. insertInvestorProjectEvent
 * uses the usual token-plus-buildParams flow, and getPatches sends only the analytics map. Most
 * calls use the inherited mainService; reportSiteStat instead uses backupService, created lazily
 * through RetrofitClient.createQuaternaryService.
 */
package com.quaronix.base.android.api2;

import com.quaronix.base.android.api.ApiService;
import com.quaronix.base.android.network.RetrofitClient;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.RequestBuilder;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Callback;

/**
 * 数据统计接口
 */
public class StatsApi extends BaseApi {
    /**
     * Body field holding the event kind passed by insertInvestorProjectEvent's caller.
     */
    private static final String LOG_TYPE_KEY = "logType";

    protected static final String ACCESS_TOKEN_KEY = "access_token";

    public static final String SYNC_STATS_PATH = "s/stats/sync";
    public static final String SYNC_STATS_NOT_VERIFIED_PATH = "s/stats/syncByNotVerified";
    public static final String INSERT_PROJECT_EVENT_PATH = "s/project/insertInvestorProjectEvent";
    public static final String GET_PATCHES_PATH = "s/app/getPatches";
    public static final String SITE_STAT_PATH = "site/stat";

    /**
     * The body is forwarded unchanged, so the caller must have already encoded the payload, token
     * included if needed.
     */
    public static void syncStats(RequestBody body,
                                 Callback<BaseRetrofitModel<Object>> callback) {
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.syncStats(body).enqueue(callback);
    }

    /**
     * Same as syncStats but aimed at the not-verified sync endpoint.
     */
    public static void syncStatsNotVerified(RequestBody body,
                                            Callback<BaseRetrofitModel<Object>> callback) {
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.syncStatsNotVerified(body).enqueue(callback);
    }

    /**
     * Site statistics go through a separately created service.
     */
    public static void reportSiteStat(RequestBody body,
                                      Callback<BaseRetrofitModel<Object>> callback) {
        // backupService is cached in its own field, so creating it never creates mainService, and
        // the reverse is also true.
        if (backupService == null) {
            backupService = RetrofitClient.createQuaternaryService(ApiService.class);
        }
        backupService.statSite(body).enqueue(callback);
    }

    /**
     * projectId is appended to the path; for "9" that is "s/project/insertInvestorProjectEvent/9",
     * and the same id goes to the service call.
     */
    public static void insertInvestorProjectEvent(String accessToken,
                                                  String projectId,
                                                  String logType,
                                                  Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);
        paramMap.put(LOG_TYPE_KEY, logType);
        paramMap = RequestBuilder.buildParams("POST", INSERT_PROJECT_EVENT_PATH
                + "/" + projectId, paramMap);

        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.insertInvestorProjectEvent(projectId, paramMap).enqueue(callback);
    }

    /**
     * Needs no token: the analytics map is sent without the access token or a buildParams pass.
     */
    public static void getPatches(Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();

        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.getPatches(paramMap).enqueue(callback);
    }
}
