package com.quaronix.im.listener;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;

import java.util.List;

/**
 * What the conversation list hears from ConversationPresenter.
 */
public interface ConversationListener {

    void onConversationsLoaded(List<TIMConversation> conversations);

    void onNewMessage(TIMMessage message);

    /** The friend list changed. */
    void onDataRefresh();

    /** The conversation with this peer is gone (e.g. its group was deleted). */
    void removeConversation(String peerId);

    void onGroupInfoUpdated(TIMGroupCacheInfo info);

    void refreshConversations();
}
