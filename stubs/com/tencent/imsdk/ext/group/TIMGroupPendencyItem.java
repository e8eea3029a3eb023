// Stand-in for the Tencent IM SDK (old TIM v3/v4 API) com.tencent.imsdk.ext.group.TIMGroupPendencyItem: a
// pending group request (the type only: no IM server sends any here).
package com.tencent.imsdk.ext.group;

public class TIMGroupPendencyItem {
}
