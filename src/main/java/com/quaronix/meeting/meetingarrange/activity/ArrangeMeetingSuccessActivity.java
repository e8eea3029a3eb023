/*
 * Shows the result screen after a meeting is arranged or feedback is submitted, fills a
 * recommendation list from the server, and offers switches for message notification and calendar
 * sync. onCreate restores two flags, reads the intent extras, binds the views and lets setupHeader
 * choose the screen mode, which sets sourceForCount; later visibility checks and tracking records
 * depend on that field. Each onResume syncs the switches to the current permission state (except
 * on the first load), records which setting tips were shown, and reloads the recommendation rows
 * from MeetingApi, one row per entry of the returned "flow" array. Switch changes go through
 * onCheckedChanged into confirmation dialogs or runtime permission requests. While
 * isIntoBackground is true, those dialogs and requests are skipped on M and later.
 */
package com.quaronix.meeting.meetingarrange.activity;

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

import retrofit2.Response;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.app.android.meeting.R;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.api2.MeetingApi;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.SpecialColumnInfo;
import com.quaronix.base.android.ui.view.DetectorScrollView;
import com.quaronix.base.android.utils.AppOpsUtils;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.PreferenceUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.commonlib.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.kyleduo.switchbutton.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * arrange meeting successfully activity.
 */
@Route(path = "/arrangemeeting/meeting_success")
public class ArrangeMeetingSuccessActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Request code passed to requestPermissionsSafely when asking for the calendar read and write
     * permissions together.
     */
    private static final int REQUEST_CALENDAR_PERMISSION = 273;

    View headerLayout;
    Button backButton;
    TextView titleView;
    DetectorScrollView scrollView;
    /**
     * Wraps both setting rows; setupHeader hides it outright in feedback mode, and
     * updateSectionVisibility hides it when both settings are already on.
     */
    LinearLayout settingContainer;
    /**
     * Its visibility, set by updateSectionVisibility, also decides whether markSwitchTipsShown
     * writes the MESSAGE_SWITCH SHOW record.
     */
    RelativeLayout msgNotifyContainer;
    RelativeLayout calendarSyncContainer;
    SwitchButton msgNotifySwitch;
    SwitchButton calendarSyncSwitch;
    ImageView stateImage;
    private LinearLayout recommendContainer;
    /**
     * Raw "BUNDLE_KEY_PROJECT_NAME" extra; the value "feedback" selects feedback mode, and any
     * other value or null selects arrange-meeting mode.
     */
    private String sourceType;
    /**
     * Read from the "EXTRA" extra; sent with the recommendation request and parsed as a long for
     * the page record in onPause, so it must hold digits by then.
     */
    private String meetingId;
    /**
     * Set only in setupHeader, to "FEEDBACK_SUCCESS" or "MEETING_RESULT"; it is null until then,
     * so setupHeader must run before onResume and the row click handlers read it.
     */
    private String sourceForCount;
    private static final String KEY_IS_FIRST_LOAD = "is_first_load";
    private static final String KEY_IS_INTO_BACKGROUND = "is_into_background";
    /**
     * True on a fresh launch until the first onResume ends; after recreation it comes from the
     * saved bundle, so a restored screen normally skips first-load work.
     */
    private boolean isFirstLoad = true;
    /**
     * Set in onPause and cleared 500 ms after onResume; while true on M and later,
     * showNotifyPermissionDialog and showCalendarSyncDialog return before showing anything.
     */
    private boolean isIntoBackground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrange_success);
        // The flags must be restored before setupHeader runs, because setupHeader reads
        // isFirstLoad to decide whether to compute row visibility.
        if (savedInstanceState != null) {
            isFirstLoad = savedInstanceState.getBoolean(KEY_IS_FIRST_LOAD, false);
            isIntoBackground = savedInstanceState.getBoolean(KEY_IS_INTO_BACKGROUND, false);
        }

        // The order matters: setupHeader reads sourceType from readIntentExtras and writes into
        // the views bound by initViews, so both calls must come first.
        readIntentExtras();

        initViews();
        setupHeader();
    }

    /**
     * Binds every view field by id; onResume and the switch helpers assume these are non-null, so
     * this must run in onCreate before anything else touches them.
     */
    private void initViews() {
        recommendContainer = (LinearLayout) findViewById(R.id.recommend_column_layout);
        headerLayout = findViewById(R.id.headerLayout);
        backButton = (Button) findViewById(R.id.btnBack);
        titleView = (TextView) findViewById(R.id.titleTv);
        scrollView = (DetectorScrollView) findViewById(R.id.detectScrollView);
        settingContainer = (LinearLayout) findViewById(R.id.arrange_success_setting_container);
        msgNotifyContainer = (RelativeLayout) findViewById(R.id.msg_notify_container);
        calendarSyncContainer = (RelativeLayout) findViewById(R.id.calendar_sync_container);
        msgNotifySwitch = (SwitchButton) findViewById(R.id.msg_notify_switcher);
        calendarSyncSwitch = (SwitchButton) findViewById(R.id.calendar_sync_switcher);
        stateImage = (ImageView) findViewById(R.id.img_state);
    }

    @Override
    protected DetectorInfo createDetectorInfo() {
        // Supplies the type APPLY_MEETING and subtype SUCCESS for this screen's page record.
        return infoManager.createWithSubtype("APPLY_MEETING", "SUCCESS");
    }

    @Override
    protected void onResume() {
        super.onResume();
        //非首次加载时同步开关状态
        if (!isFirstLoad && "MEETING_RESULT".equals(sourceForCount)) {
            // On the first resume, setupHeader has just decided which rows to show. Later resumes,
            // for example after coming back from the system settings page, copy the current
            // permission state into the switches without firing their listeners.
            syncSwitchStates();
        }

        // Called while isFirstLoad is still true on the first resume, so the tip-shown records are
        // written at most once per fresh launch; clearing the flag before this call would suppress
        // them.
        markSwitchTipsShown();

        isFirstLoad = false;
        // Keeps isIntoBackground true for 500 ms after resuming, so a switch change landing in
        // that window opens no dialog or permission request on M and later.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isIntoBackground = false;
            }
        }, 500);

        // The list is fetched on every resume, and the container is cleared before rebuilding, so
        // repeated resumes replace the rows instead of stacking duplicates.
        MeetingApi.getRecommendList(appLike.getUserToken(), meetingId, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                Object data = response.body().data;
                try {
                    // The untyped data is serialized with JsonUtils and parsed back as a
                    // JSONObject to read its "flow" array. If "flow" is missing, getJSONArray
                    // throws before removeAllViews, so the previous rows stay; a failure on a
                    // later entry keeps the rows added so far.
                    String json = JsonUtils.toExposedJson(data);
                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray jsonArray = jsonObject.getJSONArray("flow");
                    recommendContainer.removeAllViews();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objectType = jsonArray.getJSONObject(i);
                        String type = objectType.getString("type");
                        JSONObject objectData = objectType.getJSONObject("data");
                        // Every entry has a "type" string and a "data" object. The data is parsed
                        // into one ColumnBean whatever the type, and the type chooses which layout
                        // is inflated and which bean fields are read.
                        final SpecialColumnInfo.ColumnBean columnBean = JsonUtils.fromExposedJson(SpecialColumnInfo.ColumnBean.class, objectData.toString());
                        View view = null;
                        if ("recommendLine".equals(type)) {
                            view = getLayoutInflater().inflate(R.layout.recommend_mark_layout, null, false);
                        } else if ("brandInfo".equals(type)) {
                            view = getLayoutInflater().inflate(R.layout.item_column_list, null, false);
                            final TextView starStatus = (TextView) view.findViewById(R.id.tv_star_status);
                            final LinearLayout addStarLayout = (LinearLayout) view.findViewById(R.id.ll_addstar);
                            TextView titleText = (TextView) view.findViewById(R.id.tv_column_title);
                            TextView sloganText = (TextView) view.findViewById(R.id.tv_column_abs);
                            TextView totalInfoText = (TextView) view.findViewById(R.id.tv_column_total_info);
                            SimpleDraweeView avatarView = (SimpleDraweeView) view.findViewById(R.id.img_user_header);
                            RelativeLayout starStatusLayout = (RelativeLayout) view.findViewById(R.id.rl_star_status);
                            // getFocused() is a string: "1" shows the followed label, and any
                            // other integer shows the follow button. Text that is not an integer
                            // throws and ends the loop through the catch. When it is empty, both
                            // views keep their layout visibility.
                            if (!TextUtils.isEmpty(columnBean.getFocused())) {
                                int focusState = Integer.parseInt(columnBean.getFocused() + "");
                                if (focusState == 1) {
                                    starStatus.setVisibility(View.VISIBLE);
                                    addStarLayout.setVisibility(View.GONE);
                                } else {
                                    starStatus.setVisibility(View.GONE);
                                    addStarLayout.setVisibility(View.VISIBLE);
                                }
                            }
                            if (!TextUtils.isEmpty(columnBean.getAvatar())) {
                                avatarView.setImageURI(Uri.parse(columnBean.getAvatar()));
                            }
                            if (!TextUtils.isEmpty(columnBean.getName())) {
                                titleText.setText(columnBean.getName());
                            }
                            if (!TextUtils.isEmpty(columnBean.getSlogan())) {
                                sloganText.setText(columnBean.getSlogan());
                            }
                            // The summary appears only when phase, follower count and update time
                            // are all non-empty; for example phase "12" and count "300" give
                            // "共12期·300人关注·更新于" followed by the update time.
                            if (!TextUtils.isEmpty(columnBean.getPhase()) && !TextUtils.isEmpty(columnBean.getRssCount()) && !TextUtils.isEmpty(columnBean.getUpdateTime())) {
                                String total = "共" + columnBean.getPhase() + "期·" + columnBean.getRssCount() + "人关注·更新于" + columnBean.getUpdateTime();
                                totalInfoText.setText(total);
                            }
                            starStatusLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Posts a ResponseResult with code 45 on the default EventBus
                                    // before any request is made, so subscribers get it whether or
                                    // not the request later succeeds.
                                    EventBus.getDefault().post(new ResponseResult(45));
                                    // Sends the opposite of the current state: a focused value of
                                    // 1 sends 0 and anything else sends 1. This listener runs
                                    // outside the list's try block, so a non-empty getFocused()
                                    // must hold an integer string.
                                    int interestValue = 1;
                                    if (!TextUtils.isEmpty(columnBean.getFocused()) && Integer.parseInt(columnBean.getFocused() + "") == 1) {
                                        interestValue = 0;
                                    }
                                    ProjectApi.investorBrandLike(AppContext.getApplicationLike().getUserToken(), columnBean.getBrandId(), interestValue, new BaseCallback<BaseRetrofitModel<Object>>() {
                                        @Override
                                        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                                            // The views flip according to the bean's focused value
                                            // when the response arrives, and the new value is then
                                            // written back into the bean, so the next tap toggles
                                            // the other way; onError changes neither the views nor
                                            // the bean.
                                            if (!TextUtils.isEmpty(columnBean.getFocused()) && Integer.parseInt(columnBean.getFocused() + "") == 1) {
                                                starStatus.setVisibility(View.GONE);
                                                addStarLayout.setVisibility(View.VISIBLE);
                                                ToastUtil.showCancelStarToast(ArrangeMeetingSuccessActivity.this, "已取消关注");
                                                columnBean.setFocused("0");
                                            } else {
                                                starStatus.setVisibility(View.VISIBLE);
                                                addStarLayout.setVisibility(View.GONE);
                                                ToastUtil.showStarToast(ArrangeMeetingSuccessActivity.this, "关注成功", "专栏更新将推送给您，请在关注列表中查看");
                                                columnBean.setFocused("1");
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {

                                        }
                                    });

                                }
                            });
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    // Opens the brand's project list, passing the current mode as
                                    // sourceForCount; getBrandId() must parse as an int, and this
                                    // handler runs outside the loop's try block.
                                    bundle.putInt("brand_id", Integer.parseInt(columnBean.getBrandId()));
                                    bundle.putString("brand_title", columnBean.getName());
                                    bundle.putString("sourceForCount", sourceForCount);
                                    RouteHelper.navigateWithBundle(bundle, "/projectlist/brandColumnProject", ArrangeMeetingSuccessActivity.this);
                                }
                            });
                        } else if ("agent".equals(type)) {
                            view = getLayoutInflater().inflate(R.layout.item_fa_meeting, null, false);
                            // Opening the agent profile tags the source as MEETING_FEEDBACK in
                            // feedback mode and MEETING_SUBMIT otherwise, and navigates through
                            // navigateByUserStatus with 0 as its third argument.
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("agentId", columnBean.getAgentUserId());
                                    bundle.putString("name", columnBean.getName());
                                    if (!TextUtils.isEmpty(sourceType) && "feedback".equals(sourceType)) {
                                        bundle.putString("sourceForCount", "MEETING_FEEDBACK");
                                    } else {
                                        bundle.putString("sourceForCount", "MEETING_SUBMIT");
                                    }
                                    RouteHelper.navigateByUserStatus(bundle, "/main/consultantinfo", 0, ArrangeMeetingSuccessActivity.this);
                                }
                            });

                            SimpleDraweeView avatarView = (SimpleDraweeView) view.findViewById(R.id.img_user_header);
                            RelativeLayout starStatusLayout = (RelativeLayout) view.findViewById(R.id.rl_star_status);
                            TextView starStatus = (TextView) view.findViewById(R.id.tv_star_status);
                            LinearLayout addStarLayout = (LinearLayout) view.findViewById(R.id.ll_addstar);
                            TextView titleText = (TextView) view.findViewById(R.id.tv_fa_title);
                            TextView companyText = (TextView) view.findViewById(R.id.tv_fa_company);
                            TextView starNumText = (TextView) view.findViewById(R.id.tv_fa_star_num);
                            TextView onlineNumText = (TextView) view.findViewById(R.id.tv_fa_online_num);
                            TextView starFieldText = (TextView) view.findViewById(R.id.tv_fa_star_field);
                            starStatusLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!TextUtils.isEmpty(columnBean.getIsFocused() + "")) {
                                        // Worked case: isFocused 1 sends 0 to unfollow, and 0
                                        // sends 1 to follow; the same value is stored in the
                                        // record's intValue1.
                                        int interestValue = 1;
                                        if (Integer.parseInt(columnBean.getIsFocused() + "") == 1) {
                                            interestValue = 0;
                                        }
                                        String sourceValue = "MEETING_SUBMIT";
                                        if (!TextUtils.isEmpty(sourceType) && "feedback".equals(sourceType)) {
                                            sourceValue = "MEETING_FEEDBACK";
                                        }
                                        // Unlike the brand row, each tap saves an FA_RSS_ACTION
                                        // record with the agent id as object id, the new follow
                                        // value and the source; getAgentUserId() must hold digits
                                        // for Long.parseLong.
                                        DetectorInfo detectorInfo = infoManager.createWithType("FA_RSS_ACTION");
                                        detectorInfo.setObjectId(Long.parseLong(columnBean.getAgentUserId()));
                                        detectorInfo.setIntValue1(interestValue);
                                        detectorInfo.setStrValue1(sourceValue);
                                        infoManager.saveSafely(detectorInfo);
                                        ProjectApi.agentInvestorLike(AppContext.getApplicationLike().getUserToken(), columnBean.getAgentUserId(), interestValue, new BaseCallback<BaseRetrofitModel<Object>>() {
                                            @Override
                                            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {

                                            }

                                            @Override
                                            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {

                                            }
                                        });
                                        // The views and the bean are updated right after the
                                        // request is started, not in its callback, so the row
                                        // shows the new state straight away.
                                        if (Integer.parseInt(columnBean.getIsFocused() + "") == 1) {
                                            starStatus.setVisibility(View.GONE);
                                            addStarLayout.setVisibility(View.VISIBLE);

                                            ToastUtil.showCancelStarToast(ArrangeMeetingSuccessActivity.this, "已取消关注");
                                            columnBean.setIsFocused(0);
                                        } else {
                                            starStatus.setVisibility(View.VISIBLE);
                                            addStarLayout.setVisibility(View.GONE);
                                            ToastUtil.showStarToast(ArrangeMeetingSuccessActivity.this, "关注成功", "顾问上线您投资偏好内的项目时，将通过关注列表优先推给您");
                                            columnBean.setIsFocused(1);
                                        }
                                    }
                                }
                            });
                            // The starting follow state uses the same rule as the brand row: 1
                            // shows the followed label, and any other integer shows the follow
                            // button.
                            if (!TextUtils.isEmpty(columnBean.getIsFocused() + "")) {
                                int focusState = Integer.parseInt(columnBean.getIsFocused() + "");
                                if (focusState == 1) {
                                    starStatus.setVisibility(View.VISIBLE);
                                    addStarLayout.setVisibility(View.GONE);
                                } else {
                                    starStatus.setVisibility(View.GONE);
                                    addStarLayout.setVisibility(View.VISIBLE);
                                }
                            }
                            if (!TextUtils.isEmpty(columnBean.getAvatar())) {
                                avatarView.setImageURI(Uri.parse(columnBean.getAvatar()));
                            }
                            if (!TextUtils.isEmpty(columnBean.getName())) {
                                titleText.setText(columnBean.getName());
                            }
                            // The company line is set to GONE when it is empty, so the row closes
                            // the gap; the other empty fields keep their layout text.
                            if (!TextUtils.isEmpty(columnBean.getCompany())) {
                                companyText.setVisibility(View.VISIBLE);
                                companyText.setText(columnBean.getCompany());
                            } else {
                                companyText.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(columnBean.getLikedCount())) {
                                starNumText.setText(columnBean.getLikedCount());
                            }
                            if (!TextUtils.isEmpty(columnBean.getProjectCount())) {
                                onlineNumText.setText(columnBean.getProjectCount());
                            }
                            // The followed-fields line always starts with "关注领域:", followed by
                            // either the fields or the fixed placeholder "暂无".
                            if (!TextUtils.isEmpty(columnBean.getLikedFields())) {
                                starFieldText.setText("关注领域:" + columnBean.getLikedFields());
                            } else {
                                starFieldText.setText("关注领域:暂无");
                            }
                        } else if ("moreLine".equals(type)) {
                            // Section heading row; its text is replaced by the bean's title only
                            // when the title is present.
                            view = getLayoutInflater().inflate(R.layout.similar_mark_layout, null, false);
                            TextView markText = (TextView) view.findViewById(R.id.txtSimilarMark);
                            if (!TextUtils.isEmpty(columnBean.getTitle())) {
                                markText.setText(columnBean.getTitle());
                            }
                        } else if ("brandMore".equals(type)) {
                            // The brand "more" button saves a COLUMN_VIEW_ALL record before
                            // opening the column list, while the agent "more" button below
                            // navigates without a record.
                            view = getLayoutInflater().inflate(R.layout.more_btn_layout, null, false);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    recordColumnViewAll(sourceForCount);
                                    RouteHelper.navigateToPath("/main/columnList", ArrangeMeetingSuccessActivity.this);
                                }
                            });
                        } else if ("agentMore".equals(type)) {
                            view = getLayoutInflater().inflate(R.layout.more_btn_layout, null, false);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    RouteHelper.navigateToPath("/main/find_more", ArrangeMeetingSuccessActivity.this);
                                }
                            });
                        }
                        // view stays null for a type that matches no branch, so unknown entries
                        // add nothing.
                        if (view != null) {
                            recommendContainer.addView(view);
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {

            }
        });
    }

    //查看更多专栏按钮被点击的回调
    private void recordColumnViewAll(String sourceForCount) {
        // The subtype is the screen mode held in sourceForCount, so view-all taps are counted
        // separately for FEEDBACK_SUCCESS and MEETING_RESULT.
        DetectorInfo detectorInfo = infoManager.createWithSubtype("COLUMN_VIEW_ALL", sourceForCount);
        infoManager.saveSafely(detectorInfo);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving both flags lets a recreated activity skip first-load work and keep skipping
        // dialogs if it was recreated while in the background.
        outState.putBoolean(KEY_IS_FIRST_LOAD, isFirstLoad);
        outState.putBoolean(KEY_IS_INTO_BACKGROUND, isIntoBackground);
    }

    //第一次出现软提示的时候才需要做数据插入
    private void markSwitchTipsShown() {
        if (msgNotifyContainer.getVisibility() == View.VISIBLE && isFirstLoad) {
            // Each record is created and saved on appLike's executeBlock runner with duration "0";
            // if createWithSubtype returns null, nothing is saved.
            appLike.executeBlock(new Runnable() {
                @Override
                public void run() {
                    DetectorInfo info = infoManager.createWithSubtype("MESSAGE_SWITCH", "SHOW");
                    if (info != null) {
                        info.setDuration("0");
                        infoManager.saveSafely(info);
                    }
                }
            });
        }

        if (calendarSyncContainer.getVisibility() == View.VISIBLE && isFirstLoad) {
            appLike.executeBlock(new Runnable() {
                @Override
                public void run() {
                    DetectorInfo info = infoManager.createWithSubtype("SYNC_SWITCH", "SHOW");
                    if (info != null) {
                        info.setDuration("0");
                        infoManager.saveSafely(info);
                    }
                }
            });
        }
    }

    @Override
    protected void onPause() {
        // Before the base onPause, the page record gets the meeting id as its object id and is
        // saved.
        if (currentDetectorInfo != null) {
            currentDetectorInfo.setObjectId(Long.parseLong(meetingId));
            infoManager.saveSafely(currentDetectorInfo);
        }
        super.onPause();
        // Set after the base onPause; onResume clears it only after its 500 ms delay.
        isIntoBackground = true;
    }

    private void readIntentExtras() {
        sourceType = getIntent().getStringExtra("BUNDLE_KEY_PROJECT_NAME");
        meetingId = getIntent().getStringExtra("EXTRA");
    }

    private void setupHeader() {
        // Feedback mode swaps the title and image and hides the whole settings block. The other
        // mode keeps the block and lets updateSectionVisibility hide whichever rows are already
        // on.
        if (!TextUtils.isEmpty(sourceType) && "feedback".equals(sourceType)) {
            titleView.setText("会议反馈");
            stateImage.setBackgroundResource(R.mipmap.bg_feedback_success);
            sourceForCount = "FEEDBACK_SUCCESS";
            settingContainer.setVisibility(View.GONE);
        } else {
            titleView.setText(R.string.title_arrange_success);
            stateImage.setBackgroundResource(R.mipmap.bg_arrange_meeting_success);
            sourceForCount = "MEETING_RESULT";
        }
        backButton.setVisibility(View.VISIBLE);
        // The back button uses this activity as its listener; the click is handled in onClick at
        // the end of the class.
        backButton.setOnClickListener(this);

        // Runs only on a fresh first load in arrange-meeting mode; a recreated screen normally has
        // isFirstLoad restored as false and skips it.
        if (isFirstLoad && "MEETING_RESULT".equals(sourceForCount)) {
            updateSectionVisibility();
        }
        // Listeners are attached after the visibility pass. syncSwitchStates uses
        // setCheckedNoEvent, so its changes do not reach onCheckedChanged.
        calendarSyncSwitch.setOnCheckedChangeListener(this);
        msgNotifySwitch.setOnCheckedChangeListener(this);

    }

    private void syncSwitchStates() {
        // Below KitKat, only the calendar switch is set, from the per-user preference: 1 means on,
        // and any other value, including the default -1 when unset, means off. From KitKat on,
        // AppOps decides both switches, and calendar counts as on only when read and write are
        // both allowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            int isSyncCalendar = PreferenceUtils.getInt("KEY_SETTING_IS_SYNC_MEETING_" + AppContext.getApplicationLike().getUserID(), this, -1);
            if (isSyncCalendar == 1) {
                calendarSyncSwitch.setCheckedNoEvent(true);
            } else {
                calendarSyncSwitch.setCheckedNoEvent(false);
            }
        } else {
            boolean canWriteCalendar = AppOpsUtils.checkAppOp(this, "OP_WRITE_CALENDAR");
            boolean canReadCalendar = AppOpsUtils.checkAppOp(this, "OP_READ_CALENDAR");
            if (canWriteCalendar && canReadCalendar) {
                calendarSyncSwitch.setCheckedNoEvent(true);
            } else {
                calendarSyncSwitch.setCheckedNoEvent(false);
            }
            boolean canNotify = AppOpsUtils.checkAppOp(getBaseContext(), "OP_POST_NOTIFICATION");
            if (canNotify) {
                msgNotifySwitch.setCheckedNoEvent(true);
            } else {
                msgNotifySwitch.setCheckedNoEvent(false);
            }
        }
    }

    /**
     * 根据部分是否全部开启，更新模块可见性
     */
    private void updateSectionVisibility() {
        // Notify starts as open because there is no AppOps check below KitKat, so only the
        // calendar row can appear on those versions.
        boolean isNotifyOpened = true;
        boolean isCalSyncOpened = false;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            int isSyncCal = PreferenceUtils.getInt("KEY_SETTING_IS_SYNC_MEETING_" + AppContext.getApplicationLike().getUserID(), this, -1);
            if (isSyncCal == 1) {
                isCalSyncOpened = true;
            }
        } else {
            boolean canWriteCalendar = AppOpsUtils.checkAppOp(this, "OP_WRITE_CALENDAR");
            boolean canReadCalendar = AppOpsUtils.checkAppOp(this, "OP_READ_CALENDAR");
            if (canWriteCalendar && canReadCalendar) {
                isCalSyncOpened = true;
            }

            isNotifyOpened = AppOpsUtils.checkAppOp(getBaseContext(), "OP_POST_NOTIFICATION");
        }

        // Example: notifications allowed but calendar write denied hides the notify row and shows
        // the calendar row, with settingContainer left as laid out; both allowed hides the
        // container and both rows.
        if (isNotifyOpened && isCalSyncOpened) {
            settingContainer.setVisibility(View.GONE);
            msgNotifyContainer.setVisibility(View.GONE);
            calendarSyncContainer.setVisibility(View.GONE);
        } else {
            if (isNotifyOpened) {
                msgNotifyContainer.setVisibility(View.GONE);
            } else {
                msgNotifyContainer.setVisibility(View.VISIBLE);
            }

            if (isCalSyncOpened) {
                calendarSyncContainer.setVisibility(View.GONE);
            } else {
                calendarSyncContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        // Dispatches on the switch id. Each branch passes the new checked value to its dialog
        // helper, then creates an OPEN or CLOSE record for that switch on executeBlock.
        if (buttonView.getId() == R.id.calendar_sync_switcher) {
            showCalendarSyncDialog(isChecked);
            appLike.executeBlock(new Runnable() {
                @Override
                public void run() {
                    if (isChecked) {
                        infoManager.createWithSubtype("SYNC_SWITCH", "OPEN");
                    } else {
                        infoManager.createWithSubtype("SYNC_SWITCH", "CLOSE");
                    }
                }
            });
        } else if (buttonView.getId() == R.id.msg_notify_switcher) {
            showNotifyPermissionDialog(isChecked);
            appLike.executeBlock(new Runnable() {
                @Override
                public void run() {
                    if (isChecked) {
                        infoManager.createWithSubtype("MESSAGE_SWITCH", "OPEN");
                    } else {
                        infoManager.createWithSubtype("MESSAGE_SWITCH", "CLOSE");
                    }
                }
            });
        }
    }

    private void showNotifyPermissionDialog(final boolean isOpen) {
        // On M and later nothing is shown while isIntoBackground is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isIntoBackground) {
                return;
            }
        }

        // The same dialog appears whichever way the switch moved; OK opens the app settings page,
        // and the dialog cannot be dismissed by back or by tapping outside it.
        MaterialDialog dialog = CommonUtils.createBaseDialogBuilder(this)
                .content(getString(R.string.arrange_meeting_setting_msg_notify))
                .positiveText(android.R.string.ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog materialDialog) {
                        super.onPositive(materialDialog);
                        RouteHelper.openAppSettings(getBaseContext());
                    }
                })
                .build();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showCalendarSyncDialog(final boolean isChecked) {
        // Below KitKat the preference holds the state. Turning the switch on asks for confirmation
        // and stores 1 only on OK, then posts a ResponseResult with code 12. Turning it off stores
        // 0 at once, with no dialog.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (isChecked) {
                MaterialDialog dialog = CommonUtils.createBaseDialogBuilder(this)
                        .content(getString(R.string.arrange_meeting_setting_calendar_sync))
                        .positiveText(android.R.string.ok)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog materialDialog) {
                                super.onPositive(materialDialog);
                                PreferenceUtils.putInt("KEY_SETTING_IS_SYNC_MEETING_"
                                        + AppContext.getApplicationLike().getUserID(), 1, ArrangeMeetingSuccessActivity.this);
                                EventBus.getDefault().post(new ResponseResult(12));
                            }
                        }).build();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                PreferenceUtils.putInt("KEY_SETTING_IS_SYNC_MEETING_" + AppContext.getApplicationLike().getUserID(), 0, this);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (isIntoBackground) {
                    return;
                }
                if (isChecked) { //请求授权
                    // On M and later, turning the switch on requests both calendar permissions
                    // directly. onGranted sets the switch without an event; a result reported as
                    // denied shows the settings guidance dialog; any other result turns the switch
                    // back off.
                    requestPermissionsSafely(REQUEST_CALENDAR_PERMISSION, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            calendarSyncSwitch.setCheckedNoEvent(true);
                        }

                        @Override
                        public void onResult(boolean denied) {
                            if (denied) {
                                showPermissionDialog(getString(R.string.tip_sync_calendar_to_setting), "");
                            } else {
                                calendarSyncSwitch.setCheckedNoEvent(false);
                            }
                        }
                    });

                    // The preferences are written as on right away, before the permission result
                    // arrives, and canOp false keeps the settings page closed.
                    saveCalendarSyncSetting(isChecked, false);
                    return;
                }
            }

            //去设置
            MaterialDialog dialog = CommonUtils.createBaseDialogBuilder(this)
                    .content(getString(R.string.arrange_meeting_setting_calendar_sync))
                    .positiveText(android.R.string.ok)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog materialDialog) {
                            super.onPositive(materialDialog);
                            saveCalendarSyncSetting(isChecked, true);
                        }
                    }).build();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

    }

    /**
     * Writes the sync flag and the permission-check flag together, both 1 or both 0, under keys
     * ending in the current user id; canOp true then opens the app settings page.
     */
    private void saveCalendarSyncSetting(boolean isChecked, boolean canOp) {
        if (isChecked) {
            PreferenceUtils.putInt("KEY_SETTING_IS_SYNC_MEETING_" + AppContext.getApplicationLike().getUserID(), 1, this);
            PreferenceUtils.putInt("KEY_SETTING_IS_SYNC_MEETING_PERMISSION_CHECK_" + AppContext.getApplicationLike().getUserID(), 1, this);
        } else {
            PreferenceUtils.putInt("KEY_SETTING_IS_SYNC_MEETING_" + AppContext.getApplicationLike().getUserID(), 0, this);
            PreferenceUtils.putInt("KEY_SETTING_IS_SYNC_MEETING_PERMISSION_CHECK_" + AppContext.getApplicationLike().getUserID(), 0, this);
        }
        if (canOp) {
            RouteHelper.openAppSettings(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The base onClick runs first; here only the back button is handled, and it finishes the
        // activity.
        super.onClick(v);
        if (v.getId() == R.id.btnBack) {
            finish();
        }
    }
}
