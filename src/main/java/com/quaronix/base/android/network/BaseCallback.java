/*
 * Base Retrofit callback that sorts each reply by HTTP status and by the body's code field, then
 * hands it to the subclass's onSuccess or onError. HTTP 200 replies go to a switch on the body
 * code. Other statuses and transport failures go through handleFailure, which checks connectivity
 * and cancellation, may record a NETWORK_ERROR detector and shows toasts. requestUrl and apiName
 * must be set before the call completes to appear in that record. Codes 10 and 11 hand control to
 * the application object and call neither onSuccess nor onError.
 */
package com.quaronix.base.android.network;

import android.content.Context;
import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.R;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.commonlib.util.ToastUtil;

import org.json.JSONException;

public abstract class BaseCallback<S extends BaseRetrofitModel> implements Callback<S> {

    public static final boolean SHOW_ERROR_TOAST = true;
    public static final boolean FORCE_SHOW_ERROR = false;
    /**
     * Defaults to true, and only the boolean constructor turns it off. It gates server-message
     * toasts, but not the offline toast or the code 10 and 11 toasts.
     */
    boolean showToast = SHOW_ERROR_TOAST;
    protected String requestUrl;
    protected String requestParam;

    private String apiName;

    private boolean cancelled = false;
    Context context;

    public BaseCallback() {
    }

    public BaseCallback(Context context){
        this.context = context;
    }

    public BaseCallback(boolean showToast) {
        this.showToast = showToast;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getRequestParam() {
        return requestParam;
    }

    /**
     * Used for HTTP 200 replies whose code is not 0, 10 or 11. It shows the server message when
     * present and allowed, records nothing, and always calls onError.
     */
    private void handleError(Throwable t, Response<S> response) {
        if (response != null && response.body() != null && !TextUtils.isEmpty(response.body().message)) { // 给出具体错误信息
            if (showToast) {
                ToastUtil.showToast(response.body().message);
            }
        }
        onError(t, response);
    }

    /**
     * When offline, the network toast is shown even if showToast is false, and nothing is
     * recorded. When call.isCanceled() returns true, the toast and the recording are skipped, but onError
     * still runs.
     */
    private void handleFailure(Call<S> call, Throwable t, Response<S> response) {
        // 没有网络
        if (!CommonUtils.isNetworkConnected(AppContext.getContext())) {
            ToastUtil.showToast(R.string.error_network_not_connect);
            onError(t, response);
        } else {
            if (call == null || !call.isCanceled()) {
                //针对错误code拿到返回信息
                if (response != null && response.body() != null && response.body().code != 0) {
                    String message = response.body().message;
                    recordNetworkError("NETWORK_ERROR", requestUrl, apiName, "errorCode:" + response.body().code + "   " + message);
                    if (showToast) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtil.showToast(message);
                        } else {
                            ToastUtil.showToast(R.string.error_view_network_error_click_to_refresh);
                        }
                    }
                } else if (showToast) {
                    ToastUtil.showToast(R.string.error_view_network_error_click_to_refresh);
                }
            }
            onError(t, response);
        }
    }


    // 拦截登录token
    @Override
    public void onResponse(Call<S> call, Response<S> response) {
        // Compares the raw HTTP status with 200 exactly, so other 2xx statuses take the failure
        // path.
        if (response.raw().code() == 200) { // http响应成功
            try {
                // A null body throws here and, like a JSONException from onSuccess, is caught
                // below and sent to onError.
                switch (response.body().code) { // 不同的错误码
                    case 0:
                        onSuccess(response);
                        break;
                    case 10: // token失效
                        AppContext.getApplicationLike().handleWrongAccessToken();
                        if (!TextUtils.isEmpty(response.body().message)) {
                            ToastUtil.showToast(response.body().message);
                        }
                        break;
                    case 11: //需要强制更新客户端
                        if (!TextUtils.isEmpty(response.body().message)) {
                            ToastUtil.showToast(response.body().message);
                        }
                        AppContext.getApplicationLike().handleForceUpdate();
                        break;
                    default:
                        handleError(new RuntimeException("service error,detail = " + response.raw().toString()), response);
                        break;
                }


            } catch (Exception e) {
                // Also catches exceptions thrown inside the subclass's onSuccess, so onError can
                // follow an onSuccess that only partly ran.
                e.printStackTrace();
                onError(e, response);
            }
        } else { //http请求失败
            RuntimeException exception = new RuntimeException("response error,detailWindb = " + response.raw().toString());
            handleFailure(call, exception, response);
        }
    }

    @Override
    public void onFailure(Call<S> call, Throwable t) {
        // Transport failures carry no response, so handleFailure never records them and the
        // subclass sees a null response in onError.
        handleFailure(call, t, null);
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setRequestParam(String requestParam) {
        this.requestParam = requestParam;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    /**
     * 后台请求错误
     */
    private void recordNetworkError(String type, String url, String request, String error) {
        // Each empty argument is skipped, leaving that detector field unset. The request argument
        // holds apiName as passed from handleFailure.
        DetectorInfoManager store = DetectorInfoManager.getInstance(AppContext.getContext());

        DetectorInfo detector = store.createWithType(type);

        if (!TextUtils.isEmpty(url)) {
            detector.setStrValue1(url);
        }

        if (!TextUtils.isEmpty(request)) {
            detector.setStrValue2(request);
        }

        if (!TextUtils.isEmpty(error)) {
            detector.setStrValue3(error);
        }

        store.saveSafely(detector);
    }

    /**
     * Runs only for HTTP 200 with body code 0. A JSONException it throws reaches onError through
     * the catch in onResponse.
     */
    public abstract void onSuccess(Response<S> response) throws JSONException;

    public abstract void onError(Throwable t, Response<S> response);

}
