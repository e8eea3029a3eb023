// Stand-in for the Tencent IM SDK (old TIM v3/v4 API) com.tencent.imsdk.TIMCallBack (see TIMManager).
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);
    void onSuccess();
}
