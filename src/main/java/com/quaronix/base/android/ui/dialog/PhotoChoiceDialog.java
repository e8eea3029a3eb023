/*
 * A bottom-sheet style dialog offering take photo, choose photo and cancel. The caller supplies
 * the content view, which must contain the three text views that initViews looks up. onCreate sets
 * that view, wires the clicks, then stretches the window to full width along the bottom edge.
 */
package com.quaronix.base.android.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quaronix.base.android.R;

public class PhotoChoiceDialog extends  Dialog {

    private Context context;
    private View contentView;
    private PhotoChoiceListener listener;

    private TextView takePhotoView;
    private TextView choosePhotoView;
    private TextView cancelView;

    public PhotoChoiceDialog(@NonNull Context context, View contentView, PhotoChoiceListener listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.contentView = contentView;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before initViews runs, because findViewById searches the
        // dialog's content view.
        setContentView(contentView);

        initViews();

        // MATCH_PARENT width and WRAP_CONTENT height make the sheet span the screen width and fit
        // its rows.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    private void initViews() {
        takePhotoView = (TextView) findViewById(R.id.base_tv_take_photo);
        choosePhotoView = (TextView) findViewById(R.id.base_tv_choose_photo);
        cancelView = (TextView) findViewById(R.id.base_tv_cancle);

        // The two photo choices call the listener without dismissing, so the listener decides when
        // to close the dialog. The listener must not be null. Only cancel dismisses here.
        takePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTakePhoto();
            }
        });
        choosePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChoosePhoto();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public  interface PhotoChoiceListener {
        void onTakePhoto();
        void onChoosePhoto();
    }
}
