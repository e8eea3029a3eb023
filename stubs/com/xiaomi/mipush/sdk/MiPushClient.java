// Stand-in for Xiaomi push's com.xiaomi.mipush.sdk.MiPushClient (hosted push, vendor download only):
// no push server here, so registering gets no reg id and there are no notifications to clear.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void clearNotification(Context context) {
    }
}
