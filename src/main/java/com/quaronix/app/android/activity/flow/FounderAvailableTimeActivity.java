/*
 * Shows a founder's availability for each day from today to the end of the week as a list, and
 * lets them toggle three time slots per day and pick a city per day. On first window focus it
 * fetches the days from MeetingApi2 and keeps two lists. originalTimeInfos is the untouched server
 * snapshot, and timeInfos is a serialized deep copy that the list rows edit in place. Change
 * markers and hasChanges compare the two lists position by position. Submitting posts the whole
 * edited list for the same date range, and in project mode it then asks ProjectApi to set the
 * project online. Leaving with unsaved edits is guarded by a save-or-discard dialog.
 */
package com.quaronix.app.android.activity.flow;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Response;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.app.android.R;
import com.quaronix.app.android.adapter.ItemSource;
import com.quaronix.app.android.adapter.ItemViewHolder;
import com.quaronix.app.android.adapter.ListRefreshAdapter;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.api2.MeetingApi2;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.FounderAvailableTimeInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.DateUtils;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.commonlib.util.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * The screen is opened through the router path below, and its mode comes from the "EXTRA" string
 * extra read in readIntentType.
 */
@Route(path = "/main/founderavailabletime")
public class FounderAvailableTimeActivity extends BaseActivity {

    /**
     * Default mode, also used when no mode is passed: the single button saves availability only.
     */
    public static final String TYPE_SETTING = "type_setting";
    /**
     * Project mode: the single button first shows a confirmation dialog, then saves any edits and
     * sets the project online.
     */
    public static final String TYPE_PROJECT = "type_project";

    Button backButton;
    TextView titleView;
    Button rightButton;
    ListView contentListView;
    /**
     * leftButton and secondRightButton keep their layout visibility only when the mode is neither
     * known type; in that case leftButton submits like singleButton.
     */
    Button leftButton;
    Button secondRightButton;
    Button singleButton;


    /**
     * Holds TYPE_SETTING, TYPE_PROJECT or any other non-empty string passed in; readIntentType
     * never leaves it empty.
     */
    private String type;


    /**
     * The editable list bound to the adapter; slot toggles and city picks mutate its entries in
     * place, and its positions line up with originalTimeInfos.
     */
    private List<FounderAvailableTimeInfo> timeInfos;
    /**
     * The server snapshot, never edited after loading; it is the baseline for the per-slot change
     * markers and for hasChanges.
     */
    private List<FounderAvailableTimeInfo> originalTimeInfos;

    private ListRefreshAdapter<FounderAvailableTimeInfo> adapter;

    /**
     * Shared by all rows so that only one flip animation runs at a time; it is set when a flip
     * starts and cleared in onAnimationEnd.
     */
    private boolean isRefreshingSlot = false;
    /**
     * Makes the load happen only on the first focus gain, so a dialog closing later does not
     * refetch and overwrite unsaved edits in timeInfos.
     */
    private boolean isFirstFocus = true;

    @Override
    protected DetectorInfo createDetectorInfo() {
        // Analytics records made by this screen are created through infoManager from BaseActivity,
        // tagged here with the SET_AVAILABLE type.
        return infoManager.createWithType("SET_AVAILABLE");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_founder_available_time);

        // readIntentType must run before initViews, because initViews branches on type;
        // initAdapter runs last because it needs contentListView to be found.
        readIntentType();
        initViews();
        initAdapter();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The load starts here rather than in onCreate; later focus changes are ignored once the
        // flag is cleared.
        if (hasFocus && isFirstFocus) {
            isFirstFocus = false;
            loadAvailableTimes();
        }
    }

    private void initViews() {
        // The back button and title come from resource classes of other modules, which suggests a
        // shared title bar in the layout.
        backButton = (Button) findViewById(com.quaronix.im.R.id.btnBack);
        titleView = (TextView) findViewById(com.quaronix.base.android.R.id.titleTv);
        rightButton = (Button) findViewById(R.id.btnRight);
        contentListView = (ListView) findViewById(R.id.contentListView);
        leftButton = (Button) findViewById(R.id.leftButton);
        secondRightButton = (Button) findViewById(R.id.rightButton);
        singleButton = (Button) findViewById(R.id.singleButton);
        titleView.setText(R.string.title_activity_founder_available_time);
        // Setting mode shows only the single button and routes its click to onSubmitClick.
        if (TYPE_SETTING.equals(type)) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
            singleButton.setVisibility(View.VISIBLE);
            singleButton.setText("\u63d0\u4ea4");
            leftButton.setVisibility(View.GONE);
            secondRightButton.setVisibility(View.GONE);
            singleButton.setOnClickListener(this);
        } else if (TYPE_PROJECT.equals(type)) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
            singleButton.setVisibility(View.VISIBLE);
            singleButton.setText("\u5df2\u786e\u8ba4\u53ef\u7ea6\u4f1a\u65f6\u95f4\uff0c\u5b8c\u6210\u4e0a\u7ebf");
            leftButton.setVisibility(View.GONE);
            secondRightButton.setVisibility(View.GONE);
            singleButton.setOnClickListener(this);
        } else {
            leftButton.setOnClickListener(this);
            secondRightButton.setOnClickListener(this);
        }
    }

    private void initAdapter() {
        // Start with an empty list so the ListView has an adapter before the network result
        // arrives; handleResponse later swaps in a new list.
        timeInfos = new ArrayList<>();
        adapter = new ListRefreshAdapter<>(new ItemSource<FounderAvailableTimeInfo>() {
            @Override
            public ItemViewHolder<FounderAvailableTimeInfo> createHolder() {
                return new DateViewHolder();
            }
        });

        adapter.setItems(timeInfos);
        contentListView.setAdapter(adapter);
    }

    private void loadAvailableTimes() {
        // Shows the loading dialog; both loadCallback paths hide it again with hideLoading2.
        getLoadingDialog();
        // The range runs from today to today plus getWeekRemainingDays(). Calendar is lenient by
        // default, so a day past the month end rolls over: day 30 plus 3 in a 31-day month becomes
        // day 2 of the next month.
        final Calendar cal = Calendar.getInstance();
        final String from = DateUtils.formatDate(cal.getTime(), "yyyy-MM-dd");
        cal.set(Calendar.DATE, cal.get(Calendar.DATE) + CommonUtils.getWeekRemainingDays());
        final String to = DateUtils.formatDate(cal.getTime(), "yyyy-MM-dd");
        // The same from and to range is recomputed in both save paths, so a save covers the days
        // that were loaded.
        MeetingApi2.getAvailableTimeFounder(appLike.getUserToken(), from, to, loadCallback);
    }

    /**
     * Callback for the initial load. On success it replaces both lists; on error the screen
     * closes.
     */
    private BaseCallback<BaseRetrofitModel<Object>> loadCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            hideLoading2();
            handleResponse(response);
        }

        private void handleResponse(Response<BaseRetrofitModel<Object>> response) {
            if (response != null) {
                // The untyped data payload is re-serialized to JSON so that the "available" entry,
                // which holds an array of day entries, can be pulled out as a string.
                final String json = JsonUtils.toExposedJson(response.body().data);
                if (json != null) {
                    try {
                        final JSONObject jsonObject = new JSONObject(json);
                        // optString returns an empty string when the key is missing, and the
                        // isEmpty check then leaves the list unchanged.
                        final String timeJson = jsonObject.optString("available");
                        TypeToken<List<FounderAvailableTimeInfo>> jsonType = new TypeToken<List<FounderAvailableTimeInfo>>() {
                        };
                        if (!TextUtils.isEmpty(timeJson)) {
                            originalTimeInfos = JsonUtils.listFromExposedJson(jsonType.getType(), timeJson);
                            // Labels are set on the originals before copying, so the copy carries
                            // the same dateFormat values.
                            formatDayLabels();
                            // The copy is made through serialization so that the status arrays in
                            // timeInfos are separate objects. If the arrays were shared, toggling
                            // a slot would change the baseline too, and no change would ever be
                            // detected. When parsing yields null, timeInfos keeps its previous
                            // contents.
                            if (originalTimeInfos != null)
                                timeInfos = FounderAvailableTimeActivity.deepCopy(originalTimeInfos);
                            // setItems is needed because timeInfos now refers to a new list object
                            // that the adapter does not yet hold.
                            adapter.setItems(timeInfos);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (ClassNotFoundException e) {
                        Log.i(simpleName, "deepCopy error : ClassNotFoundException" + "  ------- " + e.toString());
                    } catch (IOException e) {
                        Log.i(simpleName, "deepCopy error : ioException" + "  ------- " + e.toString());
                    } catch (Exception e) {
                        Log.i(simpleName, "Exception" + "  ------- " + e.toString());
                    }
                }
            }
        }

        @Override
        public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
            // If the availability cannot be loaded, the screen closes instead of showing an empty
            // list.
            hideLoading2();
            finish();
        }
    };

    /**
     * 时段：上午、下午、晚上
     */
    private static final int SLOT_AM = 16;
    /**
     * These three values are only switch keys. Every switch in this class maps SLOT_AM, SLOT_PM
     * and SLOT_NIGHT to indexes 0, 1 and 2 of getTimeStatus().
     */
    private static final int SLOT_PM = 32;
    private static final int SLOT_NIGHT = 48;


    /**
     * 读取启动时传入的 type
     */
    private void readIntentType() {
        // A null or empty extra falls back to setting mode, so type is always non-empty
        // afterwards.
        type = getIntent().getStringExtra("EXTRA");
        if (TextUtils.isEmpty(type))
            type = TYPE_SETTING;
    }


    @Override
    public void onClick(View v) {
        // The base class handles the click first; then the id chooses the action.
        super.onClick(v);
        switch (v.getId()) {
            case com.quaronix.im.R.id.btnBack:
                handleBack();
                break;
            // leftButton and singleButton lead to the same action, and which one is visible
            // depends on the mode chosen in initViews.
            case R.id.leftButton:
                onSubmitClick();
                break;
            case R.id.singleButton:
                onSubmitClick();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // System back takes the same path as the title back button; super is not called, so the
        // activity finishes only through handleBack or its dialog.
        handleBack();
    }

    private void handleBack() {
        // Unsaved edits trigger a dialog. Positive saves through submitAvailable, which finishes
        // only after a successful save. Negative logs a cancel and finishes, dropping the edits.
        if (hasChanges()) {
            com.afollestad.materialdialogs.MaterialDialog dialog =
                    CommonUtils.createOkCancelDialog(FounderAvailableTimeActivity.this, "\u63d0\u793a", "\u4f60\u5df2\u6709\u65e5\u7a0b\u4fee\u6539\uff0c\u662f\u5426\u4fdd\u5b58\u5df2\u4fee\u6539\u7684\u65e5\u7a0b", new com.afollestad.materialdialogs.MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
                            super.onPositive(dialog);
                            // The save here goes through submitAvailable in every mode, so leaving
                            // through this dialog never sets the project online.
                            submitAvailable();
                        }

                        @Override
                        public void onNegative(com.afollestad.materialdialogs.MaterialDialog dialog) {
                            super.onNegative(dialog);
                            if (infoManager != null) {
                                infoManager.createWithSubtype("SUBMIT_AVAILABLE", "CANCEL");
                            }
                            finish();
                        }
                    });
            // The dialog cannot be dismissed with back or by tapping outside, so the user must
            // choose save or discard.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            finish();
        }
    }


    private void submitOnline() {
        if (infoManager != null) {
            // The confirm-online event is logged before the network calls, whether or not they
            // succeed.
            infoManager.createWithType("CONFIRM_ONLINE");
        }
        getLoadingDialog();
        // With no edits, nothing is saved and the online call is made directly.
        if (!hasChanges()) {
            BaseCallback<BaseRetrofitModel<Object>> callback = new BaseCallback<BaseRetrofitModel<Object>>() {
                @Override
                public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                    hideLoading2();
                    // The reply is read as JSON. An isAgentConfirm of 1 shows the server-supplied
                    // agentOnlineText, any other value shows a fixed message, and a missing key
                    // shows nothing. Parse errors are swallowed, so finish still runs.
                    if (response != null) {
                        try {
                            String json = JsonUtils.toExposedJson(response.body().data);
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject != null && jsonObject.has("isAgentConfirm")) {
                                if (jsonObject.optInt("isAgentConfirm") == 1) {
                                    ToastUtil.showToast(jsonObject.optString("agentOnlineText"));
                                } else {
                                    ToastUtil.showToast("\u9879\u76ee\u4e0a\u7ebf\u6210\u529f");
                                }
                            }
                        } catch (Exception e) {

                        }
                    }

                    finish();
                }

                @Override
                public void onError(Throwable throwable, Response<BaseRetrofitModel<Object>> response) {
                    // On failure the dialog is hidden and the screen stays open, so the user can
                    // confirm again.
                    hideLoading2();
                }

            };
            ProjectApi.setProjectOnline(appLike.getUserToken(), appLike.getUserInfo().getProjectId(),
                    callback);
        } else {
            if (timeInfos != null) {
                // Same date range as the load, so the saved list matches the days that were
                // fetched.
                final Calendar cal = Calendar.getInstance();
                final String from = DateUtils.formatDate(cal.getTime(), "yyyy-MM-dd");
                cal.set(Calendar.DATE, cal.get(Calendar.DATE) + CommonUtils.getWeekRemainingDays());
                final String to = DateUtils.formatDate(cal.getTime(), "yyyy-MM-dd");

                // The calls are chained: the project is set online only after the availability
                // save succeeds. The loading dialog stays up across both calls and is hidden by
                // whichever callback ends the chain.
                BaseCallback<BaseRetrofitModel<Object>> callback = new BaseCallback<BaseRetrofitModel<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                        //上线
                        ProjectApi.setProjectOnline(appLike.getUserToken(), appLike.getUserInfo().getProjectId(),
                                new BaseCallback<BaseRetrofitModel<Object>>() {
                                    @Override
                                    public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                                        hideLoading2();
                                        if (response != null) {
                                            try {
                                                String json = JsonUtils.toExposedJson(response.body().data);
                                                JSONObject jsonObject = new JSONObject(json);
                                                if (jsonObject != null && jsonObject.has("isAgentConfirm")) {
                                                    if (jsonObject.optInt("isAgentConfirm") == 1) {
                                                        ToastUtil.showToast(jsonObject.optString("agentOnlineText"));
                                                    } else {
                                                        ToastUtil.showToast("\u9879\u76ee\u4e0a\u7ebf\u6210\u529f");
                                                    }
                                                }
                                            } catch (Exception e) {

                                            }
                                        }

                                        finish();
                                    }

                                    @Override
                                    public void onError(Throwable throwable, Response<BaseRetrofitModel<Object>> response) {
                                        hideLoading2();
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable throwable, Response<BaseRetrofitModel<Object>> response) {
                        // If the save fails, the online call is never made; a failure toast is
                        // shown and the edits stay on screen.
                        ToastUtil.showToast("\u9879\u76ee\u4e0a\u7ebf\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                        hideLoading2();
                    }

                };
                // The request body is the entire edited list serialized to JSON, not only the
                // changed days.
                MeetingApi2.setAvailableTimeFounder(appLike.getUserToken(), from, to, JsonUtils.toExposedJson(timeInfos),
                        callback);
            }
        }
    }

    private void showConfirmOnlineDialog() {
        // Positive runs submitOnline; negative only closes the dialog and keeps the screen and its
        // edits.
        com.afollestad.materialdialogs.MaterialDialog dialog = CommonUtils.createOkCancelDialog(this, "\u63d0\u793a", "\u8bf7\u786e\u8ba4\u53ef\u7ea6\u4f1a\u65f6\u95f4\uff0c\u70b9\u51fb\u786e\u8ba4\uff0c\u9879\u76ee\u5c06\u4e0a\u7ebf", new com.afollestad.materialdialogs.MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
                super.onPositive(dialog);
                submitOnline();
            }

            @Override
            public void onNegative(com.afollestad.materialdialogs.MaterialDialog dialog) {
                super.onNegative(dialog);
            }
        });

        dialog.show();
    }

    private void onSubmitClick() {
        // Project mode needs an explicit confirmation first; every other mode saves directly.
        if (TYPE_PROJECT.equals(type)) {
            showConfirmOnlineDialog();
        } else {
            submitAvailable();
        }
    }

    private void submitAvailable() {
        if (infoManager != null) {
            // The submit event is logged before the change check, so it is recorded even when
            // nothing is sent.
            infoManager.createWithSubtype("SUBMIT_AVAILABLE", "SUBMIT");
        }
        // With no edits, the save is skipped, but the success toast is still shown and the screen
        // closes.
        if (!hasChanges()) {
            ToastUtil.showToast("\u8bbe\u7f6e\u6210\u529f");
            finish();
        } else {
            if (timeInfos != null) {
                getLoadingDialog();
                final Calendar cal = Calendar.getInstance();
                final String from = DateUtils.formatDate(cal.getTime(), "yyyy-MM-dd");
                cal.set(Calendar.DATE, cal.get(Calendar.DATE) + CommonUtils.getWeekRemainingDays());
                final String to = DateUtils.formatDate(cal.getTime(), "yyyy-MM-dd");
                // On success saveCallback closes the screen; on failure it only hides the loading
                // dialog.
                MeetingApi2.setAvailableTimeFounder(appLike.getUserToken(), from, to, JsonUtils.toExposedJson(timeInfos),
                        saveCallback);
            }
        }
    }

    /**
     * Callback shared by the plain save paths. Success shows a toast and finishes; an error keeps
     * the screen and the unsaved edits so the user can retry.
     */
    private BaseCallback<BaseRetrofitModel<Object>> saveCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            ToastUtil.showToast("\u8bbe\u7f6e\u6210\u529f");
            hideLoading2();
            finish();
        }

        @Override
        public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
            hideLoading2();
        }
    };


    /**
     * 通过序列化深拷贝列表
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        // Writes the list to an in-memory object stream and reads it back, which gives new list,
        // element and array objects. The list and every element must be Serializable, or
        // writeObject throws NotSerializableException, which is an IOException.
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);

        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);

        // The cast is unchecked because readObject returns Object; the result has the same runtime
        // list type as src.
        return (List<T>) in.readObject();
    }

    /**
     * Row holder created by the adapter's ItemSource. bindData wires each row's listeners to its
     * position and entry, while the shared flag and both lists live in the activity.
     */
    class DateViewHolder extends ItemViewHolder<FounderAvailableTimeInfo> {

        TextView dateView;
        LinearLayout firstContentLayout;
        TextView locationView;
        ImageView locationIcon;
        RelativeLayout secondContentLayout;
        TextView amStatusView;
        TextView amChangedView;
        RelativeLayout thirdContentLayout;
        TextView pmStatusView;
        TextView pmChangedView;
        RelativeLayout fourthContentLayout;
        TextView nightStatusView;
        TextView nightChangedView;
        RelativeLayout fifthContentLayout;

        @Override
        public View createView(LayoutInflater inflater) {
            // Inflated with a null parent, so the ListView attaches the returned view itself.
            final View view = inflater.inflate(R.layout.adapter_founder_available_time, null, false);
            findViews(view);
            return view;
        }

        private void findViews(View view) {
            dateView = (TextView) view.findViewById(R.id.txtDate);
            firstContentLayout = (LinearLayout) view.findViewById(R.id.firstContentLayout);
            locationView = (TextView) view.findViewById(R.id.txtLocation);
            locationIcon = (ImageView) view.findViewById(R.id.imgLocation);
            secondContentLayout = (RelativeLayout) view.findViewById(R.id.secondContentLayout);
            amStatusView = (TextView) view.findViewById(R.id.txtAmStats);
            amChangedView = (TextView) view.findViewById(R.id.txtAmChanged);
            thirdContentLayout = (RelativeLayout) view.findViewById(R.id.thirdContentLayout);
            pmStatusView = (TextView) view.findViewById(R.id.txtPmStatus);
            pmChangedView = (TextView) view.findViewById(R.id.txtPmChanged);
            fourthContentLayout = (RelativeLayout) view.findViewById(R.id.fourthContentLayout);
            nightStatusView = (TextView) view.findViewById(R.id.txtNightStatus);
            nightChangedView = (TextView) view.findViewById(R.id.txtNightChanged);
            fifthContentLayout = (RelativeLayout) view.findViewById(R.id.fifthContentLayout);
        }

        @Override
        public void bindData(final int position, final FounderAvailableTimeInfo info) {
            // For a null entry the views keep whatever a recycled row last showed.
            if (info != null) {
                dateView.setText(info.getDateFormat());
                // When all three slots are 0, the location line shows a fixed label instead of the
                // current city.
                if (isAllUnavailable(info)) {
                    locationView.setText("\u90fd\u4e0d\u53ef\u7ea6");
                } else {
                    locationView.setText(info.getCurCity());
                }

                //显示各时段是否已修改
                refreshDayMarkers(position);
                //更新上下午状态
                refreshSlotViews(info);
                //重置翻转角度
                thirdContentLayout.setRotationY(0);
                // Rows are recycled, so any rotation left on these views from a flip in another
                // row is cleared before this row is shown.
                fourthContentLayout.setRotationY(0);
                fifthContentLayout.setRotationY(0);
                //切换至初始状态
                amStatusView.setRotationY(0);
                pmStatusView.setRotationY(0);
                nightStatusView.setRotationY(0);

                // Built per bind so it captures this row's position and entry. The chosen index
                // which selects from getAvailableCitys(), and the result is stored as the curCity
                // of timeInfos at the same position.
                final com.afollestad.materialdialogs.MaterialDialog.ListCallback cityCallback = new com.afollestad.materialdialogs.MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        timeInfos.get(position).setCurCity(info.getAvailableCitys().get(which));
                        locationView.setText(text);

                        //修改的城市日志
                        if (infoManager != null) {
                            DetectorInfo detectorInfo = infoManager.createWithSubtype("EDIT_AVAILABLE", "CITY");
                            // The log stores the day as MM-dd, parsed from the entry's yyyy-MM-dd
                            // date, together with the chosen city text.
                            detectorInfo.setStrValue1(DateUtils.formatDate(DateUtils.parseDate(info.getDate(), "yyyy-MM-dd"), "MM-dd"));
                            detectorInfo.setStrValue2(text.toString());
                            infoManager.saveSafely(detectorInfo);
                        }

                        // Choosing a city on a day whose slots are all unavailable sets all three
                        // slots to available, so a city pick re-opens the whole day.
                        if (isAllUnavailable(info)) {
                            selectAllSlots(info);
                        }

                        // A full refresh redraws this row's status texts, markers and location
                        // label after the changes above.
                        adapter.notifyDataSetChanged();
                    }
                };

                secondContentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCityPicker(info, cityCallback);
                    }
                });


                // When the whole day is unavailable, a slot tap opens the city picker instead of
                // flipping; picking a city then enables all three slots.
                thirdContentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isAllUnavailable(info)) {
                            showCityPicker(info, cityCallback);
                        } else {
                            // The log runs before the flip toggles the status, so logEditTime
                            // reads the old value and reports its opposite.
                            logEditTime(info, SLOT_AM);
                            animateFlip(position, SLOT_AM);
                        }
                    }
                });
                fourthContentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isAllUnavailable(info)) {
                            showCityPicker(info, cityCallback);
                        } else {
                            logEditTime(info, SLOT_PM);
                            animateFlip(position, SLOT_PM);
                        }
                    }
                });
                fifthContentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isAllUnavailable(info)) {
                            showCityPicker(info, cityCallback);
                        } else {
                            logEditTime(info, SLOT_NIGHT);
                            animateFlip(position, SLOT_NIGHT);
                        }
                    }
                });
            }
        }

        /**
         * The picker opens only when the entry has at least one city; otherwise the tap does
         * nothing.
         */
        private void showCityPicker(FounderAvailableTimeInfo info, com.afollestad.materialdialogs.MaterialDialog.ListCallback cityCallback) {
            if (info.getAvailableCitys() != null && info.getAvailableCitys().size() > 0) {
                final String[] items = new String[info.getAvailableCitys().size()];
                info.getAvailableCitys().toArray(items);
                CommonUtils.createListDialog(FounderAvailableTimeActivity.this, getString(R.string.choose_available_city), items, cityCallback).show();
            }
        }

        /**
         * Each slot is logged while it is still 0, so every log reports 1, and then all three
         * statuses are set to 1.
         */
        private void selectAllSlots(FounderAvailableTimeInfo info) {
            if (info != null) {
                logEditTime(info, SLOT_AM);
                logEditTime(info, SLOT_PM);
                logEditTime(info, SLOT_NIGHT);
                info.getTimeStatus()[0] = 1;
                info.getTimeStatus()[1] = 1;
                info.getTimeStatus()[2] = 1;
            }
        }

        /**
         * True only when the entry and its status array exist and the first three entries are all
         * 0; a null entry or array counts as not all unavailable.
         */
        private boolean isAllUnavailable(FounderAvailableTimeInfo info) {
            return (info != null && info.getTimeStatus() != null && info.getTimeStatus()[0] == 0 &&
                    info.getTimeStatus()[1] == 0 &&
                    info.getTimeStatus()[2] == 0);
        }

        /**
         * Flips the slot's cell 180 degrees around Y over 150 ms. The status toggles at the
         * halfway point, and the rotations are reset at the end.
         */
        private void animateFlip(final int position, final int slot) {
            // Taps are ignored while any flip is in progress, which keeps two flips from toggling
            // or resetting the shared row views at the same time.
            if (!isRefreshingSlot) {
                isRefreshingSlot = true;
                final ObjectAnimator flipAnimator;
                final TextView statusText;
                final TextView changedText;
                final View flipView;
                // Each known slot picks its own status text, marker and cell; an unknown slot
                // leaves the animator null, and nothing is animated.
                switch (slot) {
                    case SLOT_AM:
                        statusText = amStatusView;
                        flipView = thirdContentLayout;
                        changedText = amChangedView;
                        flipAnimator = ObjectAnimator.ofFloat(thirdContentLayout, "rotationY", 0.0f, 180f);
                        break;
                    case SLOT_PM:
                        statusText = pmStatusView;
                        flipView = fourthContentLayout;
                        changedText = pmChangedView;
                        flipAnimator = ObjectAnimator.ofFloat(fourthContentLayout, "rotationY", 0.0f, 180f);
                        break;
                    case SLOT_NIGHT:
                        statusText = nightStatusView;
                        flipView = fifthContentLayout;
                        changedText = nightChangedView;
                        flipAnimator = ObjectAnimator.ofFloat(fifthContentLayout, "rotationY", 0.0f, 180f);
                        break;
                    default:
                        flipAnimator = null;
                        statusText = null;
                        flipView = null;
                        changedText = null;
                        break;
                }
                if (flipAnimator != null) {

                    // The changed marker is hidden during the flip; showChangedMarker sets it
                    // again in onAnimationEnd from the updated status.
                    if (changedText.getVisibility() == View.VISIBLE) {
                        changedText.setVisibility(View.GONE);
                    }

                    flipAnimator.setDuration(150L);
                    flipAnimator.start();
                    flipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // The text is swapped at 90 degrees or more, when the cell is edge-on
                            // and the swap cannot be seen. Giving the child its own 180 degrees
                            // cancels the parent's mirror, so the new text reads normally while
                            // the cell sits at 180.
                            if (Double.parseDouble(animation.getAnimatedValue().toString()) >= 90) {//>=90的时候才改变
                                // Update frames arrive many times past 90 degrees. With frames at
                                // 95, 130 and 180, only the first passes this check, so the slot
                                // toggles once rather than three times.
                                if (statusText.getRotationY() != 180f) {//因为这个数字会连续变化，所以要控制一下防止连续改变
                                    statusText.setRotationY(180f);//旋转180度不变形的必要代码
                                    toggleSlot(position, slot);
                                }
                            }
                        }
                    });
                    flipAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Both rotations return to 0 together, so the net look is an unrotated
                            // cell showing the new status.
                            statusText.setRotationY(0);
                            flipView.setRotationY(0);
                            showChangedMarker(position, slot);
                            isRefreshingSlot = false;
                            // If this toggle left all three slots at 0, the row is rebound so the
                            // location line switches to the all-unavailable label.
                            if (isAllUnavailable(timeInfos.get(position))) {
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                }
            }
        }

        /**
         * Toggles the slot's status in timeInfos: 0 becomes 1, and any other value becomes 0. Only
         * the one status view is then redrawn.
         */
        private void toggleSlot(final int position, final int slot) {
            FounderAvailableTimeInfo info = timeInfos.get(position);
            switch (slot) {
                case SLOT_AM:
                    if (info.getTimeStatus()[0] == 0) {
                        info.getTimeStatus()[0] = 1;
                    } else {
                        info.getTimeStatus()[0] = 0;
                    }
                    refreshSlotView(info, SLOT_AM);
                    break;
                case SLOT_PM:
                    if (info.getTimeStatus()[1] == 0) {
                        info.getTimeStatus()[1] = 1;
                    } else {
                        info.getTimeStatus()[1] = 0;
                    }
                    refreshSlotView(info, SLOT_PM);
                    break;
                case SLOT_NIGHT:
                    if (info.getTimeStatus()[2] == 0) {
                        info.getTimeStatus()[2] = 1;
                    } else {
                        info.getTimeStatus()[2] = 0;
                    }
                    refreshSlotView(info, SLOT_NIGHT);
                    break;
            }
        }

        private void refreshSlotViews(FounderAvailableTimeInfo info) {
            if (info != null) {
                refreshSlotView(info, SLOT_AM);
                refreshSlotView(info, SLOT_PM);
                refreshSlotView(info, SLOT_NIGHT);
            }
        }

        /**
         * A status of 0 shows the unavailable text in red; any other value shows the available
         * text in black.
         */
        private void refreshSlotView(FounderAvailableTimeInfo info, int slot) {
            if (info != null) {
                switch (slot) {
                    case SLOT_AM:
                        if (info.getTimeStatus()[0] == 0) {
                            amStatusView.setText(R.string.time_unavailable);
                            amStatusView.setTextColor(getResources().getColor(R.color.text_color_unavailable_red));
                        } else {
                            amStatusView.setText(R.string.time_available);
                            amStatusView.setTextColor(getResources().getColor(R.color.text_black));
                        }
                        break;
                    case SLOT_PM:
                        if (info.getTimeStatus()[1] == 0) {
                            pmStatusView.setText(R.string.time_unavailable);
                            pmStatusView.setTextColor(getResources().getColor(R.color.text_color_unavailable_red));
                        } else {
                            pmStatusView.setText(R.string.time_available);
                            pmStatusView.setTextColor(getResources().getColor(R.color.text_black));
                        }
                        break;
                    case SLOT_NIGHT:
                        if (info.getTimeStatus()[2] == 0) {
                            nightStatusView.setText(R.string.time_unavailable);
                            nightStatusView.setTextColor(getResources().getColor(R.color.text_color_unavailable_red));
                        } else {
                            nightStatusView.setText(R.string.time_available);
                            nightStatusView.setTextColor(getResources().getColor(R.color.text_black));
                        }
                        break;
                }
            }
        }

        /**
         * Refreshes the changed marker of all three slots for the row being bound.
         */
        private void refreshDayMarkers(int position) {
            showChangedMarker(position, SLOT_AM);
            showChangedMarker(position, SLOT_PM);
            showChangedMarker(position, SLOT_NIGHT);
        }

        /**
         * A marker is visible when the current status at that slot differs from the original at
         * the same position. With no originals, or a position beyond them, the views are left as
         * they are and false is returned.
         */
        private boolean showChangedMarker(int position, int slot) {
            boolean showChanged = false;
            if (originalTimeInfos != null && originalTimeInfos.size() > 0 && position < originalTimeInfos.size()) {
                FounderAvailableTimeInfo current = timeInfos.get(position);
                FounderAvailableTimeInfo origin = originalTimeInfos.get(position);
                switch (slot) {
                    case SLOT_AM:
                        showChanged = current.getTimeStatus()[0] != origin.getTimeStatus()[0];
                        if (showChanged) {
                            amChangedView.setVisibility(View.VISIBLE);
                        } else {
                            amChangedView.setVisibility(View.GONE);
                        }
                        break;
                    case SLOT_PM:
                        showChanged = current.getTimeStatus()[1] != origin.getTimeStatus()[1];
                        if (showChanged) {
                            pmChangedView.setVisibility(View.VISIBLE);
                        } else {
                            pmChangedView.setVisibility(View.GONE);
                        }
                        break;
                    case SLOT_NIGHT:
                        showChanged = current.getTimeStatus()[2] != origin.getTimeStatus()[2];
                        if (showChanged) {
                            nightChangedView.setVisibility(View.VISIBLE);
                        } else {
                            nightChangedView.setVisibility(View.GONE);
                        }
                        break;
                }

            }
            return showChanged;
        }
    }

    /**
     * Builds one label per entry by stepping a Calendar from today. Indexes 0, 1 and 2 get a fixed
     * suffix after a slash. MONTH is zero-based, hence the + 1. Returns null when timeInfos is
     * null or empty.
     */
    private List<String> buildDayLabels() {
        List<String> labels = null;
        if (timeInfos != null && timeInfos.size() != 0) {
            labels = new ArrayList<>();
            final Calendar cal = Calendar.getInstance();
            final int day = cal.get(Calendar.DAY_OF_MONTH);
            final int month = cal.get(Calendar.MONTH);
            boolean isNextMonth = false;
            for (int i = 0; i < timeInfos.size(); ++i) {
                String dayDescription = "";
                if (i == 0) {
                    dayDescription = (cal.get(Calendar.MONTH) + 1) + "." + cal.get(Calendar.DAY_OF_MONTH) + "\n" + getWeekdayName(cal.get(Calendar.DAY_OF_WEEK)) + "/\u4eca\u5929";
                } else if (i == 1) {
                    // While still in the starting month, the day is set as today plus i; lenient
                    // Calendar rolls values past the month end into the next month.
                    cal.set(Calendar.DATE, day + i);
                    dayDescription = (cal.get(Calendar.MONTH) + 1) + "." + cal.get(Calendar.DAY_OF_MONTH) + "\n" + getWeekdayName(cal.get(Calendar.DAY_OF_WEEK)) + "/\u660e\u5929";
                } else {
                    // Once the month has rolled over, the step is one day from the current value,
                    // because today plus i would then overshoot. In a 31-day month starting on day
                    // 30: i=1 gives 31, and i=2 sets 32, which becomes day 1 of the next month and
                    // sets the flag. i=3 then gives 2, where setting 33 would have jumped to day
                    // 33 of the new month.
                    if (isNextMonth) {
                        cal.set(Calendar.DATE, cal.get(Calendar.DATE) + 1);
                    } else {
                        cal.set(Calendar.DATE, day + i);
                    }
                    if (i == 2) {
                        dayDescription = (cal.get(Calendar.MONTH) + 1) + "." + cal.get(Calendar.DAY_OF_MONTH) + "\n" + getWeekdayName(cal.get(Calendar.DAY_OF_WEEK)) + "/\u540e\u5929";
                    } else {
                        dayDescription = (cal.get(Calendar.MONTH) + 1) + "." + cal.get(Calendar.DAY_OF_MONTH) + "\n" + getWeekdayName(cal.get(Calendar.DAY_OF_WEEK));
                    }
                }
                if (cal.get(Calendar.MONTH) != month) {
                    isNextMonth = true;
                }
                labels.add(dayDescription);
            }
        }
        return labels;
    }

    /**
     * Sets each original entry's dateFormat from its own yyyy-MM-dd date as month.day, a newline,
     * and the weekday name. The first two entries get a suffix chosen by list index, whatever
     * their actual date is.
     */
    private void formatDayLabels() {
        if (originalTimeInfos != null && originalTimeInfos.size() > 0) {
            String dateFormat = "";
            FounderAvailableTimeInfo info = null;
            for (int i = 0; i < originalTimeInfos.size(); i++) {
                info = originalTimeInfos.get(i);
                if (info != null) {
                    final Calendar cal = Calendar.getInstance();
                    cal.setTime(DateUtils.parseDate(info.getDate(), "yyyy-MM-dd"));
                    dateFormat = "";
                    if (i == 0) {
                        dateFormat = (cal.get(Calendar.MONTH) + 1) + "." + cal.get(Calendar.DAY_OF_MONTH) + "\n" + getWeekdayName(cal.get(Calendar.DAY_OF_WEEK)) + "/\u4eca\u5929";
                    } else if (i == 1) {
                        dateFormat = (cal.get(Calendar.MONTH) + 1) + "." + cal.get(Calendar.DAY_OF_MONTH) + "\n" + getWeekdayName(cal.get(Calendar.DAY_OF_WEEK)) + "/\u660e\u5929";
                    } else {
                        dateFormat = (cal.get(Calendar.MONTH) + 1) + "." + cal.get(Calendar.DAY_OF_MONTH) + "\n" + getWeekdayName(cal.get(Calendar.DAY_OF_WEEK));
                    }
                    info.setDateFormat(dateFormat);
                }
            }
        }
    }

    /**
     * Maps the Calendar DAY_OF_WEEK constants to fixed names; any value outside SUNDAY to SATURDAY
     * gives an empty string.
     */
    private String getWeekdayName(int day) {
        String name = "";
        switch (day) {
            case Calendar.SUNDAY:
                name = "\u5468\u65e5";
                break;
            case Calendar.MONDAY:
                name = "\u5468\u4e00";
                break;
            case Calendar.TUESDAY:
                name = "\u5468\u4e8c";
                break;
            case Calendar.WEDNESDAY:
                name = "\u5468\u4e09";
                break;
            case Calendar.THURSDAY:
                name = "\u5468\u56db";
                break;
            case Calendar.FRIDAY:
                name = "\u5468\u4e94";
                break;
            case Calendar.SATURDAY:
                name = "\u5468\u516d";
                break;
        }
        return name;
    }


    /**
     * Compares the two lists position by position: the three slot statuses first, then curCity. It
     * stops at the first difference. Null or empty lists, or lists of different sizes, report no
     * changes.
     */
    public boolean hasChanges() {
        boolean hasChanges = false;
        boolean amChanged = false;
        boolean pmChanged = false;
        boolean nightChanged = false;
        boolean cityChanged = false;
        if (originalTimeInfos != null && originalTimeInfos.size() > 0 && timeInfos != null && timeInfos.size() > 0) {
            if (originalTimeInfos.size() == timeInfos.size()) {
                FounderAvailableTimeInfo current = null;
                FounderAvailableTimeInfo origin = null;
                for (int i = 0; i < originalTimeInfos.size(); i++) {
                    current = timeInfos.get(i);
                    origin = originalTimeInfos.get(i);
                    //判断上下午
                    amChanged = current.getTimeStatus()[0] != origin.getTimeStatus()[0];
                    if (amChanged) {
                        hasChanges = true;
                        break;
                    }
                    pmChanged = current.getTimeStatus()[1] != origin.getTimeStatus()[1];
                    if (pmChanged) {
                        hasChanges = true;
                        break;
                    }
                    nightChanged = current.getTimeStatus()[2] != origin.getTimeStatus()[2];
                    if (nightChanged) {
                        hasChanges = true;
                        break;
                    }
                    //判断城市
                    cityChanged = !current.getCurCity().equals(origin.getCurCity());
                    if (cityChanged) {
                        hasChanges = true;
                        break;
                    }
                }
            }
        }
        return hasChanges;
    }

    /**
     * Records a TIME edit event with the day as MM-dd, a clock label per slot, and the status the
     * slot will have after toggling. An unknown slot logs an empty label and a status of 1.
     */
    public void logEditTime(FounderAvailableTimeInfo info, int slot) {
        if (info != null) {
            if (infoManager != null) {
                DetectorInfo detectorInfo = infoManager.createWithSubtype("EDIT_AVAILABLE", "TIME");
                detectorInfo.setStrValue1(DateUtils.formatDate(DateUtils.parseDate(info.getDate(), "yyyy-MM-dd"), "MM-dd"));
                String timeString = "";
                int status = 0;
                switch (slot) {
                    case SLOT_AM:
                        status = info.getTimeStatus()[0];
                        timeString = "9:00";
                        break;
                    case SLOT_PM:
                        status = info.getTimeStatus()[1];
                        timeString = "12:00";
                        break;
                    case SLOT_NIGHT:
                        status = info.getTimeStatus()[2];
                        timeString = "18:00";
                        break;
                }
                detectorInfo.setStrValue2(timeString);
                //上报切换后的状态：0 与 1 互换
                detectorInfo.setIntValue1(status == 0 ? 1 : status == 1 ? 0 : status);
                infoManager.saveSafely(detectorInfo);
            }
        }
    }

}
