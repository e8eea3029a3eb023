/*
 * Wraps the meeting endpoints for reading available cities and times, submitting a meeting, and
 * reading or setting a founder's available time. Each method builds a map from
 * CommonUtils.buildAnalyticsParams, adds the token and request fields, and runs it through
 * RequestBuilder.buildParams with its path. It then enqueues the ApiService call on the
 * mainService inherited from BaseApi, creating that service on first use. Only
 * getAvailableCityAndTime types its callback with AvailableInfo; the others take Object.
 */
package com.quaronix.base.android.api2;

import com.quaronix.base.android.api.ApiService;
import com.quaronix.base.android.network.RetrofitClient;
import com.quaronix.base.android.model.AvailableInfo;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.RequestBuilder;

import java.util.Map;

import retrofit2.Callback;

public class MeetingApi2 extends BaseApi {

    /**
     * Request field names; the start and end keys are shared by the two availability reads and the
     * availability update.
     */
    private static final String TYPE_KEY = "type";
    private static final String PROJECT_ID_KEY = "projectId";
    private static final String DATE_KEY = "date";
    private static final String LOCATION_KEY = "location";
    private static final String START_TIME_KEY = "startTime";
    private static final String CITY_KEY = "city";
    private static final String START_KEY = "start";
    private static final String END_KEY = "end";
    private static final String AVAILABLE_TIME_KEY = "availableTime";

    /**
     * Public here, while the other API classes declare their token key as protected.
     */
    public static final String ACCESS_TOKEN_KEY = "access_token";

    public static final String SUBMIT_MEETING_PATH = "s/meeting/submitMeeting";
    public static final String AVAILABLE_CITY_AND_TIME_PATH = "s/meeting/getAvailableCityAndTime";
    public static final String AVAILABLE_TIME_FOUNDER_PATH = "s/meeting/getAvailableTimeFounder";
    public static final String SET_AVAILABLE_TIME_FOUNDER_PATH =
            "s/meeting/setAvailableTimeFounder";

    /**
     * projectId is a String appended to the path; start and end go into the body as given, with no
     * check on their order or format.
     */
    public static void getAvailableCityAndTime(String accessToken, String
            projectId, String start, String end, Callback<BaseRetrofitModel<AvailableInfo>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);
        paramMap.put(START_KEY, start);
        paramMap.put(END_KEY, end);
        // For projectId "42" the path becomes "s/meeting/getAvailableCityAndTime/42". The same
        // projectId is passed to the service call below, so the two must match.
        paramMap = RequestBuilder.buildParams("POST", AVAILABLE_CITY_AND_TIME_PATH +
                        "/" + projectId,
                paramMap);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        // The callback's model is typed to AvailableInfo, so the response is read into that class
        // rather than a plain Object.
        mainService.getAvailableCityAndTime(projectId, paramMap).enqueue(callback);
    }

    /**
     * Here projectId is an int sent as a body field, not part of the path. type is an int as well.
     */
    public static void submitMeeting(String accessToken, int type, int projectId,
    String date, String location, String startTime, String city,
                                     Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);
        paramMap.put(TYPE_KEY, type);
        paramMap.put(PROJECT_ID_KEY, projectId);
        paramMap.put(DATE_KEY, date);
        paramMap.put(START_TIME_KEY, startTime);
        paramMap.put(LOCATION_KEY, location);
        paramMap.put(CITY_KEY, city);
        paramMap = RequestBuilder.buildParams("POST", SUBMIT_MEETING_PATH, paramMap);

        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.submitMeeting(paramMap).enqueue(callback);
    }

    public static void getAvailableTimeFounder(String accessToken, String start, String end, Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);
        paramMap.put(START_KEY, start);
        paramMap.put(END_KEY, end);
        paramMap = RequestBuilder.buildParams("POST", AVAILABLE_TIME_FOUNDER_PATH,
                paramMap);

        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.getAvailableTimeFounder(paramMap).enqueue(callback);
    }

    /**
     * availableTime is sent as one string alongside the start and end range; its layout is not
     * checked here.
     */
    public static void setAvailableTimeFounder(String accessToken, String start,
                                               String end,
                                               String availableTime,
                                               Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);
        paramMap.put(START_KEY, start);
        paramMap.put(END_KEY, end);
        paramMap.put(AVAILABLE_TIME_KEY, availableTime);
        paramMap = RequestBuilder.buildParams("POST", SET_AVAILABLE_TIME_FOUNDER_PATH,
                paramMap);

        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.setAvailableTimeFounder(paramMap).enqueue(callback);
    }
}
