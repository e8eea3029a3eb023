/*
 * Shows a bean's field-type title in a single text view.
 */
package com.quaronix.project.atlas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quaronix.project.R;
import com.quaronix.project.atlas.model.AtlasAllProjectsBean;
import com.quaronix.project.atlas.model.AtlasBaseBean;
import com.quaronix.project.atlas.model.AtlasMapBean;

public class AtlasFieldTypeViewHolder extends BaseViewHolder {
    private TextView titleView; // 大标题显示

    private Context context;

    public AtlasFieldTypeViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void initViews(View itemView) {

        titleView = (TextView) itemView.findViewById(R.id.tv_field_name);


    }

    @Override
    public void bind(AtlasBaseBean data, int position) {
        // Only AtlasAllProjectsBean and AtlasMapBean supply a field type; for any other bean the
        // title keeps whatever text the recycled view last showed.
        if (data instanceof AtlasAllProjectsBean) {
            AtlasAllProjectsBean dataBean = (AtlasAllProjectsBean) data;
            titleView.setText(dataBean.getFieldType().getTitle());
        } else if (data instanceof AtlasMapBean) {
            AtlasMapBean dataBean = (AtlasMapBean) data;
            titleView.setText(dataBean.getFieldType().getTitle());
        }


    }
}
