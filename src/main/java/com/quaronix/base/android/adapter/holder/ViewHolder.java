package com.quaronix.base.android.adapter.holder;

/**
 * A list row whose binding step is bindData(position, item).
 */
public abstract class ViewHolder<T> extends ViewHolderBase<T> {

    public abstract void bindData(int position, T data);

    @Override
    public void showData(int position, T data) {
        bindData(position, data);
    }
}
