/*
 * The callback contract between the chat screen and its presenter and input row. The presenter
 * uses it to deliver new messages, history pages, drafts and send results. ChatInput calls
 * sendMessage when the send button is tapped and sendTypingStatus while its text is non-empty.
 */
package com.quaronix.im.view;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.List;

/**
 * The chat screen as ChatPresenter and ChatInput see it.
 */
public interface ChatView {

    void onNewMessage(TIMMessage message);

    void onMessagesLoaded(List<TIMMessage> messages, int index);

    void onMessageLocatorChanged(TIMMessageLocator locator);

    void clearMessages();

    void onMessageSent(TIMMessage message);

    void onSendMessageError(int code, String msg, TIMMessage message);

    void requestStoragePermission();

    void requestCameraPermission();

    /**
     * Called without arguments, so the implementation must read the text from the input itself.
     */
    void sendMessage();

    void pickFile();

    void onEmojiClick();

    void onVideoClick();

    void onInputChanged(String text);

    void onInputFocus();

    /**
     * Called on each text change that leaves the field non-empty, so it may arrive many times per
     * message.
     */
    void sendTypingStatus();

    void onDraftLoaded(TIMMessageDraft draft);

    void onExtraClick();

    void showToast(String content);

    void scrollToLatest();

    void setFriendRequestVisible(int code, boolean isHide);
}
