/*
 * Binds the date header of a daily recommendation group from the item's RecommendDateInfo, setting
 * the divider, the date text, the icon for today or another day, and the project count
 * description. No statistics are reported, and the position passed to bind is not used.
 */
package com.quaronix.project.projectlist.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.RecommendDateInfo;
import com.quaronix.project.R;

/**
 * 每日推荐 日期 个数
 */
public class RecommendDateCountViewHolder extends BaseProjectViewHolder<DataProject> {

    private Context holderContext;
    private TextView splitLine;
    private ImageView dateIcon;
    private TextView dateText, projectNumText;
    private RecommendDateInfo dateInfo;


    public RecommendDateCountViewHolder(View itemView, Context context) {
        super(itemView, context);
        holderContext = context;
        splitLine= (TextView) itemView.findViewById(R.id.tv_split);
        dateIcon= (ImageView) itemView.findViewById(R.id.img_rec_date);
        dateText= (TextView) itemView.findViewById(R.id.tv_rec_date);
        projectNumText= (TextView) itemView.findViewById(R.id.tv_rec_project_num);

    }

    @Override
    public void bind(DataProject data, int position) {

         bindRecommendDate(data);
    }

    private void bindRecommendDate(DataProject data) {
        dateInfo = data.getRecommendDateInfo();
        // The divider above the header follows the isShowSplit flag.
        if (dateInfo.isShowSplit()) {
            splitLine.setVisibility(View.VISIBLE);
        } else {
            splitLine.setVisibility(View.GONE);
        }
        if (! TextUtils.isEmpty(dateInfo.getDate())) {
            dateText.setText(dateInfo.getDate());
        }

        // Today's group gets icon_today_rec as the icon background; any other day gets
        // icon_other_rec.
        if (dateInfo.isToday()) {
            dateIcon.setBackgroundResource(R.drawable.icon_today_rec);
        } else {
            dateIcon.setBackgroundResource(R.drawable.icon_other_rec);
        }

        if (! TextUtils.isEmpty(dateInfo.getDate())) {
            dateText.setText(dateInfo.getDate());
        }
        // The count description comes straight from RecommendDateInfo and is written only when it
        // is non-empty.
        if (! TextUtils.isEmpty(dateInfo.getCountDesc())) {
            projectNumText.setText(dateInfo.getCountDesc());
        }
    }
}
