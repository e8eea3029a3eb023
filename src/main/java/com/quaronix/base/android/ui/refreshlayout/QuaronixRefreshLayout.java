package com.quaronix.base.android.ui.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Pull-to-refresh frame (ultra-ptr with its classic header) under the names the pages call.
 */
public class QuaronixRefreshLayout extends PtrClassicFrameLayout {

    public QuaronixRefreshLayout(Context context) {
        super(context);
    }

    public QuaronixRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuaronixRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The header's scroll animation reposts itself step by step; each step waits for the next
     * display frame, so the animation moves with the clock of the frames it draws.
     */
    @Override
    public boolean post(Runnable action) {
        postOnAnimation(action);
        return true;
    }

    public void startRefresh() {
        autoRefresh();
    }

    public void beginRefresh() {
        autoRefresh();
    }

    public void finishRefresh() {
        refreshComplete();
    }

    public void stopRefresh() {
        refreshComplete();
    }

    public void resetRefresh() {
        refreshComplete();
    }

    public boolean isRefreshRunning() {
        return isRefreshing();
    }

    public boolean isRefreshingNow() {
        return isRefreshing();
    }

    /**
     * The refresh got fresh data: the header keeps its time as the page's last update.
     */
    public void markRefreshed() {
        setLastUpdateTimeRelateObject(getContext());
    }

    public void setRefreshSuccess() {
        markRefreshed();
    }
}
