/*
 * Process-wide Observable that carries conversation-list reload requests; observers added to
 * getInstance hear each onRefresh call.
 */
package com.quaronix.im.event;

import com.tencent.imsdk.TIMUserConfig;

import java.util.Observable;

/**
 * Tells observers that the conversation list should be reloaded.
 */
public class ConversationEventBus extends Observable {

    private static volatile ConversationEventBus instance;

    private ConversationEventBus() {
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static ConversationEventBus getInstance() {
        if (instance == null) {
            synchronized (ConversationEventBus.class) {
                if (instance == null) {
                    instance = new ConversationEventBus();
                }
            }
        }
        return instance;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }

    public void onRefresh() {
        // notifyObservers does nothing unless the changed flag is set first; observers receive a
        // null argument.
        setChanged();
        notifyObservers();
    }
}
