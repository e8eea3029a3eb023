/*
 * Handles Tinker's patch result. It logs the result, kills the patch service process, and posts a
 * result event to EventBus on the main thread. For a successful upgrade patch it deletes the raw
 * patch file. When the inherited checkIfNeedKill agrees, it ends the app's own process, either at
 * once if the app is in the background or on the next screen-off broadcast through
 * ScreenOffWaiter. A failed non-upgrade patch triggers cleanPatch instead.
 */
package com.quaronix.base.android.tinker.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class MyTinkerResultService extends DefaultTinkerResultService {
    private static final String TAG = "Tinker." + MyTinkerResultService.class.getSimpleName();

    @Override
    public void onPatchResult(final PatchResult patchResult) {
        // A null result is only logged: nothing is killed, posted, deleted or cleaned.
        if (patchResult == null) {
            TinkerLog.e(TAG, "SampleResultService received null result!!!!");
            return;
        }
        TinkerLog.i(TAG, "SampleResultService receive result: %s", patchResult.toString());

        //first, we want to kill the recover process
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());
        // Subscribers get a ResponseResult with code 27 and the success flag, posted from the main
        // looper rather than this service's thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
             @Override
             public void run() {
                  ResponseResult messageEvent = new ResponseResult<Boolean>(27, patchResult.isSuccess);
                  EventBus.getDefault().post(messageEvent);
        // These logs run inside the posted Runnable, so they are written only after EventBus.post
        // returns on the main thread, not in this method's order.
        if (patchResult.isSuccess) {
            Log.d(TAG, "patch success, please restart process");
        } else {

            Log.e(TAG, "patch fail, please check reason");
        }
             }
        });


        //is success and newPatch, it is nice to delete the raw file
        if (patchResult.isSuccess && patchResult.isUpgradePatch) {
                // Reached only when isSuccess and isUpgradePatch both hold. The raw file path
                // comes from the result, and the file is deleted only if it still exists.
                File rawFile = new File(patchResult.rawPatchFilePath);
                if (rawFile.exists()) {
                    TinkerLog.i(TAG, "save delete raw patch file");
                    SharePatchFileUtil.safeDeleteFile(rawFile);
                }
            // restart at once when in background, otherwise wait until the screen turns off
            if (checkIfNeedKill(patchResult)) {
                if (CommonUtils.getApplicationState(AppContext.getApplicationLike()) == CommonUtils.ApplicationState.STATE_BACKGROUND) {
                    TinkerLog.i(TAG, "it is in background, just restart process");
                    killAppProcess();
                } else {
                    TinkerLog.i(TAG, "tinker wait screen to restart process");
                    // The waiter registers its receiver in its constructor, so the instance is not
                    // kept; the receiver alone holds the callback.
                    new ScreenOffWaiter(getApplicationContext(), new ScreenOffWaiter.ScreenOffCallback() {
                        @Override
                        public void onScreenOff() {
                            killAppProcess();
                        }
                    });
                }
            } else {
                TinkerLog.i(TAG, "I have already install the newly patch version!");
            }
        }
        // Cleanup covers failures of non-upgrade patches only. A failed upgrade patch is just
        // logged by this method.
        if (!patchResult.isSuccess && !patchResult.isUpgradePatch) {
            Tinker.with(getApplicationContext()).cleanPatch();
        }
    }

    private void killAppProcess(){
        TinkerLog.i(TAG, "app is background now, i can kill quietly");
        // Ends the current process by killing its own pid.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Registers a one-shot SCREEN_OFF receiver. On the first matching broadcast it unregisters
     * itself and then calls the callback, if the callback is not null.
     */
    static class ScreenOffWaiter {

        ScreenOffWaiter(Context context, final ScreenOffCallback callback) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.SCREEN_OFF");
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A null intent maps to an empty action, which never matches SCREEN_OFF, so
                    // the receiver stays registered.
                    String action = intent == null?"":intent.getAction();
                    TinkerLog.i(TAG, "ScreenReceiver action [%s] ", new Object[]{action});
                    if("android.intent.action.SCREEN_OFF".equals(action)) {
                        // Unregistering before the callback runs means the waiter fires at most
                        // once.
                        context.unregisterReceiver(this);
                        if(callback != null) {
                            callback.onScreenOff();
                        }
                    }

                }
            }, filter);
        }

        interface ScreenOffCallback {
            void onScreenOff();
        }
    }
}
