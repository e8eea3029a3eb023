/*
 * Lets a holder factory implement createHolder; createViewHolder forwards to it.
 */
package com.quaronix.base.android.adapter.holder;

/**
 * A ViewHolderCreator that makes ItemHolders.
 */
public interface ItemHolderCreator<T> extends ViewHolderCreator<T> {

    ItemHolder<T> createHolder();

    @Override
    default ViewHolderBase<T> createViewHolder() {
        return createHolder();
    }
}
