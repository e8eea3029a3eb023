/*
 * Drives the meeting time picker: it reads the meeting type, any AvailableInfo and the project id
 * from the launching Activity, and when first visible starts the time and collected requests
 * through AvailableTimeFetcher. The fetcher reports back through the ArrangeMeetingView methods
 * here, most of which forward to the screen interface in view2. The build methods fill the shared
 * lists from AvailableInfo, and the city, date and time handlers update selected and available
 * flags in a fixed order before refreshing the grids. confirmSelection writes the chosen city,
 * date and time into AvailableInfo and returns it as the Activity result.
 */
package com.quaronix.meeting.meetingarrange.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Response;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quaronix.app.android.meeting.R;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.ViewCallbacks;
import com.quaronix.base.android.adapter.holder.BaseViewHolder;
import com.quaronix.base.android.adapter.item.AdapterItem;
import com.quaronix.base.android.api2.MeetingApi;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.model.AvailableInfo;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.DateUtils;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.commonlib.arouter.ActionCallback;
import com.quaronix.commonlib.arouter.IMessageGroupService;
import com.quaronix.meeting.meetingarrange.model.MeetingArrangeInfo;
import com.quaronix.meeting.meetingarrange.presenter.AvailableTimeFetcher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Holds four picker lists that share MeetingArrangeInfo and are told apart by itemType: 16 week
 * titles, 32 dates, 48 times, 64 cities. TimePickerViewHolder switches on those values.
 */
public class ArrangeMeetingPresenter extends ViewCallbacks implements ArrangeMeetingView {
    private final String TAG = ArrangeMeetingPresenter.class.getSimpleName();
    private List<MeetingArrangeInfo> weekTitles;
    private List<MeetingArrangeInfo> dateList;
    private List<MeetingArrangeInfo> timeList;
    private List<MeetingArrangeInfo> cityList;
    /**
     * Comes from the intent first and is replaced by the fetch result; the build and update
     * methods read its availableTimes map, keyed by city, then by yyyy-MM-dd date, then holding a
     * list of slot flags.
     */
    private AvailableInfo availableInfo;
    private String projectId;
    private com.quaronix.meeting.meetingarrange.view2.ArrangeMeetingView view;
    private Context context;
    /**
     * 0 requires a city and filters by the selected city; any other value skips the city check and
     * counts a date or time as open if any city has it.
     */
    private int meetingType;
    private String selectedCity;
    /**
     * Holds the clicked date cell's title, for example "3.5", and only serves to ignore a repeated
     * click; getSelectedDate reads the selected flags instead.
     */
    private String selectedDate;
    private String selectedTime;
    private AvailableTimeFetcher timeFetcher;
    private boolean firstLoad = true;
    /**
     * Starts true and is overwritten only when the collected check returns a number.
     */
    private boolean projectCollected = true;
    private BaseCallback<BaseRetrofitModel<Object>> collectCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> data) {
            Toast toast = Toast.makeText(context, R.string.arrange_meeting_collect_success, Toast.LENGTH_SHORT);
            // The toast's text view is looked up by the platform's "message" id so its text can be
            // centred before CommonUtils shows it for 3000 ms.
            TextView toastMsg = (TextView) toast.getView().findViewById(Resources.getSystem().getIdentifier("message", "id", "android"));
            toastMsg.setGravity(Gravity.CENTER);
            CommonUtils.showToastLong(toast, 3000L);
        }

        @Override
        public void onError(Throwable e, Response<BaseRetrofitModel<Object>> responseBuilder) {

        }
    };
    public ArrangeMeetingPresenter(Context context, com.quaronix.meeting.meetingarrange.view2.ArrangeMeetingView view) {
        selectedCity = "";
        selectedDate = "";
        selectedTime = "";
        weekTitles = new ArrayList<>();
        dateList = new ArrayList<>();
        timeList = new ArrayList<>();
        cityList = new ArrayList<>();

        this.context = context;
        this.view = view;
        // The fetcher gets this presenter as its ArrangeMeetingView, so its callbacks land in the
        // overrides below.
        timeFetcher = new AvailableTimeFetcher(this);

        // Runs after the lists exist; context must be an Activity or the cast throws.
        readIntentExtras();
    }

    @Override
    public void onShow() {
        view.initViews(meetingType);
        view.setCityList(cityList);
        view.setWeekTitles(weekTitles);
        view.setDateList(dateList);
        // The time grid is handed over only when availableInfo is present.
        if (availableInfo != null) {
            view.setTimeList(timeList);
        }

        //如果只有一个城市的话，自动选中
        if (cityList.size() == 1) {
            onCitySelected(0);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        // Clearing firstLoad before the requests means a later visible change never sends them
        // again; the two requests run independently of each other.
        if (firstLoad && visibility) {
            firstLoad = false;
            timeFetcher.loadAvailableTime(getProjectId());
            timeFetcher.checkProjectCollected(getProjectId());
            Log.i("log","log");
        }
    }

    private void readIntentExtras() {
        Intent intent = ((Activity) context).getIntent();
        // A missing extra gives type 0, which makes the city a required choice.
        meetingType = intent.getIntExtra("EXTRA", 0);
        availableInfo = (AvailableInfo) intent.getSerializableExtra("BUNDLE_KEY_AVAILABLE_TIME");
        projectId = intent.getStringExtra("BUNDLE_KEY_PROJECT_ID");
    }

    public boolean isProjectCollected() {
        return projectCollected;
    }

    @Override
    public void setProjectCollected(boolean collected) {
        this.projectCollected = collected;
    }

    /**
     * Returns true when some cell in dateList has at least one open slot between 09:30 and 21:30
     * for selectedCity; missing data, an unknown city or an empty dateList give false. Blank
     * leading cells have no date and are looked up under an empty key.
     */
    public boolean isCityAvailable() {
        boolean cityAvailable = false;
        if (availableInfo == null) return cityAvailable;

        Map<String, Map<String, List<String>>> times = availableInfo.getAvailableTimes();
        if (null == times) return cityAvailable;

        Map<String, List<String>> timeListMap = times.get(selectedCity);
        if (dateList == null || timeListMap == null) {
            return cityAvailable;
        }

        String key;
        for (int i = 0; i < dateList.size(); i++) {
            key = (dateList.get(i).getDate() != null ?
                    DateUtils.formatDate(dateList.get(i).getDate(), "yyyy-MM-dd") : "");
            if (timeListMap == null || hasAvailableSlot(timeListMap.get(key))) {
                cityAvailable = true;
                break;
            }
        }
        return cityAvailable;
    }

    public boolean hasAvailableSlot(List<String> slotList) {
        // Only a list of exactly 48 half-hour flags counts; index n starts at n * 30 minutes, so
        // 19 is 09:30 and 43 is 21:30. Example: a "1" at index 20 (10:00) makes the day bookable,
        // while one at index 44 (22:00) does not.
        if (slotList == null || slotList.size() != 48) {
            return false;
        }

        // 检查 9:30 至 22:00 之间的半小时时段
        for (int i = 19; i < 44; i++) {
            if ("1".equals(slotList.get(i))) {
                return true;
            }
        }

        return false;
    }

    public boolean isSubscribedCity() {
        return availableInfo != null
                && availableInfo.getSubsCities() != null
                && availableInfo.getSubsCities().contains(selectedCity);
    }

    /**
     * Fills timeList with 24 unselected cells from 09:30 to 21:00 in 30-minute steps; availability
     * is left to updateSlotAvailability.
     */
    public void buildTimeSlots() {
        if (timeList != null) {
            timeList.clear();
        }
        MeetingArrangeInfo info;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 30);
        int minute = 30;

        for (int i = 0; i < 24; i++) {
            info = new MeetingArrangeInfo();
            info.setItemType(48);
            info.setSelected(false);
            info.setTitle(DateUtils.formatDate(calendar.getTime(), "HH:mm"));
            minute += 30;
            // Each pass resets to 09:30 and then sets the minute to the running total, letting
            // Calendar roll minutes into hours: minute 60 gives 10:00, minute 90 gives 10:30, and
            // the 24th title is 21:00.
            calendar.set(Calendar.HOUR_OF_DAY, 9);
            calendar.set(Calendar.MINUTE, 30);
            calendar.set(Calendar.MINUTE, minute);
            timeList.add(info);
        }
    }

    /**
     * 添加会话
     */
    public void addSession() {
        view.getLoadingDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_CLASS", context.getClass());
        bundle.putString("sourceForCount", "MEETING");

        IMessageGroupService iMessageGroupService = ARouter.getInstance().navigation(IMessageGroupService.class);
        if (iMessageGroupService != null) {
            // projectId must parse as an int here; nothing is started when ARouter returns no
            // message-group service.
            iMessageGroupService.startGroupChat(AppContext.getApplicationLike().getUserToken(), Integer.parseInt(projectId), view.getUserId(),
                    null, "project", true, false, context,
                    bundle, false, new ActionCallback() {
                        @Override
                        public void onSuccess() {
                            // Both outcomes close the loading dialog; only failure adds an error
                            // message.
                            view.hideLoading2();
                        }

                        @Override
                        public void onFailure() {
                            view.hideLoading2();
                            view.showError("添加会话失败");
                        }
                    });
        }
    }

    /**
     * 获取选中的日期
     */
    public String getSelectedDate() {
        // The selected date is the first item with selected set. An empty string means no date is
        // chosen.
        if (dateList != null) {
            for (int i = 0; i < dateList.size(); i++) {
                if (dateList.get(i).getSelected()) {
                    return DateUtils.formatDate(dateList.get(i).getDate(), "yyyy-MM-dd");
                }
            }
        }

        return "";
    }

    /**
     * 获取选中的时间
     */
    public String getSelectedTime() {
        // Returns the title of the first selected time cell, such as "10:00", or "" if none is
        // selected.
        if (timeList != null) {
            for (int i = 0; i < timeList.size(); i++) {
                if (timeList.get(i).getSelected()) {
                    return timeList.get(i).getTitle();
                }
            }
        }
        return "";
    }

    /**
     * 确认选择并返回结果
     */
    public void confirmSelection() {
        // Checks run in the order city (type 0 only), date, time, and the first missing choice
        // shows its toast and stops.
        if (meetingType == 0 && TextUtils.isEmpty(selectedCity)) {
            showToast("请选择城市");
        } else if (TextUtils.isEmpty(getSelectedDate())) {
            showToast("请选择日期");
        } else if (TextUtils.isEmpty(getSelectedTime())) {
            showToast("请选择开始时间");
        } else {
            Intent intent = new Intent();
            // availableInfo must be non-null here; the chosen values overwrite its fields and the
            // same object goes back in the result intent.
            if (meetingType == 0) {
                availableInfo.setCurCity(selectedCity);
            }
            availableInfo.setDateTime(getSelectedDate());
            availableInfo.setStartTime(getSelectedTime());

            intent.putExtra("BUNDLE_KEY_AVAILABLE_TIME", availableInfo);
            view.setPickResult(intent);
            view.finish();
        }
    }

    /**
     * Marks only the cell at index as selected; an index of -1 or one past the end clears every
     * cell.
     */
    public void setSelectedIndex(List<MeetingArrangeInfo> slotList, int index) {
        if (slotList != null && slotList.size() > 0) {
            for (int i = 0; i < slotList.size(); i++) {
                slotList.get(i).setSelected(i == index);
            }
        }
    }

    public void buildWeekTitles() {
        if (weekTitles != null) {
            weekTitles.clear();
        }
        // One unselected week-title cell per entry of the week_title array, in array order.
        String[] weekStrs = context.getResources().getStringArray(R.array.week_title);
        MeetingArrangeInfo info;
        for (int i = 0; i < weekStrs.length; i++) {
            info = new MeetingArrangeInfo();
            info.setItemType(16);
            info.setTitle(weekStrs[i]);
            info.setSelected(false);
            weekTitles.add(info);
        }
    }

    /**
     * 更新日期存储，日期状态信息
     */
    public void buildDateGrid() {
        // Returns without clearing when availableInfo is null, so the previous dateList stays.
        if (availableInfo == null) return;
        if (dateList != null) {
            dateList.clear();
        }
        Map<String, Map<String, List<String>>> times = availableInfo.getAvailableTimes();
        Map<String, List<String>> timeListMap = times != null ? times.get(selectedCity) : null;
        Map<String, Integer> holiday = availableInfo.getHoliday();
        MeetingArrangeInfo info;
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Builds four week rows of 28 cells: the first week_offset cells are blank so today sits
        // under its weekday, and the rest count forward day by day.
        int week_offset = weekdayOffset();
        int startMonth = calendar.get(Calendar.MONTH);
        int currentMonth = 0;
        String key;

        // 4周, 4 * 7
        for (int i = 0; i < 28; i++) {
            info = new MeetingArrangeInfo();
            info.setItemType(32);
            info.setSelected(false);
            if (i < week_offset) {
                info.setTitle("");
                key = "";
            } else {
                // Until the month changes, the day is today + i - week_offset; once the calendar
                // has rolled into a new month it steps one day from its current value instead.
                // Example: Wednesday the 30th of a 31-day month gives offset 2, cells 2 and 3 are
                // the 30th and 31st, cell 4 sets day 32 which rolls to the 1st, and cell 5 becomes
                // the 2nd. Titles read month.day, so the 1st of March is "3.1".
                calendar.set(Calendar.DAY_OF_MONTH, currentMonth != 0 ? (calendar.get(Calendar.DAY_OF_MONTH)+1)  : (day + i - week_offset));
                info.setTitle((calendar.get(Calendar.MONTH) + 1) + "." + calendar.get(Calendar.DAY_OF_MONTH));
                info.setDate(calendar.getTime());
                key = DateUtils.formatDate(calendar.getTime(), "yyyy-MM-dd");
            }

            int nextMonth = calendar.get(Calendar.MONTH);
            // currentMonth only ever goes from 0 to 1, switching the date rule above for all later
            // cells.
            if(nextMonth!=startMonth){
                currentMonth = 1;
            }
            // available
            if (meetingType == 0) {
                if (timeListMap != null && hasAvailableSlot(timeListMap.get(key))) {
                    info.setAvailable(true);

                } else {
                    info.setAvailable(false);
                }

                if (holiday != null && !TextUtils.isEmpty(key)) {
                    // Status comes from the server's holiday map by date key; TimePickerViewHolder
                    // draws values 1 and 2 as labels.
                    info.setStatus(holiday.get(key));
                } else {
                    info.setStatus(0);
                }
            } else {
                if (times == null || times.isEmpty()) {
                    info.setAvailable(false);
                } else {
                    for (String city : times.keySet()) {
                        Map<String, List<String>> slotMap = times.get(city);
                        // The loop stops at the first city with an open slot; otherwise the last
                        // city checked leaves the cell false.
                        if (slotMap != null && hasAvailableSlot(slotMap.get(key))) {
                            info.setAvailable(true);
                            break;
                        } else {
                            info.setAvailable(false);
                        }
                    }
                }

            }

            dateList.add(info);
        }
    }

    /**
     * Collects the city keys in the map's iteration order, keeps at most the first 3 and returns
     * true if at least one city was added.
     */
    public boolean buildCityList() {
        boolean isValid = false;
        if (cityList != null) {
            cityList.clear();
        }
        List<String> cities = new ArrayList<>();
        if (availableInfo != null) {
            Map<String, Map<String, List<String>>> times = availableInfo.getAvailableTimes();
            if (times != null && times.size() > 0) {
                for (String city : times.keySet()) {
                    cities.add(city);
                }
            }
        }

        MeetingArrangeInfo info;
        if (cities.size() > 0) {
            if (cities.size() > 3) {
                cities = cities.subList(0, 3);
            }
            for (int i = 0; i < cities.size(); i++) {
                info = new MeetingArrangeInfo();
                info.setItemType(64);
                info.setTitle(cities.get(i));
                info.setSelected(false);
                cityList.add(info);
            }
            isValid = true;
        }
        return isValid;
    }

    // 今天相对本周一的天数偏移
    private int weekdayOffset() {
        int offset = 0;
        // Monday gives 0 and Sunday 6, so every week row of the date grid starts on Monday.
        switch (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                offset = 0;
                break;
            case Calendar.TUESDAY:
                offset = 1;
                break;
            case Calendar.WEDNESDAY:
                offset = 2;
                break;
            case Calendar.THURSDAY:
                offset = 3;
                break;
            case Calendar.FRIDAY:
                offset = 4;
                break;
            case Calendar.SATURDAY:
                offset = 5;
                break;
            case Calendar.SUNDAY:
                offset = 6;
                break;
        }
        return offset;
    }

    /**
     * 更新时刻表存储, 时间状态信息
     *
     * @param date
     */
    public void updateSlotAvailability(Date date) {
        // Expects availableInfo and its times map to be set; for type 0 the selected city must
        // also have an entry.
        if (date == null) return;

        Map<String, Map<String, List<String>>> times = availableInfo.getAvailableTimes();
        String key = DateUtils.formatDate(date, "yyyy-MM-dd");
        List<String> slotList;
        if (meetingType == 0) {
            slotList = times.get(selectedCity).get(key);
            // Time cell i reads slot i + 19, so the last cell, 21:00, reads slot 42; if the day
            // has no list the previous flags stay.
            if (slotList != null && slotList.size() > timeList.size()) {
                for (int i = 0; i < timeList.size(); i++) {

                    // 第一个时间项 9:30 对应第 19 个半小时时段
                    if ("1".equals(slotList.get(i + 19))) {
                        timeList.get(i).setAvailable(true);
                    } else {
                        timeList.get(i).setAvailable(false);
                    }
                }
            }
        } else {
            // For other types each time cell is open if any city has a "1" at that slot; a city
            // with no list for the date leaves the cell unchanged.
            for (int i = 0; i < timeList.size(); i++) {
                for (String cityName : times.keySet()) {
                    slotList = (times.get(cityName)).get(key);
                    if (slotList != null && slotList.size() > timeList.size()) {
                        if ("1".equals(slotList.get(i + 19))) {
                            timeList.get(i).setAvailable(true);
                            break;
                        } else {
                            timeList.get(i).setAvailable(false);
                        }
                    }
                }
            }
        }
    }


    /**
     * Applies the same rule as isCityAvailable but writes it into each date cell; it returns
     * without change when the selected city has no entry, and needs availableInfo set.
     */
    public void updateDateAvailability() {

        Map<String, Map<String, List<String>>> times = availableInfo.getAvailableTimes();
        Map<String, List<String>> timeListMap = times.get(selectedCity);
        if (dateList == null || timeListMap == null) {
            return;
        }

        String key;
        for (int i = 0; i < dateList.size(); i++) {
            key = (dateList.get(i).getDate() != null ?
                    DateUtils.formatDate(dateList.get(i).getDate(), "yyyy-MM-dd") : "");
            if (timeListMap == null || hasAvailableSlot(timeListMap.get(key))) {
                dateList.get(i).setAvailable(true);
            } else {
                dateList.get(i).setAvailable(false);
            }
        }
    }

    /**
     * Marks every time cell unavailable, so no time can be picked until a date is chosen and
     * updateSlotAvailability reopens some.
     */
    public void clearTimeSelection() {
        if (timeList != null && timeList.size() > 0) {
            for (int i = 0; i < timeList.size(); i++) {
                timeList.get(i).setAvailable(false);
            }
        }
    }



    public String getProjectId() {
        return projectId;
    }

    public void toggleSubscription(final boolean isSubscribed) {
        view.getLoadingDialog();
        // Status "1" subscribes selectedCity and "0" cancels; isSubscribed is the state before the
        // click.
        String status = "1";

        // cancel
        if (isSubscribed) {
            status = "0";
        }

        MeetingApi.setRemindCity(view.getUserToken(), projectId, selectedCity, status, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> data) {
                hideLoading();
                // cancel
                if (availableInfo.getSubsCities() == null) {
                    // No local subscription list to keep in step.
                } else if (isSubscribed) {
                    availableInfo.getSubsCities().remove(selectedCity);
                } else if (!availableInfo.getSubsCities().contains(selectedCity)) {
                    availableInfo.getSubsCities().add(selectedCity);
                }
                if (isSubscribed) {
                    view.setSubscribeButtonText("有可约会时间通知我");
                } else {
                    view.setSubscribeButtonText("取消通知");
                }
            }

            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> responseBuilder) {
                // A failed request only hides the dialog; the list and the button stay as they
                // were.
                hideLoading();
            }
        });
    }

    public void onTimeSelected(int position) {
        // An unavailable cell shows a toast; a click on the already chosen time does nothing.
        if (timeList.get(position).getAvailable()) {
            if (!selectedTime.equals(timeList.get(position).getTitle())) {
                selectedTime = (timeList.get(position).getTitle());
                setSelectedIndex(timeList, position);
                view.refreshTimeGrid();
            }
        } else {
            if (TextUtils.isEmpty(selectedCity)) {
                view.showToast(R.string.toast_pick_city_first);
            } else {
                view.showToast(R.string.unable_select_time_toast);
            }
        }
    }


    public void onCitySelected(int position) {
        // 判断是否多次点击
        if (!selectedCity.equals(cityList.get(position).getTitle())) {
            // Picking a new city resets the date and time choices, then refreshes the city grid,
            // recomputes date availability, clears the date selection and greys all times, in that
            // order.
            selectedCity = cityList.get(position).getTitle();
            selectedDate = "";
            selectedTime = "";
            // 标记选中城市
            setSelectedIndex(cityList, position);
            view.refreshCityGrid();
            //判断城市是否被置灰
            if (!isCityAvailable()) {
                view.showTip(true, selectedCity);
                for (int i = 0; i < dateList.size(); i++) {
                    dateList.get(i).setAvailable(false);
                }
            } else {
                view.showTip(false,selectedCity);
                updateDateAvailability();
            }
            setSelectedIndex(dateList, -1);
            view.refreshDateGrid();
            //时间GridView 暗灰色消除
            clearTimeSelection();
            setSelectedIndex(timeList, -1);
            view.refreshTimeGrid();
        }
    }


    public void onDateSelected(int position) {
        if (dateList.get(position).getAvailable()) {
            // The comparison uses the cell title, so clicking the chosen date again keeps the time
            // choice.
            if (!selectedDate.equals(dateList.get(position).getTitle())) {
                selectedDate = (dateList.get(position).getTitle());

                selectedTime = "";
                setSelectedIndex(dateList, position);
                // Time availability is recomputed for the picked date before the time grid is
                // cleared and redrawn.
                updateSlotAvailability(dateList.get(position).getDate());

                setSelectedIndex(timeList, -1);
                view.refreshTimeGrid();
                view.refreshDateGrid();
            }
        } else {
            if(TextUtils.isEmpty(selectedCity)){
                view.showToast(R.string.toast_pick_city_first);
            }else{
                view.showToast(R.string.unable_select_time_toast);
            }
        }
    }

    @Override
    public void showLoading(String s) {
        view.createDialog(s);
    }

    @Override
    public void finish() {
        view.finish();
    }

    @Override
    public void showToast(String text) {
        // Toasts from the fetcher and confirmSelection go to the screen's showError.
        view.showError(text);
    }

    @Override
    public void hideLoading() {
        view.hideLoading2();
    }

    @Override
    public void startActivity(Class clazz, Bundle bundle, Boolean finishAfter, String source) {
        view.jumpToActivity(clazz, bundle, finishAfter, source);
    }

    @Override
    public void startRouteActivity(String route, Bundle bundle, Boolean finishAfter, String source) {
        view.jumpToActivityPath(route, bundle, finishAfter, source);
    }

    @Override
    public void runOnUi(Runnable runnable) {
        view.runOnUiThread(runnable);

    }

    @Override
    public void updateView() {
        // Re-runs initViews with the stored meeting type; the lists are not rebuilt here.
        view.initViews(meetingType);
    }

    @Override
    public String getUserToken() {
        return view.getUserToken();
    }

    @Override
    public void setAvailableInfo(AvailableInfo data) {
        // Replaces availableInfo, even with null, before the fetcher decides whether to redraw or
        // close.
        availableInfo = data;
    }

    @Override
    public void collectProject() {
        // Only reviewed users send the like request with value 1; others are routed by their user
        // status.
        if (AppContext.getApplicationLike().getUserStatus() == UserInfo.STATUS_REVIEWED) {
            ProjectApi.setInvestorLike(AppContext.getApplicationLike().getUserToken(), 1, projectId, collectCallback);
        } else {
            RouteHelper.navigateByUserStatus(context);

        }
    }

    /**
     * A cell of the picker's grids; it is drawn by a TimePickerViewHolder.
     */
    public class InfoItem extends AdapterItem<MeetingArrangeInfo> {
        /**
         * Each item owns its own holder, so the views it creates stay tied to that item.
         */
        private final TimePickerViewHolder holder = new TimePickerViewHolder();

        @Override
        public View createView(LayoutInflater inflater) {
            return holder.createView(inflater);
        }

        @Override
        public void bindData(int position, MeetingArrangeInfo data) {
            holder.bindView(position, data);
        }
    }

    /**
     * One holder draws all four grids and picks its styling from itemType. Items with any other
     * type get only their title text.
     */
    public class TimePickerViewHolder extends BaseViewHolder<MeetingArrangeInfo> {
        TextView contentText, holidayText;
        RelativeLayout totalLayout, cityBackground;

        @Override
        public View createView(LayoutInflater inflater) {
            View convertView = inflater.inflate(R.layout.adapter_time_picker, null, false);
            contentText = (TextView) convertView.findViewById(R.id.content);
            holidayText = (TextView) convertView.findViewById(R.id.holidayinfo);
            totalLayout = (RelativeLayout) convertView.findViewById(R.id.totalLayout);
            cityBackground = (RelativeLayout) convertView.findViewById(R.id.cityBackground);
            // The cell height is set to the grid's column width.
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, view.getColumnWidth()));
            return convertView;
        }

        @Override
        public void bindView(int position, MeetingArrangeInfo data) {
            if (data == null) return;
            contentText.setText(data.getTitle());
            switch (data.getItemType()) {

                case 32:

                    // Only date cells touch holidayText; status 1 and 2 pick the label and colour,
                    // and any other value hides it.
                    if (data.getStatus() == 1) {
                        holidayText.setVisibility(View.VISIBLE);
                        holidayText.setText("班");
                        holidayText.setTextColor(context.getResources().getColor(R.color.hint_gray_2));
                    } else if (data.getStatus() == 2) {
                        holidayText.setVisibility(View.VISIBLE);
                        holidayText.setText("假");
                        holidayText.setTextColor(context.getResources().getColor(R.color.text_hint_red));
                    } else {
                        holidayText.setVisibility(View.GONE);
                    }
                    // 日期项继续使用时间项的样式
                case 48:
                    totalLayout.setBackgroundColor(
                            view.resolveColor(R.color.white));
                    contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    if (data.getAvailable()) {
                        contentText.setTextColor(view.resolveColor(R.color.main_black));
                    } else {
                        contentText.setTextColor(view.resolveColor(R.color.pick_disable_color));
                    }
                    // selected draws the focused background, and available
                    // chooses the enabled text colour.
                    if (data.getSelected()) {
                        totalLayout.setBackgroundResource(R.drawable.ic_time_pick_focused);
                    } else {
                        totalLayout.setBackgroundColor(
                                view.resolveColor(R.color.white));
                    }
                    break;

                case 64:
                    // City cells keep their text size and mark selection on cityBackground instead
                    // of totalLayout.
                    totalLayout.setBackgroundColor(
                            view.resolveColor(R.color.white));
                    if (data.getSelected()) {
                        cityBackground.setBackgroundResource(R.mipmap.ic_meeting_type_focused);

                    } else {
                        cityBackground.setBackgroundResource(R.drawable.btn_arrange_normal);

                    }
                    break;

                case 16:
                    // Week titles get bold 12dp text and no background or colour change.
                    contentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    contentText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                    break;

                default:
                    break;
            }
        }
    }
}
