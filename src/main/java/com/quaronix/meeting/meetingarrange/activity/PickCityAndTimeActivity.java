/*
 * Lets the user pick a city, a date and a time slot for a meeting, acting as the
 * ArrangeMeetingView that ArrangeMeetingPresenter drives. initData creates the presenter, and
 * notifyContentViewSet then calls presenter.onShow. Each set*List callback builds a CommonAdapter
 * whose rows are the presenter's InfoItem and sends grid clicks back to the presenter's
 * on*Selected methods. The submit and right buttons also go to the presenter, and results leave
 * through setPickResult or the jump methods. The first back press may show a collect dialog,
 * several steps queue DetectorInfo records, and onPause copies the project, city, date and time
 * into currentDetectorInfo.
 */
package com.quaronix.meeting.meetingarrange.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronix.app.android.meeting.R;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.adapter.CommonAdapter;
import com.quaronix.base.android.adapter.item.AdapterItem;
import com.quaronix.base.android.adapter.item.AdapterItemFactory;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.MessageGroup;
import com.quaronix.base.android.ui.dialog.CollectDialog;
import com.quaronix.base.android.ui.view.MyGridView;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.commonlib.util.ToastUtil;
import com.quaronix.meeting.meetingarrange.model.MeetingArrangeInfo;
import com.quaronix.meeting.meetingarrange.view.ArrangeMeetingPresenter;
import com.quaronix.meeting.meetingarrange.view2.ArrangeMeetingView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class PickCityAndTimeActivity extends BaseActivity implements ArrangeMeetingView {

    Button backButton;

    TextView titleView;

    Button rightButton;

    TextView meetingTypeView;

    TextView noCitysView;

    MyGridView cityGrid;

    LinearLayout pickCityLayout;

    MyGridView weekTitleGrid;
    MyGridView weekTimeGrid;

    MyGridView timeGrid;
    TextView amView;
    TextView pmView;
    TextView nightView;

    TextView submitView;

    TextView noAvailableTimeView;

    Button subscribeButton;

    private ArrangeMeetingPresenter presenter;
    private CommonAdapter<MeetingArrangeInfo> weekTitleAdapter;
    private CommonAdapter<MeetingArrangeInfo> cityAdapter;
    private CommonAdapter<MeetingArrangeInfo> weekTimeAdapter;
    private CommonAdapter<MeetingArrangeInfo> timeAdapter;
    /**
     * Multiplier applied in getColumnWidth. It is never changed here, so column widths are
     * unscaled.
     */
    private float columnScale = 1;

    /**
     * Created on the first back press that shows it, and reused after that.
     */
    private CollectDialog collectDialog;
    private String cityName = "";
    /**
     * Set once the collect dialog has been shown, after which back leaves the page directly.
     */
    private boolean collectShown = false;

    LinearLayout totalTimeLayout;
    LinearLayout subsLayout;


    /**
     * From the "state" extra, -1 when absent. It is logged in onPause only when it is 2 or more.
     */
    private int state;
    /**
     * From the "tab_index" extra, 0 when absent. It is logged only when positive.
     */
    private int tabIndex;

    @Override
    protected DetectorInfo createDetectorInfo() {
        return infoManager.createWithSubtype("APPLY_MEETING", "CHOOSE_TIME");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // View fields are looked up in initViews, not here, so they stay null until initViews has
        // run.
        setContentView(R.layout.activity_city_and_time);
        state = getIntent().getIntExtra("state", -1);
        tabIndex = getIntent().getIntExtra("tab_index", 0);
    }

    /**
     * Called from initViews, so the view fields are null before that callback.
     */
    private void findViews() {
        backButton = (Button) findViewById(R.id.btnBack);
        titleView = (TextView) findViewById(R.id.titleTv);
        rightButton = (Button) findViewById(R.id.btnRight);
        meetingTypeView = (TextView) findViewById(R.id.txtMeetingType);
        noCitysView = (TextView) findViewById(R.id.txtNoCitys);
        cityGrid = (MyGridView) findViewById(R.id.cityGridViewId);
        pickCityLayout = (LinearLayout) findViewById(R.id.pickCityLayout);
        weekTitleGrid = (MyGridView) findViewById(R.id.weekTitleGridViewId);
        weekTimeGrid = (MyGridView) findViewById(R.id.weekTimeGridViewId);
        timeGrid = (MyGridView) findViewById(R.id.timeGridViewId);
        amView = (TextView) findViewById(R.id.txtAM);
        pmView = (TextView) findViewById(R.id.txtPM);
        nightView = (TextView) findViewById(R.id.txtNight);
        submitView = (TextView) findViewById(R.id.btnSubmit);
        noAvailableTimeView = (TextView) findViewById(R.id.txtNoAvailableTimeDes);
        subscribeButton = (Button) findViewById(R.id.btnSubscribe);
        totalTimeLayout = (LinearLayout) findViewById(R.id.totalTimeLayout);
        subsLayout = (LinearLayout) findViewById(R.id.subsLayout);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // notifyContentViewSet calls presenter.onShow(), which relies on the presenter created
        // here.
        presenter = new ArrangeMeetingPresenter(this, this);
    }

    @Override
    public void notifyContentViewSet() {
        super.notifyContentViewSet();
        presenter.onShow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Forwards focus changes so the presenter can track whether the page is in view.
        presenter.onVisibilityChanged(hasFocus);
    }

    @Override
    protected void onPause() {
        if (currentDetectorInfo != null) {
            // Falls back to 0 when the presenter's project id is null or not a number, since
            // parseLong then throws.
            long projectId = 0;
            try {
                projectId = Long.parseLong(presenter.getProjectId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            currentDetectorInfo.setObjectId(projectId);
            // cityName is whatever showTip last stored, and it is empty until then.
            currentDetectorInfo.setStrValue1(cityName);
            // Whatever the presenter currently holds as selected, which may be nothing if the user
            // picked no slot.
            String date = presenter.getSelectedDate();
            String time = presenter.getSelectedTime();
            currentDetectorInfo.setStrValue2(date);
            currentDetectorInfo.setStrValue3(time);
            if (state >= 2) {
                currentDetectorInfo.setIntValue2(state);
            }
            if (tabIndex > 0) {
                currentDetectorInfo.setIntValue3(tabIndex);
            }
        }

        super.onPause();
    }


    @Override
    public void initViews(int meetingType) {
        findViews();
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        titleView.setText(R.string.city_with_time);
        // Labelled for customer service, but a click goes through onClick to presenter.addSession.
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        rightButton.setText(R.string.connect_custom_service);

        // Submit reaches onClick, which calls presenter.confirmSelection.
        submitView.setOnClickListener(this);
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the "notify me" subscription for the selected city on, or off if already on.
                presenter.toggleSubscription(presenter.isSubscribedCity());
            }
        });

        // Any meeting type other than 0 hides the meeting type and the city picker, leaving only
        // date and time.
        if (meetingType != 0) {
            meetingTypeView.setVisibility(View.GONE);
            pickCityLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTimeList(List<MeetingArrangeInfo> availableTimes) {
        // Row label heights come from the column width in getColumnWidth: PM gets two units, AM and
        // night one each. With a 145 px column, PM is 290 px and AM and night are 145 px.
        LinearLayout.LayoutParams pmLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getColumnWidth() * 2);
        pmView.setLayoutParams(pmLp);
        LinearLayout.LayoutParams amLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getColumnWidth());
        amView.setLayoutParams(amLp);
        nightView.setLayoutParams(amLp);

        presenter.buildTimeSlots();
        timeAdapter = new CommonAdapter<>(new AdapterItemFactory<MeetingArrangeInfo>() {
            @Override
            public AdapterItem<MeetingArrangeInfo> create() {
                // Rows in every grid are the presenter's inner InfoItem, so the presenter decides
                // how each item looks.
                return presenter.new InfoItem();
            }
        });
        timeAdapter.setData(availableTimes);
        timeGrid.setAdapter(timeAdapter);
        timeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The raw position, an index into the list passed to setTimeList, is all the
                // presenter receives.
                presenter.onTimeSelected(position);
            }
        });


        // refreshTimeGrid only notifies timeAdapter, so it must come after timeAdapter is assigned
        // above.
        refreshTimeGrid();
    }

    @Override
    public void setCityList(List<MeetingArrangeInfo> meetingArrangeInfoList) {
        // The presenter's boolean chooses between the city grid and the "no cities" text.
        if (presenter.buildCityList()) {
            cityAdapter = new CommonAdapter<>(new AdapterItemFactory<MeetingArrangeInfo>() {
                @Override
                public AdapterItem<MeetingArrangeInfo> create() {
                    return presenter.new InfoItem();
                }
            });
            cityAdapter.setData(meetingArrangeInfoList);
            cityGrid.setAdapter(cityAdapter);
            cityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    presenter.onCitySelected(position);
                }
            });
            // refreshCityGrid() notifies cityAdapter, which is set only on this branch. With no
            // cities it stays null.
            refreshCityGrid();
        } else {
            noCitysView.setVisibility(View.VISIBLE);
            cityGrid.setVisibility(View.GONE);
        }
    }

    @Override
    public void setDateList(List<MeetingArrangeInfo> dateItems) {
        presenter.buildDateGrid();
        weekTimeAdapter = new CommonAdapter<>(new AdapterItemFactory<MeetingArrangeInfo>() {
            @Override
            public AdapterItem<MeetingArrangeInfo> create() {
                return presenter.new InfoItem();
            }
        });
        weekTimeAdapter.setData(dateItems);
        weekTimeGrid.setAdapter(weekTimeAdapter);
        weekTimeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Date clicks go to the presenter by position in dateItems.
                presenter.onDateSelected(position);
            }
        });
        // refreshDateGrid notifies weekTimeAdapter, so it must follow its assignment.
        refreshDateGrid();
    }

    @Override
    public void setWeekTitles(List<MeetingArrangeInfo> dayItems) {
        presenter.buildWeekTitles();
        weekTitleAdapter = new CommonAdapter<>(new AdapterItemFactory<MeetingArrangeInfo>() {
            @Override
            public AdapterItem<MeetingArrangeInfo> create() {
                return presenter.new InfoItem();
            }
        });
        weekTitleAdapter.setData(dayItems);
        // The week title grid has no click listener; it only labels the date columns.
        weekTitleGrid.setAdapter(weekTitleAdapter);
        weekTitleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The base handler runs before the ids specific to this page are checked.
        super.onClick(v);
        int id = v.getId();
        //返回
        if (id == R.id.btnBack) {
            onBackPressed();
        //申请会议页面的右上角
        } else if (id == R.id.btnRight) {
            presenter.addSession();
        } else if (id == R.id.btnSubmit) {
            presenter.confirmSelection();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves at once if the project is already collected, or if the dialog has already been
        // shown once on this page.
        if (presenter.isProjectCollected() || collectShown) {
            super.onBackPressed();
            return;
        }
        if (collectDialog == null) {
            collectDialog = CollectDialog.newInstance();
        } else if (collectDialog != null
                && collectDialog.getDialog() != null
                && collectDialog.getDialog().isShowing()) {
            super.onBackPressed();
        }
        collectDialog.show(getSupportFragmentManager(), "collect_dialog");
        // The listener is attached after show; both choices queue a record and then finish the
        // page.
        collectDialog.setOnCollectClickListener(new CollectDialog.OnCollectClickListener() {
            @Override
            public void onCollect() {
                appLike.executeBlock(new Runnable() {
                    @Override
                    public void run() {
                        DetectorInfo detectorInfo = infoManager.createWithSubtype("COLLECT_DIALOG", "COLLECT");
                        if (detectorInfo != null) {
                            long projectId = 0;
                            try {
                                projectId = Long.parseLong(presenter.getProjectId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            detectorInfo.setObjectId(projectId);
                            detectorInfo.setDuration("0");
                            infoManager.saveSafely(detectorInfo);
                        }
                    }
                });

                // Only the collect choice tells the presenter to collect the project; onNotCollect
                // just finishes.
                presenter.collectProject();
                finish();
            }

            @Override
            public void onNotCollect() {
                appLike.executeBlock(new Runnable() {
                    @Override
                    public void run() {
                        DetectorInfo detectorInfo = infoManager.createWithSubtype("COLLECT_DIALOG", "CANCEL");
                        if (detectorInfo != null) {
                            long projectId = 0;
                            try {
                                projectId = Long.parseLong(presenter.getProjectId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            detectorInfo.setObjectId(projectId);
                            detectorInfo.setDuration("0");
                            infoManager.saveSafely(detectorInfo);
                        }
                    }
                });

                finish();
            }
        });
        // Set here, so the next back press passes the check at the top and exits normally.
        collectShown = true;

        appLike.executeBlock(new Runnable() {
            @Override
            public void run() {
                // The SHOW record is queued each time the dialog is displayed, with the same
                // project id fallback of 0.
                DetectorInfo detectorInfo = infoManager.createWithSubtype("COLLECT_DIALOG", "SHOW");
                if (detectorInfo != null) {
                    long projectId = 0;
                    try {
                        projectId = Long.parseLong(presenter.getProjectId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    detectorInfo.setObjectId(projectId);
                    detectorInfo.setDuration("0");
                    infoManager.saveSafely(detectorInfo);
                }
            }
        });
    }

    @Override
    public void showGroups(List<MessageGroup> messageGroupList) {
        // Groups are not drawn on this page; they are wrapped in a ResponseResult and posted on
        // the default EventBus.
        EventBus.getDefault().post(new ResponseResult(3, messageGroupList));
    }

    @Override
    public void showError(final String tip) {

        ToastUtil.showToast(tip);
    }

    @Override
    public void showToast(int resId) {

        ToastUtil.showToast(resId);
    }

    @Override
    public void jumpToActivity(Class clazz, Bundle bundle, Boolean finishAfter, String source) {
        Intent intent = new Intent(PickCityAndTimeActivity.this, clazz);
        // The bundle's extras are added after this, so a "sourceForCount" key in the bundle would
        // overwrite source.
        intent.putExtra("sourceForCount", source);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (finishAfter) {
            finish();
        }
        // The slide transition is applied after the new activity is started, and after finish when
        // finishAfter is true.
        overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_left_exit);
    }

    @Override
    public void jumpToActivityPath(String path, Bundle bundle, Boolean finishAfter, String source) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Here source is written last, so it replaces any "sourceForCount" already in the bundle,
        // the reverse of jumpToActivity.
        bundle.putString("sourceForCount", source);
        RouteHelper.navigateWithBundle(bundle, path, this);
        if (finishAfter) {
            finish();
        }
    }

    @Override
    public String getUserToken() {
        return appLike.getUserToken();
    }

    @Override
    public int getUserId() {
        // appLike holds the user id as a string, which is parsed to an int here.
        return Integer.parseInt(appLike.getUserID());
    }

    @Override
    public void setPickResult(Intent intent) {
        // Sets the result without finishing; closing the page is left to the caller.
        setResult(RESULT_OK, intent);
    }

    @Override
    public int resolveColor(int colorRes) {
        return getResources().getColor(colorRes);
    }

    @Override
    public void showTip(Boolean isShow, final String city) {
        // Saved even when isShow is false, and onPause logs it as the current city.
        cityName = city;
        // When isShow is true, the submit button and time layout are hidden and the subscription
        // layout shows a message naming city. Otherwise the reverse.
        if (isShow) {
            submitView.setVisibility(View.GONE);
            subsLayout.setVisibility(View.VISIBLE);
            totalTimeLayout.setVisibility(View.GONE);
            subscribeButton.setVisibility(View.VISIBLE);
            noAvailableTimeView.setText("项目近期在" + city + "无可约会时间");
            // The button text follows the presenter's current subscription state for the city.
            setSubscribeButtonText(presenter.isSubscribedCity() ? "取消通知" : "有可约会时间通知我");

        } else {
            submitView.setVisibility(View.VISIBLE);
            subsLayout.setVisibility(View.GONE);
            totalTimeLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getColumnWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 20 dp is taken off the screen width before it is split into seven columns. With 1080 px
        // at density 3 this is 1080 - 60 = 1020. Integer division gives 145, and columnScale of 1
        // keeps 145.
        int width = dm.widthPixels - CommonUtils.dpToPx(this, 20);
        return (int) (width / 7 * columnScale);
    }

    @Override
    public void setSubscribeButtonText(String tip) {
        subscribeButton.setText(tip);
    }

    /**
     * Each refresh method redraws its grid from the adapter's current list without replacing it,
     * and the adapter field is null until its set method has run.
     */
    @Override
    public void refreshTimeGrid() {
        timeAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshDateGrid() {
        weekTimeAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshCityGrid() {
        cityAdapter.notifyDataSetChanged();
    }
}
