/*
 * Shows toasts in two ways. Star toasts use a custom view and are built and shown at once on the
 * caller's thread. Text toasts are posted to the main thread and throttled so that at most one
 * appears every two seconds.
 */
package com.quaronix.commonlib.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.R;

public class ToastUtil {
    
    /**
     * Created once on the main looper, so text toasts may be requested from any thread.
     */
    private static Handler mainHandler;
    
    /**
     * Time of the last text toast actually shown; it is read and written only inside the posted
     * runnable, on the main thread, and star toasts never update it.
     */
    private static long lastToastTime = 0;
    
    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void showStarToast(Context context, String title, String content) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastView = inflater.inflate(R.layout.add_star_toast_layout, null);
        // setAlpha takes 0 to 255, so 180 leaves the background partly see-through.
        toastView.getBackground().setAlpha(180);
        TextView tvTitle = toastView.findViewById(R.id.tv_toast_title);
        tvTitle.setText(title);
        TextView tvContent = toastView.findViewById(R.id.tv_toast_content);
        tvContent.setText(content);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
    }

    public static void showCancelStarToast(Context context, String content) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastView = inflater.inflate(R.layout.cancle_star_toast_layout, null);
        toastView.getBackground().setAlpha(180);
        TextView tvContent = toastView.findViewById(R.id.tv_toast_content);
        tvContent.setText(content);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
    }

    /** Same toast as showStarToast: a title over its content. */
    public static void showTitledToast(Context context, String title, String content) {
        showStarToast(context, title, content);
    }

    public static void showToastRes(int stringRes) {
        showToast(stringRes);
    }

    public static void show(String text) {
        showToast(text);
    }

    public static void showMessage(String text) {
        showToast(text);
    }

    public static void showToast(int stringRes) {
        // The string is resolved on the caller's thread from the application context before
        // posting.
        String text = AppContext.getContext().getResources().getString(stringRes);

        postToast(text, Toast.LENGTH_SHORT);
    }
    
    public static void showToast(String text) {
        postToast(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(String text, int duration) {
        postToast(text, duration);
    }

    private static void postToast(final String text, final int duration) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Null or empty text is dropped without touching lastToastTime.
                if (!TextUtils.isEmpty(text)) {
                    // Toasts requested at t, t+1500 ms and t+2500 ms show the first and third; the
                    // second is dropped and does not move lastToastTime, and a gap of exactly 2000
                    // ms is dropped too. The first toast shows because lastToastTime starts at 0.
                    long currentTime = System.currentTimeMillis();
                    // 距上次显示不足2秒时忽略
                    if (Math.abs(currentTime - lastToastTime) > 2000) {
                        Toast toast = Toast.makeText(AppContext.getContext(), text, duration);
                        toast.setDuration(duration);
                        toast.setText(text);
                        toast.show();
                        lastToastTime = currentTime;
                    }
                }
            }
        });
    }

}
