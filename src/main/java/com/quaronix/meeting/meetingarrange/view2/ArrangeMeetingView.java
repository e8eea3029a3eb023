/*
 * Contract that a meeting-arrangement screen implements so other code can drive it without
 * touching the Activity directly. Lists of MeetingArrangeInfo for cities, dates, week titles and
 * times are handed over through setters. Separate refresh methods redraw the matching grids. The
 * remaining methods cover loading dialogs, toasts, colours, user identity and navigation.
 */
package com.quaronix.meeting.meetingarrange.view2;

import android.content.Intent;
import android.os.Bundle;

import com.quaronix.base.android.model.MessageGroup;
import com.quaronix.base.android.ui.dialog.LoadingDialog;
import com.quaronix.meeting.meetingarrange.model.MeetingArrangeInfo;

import java.util.List;

public interface ArrangeMeetingView {

    void refreshTimeGrid();

    void showError(String msg);

    void refreshDateGrid();

    void setSubscribeButtonText(String text);

    void showToast(int resId);

    void setTimeList(List<MeetingArrangeInfo> timeList);

    void setWeekTitles(List<MeetingArrangeInfo> weekTitles);

    void setCityList(List<MeetingArrangeInfo> cityList);

    void refreshCityGrid();

    String getUserToken();

    void setDateList(List<MeetingArrangeInfo> dateList);

    int getColumnWidth();

    void setPickResult(Intent intent);

    LoadingDialog createDialog(String message);

    LoadingDialog getLoadingDialog();

    void hideLoading2();

    void showTip(Boolean isShow, String city);

    int resolveColor(int colorRes);

    void showGroups(List<MessageGroup> responseBody);

    void finish();

    int getUserId();

    void initViews(int meetingType);

    /**
     * Lets work that finishes on a background callback post its view updates back to the main
     * thread.
     */
    void runOnUiThread(Runnable runnable);

    /**
     * Passing true for finishAfter finishes this screen after opening the target.
     */
    void jumpToActivity(Class target, Bundle data , Boolean finishAfter, String source);

    /**
     * Counterpart of jumpToActivity that names the target by a route path string instead of a
     * Class; it takes the same data, finishAfter and source arguments.
     */
    void jumpToActivityPath(String path, Bundle data , Boolean finishAfter, String source);
}
