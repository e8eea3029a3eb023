/*
 * Builds the chat input row in code: an EditText taking the spare width and a send button. Both
 * actions go to the ChatView set through setChatView, and until it is set, taps and typing do
 * nothing. Send calls chatView.sendMessage, which must read the text itself, for example through
 * getText. Every text change that leaves the field non-empty asks the ChatView to send the typing
 * signal.
 */
package com.quaronix.im.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quaronix.im.R;
import com.quaronix.im.view.ChatView;

/**
 * The chat's input row: a text field and a send button. Send hands over to the ChatView; typing
 * tells it to send the typing signal.
 */
public class ChatInput extends LinearLayout implements TextWatcher, View.OnClickListener {

    private final EditText editText;
    private ChatView chatView;

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        editText = new EditText(context);
        editText.setId(R.id.im_input);
        editText.addTextChangedListener(this);
        // Width 0 with weight 1 gives the field all the horizontal space the wrap-content button
        // leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button sendButton = new Button(context);
        sendButton.setId(R.id.im_btn_send);
        sendButton.setText(R.string.im_chat_send);
        sendButton.setOnClickListener(this);
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /** NONE takes the focus off the field. */
    public void setInputMode(InputMode mode) {
        // NONE is the only mode, and it just clears focus.
        if (mode == InputMode.NONE) {
            editText.clearFocus();
        }
    }

    @Override
    public void onClick(View v) {
        if (chatView != null) {
            chatView.sendMessage();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires on every change while the field is non-empty, including setText, so
        // sendTypingStatus is called repeatedly. Emptying the field sends nothing.
        if (chatView != null && s.length() > 0) {
            chatView.sendTypingStatus();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public enum InputMode {
        NONE
    }
}
