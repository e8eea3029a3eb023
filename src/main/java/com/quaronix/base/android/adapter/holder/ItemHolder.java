package com.quaronix.base.android.adapter.holder;

/**
 * A list row made by an ItemHolderCreator: a ViewHolder.
 */
public abstract class ItemHolder<T> extends ViewHolder<T> {
}
