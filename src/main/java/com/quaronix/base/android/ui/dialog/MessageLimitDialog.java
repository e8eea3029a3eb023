package com.quaronix.base.android.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quaronix.base.android.R;

/**
 * Tells the user that the free messages to a stranger are used up. The button text says what
 * confirming does (add the friend, or that a request is pending); the listener decides.
 */
public class MessageLimitDialog extends Dialog {

    public interface OnDialogClickListener {
        void onCancel();

        void onConfirm();
    }

    private TextView confirmView;

    public MessageLimitDialog(Context context, final OnDialogClickListener listener) {
        super(context, R.style.base_dialog_common);
        setContentView(R.layout.base_dialog_message_limit);
        confirmView = (TextView) findViewById(R.id.base_btn_limit_confirm);
        findViewById(R.id.base_btn_limit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
            }
        });
    }

    public void setButtonText(String text) {
        confirmView.setText(text);
    }

    public String getButtonText() {
        return confirmView.getText().toString();
    }
}
