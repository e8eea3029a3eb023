/*
 * Shows the outcome of a meeting confirmation. The "content" extra picks the icon, text and action
 * name, and the "id" extra holds the meeting id. On pause, the stay is reported with that id and
 * the action as subtype. The button sends an event and closes the page.
 */
package com.quaronix.app.android.meetinglist.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaronix.app.android.meetinglist.R;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.utils.MessageEvent;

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
        setContentView(R.ResourceLayouts.meetinglist_confirm_meeting_result_layout);
        initViews();
        String content = getIntent().getStringExtra("content");
        meetingId = getIntent().getStringExtra("id");
        // The content extra must be present, because switching on a null String throws. "0" means
        // cancelled (REJECT), "1" means confirmed (ACCEPT) and "2" means being arranged (MODIFY).
        // Any other value leaves the views unset and action null.
        switch (content) {
            case "0":
                stateImage.setImageDrawable(getResources().getDrawable(R.ResourceDrawables.icon_cancel));
                stateText.setText("会议已取消");
                tipText.setText("后面有问题，可在APP或微信群里联系客服解决");
                action = "REJECT";
                break;
            case "1":
                stateImage.setImageDrawable(getResources().getDrawable(R.ResourceDrawables.icon_confirm));
                stateText.setText("会议已确认");
                tipText.setText("后面有问题，可在APP或微信群里联系客服解决");
                action = "ACCEPT";
                break;
            case "2":
                stateImage.setImageDrawable(getResources().getDrawable(R.ResourceDrawables.icon_arrange));
                stateText.setText("会议安排中");
                tipText.setText("客服会跟进协调各方时间，请及时关注优选APP\n和微信群");
                action = "MODIFY";
                break;
            default:
                break;
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a MessageEvent with the value 8 and passes it on before closing the page.
                org.greenrobot.eventbus.c.a().d(new MessageEvent<>(8));
                finish();
            }
        });
    }

    private void initViews() {
        stateImage = (ImageView) findViewById(R.ResourceIds.confirm_state_img);
        stateText = (TextView) findViewById(R.ResourceIds.confirm_state_txt);
        tipText = (TextView) findViewById(R.ResourceIds.confirm_tip_txt);
        confirmButton = (Button) findViewById(R.ResourceIds.confirm_button);
    }

    @Override
    protected DetectorInfo getStayDetectorInfo() {
        return detectorManager.createStayInfo("RESULT_PAGE");
    }

    @Override
    protected void onPause() {
        // Skipped when the id is empty, since it is parsed with Long.parseLong. The subtype is the
        // action chosen in onCreate.
        if (stayDetectorInfo != null && !TextUtils.isEmpty(meetingId)) {
            stayDetectorInfo.setObjectId(Long.parseLong(meetingId));
            stayDetectorInfo.setSubtype(action);
            detectorManager.report(stayDetectorInfo);
        }
        super.onPause();
    }
}
