/*
 * Binds one row of an order filter list, showing the option's text and a checked or unchecked icon
 * according to its selection flag.
 */
package com.quaronix.project.projectlist.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaronix.base.android.model.OrderFilterInfo;
import com.quaronix.project.R;

public class OrderFilterHolder extends RecyclerView.ViewHolder {
    private ImageView selectStateIcon;
    private TextView nameText;

    public OrderFilterHolder(View itemView) {
        super(itemView);
        nameText = (TextView)itemView.findViewById(R.id.order_name);
        selectStateIcon = (ImageView)itemView.findViewById(R.id.order_select_state);
    }

    public void bind(OrderFilterInfo orderFilterInfo) {
        // A null option leaves the recycled row showing its previous content.
        if (orderFilterInfo != null) {
            if (!TextUtils.isEmpty(orderFilterInfo.getValue())) {
                nameText.setText(orderFilterInfo.getValue());
            } else {
                // Clearing the text stops a recycled row from keeping an earlier option's name.
                nameText.setText("");
            }
            if (orderFilterInfo.isSelected()) {
                selectStateIcon.setImageResource(R.mipmap.icon_check);
            } else {
                selectStateIcon.setImageResource(R.mipmap.icon_not_checked);
            }
        }


    }
}
