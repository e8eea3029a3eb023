/*
 * Base holder that binds its views once, from the constructor, then receives each item through
 * bindData; the adapter sets delegate.
 */
package com.quaronix.commonlib.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class EtherBaseViewHolder extends RecyclerView.ViewHolder {

    public ContextHolder delegate;

    public EtherBaseViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    // 初始化各种View
    public abstract void bindViews(View view);

    public abstract void bindData(BaseItem baseItem, int position);
}
