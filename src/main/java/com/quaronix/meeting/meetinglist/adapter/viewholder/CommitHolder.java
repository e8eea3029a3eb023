/*
 * Shows a row with a sponsor name and a button that opens a submission screen. The constructor
 * finds both views and wires the button once, so bind only updates the name text. A click routes
 * through RouteHelper by user status and then hands an event record to the application's
 * executeBlock, using the shared DetectorInfoManager.
 */
package com.quaronix.meeting.meetinglist.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaronix.app.android.meeting.R;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.meeting.meetinglist.model.MeetingBundle;
import com.quaronix.meeting.meetinglist.model.MeetingSponsor;

public class CommitHolder extends RecyclerView.ViewHolder {
    private TextView projectNumView;
    private Button commitButton;
    private MeetingSponsor demandInfo;
    private Context context;
    /**
     * Obtained once in the constructor and used later inside the block that recordClick queues.
     */
    protected DetectorInfoManager dataHelper = null;

    public CommitHolder(final Context context, View view) {
        super(view);
        dataHelper = DetectorInfoManager.getInstance(context);
        this.context = context;
        projectNumView = (TextView) view.findViewById(R.id.tv_find_project_num);
        commitButton = (Button) view.findViewById(R.id.btn_commit_need);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteHelper.navigateByUserStatus("/main/submit_cc", context);
                // The event is queued after navigation has been requested, so creating and saving
                // the record is never waited on here.
                recordClick("SERVICE_CC_CLICK");
            }
        });
    }

    public void bind(MeetingBundle mBundle) {
        // A null bundle leaves the view unchanged, so the text from an earlier bind stays on
        // screen.
        if (mBundle != null) {
            demandInfo = mBundle.getSponsor();
            showProjectCount(mBundle.getSponsor());
        }
    }

    private void showProjectCount(MeetingSponsor demandInfo) {
        // An empty or missing name skips the update. Otherwise the name is padded with one space
        // on each side, so "abc" is shown as " abc ".
        if (demandInfo != null && !TextUtils.isEmpty(demandInfo.getName())) {
            projectNumView.setText(" " + demandInfo.getName() + " ");
        }
    }

    private void recordClick(final String eventName) {
        AppContext.getApplicationLike().executeBlock(new Runnable() {
            @Override
            public void run() {
                DetectorInfo detectorInfo = dataHelper.createWithType(eventName);
                // createWithType may return null, and then nothing is saved.
                if (detectorInfo != null) {
                    dataHelper.saveSafely(detectorInfo);
                }
            }
        });
    }
}
