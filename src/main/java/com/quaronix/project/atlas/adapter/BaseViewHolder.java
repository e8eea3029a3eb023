/*
 * Row holder contract: the constructor calls initViews before any subclass constructor body runs,
 * and bind later fills the row from an item.
 */
package com.quaronix.project.atlas.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quaronix.project.atlas.model.AtlasBaseBean;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    public abstract void initViews(View itemView);

    public abstract void bind(AtlasBaseBean atlasBaseBean, int pos);
}
