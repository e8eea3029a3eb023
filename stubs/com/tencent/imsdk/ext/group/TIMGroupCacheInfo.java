// Stand-in for the Tencent IM SDK (old TIM v3/v4 API) com.tencent.imsdk.ext.group.TIMGroupCacheInfo: a
// group's details with the user's own info in it (the SDK sends these on group events; none come here).
package com.tencent.imsdk.ext.group;

public class TIMGroupCacheInfo {
    private final TIMGroupDetailInfo groupInfo;
    private final TIMGroupBasicSelfInfo selfInfo;

    TIMGroupCacheInfo(TIMGroupDetailInfo groupInfo, TIMGroupBasicSelfInfo selfInfo) {
        this.groupInfo = groupInfo;
        this.selfInfo = selfInfo;
    }

    public TIMGroupDetailInfo getGroupInfo() {
        return groupInfo;
    }

    public TIMGroupBasicSelfInfo getSelfInfo() {
        return selfInfo;
    }
}
