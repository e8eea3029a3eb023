package com.quaronix.app.android.search.adapter.holder;

import android.content.Context;
import android.view.View;

import com.quaronix.base.android.model.SearchResultInfo;

/**
 * A row of the mixed search result list (SearchResultAdapter2), kept in its view's tag.
 */
public abstract class BaseSearchViewHolder {

    protected final View itemView;
    protected final Context context;

    public BaseSearchViewHolder(View itemView, Context context) {
        this.itemView = itemView;
        this.context = context;
    }

    public abstract void bindData(SearchResultInfo info, int position);
}
