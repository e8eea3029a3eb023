/*
 * Binds the plain date header of the daily recommendation list from the item's RecommendDateInfo:
 * it writes the date and shows a reminder line when asked to.
 */
package com.quaronix.project.projectlist.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.RecommendDateInfo;
import com.quaronix.project.R;

/**
 * 每日推荐 日期
 */


public class RecommendDateViewHolder extends BaseProjectViewHolder<DataProject> {
    private Context holderContext;

    private TextView dateText, remindText;

    private RecommendDateInfo dateInfo;

    public RecommendDateViewHolder(View itemView, Context context) {
        super(itemView, context);
        holderContext = context;
        dateText= (TextView) itemView.findViewById(R.id.tv_rec_date);
        remindText= (TextView) itemView.findViewById(R.id.tv_rec_remind);
    }

    @Override
    public void bind(DataProject data, int position) {

        bindRecommendDate(data);
    }

    private void bindRecommendDate(DataProject data) {
        dateInfo = data.getRecommendDateInfo();
        if (! TextUtils.isEmpty(dateInfo.getDate())) {
            dateText.setText(dateInfo.getDate());
        }
        // The reminder is hidden when isShowRecText is false or the text is empty. It is shown,
        // with the text, only when the flag is set and the text is present.
        if (! dateInfo.isShowRecText() || TextUtils.isEmpty(dateInfo.getRecText())) {
            remindText.setVisibility(View.GONE);
        } else {
            remindText.setVisibility(View.VISIBLE);
            remindText.setText(dateInfo.getRecText());

        }
    }
}
