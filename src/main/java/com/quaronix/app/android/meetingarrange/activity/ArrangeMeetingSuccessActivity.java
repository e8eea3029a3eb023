/*
 * Shows the screen after a meeting request or a meeting feedback is submitted, and below it a list
 * of recommended brand columns and agents fetched by meeting id. onCreate restores the saved
 * flags, reads the intent, binds views and then sets the title, image and source. For the
 * "MEETING_RESULT" source it also decides which notification and calendar-sync setting rows to
 * show. Switch changes go to onCheckedChanged, which opens dialogs or permission requests and
 * hands OPEN/CLOSE reports to baseApp.executeBlock. isFirstLoad and isIntoBackground are shared
 * across lifecycle callbacks and survive recreation through onSaveInstanceState.
 */
package com.quaronix.app.android.meetingarrange.activity;

import android.Manifest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.l;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaronix.app.android.meetingarrange.R;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.net.callback.ApiCallback;
import com.quaronix.base.android.net.api.AuthApi;
import com.quaronix.base.android.net.api.BrandApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.SpecialColumnInfo;
import com.quaronix.base.android.tinker.user.UserSession;
import com.quaronix.base.android.ui.view.DetectorScrollView;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.MessageEvent;
import com.quaronix.base.android.utils.PermissionUtils;
import com.quaronix.base.android.utils.PrefUtils;
import com.quaronix.base.android.utils.Router;
import com.quaronix.base.android.utils.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.kyleduo.switchbutton.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会议预约提交成功页面
 * <p>
 * 来源根据bundle的key "BUNDLE_KEY_PROJECT_NAME"来区分, "feedback" 为会议反馈
 */
public class ArrangeMeetingSuccessActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * These view fields are assigned only in initViews, so they are null until onCreate has called
     * it; initUi and onResume depend on that order.
     */
    View headerLayout;
    Button btnBack;
    TextView titleTv;
    DetectorScrollView detectScrollView;
    LinearLayout settingContainer;
    RelativeLayout msgNotifyContainer;
    RelativeLayout calendarSyncContainer;
    SwitchButton msgNotifySwitcher;
    SwitchButton calendarSyncSwitcher;
    /**
     * Raw value of the BUNDLE_KEY_PROJECT_NAME extra. Only the exact value "feedback" switches the
     * screen and the agent source tags to feedback mode; any other value, or null, means a meeting
     * submission.
     */
    private String projectName;
    /**
     * Taken from the "EXTRA" intent extra. It is sent to getMeetingSuccessFlow and parsed as a
     * long when the stay event is reported in onPause.
     */
    private String meetingId;
    /**
     * Set once in initUi to either "FEEDBACK_SUCCESS" or "MEETING_RESULT". It gates the permission
     * refresh in onResume and is passed on as the count source for brand pages and the view-all
     * report.
     */
    private String source;
    private LinearLayout recommendColumnLayout;
    private ImageView imgState;
    /**
     * Stays true until the first onResume ends. Because it is restored from saved state, a
     * recreated activity skips applyPermissionVisibility and the SHOW reports, and instead
     * refreshes the switch values on its first resume.
     */
    private boolean isFirstLoad = true;
    // 是否进入后台
    private boolean isIntoBackground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrange_success);
        // A missing key reads as false for both flags, so a restored bundle without them treats
        // the page as already loaded and not in the background.
        if (savedInstanceState != null) {
            isFirstLoad = savedInstanceState.getBoolean("is_first_load", false);
            isIntoBackground = savedInstanceState.getBoolean("is_into_background", false);
        }
        // Order matters here: readIntent must run before initUi because projectName chooses the
        // title and source, and initViews must run before initUi because initUi writes to the
        // bound views.
        readIntent();
        initViews();
        initUi();
    }

    private void initViews() {
        recommendColumnLayout = ((LinearLayout)findViewById(R.id.recommend_column_layout));
        headerLayout = findViewById(R.id.headerLayout);
        btnBack = ((Button)findViewById(R.id.btnBack));
        titleTv = ((TextView)findViewById(R.id.titleTv));
        detectScrollView = ((DetectorScrollView)findViewById(R.id.detectScrollView));
        settingContainer = ((LinearLayout)findViewById(R.id.arrange_success_setting_container));
        msgNotifyContainer = ((RelativeLayout)findViewById(R.id.msg_notify_container));
        calendarSyncContainer = ((RelativeLayout)findViewById(R.id.calendar_sync_container));
        msgNotifySwitcher = ((SwitchButton)findViewById(R.id.msg_notify_switcher));
        calendarSyncSwitcher = ((SwitchButton)findViewById(R.id.calendar_sync_switcher));
        imgState = ((ImageView)findViewById(R.id.img_state));
    }

    /**
     * Names this page's stay event with the APPLY_MEETING category and the SUCCESS label.
     */
    @Override
    protected DetectorInfo getStayDetectorInfo() {
        return detectorManager.createInfo("APPLY_MEETING", "SUCCESS");
    }

    /**
     * Each resume does three things in turn: it may resync the switches, it reports row visibility
     * on the first load only, and it then rebuilds the whole recommendation list from the server.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Only later resumes of the meeting-result screen re-read permission state into the
        // switches, for example when the user comes back from the app settings page that the
        // dialogs open. The first resume skips this because initUi has just computed the rows.
        if (!isFirstLoad) {
            if ("MEETING_RESULT".equals(source)) {
                refreshPermissionState();
            }
        }
        // Must run before isFirstLoad is cleared on the next line, because reportSwitchStates
        // reports only while isFirstLoad is still true.
        reportSwitchStates();
        isFirstLoad = false;
        // isIntoBackground stays true for 500 ms after a resume. On API 23 and above, any switch
        // change handled in that window returns before showing a dialog or asking for permissions.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isIntoBackground = false;
            }
        }, 500);

        // Runs on every resume, so the list is fetched again each time the page returns to the
        // foreground and is rebuilt from scratch.
        AuthApi.getMeetingSuccessFlow(baseApp.getUserToken(), meetingId, new ApiCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(l<BaseRetrofitModel<Object>> response) {
                // The data field is serialised back to JSON text and parsed as a JSONObject so the
                // "flow" array can be walked by hand. A missing "flow", "type" or "data" key
                // throws, and the catch leaves the list as far as it was built.
                Object data = response.e().data;
                try {
                    String dataJSON = JsonUtils.toJson(data);
                    JSONObject dataObject = new JSONObject(dataJSON);
                    JSONArray jsonArray = dataObject.getJSONArray("flow");
                    // Cleared only after the "flow" array has been found, so a response that lacks
                    // it keeps the previous list on screen.
                    recommendColumnLayout.removeAllViews();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        View view = null;
                        // Each flow entry has a type and a data object. The data is mapped to
                        // ColumnBean for every entry, including header rows that use only the
                        // title or nothing at all.
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String type = jsonObject.getString("type");
                        JSONObject object = jsonObject.getJSONObject("data");
                        final SpecialColumnInfo.ColumnBean column = JsonUtils
                                .fromJson(SpecialColumnInfo.ColumnBean.class, object
                                        .toString());

                        // Types map to layouts as follows: recommendLine and moreLine are headers,
                        // brandInfo is a brand column card, agent is an agent card, and brandMore
                        // and agentMore are "more" buttons. An unknown type leaves view null and
                        // adds nothing.
                        if ("recommendLine".equals(type)) {
                            view = getLayoutInflater().inflate(R.layout.recommend_mark_layout, null, false);
                        } else if ("brandInfo".equals(type)) {
                            view = getLayoutInflater().inflate(R.layout.item_column_list, null, false);
                            final TextView starStatusView = (TextView) view.findViewById(R.id
                                    .tv_star_status);
                            final LinearLayout  addStarLayout = (LinearLayout) view
                                    .findViewById(R.id.ll_addstar);
                            final TextView  columnTitleView = (TextView) view
                                    .findViewById(R.id.tv_column_title);
                            final TextView  columnSummaryView = (TextView) view.findViewById(R.id
                                    .tv_column_abs);
                            final TextView  totalInfoView = (TextView) view
                                    .findViewById(R.id.tv_column_total_info);
                            final SimpleDraweeView columnImage = (SimpleDraweeView) view
                                    .findViewById(R.id.img_user_header);
                            final RelativeLayout starStatusRelativeLayout = (RelativeLayout) view
                                    .findViewById(R.id.rl_star_status);
                            // focused is a string. "1" shows the followed label and any other
                            // number shows the add-follow button. An empty value keeps the
                            // layout's default visibility for both.
                            if (!TextUtils.isEmpty(column.getFocused())) {
                                String focusedStr = column.getFocused();
                                int focused = Integer.parseInt(focusedStr + "");
                                if (focused == 1) {
                                    starStatusView.setVisibility(View
                                            .VISIBLE);
                                    addStarLayout.setVisibility(View
                                            .GONE);
                                } else {
                                    starStatusView.setVisibility(View
                                            .GONE);
                                    addStarLayout.setVisibility(View
                                            .VISIBLE);
                                }
                            }
                            if (!TextUtils.isEmpty(column.getAvatar())) {
                                columnImage.setImageURI(Uri.parse(column
                                        .getAvatar()));
                            }

                            if (!TextUtils.isEmpty(column.getName())) {
                                columnTitleView.setText(column.getName());
                            }

                            if (!TextUtils.isEmpty(column.getSlogan())) {
                                columnSummaryView.setText(column.getSlogan());
                            }

                            // The summary line is filled only when phase, subscriber count and
                            // update time are all non-empty. For example, phase "12" and count
                            // "300" give 共12期·300人关注·更新于 followed by the update time.
                            if (!TextUtils.isEmpty(column.getPhase())
                                    && !TextUtils.isEmpty(column.getRssCount())
                                    && !TextUtils.isEmpty(column.getUpdateTime())) {
                                totalInfoView.setText("共" + column
                                        .getPhase() + "期" + "·" +
                                        column.getRssCount() + "人关注" + "·" + "更新于" + column
                                        .getUpdateTime());
                            }

                            // Sends the opposite of the current focused value to focusBrand: 1
                            // becomes 0, anything else becomes 1. The card itself is flipped only
                            // inside onSuccess.
                            starStatusRelativeLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EventBus.a().d(new MessageEvent<>(45));
                                    int isFocused = 0;
                                    if (Integer.parseInt(column
                                            .getFocused() + "") ==
                                            1) {
                                        isFocused = 0;
                                    } else {
                                        isFocused = 1;
                                    }
                                    BrandApi.focusBrand(UserSession.getInstance()
                                            .getUserToken(), column
                                                    .getBrandId(),
                                            isFocused, new ApiCallback<BaseRetrofitModel<Object>>() {
                                                @Override
                                                public void onSuccess(l<BaseRetrofitModel<Object>> response) {
                                                    // Reads focused again rather than using the value
                                                    // that was sent, then flips both the views and the
                                                    // bean, so the next tap sends the opposite request.
                                                    // On failure nothing changes.
                                                    int focused = Integer.parseInt("" +
                                                            column
                                                                    .getFocused());
                                                    if (focused == 1) {
                                                        starStatusView.setVisibility(View
                                                                .GONE);
                                                        addStarLayout.setVisibility(View
                                                                .VISIBLE);
                                                        ToastUtils.show
                                                                (ArrangeMeetingSuccessActivity
                                                                        .this, "已取消关注");
                                                        column.setFocused("0");
                                                    } else {
                                                        starStatusView.setVisibility(View
                                                                .VISIBLE);
                                                        addStarLayout.setVisibility(View
                                                                .GONE);
                                                        ToastUtils.showWithTitle(ArrangeMeetingSuccessActivity
                                                                .this, "关注成功", "专栏更新将推送给您，请在关注列表中查看");
                                                        column.setFocused("1");
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Throwable t, l<BaseRetrofitModel<Object>> response) {

                                                }
                                            });
                                }
                            });

                            // Tapping the card body opens the brand's project list. brand_id must
                            // parse as an int, and the page source field is passed as
                            // sourceForCount.
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("brand_id", Integer.parseInt
                                            (column
                                                    .getBrandId()));
                                    bundle.putString("brand_title", column
                                            .getName());
                                    bundle.putString("sourceForCount", source);
                                    Router.open(bundle,
                                            "/projectlist/brandColumnProject", ArrangeMeetingSuccessActivity
                                            .this);
                                }
                            });
                        } else if ("agent".equals(type)) {
                            // Tapping the agent card opens the consultant page with the agent id
                            // and name.
                            view = getLayoutInflater().inflate(R.layout.item_fa_meeting,
                                    null, false);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("agentId", column.getAgentUserId());
                                    bundle.putString("name",column.getName());
                                    // Only the exact value "feedback" yields the MEETING_FEEDBACK
                                    // tag; anything else is tagged MEETING_SUBMIT.
                                    if (!TextUtils.isEmpty(projectName) &&
                                            "feedback".equals(projectName)) {
                                        bundle.putString("sourceForCount", "MEETING_FEEDBACK");
                                    } else {
                                        bundle.putString("sourceForCount", "MEETING_SUBMIT");
                                    }
                                    Router.openWithRequestCode(bundle, "/main/consultantinfo", 0,
                                            ArrangeMeetingSuccessActivity.this);
                                }
                            });
                            final SimpleDraweeView faAvater = (SimpleDraweeView) view.findViewById(R
                                    .id
                                    .img_user_header);
                            RelativeLayout rlFaStarStatus = (RelativeLayout) view.findViewById(R.id
                                    .rl_star_status);
                            TextView tvFaStar = (TextView) view.findViewById(R.id.tv_star_status);
                            LinearLayout llFaAddStar = (LinearLayout) view.findViewById(R.id
                                    .ll_addstar);
                            TextView tvFaTitle = (TextView) view.findViewById(R.id.tv_fa_title);
                            TextView tvFaName = (TextView) view.findViewById(R.id.tv_fa_company);
                            TextView tvFaLikeNum = (TextView) view.findViewById(R.id
                                    .tv_fa_star_num);
                            TextView tvFaOnlineNum = (TextView) view.findViewById(R.id
                                    .tv_fa_online_num);
                            TextView tvFaLikedField = (TextView) view.findViewById(R.id
                                    .tv_fa_star_field);

                            // Unlike the brand card, the agent card reports the action and flips
                            // its views and bean right away. It does not wait for focusAgent to
                            // answer, and that request's onSuccess and onFailure are empty.
                            rlFaStarStatus.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!TextUtils.isEmpty(column.getIsFocused() + "")) {
                                        int isFocused = 0;
                                        if (Integer.parseInt(column.getIsFocused() + "") == 1) {
                                            isFocused = 0;
                                        } else {
                                            isFocused = 1;
                                        }
                                        // This local source shadows the field and uses the
                                        // MEETING_FEEDBACK / MEETING_SUBMIT tags, not
                                        // FEEDBACK_SUCCESS / MEETING_RESULT.
                                        String source;
                                        if (!TextUtils.isEmpty(projectName) && "feedback".equals(projectName)) {
                                            source = "MEETING_FEEDBACK";
                                        } else {
                                            source = "MEETING_SUBMIT";
                                        }
                                        // The FA_RSS_ACTION report carries three values: the agent
                                        // id as object id (it must parse as a long), the requested
                                        // state in intValue1 (1 to follow, 0 to unfollow) and the
                                        // source tag.
                                        DetectorInfo info = detectorManager.createActionInfo("FA_RSS_ACTION");
                                        info.setObjectId(Long.parseLong(column
                                                .getAgentUserId()));
                                        info.setIntValue1(isFocused);
                                        info.setStrValue1(source);
                                        detectorManager.report(info);
                                        BrandApi.focusAgent(UserSession.getInstance()
                                                        .getUserToken(), column
                                                        .getAgentUserId(),
                                                isFocused, new ApiCallback<BaseRetrofitModel<Object>>() {
                                                    @Override
                                                    public void onSuccess(l<BaseRetrofitModel<Object>> response) {

                                                    }

                                                    @Override
                                                    public void onFailure(Throwable t, l<BaseRetrofitModel<Object>> response) {

                                                    }
                                                });
                                        // followed is read before setIsFocused, so it still holds
                                        // the state from before the tap. A value of 1 means this
                                        // tap unfollowed; for example, isFocused 1 sends 0, shows
                                        // the add button and stores 0.
                                        int followed = Integer.parseInt(column.getIsFocused() + "");
                                        if (followed == 1) {
                                            tvFaStar.setVisibility(View.GONE);
                                            llFaAddStar.setVisibility(View.VISIBLE);
                                            ToastUtils.show
                                                    (ArrangeMeetingSuccessActivity
                                                            .this, "已取消关注");
                                            column.setIsFocused(0);
                                        } else {
                                            tvFaStar.setVisibility(View
                                                    .VISIBLE);
                                            llFaAddStar.setVisibility(View
                                                    .GONE);
                                            ToastUtils.showWithTitle(ArrangeMeetingSuccessActivity
                                                    .this, "关注成功", "顾问上线您投资偏好内的项目时，将通过关注列表优先推给您");
                                            column.setIsFocused(1);
                                        }
                                    }
                                }
                            });
                            // Sets the initial card state from isFocused: 1 shows the followed
                            // label, and any other number shows the add-follow button.
                            if (!TextUtils.isEmpty(column.getIsFocused() + "")) {
                                String focusedStr = column.getIsFocused()+ "";
                                int focused = Integer.parseInt(focusedStr + "");
                                if (focused == 1) {
                                    tvFaStar.setVisibility(View
                                            .VISIBLE);
                                    llFaAddStar.setVisibility(View
                                            .GONE);
                                } else {
                                    tvFaStar.setVisibility(View
                                            .GONE);
                                    llFaAddStar.setVisibility(View
                                            .VISIBLE);
                                }

                            }
                            if (!TextUtils.isEmpty(column.getAvatar())) {
                                faAvater.setImageURI(Uri.parse(column.getAvatar()));
                            }
                            if (!TextUtils.isEmpty(column.getName())) {
                                tvFaTitle.setText(column.getName());
                            }
                            // The company row is hidden entirely when the value is empty. Most
                            // other fields instead keep whatever text the layout already holds.
                            if (!TextUtils.isEmpty(column.getCompany())) {
                                tvFaName.setVisibility(View.VISIBLE);
                                tvFaName.setText(column.getCompany());
                            } else {
                                tvFaName.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(column.getLikedCount())) {
                                tvFaLikeNum.setText(column.getLikedCount());
                            }
                            if (!TextUtils.isEmpty(column.getProjectCount())) {
                                tvFaOnlineNum.setText(column.getProjectCount());
                            }

                            // Falls back to 关注领域:暂无, so this label always gets a value from the
                            // code.
                            if (!TextUtils.isEmpty(column.getLikedFields())) {
                                tvFaLikedField.setText("关注领域:" + column.getLikedFields());
                            } else {
                                tvFaLikedField.setText("关注领域:暂无");
                            }
                        } else if ("moreLine".equals(type)) {
                            // Section header whose text comes from the entry's title. If the title
                            // is empty, the layout's own text stays.
                            view = getLayoutInflater().inflate(R.layout.similar_mark_layout, null, false);
                            TextView title = (TextView) view.findViewById(R.id.txtSimilarMark);
                            if (!TextUtils.isEmpty(column.getTitle())) {
                                title.setText(column.getTitle());
                            }
                        } else if ("brandMore".equals(type)) {
                            view = getLayoutInflater().inflate(R.layout.more_btn_layout, null, false);
                            // Reports COLUMN_VIEW_ALL with the page source field (FEEDBACK_SUCCESS
                            // or MEETING_RESULT) before it opens the column list.
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    reportColumnViewAll(source);
                                    Router.openPath("/main/columnList", ArrangeMeetingSuccessActivity
                                            .this);
                                }
                            });
                        } else if ("agentMore".equals(type)) {
                            // Opens the find-more page and sends no report.
                            view = getLayoutInflater().inflate(R.layout.more_btn_layout, null, false);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Router.openPath("/main/find_more", ArrangeMeetingSuccessActivity.this);
                                }
                            });
                        }

                        // Views are appended in flow order, so the server's array order is the
                        // on-screen order.
                        if (view != null) {
                            recommendColumnLayout.addView(view);
                        }
                    }
                } catch (Exception e ) {
                }
            }
            @Override
            public void onFailure(Throwable t, l<BaseRetrofitModel<Object>> response) {
            }
        });
    }

    /**
     * Builds a COLUMN_VIEW_ALL event whose label is the given source and reports it at once.
     */
    private void reportColumnViewAll(String source) {
        DetectorInfo info = detectorManager.createInfo("COLUMN_VIEW_ALL", source);
        detectorManager.report(info);
    }

    /**
     * Saves both flags so that onCreate can restore them after recreation. Without this, a
     * recreated page would count as a first load again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_first_load", isFirstLoad);
        outState.putBoolean("is_into_background", isIntoBackground);
    }

    /**
     * Reports one SHOW event for each setting row whose own visibility is VISIBLE, on the first
     * load only. The visibility comes from applyPermissionVisibility or from the layout default,
     * and the reports go through baseApp.executeBlock.
     */
    private void reportSwitchStates() {
        if (msgNotifyContainer.getVisibility() == View.VISIBLE && isFirstLoad) {
            baseApp.executeBlock(new Runnable() {
                @Override
                public void run() {
                    DetectorInfo info = detectorManager.createInfo("MESSAGE_SWITCH", "SHOW");
                    if (info != null) {
                        // A null info is skipped. Reported SHOW events carry the duration "0".
                        info.setDuration("0");
                        detectorManager.report(info);
                    }
                }
            });
        }

        if (calendarSyncContainer.getVisibility() == View.VISIBLE && isFirstLoad) {
            baseApp.executeBlock(new Runnable() {
                @Override
                public void run() {
                    DetectorInfo info = detectorManager.createInfo("SYNC_SWITCH", "SHOW");
                    if (info != null) {
                        info.setDuration("0");
                        detectorManager.report(info);
                    }
                }
            });
        }
    }

    /**
     * Reports the stay event with the meeting id as object id before super.onPause, so meetingId
     * must parse as a long whenever stayDetectorInfo exists. The background flag is set last and
     * then cleared 500 ms after the next onResume.
     */
    @Override
    protected void onPause() {
        if (stayDetectorInfo != null) {
            stayDetectorInfo.setObjectId(Long.parseLong(meetingId));
            detectorManager.report(stayDetectorInfo);
        }
        super.onPause();
        isIntoBackground = true;
    }

    /**
     * Both extras may be null. projectName decides feedback mode, and meetingId keys the flow
     * request and the stay report.
     */
    private void readIntent() {
        projectName = getIntent().getStringExtra("BUNDLE_KEY_PROJECT_NAME");
        meetingId = getIntent().getStringExtra("EXTRA");
    }

    /**
     * Feedback mode hides the whole settings container and never computes the permission rows.
     * Every other projectName value gives the arrange-success title and image and the
     * MEETING_RESULT source.
     */
    private void initUi() {
        if (!TextUtils.isEmpty(projectName) && "feedback".equals(projectName)) {
            titleTv.setText("会议反馈");
            imgState.setBackgroundResource(R.drawable.bg_feedback_success);
            source = "FEEDBACK_SUCCESS";
            settingContainer.setVisibility(View.GONE);
        } else {
            titleTv.setText(R.string.title_arrange_success);
            imgState.setBackgroundResource(R.drawable.bg_arrange_meeting_success);
            source = "MEETING_RESULT";
        }

        btnBack.setVisibility(View.VISIBLE);
        // The back button uses this activity as its click listener; onClick finishes the page.
        btnBack.setOnClickListener(this);

        // Row visibility is computed only on the first load of the meeting-result screen. Later
        // resumes keep the rows and update only the switch values through refreshPermissionState.
        if (isFirstLoad && "MEETING_RESULT".equals(source)) {
            applyPermissionVisibility();
        }

        // Both switches share this activity as listener, and onCheckedChanged tells them apart by
        // view id.
        calendarSyncSwitcher.setOnCheckedChangeListener(this);
        msgNotifySwitcher.setOnCheckedChangeListener(this);
    }

    /**
     * Chooses true or false for each switch from the current state. Below KitKat the calendar
     * value comes from the per-user pref (1 means true; a missing value reads as -1, which gives
     * false), and the notification switch is left alone. From KitKat on, calendar is true only
     * when both calendar ops pass.
     */
    private void refreshPermissionState() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (PrefUtils.getInt("KEY_SETTING_IS_SYNC_MEETING_" + UserSession.getInstance().getUserID(),
                    ArrangeMeetingSuccessActivity.this, -1) == 1) {
                calendarSyncSwitcher.a(true, false);
            } else {
                calendarSyncSwitcher.a(false, false);
            }
        } else {
            boolean isWriteCalendarOpen = PermissionUtils.checkOp(this, "OP_WRITE_CALENDAR");
            boolean isReadCalendarOpen = PermissionUtils.checkOp(this, "OP_READ_CALENDAR");
            if (isWriteCalendarOpen && isReadCalendarOpen) {
                calendarSyncSwitcher.a(true, false);
            } else {
                calendarSyncSwitcher.a(false, false);
            }
            // 消息通知栏
            if (PermissionUtils.checkOp(getBaseContext(), "OP_POST_NOTIFICATION")) {
                msgNotifySwitcher.a(true, false);
            } else {
                msgNotifySwitcher.a(false, false);
            }
        }
    }

    /**
     * Decides row visibility from permission state: a row is shown only when its permission is
     * off, and when both are on the whole container is hidden. Example: calendar ops pass but the
     * notification op fails, so the container stays, the message row shows and the calendar row
     * hides.
     */
    private void applyPermissionVisibility() {
        boolean msgNotifyOpen;
        boolean calendarOpen;
        // Below KitKat, calendar counts as open only when the per-user sync pref equals 1.
        // Notification is treated as open, so only the calendar row can appear.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (PrefUtils.getInt("KEY_SETTING_IS_SYNC_MEETING_" + UserSession.getInstance().getUserID(),
                    ArrangeMeetingSuccessActivity.this, -1) == 1) {
                calendarOpen = true;
            } else {
                calendarOpen = false;
            }
            // 低版本不检查消息通知权限
            msgNotifyOpen = true;
        } else {
            // 同步到系统日程
            boolean isWriteCalendarOpen = PermissionUtils.checkOp(this, "OP_WRITE_CALENDAR");
            boolean isReadCalendarOpen = PermissionUtils.checkOp(this, "OP_READ_CALENDAR");
            calendarOpen = isWriteCalendarOpen && isReadCalendarOpen;
            // 消息通知栏
            msgNotifyOpen = PermissionUtils.checkOp(getBaseContext(), "OP_POST_NOTIFICATION");
        }

        if (calendarOpen && msgNotifyOpen) {
            settingContainer.setVisibility(View.GONE);
            msgNotifyContainer.setVisibility(View.GONE);
            calendarSyncContainer.setVisibility(View.GONE);
        } else {
            // 消息设置
            if (msgNotifyOpen) {
                msgNotifyContainer.setVisibility(View.GONE);
            } else {
                msgNotifyContainer.setVisibility(View.VISIBLE);
            }
            // 日历设置
            if (calendarOpen) {
                calendarSyncContainer.setVisibility(View.GONE);
            } else {
                calendarSyncContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each change first runs the UI handling, then reports OPEN or CLOSE through executeBlock. The
     * report is sent even when the handler returned early or a dialog is still pending. The final
     * copy lets the anonymous Runnable read the value.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final boolean checked = isChecked;
        if (buttonView.getId() == R.id.calendar_sync_switcher) {
            handleCalendarSwitch(isChecked);
            baseApp.executeBlock(new Runnable() {
                @Override
                public void run() {
                    if (checked) {
                        detectorManager.report(detectorManager.createInfo("SYNC_SWITCH", "OPEN"));
                    } else {
                        detectorManager.report(detectorManager.createInfo("SYNC_SWITCH", "CLOSE"));
                    }
                }
            });
        } else if (buttonView.getId() == R.id.msg_notify_switcher) {
            showMsgNotifyDialog(isChecked);
            baseApp.executeBlock(new Runnable() {
                @Override
                public void run() {
                    if (checked) {
                        detectorManager.report(detectorManager.createInfo("MESSAGE_SWITCH", "OPEN"));
                    } else {
                        detectorManager.report(detectorManager.createInfo("MESSAGE_SWITCH", "CLOSE"));
                    }
                }
            });
        }
    }

    /**
     * Shows the same notify-setting dialog whether the switch went on or off. Its callback
     * override calls Router.openAppSettings, because notification permission can only be changed
     * there.
     */
    private void showMsgNotifyDialog(boolean isChecked) {
        // 只有Android 6.0以上需要阻止进入后台时弹出的对话框
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isIntoBackground) {
            return;
        }

        MaterialDialog dialog = CommonUtils.createDialogBuilder(ArrangeMeetingSuccessActivity.this).b(getString(R.string.arrange_meeting_setting_msg_notify))
                .d(android.R.string.ok).callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void b(MaterialDialog dialog) {
                        super.b(dialog);
                        Router.openAppSettings(getBaseContext());
                    }
                }).b();
        // The dialog cannot be dismissed with back or by tapping outside, so it closes only
        // through its buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Handles the calendar switch in three cases: below KitKat, API 23 and above when turning on,
     * and all remaining combinations.
     */
    private void handleCalendarSwitch(boolean isChecked) {
        // 日历设置
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Below KitKat the choice lives only in the per-user sync pref. Turning on writes 1
            // inside the dialog callback, and turning off writes 0 at once with no dialog.
            if (isChecked) {
                MaterialDialog dialog = CommonUtils.createDialogBuilder(ArrangeMeetingSuccessActivity.this).b(getString(R.string.arrange_meeting_setting_calendar_sync))
                        .d(android.R.string.ok).callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void b(MaterialDialog dialog) {
                                super.b(dialog);
                                PrefUtils.putInt("KEY_SETTING_IS_SYNC_MEETING_" + UserSession.getInstance().getUserID(),
                                        1, ArrangeMeetingSuccessActivity.this);
                                EventBus.a().d(new MessageEvent<>(12));
                            }
                        }).b();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
            else {
                PrefUtils.putInt("KEY_SETTING_IS_SYNC_MEETING_" + UserSession.getInstance().getUserID(),
                        0, ArrangeMeetingSuccessActivity.this);
            }
        } else {
            // On API 23 and above, changes during the post-resume background window are dropped
            // before any prompt or pref write.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isIntoBackground) {
                return;
            }
            //>= API 23
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isChecked) {
                // Asks for both read and write calendar permissions. If they are granted, the
                // switch is given true; if denied with ask true, a settings dialog appears;
                // otherwise the switch is given false. The choice is saved right after the request
                // starts, without waiting for its result and without opening settings.
                performCheckPermission(273,
                        new String[]{Manifest.permission.READ_CALENDAR,
                                Manifest.permission.WRITE_CALENDAR}, new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                calendarSyncSwitcher.a(true, false);
                            }

                            @Override
                            public void onDenied(boolean ask) {
                                if (ask) {
                                    showAppSettingDialog(ArrangeMeetingSuccessActivity.this.getString(R.string.tip_sync_calendar_to_setting), "");
                                } else {
                                    calendarSyncSwitcher.a(false, false);
                                }
                            }
                        });
                //保存用户勾选同步到系统日历
                saveCalendarSync(isChecked, false);
            } else {
                // Covers KitKat to API 22 in either direction, and API 23 and above when turning
                // off. The dialog callback saves the choice and then opens the app settings page.
                MaterialDialog dialog = CommonUtils.createDialogBuilder(ArrangeMeetingSuccessActivity.this).b(getString(R.string.arrange_meeting_setting_calendar_sync))
                        .d(android.R.string.ok).callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void b(MaterialDialog dialog) {
                                super.b(dialog);
                                saveCalendarSync(isChecked, true);
                            }
                        }).b();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        }
    }

    /**
     * Writes the same 1 or 0 to both per-user keys: the sync flag and the flag marking that the
     * user has made a choice. Example: user id 42 and checked give KEY_SETTING_IS_SYNC_MEETING_42
     * = 1 and KEY_SETTING_IS_SYNC_MEETING_PERMISSION_CHECK_42 = 1.
     */
    private void saveCalendarSync(boolean isChecked, boolean isJumpToSetting) {
        if (isChecked) {
            PrefUtils.putInt("KEY_SETTING_IS_SYNC_MEETING_" + UserSession.getInstance().getUserID(),
                    1, ArrangeMeetingSuccessActivity.this);
            //用户已进行过勾选操作
            PrefUtils.putInt("KEY_SETTING_IS_SYNC_MEETING_PERMISSION_CHECK_" + UserSession.getInstance().getUserID(),
                    1, ArrangeMeetingSuccessActivity.this);
        } else {
            PrefUtils.putInt("KEY_SETTING_IS_SYNC_MEETING_" + UserSession.getInstance().getUserID(),
                    0, ArrangeMeetingSuccessActivity.this);
            //用户已进行过勾选操作
            PrefUtils.putInt("KEY_SETTING_IS_SYNC_MEETING_PERMISSION_CHECK_" + UserSession.getInstance().getUserID(),
                    0, ArrangeMeetingSuccessActivity.this);
        }

        // Only the dialog path passes true here; the API 23 permission path passes false and stays
        // on this page.
        if (isJumpToSetting) {
            //引导到设置页面
            Router.openAppSettings(ArrangeMeetingSuccessActivity.this);
        }
    }

    /**
     * super.onClick runs first for the base class's handling, then a click on the back button
     * finishes the page.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btnBack) {
            finish();
        }
    }
}
