/*
 * Shows a count badge for the top-projects row, hiding it when the dot info is missing, empty or
 * "0".
 */
package com.quaronix.project.projectlist.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quaronix.base.android.model.DataProject;
import com.quaronix.project.R;

public class TopDotViewHolder extends BaseProjectViewHolder<DataProject> {

    TextView topNumberText;

    public TopDotViewHolder(View itemView, Context context) {
        super(itemView, context);
        topNumberText = (TextView) itemView.findViewById(R.id.txt_top_number);
    }

    @Override
    public void bind(final DataProject project, final int position) {

        itemView.setAlpha(1);
        bindTopDot(project);
    }

    private void bindTopDot(final DataProject project) {
        if((null == project.getTopProjectDotInfo()) || TextUtils.isEmpty(project.getTopProjectDotInfo().getValue())){
            topNumberText.setVisibility(View.GONE);
        }else{
            // This is a string comparison, so "3" is shown and "0" is hidden. Other zero-like
            // strings such as "00" are still shown.
            if(project.getTopProjectDotInfo().getValue().equals("0")){
                topNumberText.setVisibility(View.GONE);
            }else{
                topNumberText.setVisibility(View.VISIBLE);
                topNumberText.setText(project.getTopProjectDotInfo().getValue());
            }
        }
    }
}
