/*
 * A centered dialog with a title, a reminder line, a text input, and confirm and cancel tags,
 * inflated from base_userinfo_modify_dialog_layout in the constructor. onCreate sets that view,
 * wires the two tags to the listener and sizes the window. Callers read the entered text with
 * getInputText.
 */
package com.quaronix.base.android.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quaronix.base.android.R;
import com.quaronix.base.android.etherui.tagview.EtherTagView;

public class UserInfoModifyDialog extends Dialog {

    private TextView titleView;
    private TextView remindView;
    private EditText inputView;
    private EtherTagView sureView;
    private EtherTagView cancelView;

    private Context context;
    private View contentView;
    private OnUserInfoModifyListener listener;

    public UserInfoModifyDialog(@NonNull Context context, OnUserInfoModifyListener listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        // Inflated here rather than in onCreate, so the view exists from construction, but its
        // children are looked up only in initViews.
        contentView = LayoutInflater.from(context).inflate(R.layout.base_userinfo_modify_dialog_layout, null);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        initViews();

        // context must be an Activity, or this cast throws ClassCastException.
        WindowManager wm = ((Activity) context).getWindowManager();
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Width is 80% of the display width, truncated, so 1080 px gives 864. The dim behind the
        // dialog is set to 0.6.
        lp.width = (int) (display.getWidth() * 0.8);
        lp.alpha = 1.0f;
        lp.dimAmount = 0.6f;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(lp);
    }

    public String getInputText() {
        // Valid only after onCreate has run initViews; before that, inputView is null.
        return inputView.getText().toString();
    }

    private void initViews() {
        titleView = (TextView) contentView.findViewById(R.id.app_tv_dialog_title);
        remindView = (TextView) contentView.findViewById(R.id.app_tv_dialog_remind);
        inputView = (EditText) contentView.findViewById(R.id.input_txt);
        sureView = (EtherTagView) contentView.findViewById(R.id.app_tv_dialog_sure);
        // Both tags call the listener without dismissing, so the listener must close the dialog.
        // The listener must not be null.
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSure();
            }
        });
        cancelView = (EtherTagView) contentView.findViewById(R.id.app_tv_dialog_cancle);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });
    }

    public interface OnUserInfoModifyListener {
        void onSure();
        void onCancel();
    }
}
