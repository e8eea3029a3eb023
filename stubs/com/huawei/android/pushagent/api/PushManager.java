// Stand-in for Huawei's old push agent com.huawei.android.pushagent.api.PushManager (hosted push, vendor
// download only): no push server here, so a token request is never answered.
package com.huawei.android.pushagent.api;

import android.content.Context;

public class PushManager {
    public static void requestToken(Context context) {
    }
}
