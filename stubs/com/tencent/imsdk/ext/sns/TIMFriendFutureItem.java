// Stand-in for the Tencent IM SDK (old TIM v3/v4 API) com.tencent.imsdk.ext.sns.TIMFriendFutureItem: a
// pending friend request (the type only: no IM server sends any here).
package com.tencent.imsdk.ext.sns;

public class TIMFriendFutureItem {
}
