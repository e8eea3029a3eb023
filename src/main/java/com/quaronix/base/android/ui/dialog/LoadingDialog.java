/*
 * Shows a loading layout whose message line is hidden when the message is null or empty.
 * setMessage stores the text and updates the view at once, and onCreate applies the stored text
 * again when the dialog is first created.
 */
package com.quaronix.base.android.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quaronix.base.android.R;

/**
 * A spinner with a message under it, shown while a page waits for the server.
 */
public class LoadingDialog extends Dialog {

    private TextView messageView;
    private String message;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.base_dialog_loading);
        messageView = (TextView) findViewById(R.id.base_tv_loading_message);
        // A touch outside does not close it, while the back key still cancels under the Dialog
        // default.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMessage(message);
    }

    public void setMessage(String message) {
        this.message = message;
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public String getMessage() {
        return message;
    }
}
