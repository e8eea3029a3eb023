/*
 * Lists the bound item's filter areas as two parallel columns: names with a trailing colon go in
 * typeLayout and values go in valueLayout. It also wires a modify button that goes to
 * "/main/rssfield" through RouteHelper.navigateByUserStatus. Both columns are cleared and rebuilt
 * on every bind. Row i of one column lines up with row i of the other because each loop pass adds
 * one view to each.
 */
package com.quaronix.project.projectlist.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.project.R;

public class FilterAreaViewHolder extends BaseProjectViewHolder<DataProject> {

    Context holderContext;
    Button modifyButton;
    LinearLayout typeLayout;
    LinearLayout valueLayout;

    public FilterAreaViewHolder(View itemView, Context context) {
        super(itemView, context);
        modifyButton = (Button) itemView.findViewById(R.id.modify_btn);
        typeLayout = (LinearLayout) itemView.findViewById(R.id.type_layout);
        valueLayout = (LinearLayout) itemView.findViewById(R.id.value_layout);
        this.holderContext = context;
    }

    @Override
    public void bind(DataProject data, int position) {
        bindFilterAreas(data, position);
    }

    private void bindFilterAreas(DataProject data, int position) {
        /*修改订阅配置*/
        if (this.position == 8) {
            modifyButton.setVisibility(View.GONE);
        }
        modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteHelper.navigateByUserStatus("/main/rssfield", holderContext);
            }
        });
        // One params instance serves every added view and gives each a 10dp top margin converted
        // to pixels, so both columns step by the same spacing.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, CommonUtils.dpToPx(holderContext, 10), 0, 0);
        typeLayout.removeAllViews();
        valueLayout.removeAllViews();
        // getFilterAreaList must not return null. An empty list leaves both columns empty after
        // the clears above.
        if (data.getFilterAreaList().size() != 0) {
            for (int i = 0; i < data.getFilterAreaList().size(); i++) {
                TextView textView = new TextView(holderContext);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                textView.setTextColor(holderContext.getResources().getColor(R.color.text_color));
                textView.setText(data.getFilterAreaList().get(i).getName() + ":");
                typeLayout.addView(textView, params);
                TextView textViewValue = new TextView(holderContext);
                // One line with an end ellipsis stops a long value from growing taller than its
                // name, which would shift the two columns out of line.
                textViewValue.setSingleLine(true);
                textViewValue.setEllipsize(TextUtils.TruncateAt.END);
                textViewValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                textViewValue.setTextColor(holderContext.getResources().getColor(R.color.text_black));
                textViewValue.setText(data.getFilterAreaList().get(i).getValue());
                valueLayout.addView(textViewValue, params);
            }
        }
    }
}
