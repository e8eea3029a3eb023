/*
 * Receives DataHelper's results: the raw response, parsed lists for refresh or load-more, and a
 * signal for empty or failed replies.
 */
package com.quaronix.commonlib.base;

import retrofit2.Response;

import com.quaronix.base.android.model.BaseRetrofitModel;

import org.json.JSONException;

public interface DataCallback<T> {
    void onResponse(Response<BaseRetrofitModel<Object>> response) throws JSONException;
    void onRefresh(Response<BaseRetrofitModel<Object>> response, T t) throws JSONException;
    void onLoadMore(Response<BaseRetrofitModel<Object>> response, T t);
    void onEmpty();
}
