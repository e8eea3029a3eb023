/*
 * Shows a fixed empty-state row for beans of type emptyData.
 */
package com.quaronix.project.atlas.adapter;

import android.view.View;

import com.quaronix.base.android.etherui.loadinglayout.ComLoadingLayout;
import com.quaronix.project.R;
import com.quaronix.project.atlas.model.AtlasBaseBean;

public class AtlasEmptyDataViewHolder extends BaseViewHolder {
    private ComLoadingLayout loadingLayout;

    public AtlasEmptyDataViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View itemView) {
        loadingLayout = (ComLoadingLayout) itemView.findViewById(R.id.empty_layout);
        // The empty state is switched on once here and bind leaves it untouched, so the row never
        // depends on its bean.
        loadingLayout.showEmpty();
    }

    @Override
    public void bind(AtlasBaseBean data, int position) {

    }
}
