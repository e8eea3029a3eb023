// Stand-in for the Tencent IM SDK (old TIM v3/v4 API) com.tencent.imsdk.ext.message.TIMMessageExt.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMMessage;

public class TIMMessageExt {
    private final TIMMessage msg;

    public TIMMessageExt(TIMMessage msg) {
        this.msg = msg;
    }

    public boolean checkEquals(TIMMessageLocator locator) {
        return locator != null && locator.msgUniqueId == msg.getMsgUniqueId();
    }

    /** Deletes the message from its conversation's stored messages. */
    public boolean remove() {
        return msg.remove();
    }
}
