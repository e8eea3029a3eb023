/*
 * An activity that only hosts NotifyDialog, configured with the tip text and two listeners. Both
 * buttons finish the activity. The positive one first opens the notification settings through
 * NotifyManager.
 */
package com.quaronix.im.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.quaronix.base.android.utils.NotifyManager;
import com.quaronix.im.R;

/**
 * The "/im/notificationdialog" route: a see-through screen holding NotifyDialog, which asks the
 * user to turn notifications on; confirm opens the system's notification settings.
 */
public class NotificationDialog extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is added only on first creation. After a recreation the fragment manager
        // restores the existing fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            NotifyDialog dialog = new NotifyDialog();
            dialog.message = getString(R.string.im_notification_tip);
            dialog.positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    NotifyManager.openNotificationSettings(NotificationDialog.this);
                    finish();
                }
            };
            dialog.negativeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    finish();
                }
            };
            // The dialog's own tag is used, so the fragment can be found under it later.
            dialog.show(getSupportFragmentManager(), dialog.tag);
        }
    }
}
