// Stand-in for Tencent Bugly's com.tencent.bugly.beta.Beta (upgrade and hot-fix service, hosted): the
// settings are kept; with no server there is never an upgrade or a patch, so no listener is called.
package com.tencent.bugly.beta;

import android.content.Context;

import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.bugly.beta.ui.UILifecycleListener;

public class Beta {
    public static boolean autoInit = true;
    public static boolean autoCheckUpgrade = true;
    public static boolean showInterruptedStrategy = true;
    public static boolean enableHotfix = false;
    public static boolean canAutoDownloadPatch = true;
    public static boolean canAutoPatch = true;
    public static boolean canNotifyUserRestart = false;
    public static String strNotificationDownloading = "正在下载";
    public static BetaPatchListener betaPatchListener;
    public static UILifecycleListener<UpgradeInfo> upgradeDialogLifecycleListener;

    public static void init(Context context, boolean isDebug) {
    }

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
    }

    public static void installTinker(Object applicationLike) {
    }

    public static void unInit() {
    }
}
