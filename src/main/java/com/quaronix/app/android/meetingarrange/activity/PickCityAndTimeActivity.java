/*
 * Screen for choosing a meeting city and a time slot, acting as the view side of
 * PickCityAndTimePresenter. The presenter drives it through the view callbacks (initView, the
 * show*List methods, setNoAvailable, the refresh methods). The activity forwards clicks and
 * window-focus changes back to the presenter. The presenter is created in initPresenter and
 * started in presenterOnCreate; onCreate only sets the layout and reads two extras, so the view
 * fields stay null until initView binds them. Leaving before submitting offers a collect dialog
 * once, and pauses and dialog events are reported as analytics with the project id.
 */
package com.quaronix.app.android.meetingarrange.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronix.app.android.meetingarrange.R;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.adapter.CommonAdapter;
import com.quaronix.base.android.adapter.holder.HolderCreator;
import com.quaronix.base.android.application.BaseApplicationLike;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.ui.dialog.CollectDialog;
import com.quaronix.base.android.ui.view.MyGridView;
import com.quaronix.base.android.utils.CommonUtils;

import java.util.List;

public class PickCityAndTimeActivity extends BaseActivity implements  com.quaronix.app.android.meetingarrange.view.PickCityAndTimeView {

    Button backButton;

    TextView titleView;

    Button rightButton;

    TextView meetingTypeText;

    TextView noCitysText;

    MyGridView cityGrid;

    LinearLayout pickCityLayout;

    MyGridView weekTitleGrid;

    MyGridView weekTimeGrid;

    MyGridView timeGrid;

    TextView amText;

    TextView pmText;

    TextView nightText;

    TextView submitText;

    TextView noAvailableTimeText;

    Button subscribeButton;

    LinearLayout totalTimeLayout;

    LinearLayout subsLayout;

    private CommonAdapter<com.quaronix.app.android.meetingarrange.model.GridItem> weekTitleAdapter;
    private CommonAdapter<com.quaronix.app.android.meetingarrange.model.GridItem> cityAdapter;
    private CommonAdapter<com.quaronix.app.android.meetingarrange.model.GridItem> weekTimeAdapter;
    private CommonAdapter<com.quaronix.app.android.meetingarrange.model.GridItem> timeAdapter;

    private com.quaronix.app.android.meetingarrange.presenter.PickCityAndTimePresenter presenter;
    /**
     * Not reassigned anywhere in this class, so the multiplication in getItemSize leaves the size
     * unchanged.
     */
    private float density = 1.0f;

    /**
     * Updated only by setNoAvailable and read only by the pause report.
     */
    private String selectedCity = "";

    private CollectDialog collectDialog;
    /**
     * Becomes true the first time the collect dialog is shown. From then on, every back press goes
     * straight to the default handling.
     */
    private boolean collectShown = false;
    /**
     * Defaults to -1 when the "state" extra is absent. It is added to the pause report only when
     * it is 2 or more.
     */
    private int entryState;

    /**
     * Defaults to 0, and 0 is left out of the pause report.
     */
    private int tabIndex;

    @Override
    protected DetectorInfo getStayDetectorInfo() {
        return detector.buildInfo("APPLY_MEETING","CHOOSE_TIME");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_city_and_time);

        entryState = getIntent().getIntExtra("state", -1);
        tabIndex = getIntent().getIntExtra("tab_index",0);
    }

    private void bindViews() {
        backButton = (Button) findViewById(R.id.btnBack);
        titleView = (TextView) findViewById(R.id.titleTv);
        rightButton = (Button) findViewById(R.id.btnRight);
        meetingTypeText = (TextView) findViewById(R.id.txtMeetingType);
        noCitysText = (TextView) findViewById(R.id.txtNoCitys);
        cityGrid = (MyGridView) findViewById(R.id.cityGridViewId);
        pickCityLayout = (LinearLayout) findViewById(R.id.pickCityLayout);
        weekTitleGrid = (MyGridView) findViewById(R.id.weekTitleGridViewId);
        weekTimeGrid = (MyGridView) findViewById(R.id.weekTimeGridViewId);
        timeGrid = (MyGridView) findViewById(R.id.timeGridViewId);
        amText = (TextView) findViewById(R.id.txtAM);
        pmText = (TextView) findViewById(R.id.txtPM);
        nightText = (TextView) findViewById(R.id.txtNight);
        submitText = (TextView) findViewById(R.id.btnSubmit);
        noAvailableTimeText = (TextView) findViewById(R.id.txtNoAvailableTimeDes);
        subscribeButton = (Button) findViewById(R.id.btnSubscribe);
        totalTimeLayout = (LinearLayout) findViewById(R.id.totalTimeLayout);
        subsLayout = (LinearLayout) findViewById(R.id.subsLayout);
    }

    @Override
    public void initPresenter(Bundle bundle){
        super.initPresenter(bundle);
        // This activity is passed as both constructor arguments.
        presenter = new com.quaronix.app.android.meetingarrange.presenter.PickCityAndTimePresenter(this,this);
    }

    @Override
    public void presenterOnCreate() {
        super.presenterOnCreate();
        presenter.start();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        presenter.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onPause() {
        if(stayDetectorInfo!=null){
            // A project id that is null or not numeric makes Long.parseLong throw. The exception
            // is printed and 0 is reported instead; for example, "abc" is sent as 0.
            long projectId = 0;
            try {
                projectId = Long.parseLong(presenter.getProjectId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            stayDetectorInfo.setObjectId(projectId);
            stayDetectorInfo.setStrValue1(selectedCity);
            String dateNum = presenter.getDateNum();
            String week = presenter.getWeek();
            stayDetectorInfo.setStrValue2(dateNum);
            stayDetectorInfo.setStrValue3(week);
            if(entryState >=2) {
                stayDetectorInfo.setIntValue2(entryState);
            }
            if(tabIndex>0){
                stayDetectorInfo.setIntValue3(tabIndex);
            }
        }
        super.onPause();
    }

    @Override
    public void initView(int receiveState) {
        // Binding happens here, not in onCreate. Every other method that touches a view field
        // depends on initView having run first.
        this.bindViews();

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView.setText(R.string.city_with_time);

        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        rightButton.setText(R.string.connect_custom_service);

        submitText.setOnClickListener(this);

        subscribeButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Whatever checkSubscribe returns is passed to onWeekTimeItemClick as the
                // position, so the subscribe button acts like a tap on that week-time cell.
                presenter.onWeekTimeItemClick(presenter.checkSubscribe());
            }
        });


        // Any non-zero receiveState hides the meeting type and the whole city picker, leaving only
        // the time grids.
        if (receiveState != 0) {
            meetingTypeText.setVisibility(View.GONE);
            pickCityLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTimeList(List<com.quaronix.app.android.meetingarrange.model.GridItem> list) {

        // The PM label spans two grid rows and the AM and night labels one row each. For example,
        // an item size of 145 gives a PM height of 290 and heights of 145 for the other two.
        LinearLayout.LayoutParams pmLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.getItemSize() * 2);
        pmText.setLayoutParams(pmLayoutParams);
        LinearLayout.LayoutParams otherLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.getItemSize());
        amText.setLayoutParams(otherLayoutParams);
        nightText.setLayoutParams(otherLayoutParams);

        // The presenter prepares its time data before the adapter is built over the list.
        presenter.initTimeData();

        timeAdapter = new CommonAdapter<>(new HolderCreator<com.quaronix.app.android.meetingarrange.model.GridItem>() {
            @Override
            public com.quaronix.base.android.adapter.holder.BaseHolder<com.quaronix.app.android.meetingarrange.model.GridItem> createHolder() {
                // ItemHolder is an inner class of the presenter, so each holder needs the
                // presenter instance as its enclosing object.
                return presenter.new ItemHolder();
            }
        });
        timeAdapter.setData(list);
        timeGrid.setAdapter(timeAdapter);
        timeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                presenter.onTimeItemClick(position);
            }
        });

        // Calls notifyDataSetChanged on the adapter just created, so the refresh methods work only
        // after their matching show method has run.
        refreshTimeList();
    }

    @Override
    public void showCityList(List<com.quaronix.app.android.meetingarrange.model.GridItem> list) {
        // The branch is chosen by the presenter, not by the list passed in. In the else branch
        // cityAdapter is not assigned, so refreshCityList relies on this branch having run.
        if (presenter.hasCities()) {
            cityAdapter = new CommonAdapter<>(new HolderCreator<com.quaronix.app.android.meetingarrange.model.GridItem>() {
                @Override
                public com.quaronix.base.android.adapter.holder.BaseHolder<com.quaronix.app.android.meetingarrange.model.GridItem> createHolder() {
                    return presenter.new ItemHolder();
                }
            });
            cityAdapter.setData(list);

            cityGrid.setAdapter(cityAdapter);
            cityGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                    presenter.onCityItemClick(position);
                }
            });

            refreshCityList();
        } else {
            noCitysText.setVisibility(View.VISIBLE);
            cityGrid.setVisibility(View.GONE);
        }
    }

    @Override
    public void showWeekTimeList(List<com.quaronix.app.android.meetingarrange.model.GridItem> list) {
        presenter.initWeekTimeData();

        weekTimeAdapter = new CommonAdapter<>(new HolderCreator<com.quaronix.app.android.meetingarrange.model.GridItem>() {
            @Override
            public com.quaronix.base.android.adapter.holder.BaseHolder<com.quaronix.app.android.meetingarrange.model.GridItem> createHolder() {
                return presenter.new ItemHolder();
            }
        });
        weekTimeAdapter.setData(list);
        weekTimeGrid.setAdapter(weekTimeAdapter);
        weekTimeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                presenter.onWeekTimeItemClick(position);
            }
        });

        refreshWeekTimeList();
    }

    @Override
    public void showWeekTitleList(List<com.quaronix.app.android.meetingarrange.model.GridItem> list) {
        // The title grid gets no click listener; it only labels the week-time grid below it.
        presenter.initWeekTitleData();

        weekTitleAdapter = new CommonAdapter<>(new HolderCreator<com.quaronix.app.android.meetingarrange.model.GridItem>() {
            @Override
            public com.quaronix.base.android.adapter.holder.BaseHolder<com.quaronix.app.android.meetingarrange.model.GridItem> createHolder() {
                return  presenter.new ItemHolder();
            }
        });
        weekTitleAdapter.setData(list);
        weekTitleGrid.setAdapter(weekTitleAdapter);
        weekTitleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; only the three ids below are handled here.
        super.onClick(v);
        int id = v.getId();
        if(id == R.id.btnBack){
            onBackPressed();
        }
        else if(id == R.id.btnRight){
            presenter.contactCustomService();
        }
        else if(id == R.id.btnSubmit){
            presenter.submit();
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press before a submit shows the collect dialog and sets collectShown. Any
        // later press, or any press after a submit, falls through to super.onBackPressed.
        if (!presenter.hasSubmitted() && collectShown == false) {
            if (collectDialog == null) {
                collectDialog = CollectDialog.newInstance();
            } else if (collectDialog != null && collectDialog.getDialog() != null && collectDialog.getDialog().isShowing()) {
                super.onBackPressed();
            }

            collectDialog.show(getSupportFragmentManager(), "collect_dialog");
            // Both buttons queue a report and then finish the activity; only the collect button
            // also calls presenter.collectProject first.
            collectDialog.setOnCollectListener(new CollectDialog.OnCollectListener() {
                @Override
                public void onCollectClick() {
                    application.executeBlock(new Runnable() {
                        @Override
                        public void run() {
                            // The report is skipped when buildInfo gives null. Otherwise it
                            // carries the parsed project id (0 on failure) and a duration of "0".
                            DetectorInfo collectDetectorInfo = detector.buildInfo("COLLECT_DIALOG", "COLLECT");
                            if (collectDetectorInfo != null) {
                                long projectId = 0;
                                try {
                                    projectId = Long.parseLong(presenter.getProjectId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                collectDetectorInfo.setObjectId(projectId);
                                collectDetectorInfo.setDuration("0");
                                detector.report(collectDetectorInfo);
                            }
                        }
                    });
                    presenter.collectProject();
                    PickCityAndTimeActivity.this.finish();
                }

                @Override
                public void onCancelClick() {
                    application.executeBlock(new Runnable() {
                        @Override
                        public void run() {
                            DetectorInfo collectDetectorInfo = detector.buildInfo("COLLECT_DIALOG", "CANCEL");
                            if (collectDetectorInfo != null) {
                                long projectId = 0;
                                try {
                                    projectId = Long.parseLong(presenter.getProjectId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                collectDetectorInfo.setObjectId(projectId);
                                collectDetectorInfo.setDuration("0");
                                detector.report(collectDetectorInfo);
                            }
                        }
                    });
                    PickCityAndTimeActivity.this.finish();
                }
            });
            // Set right after showing, so the next back press exits instead of reopening the
            // dialog.
            collectShown = true;

            application.executeBlock(new Runnable() {
                @Override
                public void run() {
                    DetectorInfo collectDetectorInfo = detector.buildInfo("COLLECT_DIALOG", "SHOW");
                    if (collectDetectorInfo != null) {
                        long projectId = 0;
                        try {
                            projectId = Long.parseLong(presenter.getProjectId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        collectDetectorInfo.setObjectId(projectId);
                        collectDetectorInfo.setDuration("0");
                        detector.report(collectDetectorInfo);
                    }
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showMessage(String message) {
        BaseApplicationLike.showToast(message);
    }

    @Override
    public void showMessageRes(int rID) {
        BaseApplicationLike.showToast(rID);
    }

    @Override
    public String getUserToken() {
        return application.getUserToken();
    }

    @Override
    public int getUserId() {
        // application.getUserID() must hold a decimal int; anything else makes Integer.parseInt
        // throw NumberFormatException.
        return Integer.parseInt(application.getUserID());
    }

    @Override
    public void setResultData(Intent intent) {
        // The result is always marked RESULT_OK; the presenter decides what the intent carries.
        this.setResult(RESULT_OK, intent);
    }

    @Override
    public int getResColor(int rID) {
        return this.getResources().getColor(rID);
    }

    @Override
    public void setNoAvailable(Boolean is_no_available,String city) {
        // The city is recorded for the pause report whether or not it has free slots.
        selectedCity = city;
        // With no slots, the submit button and the time grids are hidden and the subscribe area is
        // shown. The subscribe button itself is hidden here, and then presenter.checkSubscribe
        // runs.
        if (is_no_available == true) {
            submitText.setVisibility(View.GONE);
            subsLayout.setVisibility(View.VISIBLE);
            totalTimeLayout.setVisibility(View.GONE);
            subscribeButton.setVisibility(View.GONE);
            noAvailableTimeText.setText("项目近期在" + city + "无可约会时间");
            presenter.checkSubscribe();
        } else {
            submitText.setVisibility(View.VISIBLE);
            subsLayout.setVisibility(View.GONE);
            totalTimeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Uses the full display width in pixels. For example, with a width of 1080 and 20 dp
        // converting to 60 px, (1080 - 60) / 7 = 145 after integer division.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        // one seventh of the usable screen width, scaled
        int value = (screenWidth - CommonUtils.dpToPx(this,20)) / 7;
        value = (int) (value * density);
        return value;
    }

    @Override
    public void setSubscribeText(String subscribeFormat) {
        subscribeButton.setText(subscribeFormat);
    }

    @Override
    public void refreshTimeList() {
        // Requires showTimeList to have created timeAdapter first; the other two refresh methods
        // depend on their show methods in the same way.
        timeAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshWeekTimeList() {
        weekTimeAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshCityList() {
        cityAdapter.notifyDataSetChanged();
    }
}
