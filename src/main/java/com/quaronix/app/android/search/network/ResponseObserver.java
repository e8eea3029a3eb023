/*
 * Base RxJava observer for search API calls that return BaseRetrofitModel. It turns each response
 * into an onSuccess or onFailure call for a subclass. onNext dispatches on the body's code: 0 is
 * success, 10 and 11 go to app-wide token and forced-update handling, and any other code goes to
 * showError. Transport errors arrive in onError with the HTTP code and message when available.
 * Both paths show a toast, and showError also records a NETWORK_ERROR statistic using sourcePage
 * and sourceId, which the setters must fill before subscribing.
 */
package com.quaronix.app.android.search.network;

import android.text.TextUtils;

import com.quaronix.app.android.R;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.commonlib.util.ToastUtil;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class ResponseObserver<T> implements Observer<BaseRetrofitModel<T>> {
    protected String sourceName;
    protected String sourcePage;
    private String sourceId;

    private boolean loaded = false;

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BaseRetrofitModel<T> response) {
        handleResponse(response);
    }

    @Override
    public void onError(Throwable t) {
        // A non-HTTP failure, such as a timeout, keeps code -1 and an empty message, which leads
        // to the generic network toast.
        int errorCode = -1;
        String errorMessage = "";

        if (t instanceof HttpException) {
            HttpException ex = (HttpException)t;
            errorCode = ex.code();
            errorMessage = ex.getMessage();
        }
        //报错中网络相关问题
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtil.showToast(errorMessage);
        } else {
            ToastUtil.showToast(R.string.error_view_network_error_click_to_refresh);
        }
        // onFailure runs after the toast for every transport error, so subclasses should not show
        // a second message.
        onFailure(t, errorCode, errorMessage);
    }

    @Override
    public void onComplete() {

    }

    /**
     * Any exception thrown while dispatching, including one from a subclass's onSuccess, is caught
     * and printed here. It never reaches onError.
     */
    public void handleResponse(BaseRetrofitModel<T> model){
        try {
            int code = model.getCode();
            switch (code) {
                case 0://成功
                    onSuccess(model);
                    break;
                // Codes 10 and 11 hand control to the application object and call neither
                // onSuccess nor onFailure; a message is shown only when the server sends one.
                case 10://accesstoken失效
                    AppContext.getApplicationLike().handleWrongAccessToken();
                    if (!TextUtils.isEmpty(model.getMessage())) {
                        ToastUtil.showToast(model.getMessage());
                    }
                    break;
                case 11://强制更新
                    AppContext.getApplicationLike().handleForceUpdate();
                    if (!TextUtils.isEmpty(model.getMessage())) {
                        ToastUtil.showToast(model.getMessage());
                    }
                    break;
                default:
                    //后台返回数据问题
                    showError(new RuntimeException("response error,detail = " + model.toString()), model);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showError(Throwable error, BaseRetrofitModel<T> model) {
        //报错中网络相关问题
        if (!CommonUtils.isNetworkConnected(AppContext.getContext())) {
            ToastUtil.showToast(R.string.error_network_not_connect);
        } else {
            if (model != null && model.getCode() != 0){
                String message = model.getMessage();
                // Reports only non-zero codes, with a detail such as "errorCode:5   " followed by
                // the server message.
                reportDetector("NETWORK_ERROR", sourcePage, sourceId, "errorCode:" + model.getCode() + "   " + message);
                if (!TextUtils.isEmpty(message)) {
                    ToastUtil.showToast(message);
                } else {
                    ToastUtil.showToast(R.string.error_view_network_error_click_to_refresh);
                }
            } else {
                ToastUtil.showToast(R.string.error_view_network_error_click_to_refresh);
            }
            onFailure(error, model.getCode(), model.getMessage());
        }
    }

    /**
     * Empty page, ID or detail values are skipped, so the stored statistic holds only the fields
     * that were provided.
     */
    private void reportDetector(String type, String sourcePage, String sourceId, String errorDetail) {
        DetectorInfoManager detectorInfoManager = DetectorInfoManager.getInstance(AppContext.getContext());
        DetectorInfo detectInfo = detectorInfoManager.createWithType(type);
        if (!TextUtils.isEmpty(sourcePage)) {
            detectInfo.setStrValue1(sourcePage);
        }
        if (!TextUtils.isEmpty(sourceId)) {
            detectInfo.setStrValue2(sourceId);
        }
        if (!TextUtils.isEmpty(errorDetail)) {
            detectInfo.setStrValue3(errorDetail);
        }
        detectorInfoManager.saveSafely(detectInfo);
    }

    /**
     * These setters must be called before the observer receives a result, because showError reads
     * the fields when it reports.
     */
    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * 逻辑处理成功
     */
    public abstract void onSuccess(BaseRetrofitModel<T> response);

    /**
     * 逻辑处理失败
     */
    public abstract void onFailure(Throwable error, int errorCode, String errorMessage);

}
