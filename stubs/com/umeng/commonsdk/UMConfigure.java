// Stand-in for Umeng's com.umeng.commonsdk.UMConfigure (analytics, hosted): init keeps the context for
// the share SDK (ContextUtil) and reports nothing.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.socialize.utils.ContextUtil;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        ContextUtil.setContext(context);
    }
}
