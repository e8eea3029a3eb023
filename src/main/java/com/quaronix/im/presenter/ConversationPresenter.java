/*
 * Keeps a conversation list view in step with the IM SDK. loadConversations gives the view every
 * non-system conversation, then fetches each one's newest message and reports it through
 * onNewMessage as it arrives. update forwards new messages, friendship and group changes, and
 * conversation refreshes from four observable singletons to the same view.
 */
package com.quaronix.im.presenter;

import android.util.Log;

import com.quaronix.im.event.ConversationEventBus;
import com.quaronix.im.event.FriendshipEvent;
import com.quaronix.im.event.GroupEvent;
import com.quaronix.im.event.MessageNotifier;
import com.quaronix.im.listener.ConversationListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMManagerExt;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Registers with four notifiers in the constructor. They stay registered until detach is called.
 */
public class ConversationPresenter implements Observer {

    private static final String TAG = "ConversationPresenter";
    private ConversationListener view;

    public ConversationPresenter(ConversationListener view) {
        MessageNotifier.getInstance().addObserver(this);
        ConversationEventBus.getInstance().addObserver(this);
        FriendshipEvent.getInstance().addObserver(this);
        GroupEvent.getInstance().addObserver(this);
        this.view = view;
    }

    public void detach() {
        MessageNotifier.getInstance().deleteObserver(this);
        ConversationEventBus.getInstance().deleteObserver(this);
        FriendshipEvent.getInstance().deleteObserver(this);
        GroupEvent.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof MessageNotifier) {
            // Only non-null messages are passed on, so the null that ChatPresenter sends after a
            // successful send or revoke is ignored here.
            if (arg instanceof TIMMessage) {
                TIMMessage message = (TIMMessage) arg;
                view.onNewMessage(message);
            }
        } else if (o instanceof FriendshipEvent) {
            // The argument is cast without a check, so FriendshipEvent has to notify with
            // FriendshipEventData; only ADD_REQ, READ_MSG and ADD refresh the view, and other
            // types are ignored.
            FriendshipEvent.FriendshipEventData fdata = (FriendshipEvent.FriendshipEventData) arg;
            switch (fdata.type) {
                case ADD_REQ:
                case READ_MSG:
                case ADD:
                    view.onDataRefresh();
                    break;
            }
        } else if (o instanceof GroupEvent) {
            // For UPDATE and ADD the data is cast to TIMGroupCacheInfo, and for DEL to a String
            // passed to removeConversation; other types do nothing.
            GroupEvent.GroupEventData gdata = (GroupEvent.GroupEventData) arg;
            switch (gdata.type) {
                case UPDATE:
                case ADD:
                    view.onGroupInfoUpdated((TIMGroupCacheInfo) gdata.data);
                    break;
                case DEL:
                    view.removeConversation((String) gdata.data);
                    break;
            }
        } else if (o instanceof ConversationEventBus) {
            view.refreshConversations();
        }
    }

    public void loadConversations() {
        // 获取会话列表
        List<TIMConversation> conversationList = TIMManagerExt.getInstance().getConversationList();

        List<TIMConversation> validConversations = new ArrayList<>();
        for (TIMConversation conversation : conversationList) {
            // System conversations are left out of both the list and the message fetch.
            if (conversation.getType() != TIMConversationType.System) {
                validConversations.add(conversation);
                // Requests one message with a null last message for each conversation; an empty
                // result reports nothing.
                new TIMConversationExt(conversation).getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {
                    @Override
                    public void onSuccess(List<TIMMessage> timMessages) {
                        onMessagesFetched(timMessages);
                    }

                    @Override
                    public void onError(int i, String s) {
                        Log.e(TAG, "get message error" + s);
                    }

                    public void onMessagesFetched(List<TIMMessage> messages) {
                        if (messages.size() > 0) {
                            view.onNewMessage(messages.get(0));
                        }
                    }
                });
            }
        }
        // Called once every fetch has been started, without waiting for their callbacks, so the
        // list can reach the view before its newest messages do.
        view.onConversationsLoaded(validConversations);
    }

    // 删除conversation和消息
    public boolean deleteConversation(TIMConversationType type, String receiver) {
        // Returns the SDK's result for removing the conversation together with its locally stored
        // messages.
        return TIMManagerExt.getInstance().deleteConversationAndLocalMsgs(type, receiver);
    }

}
