/*
 * Draws the Atlas page header: a title, a summary line built from two counts, and a follow control
 * that shows either an add button or a followed status. bind sets these from the bean's header
 * data. setFollowState, reached through AtlasAdapter.updateHeaderFollowState, switches the control
 * after a follow request and shows a toast.
 */
package com.quaronix.project.atlas.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronix.commonlib.util.ToastUtil;
import com.quaronix.project.R;
import com.quaronix.project.atlas.model.AtlasBaseBean;

public class AtlasHeaderViewHolder extends BaseViewHolder implements View.OnClickListener {

    private OnHeaderActionListener listener;

    private TextView titleView;
    private TextView abstractView;
    private LinearLayout addStarLayout;
    private TextView starStatusView;
    private Context context;

    public AtlasHeaderViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void initViews(View itemView) {

        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        addStarLayout = (LinearLayout) itemView.findViewById(R.id.ll_addstar);
        starStatusView = (TextView) itemView.findViewById(R.id.tv_star_status);
        abstractView = (TextView) itemView.findViewById(R.id.tv_abstract);

        // Both follow controls report to the same listener, which can tell them apart by view id.
        starStatusView.setOnClickListener(this);
        addStarLayout.setOnClickListener(this);
    }

    @Override
    public void bind(AtlasBaseBean dataBean, int position) {

        // Nothing changes when the bean or its header is null.
        if (dataBean != null && dataBean.getHeaer() != null) {
            titleView.setText(dataBean.getHeaer().getName());

            // Any nonzero favor status counts as followed and shows the status text; 0 shows the
            // add button.
            if (dataBean.getHeaer().getTagFavorStatus() != 0) {
                starStatusView.setVisibility(View.VISIBLE);
                addStarLayout.setVisibility(View.GONE);
            } else {
                starStatusView.setVisibility(View.GONE);
                addStarLayout.setVisibility(View.VISIBLE);
            }
            // The summary comes from a string resource that takes the up count and the online
            // count as format arguments.
            abstractView.setText(context.getResources().getString(R.string.str_atlas_header_abstract,
                    dataBean.getHeaer().getUpCount(), dataBean.getHeaer().getYouxuanOnlineCount()));

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_addstar || id == R.id.tv_star_status) {
            if (listener != null) {
                listener.onHeaderActionClick(v);

            }
        }
    }

    /**
     * State 0 shows the add button with one toast, and any other value shows the followed status
     * with another. The bean is not updated here, so a rebind returns to the bean's status.
     */
    public void setFollowState(int state) {
        if (state == 0) {
            starStatusView.setVisibility(View.GONE);
            addStarLayout.setVisibility(View.VISIBLE);
            ToastUtil.showCancelStarToast(context, "已取消关注");

        } else {
            starStatusView.setVisibility(View.VISIBLE);
            addStarLayout.setVisibility(View.GONE);
            ToastUtil.showCancelStarToast(context, "关注成功，相关动态将推送给您，请在关注列表中查看。");


        }
    }

    public interface OnHeaderActionListener {
        void onHeaderActionClick(View v);

    }

    public void setListener(OnHeaderActionListener listener) {
        this.listener = listener;
    }


}
