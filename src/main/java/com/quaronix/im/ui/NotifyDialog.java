/*
 * A DialogFragment that builds an AlertDialog showing message, with a confirm button running
 * positiveListener. The cancel button runs negativeListener, or dismisses the fragment if none was
 * given. The fields are package-private and must be set before the dialog is created.
 */
package com.quaronix.im.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.quaronix.im.R;

public class NotifyDialog extends DialogFragment {
    String message;
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;
    String tag = "notifyDialog";
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message)
                .setPositiveButton(R.string.confirm, positiveListener)
                .setNegativeButton(R.string.cancel, negativeListener == null? new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                        dismiss();
                    }
                } : negativeListener);
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
