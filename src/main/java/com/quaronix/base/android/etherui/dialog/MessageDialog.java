/*
 * Builds a dialog whose content is a single left-aligned message below the title. getInstance
 * returns a new builder on each call, so no settings are shared between dialogs.
 */
package com.quaronix.base.android.etherui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronix.base.android.R;

/**
 * 消息提示框
 */
public class MessageDialog extends DialogBuilder<MessageDialog> {
    protected String message;

    private MessageDialog(Context context) {
        super(context);
    }

    public static MessageDialog getInstance(Context context) {
        return new MessageDialog(context);
    }

    public MessageDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    @Override
    protected void addContent(BaseDialog dialog, LinearLayout rootLayout, Context context) {
        // With no message nothing is added, so the buttons follow the title directly.
        if (message == null || message.length() == 0) {
            return;
        }
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setGravity(Gravity.LEFT);
        messageView.setTextColor(context.getResources().getColor(R.color.c5A5A5A));
        messageView.setTextSize(12);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // No top margin is set; when a title is shown it already carries a 30px bottom margin.
        params.leftMargin = 30;
        params.rightMargin = 30;
        params.bottomMargin = 30;
        messageView.setLayoutParams(params);
        rootLayout.addView(messageView);
    }
}
