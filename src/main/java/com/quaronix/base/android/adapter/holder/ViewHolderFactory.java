package com.quaronix.base.android.adapter.holder;

/**
 * A ViewHolderCreator that may be written with create() instead of createViewHolder().
 */
public interface ViewHolderFactory<T> extends ViewHolderCreator<T> {

    @Override
    default ViewHolderBase<T> createViewHolder() {
        return create();
    }

    default ViewHolderBase<T> create() {
        return createViewHolder();
    }
}
