package com.quaronix.base.android.adapter.holder;

/**
 * Makes a new row holder for a list adapter.
 */
public interface ViewHolderCreator<T> {
    ViewHolderBase<T> createViewHolder();
}
