/*
 * Base for a list item with a type code, a view holder factory, bound data and an empty release
 * hook.
 */
package com.quaronix.commonlib.base;

import android.view.ViewGroup;

public abstract class BaseItem<T> {
    public ContextHolder delegate;
    public int viewType = -1;
    public T mData;

    public abstract int getItemType();

    public abstract EtherBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType);

    public void initBusinessData(T t) {
        mData = t;
    }

    public void releaseResource() {
    }

}
