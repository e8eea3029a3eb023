// Stand-in for the Tencent IM SDK (old TIM v3/v4 API) com.tencent.imsdk.TIMMessage: its elements, and,
// once sent through a TIMConversation, its conversation, sender, time and status.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {
    private static final AtomicLong nextId = new AtomicLong(1);

    private final List<TIMElem> elems = new ArrayList<>();
    private final long msgUniqueId = nextId.getAndIncrement();
    TIMConversation conversation;
    String sender;
    long timestamp = System.currentTimeMillis() / 1000;
    TIMMessageStatus status = TIMMessageStatus.Sending;
    boolean read;

    public TIMMessage() {
    }

    /** Returns 0 when the element was added. */
    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public long getElementCount() {
        return elems.size();
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSender() {
        return sender;
    }

    public TIMUserProfile getSenderProfile() {
        return sender == null ? null : new TIMUserProfile(sender);
    }

    public boolean isSelf() {
        return sender != null && sender.equals(TIMManager.getInstance().getLoginUser());
    }

    public TIMMessageStatus status() {
        return status;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }

    public long getMsgUniqueId() {
        return msgUniqueId;
    }

    /** Takes the message out of its conversation's stored messages. */
    public boolean remove() {
        return conversation != null && conversation.messages.remove(this);
    }
}
