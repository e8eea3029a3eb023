/*
 * Drives one chat screen for a single Tencent IM conversation and reports results to a ChatView.
 * In a C2C chat, sendMessage first asks the server for the relation unless friendStatus is 1, and
 * spends a per-peer quota kept in preferences; when the quota is used up a MessageLimitDialog is
 * shown, and its confirm button can send a friend request. attach registers the presenter with the
 * MessageNotifier and ConversationEventBus singletons and detach removes it. Matching new messages
 * reach the view and mark the chat read, and conversation events clear and reload the list, with
 * isLoading and a generation counter letting only the newest load report back.
 */
package com.quaronix.im.presenter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import retrofit2.Response;

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.api2.FriendUserApi;
import com.quaronix.base.android.api2.IMRetrofitApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.ui.dialog.MessageLimitDialog;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.PreferenceUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.commonlib.util.ToastUtil;
import com.quaronix.im.event.ConversationEventBus;
import com.quaronix.im.event.MessageNotifier;
import com.quaronix.im.view.ChatView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatPresenter implements MessageLimitDialog.OnDialogClickListener, Observer {

    private static final String TAG = "ChatPresenter";

    private TIMConversation conversation;
    private ChatView view;

    /**
     * isLoading blocks overlapping page loads, and loadGeneration is raised on each reset so
     * callbacks from an earlier load can tell they are stale.
     */
    private boolean isLoading = false;
    private int loadGeneration = 0;
    private final int pageSize = 20;

    /**
     * Starts from the constructor argument and is changed only by the server reply in
     * checkAndSend; a value of 1 lets sendMessage skip the quota check.
     */
    private int friendStatus;
    private Context context;
    private MessageLimitDialog dialog;
    private String peerId;
    private String groupId;

    public ChatPresenter(Context context, ChatView view, String peerId, TIMConversationType type, int friendStatus, final String groupId) {
        this.peerId = peerId;
        this.view = view;
        this.friendStatus = friendStatus;
        this.groupId = groupId;
        this.context = context;
        conversation = TIMManager.getInstance().getConversation(type, peerId);
    }

    public void attach() {

        // The fetched status is only posted on the EventBus; it does not change this presenter's
        // friendStatus.
        loadFriendStatus();

        // java.util.Observable ignores an observer that is already added, so a second attach does
        // not register twice; the registrations last until detach.
        MessageNotifier.getInstance().addObserver(this);
        ConversationEventBus.getInstance().addObserver(this);
        TIMConversationExt ext = new TIMConversationExt(conversation);
        if (ext.hasDraft()) {
            view.onDraftLoaded(ext.getDraft());
        }
    }

    public void detach() {
        MessageNotifier.getInstance().deleteObserver(this);
        ConversationEventBus.getInstance().deleteObserver(this);
    }

    public TIMConversation getConversation() {
        return conversation;
    }


    /**
     * 单聊且非好友时，需先检查剩余可发送条数
     */
    public void sendMessage(TIMMessage msg) {

        // Non-C2C conversations are sent without any check, and a C2C message with a status other
        // than 1 and an empty peerId is neither sent nor reported to the view.
        if (conversation.getType() == TIMConversationType.C2C) {
            if (friendStatus == 1) {
                doSendMessage(msg);
            } else {
                if (!TextUtils.isEmpty(peerId)) {
                    checkAndSend(msg);
                }
            }
        } else {
            doSendMessage(msg);
        }
    }


    private void loadFriendStatus() {
        IMRetrofitApi.Companion.checkRelationStatus(AppContext.getApplicationLike().getUserToken(), peerId, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {

                int status = 0;
                String statusStr = JsonUtils.toExposedJson(response.body().data);
                try {
                    JSONObject jsonStatus = new JSONObject(statusStr);
                    status = jsonStatus.optInt("friendStatus");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ResponseResult<Integer>(111, status));
                } catch (Exception e) {
                    // 解析失败时忽略
                }
            }

            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {

            }
        });
    }

    /**
     * Asks the server for the current relation before spending quota; if the reply gives status 1,
     * the message is sent at once and the stored count is left unchanged.
     */
    private void checkAndSend(final TIMMessage msg) {
        IMRetrofitApi.Companion.checkSendMessageNum(AppContext.getApplicationLike().getUserToken(), peerId, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                String statusStr = JsonUtils.toExposedJson(response.body().data);
                try {
                    JSONObject jsonStatus = new JSONObject(statusStr);
                    friendStatus = jsonStatus.optInt("friendStatus");
                    if (friendStatus == 1) {
                        doSendMessage(msg);
                        return;
                    }

                    jsonStatus.optInt("messageLimit");
                    // The remaining count is kept per peer under send_rest_num plus the peer id,
                    // and -1 means there is no entry yet. Starting with no entry, three sends go
                    // through: -1 stores 2, 2 stores 1, 1 stores 0, and the fourth attempt finds 0
                    // and shows the dialog instead.
                    int restNum = PreferenceUtils.getInt("send_rest_num" + peerId, context, -1);
                    if (restNum == 0) {
                        // 次数已用完
                        dialog = new MessageLimitDialog(context, ChatPresenter.this);
                        dialog.show();
                        // The label decides what onConfirm does: only the 加好友 label sends a friend
                        // request, and other statuses leave the label as it is.
                        if (friendStatus == 2) {
                            // 申请中
                            dialog.setButtonText("申请中");
                        } else if (friendStatus == 0) {
                            // 未申请
                            dialog.setButtonText("加好友");
                        }
                    } else {
                        if (restNum == -1) {
                            // 尚无记录，本次发送后剩余2条
                            PreferenceUtils.putInt("send_rest_num" + peerId, 2, context);
                        } else {
                            PreferenceUtils.putInt("send_rest_num" + peerId, restNum - 1, context);
                        }

                        doSendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The JSON is parsed before any quota is spent, so a malformed reply neither
                    // sends nor changes the count; only the toast reports it.
                    view.showToast("send error");
                }
            }

            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {

            }
        });
    }

    /**
     * The message goes to observers right after the send starts, before the server answers, so it
     * shows at once. On success the notifier fires again with null, which update passes to the
     * view before calling markAsRead. A failure goes to onSendMessageError along with the original
     * message.
     */
    private void doSendMessage(TIMMessage msg) {
        conversation.sendMessage(msg, new TIMValueCallBack() {//发送消息回调
            @Override
            public void onError(int code, String desc){//发送消息失败
                //错误码code和错误描述desc，可用于定位请求失败原因
                view.onSendMessageError(code, desc, msg);
            }

            @Override
            public void onSuccess(Object o) {
                TIMMessage responseMsg = (TIMMessage) o;     //发送消息成功
                onMessageSent(responseMsg);
            }

            public void onMessageSent(TIMMessage msg) {
                MessageNotifier.getInstance().notifyMessage(null);
            }
        });
        MessageNotifier.getInstance().notifyMessage(msg);
        view.scrollToLatest();
    }

    /**
     * 好友请求回复
     */
    public void replyFriendRequest(final int status) {
        // The same status is handed back to setFriendRequestVisible together with whether the
        // server call succeeded, so the view decides what to show for each outcome.
        FriendUserApi.updateRelation(AppContext.getApplicationLike().getUserToken(), peerId, status, new BaseCallback<BaseRetrofitModel<Object>>() {

            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {

                view.setFriendRequestVisible(status, true);
            }

            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {

                view.setFriendRequestVisible(status, false);
            }
        });
    }

    /**
     * Unlike sendMessage, this skips the quota check and neither notifies MessageNotifier nor
     * scrolls the view; only a failure reaches the view.
     */
    public void sendOnlineMessage(TIMMessage message) {
        conversation.sendOnlineMessage(message, new TIMValueCallBack() {//发送消息回调
            @Override
            public void onError(int code, String desc){//发送消息失败
                //错误码code和错误描述desc，可用于定位请求失败原因
                view.onSendMessageError(code, desc, message);
            }

            @Override
            public void onSuccess(Object o) {
                TIMMessage msg = (TIMMessage) o;     //发送消息成功
                onMessageSent(msg);
            }

            public void onMessageSent(TIMMessage msg) {
            }
        });
    }

    /**
     * On success MessageNotifier fires with null, which update passes to the view the same way as
     * after a send; on failure the SDK description is shown in a toast.
     */
    public void revokeMessage(TIMMessage message) {

        TIMConversationExt ext = new TIMConversationExt(conversation);
        ext.revokeMessage(message, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.d(TAG, "revoke error " + code);
                view.showToast("revoke error " + desc);

            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "revoke success");
                MessageNotifier.getInstance().notifyMessage(null);
            }
        });
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof MessageNotifier) {
            if (arg instanceof TIMMessage || arg == null) {
                //新消息到达
                TIMMessage message = (TIMMessage) arg;
                // A null argument matches every chat, while a message matches only when both its
                // peer and its conversation type equal this conversation's, so messages from other
                // chats are ignored here.
                if (null == message || (message.getConversation().getPeer().equals(conversation.getPeer())
                        && message.getConversation().getType() == conversation.getType())) {
                    view.onNewMessage(message);
                    markAsRead();
                }
            } else if (arg instanceof TIMMessageLocator) {
                //定位消息
                TIMMessageLocator locator = (TIMMessageLocator) arg;
                view.onMessageLocatorChanged(locator);
            }
        } else if (o instanceof ConversationEventBus) {
            // Resets the list and reloads from the start. A load already running is superseded
            // and its result is discarded.
            view.clearMessages();
            loadGeneration++;
            isLoading = false;
            loadMessages(null, 0);
        }
    }

    public void loadMessages(@Nullable TIMMessage lastMessage, final int lastPosition) {
        // A call made while a page is still loading is dropped, not queued.
        if (isLoading) return;
        isLoading = true;
        // Example: a load starts with generation 0, then a reset raises loadGeneration to 1 and
        // starts a new load. The old callback sees 0 != 1 and returns without clearing isLoading,
        // which now belongs to the new load.
        final int generation = loadGeneration;

        TIMConversationExt ext = new TIMConversationExt(conversation);
        // Asks for pageSize messages starting from lastMessage; lastPosition is passed back to the
        // view unchanged.
        ext.getMessage(pageSize, lastMessage, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onSuccess(List<TIMMessage> timMessages) {
                onMessagesFetched(timMessages);
            }

            @Override
            public void onError(int i, String s) {
                if (generation != loadGeneration) return;
                isLoading = false;
                Log.e(TAG, "get message error" + s);
            }

            public void onMessagesFetched(List<TIMMessage> messages) {
                if (generation != loadGeneration) return;
                isLoading = false;
                view.onMessagesLoaded(messages, lastPosition);
            }
        });

    }

    /**
     * Both outcomes are only logged; update calls this after every event it forwards to
     * onNewMessage.
     */
    public void markAsRead() {
        TIMConversationExt ext = new TIMConversationExt(conversation);
        ext.setReadMessage(null, new TIMCallBack() {
            @Override
            public void onError(int code, String desc){
                Log.e(ChatPresenter.class.getSimpleName(), "setReadMessage failed, code: " + code + "|desc: " + desc);
            }

            @Override
            public void onSuccess() {
                Log.e(ChatPresenter.class.getSimpleName(), "setReadMessage succ");
            }
        });
    }

    /**
     * The old draft is cleared first, so a null or empty message leaves the conversation with no
     * draft; otherwise every element is copied into a new draft.
     */
    public void saveDraft(final TIMMessage msg) {
        TIMConversationExt ext = new TIMConversationExt(conversation);
        ext.setDraft(null);

        if (msg != null && msg.getElementCount() > 0) {
            TIMMessageDraft draft = new TIMMessageDraft();
            for (int i = 0; i < msg.getElementCount(); i++) {
                draft.addElem(msg.getElement(i));
            }
            ext.setDraft(draft);
        }
    }

    @Override
    public void onCancel() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onConfirm() {
        if (dialog != null) {
            // Confirm does something only when the label is 加好友; with any other label the dialog
            // stays open.
            if ("加好友".equals(dialog.getButtonText())) {
                // Status 2 is the value that checkAndSend treats as a request in progress.
                sendFriendRequest(2);
            }
        }
    }

    /**
     * 发送好友请求
     */
    private void sendFriendRequest(final int status) {
        FriendUserApi.updateRelation(AppContext.getApplicationLike().getUserToken(), peerId + "", status, new BaseCallback<BaseRetrofitModel<Object>>() {

            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                String result = JsonUtils.toExposedJson(response.body().data);
                // The toast and dismissal happen only when the reply data serializes to a non-null
                // string; errors are ignored and leave the dialog open.
                if (result != null) {
                    ToastUtil.showCancelStarToast(context, "好友请求已发送");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {

            }
        });
    }
}
