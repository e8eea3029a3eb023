/*
 * Shares one lazily created Observable through which friend-list changes reach observers. Each
 * change is wrapped in a FriendshipEventData that pairs a NotifyType with its payload.
 */
package com.quaronix.im.event;

import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserProfile;

import java.util.List;
import java.util.Observable;

/**
 * Friend list changes, passed to observers as FriendshipEventData.
 */
public class FriendshipEvent extends Observable {

    private static volatile FriendshipEvent instance;

    private FriendshipEvent() {
    }

    public static FriendshipEvent getInstance() {
        if (instance == null) {
            synchronized (FriendshipEvent.class) {
                if (instance == null) {
                    instance = new FriendshipEvent();
                }
            }
        }
        return instance;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }

    public void OnAddFriends(List<TIMUserProfile> users) {
        // Without setChanged, notifyObservers would deliver nothing; observers receive type ADD
        // with the users list as data.
        setChanged();
        notifyObservers(new FriendshipEventData(NotifyType.ADD, users));
    }

    public class FriendshipEventData {
        /**
         * Tells observers how to read data, which is typed as Object.
         */
        public NotifyType type;
        public Object data;

        FriendshipEventData(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    public enum NotifyType {
        ADD_REQ,
        READ_MSG,
        ADD
    }
}
