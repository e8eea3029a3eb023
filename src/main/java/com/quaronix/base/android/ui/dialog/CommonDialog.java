/*
 * Shows a message and up to two buttons in a styled dialog. Both buttons go through bindButton,
 * which sets the text, makes the button visible and attaches a click handler. The handler passes
 * the button's DialogInterface constant to the listener before dismissing.
 */
package com.quaronix.base.android.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.quaronix.base.android.R;

/**
 * A message with a negative and a positive button. A button shows only once it is set; a click
 * calls its listener (if any) and closes the dialog.
 */
public class CommonDialog extends Dialog {

    private TextView messageView;
    private TextView negativeView;
    private TextView positiveView;

    public CommonDialog(Context context) {
        // The view lookups below depend on these three ids being present in this layout; every
        // setter uses them without a null check.
        super(context, R.style.base_dialog_common);
        setContentView(R.layout.base_dialog_common);
        messageView = (TextView) findViewById(R.id.base_tv_dialog_message);
        negativeView = (TextView) findViewById(R.id.base_btn_dialog_negative);
        positiveView = (TextView) findViewById(R.id.base_btn_dialog_positive);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        bindButton(negativeView, text, listener, DialogInterface.BUTTON_NEGATIVE);
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        bindButton(positiveView, text, listener, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * A null listener is allowed and the click still dismisses. Calling again for the same button
     * replaces its text and its click handler.
     */
    private void bindButton(TextView button, String text, final DialogInterface.OnClickListener listener, final int which) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener runs before dismiss, so it still sees the dialog showing.
                    listener.onClick(CommonDialog.this, which);
                }
                dismiss();
            }
        });
    }
}
