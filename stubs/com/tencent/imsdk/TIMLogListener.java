// Stand-in for the Tencent IM SDK (old TIM v3/v4 API) com.tencent.imsdk.TIMLogListener (see TIMManager).
package com.tencent.imsdk;

public interface TIMLogListener {
    void log(int level, String tag, String msg);
}
