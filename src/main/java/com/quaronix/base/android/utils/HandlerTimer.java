package com.quaronix.base.android.utils;

import android.os.Handler;

/**
 * A timer on a Handler's thread: schedule runs a task once after a delay, cancel drops it.
 */
public class HandlerTimer {

    private final Handler handler;

    public HandlerTimer(Handler handler) {
        this.handler = handler;
    }

    public void schedule(Runnable task, long delayMillis) {
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayMillis);
    }

    public void cancel(Runnable task) {
        handler.removeCallbacks(task);
    }
}
