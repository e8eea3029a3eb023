package com.quaronix.app.android.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * The Application the manifest names: like Tinker's TinkerApplication, it creates the
 * ApplicationLike and hands it attachBaseContext, onCreate and onTerminate.
 */
public class QuaronixApplication extends Application {

    private MyApplicationLike applicationLike;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        applicationLike = new MyApplicationLike(this, 0, false, SystemClock.elapsedRealtime(),
                System.currentTimeMillis(), new Intent());
        applicationLike.onBaseContextAttached(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationLike.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        applicationLike.onTerminate();
    }
}
