/*
 * Picks the ChatMessage subclass for an SDK message from the type of its first element, and
 * returns null for any other type.
 */
package com.quaronix.im.model;

import com.tencent.imsdk.TIMMessage;

public class MessageFactory {

    private MessageFactory() {
    }

    public static ChatMessage create(TIMMessage msg) {
        ChatMessage message = null;
        // Only element 0 decides the type; text and face elements both map to TextMessage.
        switch (msg.getElement(0).getType()) {
            case Text:
            case Face:
                message = new TextMessage(msg);
                break;
            case Sound:
                message = new SoundMessage(msg);
                break;
            case Image:
                message = new ImageMessage(msg);
                break;
            case Custom:
                message = new CustomMessage(msg);
            default:
                break;
        }
        return message;
    }
}
