// Stand-in for Tencent Bugly's com.tencent.bugly.Bugly (crash reporting and upgrades are a hosted
// service, not rebuilt here): init and the device flag report nothing anywhere.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static void init(Context context, String appId, boolean isDebug) {
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
    }
}
