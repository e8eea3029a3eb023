package com.quaronix.base.android.ui.dialog;

import android.content.Context;

import com.quaronix.base.android.R;

/**
 * A tip with one button that closes it.
 */
public class TipDialog extends CommonDialog {

    public TipDialog(Context context) {
        super(context);
        setPositiveButton(context.getString(R.string.base_dialog_ok), null);
    }
}
