package com.quaronix.im.model;

import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;

/**
 * Keeps a group's latest details where the chat screens read them (GroupCache).
 */
public class GroupInfoManager {

    private static final GroupInfoManager instance = new GroupInfoManager();

    public static GroupInfoManager getInstance() {
        return instance;
    }

    public void updateGroupInfo(TIMGroupDetailInfo info) {
        GroupCache.getInstance().put(info);
    }
}
