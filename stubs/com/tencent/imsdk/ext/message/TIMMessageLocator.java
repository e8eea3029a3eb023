// Stand-in for the Tencent IM SDK (old TIM v3/v4 API) com.tencent.imsdk.ext.message.TIMMessageLocator:
// points at one message (the SDK hands one to TIMMessageRevokedListener when a peer revokes a message;
// no peer sends anything here).
package com.tencent.imsdk.ext.message;

public class TIMMessageLocator {
    final long msgUniqueId;

    TIMMessageLocator(long msgUniqueId) {
        this.msgUniqueId = msgUniqueId;
    }
}
