/*
 * Shows a screen for booking a meeting on a project, where the user picks face-to-face (type 0) or
 * phone (type 1), then a city and start time, and for face-to-face an address, before submitting.
 * onCreate reads the launch extras, including a source tag that is mapped to a numeric pageType.
 * It then builds the views and requests available times from the server. The reply fills the
 * shared AvailableInfo, which every picker, label and the submit-button check read. The time and
 * address pickers are separate screens launched with request codes 16 and 32, and their results
 * are merged back into AvailableInfo in onActivityResult. Analytics events carrying meetingType,
 * pageType, tabIndex and strings derived from the source are filled on pause and sent on a type
 * change and on submit.
 */
package com.quaronix.app.android.meetingarrange.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.l;

import butterknife.ButterKnife;

import com.quaronix.app.android.meetingarrange.R;
import com.quaronix.app.android.meetingarrange.launcher.AddressEditLauncher;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.application.BaseApplicationLike;
import com.quaronix.base.android.network.callback.ApiCallback;
import com.quaronix.base.android.network.api.AuthApi;
import com.quaronix.base.android.network.api.MeetingApi;
import com.quaronix.base.android.model.AvailableInfo;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.DateUtils;

import java.util.Calendar;
import java.util.List;

public class MeetingArrangeActivity extends BaseActivity {
    /**
     * These view references are assigned by findViews from the activity_meeting_arrange layout,
     * and they must exist before setMeetingType, updatePhoneTalkState or refreshSubmitButton run.
     */
    Button submitButton;
    Button backButton;
    TextView titleTextView;
    TextView cityAndTimeText;
    RelativeLayout pickTimeLayout;
    TextView locationText;
    RelativeLayout pickAddressLayout;
    ImageView faceTalkImage;
    LinearLayout faceTypeLayout;
    ImageView phoneTalkImage;
    LinearLayout phoneTypeLayout;
    TextView notAcceptPhoneTalkText;

    /**
     * 0 selects the face-to-face option and 1 the phone option; it starts at 0 and initViews calls
     * setMeetingType(0) to match.
     */
    private int meetingType;
    /**
     * Holds the server's available data and meeting addresses, plus the user's current city, date,
     * start time and address; it is null until the intent or the available-time reply supplies it,
     * so most actions check it first.
     */
    private AvailableInfo availableInfo;
    private String objectId;
    private List<ProjectInfo> similarProjects;
    private String projectName;
    /**
     * Stays -1 when no source extra is given; otherwise readIntentExtras derives it from the
     * source, and reports include it only when it is at least 2.
     */
    private int pageType = -1;
    private int tabIndex;
    private String source;    // sourceForCount
    private String searchKeyword;
    /**
     * Set from the address picker's result; while true, the next successful available-time reply
     * only refreshes the meeting address list instead of replacing availableInfo.
     */
    private boolean addressAdded = false;
    private String sortKey;
    /**
     * Zero means absent; a nonzero brandId is added into pageType for brand sources, and both ids
     * can override strValue2 in the pause report.
     */
    private int brandId = 0;
    private int agentId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras must be read before initViews, because setMeetingType(0) there clears any
        // selection the intent supplied, and before requestAvailableTime, which sends objectId.
        readIntentExtras();
        initViews();
        // The dialog stays up until availableTimeCallback hides it, on either success or failure.
        showWaitDialog(getString(R.string.dlg_wait_tip));
        requestAvailableTime();
        fetchMeetingStatus();
    }

    @Override
    protected DetectorInfo getStayDetectorInfo() {
        return detectorHelper.createPageDetectorInfo("APPLY_MEETING");
    }

    @Override
    protected void onPause() {
        // The page detector is filled only when both it and availableInfo exist; objectId must be
        // a numeric string, or Long.parseLong throws.
        if (detectorInfo != null) {
            if (!TextUtils.isEmpty(objectId)) {
                detectorInfo.setObjectId(Long.parseLong(objectId));
            }
            if (availableInfo != null) {
                // dateAndTime stays empty unless both the date and the start time are set; for
                // example, date D and time T give "D T".
                String dateAndTime = "";
                if (!TextUtils.isEmpty(availableInfo.getDateTime()) && !TextUtils.isEmpty(availableInfo.getStartTime())) {
                    dateAndTime = availableInfo.getDateTime() + " " + availableInfo.getStartTime();
                }
                detectorInfo.setIntValue1(meetingType);
                if (pageType >= 2) {
                    detectorInfo.setIntValue2(pageType);
                }
                if (tabIndex > 0) {
                    detectorInfo.setIntValue3(tabIndex);
                }
                // strValue1 is sortKey for pageType 15 and the current city otherwise; any of the
                // four listed source tags then overrides either value.
                if (pageType == 15) {
                    detectorInfo.setStrValue1(sortKey);
                } else {
                    detectorInfo.setStrValue1(availableInfo.getCurCity());
                }
                if ("HOME_RSS_FA_REC".equals(source)) {
                    detectorInfo.setStrValue1("HOME_RSS_FA_REC");

                } else if ("HOME_ORDER_FA_REC".equals(source)) {
                    detectorInfo.setStrValue1("HOME_ORDER_FA_REC");

                } else if ("INBOX_MESSAGE".equals(source)) {
                    detectorInfo.setStrValue1("INBOX_MESSAGE");

                } else if ("AGENT_ONLINE_PROJECT".equals(source)) {
                    detectorInfo.setStrValue1("AGENT_ONLINE_PROJECT");
                }
                // strValue2 is written up to three times, so agentId wins over brandId, which wins
                // over the date and time; for example, brandId 7 with agentId 0 gives "7".
                detectorInfo.setStrValue2(dateAndTime);
                if (brandId != 0) {
                    detectorInfo.setStrValue2(brandId + "");
                }
                if (agentId != 0) {
                    detectorInfo.setStrValue2(agentId + "");
                }
                detectorInfo.setStrValue3(availableInfo.getCurAddress());
            }
        }
        super.onPause();
    }

    private void fetchMeetingStatus() {
        AuthApi.fetchMeetingStatus(appLike.getUserToken(), objectId, new ApiCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(l<BaseRetrofitModel<Object>> call) {
            }

            @Override
            public void onFailure(Throwable throwable, l<BaseRetrofitModel<Object>> call) {
            }
        });
    }

    /**
     * Reads all launch extras; the source tag is translated in two steps, first to an intermediate
     * number and then to pageType.
     */
    private void readIntentExtras() {
        source = getIntent().getStringExtra("sourceForCount");
        brandId = getIntent().getIntExtra("brand_id", 0);
        agentId = getIntent().getIntExtra("agent_id", 0);
        tabIndex = getIntent().getIntExtra("tab_index", 0);
        searchKeyword = getIntent().getStringExtra("BUNDLE_KEY_SEARCH_KEY_WORD");
        sortKey = getIntent().getStringExtra("sortKey");

        // With an empty or missing source, pageType keeps its -1 default.
        if (!TextUtils.isEmpty(source)) {
            int sourceEnum = 0;
            // For example, "COLLECT" keeps 0 and later yields pageType 2, while "search" and
            // "hot_search" give 11 and 12, which both yield pageType 12.
            switch (source) {
                case "COLLECT":
                    break;
                case "MEETING_RATE":
                    sourceEnum = 1;
                    break;
                case "MEETING_COUNT":
                    sourceEnum = 2;
                    break;
                case "INVESTOR_GRADE":
                    sourceEnum = 3;
                    break;
                case "DAILY":
                    sourceEnum = 4;
                    break;
                case "QUARONIX":
                    sourceEnum = 6;
                    break;
                case "AGENT_SUBS":
                    sourceEnum = 7;
                    break;
                case "HOME":
                    sourceEnum = 5;
                    break;
                case "AGENT_RECOMMEND":
                    sourceEnum = 8;
                    break;
                case "BRAND_COLUMN":
                    sourceEnum = 9;
                    break;
                case "GENERAL_PROJECT":
                    sourceEnum = 10;
                    break;
                case "search":
                    sourceEnum = 11;
                    break;
                case "hot_search":
                    sourceEnum = 12;
                    break;
                case "HISTORY":
                    sourceEnum = 13;
                    break;
                case "TEST_ELITE":
                    sourceEnum = 14;
                    break;
                case "HOME_RSS_TAB":
                    sourceEnum = 15;
                    break;
                case "HOME_ORDER_TAB":
                    sourceEnum = 16;
                    break;
                case "BRAND_DETAIL":
                    sourceEnum = 17;
                    break;
                case "HOME_RSS_FA_REC":
                    sourceEnum = 18;
                    break;
                case "HOME_ORDER_FA_REC":
                    sourceEnum = 19;
                    break;
                case "INBOX_MESSAGE":
                    sourceEnum = 20;
                    break;
                case "AGENT_ONLINE_PROJECT":
                    sourceEnum = 21;
                    break;
                case "SIMILAR":
                    sourceEnum = 22;
                    break;
                // Unrecognized tags get -1, which falls to the default branch of the next switch.
                default:
                    sourceEnum = -1;
                    break;
            }
            switch (sourceEnum) {
                case 0:
                    pageType = 2;
                    break;
                case 1:
                    pageType = 3;
                    break;
                case 2:
                    pageType = 4;
                    break;
                case 3:
                    pageType = 5;
                    break;
                case 4:
                    pageType = 6;
                    break;
                case 5:
                    pageType = 8;
                    break;
                case 6:
                    pageType = 9;
                    break;
                case 7:
                    pageType = 10;
                    break;
                case 8:
                    pageType = 11;
                    break;
                case 9:  //品牌栏目
                    // Brand sources offset brandId into their own range: brandId 5 gives 105 here
                    // and 205 for the general project source.
                    pageType = 100 + brandId;
                    break;
                case 10:
                    pageType = 200 + brandId;
                    break;
                // The four tags numbered 18 to 21 all share pageType 16, which submitMeeting
                // treats as the agent case.
                case 18:
                    pageType = 16;
                    break;
                case 19:
                    pageType = 16;
                    break;
                case 20:
                    pageType = 16;
                    break;
                case 21:
                    pageType = 16;
                    break;
                case 11:
                case 12:
                    pageType = 12;
                    break;
                case 13:
                    pageType = 13;
                    break;
                case 14:
                    pageType = 14;
                    break;

                case 15:
                case 16:
                case 17:
                    // 首页订阅栏目/订单栏目/品牌详情页面
                    pageType = 15;
                    break;
                case 22:
                    pageType = 17; // 相似项目
                    break;
                default:
                    // Every number from 0 to 22 has a case, so only unrecognized tags land here,
                    // and pageType becomes brandId; that is 0 without a brand_id extra, and the
                    // pageType >= 2 checks then leave it out of reports.
                    pageType = brandId;
                    break;
            }
        }

        // May be null; the available-time reply later replaces it unless addressAdded is set.
        availableInfo = (AvailableInfo) getIntent().getSerializableExtra("BUNDLE_KEY_AVAILABLE_TIME");

        objectId = getIntent().getStringExtra("EXTRA");

        projectName = getIntent().getStringExtra("BUNDLE_KEY_PROJECT_NAME");

        // similarProjects stays null without this extra; it is only forwarded to the success
        // screen.
        if (getIntent().hasExtra("BUNDLE_KEY_SIMILAR_PROJECT")) {
            similarProjects = (List<ProjectInfo>) getIntent().getSerializableExtra("BUNDLE_KEY_SIMILAR_PROJECT");
        }
    }

    /**
     * The same callback serves every requestAvailableTime call, including the reload after a new
     * address is added.
     */
    private ApiCallback<BaseRetrofitModel<AvailableInfo>> availableTimeCallback = new ApiCallback<BaseRetrofitModel<AvailableInfo>>() {
        @Override
        public void onFailure(Throwable throwable, l<BaseRetrofitModel<AvailableInfo>> call) {
            hideWaitDialog();
            BaseApplicationLike.showToast(R.string.fetch_available_time_failure);
            // Clearing the flag means the next successful reply replaces availableInfo entirely.
            addressAdded = false;
        }

        @Override
        public void onSuccess(l<BaseRetrofitModel<AvailableInfo>> call) {
            hideWaitDialog();
            if (call != null) {
                // After an address was added, only the address list is merged, so the city, time
                // and address the user already picked survive.
                if (addressAdded) {
                    if (call != null && call.e().data != null) {
                        availableInfo.setMeetingAddrs(call.e().data.getMeetingAddrs());
                    }
                } else {
                    // Fresh data replaces any earlier selection, and the phone option is enabled
                    // or disabled from it; a phone selection falls back to face-to-face, which
                    // also blanks the selection fields.
                    availableInfo = call.e().data;
                    updatePhoneTalkState();
                    if (meetingType != 0) {
                        MeetingArrangeActivity.this.setMeetingType(0);
                    }
                }
            }
        }
    };

    private void requestAvailableTime() {
        Calendar calendar = Calendar.getInstance();
        // The requested window runs from today to today plus CommonUtils.getAvailableDayCount()
        // days, with both ends formatted as yyyy-MM-dd.
        String startDate = DateUtils.format(calendar.getTime(), "yyyy-MM-dd");

        // Calendar is lenient by default, so a day past the end of the month rolls over; on the
        // 30th of a 31-day month with a count of 5, the end date is the 4th of the next month.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + CommonUtils.getAvailableDayCount());
        String endDate = DateUtils.format(calendar.getTime(), "yyyy-MM-dd");

        MeetingApi.getAvailableTime(
                appLike.getUserToken(),
                objectId,
                startDate,
                endDate,

                availableTimeCallback
        );
    }

    private void initViews() {
        // The layout must be set before findViews and before any listener is attached.
        setContentView(R.layout.activity_meeting_arrange);

        ButterKnife.bind(this);

        findViews();

        // The activity itself is the click listener for each of these views, and onClick
        // dispatches on the view id.
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        titleTextView.setText(R.string.arrange_meeting);
        faceTypeLayout.setOnClickListener(this);
        phoneTypeLayout.setOnClickListener(this);
        pickTimeLayout.setOnClickListener(this);
        pickAddressLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Submit starts disabled; setMeetingType(0) just below recomputes it, and with no
        // selection yet it stays off.
        setSubmitEnabled(false);

        setMeetingType(0);

        // Has an effect only when the intent already supplied availableInfo; otherwise the
        // callback calls it again once data arrives.
        updatePhoneTalkState();
    }

    private void findViews() {
        submitButton = (Button) findViewById(R.id.btnSubmit);
        backButton = (Button) findViewById(R.id.btnBack);
        titleTextView = (TextView) findViewById(R.id.titleTv);

        // 会议城市和时间
        cityAndTimeText = (TextView) findViewById(R.id.txtCityAndTime);
        pickTimeLayout = (RelativeLayout) findViewById(R.id.pickTimeLayout);

        // 见面会地点
        locationText = (TextView) findViewById(R.id.txtLocation);
        pickAddressLayout = (RelativeLayout) findViewById(R.id.pickAddressLayout);

        // 见面会
        faceTalkImage = (ImageView) findViewById(R.id.imgFaceTalk);
        faceTypeLayout = (LinearLayout) findViewById(R.id.faceTypeLayout);

        // 电话会
        phoneTalkImage = (ImageView) findViewById(R.id.imgPhoneTalk);
        phoneTypeLayout = (LinearLayout) findViewById(R.id.phoneTypeLayout);
        notAcceptPhoneTalkText = (TextView) findViewById(R.id.notAcceptPhoneTalk);
    }

    /**
     * Sends a CHOOSE_TYPE action event with the new meetingType, adding pageType only when it is
     * at least 2 and tabIndex only when it is positive; onClick calls it only after the type
     * actually changes.
     */
    public void reportChooseType() {
        if (detectorHelper != null) {
            DetectorInfo detectorInfo = detectorHelper.createActionDetectorInfo("APPLY_MEETING", "CHOOSE_TYPE");
            if (!TextUtils.isEmpty(objectId)) {
                detectorInfo.setObjectId(Long.parseLong(objectId));
            }
            detectorInfo.setIntValue1(meetingType);
            if (pageType >= 2) {
                detectorInfo.setIntValue2(pageType);
            }
            if (tabIndex > 0) {
                detectorInfo.setIntValue3(tabIndex);
            }
            detectorHelper.report(detectorInfo);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the view id decides the action here.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.faceTypeLayout) {
            // Tapping the type that is already selected does nothing and reports nothing.
            if (meetingType != 0) {
                setMeetingType(0);
                reportChooseType();
            }

        } else if (id == R.id.phoneTypeLayout) {
            if (meetingType != 1) {
                // Switching to phone requires availableInfo; without it, a toast is shown and the
                // type stays unchanged.
                if (availableInfo == null) {
                    BaseApplicationLike.showToast("暂未获取到可用会议城市和时间信息");
                } else {
                    setMeetingType(1);
                    reportChooseType();
                }
            }
        } else if (id == R.id.btnBack) {
            finish();

        } else if (id == R.id.pickTimeLayout) {
            if (availableInfo == null) {
                BaseApplicationLike.showToast("暂未获取到可用会议城市和时间信息");
            } else {
                pickTime();
            }
        } else if (id == R.id.pickAddressLayout) {
            pickAddress();

        } else if (id == R.id.btnSubmit) {
            submitMeeting();
        }
    }

    /**
     * Hands a SUBMIT analytics event to appLike.executeBlock and separately sends the meeting
     * application; the wait dialog is hidden on every path.
     */
    private void submitMeeting() {
        showWaitDialog("正在提交会议");
        appLike.executeBlock(new Runnable() {
            @Override
            public void run() {
                // This event carries no meetingType, and its strings depend on pageType as set
                // below.
                DetectorInfo detectorInfo = detectorHelper.createActionDetectorInfo("APPLY_MEETING", "SUBMIT");
                if (!TextUtils.isEmpty(objectId)) {
                    detectorInfo.setObjectId(Long.parseLong(objectId));
                }
                if (pageType >= 2) {
                    detectorInfo.setIntValue2(pageType);
                }
                if (tabIndex > 0) {
                    detectorInfo.setIntValue3(tabIndex);
                }
                // Outside pageTypes 15 and 16, strValue1 carries the search keyword and strValue2
                // the raw source tag.
                if (pageType != 15 && pageType != 16) {
                    if (!TextUtils.isEmpty(searchKeyword)) {
                        detectorInfo.setStrValue1(searchKeyword);
                    }
                    if (!TextUtils.isEmpty(source)) {
                        detectorInfo.setStrValue2(source);
                    }
                }
                // For pageType 15 with a brand, sortKey and brandId replace those two values.
                if (brandId != 0 && pageType == 15) {
                    detectorInfo.setStrValue1(sortKey);
                    detectorInfo.setStrValue2(brandId + "");
                }
                if (agentId != 0 && pageType == 16) {
                    // pageType is only assigned when source is non-empty, so source is never null
                    // here; strValue1 ends as the source tag itself and strValue2 as agentId.
                    if (source.equals("HOME_RSS_FA_REC")) {
                        detectorInfo.setStrValue1("HOME_RSS_FA_REC");

                    } else if (source.equals("HOME_ORDER_FA_REC")) {
                        detectorInfo.setStrValue1("HOME_ORDER_FA_REC");

                    } else if (source.equals("INBOX_MESSAGE")) {
                        detectorInfo.setStrValue1("INBOX_MESSAGE");

                    } else if (source.equals("AGENT_ONLINE_PROJECT")) {
                        detectorInfo.setStrValue1("AGENT_ONLINE_PROJECT");
                    }
                    detectorInfo.setStrValue1(source);
                    detectorInfo.setStrValue2(agentId + "");
                }
                // strValue3 gets sortKey whenever it is present, whatever the pageType.
                if (!TextUtils.isEmpty(sortKey)) {
                    detectorInfo.setStrValue3(sortKey);
                }

                detectorHelper.report(detectorInfo);
            }
        });

        // Submit is only enabled while availableInfo is non-null, so the getters below have an
        // object to read; objectId must parse as an int, or parseInt throws.
        if (!TextUtils.isEmpty(objectId)) {
            MeetingApi.applyMeeting(
                    appLike.getUserToken(),
                    meetingType,
                    Integer.parseInt(objectId),
                    availableInfo.getDateTime(),
                    availableInfo.getCurAddress(),
                    availableInfo.getStartTime(),
                    availableInfo.getCurCity(),
                    new ApiCallback<BaseRetrofitModel<Object>>() {
                        @Override
                        public void onSuccess(l<BaseRetrofitModel<Object>> call) {
                            hideWaitDialog();

                            // On success, the success screen receives the project id, name and
                            // similar projects, and this screen then closes.
                            AddressEditLauncher.openApplySuccess(
                                    MeetingArrangeActivity.this,
                                    objectId,
                                    projectName,
                                    similarProjects
                            );

                            finish();
                        }

                        @Override
                        public void onFailure(Throwable throwable, l<BaseRetrofitModel<Object>> call) {
                            // A failure only closes the dialog, leaving the selection in place for
                            // another attempt.
                            hideWaitDialog();
                        }
                    }
            );
        } else {
            hideWaitDialog();
        }
    }

    private void pickAddress() {
        // An address can only be picked after a city is chosen; the picker's result comes back
        // through onActivityResult, which replaces availableInfo with the returned copy.
        if (availableInfo == null || TextUtils.isEmpty(availableInfo.getCurCity())) {
            BaseApplicationLike.showToast("请先选择城市和开始时间");
        } else {
            // request code 32: address selection
            AddressEditLauncher.openAddressPicker(
                    this, objectId, availableInfo, pageType, tabIndex, 32
            );
        }

    }

    private void pickTime() {
        // Without availableInfo, a tap retries the available-time request instead of opening the
        // picker.
        if (availableInfo == null) {
            showWaitDialog(getString(R.string.dlg_wait_tip));
            requestAvailableTime();
        } else {
            // request code 16: city and time selection
            AddressEditLauncher.openTimePicker(this, meetingType, objectId, availableInfo, pageType, tabIndex, 16);
        }
    }

    /**
     * Stores the type, swaps the focused backgrounds and icons between the two options, and always
     * ends by recomputing the submit button.
     */
    private void setMeetingType(int type) {
        meetingType = type;
        if (type == 0) {
            faceTypeLayout.setBackgroundResource(R.mipmap.ic_meeting_type_focused);
            faceTalkImage.setImageResource(R.mipmap.ic_face_type_focused);

            phoneTalkImage.setImageResource(R.mipmap.ic_phone_type_normal);
            phoneTypeLayout.setBackgroundResource(R.drawable.btn_meeting_type_bg);

            // Face-to-face blanks the city, date, start time and address, so switching back from
            // phone discards the picked time, and the labels return to their hints.
            pickAddressLayout.setVisibility(View.VISIBLE);
            locationText.setText(R.string.pick_address);
            locationText.setTextColor(getResources().getColor(R.color.pick_hint_color));

            cityAndTimeText.setText(R.string.pick_city_and_time);
            cityAndTimeText.setTextColor(getResources().getColor(R.color.pick_hint_color));

            if (availableInfo != null) {
                availableInfo.setCurCity("");
                availableInfo.setDateTime("");
                availableInfo.setStartTime("");
                availableInfo.setCurAddress("");
            }

        } else {
            faceTypeLayout.setBackgroundResource(R.drawable.btn_meeting_type_bg);
            faceTalkImage.setImageResource(R.mipmap.ic_face_type_normal);

            phoneTalkImage.setImageResource(R.mipmap.ic_phone_type_focused);
            phoneTypeLayout.setBackgroundResource(R.mipmap.ic_meeting_type_focused);

            // Phone hides the address row and keeps the existing selection; a date that is already
            // set is shown with its start time.
            pickAddressLayout.setVisibility(View.GONE);

            if (availableInfo != null && !TextUtils.isEmpty(availableInfo.getDateTime())) {
                cityAndTimeText.setText(availableInfo.getDateTime() + " " + availableInfo.getStartTime());
                cityAndTimeText.setTextColor(getResources().getColor(R.color.main_black));
            } else {
                cityAndTimeText.setText(R.string.pick_start_time);
                cityAndTimeText.setTextColor(getResources().getColor(R.color.pick_hint_color));
            }
        }

        refreshSubmitButton();
    }

    /**
     * A conferenceCall value of "0" disables the phone option and removes its listener; any other
     * value, including null, enables it again. Nothing changes while availableInfo is null.
     */
    private void updatePhoneTalkState() {
        if (availableInfo != null) {
            if ("0".equals(availableInfo.getConferenceCall())) {
                notAcceptPhoneTalkText.setVisibility(View.VISIBLE);
                phoneTypeLayout.setOnClickListener(null);
                phoneTypeLayout.setEnabled(false);

            } else {
                notAcceptPhoneTalkText.setVisibility(View.GONE);
                phoneTypeLayout.setOnClickListener(this);
                phoneTypeLayout.setEnabled(true);
            }
        }
    }

    private void setSubmitEnabled(boolean enabled) {
        if (enabled) {
            submitButton.setBackgroundResource(R.drawable.login_btn_selector);
            submitButton.setEnabled(true);
        } else {
            submitButton.setBackgroundResource(R.drawable.btn_disable_bg);
            submitButton.setEnabled(false);
        }
    }

    /**
     * Face-to-face needs city, date, start time and address, and phone needs only date and start
     * time; a null availableInfo or any other type keeps submit off. For example, phone with a
     * date and time but an empty city enables submit.
     */
    private void refreshSubmitButton() {
        boolean enabled = false;

        if (availableInfo != null) {
            if (meetingType == 0) {
                if (!TextUtils.isEmpty(availableInfo.getCurCity())
                        && !TextUtils.isEmpty(availableInfo.getDateTime())
                        && !TextUtils.isEmpty(availableInfo.getStartTime())
                        && !TextUtils.isEmpty(availableInfo.getCurAddress())) {
                    enabled = true;
                }
            } else if (meetingType == 1) {
                if (!TextUtils.isEmpty(availableInfo.getDateTime())
                        && !TextUtils.isEmpty(availableInfo.getStartTime())) {
                    enabled = true;
                }
            }
        }

        setSubmitEnabled(enabled);
        submitButton.setEnabled(enabled);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results for request codes 16 and 32 are handled, so a cancelled picker
        // leaves everything as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 16:
                    if (data != null) {
                        // The time picker's choice is copied into availableInfo field by field, so
                        // the stored address list and address are kept.
                        AvailableInfo info = (AvailableInfo) data.getSerializableExtra("BUNDLE_KEY_AVAILABLE_TIME");
                        if (info != null && availableInfo != null) {
                            // The previous city is saved so a city change can be detected below.
                            String city = availableInfo.getCurCity();

                            // 城市
                            availableInfo.setCurCity(info.getCurCity());
                            availableInfo.setDateTime(info.getDateTime());
                            availableInfo.setStartTime(info.getStartTime());

                            // 会议城市和时间
                            if (meetingType == 0) {
                                cityAndTimeText.setText(
                                        availableInfo.getCurCity() + " " + availableInfo.getDateTime() + " " + availableInfo.getStartTime()
                                );
                            } else {
                                cityAndTimeText.setText(
                                        availableInfo.getDateTime() + " " + availableInfo.getStartTime()
                                );
                            }
                            cityAndTimeText.setTextColor(getResources().getColor(R.color.main_black));


                            // An address is looked up again when none is set, or when one is set
                            // and the city changed; for example, an address in city X with new
                            // city Y leads to a lookup in Y. && binds tighter than ||.
                            if (TextUtils.isEmpty(availableInfo.getCurAddress()) ||
                                    !TextUtils.isEmpty(availableInfo.getCurAddress()) &&
                                            city != null &&
                                            !city.equals(availableInfo.getCurCity())) {

                                String adr = findMeetingAddress();
                                if (!TextUtils.isEmpty(adr)) {
                                    availableInfo.setCurAddress(adr);

                                    locationText.setText(
                                            availableInfo.getCurCity()
                                                    + " "
                                                    + adr
                                    );

                                    locationText.setTextColor(getResources().getColor(R.color.main_black));
                                } else {
                                    // With no address for the new city, the old one is cleared, so
                                    // submit stays off until an address is picked.
                                    availableInfo.setCurAddress("");
                                    locationText.setText(R.string.pick_address);
                                    locationText.setTextColor(getResources().getColor(R.color.pick_hint_color));
                                }

                            }

                            refreshSubmitButton();
                        }
                    }
                    break;

                case 32:
                    if (data != null) {
                        // The address picker returns a full AvailableInfo that replaces the
                        // current one; a missing extra leaves availableInfo null, which turns
                        // submit off.
                        availableInfo = (AvailableInfo) data.getSerializableExtra("EXTRA");
                        if (availableInfo != null) {
                            String str = availableInfo.getCurCity() + " " + availableInfo.getCurAddress();
                            locationText.setText(str);
                            locationText.setTextColor(getResources().getColor(R.color.main_black));

                            // A newly added address triggers a reload so the address list includes
                            // it; the callback then merges only that list, because addressAdded is
                            // true.
                            addressAdded = data.getBooleanExtra("is_add_address", false);
                            if (addressAdded) {
                                showWaitDialog(getString(R.string.dlg_wait_tip));
                                requestAvailableTime();
                            }
                        }
                    }
                    // Runs even when data is null, so the button always reflects the current
                    // availableInfo.
                    refreshSubmitButton();
                    break;
            }
        }
    }

    /**
     * Scans the addresses for the current city and returns the first one marked selected == 1,
     * otherwise the first one in that city, otherwise an empty string. For example, [X:a, X:b
     * selected, Y:c] with city X gives b, and a if nothing is selected. It needs a non-null
     * address list and non-null cities.
     */
    private String findMeetingAddress() {
        String address = "";
        List<AvailableInfo.MeetingAddress> addressList = availableInfo.getMeetingAddrs();
        for (int i = 0; i < addressList.size(); i++) {
            if (addressList.get(i).getCity().equals(availableInfo.getCurCity())) {
                if (TextUtils.isEmpty(address)) {
                    address = addressList.get(i).getAddress();
                }
                if (addressList.get(i).getSelected() == 1) {
                    return addressList.get(i).getAddress();
                }
            }
        }

        return address;
    }
}
