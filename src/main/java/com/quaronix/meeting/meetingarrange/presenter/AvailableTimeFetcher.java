/*
 * Runs the two startup requests of the meeting picker and hands the results to an
 * ArrangeMeetingView, which the presenter passes in as itself. loadAvailableTime computes a date
 * range, shows a loading dialog and, on reply, stores the AvailableInfo, pushes it to the view and
 * then either redraws or shuts the screen. checkProjectCollected sends the project id to the
 * collected check, whose shared callback sets the view's collected flag. The two calls are
 * independent and may be issued in either order.
 */
package com.quaronix.meeting.meetingarrange.presenter;

import android.os.Handler;

import retrofit2.Response;

import com.quaronix.base.android.api2.MeetingApi2;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.model.AvailableInfo;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.DateUtils;
import com.quaronix.meeting.meetingarrange.view.ArrangeMeetingView;

import java.util.Calendar;

/**
 * Loads the bookable dates from today to the end of this week, and the collected flag. Both
 * results go back through ArrangeMeetingView. Every failure path of the time load ends by closing
 * the view.
 */
public class AvailableTimeFetcher {

    /**
     * Last AvailableInfo received; it is set only in the success callback, and is set to null when
     * the body carries no data.
     */
    private AvailableInfo availableInfo;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this object; the error path uses it to close the view 2000 ms after the toast.
     */
    private Handler handler = new Handler();
    private BaseCallback<BaseRetrofitModel<String>> collectedCallback = new BaseCallback<BaseRetrofitModel<String>>() {
        @Override
        public void onError(Throwable e, Response<BaseRetrofitModel<String>> responseBuilder) {

        }

        @Override
        public void onSuccess(Response<BaseRetrofitModel<String>> responseBuilder) {
            // A null response is ignored and leaves the collected flag as it was.
            if (responseBuilder != null) {
                try {
                    // Only a data value of exactly 1 marks the project collected, and any other
                    // number clears it. A missing or non-numeric value throws, is swallowed here,
                    // and leaves the flag unchanged.
                    if (Integer.parseInt(responseBuilder.body().data) == 1) {
                        view.setProjectCollected(true);
                    } else {
                        view.setProjectCollected(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };
    public ArrangeMeetingView view;

    public AvailableTimeFetcher(ArrangeMeetingView view) {
        this.view = view;
    }

    public void loadAvailableTime(String projectId) {
        this.view.showLoading("正在获取可用时间");
        String startDate;
        String endDate;
        Calendar cal = Calendar.getInstance();
        startDate = DateUtils.formatDate(cal.getTime(), "yyyy-MM-dd");
        // The end date adds the days left in the week to today's day of month and relies on
        // Calendar's lenient rollover: if 3 days remain on the 30th of a 31-day month, day 33
        // becomes the 2nd of the next month.
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + CommonUtils.getWeekRemainingDays());
        endDate = DateUtils.formatDate(cal.getTime(), "yyyy-MM-dd");

        MeetingApi2.getAvailableCityAndTime(this.view.getUserToken(), projectId
                , startDate, endDate, new BaseCallback<BaseRetrofitModel<AvailableInfo>>() {
                    @Override
                    public void onSuccess(Response<BaseRetrofitModel<AvailableInfo>> data) {
                        view.hideLoading();
                        try {
                            if (data != null) {
                                // A null body throws here and is handled by the catch below like
                                // any other failure.
                                availableInfo = data.body().data;
                                // The view receives the value before the null check, so a null
                                // result also clears the view's copy.
                                view.setAvailableInfo(availableInfo);

                                if (availableInfo != null) {
                                    view.updateView();
                                } else {
                                    view.showToast("获取可用时间失败");
                                    view.finish();
                                }
                            } else {
                                view.showToast("获取可用时间失败");
                                view.finish();
                            }

                        } catch (Exception e) {
                            view.runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    view.showToast("获取可用时间失败");
                                    view.finish();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e, Response<BaseRetrofitModel<AvailableInfo>> responseBuilder) {
                        view.hideLoading();
                        view.showToast("获取可用时间失败");
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            view.finish();

                            }
                        }, 2000L);
                    }
                });

    }


    public void checkProjectCollected(String projectId) {
        // A null or non-numeric id leaves projectIdInt at 0, and the request is still sent with
        // that 0.
        int projectIdInt = 0;
        try {
            projectIdInt = Integer.parseInt(projectId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ProjectApi.checkProjectCollected(this.view.getUserToken(), projectIdInt, collectedCallback);

    }
}
