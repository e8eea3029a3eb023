/*
 * Hosts MeetingManagerFragment on a screen of its own. It passes the tab to show, taken from the
 * intent, and isShowBackBtn=true to the fragment as arguments, then adds the fragment into
 * frame_container.
 */
package com.quaronix.meeting.meetinglist.activity;

import android.os.Bundle;

import com.quaronix.app.android.meeting.R;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.meeting.meetinglist.adapter.ServiceManagerAdapter;
import com.quaronix.meeting.meetinglist.fragment.MeetingManagerFragment;

public class MeetingManagerActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_manager_activity);
        // When the caller sends no DEFAULT_SHOW_KEY extra, the screen falls back to TYPE_MEETING.
        int type = getIntent().getIntExtra(ServiceManagerAdapter.DEFAULT_SHOW_KEY,ServiceManagerAdapter.TYPE_MEETING);
        MeetingManagerFragment fragment = new MeetingManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ServiceManagerAdapter.DEFAULT_SHOW_KEY,type);
        bundle.putBoolean("isShowBackBtn",true);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.frame_container,fragment).commit();
    }
}
