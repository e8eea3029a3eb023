// Stand-in for the Tencent IM SDK (old TIM v3/v4 API) com.tencent.imsdk.TIMUserStatusListener (see TIMManager).
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();
    void onUserSigExpired();
}
