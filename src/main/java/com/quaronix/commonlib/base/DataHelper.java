/*
 * Sends paged or suffixed POST requests through a Retrofit ApiService and turns the server's
 * "flow" payload into ListItemModel lists. Each request merges analytics parameters, the caller's
 * params and the user token, then encodes them with RequestBuilder against the final path. On a
 * reply, the BaseCallback built in requestPage hides the loading view and hands the response to
 * dispatchResult, which parses it through parseFlow and the type-to-class maps before forwarding
 * to an optional extra callback. Callers set callback, register model classes and set url and
 * params before requesting, since parsing and dispatch read that shared state.
 */
package com.quaronix.commonlib.base;

import android.content.Context;
import android.text.TextUtils;

import retrofit2.Response;

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.api.ApiService;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.network.RetrofitClient;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.LogUtils;
import com.quaronix.base.android.utils.RequestBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 数据请求、解析、分发帮助类
 */
public class DataHelper {
    /**
     * 调试时的Tag
     */
    private static final String TAG = "EtherBaseDataHelper";

    /**
     * 上下文对象
     */
    public Context context;

    /**
     * 数据回调
     */
    public DataCallback callback;

    /**
     * 加载时需要显示的视图
     */
    public LoadingView loadingView;
    /**
     * 接口返回数据时的flow字段
     */
    private static final String FLOW_KEY = "flow";
    /**
     * flow字段中的type字段
     */
    private static final String TYPE_KEY  = "type";
    /**
     * flow字段中的data字段
     */
    private static final String DATA_KEY = "data";
    /**
     * 请求中的token
     */
    private static final String TOKEN_KEY = "access_token";

    /**
     * 单一数据类型解析表
     */
    private Map<String, Class<? extends ListItemModel>> modelClasses = new HashMap<String, Class<? extends ListItemModel>>();
    /**
     * 数组数据类型解析表
     */
    private Map<String, Class<? extends ListItemModel[]>> listModelClasses = new HashMap<String, Class<? extends ListItemModel[]>>();

    /**
     * 请求的接口地址
     */
    private String baseUrl = "";
    /**
     * 请求的参数
     */
    private Map<String, Object> params = new HashMap<String, Object>();
    /**
     * 请求中的翻页标记
     */
    public int pageIndex = 0;

    /**
     * 起始页数
     */
    public int startPage = 0;

    /**
     * 是否通过路径翻页
     */
    public boolean pathPaging = true;

    public void setStartPage(int startPage) {
        // Only read when a refresh resets pageIndex, so a new start page takes effect at the next
        // refresh, not during a load-more sequence already running.
        this.startPage = startPage;
    }

    public void setUrlAndParams(String url, Map params) {
        this.baseUrl = url;
        // The map is stored as given, not copied, so later changes by the caller show up in the
        // next request; null is allowed because the request methods check for it.
        this.params = params;
    }

    public void setPathPaging(boolean pathPaging) {
        // With false, requestPage sends no page number, so paging then has to travel inside
        // params.
        this.pathPaging = pathPaging;
    }

    public void registerModel(String type, Class<? extends ListItemModel> clazz) {
        // A type with no class here is dropped by parseFlow when its data is a single object;
        // registering the same type again replaces the class.
        modelClasses.put(type, clazz);
    }

    public void registerModelList(String type, Class<? extends ListItemModel[]> clazz) {
        // The class must be an array type, because parseModelList deserializes straight into
        // ListItemModel[] and uses this map only for JSON array data.
        listModelClasses.put(type, clazz);
    }

    /**
     * 分发服务器异步回调的数据
     *
     * @param isRefresh 如果刷新列表则为true，否则为false
     * @param response 服务器异步返回的结果封装对象
     */
    public void dispatchResult(boolean isRefresh, Response<BaseRetrofitModel<Object>> response) throws JSONException {
        // A missing response, body or data field counts as empty; a body whose flow has no usable
        // entries still goes to onRefresh or onLoadMore with an empty list, not to onEmpty.
        if (response != null && response.body() != null && response.body().data != null) {
            //处理服务器数据流
            List<ListItemModel> models = parseFlow(JsonUtils.toExposedJson(response.body().data));
            if (callback != null) {
                // onResponse runs before the list callback, so it sees the raw response first; a
                // JSONException from it skips the list callback and propagates to requestPage's
                // onSuccess.
                callback.onResponse(response);
                if (isRefresh) {
                    callback.onRefresh(response, models);
                } else {
                    callback.onLoadMore(response, models);
                }
            }
        } else {
            if (callback != null) {
                callback.onEmpty();
            }
        }
    }

    public void dispatchSuccess(Response<BaseRetrofitModel<Object>> response) throws JSONException {
        // Same checks as dispatchResult, but the parsed list always goes to onRefresh and
        // onResponse is not called.
        if (response != null && response.body() != null && response.body().data != null) {
            //处理服务器数据流
            List<ListItemModel> models = parseFlow(JsonUtils.toExposedJson(response.body().data));
            if (callback != null) {
                callback.onRefresh(response, models);
            }
        } else {
            if (callback != null) {
                callback.onEmpty();
            }
        }
    }

    public void dispatchError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
        // Both the throwable and the response are ignored; any failure reaches DataCallback only
        // as onEmpty.
        if (callback != null) {
            callback.onEmpty();
        }
    }

    /**
     * Parse Flow json data to item models
     * flow数据类型如下
     * "flow": [{"type": "topicTitle", "data": {"count": 99}},
     *          {"type": "topic", "data": [{"name": "a", "id": "b", "desc": "c", "face": "d"}, {"name": "e", "id": "f", "desc": "g", "face": "h"}]}
     *         ]
     *
     * @param json 一次解析的json数据，有可能包含多个type和data。每一个data可以是单个对象也可以是对象数组
     */
    public List<ListItemModel> parseFlow(String json) {
        // The list is returned even when parsing fails partway, so entries parsed before a
        // JSONException are kept and later ones are lost.
        List<ListItemModel> models = new ArrayList<ListItemModel>();
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray flows = obj.optJSONArray(FLOW_KEY);
            if (flows != null && flows.length() > 0) {
                for (int i = 0; i < flows.length(); i++) {
                    JSONObject item = flows.getJSONObject(i);
                    String type = item.optString(TYPE_KEY);
                    // optString turns a nested object or array back into JSON text, which is read
                    // again below; a missing data field becomes an empty string and the entry is
                    // skipped.
                    String data = item.optString(DATA_KEY);
                    if (TextUtils.isEmpty(data)) {
                        continue;
                    }

                    //通过nextValue方法，我们就可以读取json字段的值，再根据首字母'{'或'['来判断该值是JSONObject还是JSONArray
                    Object jsonValue = new JSONTokener(data).nextValue();
                    // Values that are neither object nor array, such as a bare number, match no
                    // branch and are skipped.
                    if (jsonValue instanceof JSONObject) {
                        //解析json对象
                        ListItemModel model = parseModel(type, data);
                        if (model != null) {
                            models.add(model);
                        }
                    } else if (jsonValue instanceof JSONArray) {
                        //解析json数组
                        List<ListItemModel> modelList = parseModelList(type, data);
                        if (modelList != null) {
                            //这里需要特别处理一下，加上一层父对象，子对象是原来的数组
                            ListItemModel parent = new EthBaseModel();
                            parent.modelType = type;
                            parent.modelData = modelList;
                            models.add(parent);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            LogUtils.error(TAG, "parserDataWithOutCallback error", e);
        }
        return models;
    }


    /**
     * 统一反序列化决策方法，单个对象
     *
     * @param modelType 数据类型
     * @param json 数据
     * @return 反序列化后的对象，返回为ListItemModel子类的Object
     */
    private ListItemModel parseModel(String modelType, String json) {
        ListItemModel model = null;
        try {
            Class<? extends ListItemModel> clazz = modelClasses.get(modelType);
            if (clazz != null) {
                // Any exception, from deserialization or from a null result reaching the next
                // line, is logged and yields null, which parseFlow skips.
                model = JsonUtils.fromExposedJson(clazz, json);
                model.modelType = modelType;
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "getModelByType error", e);
        }
        return model;
    }


    /**
     * 统一反序列化决策方法，对象数组
     *
     * @param modelType 数据类型
     * @param json 数据
     * @return 反序列化后的对象，返回为ListItemModel子类对象的数组
     */
    public List<ListItemModel> parseModelList(String modelType, String json) {
        List<ListItemModel> models = null;
        try {
            // Only the array-class map is consulted, so a type registered through registerModel
            // alone returns null here.
            Class<? extends ListItemModel[]> clazz = listModelClasses.get(modelType);
            if (clazz != null) {
                ListItemModel[] items = JsonUtils.fromExposedJson(clazz, json);
                // Arrays.asList returns a fixed-size list backed by the array, so adding or
                // removing items throws UnsupportedOperationException.
                models = Arrays.asList(items);
                if (models != null) {
                    for (ListItemModel model : models) {
                        // Each element gets the flow type, so items inside the wrapper carry the
                        // same modelType as their parent.
                        model.modelType = modelType;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "getModelListByType error", e);
        }
        return models;
    }

    /**
     * Sets the url and params, then loads the first page (from startPage).
     */
    public void requestData(String url, Map params) {
        // Replaces url and params, then loads from startPage with no extra callback.
        setUrlAndParams(url, params);
        requestPage(true, null);
    }

    /**
     * 加载一页数据
     *
     * @param refresh 是否刷新
     */
    public void loadPage(boolean refresh) {
        requestPage(refresh, null);
    }

    /**
     * 加载一页数据
     *
     * @param isRefresh 是否刷新
     */
    public void requestPage(final boolean isRefresh, final BaseCallback<BaseRetrofitModel<Object>> requestCallback) {
        // The loading view is shown only in LOADING_DIALOG mode but hidden in both reply paths
        // whatever the mode.
        if (loadingView != null && loadingView.getLoadingMode() == LoadingUIMode.LOADING_DIALOG) {
            loadingView.showLoading();
        }
        Map analyticsParams = CommonUtils.buildAnalyticsParams();
        if (params != null) {
            analyticsParams.putAll(params);
        }
        // Put last, so the user token overrides any access_token already present in params or the
        // analytics map.
        analyticsParams.put(TOKEN_KEY, AppContext.getApplicationLike().getUserToken());
        if (isRefresh) {
            // Example: with startPage 1, a refresh sets pageIndex to 1 and two following
            // load-mores send 2 and then 3. The index moves before the request is sent, and
            // onError leaves it as it is.
            pageIndex = startPage;
        } else {
            pageIndex++;
        }
        ApiService apiService = RetrofitClient.createService(ApiService.class);
        retrofit2.Call<BaseRetrofitModel<Object>> call;
        if (pathPaging) {
            // RequestBuilder receives the full path including the page, for example baseUrl "list"
            // with page 3 gives "list/3", while the page also goes to the API as its own argument.
            Map<String, Object> encodedParams = RequestBuilder.build("POST", baseUrl + "/" + pageIndex, analyticsParams);
            call = apiService.getByPathAndPage(baseUrl, String.valueOf(pageIndex), encodedParams);
        } else {
            Map<String, Object> encodedParams = RequestBuilder.build("POST", baseUrl, analyticsParams);
            call = apiService.getByPath(baseUrl, encodedParams);
        }
        call.enqueue(new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) throws JSONException {
                if (loadingView != null) {
                    loadingView.hideLoading();
                }
                // DataCallback is served before requestCallback; if dispatchResult throws,
                // requestCallback.onSuccess is skipped.
                dispatchResult(isRefresh, response);
                if (requestCallback != null) {
                    requestCallback.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
                if (loadingView != null) {
                    loadingView.hideLoading();
                }
                // DataCallback gets onEmpty first, then requestCallback receives the original
                // throwable and response.
                dispatchError(t, response);
                if (requestCallback != null) {
                    requestCallback.onError(t, response);
                }
            }
        });
    }

    /**
     * Sends one request to baseUrl plus an optional suffix without touching pageIndex; the
     * response goes only to requestCallback, so DataCallback is not called and this class does not
     * hide the loading view it shows here.
     */
    public void requestWithSuffix(final String suffix, final BaseCallback<BaseRetrofitModel<Object>> requestCallback) {
        if (loadingView != null && loadingView.getLoadingMode() == LoadingUIMode.LOADING_DIALOG) {
            loadingView.showLoading();
        }
        Map analyticsParams = CommonUtils.buildAnalyticsParams();
        if (params != null) {
            analyticsParams.putAll(params);
        }
        analyticsParams.put(TOKEN_KEY, AppContext.getApplicationLike().getUserToken());
        ApiService apiService = RetrofitClient.createService(ApiService.class);
        retrofit2.Call<BaseRetrofitModel<Object>> call;
        // A null or empty suffix sends to baseUrl alone through getPathRaw.
        if (!TextUtils.isEmpty(suffix)) {
            Map<String, Object> encodedParams = RequestBuilder.build("POST", baseUrl + "/" + suffix, analyticsParams);
            call = apiService.getByPathAndInfo(baseUrl, suffix, encodedParams);
        } else {
            Map<String, Object> encodedParams = RequestBuilder.build("POST", baseUrl, analyticsParams);
            call = apiService.getPathRaw(baseUrl, encodedParams);
        }
        call.enqueue(requestCallback);
    }
}
