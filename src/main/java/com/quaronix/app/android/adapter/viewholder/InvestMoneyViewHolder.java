/*
 * Shows an item's investment-amount scale as one joined line of text. It also gives the owner an
 * edit icon that opens the preference screen for the amount section. Each bind sets the text from
 * getScale, so nothing from an earlier item survives, and unlike the field and stage holders no
 * chips are built.
 */
package com.quaronix.app.android.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.activity.user.InvestPreferenceActivity;
import com.quaronix.base.android.adapter.holder.BaseViewHolder;
import com.quaronix.base.android.model.DataProject;

public class InvestMoneyViewHolder extends BaseViewHolder<DataProject> {
    boolean editable;
    ImageView editIcon;
    private LinearLayout titleLayout;
    private Context context;
    private TextView investMoneyText;

    /**
     * Looks up the views once. The amount text is filled in bindMoney.
     */
    public InvestMoneyViewHolder(View itemView, Context context, String title, boolean editable) {
        super(itemView, context);
        this.editable = editable;
        this.context = context;
        editIcon = (ImageView) itemView.findViewById(R.id.app_img_edit);
        titleLayout = (LinearLayout) itemView.findViewById(R.id.app_title_layout);
        investMoneyText = (TextView) itemView.findViewById(R.id.app_tv_invest_money);
    }

    @Override
    public void bind(DataProject model, int position) {
        bindMoney(model, position);
    }

    private void bindMoney(DataProject model, int position) {
        boolean self = model.isSelf();
        int userType = model.getUserType();
        // Visible only on the user's own item. The listener is attached either way.
        if (self) {
            editIcon.setVisibility(View.VISIBLE);
        } else {
            editIcon.setVisibility(View.GONE);
        }

        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InvestPreferenceActivity.start(context, "投资金额", false);
            }
        });
        // Entries are joined with no separator, e.g. ["1000万", "5000万"] gives "1000万5000万". A null
        // or empty list clears the text.
        if (model != null && model.getScale() != null && model.getScale().size() > 0) {
            StringBuilder totalMoney = new StringBuilder();
            for (int i = 0; i < model.getScale().size(); i++) {
                // Each entry is cast to String, so a list holding another type throws
                // ClassCastException here.
                String scale = (String) model.getScale().get(i);
                totalMoney.append(scale);
            }
            investMoneyText.setText(totalMoney);
        } else {
            investMoneyText.setText("");
        }


    }
}
