package com.quaronix.app.android.adapter;

/**
 * Supplies the view holder used for items of the given data type.
 */
public interface ItemSource<ItemDataType> {
    /**
     * Returns a holder typed to ItemDataType, so bound items need no cast.
     */
    ItemViewHolder<ItemDataType> createHolder();
}
