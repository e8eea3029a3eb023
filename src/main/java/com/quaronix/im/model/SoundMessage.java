/*
 * Wraps a received voice TIM message and renders it in a chat row as its duration followed by a
 * double-quote mark. Revoked messages stop after handleRevoked. The list summary is the revoke
 * text when there is one, otherwise a fixed bracketed label.
 */
package com.quaronix.im.model;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.im.adapter.ChatAdapter.ChatViewHolder;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;

/**
 * A voice message, shown with its length.
 */
public class SoundMessage extends ChatMessage {

    public SoundMessage(TIMMessage message) {
        this.message = message;
    }

    @Override
    public void bind(ChatViewHolder viewHolder, Context context) {
        clearViews(viewHolder, context);
        if (handleRevoked(viewHolder)) {
            return;
        }
        TextView textView = new TextView(context);
        // Element 0 must be a sound element or the cast throws. A duration of 12 is shown as 12".
        textView.setText(((TIMSoundElem) message.getElement(0)).getDuration() + "\"");
        RelativeLayout bubble = bindView(viewHolder, context);
        bubble.addView(textView);
        updateStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        String revoke = getRevokeText();
        return revoke != null ? revoke : "[语音]";
    }

    @Override
    public void onSelected() {
    }
}
