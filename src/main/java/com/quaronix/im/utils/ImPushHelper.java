/*
 * A singleton MessageNotifier observer that posts a notification for incoming messages. Creating
 * the instance registers it, so messages are seen only after the first getInstance call. Each
 * message from someone else that has elements and that MessageFactory can wrap bumps pushNum and
 * reposts a single notification under one fixed id. That notification shows the sender, the
 * summary and the running count. clearNotification resets the count and cancels it.
 */
package com.quaronix.im.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.quaronix.base.android.AppContext;
import com.quaronix.im.event.MessageNotifier;
import com.quaronix.im.model.ChatMessage;
import com.quaronix.im.model.MessageFactory;
import com.tencent.imsdk.TIMMessage;

import java.util.Observable;
import java.util.Observer;

/**
 * Shows a notification for each new IM message from someone else; clearNotification() clears it.
 */
public class ImPushHelper implements Observer {

    private static final int NOTIFICATION_ID = 520;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile ImPushHelper instance;
    /**
     * The number of messages since the last clear, shown as the notification's number.
     */
    private int pushNum = 0;

    private ImPushHelper() {
        MessageNotifier.getInstance().addObserver(this);
    }

    public static ImPushHelper getInstance() {
        if (instance == null) {
            synchronized (ImPushHelper.class) {
                if (instance == null) {
                    instance = new ImPushHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public void update(Observable o, Object arg) {
        if (!(arg instanceof TIMMessage)) {
            return;
        }
        TIMMessage message = (TIMMessage) arg;
        // Own messages and messages without elements never notify.
        if (message.isSelf() || message.getElementCount() == 0) {
            return;
        }
        ChatMessage chatMessage = MessageFactory.create(message);
        // Message types the factory does not wrap are skipped without touching the count.
        if (chatMessage == null) {
            return;
        }
        pushNum++;
        Context context = AppContext.getContext();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(chatMessage.getSender())
                .setContentText(chatMessage.getSummary())
                .setNumber(pushNum)
                .setAutoCancel(true);
        // Reusing one id replaces the earlier notification instead of adding another.
        manager().notify(NOTIFICATION_ID, builder.build());
    }

    /** The user is back in the app: the notification goes away. */
    public void clearNotification() {
        pushNum = 0;
        manager().cancel(NOTIFICATION_ID);
    }

    private NotificationManager manager() {
        return (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
