/*
 * Adapts group data from the instant messaging SDK to the ListItem interface for display in a
 * list. Group details supply the id, name and face URL, while the user's own membership info
 * supplies the role and receive-message option.
 */
package com.quaronix.im.model;

import android.content.Context;

import com.quaronix.im.R;
import com.tencent.imsdk.TIMGroupMemberRoleType;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.ext.group.TIMGroupBasicSelfInfo;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;

public class GroupItem implements ListItem {

    private TIMGroupDetailInfo groupInfo;
    /**
     * Set only from a TIMGroupCacheInfo. An item built from a TIMGroupDetailInfo has none until
     * updateInfo runs, and getRole and getRecvMsgOption both read it.
     */
    private TIMGroupBasicSelfInfo selfInfo;

    public GroupItem(TIMGroupCacheInfo info) {
        groupInfo = info.getGroupInfo();
        selfInfo = info.getSelfInfo();
    }

    public GroupItem(TIMGroupDetailInfo info) {
        groupInfo = info;
    }

    @Override
    public String getGroupId() {
        return groupInfo.getGroupId();
    }

    /**
     * 刷新群资料
     * @param info TIM群资料结构体
     */
    public void updateInfo(TIMGroupCacheInfo info) {
        // Both parts are replaced together so they come from the same cache snapshot.
        groupInfo = info.getGroupInfo();
        selfInfo = info.getSelfInfo();
    }

    @Override
    public int getDefaultIcon() {
        // Every group uses the app launcher icon as its fallback.
        return R.mipmap.ic_launcher;
    }

    @Override
    public String getFaceUrl() {
        return groupInfo.getFaceUrl();
    }

    @Override
    public String getGroupName() {
        return groupInfo.getGroupName();
    }

    @Override
    public String getSubtitle() {
        // Groups have no subtitle, so null is returned.
        return null;
    }

    @Override
    public void attachContext(Context context) {

    }

    public TIMGroupMemberRoleType getRole() {
        return selfInfo.getRole();
    }

    public TIMGroupReceiveMessageOpt getRecvMsgOption() {
        return selfInfo.getRecvMsgOption();
    }

}
