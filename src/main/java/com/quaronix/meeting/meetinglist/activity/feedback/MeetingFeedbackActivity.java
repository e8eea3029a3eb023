/*
 * Collects two star ratings and a comment for one meeting and submits them. onCreate binds the
 * views, then loadMeetingInfo reads the MeetingInfo under "EXTRA", fills the fund, time and
 * investor lines, sets both ratings to zero and wires the submit button. onClick requires both
 * ratings to be nonzero, logs a SUBMIT_FEEDBACK event and sends the scores, each multiplied by 20,
 * through MeetingApi.submitMeetingFeedback. On success submitCallback posts two ResponseResult
 * events on the EventBus and closes the page.
 */
package com.quaronix.meeting.meetinglist.activity.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import retrofit2.Response;

import com.quaronix.app.android.meeting.R;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.MeetingInfo;
import com.quaronix.base.android.api2.MeetingApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.ui.view.RatingBar;
import com.quaronix.base.android.utils.DateUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.commonlib.util.ToastUtil;

public class MeetingFeedbackActivity extends BaseActivity {
    /**
     * Starting star count; since onClick treats 0 as unrated, both ratings must be changed before
     * submit is accepted.
     */
    private static final int defaultValue = 0;
    /**
     * Parsed from the MeetingInfo in loadMeetingInfo; 0 before then.
     */
    private int meetingId;
    Button backButton;
    TextView titleView;
    Button rightButton;
    RatingBar attitudeRating;
    RatingBar opinionRating;
    EditText contentEdit;
    Button submitButton;
    TextView fundNameView;
    TextView startTimeView;
    TextView investorInfoView;

    private String projectId;

    @Override
    protected DetectorInfo createDetectorInfo() {
        return infoManager.createWithType("FEEDBACK");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meetinglist_activity_meeting_feedback);

        initViews();
        loadMeetingInfo();
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.btnBack);
        titleView = (TextView) findViewById(R.id.titleTv);
        rightButton = (Button) findViewById(R.id.btnRight);
        attitudeRating = (RatingBar) findViewById(R.id.rating_attitude);
        opinionRating = (RatingBar) findViewById(R.id.rating_opinion);
        contentEdit = (EditText) findViewById(R.id.edit_content);
        submitButton = (Button) findViewById(R.id.submit_button);
        fundNameView = (TextView) findViewById(R.id.fund_name_text);
        startTimeView = (TextView) findViewById(R.id.start_time_text);
        investorInfoView = (TextView) findViewById(R.id.investor_information_text);
    }

    @Override
    protected void onPause() {
        // The meeting id and the user's project id are set on the page event; any exception, such
        // as a project id that is not an int, is swallowed and leaves the later fields unset.
        if (currentDetectorInfo != null) {
            try {
                currentDetectorInfo.setObjectId(Long.parseLong(meetingId + ""));
                currentDetectorInfo.setIntValue1(Integer.parseInt(appLike.getUserInfo().getProjectId()));
            } catch (Exception e) {
                // ignored
            }
        }
        super.onPause();
    }

    private void loadMeetingInfo() {
        // The back button is hidden, so the page shows no back arrow.
        backButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        titleView.setText(getString(R.string.meeting_feedback));

        // The intent must carry extras with a MeetingInfo under "EXTRA"; its meeting id must parse
        // as an int.
        MeetingInfo info = (MeetingInfo) getIntent().getExtras().getSerializable("EXTRA");
        String fundName = info.getFundName();
        String investorName = info.getInvestorName();
        String investorPosition = info.getInvestorPosition();
        String investorPhone = info.getInvestorPhone();
        projectId = info.getProjectId();
        // The start time is read to the minute and shown without the year.
        String startTime = DateUtils.formatDate(DateUtils.parseDate(info.getStartTime(), "yyyy-MM-dd HH:mm"), "MM-dd HH:mm");
        meetingId = Integer.parseInt(info.getMeetingId());

        StringBuilder sb = new StringBuilder();
        // Name, position and phone are joined by single spaces; a null field is appended as the
        // text "null".
        sb.append(investorName).append(" ").append(investorPosition).append(" ").append(investorPhone);

        attitudeRating.setStar(defaultValue);
        opinionRating.setStar(defaultValue);
        fundNameView.setText(fundName);
        startTimeView.setText(startTime);
        investorInfoView.setText(sb.toString());
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit_button) {
            float attitudeScore = attitudeRating.getRatingCount();
            float opinionScore = opinionRating.getRatingCount();
            String content = contentEdit.getText().toString();
            // Both ratings must be nonzero; otherwise a toast asks for them and nothing is sent.
            if (attitudeScore != 0 && opinionScore != 0) {
                if (infoManager != null) {
                    try {
                        DetectorInfo detectorInfo = infoManager.createWithSubtype("SUBMIT_FEEDBACK", "SUBMIT");
                        detectorInfo.setObjectId(Long.parseLong(meetingId + ""));
                        // createWithSubtype has already stored the event. If the user's project id
                        // does not parse as an int, its ids are not saved.
                        detectorInfo.setIntValue1(Integer.parseInt(appLike.getUserInfo().getProjectId()));
                        infoManager.saveSafely(detectorInfo);
                    } catch (NumberFormatException e) {
                        // ignored
                    }
                }
                // The int cast applies before the multiplication, so each rating is truncated
                // first: 4 stars sends 80, 3.5 sends 60 and 5 sends 100.
                MeetingApi.submitMeetingFeedback(getUserToken2(), meetingId, (int) attitudeScore * 20, (int) opinionScore * 20, content, submitCallback);
            } else {
                ToastUtil.showToastRes(R.string.submit_empty_meeting_feedback);
            }
        }
    }

    private BaseCallback<BaseRetrofitModel<Object>> submitCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            // ResponseResult 7 and then 8 are posted before the page closes.
            org.greenrobot.eventbus.EventBus.getDefault().post(new ResponseResult(7));
            org.greenrobot.eventbus.EventBus.getDefault().post(new ResponseResult(8));
            finish();
        }

        @Override
        public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {

        }
    };
}
