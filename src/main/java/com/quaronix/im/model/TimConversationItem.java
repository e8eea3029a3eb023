/*
 * Adapts a TIM conversation, C2C or group, for the conversation list. Name and avatar are looked
 * up on every call, in GroupCache for groups and ContactCache otherwise. The name falls back to
 * the peer id and the avatar to null. The last line prefers the conversation's draft over
 * lastMessage, which the owner must supply through setLastMessage; until then the line is empty
 * and the time is 0. Equality uses only peer id and type.
 */
package com.quaronix.im.model;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.quaronix.im.activity.ChatActivity;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageDraft;

/**
 * A TIM conversation (C2C or group) in the list: its name and avatar come from the contact and
 * group caches, its last line from the last message or the draft.
 */
public class TimConversationItem extends Conversation {

    private final TIMConversation conversation;
    /**
     * Null until setLastMessage is called. getLastMessage and getLastMessageTime both handle that
     * case.
     */
    private ChatMessage lastMessage;

    public TimConversationItem(TIMConversation conversation) {
        this.conversation = conversation;
        this.type = conversation.getType();
        this.identify = conversation.getPeer();
    }

    public void setLastMessage(ChatMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    @Override
    public String getName() {
        if (type == TIMConversationType.Group) {
            TIMGroupDetailInfo info = GroupCache.getInstance().get(identify);
            // A cache miss and a cached group without a name both fall back to the raw peer id.
            return info == null || info.getGroupName() == null ? identify : info.getGroupName();
        }
        FriendProfile profile = ContactCache.getInstance().get(identify);
        return profile == null || profile.getNickName() == null ? identify : profile.getNickName();
    }

    @Override
    public String getAvatarUrl() {
        if (type == TIMConversationType.Group) {
            TIMGroupDetailInfo info = GroupCache.getInstance().get(identify);
            return info == null ? null : info.getFaceUrl();
        }
        FriendProfile profile = ContactCache.getInstance().get(identify);
        return profile == null ? null : profile.getFaceUrl();
    }

    @Override
    public SpannableStringBuilder getLastMessage() {
        TIMConversationExt ext = new TIMConversationExt(conversation);
        if (ext.hasDraft()) {
            TIMMessageDraft draft = ext.getDraft();
            // The draft label comes first, then the flattened draft elements. The null context is
            // fine because getString never reads it.
            SpannableStringBuilder text = new SpannableStringBuilder("[草稿]");
            text.append(TextMessage.getString(draft.getElems(), null));
            return text;
        }
        // With no message and no draft the line is empty rather than null.
        return new SpannableStringBuilder(lastMessage == null ? "" : lastMessage.getSummary());
    }

    @Override
    public long getLastMessageTime() {
        // Returns 0 with no message, which TimeUtil.formatTime turns into an empty string.
        return lastMessage == null ? 0 : lastMessage.getMessage().timestamp();
    }

    @Override
    public long getUnreadNum() {
        // Read from the SDK on each call, never cached here.
        return new TIMConversationExt(conversation).getUnreadMessageNum();
    }

    @Override
    public void openChat(Context context) {
        ChatActivity.launch(context, identify, type);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TimConversationItem)) return false;
        TimConversationItem that = (TimConversationItem) o;
        // Two items for the same peer and type are equal even when their lastMessage differs, and
        // hashCode uses the same two fields, so they stay consistent in hash sets.
        return identify.equals(that.identify) && type == that.type;
    }

    @Override
    public int hashCode() {
        return 31 * identify.hashCode() + type.hashCode();
    }
}
