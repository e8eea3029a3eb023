package com.quaronix.base.android.etherui.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog a DialogBuilder fills with its title, content and buttons.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
