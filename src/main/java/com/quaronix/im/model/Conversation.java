/*
 * Base for conversation-list rows: subclasses supply the name, avatar, last message, unread count
 * and chat opening, and the shared compareTo orders the rows by time.
 */
package com.quaronix.im.model;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.tencent.imsdk.TIMConversationType;

/**
 * A row of the conversation list; rows sort by their last message, newest first.
 */
public abstract class Conversation implements Comparable<Conversation> {

    protected String identify;
    protected TIMConversationType type;

    public String getPeerId() {
        return identify;
    }

    public TIMConversationType getConversationType() {
        return type;
    }

    public abstract String getName();

    public abstract String getAvatarUrl();

    public abstract SpannableStringBuilder getLastMessage();

    /** Seconds since the epoch. */
    public abstract long getLastMessageTime();

    public abstract long getUnreadNum();

    public abstract void openChat(Context context);

    @Override
    public int compareTo(Conversation another) {
        // The arguments are reversed to put the newest first: for times 200 and 100,
        // Long.compare(100, 200) gives -1 to the 200 row, so it sorts ahead. Long.compare also
        // avoids the overflow a subtraction could hit.
        return Long.compare(another.getLastMessageTime(), getLastMessageTime());
    }
}
