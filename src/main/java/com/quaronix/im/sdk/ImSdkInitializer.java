/*
 * Initializes the TIM IM SDK with the app's SDK app id. Both public entry points go through
 * initInternal, which builds a TIMSdkConfig and turns on log printing at the chosen level only for
 * non-release builds. It also routes SDK log output through Android Log and passes the config to
 * the TIMManager singleton that LoginBusiness also uses.
 */
package com.quaronix.im.sdk;

import android.content.Context;
import android.util.Log;

import com.quaronix.base.android.application.AppConstants;
import com.quaronix.im.BuildConfig;
import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMLogListener;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;

/**
 * im sdk初始化
 *
 */
public class ImSdkInitializer {
    private static final String TAG = ImSdkInitializer.class.getSimpleName();

    private ImSdkInitializer(){

    }

    /**
     * 使用默认日志级别初始化
     */
    public static void initSdk(Context context) {
        initInternal(context, 0);
    }

    /**
     * 使用指定日志级别初始化
     */
    public static void initSdkWithLogLevel(Context context, int logIndex) {
        initInternal(context, logIndex);
    }

    private static void initInternal(Context context, int logIndex) {
        // 设置sdkAppId
        TIMSdkConfig config = new TIMSdkConfig(AppConstants.IM_SDK_APP_ID);
        if (!BuildConfig.BUILD_TYPE.equals("release")){
            config.enableLogPrint(true);
            // logIndex is a position in TIMLogLevel.values(), so initSdk's 0 picks the first
            // declared level, and an index past the last level throws
            // ArrayIndexOutOfBoundsException. Release builds never read it.
            config.setLogLevel(TIMLogLevel.values()[logIndex]);
        }
        config.setLogListener(new TIMLogListener() {
            @Override
            public void log(int level, String tag, String msg) {
                // Every SDK message is written at error level whatever its own level is; that
                // level appears only as the number in the text.
                Log.e(TAG,"loglevel=="+level+"==tag=="+tag+"==msg=="+msg);
            }
        });
        //初始化SDK
        TIMManager.getInstance().init(context, config);
        Log.d(TAG, "initIMsdk");
    }


}
