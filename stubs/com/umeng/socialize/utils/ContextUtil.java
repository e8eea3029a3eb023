// Stand-in for the Umeng share SDK's com.umeng.socialize.utils.ContextUtil: the application context given to UMConfigure.init.
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        ContextUtil.context = context.getApplicationContext();
    }
}
