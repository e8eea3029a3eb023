// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (see the opensdk stand-in).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
}
