/*
 * Shows a meeting arranged for the user and lets them accept it, ask for a change or refuse it.
 * onCreate reads the MeetingInfo from the intent and fills the fields it already holds. It also
 * requests the meeting detail, and when that arrives it replaces meetingInfo and fills the time,
 * investor case, grades and other info. Accept and change send a confirm request with status 1 or
 * 2, and refuse opens a separate page. Each action, and the stay on the page, is reported through
 * detectorManager with the meeting id parsed as a long.
 */
package com.quaronix.app.android.meetinglist.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.l;

import com.quaronix.app.android.meetinglist.R;
import com.quaronix.app.android.meetinglist.helper.ActivityJumper;
import com.quaronix.app.android.meetinglist.middlewire.IMessageGroup;
import com.quaronix.app.android.meetinglist.middlewire.MessageGroupCallback;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.application.BaseApplicationLike;
import com.quaronix.base.android.network.callback.ApiCallback;
import com.quaronix.base.android.network.api.AuthApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.MeetingInfo;
import com.quaronix.base.android.tinker.data.UserSession;
import com.quaronix.base.android.utils.JsonUtils;
import com.ralsatix.qiaoba.interpreter.Qiaoba;

public class ConfirmMeetingActivity extends BaseActivity {

    Button backButton;
    TextView titleText;
    TextView confirmTitleText;
    TextView meetingStyleText;
    TextView meetingTimeText;
    TextView meetingAddressText;
    TextView investorNameText;
    TextView investorFundText;
    TextView investorCaseText;
    TextView agentGradeText;
    TextView founderGradeText;
    TextView otherText;
    TextView moreText;
    Button passButton;
    Button modifyButton;
    Button refuseButton;

    LinearLayout investorCaseLayout;
    LinearLayout gradeLayout;
    private MeetingInfo meetingInfo;
    private String projectId;
    /**
     * Stays true until the other-info text has been collapsed once or expanded by tapping "more".
     * The pre-draw listener only acts while it is true.
     */
    boolean collapsePending = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.ResourceLayouts.meetinglist_confirm_meeting_layout);
        // Views must exist before loadMeetingInfo, because its detail callback writes into them.
        initViews();
        loadMeetingInfo();
        // When the extra is missing, loadMeetingInfo has already called finish. bindListeners is
        // skipped because it dereferences meetingInfo.
        if (meetingInfo == null) {
            return;
        }
        bindListeners();
    }

    private void initViews() {
        backButton = (Button) findViewById(R.ResourceIds.btnBack);
        titleText = (TextView) findViewById(R.ResourceIds.titleTv);
        confirmTitleText = (TextView) findViewById(R.ResourceIds.confirm_title_txt);
        meetingStyleText = (TextView) findViewById(R.ResourceIds.meeting_style_txt);
        meetingTimeText = (TextView) findViewById(R.ResourceIds.meeting_time_txt);
        meetingAddressText = (TextView) findViewById(R.ResourceIds.meeting_address_txt);
        investorNameText = (TextView) findViewById(R.ResourceIds.investor_name_txt);
        investorFundText = (TextView) findViewById(R.ResourceIds.investor_fund_txt);
        investorCaseText = (TextView) findViewById(R.ResourceIds.investor_case_txt);
        agentGradeText = (TextView) findViewById(R.ResourceIds.agent_grade_txt);
        founderGradeText = (TextView) findViewById(R.ResourceIds.founder_grade_txt);
        otherText = (TextView) findViewById(R.ResourceIds.other_txt);
        moreText = (TextView) findViewById(R.ResourceIds.more_txt);
        passButton = (Button) findViewById(R.ResourceIds.pass_btn);
        modifyButton = (Button) findViewById(R.ResourceIds.modify_btn);
        refuseButton = (Button) findViewById(R.ResourceIds.refuse_btn);

        investorCaseLayout = (LinearLayout) findViewById(R.ResourceIds.investor_case_layout);
        gradeLayout = (LinearLayout) findViewById(R.ResourceIds.grade_layout);
    }

    @Override
    protected DetectorInfo getStayDetectorInfo() {
        // Page type "CONFIRM_PAGE" is used for the stay record that onPause reports.
        return detectorManager.createStayInfo("CONFIRM_PAGE");
    }

    @Override
    protected void onPause() {
        // The report is skipped when the id is empty, because Long.parseLong needs a numeric
        // string. It is sent before super.onPause runs.
        if (stayDetectorInfo != null && meetingInfo != null && !TextUtils.isEmpty(meetingInfo.getMeetingId())) {
            stayDetectorInfo.setObjectId(Long.parseLong(meetingInfo.getMeetingId()));
            detectorManager.report(stayDetectorInfo);
        }
        super.onPause();
    }

    private void loadMeetingInfo() {
        // The intent copy is used at once by bindListeners. The detail request below replaces it
        // when it succeeds, so click handlers read whichever copy is current at click time.
        meetingInfo = (MeetingInfo) getIntent().getSerializableExtra("EXTRA");
        if (meetingInfo == null) {
            finish();
        } else {
            projectId = meetingInfo.getProjectId();
            AuthApi.getMeetingDetail(appContext.getUserToken(), meetingInfo.getMeetingId(), new ApiCallback<BaseRetrofitModel<Object>>() {
                @Override
                public void onFailure(Throwable throwable, l<BaseRetrofitModel<Object>> call) {
                    // Shows the message from call.e() only when one is present. Otherwise nothing
                    // is shown and the page keeps the intent's fields.
                    if (call != null && call.e() != null && !TextUtils.isEmpty(call.e().message)) {
                        BaseApplicationLike.showToast(call.e().message);
                    }
                }

                @Override
                public void onSuccess(l<BaseRetrofitModel<Object>> call) {
                    // The untyped data is turned back into JSON and parsed again to get a
                    // MeetingInfo.
                    String data = JsonUtils.toJson(call.e().data);
                    meetingInfo = JsonUtils.fromJson(MeetingInfo.class, data);
                    meetingTimeText.setText(meetingInfo.getTime());
                    // With no investor case, the whole case row is hidden rather than left blank.
                    if (!TextUtils.isEmpty(meetingInfo.getInvestorInfo().getInvestCase())) {
                        investorCaseText.setText(meetingInfo.getInvestorInfo().getInvestCase());
                    } else {
                        investorCaseLayout.setVisibility(View.GONE);
                    }
                    confirmTitleText.setText("顾问" + meetingInfo.getAgentName() + "为您安排以下会议，请确认是否接受:");

                    // Grades arrive as strings. Each one is shown only when it is non-empty and
                    // parses to 80 or more, for example "85" shows "顾问评分：85分" while "79" stays
                    // hidden. Integer.parseInt requires digits here.
                    String investorScore = meetingInfo.getInvestorInfo().getAgentGrade();
                    String founderScore = meetingInfo.getInvestorInfo().getFounderGrade();
                    if (!TextUtils.isEmpty(investorScore) && Integer.parseInt(investorScore) >= 80) {
                        // The grade container is hidden until either grade qualifies, so one
                        // qualifying grade is enough to show it.
                        gradeLayout.setVisibility(View.VISIBLE);
                        agentGradeText.setVisibility(View.VISIBLE);
                        agentGradeText.setText("顾问评分：" + investorScore + "分");
                    }

                    if (!TextUtils.isEmpty(founderScore) && Integer.parseInt(founderScore) >= 80) {
                        gradeLayout.setVisibility(View.VISIBLE);
                        founderGradeText.setVisibility(View.VISIBLE);
                        founderGradeText.setText("创始人评分：" + founderScore + "分");
                    }

                    // Empty other info shows "暂无", and no collapse listener or "more" link is
                    // attached.
                    if (TextUtils.isEmpty(meetingInfo.getInvestorInfo().getOtherInfo())) {
                        otherText.setText("暂无");
                    } else {
                        otherText.setText(meetingInfo.getInvestorInfo().getOtherInfo());
                        // 如果是第一次显示时，超过4行后隐藏后面内容
                        otherText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // The line count is only known after layout, so the check runs
                                // before drawing. For 6 lines, it caps the view at 4, shows "more"
                                // and clears the flag. For 3 lines, it hides "more" and leaves the
                                // flag set, so later passes check again. Returning true lets the
                                // draw go ahead.
                                int textLines = otherText.getLineCount();
                                if (collapsePending) {
                                    if (textLines > 4) {
                                        otherText.setMaxLines(4);
                                        otherText.setText(meetingInfo.getInvestorInfo().getOtherInfo());
                                        moreText.setVisibility(View.VISIBLE);
                                        collapsePending = false;
                                    } else {
                                        moreText.setVisibility(View.GONE);
                                    }
                                }
                                return true;
                            }
                        });
                        // 点击后显示全文
                        moreText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Raises the cap to 100 lines. Clearing the flag keeps the
                                // pre-draw check from collapsing the text again.
                                otherText.setMaxLines(100);
                                otherText.setText(meetingInfo.getInvestorInfo().getOtherInfo());
                                moreText.setVisibility(View.GONE);
                                collapsePending = false;
                            }
                        });
                    }
                }
            });
        }
    }

    private void bindListeners() {
        titleText.setText("会议确认");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Style "1" shows phone meeting and "0" in-person meeting. Any other value leaves the text
        // as laid out.
        if ("1".equals(meetingInfo.getStyle())) {
            meetingStyleText.setText("电话会议");
        } else if ("0".equals(meetingInfo.getStyle())) {
            meetingStyleText.setText("见面会议");
        }
        meetingAddressText.setText(meetingInfo.getLocation());
        investorNameText.setText((meetingInfo.getInvestorName()));
        // String concatenation turns a null fund name or position into the text "null".
        investorFundText.setText(meetingInfo.getFundName() + "  " + meetingInfo.getInvestorPosition());
        passButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends status 1 with an empty reason and closes the page without waiting.
                // acceptCallback handles the reply. The code after finish still runs, so the
                // ACCEPT action is still reported.
                AuthApi.confirmMeeting(appContext.getUserToken(), Integer.parseInt(meetingInfo.getMeetingId()), 1, "", acceptCallback);
                finish();
                if (detectorManager != null) {
                    DetectorInfo info = detectorManager.createActionInfo("CONFIRM_ACTION", "ACCEPT");
                    info.setObjectId(Long.parseLong(meetingInfo.getMeetingId()));
                    detectorManager.report(info);
                }
            }
        });
        modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A change request sends status 2 with a fixed reason. The message group, the
                // result page and the report all wait for success. On failure the server's message
                // is shown and the page stays open.
                AuthApi.confirmMeeting(appContext.getUserToken(), Integer.parseInt(meetingInfo.getMeetingId()),
                        2, "时间地点不合适", new ApiCallback<BaseRetrofitModel<Object>>() {
                            @Override
                            public void onFailure(Throwable throwable, l<BaseRetrofitModel<Object>> call) {
                                if (call != null && call.e() != null && !TextUtils.isEmpty(call.e().message)) {
                                    BaseApplicationLike.showToast(call.e().message);
                                }
                            }

                            @Override
                            public void onSuccess(l<BaseRetrofitModel<Object>> call) {
                                // The group request's result does not hold up the result page.
                                // Only its failure surfaces, as a toast.
                                createMessageGroup(meetingInfo);
                                ActivityJumper.startResult(ConfirmMeetingActivity.this, ConfirmMeetingResultActivity.class,
                                        "2", meetingInfo.getMeetingId());
                                if (detectorManager != null) {
                                    DetectorInfo info = detectorManager.createActionInfo("CONFIRM_ACTION", "MODIFY");
                                    info.setObjectId(Long.parseLong(meetingInfo.getMeetingId()));
                                    detectorManager.report(info);
                                }
                                finish();
                            }
                        });
            }
        });
        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike accept and change, no confirm request is sent here. The REJECT report
                // goes out before the refuse page opens, and this activity is not finished but
                // handed to appContext.addTaskActivity.
                if (detectorManager != null) {
                    DetectorInfo info = detectorManager.createActionInfo("CONFIRM_ACTION", "REJECT");
                    info.setObjectId(Long.parseLong(meetingInfo.getMeetingId()));
                    detectorManager.report(info);
                }
                ActivityJumper.startRefuse(ConfirmMeetingActivity.this, meetingInfo.getMeetingId());
                appContext.addTaskActivity(ConfirmMeetingActivity.this);
            }
        });
    }

    /**
     * Built when the activity is constructed, so it is ready before the accept button can be
     * tapped. Both outcomes hide the wait dialog. Success opens the result page with status "1"
     * for the current meeting id.
     */
    private ApiCallback<BaseRetrofitModel<Object>> acceptCallback = new ApiCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onFailure(Throwable throwable, l<BaseRetrofitModel<Object>> call) {
            hideWaitDialog();
            if (call != null && call.e() != null && !TextUtils.isEmpty(call.e().message)) {
                BaseApplicationLike.showToast(call.e().message);
            }
        }

        @Override
        public void onSuccess(l<BaseRetrofitModel<Object>> call) {
            hideWaitDialog();
            ActivityJumper.startResult(ConfirmMeetingActivity.this, ConfirmMeetingResultActivity.class,
                    "1", meetingInfo.getMeetingId());
            finish();
        }
    };

    /**
     * Does nothing for null info. A non-empty project id here overrides the one saved from the
     * intent; otherwise the saved one is used. For an investor, the expert id is the logged-in
     * user's id, and otherwise it is the investor's user id from meetingInfo. Both ids must parse
     * as int.
     */
    public void createMessageGroup(MeetingInfo meetingInfo) {
        if (meetingInfo != null) {
            if (!TextUtils.isEmpty(meetingInfo.getProjectId())) {
                projectId = meetingInfo.getProjectId();
            }
            int expertId;
            if (UserSession.getInstance().isInvestor()) {
                expertId = Integer.parseInt(UserSession.getInstance().getUserID());
            } else {
                expertId = Integer.parseInt(meetingInfo.getInvestorInfo().getUserId());
            }
            // The IMessageGroup implementation is obtained at call time from the Qiaoba protocol
            // interpreter. It is called with type "project" and this activity as context. Success
            // does nothing, and an error shows add_im_failure.
            Qiaoba.getInstance().getProtocolInterpreter()
                    .create(IMessageGroup.class)
                    .doCreateMessageNotShowImPage(
                            UserSession.getInstance().getUserToken(),
                            Integer.parseInt(projectId),
                            expertId,
                            "project",
                            this,
                            new MessageGroupCallback() {
                                @Override
                                public void onError() {
                                    BaseApplicationLike.showToast(getString(R.ResourceStrings.add_im_failure));
                                }

                                @Override
                                public void onSuccess() {

                                }
                            }
                    );
        }
    }

}
