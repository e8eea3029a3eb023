/*
 * Hosts a MeetingManagerFragment inside frame_container, passing it which type to show first, and
 * gives the page a back button that closes it.
 */
package com.quaronix.app.android.meetinglist.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quaronix.app.android.meetinglist.R;
import com.quaronix.app.android.meetinglist.adapter.ServiceManagerAdapter;
import com.quaronix.app.android.meetinglist.fragment.MeetingManagerFragment;
import com.quaronix.base.android.BaseActivity;

public class MeetingManagerActivity extends BaseActivity {

    private Button backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.ResourceLayouts.meeting_manager_activity);

        backButton = (Button) findViewById(R.ResourceIds.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeetingManagerActivity.this.finish();
            }
        });
        // Falls back to TYPE_MEETING when the caller gave no type. The value is forwarded to the
        // fragment under the same key.
        int defaultShowType = getIntent().getIntExtra(ServiceManagerAdapter.DEFAULT_SHOW_KEY,
                ServiceManagerAdapter.TYPE_MEETING);
        MeetingManagerFragment fragment = new MeetingManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ServiceManagerAdapter.DEFAULT_SHOW_KEY, defaultShowType);
        fragment.setArguments(bundle);
        // The fragment is added, not replaced, into the container, and the transaction is
        // committed straight away in onCreate.
        this.getSupportFragmentManager().beginTransaction().add(R.ResourceIds.frame_container, fragment).commit();
    }
}
