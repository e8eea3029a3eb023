/*
 * Lazily created singleton that tracks a current MaterialDialog and a pending one, each with a
 * flag saying it should be shown again. isDialogShowing reports whether either dialog is visible.
 * showPendingDialogs brings back whichever flagged dialogs are hidden, clearing each flag just
 * before showing it so a repeat call does not show it twice. Show and dismiss are announced on the
 * default EventBus as ResponseResult events.
 */
package com.quaronix.base.android.utils;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

public class DialogManager {

    private static DialogManager instance;
    private com.afollestad.materialdialogs.MaterialDialog dialog;
    private boolean dialogShown = false;
    private com.afollestad.materialdialogs.MaterialDialog pendingDialog;
    private boolean pendingDialogShow = false;
    private  static boolean initialized=false;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    /**
     * 发送事件通知
     */
    private void postDialogShowEvent() {
        EventBus.getDefault().post(new ResponseResult(19));
    }

    private void postDialogDismissEvent() {
        EventBus.getDefault().post(new ResponseResult(18));
    }

    public void showDialog(Context context, boolean shouldCover) {
    }

    public void showDialog(final Context context, boolean shouldCover, boolean hideIfNeedBack) {
    }

    /**
     * False when both dialogs are null or hidden.
     */
    public boolean isDialogShowing() {
        return (dialog != null && dialog.isShowing()) ||
                (pendingDialog != null && pendingDialog.isShowing());
    }

    public void resetDialog() {

    }

    public void showPendingDialogs(Context context){
        // If the current dialog is flagged, any visible copy is dismissed and showDialog runs
        // before the dialog is shown again.
        if (dialogShown) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            showDialog(context, true);
            if (dialog != null) {
                if (!dialog.isShowing()) {
                    dialogShown = false;
                    dialog.show();
                }
            }
       }

        if (pendingDialogShow && pendingDialog != null) {
            if (!pendingDialog.isShowing()) {
                pendingDialogShow = false;
                pendingDialog.show();
            }
        }

    }

}
