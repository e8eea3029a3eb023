/*
 * Shows an item's main investment stages as chips in a wrapping flexbox. It also gives the owner
 * an edit icon that opens the preference screen for the stage section. Each bind clears the
 * container and rebuilds it from getMainStage, skipping empty entries, so the chips match only the
 * item bound last.
 */
package com.quaronix.app.android.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.activity.user.InvestPreferenceActivity;
import com.quaronix.base.android.adapter.holder.BaseViewHolder;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.utils.CommonUtils;
import com.google.android.flexbox.FlexboxLayout;

public class InvestStageViewHolder extends BaseViewHolder<DataProject> {
    boolean editable;
    ImageView editIcon;
    private LinearLayout titleLayout;
    private Context context;
    private FlexboxLayout labelContainer;

    /**
     * Looks up the views once. The chips are created in bindStages.
     */
    public InvestStageViewHolder(View itemView, Context context, String title, boolean editable) {
        super(itemView, context);
        this.editable = editable;
        this.context = context;
        editIcon = (ImageView) itemView.findViewById(R.id.app_img_edit);
        titleLayout = (LinearLayout) itemView.findViewById(R.id.app_title_layout);
        labelContainer = (FlexboxLayout) itemView.findViewById(R.id.app_label_ll);

    }

    @Override
    public void bind(DataProject model, int position) {
        bindStages(model, position);
    }

    private void bindStages(DataProject model, int position) {
        boolean self = model.isSelf();
        int userType = model.getUserType();
        // Visible only on the user's own item. The listener below is attached whether or not it
        // shows.
        if (self) {
            editIcon.setVisibility(View.VISIBLE);
        } else {
            editIcon.setVisibility(View.GONE);
        }
        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InvestPreferenceActivity.start(context, "轮次", false);
            }
        });

        // Previous chips are always cleared; new chips are built only for a non-empty list.
        labelContainer.removeAllViews();
        if (model != null && model.getMainStage() != null && model.getMainStage().size() > 0) {
            // One params object is shared by every chip. Each chip is 18dp high with a 10dp right
            // and 15dp bottom margin, and flexShrink 0 keeps it at full width so chips wrap rather
            // than shrink.
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.height = CommonUtils.dpToPx(context, 18);
            params.setMargins(0, 0, CommonUtils.dpToPx(context, 10), CommonUtils.dpToPx(context, 15));
            params.flexShrink = 0;
            labelContainer.removeAllViews();
            for (String stage : model.getMainStage()) {
                // Each stage is inflated from label_list_layout without a parent, and only
                // non-empty stages are added. For example, ["A", null, "B"] yields two chips.
                View labelLayout = LayoutInflater.from(context).inflate(R.layout.label_list_layout, null, false);
                TextView txt = (TextView) labelLayout.findViewById(R.id.txt);
                if (!TextUtils.isEmpty(stage)) {
                    txt.setText(stage);
                    labelContainer.addView(labelLayout, params);
                }
            }


        }


    }
}
