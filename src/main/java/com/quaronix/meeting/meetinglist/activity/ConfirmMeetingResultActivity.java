/*
 * Shows the outcome of a confirmation action. It reads a code from the "content" extra and a
 * meeting id from the "id" extra. Code "1" is shown as confirmed, "0" as cancelled and "2" as
 * still being arranged. Each code also sets the action name that onPause logs with the meeting id.
 * The button posts a ResponseResult event on the default EventBus and closes the screen.
 */
package com.quaronix.meeting.meetinglist.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaronix.app.android.meeting.R;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.utils.ResponseResult;

import org.greenrobot.eventbus.EventBus;

public class ConfirmMeetingResultActivity extends BaseActivity {

    ImageView stateImage;
    TextView stateText;
    TextView tipText;
    Button confirmButton;

    private String meetingId;
    private String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meetinglist_confirm_meeting_result_layout);

        initViews();
        String type = getIntent().getStringExtra("content");
        meetingId = getIntent().getStringExtra("id");
        // Switching on a null String throws NullPointerException, so the "content" extra must be
        // present. An unknown code keeps the layout defaults and leaves action null.
        switch (type) {
            case "1":
                stateImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_confirm));
                stateText.setText("会议已确认");
                tipText.setText("后面有问题，可在APP或微信群里联系客服解决");
                action = "ACCEPT";
                break;
            case "0":
                stateImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_cancel));
                stateText.setText("会议已取消");
                tipText.setText("后面有问题，可在APP或微信群里联系客服解决");
                action = "REJECT";
                break;
            case "2":
                stateImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_arrange));
                stateText.setText("会议安排中");
                tipText.setText("客服会跟进协调各方时间，请及时关注优选APP\n和微信群");
                action = "MODIFY";
                break;
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a ResponseResult with code 8 to the default bus before closing, so
                // subscribers can react after this screen goes away.
                EventBus.getDefault().post(new ResponseResult(8));
                finish();

            }
        });

    }

    private void initViews() {
        stateImage = (ImageView) findViewById(R.id.confirm_state_img);
        stateText = (TextView) findViewById(R.id.confirm_state_txt);
        tipText = (TextView) findViewById(R.id.confirm_tip_txt);
        confirmButton = (Button) findViewById(R.id.confirm_button);
    }

    @Override
    protected DetectorInfo createDetectorInfo() {
        return infoManager.createWithType("RESULT_PAGE");
    }

    @Override
    protected void onPause() {
        // The meeting id must be numeric for parseLong. The subtype is whatever the switch chose,
        // so it is null for an unknown code.
        if (currentDetectorInfo != null && !TextUtils.isEmpty(meetingId)) {
            currentDetectorInfo.setObjectId(Long.parseLong(meetingId));
            currentDetectorInfo.setSubtype(action);
            infoManager.saveSafely(currentDetectorInfo);
        }
        super.onPause();
    }
}
