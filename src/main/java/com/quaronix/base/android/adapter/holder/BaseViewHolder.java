package com.quaronix.base.android.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A row holder. Built around an existing view (View, Context), it is bound with bind(item,
 * position); built empty, a list adapter asks it for its view and binds it with showData. Rows
 * implement the binding step under the name they use (bind, bindData or bindItem, or
 * bindData/bindView with the position first); the others stay empty.
 */
public abstract class BaseViewHolder<T> extends ViewHolderBase<T> {

    protected View itemView;
    protected Context mContext;

    public BaseViewHolder() {
    }

    public BaseViewHolder(View itemView, Context context) {
        this.itemView = itemView;
        this.mContext = context;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return itemView;
    }

    @Override
    public void showData(int position, T data) {
        bindData(position, data);
        bindView(position, data);
    }

    public void bindData(int position, T data) {
    }

    public void bindView(int position, T data) {
    }

    public void bind(T data, int position) {
        bindData(data, position);
        bindItem(data, position);
    }

    public void bindData(T data, int position) {
    }

    public void bindItem(T data, int position) {
    }

    public void setPosition(int position) {
    }

    public boolean isSelectable() {
        return true;
    }
}
