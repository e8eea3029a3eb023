/*
 * Shows a single text row and reports taps on it to an OnFindAllClickListener.
 */
package com.quaronix.project.atlas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quaronix.project.R;
import com.quaronix.project.atlas.model.AtlasAllProjectsBean;
import com.quaronix.project.atlas.model.AtlasBaseBean;

public class AtlasFindAllViewHolder extends BaseViewHolder implements View.OnClickListener {

    private TextView findAllView;
    private Context context;
    private OnFindAllClickListener listener;

    public AtlasFindAllViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void initViews(View itemView) {

        findAllView = (TextView) itemView.findViewById(R.id.tv_findall);
        findAllView.setOnClickListener(this);
    }

    @Override
    public void bind(AtlasBaseBean data, int position) {

        // The text comes from the bean's findAll description only when the bean is an
        // AtlasAllProjectsBean; other beans leave the text unchanged.
        if (data instanceof AtlasAllProjectsBean) {
            AtlasAllProjectsBean dataBean = (AtlasAllProjectsBean) data;
            findAllView.setText(dataBean.getFindAll().getDesc());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_findall) {
            if (listener != null) {
                // The listener receives the tapped text view itself; AtlasAdapter sets the
                // listener when it creates this holder.
                listener.onFindAllClick(v);
            }
        }
    }

    public interface OnFindAllClickListener {
        void onFindAllClick(View v);
    }

    public void setListener(OnFindAllClickListener listener) {
        this.listener = listener;
    }
}
