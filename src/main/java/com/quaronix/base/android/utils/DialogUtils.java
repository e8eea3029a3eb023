/*
 * Builds dialogs for the app. Two helpers make full-width dialogs pinned to the bottom of the
 * screen with a slide animation, one from a layout resource and one from an existing view. A third
 * shows a one-button message dialog that can also close its activity.
 */
package com.quaronix.base.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quaronix.base.android.R;

public class DialogUtils {

    /**
     * This helper uses the fullscreen dialog style, while createViewDialog uses the bottom dialog
     * style. Both size the window to match the parent's width and wrap the content's height.
     */
    public static Dialog createLayoutDialog(Context context, int layout) {
        final Dialog bottomDialog = new Dialog(context, R.style.dialog_fullscreen);
        Window dialogWindow = bottomDialog.getWindow();
        dialogWindow.setContentView(layout);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.bottom_dialog_anim);
        return bottomDialog;
    }

    public static Dialog createViewDialog(Context context, View layout) {
        final Dialog bottomDialog = new Dialog(context, R.style.bottom_dialog);
        Window dialogWindow = bottomDialog.getWindow();
        dialogWindow.setContentView(layout);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.bottom_dialog_anim);
        return bottomDialog;
    }

    public static void showSingleDialog(final Context context, String info, final boolean isFinish){
        final Dialog dialog = new Dialog(context, R.style.dialog_common);
        dialog.setContentView(R.layout.new_single_dialog_layout);
        dialog.show();
        // Tapping outside does not dismiss the dialog, so only the confirm button closes it.
        dialog.setCanceledOnTouchOutside(false);
        TextView infoText=(TextView)dialog.findViewById(R.id.info);
        infoText.setText(info);
        Button button= (Button) dialog.findViewById(R.id.confirm_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // When isFinish is true, context must be an Activity, or this cast throws a
                // ClassCastException on the click.
                if(isFinish) {
                    ((Activity) context).finish();
                }
            }
        });
    }

}
