// Stand-in for Tencent Tinker's com.tencent.tinker.lib.util.TinkerServiceInternals: kills the app's
// ":patch" process, where the patch service runs.
package com.tencent.tinker.lib.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Kills any running process named the package name plus ":patch"; Tinker itself reads that name
 * from the patch service's manifest entry.
 */
public class TinkerServiceInternals {
    public static void killTinkerPatchServiceProcess(Context context) {
        String patchProcess = context.getPackageName() + ":patch";
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (patchProcess.equals(info.processName)) {
                Process.killProcess(info.pid);
            }
        }
    }
}
