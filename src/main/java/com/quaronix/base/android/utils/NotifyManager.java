package com.quaronix.base.android.utils;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quaronix.base.android.R;
import com.quaronix.base.android.model.MessageGroup;

import java.lang.ref.WeakReference;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The app's own notifications: the ones it shows itself while in the foreground (pushes are
 * shown by the push SDK otherwise), whether the user allows notifications, and clearing them.
 * A notification shown while the user is away from the main screen stays until the main screen
 * comes back (checkPendingNotify), which then takes it off the tray.
 */
public class NotifyManager {

    private static final String CHANNEL_ID = "app_notify";
    private static NotifyManager instance;

    private WeakReference<Activity> mainActivity;
    private WeakReference<Activity> currentActivity;
    private final Set<Integer> pendingIds = new LinkedHashSet<>();

    public static synchronized NotifyManager getInstance() {
        if (instance == null) {
            instance = new NotifyManager();
        }
        return instance;
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Opens the system page of this app's notification settings. */
    public static void openNotificationSettings(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The main screen, which shows the messages a pending notification tells of. */
    public void attachActivity(Activity activity) {
        mainActivity = new WeakReference<>(activity);
    }

    /** The screen in front, told on every resume. */
    public void startListening(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    /** Shows a message notification under the push's id; a tap opens the app. */
    public void showNotification(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notify_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(context.getString(R.string.notify_new_message))
                .setAutoCancel(true);
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, notificationId, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(notificationId, builder.build());
        Activity main = mainActivity == null ? null : mainActivity.get();
        Activity current = currentActivity == null ? null : currentActivity.get();
        if (main == null || main != current) {
            pendingIds.add(notificationId);
        }
    }

    /** The main screen is back: the notifications shown meanwhile leave the tray. */
    public void checkPendingNotify(Activity activity) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Integer id : pendingIds) {
            manager.cancel(id);
        }
        pendingIds.clear();
    }

    public void clearAll(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        pendingIds.clear();
    }

    public void onLogout(Context context) {
        clearAll(context);
        mainActivity = null;
        currentActivity = null;
    }

    /** The data of a "PUSH_TYPE_MESSAGE_NOTIFY" push. */
    public static class NotifyData {
        @Expose
        @SerializedName("type")
        private String type;

        @Expose
        @SerializedName("messageGroup")
        private MessageGroup messageGroup;

        public String getType() {
            return type;
        }

        public MessageGroup getMessageGroup() {
            return messageGroup;
        }
    }
}
