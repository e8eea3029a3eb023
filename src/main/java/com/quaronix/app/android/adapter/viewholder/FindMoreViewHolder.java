/*
 * Sets a find-more button's label, and the label also chooses where a tap goes. Text containing 专栏
 * opens ColumnListActivity and saves a COLUMN_VIEW_ALL record with subtype RSS_SCOPE_TAB. Any
 * other text goes to FindMoreFaActivity.start, with no record saved.
 */
package com.quaronix.app.android.adapter.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.quaronix.app.android.R;
import com.quaronix.app.android.activity.flow.ColumnListActivity;
import com.quaronix.app.android.activity.flow.FindMoreFaActivity;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.utils.DetectorInfoManager;

public class FindMoreViewHolder{
    private Button findMoreButton;

    public FindMoreViewHolder(View view, final Context context, final String text) {
        findMoreButton = (Button) view.findViewById(R.id.btn_find_more);
        findMoreButton.setText(text);
        findMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFindMore(text, context);
            }
        });
    }

    private void openFindMore(String text, Context context) {
        // Routing depends only on the label passed to the constructor, so changing that string
        // changes the destination.
        if (text.contains("专栏")) {
            context.startActivity(new Intent(context, ColumnListActivity.class));
            reportColumnView(context, "RSS_SCOPE_TAB");
        } else {
            FindMoreFaActivity.start(context);
        }
    }

    private void reportColumnView(Context context, String subType) {
        DetectorInfoManager detectorInfoManager = DetectorInfoManager.getInstance(context);
        // A new record is created and saved on every tap of the column branch.
        DetectorInfo detectorInfo = detectorInfoManager.createWithSubtype("COLUMN_VIEW_ALL", subType);
        detectorInfoManager.saveSafely(detectorInfo);
    }

}
