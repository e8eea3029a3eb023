/*
 * A feedback form for one meeting, filled from the MeetingInfo passed in the intent under "EXTRA".
 * It shows the fund name, a shortened start time and the investor's name, position and phone. It
 * collects two star ratings and a comment. Submitting requires both ratings to be nonzero. It then
 * reports the action to detector, and sends the ratings multiplied by 20 with the comment through
 * AuthApi. On success it builds two MessageEvent objects and closes. onPause attaches the meeting
 * id and the logged-in user's project id to the stay report.
 */
package com.quaronix.app.android.meetinglist.activity.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import b.l;

import com.quaronix.app.android.meetinglist.R;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.application.BaseApplicationLike;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.MeetingInfo;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.network.api.AuthApi;
import com.quaronix.base.android.network.callback.ApiCallback;
import com.quaronix.base.android.ui.view.RatingBar;
import com.quaronix.base.android.utils.DateUtils;
import com.quaronix.base.android.utils.MessageEvent;

import java.util.Date;

/**
 * 反馈页面
 */
public class MeetingFeedbackActivity extends BaseActivity {

    Button backButton;
    TextView titleText;
    Button rightButton;
    RatingBar attitudeRating;
    RatingBar opinionRating;
    EditText contentEdit;
    Button submitButton;
    TextView fundNameText;
    TextView startTimeText;
    TextView investorInfoText;
    /**
     * Parsed as an int from the passed meeting and used for both the API call and the detector
     * object id.
     */
    private int meetingId;
    private String projectId;

    @Override
    protected DetectorInfo getStayDetectorInfo() {
        return detector.createStayInfo("FEEDBACK");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meetinglist_activity_meeting_feedback);
        initViews();
        fillData();
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.btnBack);
        titleText = (TextView) findViewById(R.id.titleTv);
        rightButton = (Button) findViewById(R.id.btnRight);

        attitudeRating = (RatingBar) findViewById(R.id.rating_attitude);
        opinionRating = (RatingBar) findViewById(R.id.rating_opinion);
        contentEdit = (EditText) findViewById(R.id.edit_content);
        submitButton = (Button) findViewById(R.id.submit_button);

        fundNameText = (TextView) findViewById(R.id.fund_name_text);
        startTimeText = (TextView) findViewById(R.id.start_time_text);
        investorInfoText = (TextView) findViewById(R.id.investor_information_text);
    }

    @Override
    protected void onPause() {
        if (stayDetectorInfo != null) {
            // Any exception here is swallowed, so super.onPause() still runs. The object id is set
            // before the project id is parsed, so a non-numeric project id still leaves the
            // meeting id set.
            try {
                // The int goes through a string into a long: 42 becomes "42" and then 42L.
                stayDetectorInfo.setObjectId(Long.parseLong(meetingId+""));
                UserInfo userInfo =  appLike.getUserInfo();
                stayDetectorInfo.setIntValue1(Integer.parseInt(userInfo.getProjectId()));
            }catch (Exception e) {}
        }
        super.onPause();
    }

    private void fillData() {
        backButton.setVisibility(View.GONE);//反馈页面隐藏返回按钮
        rightButton.setVisibility(View.GONE);
        titleText.setText(getString(R.string.meeting_feedback));

        Bundle extras = getIntent().getExtras();
        MeetingInfo meetingInfo = (MeetingInfo) extras.getSerializable("EXTRA");
        String fundName = meetingInfo.getFundName();
        String investorName = meetingInfo.getInvestorName();
        String investorPosition = meetingInfo.getInvestorPosition();
        String investorPhone = meetingInfo.getInvestorPhone();
        projectId = meetingInfo.getProjectId();

        String startTimeDateStr = meetingInfo.getStartTime();
        // The start time is read as year-month-day hour:minute and shown without the year.
        Date startTime = DateUtils.parse(startTimeDateStr, "yyyy-MM-dd HH:mm");
        String startTimeString = DateUtils.format(startTime, "MM-dd HH:mm");

        meetingId = Integer.parseInt(meetingInfo.getMeetingId());

        // Joins the investor's name, position and phone with single spaces.
        StringBuilder sb = new StringBuilder();
        sb.append(investorName).append(" ");
        sb.append(investorPosition);
        sb.append(" ").append(investorPhone);

        // Both ratings start at zero, so the user must set each one before submitting.
        attitudeRating.setStar(0);
        opinionRating.setStar(0);

        fundNameText.setText(fundName);
        startTimeText.setText(startTimeString);
        investorInfoText.setText(sb.toString());

        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit_button) {
            float attitudeCount = attitudeRating.getRatingCount();
            float opinionCount = opinionRating.getRatingCount();
            String content = contentEdit.getText().toString();

            // A zero count on either rating blocks submission and shows a toast instead.
            if (attitudeCount != 0 && opinionCount != 0) {
                if (detector != null) {
                    DetectorInfo detectorInfo = detector.createActionInfo("SUBMIT_FEEDBACK", "SUBMIT");
                    detectorInfo.setObjectId(Long.parseLong(meetingId+""));
                    UserInfo userInfo =  appLike.getUserInfo();
                    try {
                        // A non-numeric project id leaves the int value unset, but the report is
                        // still sent.
                        detectorInfo.setIntValue1(Integer.parseInt(userInfo.getProjectId()));
                    } catch (NumberFormatException e) {}
                    detector.report(detectorInfo);
                }

                // The cast applies before the multiplication, so fractional counts are cut first:
                // 3.5 becomes 3 and then 60, and 5 becomes 100.
                AuthApi.submitMeetingFeedback(getAccessToken(), meetingId, (int)attitudeCount * 20,
                        (int)opinionCount * 20, content, submitCallback);
            } else {
                BaseApplicationLike.showToast(R.string.submit_empty_meeting_feedback);
            }
        }
    }

    private ApiCallback<BaseRetrofitModel<Object>> submitCallback = new ApiCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(l<BaseRetrofitModel<Object>> call) {
            // On success, MessageEvent objects built with 7 and then 8 are created before the
            // screen finishes.
            org.greenrobot.eventbus.c.a().d(new MessageEvent<>(7));
            org.greenrobot.eventbus.c.a().d(new MessageEvent<>(8));
            finish();
        }

        @Override
        public void onFailure(Throwable throwable, l<BaseRetrofitModel<Object>> call) { }
    };
}
