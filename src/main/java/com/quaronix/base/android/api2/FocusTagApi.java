/*
 * Wraps the tag, subscription, agent, brand and filter-label endpoints as static asynchronous
 * calls. Every method follows the same sequence: it starts from CommonUtils.buildAnalyticsParams,
 * adds the access token and any request fields, and passes the map and endpoint path through
 * RequestBuilder.buildParams. It then enqueues the matching ApiService call with the caller's
 * Callback. The ApiService instance lives in mainService, a static field inherited from BaseApi.
 * Each method creates it on first use through RetrofitClient.createService and reuses it
 * afterwards. No method returns a value; results arrive only through the callback.
 */
package com.quaronix.base.android.api2;

import com.quaronix.base.android.api.ApiService;
import com.quaronix.base.android.network.RetrofitClient;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.RequestBuilder;

import java.util.Map;

import retrofit2.Callback;

/**
 * Holds no instance state; every member is static, so callers use the class directly and all calls
 * share the one mainService.
 */
public class FocusTagApi extends BaseApi {

    /**
     * Request field names written into the parameter map; changing one renames the field the
     * server receives in every method that uses it.
     */
    private static final String TYPE_KEY = "type";
    private static final String STATUS_KEY = "status";
    /**
     * LABELS_KEY carries a whole labels string in the two filter-label updates, while LABEL_KEY
     * carries a single label in the investor RSS label calls.
     */
    private static final String LABELS_KEY = "labels";
    private static final String LABEL_KEY = "label";

    /**
     * Key under which every method in this class puts the caller's access token; protected, so
     * subclasses and the package see it too.
     */
    protected static final String ACCESS_TOKEN_KEY = "access_token";

    /**
     * Endpoint paths relative to the service's base. Seven of them (hot tags, find agent list,
     * investor like, agent focused list and the three brand lists) get "/" plus an id appended
     * before being passed to buildParams.
     */
    public static final String MORE_TAGS_PATH = "s/focus/getMoreTags";
    public static final String MAP_TAG_PATH = "s/focus/getMapTag";
    public static final String SEARCH_TAG_PATH = "s/focus/searchTag";
    public static final String BACK_TAG_PATH = "s/user/backTag";
    public static final String SINGLE_SUBSCRIBE_PATH = "s/focus/singleSubscribe";
    public static final String BATCH_SUBSCRIBE_PATH = "s/focus/batchSubscribe";
    public static final String AGENT_FOCUSED_LIST_PATH = "s/agent/getFocusedList";
    public static final String INVESTOR_LIKE_PATH = "s/agent/investorLike";
    public static final String BRAND_ALL_LIST_PATH = "s/brand/allList";
    public static final String BRAND_MY_LIST_PATH = "s/brand/myList";
    public static final String BRAND_FOCUSED_LIST_PATH = "s/brand/focusedList";
    public static final String FIND_AGENT_LIST_PATH = "s/agent/findAgentList";
    public static final String HOT_TAGS_PATH = "s/focus/getHotTags";
    public static final String UPDATE_FIND_FILTER_LABELS_PATH = "s/find/updateFilterLabels";
    public static final String FIND_FILTER_LABELS_PATH = "s/find/getFilterLabels";
    public static final String IC_FIELD_LIST_PATH = "s/find/getICFieldList";
    public static final String CLOSE_INVESTOR_RSS_LABELS_PATH = "s/find/closeInvestorRssLabels";
    public static final String UPDATE_INVESTOR_RSS_LABELS_PATH = "s/find/updateInvestorRssLabels";
    public static final String ALL_RSS_LABELS_PATH = "s/find/getAllRssLabels";
    public static final String INVESTOR_RSS_LABELS_PATH = "s/find/getInvestorRssLabels";
    public static final String FRIEND_FILTER_LABELS_PATH = "s/friend/getFilterLabels";
    public static final String FRIEND_UPDATE_FILTER_LABELS_PATH = "s/friend/updateFilterLabels";

    /**
     * Requests the friend filter labels; the only field added beyond the analytics parameters is
     * the access token.
     */
    public static void getFriendFilterLabels(String accessToken,
                                             Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);
        // The map returned by buildParams replaces the one built so far, so fields must be put
        // before this line. Anything added afterwards would bypass buildParams.
        paramMap = RequestBuilder.buildParams("POST", FRIEND_FILTER_LABELS_PATH, paramMap);

        // Lazily creates the shared service on the first call from any method; later calls reuse
        // the same instance.
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        // enqueue runs the request asynchronously and returns at once; success or failure is
        // delivered only to the callback.
        mainService.getFriendFilterLabels(paramMap).enqueue(callback);
    }

    public static void updateFriendFilterLabels(String accessToken, String labels,
                                                Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);
        // The labels string is sent exactly as given; its format is whatever the caller and server
        // agree on, since nothing here parses it.
        paramMap.put(LABELS_KEY, labels);

        paramMap = RequestBuilder.buildParams("POST", FRIEND_UPDATE_FILTER_LABELS_PATH, paramMap);

        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.updateFriendFilterLabels(paramMap).enqueue(callback);
    }

    public static void getHotTags(String accessToken, int id, Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);
        // The id goes into the path string given to buildParams; for id 7 that is
        // "s/focus/getHotTags/7".
        paramMap = RequestBuilder.buildParams("POST", HOT_TAGS_PATH + "/" + id, paramMap);

        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        // The same id is passed again to the service method, so the path given to buildParams and
        // the id handed to the service must stay in step.
        mainService.getHotTags(id, paramMap).enqueue(callback);
    }

    public static void findAgentList(String accessToken, int id, int fieldId,
                                     Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);
        // fieldId travels as a body field while id is appended to the path. For id 3 and fieldId
        // 12, the path is "s/agent/findAgentList/3" and the map holds fieldId=12.
        paramMap.put("fieldId", fieldId);
        paramMap = RequestBuilder.buildParams("POST", FIND_AGENT_LIST_PATH + "/" + id, paramMap);

        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.findAgentList(id, paramMap).enqueue(callback);
    }

    /**
     * Unlike the other path-id methods here, id is a String and is appended as is. The like flag
     * is an int body field whose values are not checked.
     */
    public static void investorLike(String accessToken, int like, String id,
                                    Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);
        paramMap.put("like", like);
        paramMap = RequestBuilder.buildParams("POST", INVESTOR_LIKE_PATH + "/" + id, paramMap);

        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        // The service method is named getAgentLike, but it receives the same id and map that were
        // built for INVESTOR_LIKE_PATH.
        mainService.getAgentLike(id, paramMap).enqueue(callback);
    }

    /**
     * Fetches the agent focused list for the id appended to the path; the access token is the only
     * body field added.
     */
    public static void getAgentFocusedList(String accessToken, int id,
                                           Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);
        paramMap = RequestBuilder.buildParams("POST", AGENT_FOCUSED_LIST_PATH + "/" + id, paramMap);

        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.getFocusedAgentList(id, paramMap).enqueue(callback);
    }

    /**
     * The three brand list methods share one shape and differ only in path constant and service
     * method, so a change to one usually needs mirroring in the others.
     */
    public static void getBrandMyList(String accessToken, int id,
                                      Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);
        paramMap = RequestBuilder.buildParams("POST", BRAND_MY_LIST_PATH + "/" + id, paramMap);

        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.getMyBrandList(id, paramMap).enqueue(callback);
    }

    public static void getBrandAllList(String accessToken, int id,
                                       Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);
        paramMap = RequestBuilder.buildParams("POST", BRAND_ALL_LIST_PATH + "/" + id, paramMap);

        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.getAllBrandList(id, paramMap).enqueue(callback);
    }

    public static void getBrandFocusedList(String accessToken, int id,
                                           Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);
        paramMap = RequestBuilder.buildParams("POST", BRAND_FOCUSED_LIST_PATH + "/" + id, paramMap);

        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.getFocusedBrandList(id, paramMap).enqueue(callback);
    }

    /**
     * data is a single string field carrying the whole batch; the subscribe items are not split or
     * checked here.
     */
    public static void batchSubscribe(String data, String accessToken,
                                      Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put("data", data);
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);
        paramMap = RequestBuilder.buildParams("POST", BATCH_SUBSCRIBE_PATH, paramMap);

        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.batchSubscribe(paramMap).enqueue(callback);
    }

    /**
     * Unlike the list methods, the id goes into the body next to status and flag, and the path
     * stays fixed at SINGLE_SUBSCRIBE_PATH.
     */
    public static void singleSubscribe(int id, int status, String flag,
                                       String accessToken, Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put("id", id);
        paramMap.put(STATUS_KEY, status);
        paramMap.put("flag", flag);
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);
        paramMap = RequestBuilder.buildParams("POST", SINGLE_SUBSCRIBE_PATH, paramMap);

        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.singleSubscribe(paramMap).enqueue(callback);
    }

    /**
     * Posts a tag name under the s/user path prefix rather than s/focus. The name is put before
     * the token, though order within the map is not relied on here.
     */
    public static void backTag(String name, String accessToken, Callback<BaseRetrofitModel<Object>>
            callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put("name", name);
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);
        paramMap = RequestBuilder.buildParams("POST", BACK_TAG_PATH, paramMap);

        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.backTag(paramMap).enqueue(callback);
    }

    /**
     * The search query is sent as given; an empty or null query is passed through to put without
     * any check.
     */
    public static void searchTag(String query, String accessToken,
                                 Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put("query", query);
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);
        paramMap = RequestBuilder.buildParams("POST", SEARCH_TAG_PATH, paramMap);

        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.searchTag(paramMap).enqueue(callback);
    }

    /**
     * Takes only a token: the request carries the analytics parameters plus access_token.
     */
    public static void getMapTag(String accessToken, Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);
        paramMap = RequestBuilder.buildParams("POST", MAP_TAG_PATH, paramMap);

        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.getMapTag(paramMap).enqueue(callback);
    }

    /**
     * Same shape as getMapTag, aimed at MORE_TAGS_PATH.
     */
    public static void getMoreTags(String accessToken, Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);
        paramMap = RequestBuilder.buildParams("POST", MORE_TAGS_PATH, paramMap);

        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.getMoreTags(paramMap).enqueue(callback);
    }

    /**
     * Reads the investor's RSS labels; updateInvestorRssLabels and closeInvestorRssLabels change
     * them.
     */
    public static void getInvestorRssLabels(String accessToken,
                                            Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);
        paramMap = RequestBuilder.buildParams("POST", INVESTOR_RSS_LABELS_PATH, paramMap);

        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.getInvestorRssLabels(paramMap).enqueue(callback);
    }

    public static void getAllRssLabels(String accessToken, Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);
        paramMap = RequestBuilder.buildParams("POST", ALL_RSS_LABELS_PATH, paramMap);

        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.getAllRssLabels(paramMap).enqueue(callback);
    }

    /**
     * Sends type, label and status for one label; the int status passes through unchecked to the
     * server.
     */
    public static void updateInvestorRssLabels(String accessToken, String type, String label, int status, Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);
        paramMap.put(TYPE_KEY, type);
        paramMap.put(LABEL_KEY, label);
        paramMap.put(STATUS_KEY, status);

        paramMap = RequestBuilder.buildParams("POST", UPDATE_INVESTOR_RSS_LABELS_PATH, paramMap);

        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.updateInvestorRssLabels(paramMap).enqueue(callback);
    }

    /**
     * Takes the same type and label fields as the update call but no status.
     */
    public static void closeInvestorRssLabels(String accessToken, String type, String label, Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);
        paramMap.put(TYPE_KEY, type);
        paramMap.put(LABEL_KEY, label);

        paramMap = RequestBuilder.buildParams("POST", CLOSE_INVESTOR_RSS_LABELS_PATH, paramMap);

        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.closeInvestorRssLabels(paramMap).enqueue(callback);
    }

    public static void getICFieldList(String accessToken, Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);
        paramMap = RequestBuilder.buildParams("POST", IC_FIELD_LIST_PATH, paramMap);

        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.getICFieldList(paramMap).enqueue(callback);
    }

    /**
     * Reads the find filter labels via the service method getFilterLabels; this is separate from
     * the friend filter labels at the top of the class.
     */
    public static void getFindFilterLabels(String accessToken, Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);
        paramMap = RequestBuilder.buildParams("POST", FIND_FILTER_LABELS_PATH, paramMap);

        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.getFilterLabels(paramMap).enqueue(callback);
    }

    /**
     * Posts the find filter labels under LABELS_KEY to UPDATE_FIND_FILTER_LABELS_PATH, mirroring
     * updateFriendFilterLabels.
     */
    public static void updateFindFilterLabels(String accessToken,
                                              String labels, Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> paramMap = CommonUtils.buildAnalyticsParams();
        paramMap.put(ACCESS_TOKEN_KEY, accessToken);
        paramMap.put(LABELS_KEY, labels);
        paramMap = RequestBuilder.buildParams("POST", UPDATE_FIND_FILTER_LABELS_PATH, paramMap);

        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        mainService.updateFilterLabels(paramMap).enqueue(callback);
    }
}
