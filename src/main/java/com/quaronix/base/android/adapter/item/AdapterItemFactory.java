/*
 * Lets a cell factory implement create; createViewHolder forwards to it, which is how a
 * CommonAdapter gets its cells.
 */
package com.quaronix.base.android.adapter.item;

import com.quaronix.base.android.adapter.holder.ViewHolderBase;
import com.quaronix.base.android.adapter.holder.ViewHolderCreator;

/**
 * Makes the cells of a CommonAdapter.
 */
public interface AdapterItemFactory<T> extends ViewHolderCreator<T> {

    AdapterItem<T> create();

    @Override
    default ViewHolderBase<T> createViewHolder() {
        return create();
    }
}
