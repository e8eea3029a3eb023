/*
 * Shows one city or field name in a recycled row, with a separator that is hidden for the first
 * row and shown for all others. Both the text and the separator are reset on every bind.
 */
package com.quaronix.app.android.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quaronix.app.android.R;

public class CityOrFieldHolder extends RecyclerView.ViewHolder {
    private View separateLine;
    private TextView fieldText;

    public CityOrFieldHolder(View itemView) {
        super(itemView);
        fieldText = (TextView) itemView.findViewById(R.id.field_text);
        separateLine = itemView.findViewById(R.id.separate_line);
    }

    public void bind(String field, boolean isFirst) {
        // A null or empty field clears the text from the previous binding of this recycled view.
        if (!TextUtils.isEmpty(field)) {
            fieldText.setText(field);
        } else {
            fieldText.setText("");
        }
        // Both branches set visibility because a recycled view may have been bound as the first
        // row earlier.
        if (isFirst) {
            separateLine.setVisibility(View.GONE);
        } else {
            separateLine.setVisibility(View.VISIBLE);
        }
    }
}
