/*
 * Base for search-result row holders; the adapter passes bind the whole result list plus a
 * position, and each subclass reads its item.
 */
package com.quaronix.app.android.search.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quaronix.base.android.model.SearchResultInfo;

import java.util.List;

public abstract class BaseSearchProjectViewHolder extends RecyclerView.ViewHolder {

    public BaseSearchProjectViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * 绑定数据
     */
    public abstract void bind(List<SearchResultInfo> data, int position);
}
