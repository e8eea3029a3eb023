/*
 * Shows an item's followed investment fields as chips in a wrapping flexbox. It also gives the
 * owner an edit icon that opens the preference screen for the field section. Each bind removes the
 * old chips and rebuilds them from getLikedFields, so the container always matches the current
 * item, and empty entries are skipped.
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

public class InvestFieldViewHolder extends BaseViewHolder<DataProject> {
    boolean editable;
    ImageView editIcon;
    private LinearLayout titleLayout;
    private Context context;
    private FlexboxLayout labelContainer;

    /**
     * Looks up the views once. The chips themselves are created in bindFields.
     */
    public InvestFieldViewHolder(View itemView, Context context, String title, boolean editable) {
        super(itemView, context);
        this.editable = editable;
        this.context = context;
        editIcon = (ImageView) itemView.findViewById(R.id.app_img_edit);
        titleLayout = (LinearLayout) itemView.findViewById(R.id.app_title_layout);
        labelContainer = (FlexboxLayout) itemView.findViewById(R.id.app_label_ll);
    }

    @Override
    public void bind(DataProject model, int position) {
        bindFields(model, position);
    }

    private void bindFields(DataProject model, int position) {
        boolean self = model.isSelf();
        int userType = model.getUserType();
        // Visible only on the user's own item. The listener below is attached whether or not the
        // icon shows.
        if (self) {
            editIcon.setVisibility(View.VISIBLE);
        } else {
            editIcon.setVisibility(View.GONE);
        }

        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InvestPreferenceActivity.start(context, "领域", false);
            }
        });

        // Old chips are cleared first; new chips are built only for a non-empty list.
        labelContainer.removeAllViews();
        if (model != null && model.getLikedFields() != null && model.getLikedFields().size() > 0) {
            // One params object is shared by every chip. Each chip is 18dp high with a 10dp right
            // and 15dp bottom margin, and flexShrink 0 keeps it at full width so chips wrap to a
            // new line instead of shrinking.
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.height = CommonUtils.dpToPx(context, 18);
            params.setMargins(0, 0, CommonUtils.dpToPx(context, 10), CommonUtils.dpToPx(context, 15));
            params.flexShrink = 0;
            labelContainer.removeAllViews();
            for (String field : model.getLikedFields()) {
                // Every entry is inflated, but an empty one is never added. For example, ["A", "",
                // "B"] yields two chips.
                View labelLayout = LayoutInflater.from(context).inflate(R.layout.label_list_layout, null, false);
                TextView txt = (TextView) labelLayout.findViewById(R.id.txt);
                if (!TextUtils.isEmpty(field)) {
                    txt.setText(field);
                    labelContainer.addView(labelLayout, params);
                }
            }

        }

    }
}
