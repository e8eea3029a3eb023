/*
 * Wraps text messages, taken from an existing TIM message or built from typed text as a single
 * text element. getString flattens an element list into display text. That text feeds bind for the
 * bubble, getSummary for lists and copying, and TimConversationItem for drafts. onSelected copies
 * the summary to the system clipboard.
 */
package com.quaronix.im.model;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.base.android.AppContext;
import com.quaronix.im.adapter.ChatAdapter.ChatViewHolder;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.util.List;

/**
 * A text message (text and face elements).
 */
public class TextMessage extends ChatMessage {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    public TextMessage(CharSequence text) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        // toString drops any spans on the typed CharSequence, so only the plain characters are
        // sent.
        elem.setText(text.toString());
        message.addElement(elem);
    }

    /** The text of the elements: text as it is, a face as its index in brackets. */
    public static SpannableStringBuilder getString(List<TIMElem> elems, Context context) {
        // Elements other than text and face are skipped, and the context argument is never read,
        // so null is accepted. For example, text "hi" followed by face index 3 gives "hi[3]".
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (TIMElem elem : elems) {
            if (elem instanceof TIMTextElem) {
                text.append(((TIMTextElem) elem).getText());
            } else if (elem instanceof TIMFaceElem) {
                text.append("[").append(String.valueOf(((TIMFaceElem) elem).getIndex())).append("]");
            }
        }
        return text;
    }

    /**
     * Copies the message's elements in order into a fresh list, the form getString takes.
     */
    private List<TIMElem> elems() {
        List<TIMElem> elems = new java.util.ArrayList<>();
        for (int i = 0; i < message.getElementCount(); i++) {
            elems.add(message.getElement(i));
        }
        return elems;
    }

    @Override
    public void bind(ChatViewHolder viewHolder, Context context) {
        clearViews(viewHolder, context);
        if (handleRevoked(viewHolder)) {
            return;
        }
        TextView textView = new TextView(context);
        textView.setText(getString(elems(), context));
        RelativeLayout bubble = bindView(viewHolder, context);
        bubble.addView(textView);
        updateStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        String revoke = getRevokeText();
        // Revoke text takes priority. Otherwise the summary is the same flattened text that bind
        // shows.
        return revoke != null ? revoke : getString(elems(), AppContext.getContext()).toString();
    }

    /** Copies the text. */
    @Override
    public void onSelected() {
        // Copies getSummary, so a revoked message copies its revoke text rather than the original
        // words.
        ClipboardManager clipboard = (ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", getSummary()));
    }
}
