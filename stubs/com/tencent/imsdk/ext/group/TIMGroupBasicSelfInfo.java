// Stand-in for the Tencent IM SDK (old TIM v3/v4 API) com.tencent.imsdk.ext.group.TIMGroupBasicSelfInfo:
// the logged-in user's role and message option in a group.
package com.tencent.imsdk.ext.group;

import com.tencent.imsdk.TIMGroupMemberRoleType;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;

public class TIMGroupBasicSelfInfo {
    private final TIMGroupMemberRoleType role;
    private final TIMGroupReceiveMessageOpt recvMsgOption;

    TIMGroupBasicSelfInfo(TIMGroupMemberRoleType role, TIMGroupReceiveMessageOpt recvMsgOption) {
        this.role = role;
        this.recvMsgOption = recvMsgOption;
    }

    public TIMGroupMemberRoleType getRole() {
        return role;
    }

    public TIMGroupReceiveMessageOpt getRecvMsgOption() {
        return recvMsgOption;
    }
}
