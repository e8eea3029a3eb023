/*
 * Drives a screen where the user arranges a meeting about one project, either face to face or by
 * phone, and submits it. On creation it reads launch extras into fields and builds the views. It
 * then requests the available cities, dates and addresses, and separately calls the apply-meeting
 * endpoint. One AvailableInfo object holds both the server's options and the user's current picks
 * of city, date, start time and address. The pick screens and the available-time callback update
 * that object, and refreshSubmitState reads it to decide whether submit is enabled. Statistic
 * records built from the source code, tab index and ids are saved when a type is chosen and on
 * submit, and filled in on pause.
 */
package com.quaronix.meeting.meetingarrange.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Response;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.app.android.meeting.R;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.api2.MeetingApi;
import com.quaronix.base.android.api2.MeetingApi2;
import com.quaronix.base.android.model.AvailableInfo;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.DateUtils;
import com.quaronix.base.android.utils.StatisticReporter;
import com.quaronix.commonlib.util.ToastUtil;
import com.quaronix.meeting.meetingarrange.navigation.ArrangeMeetingNavigator;

import java.util.Calendar;
import java.util.List;

/**
 * 安排会议页面
 */
@Route(path = "/meetingarrange/page")
public class MeetingArrangeActivity extends BaseActivity {
    /**
     * TYPE_FACE and TYPE_PHONE are the two values meetingType takes; the value is also sent by
     * submitMeeting and written as intValue1 of the choose-type and pause records.
     */
    private static final int TYPE_FACE = 0;
    private static final int TYPE_PHONE = 1;
    /**
     * Request codes for the city-and-time and address pick screens; onActivityResult switches on
     * them, so they must stay distinct.
     */
    private static final int REQUEST_PICK_TIME = 0x10;
    private static final int REQUEST_PICK_ADDRESS = 0x20;
    Button btnSubmit;
    Button btnBack;
    TextView titleTv;
    TextView txtCityAndTime;
    RelativeLayout pickTimeLayout;
    TextView txtLocation;
    RelativeLayout pickAddressLayout;
    ImageView imgFaceTalk;
    LinearLayout faceTypeLayout;
    ImageView imgPhoneTalk;
    LinearLayout phoneTypeLayout;
    TextView notAcceptPhoneTalk;
    /**
     * Holds TYPE_FACE or TYPE_PHONE; only setMeetingType writes it.
     */
    private int meetingType;
    /**
     * Null until the intent supplies one, the available-time request succeeds, or the address
     * screen returns one; several click paths show a toast instead of proceeding while it is null.
     */
    private AvailableInfo availableInfo;
    private String objectId = "";//项目id
    private String projectName = "";//项目名称
    /**
     * Stays -1 when no source extra is given; statistic records carry it as intValue2 only when it
     * is 2 or more.
     */
    private int sourceCode = -1;//来源标示
    /**
     * Set from the address screen's result; while true, the next available-time response only
     * refreshes the address list instead of replacing availableInfo. The error branch clears it.
     */
    private boolean isAddAddress = false;//是否是添加了召开地址
    private int tabIndex;//来源tab标示
    private String searchKeyWord = "";//搜索的关键字
    private String source = "";//新埋点,展示来源
    private String sortKey = "";//排序方式
    private int brandId = 0;//品牌id
    private int agentId = 0;//经纪人id
    //可用时间
    private BaseCallback<BaseRetrofitModel<AvailableInfo>> availableTimeCallback = new BaseCallback<BaseRetrofitModel<AvailableInfo>>() {
        @Override
        public void onError(Throwable throwable, Response<BaseRetrofitModel<AvailableInfo>> response) {
            hideLoading2();
            ToastUtil.showToast(R.string.fetch_available_time_failure);
            isAddAddress = false;
        }

        @Override
        public void onSuccess(Response<BaseRetrofitModel<AvailableInfo>> response) {
            hideLoading2();
            if (response != null) {
                // After an address was added, only the meeting addresses are copied, keeping the
                // city, date, start time and chosen address already in availableInfo.
                if (isAddAddress) {
                    if (response != null && response.body().data != null) {
                        availableInfo.setMeetingAddrs(response.body().data.getMeetingAddrs());
                    }
                } else {
                    // Otherwise the response replaces availableInfo wholesale and the phone option
                    // is enabled or disabled from it. Switching to TYPE_FACE then clears the new
                    // object's picks and resets the labels; if the type is already TYPE_FACE,
                    // setMeetingType is not called and the object is kept as returned.
                    availableInfo = response.body().data;
                    updateConferenceCallVisibility();
                    if (meetingType != TYPE_FACE) {
                        setMeetingType(TYPE_FACE);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //解析启动传过来的参数
        parseIntentExtras();
        setupView();
        // Shown before the request so availableTimeCallback's hideLoading2 has a dialog to close.
        createDialog(getString(R.string.dlg_wait_tip));
        fetchAvailableTime();
        loadMeetingStatus();
    }


    @Override
    protected DetectorInfo createDetectorInfo() {
        // onPause fills in this record, created with type APPLY_MEETING.
        return infoManager.createWithType("APPLY_MEETING");
    }

    @Override
    protected void onPause() {
        // A non-empty objectId must be numeric here, since Long.parseLong is applied to it.
        if (currentDetectorInfo != null) {
            if (!TextUtils.isEmpty(objectId)) {
                currentDetectorInfo.setObjectId(Long.parseLong(objectId));
            }
            if (availableInfo != null) {
                String dateTime = "";
                // The string is built only when both parts are set; a date "D" and start time "T"
                // give "D T", otherwise it stays "".
                if (!TextUtils.isEmpty(availableInfo.getDateTime()) && !TextUtils.isEmpty(availableInfo.getStartTime())) {
                    dateTime = availableInfo.getDateTime() + " " + availableInfo.getStartTime();
                }
                currentDetectorInfo.setIntValue1(meetingType);
                if (sourceCode >= 2) {
                    currentDetectorInfo.setIntValue2(sourceCode);
                }
                if (tabIndex > 0) {
                    currentDetectorInfo.setIntValue3(tabIndex);
                }
                // strValue1 is sortKey for sourceCode 15 (sources HOME_RSS_TAB, HOME_ORDER_TAB,
                // BRAND_DETAIL) and the current city otherwise; the four sources checked next then
                // overwrite it with their own name.
                if (sourceCode == 15) {
                    currentDetectorInfo.setStrValue1(sortKey);
                } else {
                    currentDetectorInfo.setStrValue1(availableInfo.getCurCity());
                }

                if (source.equals("HOME_RSS_FA_REC")) {
                    currentDetectorInfo.setStrValue1("HOME_RSS_FA_REC");
                } else if (source.equals("HOME_ORDER_FA_REC")) {
                    currentDetectorInfo.setStrValue1("HOME_ORDER_FA_REC");
                } else if (source.equals("INBOX_MESSAGE")) {
                    currentDetectorInfo.setStrValue1("INBOX_MESSAGE");
                } else if (source.equals("AGENT_ONLINE_PROJECT")) {
                    currentDetectorInfo.setStrValue1("AGENT_ONLINE_PROJECT");
                }

                // Later writes win: strValue2 is the date-time string, replaced by brandId when
                // nonzero, then by agentId when nonzero.
                currentDetectorInfo.setStrValue2(dateTime);
                if (brandId != 0) {
                    currentDetectorInfo.setStrValue2("" + brandId);
                }
                if (agentId != 0) {
                    currentDetectorInfo.setStrValue2("" + agentId);
                }
                // The current address goes into strValue3, or whatever empty value setMeetingType
                // left there in face mode.
                currentDetectorInfo.setStrValue3(availableInfo.getCurAddress());
            }
        }
        super.onPause();
    }

    /**
     * 请求申请约见接口，忽略结果
     */
    private void loadMeetingStatus() {
        // Sent with the project id, which is "" if no EXTRA was supplied; both callbacks are
        // empty, so nothing on the screen depends on the response.
        MeetingApi.applyMeeting(appLike.getUserToken(), objectId, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {

            }

            @Override
            public void onError(Throwable throwable, Response<BaseRetrofitModel<Object>> response) {

            }
        });
    }

    /**
     * 解析启动传过来的参数
     */
    private void parseIntentExtras() {
        //获取埋点标识
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("sourceForCount")) {
            // A key that is present with a null value yields null from getStringExtra, so it is
            // turned into ""; later equals calls on source rely on it being non-null.
            source = getIntent().getStringExtra("sourceForCount");
            if (TextUtils.isEmpty(source)) {
                source = "";
            }
        }
        // brandId must be read before the source mapping below, because types 9 and 10 and the
        // default case derive sourceCode from it.
        brandId = getIntent().getIntExtra("brand_id", 0);
        agentId = getIntent().getIntExtra("agent_id", 0);
        tabIndex = getIntent().getIntExtra("tab_index", 0);

        //搜索的关键字
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("BUNDLE_KEY_SEARCH_KEY_WORD")) {
            searchKeyWord = getIntent().getStringExtra("BUNDLE_KEY_SEARCH_KEY_WORD");
            if (TextUtils.isEmpty(searchKeyWord)) {
                searchKeyWord = "";
            }
        }
        //排序方式
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("sortKey")) {
            sortKey = getIntent().getStringExtra("sortKey");
            if (TextUtils.isEmpty(sortKey)) {
                sortKey = "";
            }
        }

        //根据来源计算埋点来源编码
        if (!TextUtils.isEmpty(source)) {
            // An unrecognized source leaves type at -1, which falls to the default case and makes
            // sourceCode equal brandId, e.g. 0 when no brand_id extra was given.
            int type = -1;
            switch (source) {
                case "MEETING_RATE":
                    type = 1;
                    break;
                case "MEETING_COUNT":
                    type = 2;
                    break;
                case "INVESTOR_GRADE":
                    type = 3;
                    break;
                case "DAILY":
                    type = 4;
                    break;
                case "HOME":
                    type = 5;
                    break;
                case "QUARONIX":
                    type = 6;
                    break;
                case "AGENT_SUBS":
                    type = 7;
                    break;
                case "AGENT_RECOMMEND":
                    type = 8;
                    break;
                case "BRAND_COLUMN":
                    type = 9;
                    break;
                case "GENERAL_PROJECT":
                    type = 10;
                    break;
                case "search":
                    type = 11;
                    break;
                case "hot_search":
                    type = 12;
                    break;
                case "HISTORY":
                    type = 13;
                    break;
                case "TEST_ELITE":
                    type = 14;
                    break;
                case "HOME_RSS_TAB":
                    type = 15;
                    break;
                case "HOME_ORDER_TAB":
                    type = 16;
                    break;
                case "BRAND_DETAIL":
                    type = 17;
                    break;
                case "HOME_RSS_FA_REC":
                    type = 18;
                    break;
                case "HOME_ORDER_FA_REC":
                    type = 19;
                    break;
                case "INBOX_MESSAGE":
                    type = 20;
                    break;
                case "AGENT_ONLINE_PROJECT":
                    type = 21;
                    break;
                case "SIMILAR":
                    type = 22;
                    break;
                case "COLLECT":
                    type = 0;
                    break;
            }
            switch (type) {
                case 0:
                    sourceCode = 2;
                    break;
                case 1:
                    sourceCode = 3;
                    break;
                case 2:
                    sourceCode = 4;
                    break;
                case 3:
                    sourceCode = 5;
                    break;
                case 4:
                    sourceCode = 6;
                    break;
                case 5:
                    sourceCode = 8;
                    break;
                case 6:
                    sourceCode = 9;
                    break;
                case 7:
                    sourceCode = 10;
                    break;
                case 8:
                    sourceCode = 11;
                    break;
                case 9:
                    // Brand column codes are offset by 100 and general project codes by 200, so
                    // "BRAND_COLUMN" with brand_id 7 gives 107 and "GENERAL_PROJECT" with brand_id
                    // 7 gives 207.
                    sourceCode = 100 + brandId;
                    break;
                case 10:
                    sourceCode = 200 + brandId;
                    break;
                case 11:
                case 12:
                    sourceCode = 12;
                    break;
                case 13:
                    sourceCode = 13;
                    break;
                case 14:
                    sourceCode = 14;
                    break;
                case 15:
                case 16:
                case 17:
                    sourceCode = 15;
                    break;
                case 18:
                    sourceCode = 16;
                    break;
                case 19:
                    sourceCode = 16;
                    break;
                case 20:
                    sourceCode = 16;
                    break;
                case 21:
                    sourceCode = 16;
                    break;
                case 22:
                    sourceCode = 17;
                    break;
                default:
                    sourceCode = brandId;
                    break;
            }
        }
        //时间和城市
        if (getIntent().getExtras() != null && getIntent().getSerializableExtra("BUNDLE_KEY_AVAILABLE_TIME") != null) {
            availableInfo = (AvailableInfo) getIntent().getSerializableExtra("BUNDLE_KEY_AVAILABLE_TIME");
        }
        //项目id
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("EXTRA")) {
            objectId = getIntent().getStringExtra("EXTRA");
            if (TextUtils.isEmpty(objectId)) {
                objectId = "";
            }
        }
        //项目名称
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("BUNDLE_KEY_PROJECT_NAME")) {
            projectName = getIntent().getStringExtra("BUNDLE_KEY_PROJECT_NAME");
            if (TextUtils.isEmpty(projectName)) {
                projectName = "";
            }
        }
        //相似项目
        if (getIntent().hasExtra("BUNDLE_KEY_SIMILAR_PROJECT")) {
            // Unchecked cast of the serializable extra; the list is only handed on to the success
            // screen after a successful submit.
            similarProjects = (List<ProjectInfo>) getIntent().getSerializableExtra("BUNDLE_KEY_SIMILAR_PROJECT");
        }
    }

    private List<ProjectInfo> similarProjects;

    /**
     * 获取从今天起一段日期内可用的城市和时间
     */
    private void fetchAvailableTime() {
        // Both dates are formatted as yyyy-MM-dd. The end date adds
        // CommonUtils.getWeekRemainingDays() to today's day of month; Calendar's default lenient
        // mode rolls an overflowing day into the next month, so day 30 plus 3 in a 30-day month
        // becomes the 3rd of the next month.
        Calendar calendar = Calendar.getInstance();
        String startTime = DateUtils.formatDate(calendar.getTime(), "yyyy-MM-dd");
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + CommonUtils.getWeekRemainingDays());
        String endTime = DateUtils.formatDate(calendar.getTime(), "yyyy-MM-dd");
        MeetingApi2.getAvailableCityAndTime(appLike.getUserToken(), objectId, startTime, endTime, availableTimeCallback);
    }

    /**
     * 设置视图
     */
    private void setupView() {
        // The layout must be set before bindViews looks views up, and bindViews must run before
        // any listener or text is set.
        setContentView(R.layout.activity_meeting_arrange);
        bindViews();
        // Clicks on all these views are routed to this activity's onClick.
        btnBack.setOnClickListener(this);
        btnBack.setVisibility(View.VISIBLE);
        titleTv.setText(R.string.arrange_meeting);

        faceTypeLayout.setOnClickListener(this);
        phoneTypeLayout.setOnClickListener(this);
        pickTimeLayout.setOnClickListener(this);
        pickAddressLayout.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // Submit starts disabled; setMeetingType right after re-evaluates it through
        // refreshSubmitState.
        setSubmitEnabled(false);

        // Starting in face mode also clears the city, date, start time and address of an
        // availableInfo that came with the intent.
        setMeetingType(TYPE_FACE);
        // Has an effect only when availableInfo came with the intent; otherwise the available-time
        // callback calls it once data arrives.
        updateConferenceCallVisibility();
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnBack = (Button) findViewById(R.id.btnBack);
        titleTv = (TextView) findViewById(R.id.titleTv);
        txtCityAndTime = (TextView) findViewById(R.id.txtCityAndTime);
        pickTimeLayout = (RelativeLayout) findViewById(R.id.pickTimeLayout);
        txtLocation = (TextView) findViewById(R.id.txtLocation);
        pickAddressLayout = (RelativeLayout) findViewById(R.id.pickAddressLayout);
        imgFaceTalk = (ImageView) findViewById(R.id.imgFaceTalk);
        faceTypeLayout = (LinearLayout) findViewById(R.id.faceTypeLayout);
        imgPhoneTalk = (ImageView) findViewById(R.id.imgPhoneTalk);
        phoneTypeLayout = (LinearLayout) findViewById(R.id.phoneTypeLayout);
        notAcceptPhoneTalk = (TextView) findViewById(R.id.notAcceptPhoneTalk);
    }

    /**
     * 选择会议类型的埋点
     */
    public void reportChooseType() {
        if (infoManager != null) {
            // Saved at once with subtype CHOOSE_TYPE; onClick calls it only after the type
            // actually changed, so meetingType already holds the new type.
            DetectorInfo detectorInfo = infoManager.createWithSubtype("APPLY_MEETING", "CHOOSE_TYPE");
            if (!TextUtils.isEmpty(objectId)) {
                detectorInfo.setObjectId(Long.parseLong(objectId));
            }
            detectorInfo.setIntValue1(meetingType);
            if (sourceCode >= 2) {
                detectorInfo.setIntValue2(sourceCode);
            }
            if (tabIndex > 0) {
                detectorInfo.setIntValue3(tabIndex);
            }
            infoManager.saveSafely(detectorInfo);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.faceTypeLayout) {//点击线下面议
            // Tapping the already active type does nothing, so no duplicate record is saved.
            if (meetingType != TYPE_FACE) {
                setMeetingType(TYPE_FACE);
                reportChooseType();
            }
        } else if (id == R.id.phoneTypeLayout) {//接受线上会议
            if (meetingType != TYPE_PHONE) {
                // Phone mode needs the available data first, since setMeetingType for phone reads
                // its date and start time.
                if (availableInfo == null) {
                    ToastUtil.showToast("暂未获取到可用会议城市和时间信息");
                } else {
                    setMeetingType(TYPE_PHONE);
                    reportChooseType();
                }
            }
        } else if (id == R.id.btnBack) {
            finish();
        } else if (id == R.id.pickTimeLayout) {
            if (availableInfo == null) {
                ToastUtil.showToast("暂未获取到可用会议城市和时间信息");
            } else {
                pickTime();
            }
        } else if (id == R.id.pickAddressLayout) {
            pickAddress();
        } else if (id == R.id.btnSubmit) {
            // Reported on each tap; the button is enabled only when refreshSubmitState found the
            // required picks.
            StatisticReporter.getInstance(this).addActionStatEvent("提交会议", "click", objectId, statisticId);
            submitMeeting();//提交会议
        }
    }

    /**
     * 提交会议
     */
    private void submitMeeting() {
        // Every branch below closes this dialog through hideLoading2.
        createDialog("正在提交会议");
        appLike.executeBlock(new Runnable() {
            @Override
            public void run() {
                // Record with subtype SUBMIT; unlike reportChooseType it sets no meeting type in
                // intValue1.
                DetectorInfo detectorInfo = infoManager.createWithSubtype("APPLY_MEETING", "SUBMIT");
                if (!TextUtils.isEmpty(objectId)) {
                    detectorInfo.setObjectId(Long.parseLong(objectId));
                }
                if (sourceCode >= 2) {
                    detectorInfo.setIntValue2(sourceCode);
                }
                if (tabIndex > 0) {
                    detectorInfo.setIntValue3(tabIndex);
                }
                // For codes other than 15 and 16 the search keyword and the raw source string are
                // recorded when present.
                if (sourceCode != 15 && sourceCode != 16) {
                    if (!TextUtils.isEmpty(searchKeyWord)) {
                        detectorInfo.setStrValue1(searchKeyWord);
                    }
                    if (!TextUtils.isEmpty(source)) {
                        detectorInfo.setStrValue2(source);
                    }
                }


                // For code 15 with a brand, strValue1 and strValue2 become sortKey and the brand
                // id.
                if (brandId != 0 && sourceCode == 15) {
                    detectorInfo.setStrValue1(sortKey);
                    detectorInfo.setStrValue2("" + brandId);
                }
                if (agentId != 0 && sourceCode == 16) {
                    if (source.equals("HOME_RSS_FA_REC")) {
                        detectorInfo.setStrValue1("HOME_RSS_FA_REC");
                    } else if (source.equals("HOME_ORDER_FA_REC")) {
                        detectorInfo.setStrValue1("HOME_ORDER_FA_REC");
                    } else if (source.equals("INBOX_MESSAGE")) {
                        detectorInfo.setStrValue1("INBOX_MESSAGE");
                    } else if (source.equals("AGENT_ONLINE_PROJECT")) {
                        detectorInfo.setStrValue1("AGENT_ONLINE_PROJECT");
                    }

                    // Whatever the branch above chose, strValue1 ends up holding the source
                    // string, and strValue2 the agent id.
                    detectorInfo.setStrValue1(source);
                    detectorInfo.setStrValue2("" + agentId);
                }

                // A non-empty sortKey goes into strValue3 for any source.
                if (!TextUtils.isEmpty(sortKey)) {
                    detectorInfo.setStrValue3(sortKey);
                }
                infoManager.saveSafely(detectorInfo);
            }
        });
        // Without a project id no request is sent, and the wait dialog is hidden.
        if (!TextUtils.isEmpty(objectId)) {
            // objectId must parse as an int, and availableInfo must be non-null; the enabled
            // button implies the latter, because refreshSubmitState enables it only with
            // availableInfo present.
            MeetingApi2.submitMeeting(appLike.getUserToken(), meetingType, Integer.parseInt(objectId), availableInfo.getDateTime(), availableInfo.getCurAddress()
                    , availableInfo.getStartTime(), availableInfo.getCurCity(), new BaseCallback<BaseRetrofitModel<Object>>() {
                        @Override
                        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                            hideLoading2();
                            // On success the project id, name and similar projects are passed to
                            // the success screen and this screen closes; on error only the dialog
                            // is hidden.
                            ArrangeMeetingNavigator.openArrangeSuccess(MeetingArrangeActivity.this, objectId, projectName, similarProjects);
                            finish();
                        }

                        @Override
                        public void onError(Throwable throwable, Response<BaseRetrofitModel<Object>> response) {
                            hideLoading2();
                        }
                    });
        } else {
            hideLoading2();
        }
    }


    /**
     * 选择地址
     */
    private void pickAddress() {
        // A city must already be set in availableInfo, which the time picker result provides,
        // before the address screen opens.
        if (availableInfo == null || TextUtils.isEmpty(availableInfo.getCurCity())) {
            ToastUtil.showToast("请先选择城市和开始时间");
        } else {
            // The chosen address comes back through onActivityResult under REQUEST_PICK_ADDRESS.
            ArrangeMeetingNavigator.openChooseAddress(this, objectId, availableInfo, sourceCode, tabIndex, REQUEST_PICK_ADDRESS);
        }
    }

    /**
     * 选择时间
     */
    private void pickTime() {
        if (availableInfo == null) {
            // With no data yet, the available data is fetched again instead of opening the picker.
            createDialog(getString(R.string.dlg_wait_tip));
            fetchAvailableTime();
        } else {
            // The current type goes to the picker along with availableInfo; the result comes back
            // under REQUEST_PICK_TIME.
            ArrangeMeetingNavigator.openPickCityAndTime(this, meetingType, objectId, availableInfo, sourceCode, tabIndex, REQUEST_PICK_TIME);
        }
    }

    /**
     * 设置会议类型
     *
     * @param type 会议类型，线下面议或线上会议
     */
    private void setMeetingType(int type) {
        meetingType = type;
        // Face mode shows the address row and resets both labels to hint text and hint color.
        if (type == TYPE_FACE) {
            faceTypeLayout.setBackgroundResource(R.mipmap.ic_meeting_type_focused);
            imgFaceTalk.setImageResource(R.mipmap.ic_face_type_focused);
            imgPhoneTalk.setImageResource(R.mipmap.ic_phone_type_normal);
            phoneTypeLayout.setBackgroundResource(R.drawable.btn_meeting_type_bg);
            pickAddressLayout.setVisibility(View.VISIBLE);
            txtLocation.setText(R.string.pick_address);
            txtLocation.setTextColor(getResources().getColor(R.color.pick_hint_color));

            txtCityAndTime.setText(R.string.pick_city_and_time);
            txtCityAndTime.setTextColor(getResources().getColor(R.color.pick_hint_color));

            // Clears the previous picks, so switching from phone to face discards a chosen date
            // and time, and refreshSubmitState then disables submit.
            if (availableInfo != null) {
                availableInfo.setCurCity("");
                availableInfo.setDateTime("");
                availableInfo.setStartTime("");
                availableInfo.setCurAddress("");
            }
        } else {
            faceTypeLayout.setBackgroundResource(R.drawable.btn_meeting_type_bg);
            imgFaceTalk.setImageResource(R.mipmap.ic_face_type_normal);
            imgPhoneTalk.setImageResource(R.mipmap.ic_phone_type_focused);
            phoneTypeLayout.setBackgroundResource(R.mipmap.ic_meeting_type_focused);
            // Phone mode hides the address row and keeps the picks; the label shows date and start
            // time when a date exists.
            pickAddressLayout.setVisibility(View.GONE);
            if (availableInfo != null && !TextUtils.isEmpty(availableInfo.getDateTime())) {
                txtCityAndTime.setText(availableInfo.getDateTime() + " " + availableInfo.getStartTime());
                txtCityAndTime.setTextColor(getResources().getColor(R.color.main_black));
            } else {
                txtCityAndTime.setText(R.string.pick_start_time);
                txtCityAndTime.setTextColor(getResources().getColor(R.color.pick_hint_color));
            }
        }
        // Runs last so the submit state reflects the type just set and any picks just cleared.
        refreshSubmitState();
    }

    /**
     * 刷新电话会议显示Visibility状态
     */
    private void updateConferenceCallVisibility() {
        if (availableInfo != null) {
            // The value "0" shows notAcceptPhoneTalk and takes the listener and enabled state off
            // the phone option; any other value, including null, restores both.
            if ("0".equals(availableInfo.getConferenceCall())) {
                notAcceptPhoneTalk.setVisibility(View.VISIBLE);
                phoneTypeLayout.setOnClickListener(null);
                phoneTypeLayout.setEnabled(false);
            } else {
                notAcceptPhoneTalk.setVisibility(View.GONE);
                phoneTypeLayout.setOnClickListener(this);
                phoneTypeLayout.setEnabled(true);
            }
        }
    }

    /***
     * 设置提交按钮是否可用
     *
     * @param enable true，可用，false禁用
     */
    private void setSubmitEnabled(boolean enable) {
        // Background and enabled state change together so the button's look matches whether it
        // responds.
        if (enable) {
            btnSubmit.setBackgroundResource(R.drawable.login_btn_selector);
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setBackgroundResource(R.drawable.btn_disable_bg);
            btnSubmit.setEnabled(false);
        }
    }


    /**
     * 刷新提交按钮状态
     */
    private void refreshSubmitState() {
        boolean enableSubmit = false;
        // Face meetings need city, date, start time and address; phone meetings need only date and
        // start time. Without availableInfo, or with any other type, submit stays disabled.
        if (availableInfo != null) {
            if (meetingType == TYPE_FACE) {
                if (!TextUtils.isEmpty(availableInfo.getCurCity()) && !TextUtils.isEmpty(availableInfo.getDateTime()) && !TextUtils.isEmpty(availableInfo.getStartTime())
                        && !TextUtils.isEmpty(availableInfo.getCurAddress())) {
                    enableSubmit = true;
                }
            } else if (meetingType == TYPE_PHONE) {
                if (!TextUtils.isEmpty(availableInfo.getDateTime()) && !TextUtils.isEmpty(availableInfo.getStartTime())) {
                    enableSubmit = true;
                }
            }
        }
        setSubmitEnabled(enableSubmit);
        btnSubmit.setEnabled(enableSubmit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK_TIME:
                    if (data != null) {
                        // Only city, date and start time are copied into the existing
                        // availableInfo, which keeps its address list and chosen address; if
                        // availableInfo is null the result is ignored.
                        AvailableInfo result = (AvailableInfo) data.getSerializableExtra("BUNDLE_KEY_AVAILABLE_TIME");
                        if (result != null && availableInfo != null) {
                            String preCity = availableInfo.getCurCity();//保存前一个城市
                            availableInfo.setCurCity(result.getCurCity());
                            availableInfo.setDateTime(result.getDateTime());
                            availableInfo.setStartTime(result.getStartTime());
                            if (meetingType == TYPE_FACE) {
                                // The face-mode label shows city, date and start time; the
                                // phone-mode label omits the city.
                                txtCityAndTime.setText(availableInfo.getCurCity() + " " +  availableInfo.getDateTime() + " " + availableInfo.getStartTime());
                            } else {
                                txtCityAndTime.setText(availableInfo.getDateTime() + " " + availableInfo.getStartTime());
                            }
                            txtCityAndTime.setTextColor(getResources().getColor(R.color.main_black));
                            //还没有地址或者城市变了，重新选默认地址
                            if (TextUtils.isEmpty(availableInfo.getCurAddress()) || (!TextUtils.isEmpty(availableInfo.getCurAddress()) && preCity != null && !preCity.equals(availableInfo.getCurCity()))) {
                                String addresses = findSelectedAddress();
                                if (!TextUtils.isEmpty(addresses)) {
                                    availableInfo.setCurAddress(addresses);
                                    txtLocation.setText(availableInfo.getCurCity() + " " + addresses);
                                    txtLocation.setTextColor(getResources().getColor(R.color.main_black));
                                } else {
                                    // No address for the new city clears the pick, which keeps
                                    // submit disabled in face mode.
                                    availableInfo.setCurAddress("");
                                    txtLocation.setText(R.string.pick_address);
                                    txtLocation.setTextColor(getResources().getColor(R.color.pick_hint_color));
                                }
                            }
                            refreshSubmitState();
                        }

                    }
                    break;
                case REQUEST_PICK_ADDRESS:
                    if (data != null) {
                        // Unlike the time result, the object returned by the address screen
                        // replaces availableInfo entirely; a null result makes it null and
                        // disables submit.
                        availableInfo = (AvailableInfo) data.getSerializableExtra("EXTRA");
                        if (availableInfo != null) {
                            String text = availableInfo.getCurCity() + " " + availableInfo.getCurAddress();
                            txtLocation.setText(text);
                            txtLocation.setTextColor(getResources().getColor(R.color.main_black));

                            isAddAddress = data.getBooleanExtra("is_add_address", false);

                            // When an address was added, the available data is requested again,
                            // and with isAddAddress true the callback replaces only the address
                            // list.
                            if (isAddAddress) {
                                //请求一次可用数据
                                createDialog(getString(R.string.dlg_wait_tip));
                                fetchAvailableTime();
                            }
                        }
                    }
                    // Runs even when data is null, so the button follows whatever availableInfo
                    // now holds.
                    refreshSubmitState();
                    break;
            }
        }
    }

    /**
     * 寻找当前城市被选中的地址，没有则取该城市的第一个地址
     */
    private String findSelectedAddress() {
        // getMeetingAddrs must return a non-null list, and each entry's city must be non-null,
        // since equals is called on it.
        String address = "";
        List<AvailableInfo.MeetingAddress> meetingAddressList = availableInfo.getMeetingAddrs();
        for (int i = 0; i < meetingAddressList.size(); i++) {
            if (meetingAddressList.get(i).getCity().equals(availableInfo.getCurCity())) {
                // The first address in the current city is remembered as the fallback.
                if (TextUtils.isEmpty(address)){
                    address = meetingAddressList.get(i).getAddress();
                }
                // The first selected address in the current city is returned at once. With entries
                // X/a1/0, Y/b1/1, X/a2/1 and current city X, a1 is remembered, b1 is skipped for
                // its city, and a2 is returned.
                if ((meetingAddressList.get(i).getSelected()) == 1) {
                    return (meetingAddressList.get(i).getAddress());
                }
            }
        }
        // This is "" when the current city has no address, and the caller then clears the address
        // pick.
        return address;
    }
}
