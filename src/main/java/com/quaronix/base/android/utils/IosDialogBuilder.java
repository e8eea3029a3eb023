/*
 * Builds a dialog with a title, an optional custom content view and up to three buttons separated
 * by divider lines, using the layout_ios_dialog layout. The constructor inflates the layout and
 * creates the Dialog. The setters fill in and reveal views and return the builder for chaining.
 * build() attaches the content and sizes the window, so it must run before show(). show() and
 * dismiss() cast the context to Activity, so the builder needs an Activity context.
 */
package com.quaronix.base.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.base.android.R;

public class IosDialogBuilder {
    private Context context;
    private Dialog dialog;
    private View dialogView;
    private TextView titleView;
    private RelativeLayout contentLayout;
    private TextView button1View;
    private TextView button2View;
    private TextView button3View;
    private ImageView line1View;
    private ImageView line2View;
    private ImageView line3View;

    /**
     * The view, when given, fills the content area's width and wraps its height; null leaves the
     * area as the layout defines it.
     */
    public IosDialogBuilder(Context context, View view) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        dialogView = inflater.inflate(R.layout.layout_ios_dialog, null);
        titleView = (TextView) dialogView.findViewById(R.id.ios_dialog_title);
        contentLayout = (RelativeLayout) dialogView.findViewById(R.id.ios_dialog_content);
        button1View = (TextView) dialogView.findViewById(R.id.ios_dialog_btn1);
        button2View = (TextView) dialogView.findViewById(R.id.ios_dialog_btn2);
        button3View = (TextView) dialogView.findViewById(R.id.ios_dialog_btn3);
        line1View = (ImageView) dialogView.findViewById(R.id.ios_dialog_line1);
        line2View = (ImageView) dialogView.findViewById(R.id.ios_dialog_line2);
        line3View = (ImageView) dialogView.findViewById(R.id.ios_dialog_line3);
        if (view != null) {
            contentLayout.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // The dialog has no content yet; build() attaches dialogView, and the setters change views
        // inside dialogView, so their effect shows whether they run before or after build.
        dialog = new Dialog(context, R.style.ios_dialog_theme);
    }

    public IosDialogBuilder build() {
        dialog.setContentView(dialogView);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // For example, a display 1080 pixels wide gives a dialog window 810 pixels wide; the
        // height wraps the content.
        int width = (int) (display.getWidth() * 0.75); //设置宽度为屏幕的0.75
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touches outside the window do not close the dialog; back-press cancelling stays at the
        // Dialog default.
        dialog.setCanceledOnTouchOutside(false);
        return this;
    }


    public IosDialogBuilder setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * Buttons become visible only when their setter runs. Call order matters for styling: each
     * setter gives its own button the last background and resets the previous one to normal.
     * Calling setButton1, setButton2 and setButton3 in that order leaves only button 3 styled as
     * last.
     */
    public IosDialogBuilder setButton1(String text, View.OnClickListener listener) {
        button1View.setVisibility(View.VISIBLE);
        line1View.setVisibility(View.VISIBLE);
        button1View.setText(text);
        button1View.setOnClickListener(listener);
        button1View.setBackgroundResource(R.drawable.ios_dialog_btn_selector_last);
        return this;
    }

    /**
     * If this runs before setButton1, the later setButton1 gives button 1 the last background
     * again, so both buttons end up styled as last.
     */
    public IosDialogBuilder setButton2(String text, View.OnClickListener listener) {
        button2View.setVisibility(View.VISIBLE);
        line2View.setVisibility(View.VISIBLE);
        button2View.setText(text);
        button2View.setOnClickListener(listener);
        button1View.setBackgroundResource(R.drawable.ios_dialog_btn_selector_normal);
        button2View.setBackgroundResource(R.drawable.ios_dialog_btn_selector_last);
        return this;
    }

    public IosDialogBuilder setButton3(String text, View.OnClickListener listener) {
        button3View.setVisibility(View.VISIBLE);
        line3View.setVisibility(View.VISIBLE);
        button3View.setText(text);
        button3View.setOnClickListener(listener);
        button2View.setBackgroundResource(R.drawable.ios_dialog_btn_selector_normal);
        button3View.setBackgroundResource(R.drawable.ios_dialog_btn_selector_last);
        return this;
    }

    /**
     * Skips showing while the Activity is finishing; a non-Activity context throws
     * ClassCastException here.
     */
    public void show() {
        if (!((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (!((Activity) context).isFinishing()) {
            dialog.dismiss();
        }
    }
}
