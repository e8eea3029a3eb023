/*
 * Wires the two links on an inbox title row. Clicking the "find more" text opens the find-more
 * path. Clicking the finish-preference text opens the information page through
 * RouteHelper.navigateByUserStatus with type "info". All the work happens in the constructor;
 * there is no bind step.
 */
package com.quaronix.meeting.meetingarrange.adapter.viewholder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quaronix.app.android.meeting.R;
import com.quaronix.base.android.utils.RouteHelper;

public class InboxTitleHolder {
    private TextView findMoreText;
    private TextView finishPreferenceText;
    private Context context;

    public InboxTitleHolder(View itemView, Context context) {
        this.context = context;
        findMoreText = (TextView) itemView.findViewById(R.id.tv_find_more_fa);
        findMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteHelper.navigateToPath("/main/find_more", context);
            }
        });
        finishPreferenceText = (TextView) itemView.findViewById(R.id.tv_finish_preference);
        finishPreferenceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bundle carries type "info" to the information page; the -1 is passed through
                // unchanged.
                Bundle bundle = new Bundle();
                bundle.putString("type", "info");
                RouteHelper.navigateByUserStatus(bundle, "/main/myinformationactivity", -1, context);
            }
        });
    }
}
