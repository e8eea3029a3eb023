package com.quaronix.base.android.ui.dialog;

import android.content.Context;

/**
 * A question with cancel and confirm buttons: the CommonDialog layout.
 */
public class ConfirmDialog extends CommonDialog {

    public ConfirmDialog(Context context) {
        super(context);
    }
}
