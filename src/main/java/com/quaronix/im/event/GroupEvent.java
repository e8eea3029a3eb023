package com.quaronix.im.event;

import com.tencent.imsdk.TIMUserConfig;

import java.util.Observable;

/**
 * Group changes, passed to observers as GroupEventData (UPDATE and ADD carry a TIMGroupCacheInfo,
 * DEL the group id).
 */
public class GroupEvent extends Observable {

    private static volatile GroupEvent instance;

    private GroupEvent() {
    }

    public static GroupEvent getInstance() {
        if (instance == null) {
            synchronized (GroupEvent.class) {
                if (instance == null) {
                    instance = new GroupEvent();
                }
            }
        }
        return instance;
    }

    public TIMUserConfig init(TIMUserConfig config) {
        return config;
    }

    public class GroupEventData {
        public NotifyType type;
        public Object data;
    }

    public enum NotifyType {
        UPDATE,
        ADD,
        DEL
    }
}
