package com.quaronix.test;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.Executor;

/**
 * On a phone Retrofit sees the Android VM and hands replies to the main thread. Under Robolectric
 * it sees a plain JVM: this gives it the main looper as its callback executor, as on a phone.
 */
@Implements(className = "retrofit2.Platform")
public class ShadowRetrofitPlatform {

    @Implementation
    protected Executor defaultCallbackExecutor() {
        final Handler main = new Handler(Looper.getMainLooper());
        return new Executor() {
            @Override
            public void execute(Runnable command) {
                main.post(command);
            }
        };
    }
}
