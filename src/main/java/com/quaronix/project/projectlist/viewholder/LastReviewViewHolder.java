/*
 * Shows a marker text line and switches between two sub-layouts by the bound item's tab type.
 * TAB_TYPE_REVIEW shows the last-review layout, and TAB_TYPE_PROJECT shows the
 * return-to-last-position layout.
 */
package com.quaronix.project.projectlist.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.project.R;

import org.greenrobot.eventbus.EventBus;

public class LastReviewViewHolder extends BaseProjectViewHolder<DataProject> {

    private TextView markText;
    private LinearLayout lastViewPositionLayout;
    private RelativeLayout lastReviewLayout;
    private final static int TAB_TYPE_PROJECT = 1;
    private final static int TAB_TYPE_REVIEW = 2;

    public LastReviewViewHolder(View itemView, Context context) {
        super(itemView, context);
        markText = (TextView) itemView.findViewById(R.id.txtMark);
        lastViewPositionLayout = (LinearLayout)itemView.findViewById(R.id.app_ll_last_view_position);
        // Set once here because the click does not depend on bound data; it passes
        // ResponseResult(123) to EventBus.getDefault().post.
        lastViewPositionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {                   /*回到上次项目*/
                EventBus.getDefault().post(new ResponseResult(123));
            }
        });
        lastReviewLayout = (RelativeLayout)itemView.findViewById(R.id.project_rl_last_review);
    }

    @Override
    public void bind(DataProject data, int position) {
        // Full opacity is restored because a recycled item view keeps its last alpha.
        itemView.setAlpha(1.0f);
        // data must be non-null. A null line info shows as empty text.
        markText.setText(data.getLineInfo());
        // Tab types other than 1 and 2 change neither layout. Those rows keep the visibility from
        // the previous bind or, on first bind, from the inflated layout.
        if (data.getTabType() == TAB_TYPE_REVIEW) {
            lastReviewLayout.setVisibility(View.VISIBLE);
            lastViewPositionLayout.setVisibility(View.GONE);
        } else if (data.getTabType() == TAB_TYPE_PROJECT) {
            lastReviewLayout.setVisibility(View.GONE);
            lastViewPositionLayout.setVisibility(View.VISIBLE);
        }
    }
}
