/*
 * Screen where a user accepts, asks to change, or rejects a meeting that an agent arranged.
 * onCreate reads a MeetingInfo from the "EXTRA" extra and starts an asynchronous fetch of the full
 * meeting details. When the fetch returns, it replaces that object and fills in the time, past
 * cases, grades and remarks. If the extra was present, onCreate also fills the fixed fields from
 * the passed object and wires up the three action buttons. Accept sends status 1 through the
 * shared confirmCallback. Modify sends status 2, then joins a group chat and opens the result
 * screen. Reject opens a separate reject screen. The page view and each action are logged through
 * infoManager with the meeting id as the object id.
 */
package com.quaronix.meeting.meetinglist.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import retrofit2.Response;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quaronix.app.android.meeting.R;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.MeetingInfo;
import com.quaronix.base.android.api2.MeetingApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.commonlib.arouter.ActionCallback;
import com.quaronix.commonlib.arouter.IMessageGroupService;
import com.quaronix.commonlib.util.ToastUtil;
import com.quaronix.meeting.meetinglist.route.MeetingNavigator;

public class ConfirmMeetingActivity  extends BaseActivity{

    Button backButton;
    TextView titleText;

    TextView confirmTitleText;
    TextView meetingStyleText;
    TextView meetingTimeText;
    TextView meetingAddressText;
    TextView investorNameText;
    TextView investorFundText;
    TextView investorCaseText; // 历史成功案例
    TextView agentGradeText; // 顾问评分
    TextView founderGradeText; // 创业者评分
    TextView otherText; // 其它补充说明
    TextView moreText; // 更多

    Button passButton;
    Button modifyButton;
    Button refuseButton;

    LinearLayout investorCaseLayout;
    LinearLayout gradeLayout;

    private MeetingInfo meetingInfo;

    private String projectId;

    /**
     * Stays true until the remarks text has been collapsed once or expanded by "更多". The pre-draw
     * listener acts only while this is true, so the text is never clamped again after the user
     * expands it.
     */
    boolean extraCollapsed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meetinglist_confirm_meeting_layout);

        initViews();
        loadMeetingInfo();
        // finish() does not stop onCreate, so this return is what keeps bindListeners from reading
        // a null meetingInfo when the extra was missing.
        if (meetingInfo == null) {
            return;
        }
        bindListeners();
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.btnBack);
        titleText = (TextView) findViewById(R.id.titleTv);

        confirmTitleText = (TextView) findViewById(R.id.confirm_title_txt);
        meetingStyleText = (TextView) findViewById(R.id.meeting_style_txt);
        meetingTimeText = (TextView) findViewById(R.id.meeting_time_txt);
        meetingAddressText = (TextView) findViewById(R.id.meeting_address_txt);
        investorNameText = (TextView) findViewById(R.id.investor_name_txt);
        investorFundText = (TextView) findViewById(R.id.investor_fund_txt);
        investorCaseText = (TextView) findViewById(R.id.investor_case_txt);
        agentGradeText = (TextView) findViewById(R.id.agent_grade_txt);
        founderGradeText = (TextView) findViewById(R.id.founder_grade_txt);
        otherText = (TextView) findViewById(R.id.other_txt);
        moreText = (TextView) findViewById(R.id.more_txt);
        passButton = (Button) findViewById(R.id.pass_btn);
        modifyButton = (Button) findViewById(R.id.modify_btn);
        refuseButton = (Button) findViewById(R.id.refuse_btn);
        investorCaseLayout = (LinearLayout) findViewById(R.id.investor_case_layout);
        gradeLayout = (LinearLayout) findViewById(R.id.grade_layout);
    }

    @Override
    protected DetectorInfo createDetectorInfo() {
        return infoManager.createWithType("CONFIRM_PAGE");
    }

    @Override
    protected void onPause() {
        // The page record is tagged with the meeting id only when an id is present. The id is
        // parsed as a long, so it must be numeric, and the record is saved before the base class
        // pause logic runs.
        if (currentDetectorInfo != null && !TextUtils.isEmpty(meetingInfo.getMeetingId())) {
            currentDetectorInfo.setObjectId(Long.parseLong(meetingInfo.getMeetingId()));
            infoManager.saveSafely(currentDetectorInfo);
        }
        super.onPause();
    }

    private void loadMeetingInfo() {
        meetingInfo = (MeetingInfo) getIntent().getSerializableExtra("EXTRA");
        if (meetingInfo == null) {
            finish();
        } else {
            this.projectId = meetingInfo.getProjectId();
            // bindListeners uses the passed object straight away. This request later replaces the
            // meetingInfo field with the server copy, so button handlers that run after the
            // response read the fresh data.
            MeetingApi.getMeetingInfo(appLike.getUserToken(), meetingInfo.getMeetingId(),  new BaseCallback<BaseRetrofitModel<Object>>() {
                @Override
                public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                    // The payload arrives untyped as Object; writing it out as JSON and reading it
                    // back converts it into a MeetingInfo.
                    String json = JsonUtils.toExposedJson(response.body().data);
                    meetingInfo = JsonUtils.fromExposedJson(MeetingInfo.class, json);

                    meetingTimeText.setText(meetingInfo.getTime());
                    if (!TextUtils.isEmpty(meetingInfo.getInvestorInfo().getCases())) {
                        investorCaseText.setText(meetingInfo.getInvestorInfo().getCases());
                    } else {
                        investorCaseLayout.setVisibility(View.GONE);
                    }
                    confirmTitleText.setText("顾问"+meetingInfo.getAgentName()+"为您安排以下会议，请确认是否接受:");

                    String agentScore = meetingInfo.getInvestorInfo().getDirectGradeAgent();
                    String founderScore = meetingInfo.getInvestorInfo().getDirectGradeFounder();
                    // Each score is parsed as an integer and shown only when it is 80 or higher.
                    // For example, "85" shows "顾问评分：85分", while "79" or an empty string leaves the
                    // line hidden. gradeLayout becomes visible if either score qualifies, and a
                    // non-numeric score makes parseInt throw.
                    if (!TextUtils.isEmpty(agentScore) && Integer.parseInt(agentScore) >= 80) {
                        gradeLayout.setVisibility(View.VISIBLE);
                        agentGradeText.setVisibility(View.VISIBLE);
                        agentGradeText.setText("顾问评分：" + agentScore + "分");
                    }
                    if (!TextUtils.isEmpty(founderScore) && Integer.parseInt(founderScore) >= 80) {
                        gradeLayout.setVisibility(View.VISIBLE);
                        founderGradeText.setVisibility(View.VISIBLE);
                        founderGradeText.setText("创始人评分：" + founderScore + "分");
                    }
                    // With no remarks, a placeholder is shown and neither the collapse listener
                    // nor the "更多" click handler is installed.
                    if (TextUtils.isEmpty(meetingInfo.getInvestorInfo().getExtraInfo())) {
                        otherText.setText("暂无");
                    } else {
                        otherText.setText(meetingInfo.getInvestorInfo().getExtraInfo());
                        ViewTreeObserver vto = otherText.getViewTreeObserver();
                        // 首次绘制时超过4行则折叠并显示“更多”
                        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                int lineCount = otherText.getLineCount();
                                if (extraCollapsed) {
                                    if (lineCount > 4) {
                                        otherText.setMaxLines(4);
                                        otherText.setText(meetingInfo.getInvestorInfo().getExtraInfo());
                                        moreText.setVisibility(View.VISIBLE);
                                        extraCollapsed = false;
                                    } else {
                                        moreText.setVisibility(View.GONE);
                                    }
                                }
                                return true;
                            }
                        });

                        moreText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // "更多" expands the text to at most 100 lines rather than removing
                                // the limit, so longer remarks stay cut off.
                                otherText.setMaxLines(100);
                                otherText.setText(meetingInfo.getInvestorInfo().getExtraInfo());
                                moreText.setVisibility(View.GONE);
                                extraCollapsed = false;
                            }
                        });
                    }
                }

                // A failed fetch changes nothing on screen; the fields set in bindListeners keep
                // the values from the passed object.
                @Override
                public void onError(Throwable throwable, Response<BaseRetrofitModel<Object>> response) {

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


        // Style "1" means a phone meeting and "0" an in-person meeting; any other value leaves the
        // layout's default text.
        if ("1".equals(meetingInfo.getStyle())) {
            meetingStyleText.setText("电话会议");
        } else if ("0".equals(meetingInfo.getStyle())) {
            meetingStyleText.setText("见面会议");
        }

        meetingAddressText.setText(meetingInfo.getLocation());
        investorNameText.setText(meetingInfo.getInvestorName());
        investorFundText.setText(meetingInfo.getFundName() + "  " + meetingInfo.getInvestorPosition());
        passButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 1 with an empty reason means accept. The screen finishes at once without
                // waiting for the response, and confirmCallback later opens the result screen with
                // code "1".
                MeetingApi.confirmMeeting(appLike.getUserToken(), Integer.parseInt(meetingInfo.getMeetingId()), 1, "", confirmCallback);
                finish();

                if (infoManager != null) {
                    DetectorInfo detectorInfo = infoManager.createWithSubtype("CONFIRM_ACTION", "ACCEPT");
                    detectorInfo.setObjectId(Long.parseLong(meetingInfo.getMeetingId()));
                    infoManager.saveSafely(detectorInfo);
                }
            }
        });
        modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 2 with a fixed reason asks for a different time or place. Unlike accept,
                // this screen waits for success before joining the chat, opening the result screen
                // with code "2", logging and finishing. On error nothing happens and the screen
                // stays open.
                MeetingApi.confirmMeeting(appLike.getUserToken(), Integer.parseInt(meetingInfo.getMeetingId()), 2, "时间地点不合适", new BaseCallback<BaseRetrofitModel<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                        joinImGroup(meetingInfo);
                        MeetingNavigator.openDetailWithExtras(ConfirmMeetingActivity.this, ConfirmMeetingResultActivity.class, "2", meetingInfo.getMeetingId());
                        if (infoManager != null) {
                            DetectorInfo detectorInfo = infoManager.createWithSubtype("CONFIRM_ACTION", "MODIFY");
                            detectorInfo.setObjectId(Long.parseLong(meetingInfo.getMeetingId()));
                            infoManager.saveSafely(detectorInfo);
                        }
                        finish();
                    }

                    @Override
                    public void onError(Throwable throwable, Response<BaseRetrofitModel<Object>> response) {

                    }
                });

            }
        });
        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reject logs its action before navigating. It does not finish this screen;
                // instead it registers the screen through addTaskActivity, so it stays on the
                // stack behind the reject screen.
                if (infoManager != null) {
                    DetectorInfo detectorInfo = infoManager.createWithSubtype("CONFIRM_ACTION", "REJECT");
                    detectorInfo.setObjectId(Long.parseLong(meetingInfo.getMeetingId()));
                    infoManager.saveSafely(detectorInfo);
                }
                MeetingNavigator.openReject(ConfirmMeetingActivity.this, meetingInfo.getMeetingId());
                appLike.addTaskActivity(ConfirmMeetingActivity.this);
            }
        });

    }

    /**
     * Shared by the accept button. On success it opens the result screen with code "1" and
     * finishes. On error it shows the server's message when the body has one and does nothing
     * otherwise.
     */
    private BaseCallback<BaseRetrofitModel<Object>> confirmCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            hideLoading2();
            MeetingNavigator.openDetailWithExtras(ConfirmMeetingActivity.this, ConfirmMeetingResultActivity.class, "1", meetingInfo.getMeetingId());
            finish();

        }

        @Override
        public void onError(Throwable throwable, Response<BaseRetrofitModel<Object>> response) {
            hideLoading2();
            if (response != null) {
                BaseRetrofitModel model = response.body();
                if (model != null && !TextUtils.isEmpty(model.message)) {
                    ToastUtil.showToast(model.message);
                    return;
                }
            }
        }
    };

    /**
     * Opens a project group chat between the user and the meeting's other party. The project id
     * comes from the meeting when it has one; otherwise the value stored at load time is used.
     * Both projectId and the receiver id are parsed as integers.
     */
    public void joinImGroup(MeetingInfo meetingInfo) {
        if (meetingInfo != null) {
            if (!TextUtils.isEmpty(meetingInfo.getProjectId())) {
                projectId = meetingInfo.getProjectId();
            }
            int receiverId = 0;
            // An investor's own user id becomes the receiver; any other user gets the investor id
            // from the meeting as the receiver.
            if (AppContext.getApplicationLike().isInvestor()) {
                receiverId = Integer.parseInt(AppContext.getApplicationLike().getUserID());
            } else {
                receiverId = Integer.parseInt(meetingInfo.getInvestorInfo().getUserId());
            }
            IMessageGroupService imApi = ARouter.getInstance().navigation(IMessageGroupService.class);
            // ARouter returns null when no provider is registered for the service, and in that
            // case the chat is skipped without any message.
            if (imApi != null) {
                imApi.startGroupChat(AppContext.getApplicationLike().getUserToken(), Integer.parseInt(projectId), receiverId, "project", this, new ActionCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure() {
                        ToastUtil.showToast(getString(R.string.add_im_failure));
                    }
                });
            }
        }
    }
}
