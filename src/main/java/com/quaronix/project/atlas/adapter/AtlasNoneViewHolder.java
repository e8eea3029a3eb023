/*
 * Holds a list row that shows no data: initViews and bind both do nothing, so the row displays
 * only its inflated layout.
 */
package com.quaronix.project.atlas.adapter;

import android.view.View;

import com.quaronix.project.atlas.model.AtlasBaseBean;

/**
 * 图谱---列表---空项
 */

public class AtlasNoneViewHolder extends BaseViewHolder{


    public AtlasNoneViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void bind(AtlasBaseBean baseBean, int position) {

    }
}
