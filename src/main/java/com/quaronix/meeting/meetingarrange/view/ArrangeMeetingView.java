/*
 * Declares the callbacks AvailableTimeFetcher needs from its host; ArrangeMeetingPresenter
 * implements them, forwarding most to its screen and keeping setAvailableInfo and
 * setProjectCollected values in its own fields.
 */
package com.quaronix.meeting.meetingarrange.view;

import android.os.Bundle;

import com.quaronix.base.android.model.AvailableInfo;

public interface ArrangeMeetingView {

    void finish();

    void showToast(String text);

    void hideLoading();

    void startActivity(Class clazz, Bundle bundle, Boolean finishAfter, String source);

    void startRouteActivity(String route, Bundle bundle, Boolean finishAfter, String source);

    void runOnUi(Runnable runnable);

    void updateView();

    String getUserToken();

    void setAvailableInfo(AvailableInfo availableInfo);

    void collectProject();

    void showLoading(String s);

    void setProjectCollected(boolean collected);
}
