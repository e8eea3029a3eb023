// Stand-in for JPush's cn.jpush.android.api.JPushInterface (push is a hosted service, not rebuilt here):
// nothing registers and no alias request is answered, so no callback fires.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
    }
}
