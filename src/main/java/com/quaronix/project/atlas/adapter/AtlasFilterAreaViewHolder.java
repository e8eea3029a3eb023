/*
 * Draws the filter bar row of the Atlas list and reports taps on it. Its text, count and icon are
 * set by bindFilterContent, which AtlasAdapter.updateFilterArea calls outside the normal bind;
 * bind itself changes nothing.
 */
package com.quaronix.project.atlas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.project.R;
import com.quaronix.project.atlas.model.AtlasAllProjectsBean;
import com.quaronix.project.atlas.model.AtlasBaseBean;

public class AtlasFilterAreaViewHolder extends BaseViewHolder implements View.OnClickListener {

    private RelativeLayout filterLayout;
    private LinearLayout clickView;
    private ImageView iconView;
    private TextView contentView;
    private TextView countView;

    private Context context;

    private OnFilterAreaClickListener listener;

    public AtlasFilterAreaViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void initViews(View itemView) {

        filterLayout = (RelativeLayout) itemView.findViewById(R.id.rl_filter);
        contentView = (TextView) itemView.findViewById(R.id.tv_filter_content);
        clickView = (LinearLayout) itemView.findViewById(R.id.ll_filter);
        iconView = (ImageView) itemView.findViewById(R.id.iv_filter_icon);
        countView = (TextView) itemView.findViewById(R.id.tv_count);
        // Only the inner ll_filter view is clickable, and onClick checks for that id.
        clickView.setOnClickListener(this);
    }

    @Override
    public void bind(AtlasBaseBean data, int position) {

        if (data instanceof AtlasAllProjectsBean) {
            AtlasAllProjectsBean dataBean = (AtlasAllProjectsBean) data;
        }


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_filter) {
            if (listener != null) {
                // The listener receives the outer rl_filter layout rather than the tapped view.
                listener.onFilterAreaClick(filterLayout);
            }
        }
    }

    public void setListener(OnFilterAreaClickListener listener) {
        this.listener = listener;
    }

    public interface OnFilterAreaClickListener {
        void onFilterAreaClick(View v);
    }

    /**
     * A count of 0 hides the badge and shows the icon instead; a count of 3 shows the badge
     * reading "3" and hides the icon. The badge text is set even while it is hidden.
     */
    public void bindFilterContent(String resultDesc, int filterNumber) {
        contentView.setText(resultDesc);

        countView.setVisibility(filterNumber == 0 ? View.GONE : View.VISIBLE);
        countView.setText(String.valueOf(filterNumber));
        iconView.setVisibility(filterNumber == 0 ? View.VISIBLE : View.GONE);
    }
}
