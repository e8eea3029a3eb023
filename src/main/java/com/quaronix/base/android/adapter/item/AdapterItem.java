package com.quaronix.base.android.adapter.item;

import com.quaronix.base.android.adapter.holder.ViewHolder;

/**
 * A grid cell of a CommonAdapter: makes its view and binds an item to it.
 */
public abstract class AdapterItem<T> extends ViewHolder<T> {
}
