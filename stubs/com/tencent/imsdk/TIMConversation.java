// Stand-in for the Tencent IM SDK (old TIM v3/v4 API) com.tencent.imsdk.TIMConversation: a chat with one
// peer, whose messages are kept in memory. A sent message is stored and its callback fires on the main
// thread; TIMConversationExt reads them back (newest first, as the SDK gives them).
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMMessageDraft;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> messages = new ArrayList<>();   // oldest first
    private TIMMessageDraft draft;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        msg.conversation = this;
        msg.sender = TIMManager.getInstance().getLoginUser();
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.status = TIMMessageStatus.Sending;
        messages.add(msg);
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                msg.status = TIMMessageStatus.SendSucc;
                callback.onSuccess(msg);
            }
        });
    }

    /** An online message is delivered only to peers online now, and is not stored. */
    public void sendOnlineMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        msg.conversation = this;
        msg.sender = TIMManager.getInstance().getLoginUser();
        msg.timestamp = System.currentTimeMillis() / 1000;
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                msg.status = TIMMessageStatus.SendSucc;
                callback.onSuccess(msg);
            }
        });
    }

    /** Up to count messages older than lastMsg (or the newest ones when it is null), newest first. */
    public void getMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> callback) {
        int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg);
        if (end < 0) {
            end = messages.size();
        }
        final List<TIMMessage> page = new ArrayList<>();
        for (int i = end - 1; i >= 0 && page.size() < count; i--) {
            page.add(messages.get(i));
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(page);
            }
        });
    }

    /** Marks the messages up to fromMsg (all of them when it is null) as read. */
    public void setReadMessage(TIMMessage fromMsg, final TIMCallBack callback) {
        int last = fromMsg == null ? messages.size() - 1 : messages.indexOf(fromMsg);
        for (int i = 0; i <= last; i++) {
            messages.get(i).read = true;
        }
        if (callback != null) {
            TIMManager.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    /** Messages from others not yet marked read (none come here: only this user sends). */
    public long getUnreadMessageNum() {
        long unread = 0;
        for (TIMMessage msg : messages) {
            if (!msg.read && !msg.isSelf()) {
                unread++;
            }
        }
        return unread;
    }

    public void revokeMessage(final TIMMessage msg, final TIMCallBack callback) {
        msg.status = TIMMessageStatus.HasRevoked;
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public boolean hasDraft() {
        return draft != null;
    }

    public TIMMessageDraft getDraft() {
        return draft;
    }

    public void setDraft(TIMMessageDraft draft) {
        this.draft = draft;
    }
}
