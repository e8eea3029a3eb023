package com.quaronix.base.android.etherui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quaronix.base.android.R;

/**
 * A button of a DialogBuilder dialog. Style 0 is the positive button, 1 a plain one and 2 the
 * negative one; a layout id other than 0 gives the button its own layout (a TextView). A click
 * calls the listener and closes the dialog.
 */
public class DialogButton {

    public interface OnButtonClickListener {
        void onClick(BaseDialog dialog);
    }

    private final Context context;
    private final int layoutId;
    private final CharSequence title;
    private final int style;
    private final OnButtonClickListener listener;

    public DialogButton(Context context, CharSequence title, int style, OnButtonClickListener listener) {
        this(context, 0, title, style, listener);
    }

    public DialogButton(Context context, int layoutId, CharSequence title, int style, OnButtonClickListener listener) {
        this.context = context;
        this.layoutId = layoutId;
        this.title = title;
        this.style = style;
        this.listener = listener;
    }

    public View createView(final BaseDialog dialog) {
        TextView button;
        if (layoutId != 0) {
            button = (TextView) LayoutInflater.from(context).inflate(layoutId, null);
        } else {
            button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(14);
            button.setBackgroundResource(style == 0 ? R.drawable.base_dialog_btn_positive : R.drawable.base_dialog_btn_normal);
            button.setTextColor(context.getResources().getColor(style == 0 ? R.color.white : R.color.c111111));
        }
        button.setText(title);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dialog);
                }
                dialog.dismiss();
            }
        });
        return button;
    }
}
