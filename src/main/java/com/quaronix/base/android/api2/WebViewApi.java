/*
 * Sends webview-related POST requests through the mainService shared with the other BaseApi
 * classes. fetchSimples calls a fixed path, while postWebViewRequest takes both the path and the
 * extra parameters from a JSON object. The dynamic path is used only when isApiPath finds no
 * colon, backslash or leading double slash. mergeParams then lays the decoded Params JSON over the
 * analytics map and the current user's token.
 */
package com.quaronix.base.android.api2;

import android.text.TextUtils;
import android.util.Log;

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.api.ApiService;
import com.quaronix.base.android.network.RetrofitClient;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.RequestBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class WebViewApi extends BaseApi{
    public static final String SIMPLES_PATH = "s/webview/getSimples";

    protected static final String ACCESS_TOKEN_KEY = "access_token";
    /**
     * Keys read from the incoming JSON. JSONObject lookups are case-sensitive, so lower-case url
     * or params entries are ignored.
     */
    private static final String URL_KEY = "Url";
    private static final String PARAMS_KEY = "Params";

    /**
     * 获取简化版页面
     */
    public static void fetchSimples(final String token, final Callback<BaseRetrofitModel<Object>> callback) {
        Map<String, Object> params = CommonUtils.buildAnalyticsParams();
        params.put(ACCESS_TOKEN_KEY, token);

        Map<String,Object> request = RequestBuilder.buildRequest("POST", SIMPLES_PATH, params);
        if (mainService == null) {
            mainService = RetrofitClient.createService(ApiService.class);
        }
        Call<BaseRetrofitModel<Object>> call = mainService.getSimples(request);
        call.enqueue(callback);
    }

    /**
     * optString returns an empty string for a missing Url, so a missing, empty or rejected path
     * ends the method with no request and no callback. Any exception thrown inside, for example
     * from a null data, ends it the same way.
     */
    public static void postWebViewRequest(JSONObject data, final Callback<BaseRetrofitModel<Object>> callback) {
        try {
            String url = data.optString(URL_KEY);
            if(!TextUtils.isEmpty(url) && isApiPath(url)) {
                Map<String, Object> params = CommonUtils.buildAnalyticsParams();
                // The token comes from the application object rather than an argument, and it is
                // put before merging, so a Params entry named access_token replaces it.
                params.put(ACCESS_TOKEN_KEY, AppContext.getApplicationLike().getUserToken());
                String paramsString =  data.optString(PARAMS_KEY);
                if(!TextUtils.isEmpty(paramsString)) {
                    mergeParams(params, paramsString);
                }
                Map<String, Object> request = RequestBuilder.buildRequest("POST", url, params);
                if (mainService == null) {
                    mainService = RetrofitClient.createService(ApiService.class);
                }
                // The same url string serves as the path given to RequestBuilder and as the
                // dynamic path passed to getByPath.
                Call<BaseRetrofitModel<Object>> call = mainService.getByPath(url, request);
                call.enqueue(callback);
            }
        }catch(Exception e) {
        }
    }

    private static boolean isApiPath(String url) {
        String path = url.trim();
        return path.indexOf(':') < 0 && path.indexOf('\\') < 0 && !path.startsWith("//");
    }

    /**
     * Parses jsonParam into a HashMap and copies every entry into reqParams, replacing equal keys.
     * A null parse result adds nothing, and a parse error is logged under the tag parserData
     * before any entry is copied.
     */
    private static void mergeParams(Map<String, Object> reqParams, String jsonParam) {
        if(reqParams != null) {
            try {
                HashMap<String, Object> param = new HashMap<String, Object>();
                param = JsonUtils.fromExposedJson(param.getClass(), jsonParam.toString());
                if (param != null) {
                    for (String key : param.keySet()) {
                        reqParams.put(key, param.get(key));
                    }
                }
            } catch (Exception e) {
                Log.i("parserData", e.toString());
            }
        }
    }

}
