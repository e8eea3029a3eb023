/*
 * Binds a ranking-header row: the top type string on the project picks one of three title images,
 * background images and description strings. Types other than "investor_grade", "meeting_rate" and
 * "meeting_count" only get the white background, and the image and text are left as they were.
 */
package com.quaronix.project.projectlist.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.base.android.model.DataProject;
import com.quaronix.project.R;

/**
 * Holds the row's layout, title image and description text, plus the context used to read string
 * resources.
 */
public class RankTopViewHolder extends BaseProjectViewHolder<DataProject> {
    private RelativeLayout totalLayout;
    private ImageView rankTitleImage;
    private TextView descText;
    private Context holderContext;

    public RankTopViewHolder(View itemView, Context context) {
        super(itemView, context);
        holderContext = context;
        totalLayout = (RelativeLayout) itemView.findViewById(R.id.totalLayout);
        rankTitleImage = (ImageView) itemView.findViewById(R.id.rank_title);
        descText = (TextView) itemView.findViewById(R.id.desc_txt);
    }

    @Override
    public void bind(final DataProject project, final int position) {

        //bindTopType 处理榜单
        bindTopType(project, position);
    }

    private void bindTopType(final DataProject project, final int position) {

        // The white background is set first so that any type still gets a known background. The
        // three matched branches then replace it with their own image resource.
        totalLayout.setBackgroundColor(Color.WHITE);

        String type = project.getTopType();
        // The constant goes on the left of equals, so a null top type falls through every branch
        // instead of throwing.
        if("investor_grade".equals(type)) {
            rankTitleImage.setImageResource(R.mipmap.score_title);
            totalLayout.setBackgroundResource(R.mipmap.score_bg);
            descText.setText(holderContext.getResources().getString(R.string.investor_grade_title));
        } else if("meeting_rate".equals(type)) {
            rankTitleImage.setImageResource(R.mipmap.meeting_rate_title);
            totalLayout.setBackgroundResource(R.mipmap.meeting_rate_bg);
            descText.setText(holderContext.getResources().getString(R.string.appoint_rate_op_title));
        } else if("meeting_count".equals(type)) {
            rankTitleImage.setImageResource(R.mipmap.meeting_number_title);
            totalLayout.setBackgroundResource(R.mipmap.meeting_number_bg);
            descText.setText(holderContext.getResources().getString(R.string.appoint_time_top_title));
        }
    }
}
