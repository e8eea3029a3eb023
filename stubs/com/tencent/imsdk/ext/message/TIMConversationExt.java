// Stand-in for the Tencent IM SDK (old TIM v3/v4 API) com.tencent.imsdk.ext.message.TIMConversationExt:
// the message store calls on a TIMConversation (see TIMConversation for what they do here).
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.List;

public class TIMConversationExt {
    private final TIMConversation conversation;

    public TIMConversationExt(TIMConversation conversation) {
        this.conversation = conversation;
    }

    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callback) {
        conversation.getMessage(count, lastMsg, callback);
    }

    public void setReadMessage(TIMMessage fromMsg, TIMCallBack callback) {
        conversation.setReadMessage(fromMsg, callback);
    }

    public long getUnreadMessageNum() {
        return conversation.getUnreadMessageNum();
    }

    public void revokeMessage(TIMMessage msg, TIMCallBack callback) {
        conversation.revokeMessage(msg, callback);
    }

    public boolean hasDraft() {
        return conversation.hasDraft();
    }

    public TIMMessageDraft getDraft() {
        return conversation.getDraft();
    }

    /** A null draft clears it. */
    public void setDraft(TIMMessageDraft draft) {
        conversation.setDraft(draft);
    }
}
