package com.quaronix.commonlib.base;

import b.l;

import com.quaronix.base.android.model.BaseRetrofitModel;

import org.json.JSONException;

/**
 * DataHelper passes a List of ListItemModel as T. onEmpty replaces the data calls when there is no
 * data or an error occurs.
 */
public interface DataCallback<T> {
    void onResponse(l<BaseRetrofitModel<Object>> response) throws JSONException;
    void onRefresh(l<BaseRetrofitModel<Object>> response, T t) throws JSONException;
    void onLoadMore(l<BaseRetrofitModel<Object>> response, T t);
    void onEmpty();
}
