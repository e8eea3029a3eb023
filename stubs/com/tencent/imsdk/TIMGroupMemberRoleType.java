// Stand-in for the Tencent IM SDK (old TIM v3/v4 API) com.tencent.imsdk.TIMGroupMemberRoleType.
package com.tencent.imsdk;

public enum TIMGroupMemberRoleType {
    Owner, Admin, Normal, NotMember
}
