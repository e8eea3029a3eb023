// Stand-in for the Tencent IM SDK (old TIM v3/v4 API) com.tencent.imsdk.ext.message.TIMUserConfigMsgExt:
// a TIMUserConfig with the message settings. Messages are always kept (in memory) and no peer revokes.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMUserConfig;

public class TIMUserConfigMsgExt extends TIMUserConfig {
    private boolean storage = true;
    private boolean readReceipt;
    private TIMMessageRevokedListener messageRevokedListener;

    public TIMUserConfigMsgExt(TIMUserConfig config) {
        super(config);
    }

    public TIMUserConfigMsgExt enableStorage(boolean enable) {
        this.storage = enable;
        return this;
    }

    public TIMUserConfigMsgExt enableReadReceipt(boolean enable) {
        this.readReceipt = enable;
        return this;
    }

    public TIMUserConfigMsgExt setMessageRevokedListener(TIMMessageRevokedListener listener) {
        this.messageRevokedListener = listener;
        return this;
    }
}
