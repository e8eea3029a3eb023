/*
 * Static Android helpers with no instance state; the only shared fields are two precompiled
 * patterns. The helpers cover styled dialogs (a custom-layout Dialog and MaterialDialog builders
 * that repeat one white, black and dark gray color setup), user profile fields stored through
 * PreferenceUtils, and activity launching that depends on whether a task of this package is
 * running. They also cover device identifiers and UTM or analytics parameters read from
 * TelephonyManager, plus screen, bitmap, toast and touch-area utilities. Several build on each
 * other: getPackageInfo feeds the version getters, which feed the feedback and analytics text.
 * isAppForeground rests on getTopTask, the contact dialog reuses copyToClipboard, and the
 * placeholder avatar combines dpToPx with createTextDrawable.
 */
package com.quaronix.base.android.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaronix.base.android.R;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.application.BaseApplicationLike;
import com.quaronix.base.android.model.DotInfo;
import com.quaronix.base.android.model.MeetingInfo;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.commonlib.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {

    /**
     * Matches exactly 11 digits whose first three are 13x, 14x, 15x, 17x or 18x. For example,
     * "13912345678" matches, while "16912345678" and the 10-digit "1391234567" do not.
     */
    public static Pattern phonePattern = Pattern.compile("^((13[0-9])|(15[0-9])|(18[0-9])|(14[0-9])|(17[0-9]))\\d{8}$");
    public static Pattern emailPattern = Pattern.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");

    /**
     * Shows a one-button dialog from single_dialog_layout. The views are looked up on the dialog
     * after setContentView, so these ids must exist in that layout or the setText calls fail.
     * Touching outside does not close it; its only button dismisses it.
     */
    public static void showAlertDialog(Context context, String title, String content) {
        final Dialog dialog = new Dialog(context, R.style.dialog_common);
        dialog.setContentView(R.layout.single_dialog_layout);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        TextView mTitle = (TextView) dialog.findViewById(R.id.title);
        TextView mContent = (TextView) dialog.findViewById(R.id.content);
        Button cancelButton = (Button) dialog.findViewById(R.id.confirm_button);
        mTitle.setText(title);
        mContent.setText(content);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Called by showConfirmDialog after the confirm button has already dismissed the dialog.
     */
    public interface ConfirmCallback {
        void onConfirm();
    }

    /**
     * Two-button variant built from double_dialog_layout. Confirm dismisses and then runs the
     * callback if one was given, and cancel only dismisses, so with a null callback both buttons
     * behave the same.
     */
    public static void showConfirmDialog(Context context, String title, String content, final ConfirmCallback confirmCallback) {
        final Dialog dialog = new Dialog(context, R.style.dialog_common);
        dialog.setContentView(R.layout.double_dialog_layout);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        TextView mTitle = (TextView) dialog.findViewById(R.id.title);
        TextView mContent = (TextView) dialog.findViewById(R.id.content);
        Button confirmButton = (Button) dialog.findViewById(R.id.confirm_button);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancel_button);
        mTitle.setText(title);
        mContent.setText(content);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (confirmCallback != null)
                    confirmCallback.onConfirm();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns null only for a null context. Otherwise it returns the lookup of this package,
     * replaced by an empty PackageInfo when the lookup fails. Callers with a context therefore
     * never get null, but may see a null versionName and a versionCode of 0.
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        if (context != null) {
            String pkgName = context.getPackageName();
            PackageManager pm = context.getPackageManager();

            try {
                pi = pm.getPackageInfo(pkgName, 0);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            if (pi == null) {
                pi = new PackageInfo();
            }
        }
        return pi;
    }

    /**
     * Opens the dialer with the number prefilled rather than placing the call. NEW_TASK lets a
     * non-Activity context start it.
     */
    public static void dialPhone(String phoneNumber, Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * All eight string fields are read with getString before any write, so a missing key throws
     * JSONException and leaves the stored values untouched. Only reviewed is optional and falls
     * back to -1.
     */
    public static void saveUserInfoJson(JSONObject jsonObject, Context appContext) throws JSONException {
        String name = jsonObject.getString("name");
        String company = jsonObject.getString("company");
        String position = jsonObject.getString("position");
        String email = jsonObject.getString("email");
        String phone = jsonObject.getString("phone");
        String weixin = jsonObject.getString("weixin");
        String submitTime = jsonObject.getString("submitTime");
        String reviewTime = jsonObject.getString("reviewTime");
        int reviewed = jsonObject.optInt("reviewed", -1);

        PreferenceUtils.putString("name", name, appContext);
        PreferenceUtils.putString("company", company, appContext);
        PreferenceUtils.putString("position", position, appContext);
        PreferenceUtils.putString("email", email, appContext);
        PreferenceUtils.putString("phone", phone, appContext);
        PreferenceUtils.putString("weixin", weixin, appContext);
        PreferenceUtils.putString("submitTime", submitTime, appContext);
        PreferenceUtils.putString("reviewTime", reviewTime, appContext);
        PreferenceUtils.putInt("reviewed", reviewed, appContext);
    }

    /**
     * Resets the keys written by saveUserInfoJson to empty strings and reviewed to its -1 default.
     * It also blanks access_token, which saveUserInfoJson never sets.
     */
    public static void clearUserInfo(Context appContext) {
        PreferenceUtils.putString("name", "", appContext);
        PreferenceUtils.putString("company", "", appContext);
        PreferenceUtils.putString("position", "", appContext);
        PreferenceUtils.putString("email", "", appContext);
        PreferenceUtils.putString("phone", "", appContext);
        PreferenceUtils.putString("reviewTime", "", appContext);
        PreferenceUtils.putString("submitTime", "", appContext);
        PreferenceUtils.putString("weixin", "", appContext);
        PreferenceUtils.putInt("reviewed", -1, appContext);
        PreferenceUtils.putString("access_token", "", appContext);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftInput(Context context, View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Focus is requested first so the forced soft keyboard attaches to this view.
     */
    public static void showSoftInput(View view) {
        view.requestFocus();
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).
                showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static boolean isMobileNumber(String mobiles) {
        return phonePattern.matcher(mobiles).matches();
    }

    public static boolean isEmail(String email) {
        return emailPattern.matcher(email).matches();
    }

    /**
     * Same as showOkCancelDialog with no callback attached, so pressing either button runs no
     * extra code.
     */
    public static void showMessageDialog(Context context, String title, String desc) {
        showOkCancelDialog(context, title, desc, null);
    }

    /**
     * Builds and shows an OK/Cancel MaterialDialog with the shared background, title, content and
     * button colors; the callback is attached only when non-null. createOkCancelDialog repeats
     * this setup but returns the dialog unshown.
     */
    public static void showOkCancelDialog(Context context, String title, String desc, MaterialDialog.ButtonCallback buttonCallback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.backgroundColor(context.getResources().getColor(R.color.white)) //标题背景色
                .titleColor(context.getResources().getColor(R.color.black)) //标题字体颜色
                .contentColor(context.getResources().getColor(R.color.main_deep_dark_gray)); //内容
        builder.positiveColor(context.getResources().getColor(R.color.material_pos_btn));
        builder.negativeColor(context.getResources().getColor(R.color.material_pos_btn));
        builder.title(title).content(desc);
        builder.positiveText(android.R.string.ok).negativeText(android.R.string.cancel);
        builder.theme(com.afollestad.materialdialogs.Theme.LIGHT);
        if (buttonCallback != null) {
            builder.callback(buttonCallback);
        }
        builder.show();
    }

    /**
     * Returns the built dialog without showing it, so the caller decides when to call show.
     */
    public static MaterialDialog createOkCancelDialog(Context context, String title, String desc, MaterialDialog.ButtonCallback buttonCallback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.backgroundColor(context.getResources().getColor(R.color.white)) //标题背景色
                .titleColor(context.getResources().getColor(R.color.black)) //标题字体颜色
                .contentColor(context.getResources().getColor(R.color.main_deep_dark_gray)); //内容
        builder.positiveColor(context.getResources().getColor(R.color.material_pos_btn));
        builder.negativeColor(context.getResources().getColor(R.color.material_pos_btn));
        builder.title(title).content(desc);
        builder.positiveText(android.R.string.ok).negativeText(android.R.string.cancel);
        builder.theme(com.afollestad.materialdialogs.Theme.LIGHT);
        if (buttonCallback != null) {
            builder.callback(buttonCallback);
        }
        return builder.build();
    }

    /**
     * Shows a dialog with only the OK button. The negative color is set, but no negative text, so
     * no cancel button is added.
     */
    public static void showOkDialog(Context context, String title, String desc, MaterialDialog.ButtonCallback buttonCallback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.backgroundColor(context.getResources().getColor(R.color.white)) //标题背景色
                .titleColor(context.getResources().getColor(R.color.black)) //标题字体颜色
                .contentColor(context.getResources().getColor(R.color.main_deep_dark_gray)); //内容
        builder.positiveColor(context.getResources().getColor(R.color.material_pos_btn));
        builder.negativeColor(context.getResources().getColor(R.color.material_pos_btn));
        builder.title(title).content(desc);
        builder.positiveText(android.R.string.ok);
        builder.theme(com.afollestad.materialdialogs.Theme.LIGHT);
        if (buttonCallback != null) {
            builder.callback(buttonCallback);
        }
        builder.show();
    }

    /**
     * Unshown counterpart of showOkDialog, with the same single OK button.
     */
    public static MaterialDialog createOkDialog(Context context, String title, String desc, MaterialDialog.ButtonCallback buttonCallback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.backgroundColor(context.getResources().getColor(R.color.white)) //标题背景色
                .titleColor(context.getResources().getColor(R.color.black)) //标题字体颜色
                .contentColor(context.getResources().getColor(R.color.main_deep_dark_gray)); //内容
        builder.positiveColor(context.getResources().getColor(R.color.material_pos_btn));
        builder.negativeColor(context.getResources().getColor(R.color.material_pos_btn));
        builder.title(title).content(desc);
        builder.positiveText(android.R.string.ok);
        builder.theme(com.afollestad.materialdialogs.Theme.LIGHT);
        if (buttonCallback != null) {
            builder.callback(buttonCallback);
        }
        return builder.build();
    }

    /**
     * Places the caller's view as the dialog body with a single OK button. The true flag passed to
     * customView asks the library to wrap the view in a scroll container.
     */
    public static MaterialDialog createViewDialog(Context context, String title, View view, MaterialDialog.ButtonCallback buttonCallback) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.backgroundColor(context.getResources().getColor(R.color.white)) //标题背景色
                .titleColor(context.getResources().getColor(R.color.black)) //标题字体颜色
                .contentColor(context.getResources().getColor(R.color.main_deep_dark_gray)); //内容
        builder.positiveColor(context.getResources().getColor(R.color.material_pos_btn));
        builder.negativeColor(context.getResources().getColor(R.color.material_pos_btn));
        builder.title(title);
        builder.positiveText(android.R.string.ok);
        builder.customView(view, true);
        builder.theme(com.afollestad.materialdialogs.Theme.LIGHT);
        if (buttonCallback != null) {
            builder.callback(buttonCallback);
        }
        return builder.build();
    }

    /**
     * List dialog: tapping an item is reported through itemClickListener when one is given. No
     * button text is set.
     */
    public static MaterialDialog createListDialog(Context context, String title, String[] items, MaterialDialog.ListCallback itemClickListener) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.backgroundColor(context.getResources().getColor(R.color.white)) //标题背景色
                .titleColor(context.getResources().getColor(R.color.black)) //标题字体颜色
                .contentColor(context.getResources().getColor(R.color.main_deep_dark_gray)); //内容
        builder.positiveColor(context.getResources().getColor(R.color.material_pos_btn));
        builder.negativeColor(context.getResources().getColor(R.color.material_pos_btn));
        builder.title(title).items(items);
        builder.theme(com.afollestad.materialdialogs.Theme.LIGHT);
        if (itemClickListener != null) {
            builder.itemsCallback(itemClickListener);
        }
        return builder.build();
    }


    /**
     * Returns only the shared color and light-theme setup, without title, content or buttons, for
     * callers that configure the rest themselves.
     */
    public static MaterialDialog.Builder createBaseDialogBuilder(Context context) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.backgroundColor(context.getResources().getColor(R.color.white)) //标题背景色
                .titleColor(context.getResources().getColor(R.color.black)) //标题字体颜色
                .contentColor(context.getResources().getColor(R.color.main_deep_dark_gray)); //内容
        builder.positiveColor(context.getResources().getColor(R.color.material_pos_btn));
        builder.negativeColor(context.getResources().getColor(R.color.material_pos_btn));
        builder.theme(com.afollestad.materialdialogs.Theme.LIGHT);
        return builder;
    }

    /**
     * 获取版本名
     */
    public static String getAppVersionName() {
        // getPackageInfo returns null only when the application context is null. The lookup runs
        // twice, once for the check and once for the value.
        return getPackageInfo(AppContext.getApplication()) != null ? CommonUtils.getPackageInfo(AppContext.getApplication()).versionName : null;
    }

    /**
     * 获取版本号
     */
    public static int getAppVersionCode() {
        // Falls back to 0 under the same condition; an empty PackageInfo from a failed lookup also
        // yields 0.
        return getPackageInfo(AppContext.getApplication()) != null ? CommonUtils.getPackageInfo(AppContext.getApplication()).versionCode : 0;
    }

    /**
     * Puts four blank lines and a separator first, so the user types above the device block. Then
     * come the app version, device model, SDK level and release, and finally the given content.
     */
    public static String buildFeedbackContent(Context context, String content) {
        String versionName = CommonUtils.getAppVersionName();
        String info = "";
        info += "\n\n\n\n---\n";
        info += ("示例应用 Android " + versionName + "\n");
        info += "Product Model: " + Build.MODEL + "\n";
        info += "Sdk:" + Build.VERSION.SDK_INT + "\n";
        info += "Release:" + Build.VERSION.RELEASE + "\n";
        info += content;
        return info;
    }

    /**
     * subject is a string resource id resolved through the context, and placeholder becomes the
     * trailing content of the body. The message/rfc822 type limits the candidates to mail apps. If
     * no app can take the intent, the exception is caught and a toast is shown instead.
     */
    public static void sendFeedbackEmail(int subject, String placeholder, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        String info = CommonUtils.buildFeedbackContent(context, placeholder);
        intent.putExtra(Intent.EXTRA_TEXT, info);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@feedback.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(subject));
        intent.putExtra(Intent.EXTRA_TEXT, info);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToastRes(R.string.send_email_error);
        }
    }


    /**
     * 根据应用进程存在与否，跳转到相应的Activity
     *
     * @param context
     * @param fromForeground：应用处于后台时要跳转的Activity
     * @param fromBackground：应用不存在时要跳转的Activity
     * @param params：要传递给Activity的参数
     */
    public static void startTargetActivity(Context context, String fromForeground,
                                           String fromBackground, Bundle params) {
        //判断应用是否在后台运行，yes：与要跳转的Activity建立栈结构，点击返回键时直接回到桌面，而不回到登录页，
        // no：重新打开应用，跳转过后的Activity也与之建立栈结构，点击返回键时直接回到桌面
        if (isAppForeground(context)) {
            // Both branches add NEW_TASK, which a non-Activity context such as the application
            // needs in order to start an activity.
            RouteHelper.navigateWithFlags(params, fromForeground,
                    Intent.FLAG_ACTIVITY_CLEAR_TOP | // 如果该Activity在栈中存在，则其之上的Activity均关闭
                            Intent.FLAG_ACTIVITY_NEW_TASK, context);
        } else {
            // Background branch: the target is kept out of the recent-tasks list, and no CLEAR_TOP
            // is applied.
            RouteHelper.navigateWithFlags(params, fromBackground,
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                            Intent.FLAG_ACTIVITY_NEW_TASK, context);
        }
    }

    /**
     * @param context
     * @param classOfActivity1：应用处于后台时要跳转的Activity
     * @param classOfActivity2：应用不存在时要跳转的Activity
     * @param params：要传递给Activity的参数
     */
    public static void startActivityByState(Context context, Class<? extends Activity> classOfActivity1,
                                            Class<? extends Activity> classOfActivity2, Bundle params) {
        Intent intent;
        //判断应用是否在后台运行，yes：与要跳转的Activity建立栈结构，点击返回键时直接回到桌面，而不回到登录页，
        // no：重新打开应用，跳转过后的Activity也与之建立栈结构，点击返回键时直接回到桌面
        if (isAppForeground(context)) {
            // Unlike startTargetActivity, this variant names the Activity classes directly instead
            // of routing by string.
            intent = new Intent(context, classOfActivity1);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | // 如果该Activity在栈中存在，则其之上的Activity均关闭
                    Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent = new Intent(context, classOfActivity2);
            // The background branch makes the intent look like a launcher start (MAIN action,
            // LAUNCHER category) while keeping it out of recents.
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Extras are copied only when params is non-null, so a null bundle is allowed.
        if (params != null) {
            intent.putExtras(params);
        }
        context.startActivity(intent);
    }

    /**
     * Map升序排序
     */
    public static Map<String, Object> sortMapByKey(Map<String, Object> map) {
        // Null or empty input returns null rather than an empty map, so callers must check for
        // null.
        if (map == null || map.isEmpty()) {
            return null;
        }

        // The order is whatever StringComparator defines. Keys that the comparator treats as equal
        // collapse into one entry holding only one of their values.
        Map<String, Object> result = new TreeMap<String, Object>(new StringComparator());
        result.putAll(map);
        return result;
    }

    /**
     * 判断应用是否在前台运行
     *
     * @param context
     * @return true：在前台，false：在后台
     */
    public static boolean isAppForeground(Context context) {
        // True when any of the first 100 running tasks has a top activity from this package, not
        // only when that task is the one on screen.
        ActivityManager.RunningTaskInfo topTask = getTopTask(context);
        return topTask != null;
    }

    /**
     * 返回顶部 Activity 属于本应用的任务信息,找不到时返回空
     */
    public static ActivityManager.RunningTaskInfo getTopTask(Context context) {
        // Tasks come most recent first, so the first match is the most recent task of this
        // package.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = (
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningTasks(100);
        if (runningTaskInfos != null) {
            for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfos) {
                // Only the package of each task's top activity is compared. A task started by this
                // app but now topped by another app's activity does not count.
                if (context.getPackageName().equals(taskInfo.topActivity.getPackageName())) {
                    return taskInfo;
                }
            }
        }
        return null;
    }


    /**
     * 将 dp 数值转换为当前屏幕密度下的像素数值
     *
     * @param context  上下文
     * @param dipValue 被转换的 dp 值
     */
    public static int dpToPx(Context context, int dipValue) {
        // Rounds to the nearest pixel by adding 0.5 before truncating. For example, 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5 px, where plain truncation would give 4.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }


    /**
     * 获取到三周后的周日剩下的天数
     */
    public static int getWeekRemainingDays() {
        // The result is 29 minus the day number, with Sunday moved from 1 to 8. That is the count
        // of days from today to the Sunday three weeks after this week's Sunday: Monday (2) gives
        // 27, Saturday (7) gives 22, Sunday gives 21.
        int weeks = 21;
        Calendar c = Calendar.getInstance();
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                dayOfWeek = 8;
                break;
        }
        return weeks - dayOfWeek + 8;
    }

    /**
     * Tries the telephony device id, then the Wi-Fi MAC address, then Build.SERIAL, taking the
     * first non-empty one. A null context skips straight to the serial, and an all-null chain ends
     * as an empty string, so the result is never null.
     */
    public static String getDeviceId(Context context) {
        String deviceId = "";
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
            if (TextUtils.isEmpty(deviceId)) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    deviceId = wifiInfo.getMacAddress();
                }
            }
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Build.SERIAL;
        }
        if (deviceId == null) {
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * 应用 front\back\close 状态枚举
     */
    public enum ApplicationState {
        /**
         * getApplicationState in this class only ever returns the first two values; STATE_CLOSE is
         * not produced here.
         */
        STATE_BACKGROUND, STATE_FOREGROUND, STATE_CLOSE
    }

    /**
     * 判断当前应用所处状态
     */
    public static ApplicationState getApplicationState(BaseApplicationLike application) {
        ApplicationState state;
        // A null application, or an app count of zero or below, means background; any positive
        // count means foreground.
        if (application == null || application.getAppCount() <= 0) {
            // 没有任何页面被启动的情况下就认为应用程序在后台
            state = ApplicationState.STATE_BACKGROUND;
        } else {
            // 有页面被启动的情况下就认为应用程序在前台
            state = ApplicationState.STATE_FOREGROUND;
        }
        return state;
    }

    /**
     * 是否有目标权限
     *
     * @param context use to check permission <br>
     * @param target  target permission <br>
     * @return true : is permitted <br>
     */
    public static boolean hasPermission(Context context, String target) {
        // Checks the permission against this process's own pid and uid, so it reports what the
        // running app holds.
        return context.checkPermission(target, android.os.Process.myPid(), android.os.Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns null when any argument is null or empty, or when the text does not parse.
     */
    public static Date parseDateWithZone(String format, String dateString,
                                         String tzName) {
        Date date = null;
        if (format != null && !"".equals(format) && dateString != null
                && !"".equals(dateString) && tzName != null && !"".equals(tzName)) {
            // The formatter uses the device's default time zone. The parsed instant is therefore
            // the wall-clock text read in that zone, then shifted by getTimeZoneOffset.
            SimpleDateFormat formater = new SimpleDateFormat(format);
            try {
                int timeZoneOffset = getTimeZoneOffset(tzName);
                // With tzName "UTC" the offset is 8 h minus 0 h, so 8 hours in milliseconds are
                // subtracted from the parsed time.
                long time = formater.parse(dateString).getTime() - timeZoneOffset;
                date = new Date(time);
            } catch (ParseException e) {
                date = null;
            } finally {
                formater = null;
            }
        }
        return date;
    }

    /**
     * Raw offsets ignore daylight saving, so the difference is the same all year.
     * TimeZone.getTimeZone resolves an unknown name to GMT, whose offset is 0.
     */
    private static int getTimeZoneOffset(String tzName) {
        TimeZone shanghaiZone = TimeZone.getTimeZone("Asia/Shanghai");
        TimeZone targetZone = TimeZone.getTimeZone(tzName);
        return shanghaiZone.getRawOffset() - targetZone.getRawOffset();
    }

    /**
     * Returns -1, 0 or 1. An empty or null argument counts as equal. The shorter version is padded
     * with "0" parts so both lists have the same length. This is why the loop can use
     * thisList.size() for both.
     */
    public static int compareVersion(String version1, String version2) {

        if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)) return 0;
        String[] thisParts = version1.split("\\.");
        String[] thatParts = version2.split("\\.");
        List<String> thisList = new ArrayList<>();
        List<String> thatList = new ArrayList<>();
        int length = Math.max(thisParts.length, thatParts.length);
        for (int i = 0; i < length; i++) {
            if (i < thisParts.length) {
                thisList.add(thisParts[i]);
            } else {
                thisList.add("0");
            }
            if (i < thatParts.length) {
                thatList.add(thatParts[i]);
            } else {
                thatList.add("0");
            }
        }
        try {
            // Parts are compared one by one as ints. For "1.2" and "1.2.0" both lists hold 1, 2, 0,
            // so the result is 0. A part that isn't digits, or is over int range, makes parseInt
            // throw, and the catch returns 0.
            for (int i = 0; i < thisList.size(); i++) {
                int thisPart = Integer.parseInt(thisList.get(i));
                int thatPart = Integer.parseInt(thatList.get(i));
                if (thisPart != thatPart) {
                    // Parts compare as numbers, not text: "1.10" against "1.9" gives 10 > 9 and
                    // returns 1.
                    return thisPart < thatPart ? -1 : 1;
                }
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }

    }

    /**
     * Any exception, for example from the service lookup, shows failMsg and returns false.
     * showContactDialog uses this result to decide whether to dismiss.
     */
    public static boolean copyToClipboard(String text, Context context, String successMsg, String failMsg) {
        try {
            ClipData myClip;
            // "simple text" is the clip's description label, not its content.
            myClip = ClipData.newPlainText("simple text", text);
            ClipboardManager myClipboard;
            myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            myClipboard.setPrimaryClip(myClip);
            ToastUtil.showToast(successMsg);
            return true;
        } catch (Exception e) {
            ToastUtil.showToast(failMsg);
            return false;
        }
    }

    /**
     * Builds a viewGeo URI with this app's name as the source and the URL-encoded address, and
     * restricts the intent to one map app's package. If that package is missing, startActivity
     * throws and the exception is only logged.
     */
    public static void openAmapNavigation(Context context, String address) {
        try {
            String uri = "androidamap://viewGeo?sourceApplication="
                    + context.getString(R.string.app_name)
                    + "&addr=" + Uri.encode(address);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.setPackage("com.autonavi.minimap");
            context.startActivity(intent);
        } catch (Exception e) {
            Log.i("exception", e.toString());
        }
    }

    /**
     * Scans every installed package and matches the name case-insensitively. Any exception from
     * the package manager is reported as not installed.
     */
    public static boolean isPackageInstalled(Context context, String pkg) {
        List<PackageInfo> packageInfos;
        try {
            packageInfos = context.getPackageManager().getInstalledPackages(0);
            for (int i = 0; i < packageInfos.size(); i++) {
                String packageName = packageInfos.get(i).packageName;
                if (packageName.equalsIgnoreCase(pkg))
                    return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Uses integer division and strict comparisons. For example, 1536 gives "1KB", exactly 1024
     * stays "1024B", and 1048576 gives "1024KB" because MB starts only above that.
     */
    public static String formatFileSize(int fileSize) {
        if (fileSize > 1024 * 1024) {
            return fileSize / (1024 * 1024) + "MB";
        } else if (fileSize > 1024) {
            return fileSize / 1024 + "KB";
        } else {
            return fileSize + "B";
        }
    }

    public static Map<String, String> parseUrlParams(String encodedUrl) {
        Map<String, String> hashMap = new HashMap<>();
        try {
            // The whole URL is decoded before splitting, so an encoded '&' or '=' inside a value
            // acts as a separator. A URL that fails to decode, or none, gives an empty map.
            String url = URLDecoder.decode(encodedUrl, "utf-8");
            if (!TextUtils.isEmpty(url)) {
                url = extractQuery(url);
                if (!TextUtils.isEmpty(url)) {
                    // Each pair is split on '=' and only the first two pieces are kept, so "a=b=c"
                    // stores b under a. Keys are lowercased, so "ID" and "id" share one entry and
                    // the later pair wins.
                    String[] params = url.split("[&]");
                    for (String p : params) {
                        String[] items = p.split("[=]");
                        if (items.length > 1) {
                            String key = items[0].toLowerCase();
                            String value = items[1];
                            hashMap.put(key, value);
                        } else {
                            // A bare key with no '=' is stored with an empty value. An empty
                            // piece, such as one produced by "&&", is skipped.
                            if (!TextUtils.isEmpty(items[0])) {
                                hashMap.put(items[0].toLowerCase(), "");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return hashMap;
    }

    private static String extractQuery(String url) {
        // Values keep their case; the caller lowercases only the keys. Only the
        // text between the first and second '?' is used.
        url = url.trim();
        // A string with no '?' splits into one piece and yields null. So does "a?", because split
        // drops trailing empty strings.
        String[] substring = url.split("[?]");
        if (url.length() <= 1 || substring.length <= 1 || substring[1] == null) {
            return null;
        } else {
            return substring[1];
        }
    }

    /**
     * Returns true when any entry in the application's dot list has exactly this type. Empty input
     * or an empty list gives false.
     */
    public static boolean hasDotType(String type) {
        if (!TextUtils.isEmpty(type)) {
            List<DotInfo> dot = AppContext.getApplicationLike().getDotInfoList();
            if (dot != null && dot.size() > 0) {
                for (int i = 0; i < dot.size(); i++) {
                    if (type.equals(dot.get(i).getType())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Ten fields each add one point, and the total is scaled to a percentage: five filled fields
     * give 5 / 10 * 100 = 50. cases counts only when the list is non-empty.
     */
    public static int calculateProfileCompleteness(UserInfo userInfo) {
        if (userInfo == null) return 0;
        float completeness = 0;
        if (!TextUtils.isEmpty(userInfo.getName())) completeness++;
        if (!TextUtils.isEmpty(userInfo.getCompany())) completeness++;
        if (!TextUtils.isEmpty(userInfo.getPosition())) completeness++;
        if (!TextUtils.isEmpty(userInfo.getEmail())) completeness++;
        if (!TextUtils.isEmpty(userInfo.getWeixin())) completeness++;
        if (!TextUtils.isEmpty(userInfo.getPhone())) completeness++;
        if (!TextUtils.isEmpty(userInfo.getCity())) completeness++;
        if (!TextUtils.isEmpty(userInfo.getPersonInfo())) completeness++;
        if (userInfo.getCases() != null && userInfo.getCases().size() > 0) completeness++;
        if (!TextUtils.isEmpty(userInfo.getCompanyInfo())) completeness++;
        return (int) (completeness / 10 * 100);
    }

    /**
     * When the status bar lookup fails it returns -1, which makes this result one pixel more than
     * the screen height.
     */
    public static int getContentHeight(Context context) {
        return getScreenHeight(context) - getStatusBarHeight(context);
    }


    /**
     * Returns 0 when no WindowManager is available; otherwise the default display's height in
     * pixels as filled by getMetrics.
     */
    public static int getScreenHeight(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = 0;
        if (manager != null) {
            Display display = manager.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            height = outMetrics.heightPixels;
        }
        return height;
    }

    /**
     * Width counterpart of getScreenHeight, with the same 0 fallback.
     */
    public static int getScreenWidth(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = 0;
        if (manager != null) {
            Display display = manager.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            width = outMetrics.widthPixels;
        }
        return width;
    }

    /**
     * Reads the platform's internal status_bar_height resource id by reflection and resolves it to
     * pixels with this context's resources. Any failure is printed and leaves -1.
     */
    public static int getStatusBarHeight(Context mContext) {
        int height = -1;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resId = Integer.parseInt(field.get(o).toString());
            height = mContext.getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    /**
     * Shows contactWay and contactNum as "way:num" in a custom view with the call button hidden.
     * Confirm only closes the dialog; copy closes it only when the number was copied.
     */
    public static void showContactDialog(final Context context, String contactWay, final String contactNum) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_contact_way, null, false);
        TextView txtContractWay = (TextView) view.findViewById(R.id.txtContactWay);
        final View btnConfirm = view.findViewById(R.id.btnConfirm);
        View btnCall = view.findViewById(R.id.btnCall);
        View btnCopy = view.findViewById(R.id.btnCopy);

        btnCall.setVisibility(View.GONE);
        txtContractWay.setText(contactWay + ":" + contactNum);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.backgroundColor(context.getResources().getColor(R.color.white)) //标题背景色
                .titleColor(context.getResources().getColor(R.color.black)) //标题字体颜色
                .contentColor(context.getResources().getColor(R.color.main_deep_dark_gray)); //内容
        builder.title("提示");
        builder.customView(view, true);
        builder.theme(com.afollestad.materialdialogs.Theme.LIGHT);
        // The dialog is built and shown before the listeners are bound. The listeners capture it,
        // so it has to be final.
        final MaterialDialog dialog = builder.build();
        dialog.show();
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.copyToClipboard(contactNum, context, "已经成功复制到剪贴板", "复制失败") && dialog != null && dialog.isShowing())
                    dialog.dismiss();

            }
        });

    }


    /**
     * Slides both layouts by their own height using one shared 250 ms animation object. Showing
     * moves them from one height below into place and makes them visible; hiding moves them down
     * by one height and sets them GONE.
     */
    public static void animateLayouts(boolean showLayout, LinearLayout flipperLayout, LinearLayout buttonLayout) {
        if (showLayout) {
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f
            );

            animation.setDuration(250);
            flipperLayout.startAnimation(animation);
            flipperLayout.setVisibility(LinearLayout.VISIBLE);

            buttonLayout.startAnimation(animation);
            buttonLayout.setVisibility(LinearLayout.VISIBLE);
        } else {
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f
            );

            animation.setDuration(250);
            flipperLayout.startAnimation(animation);
            flipperLayout.setVisibility(LinearLayout.GONE);

            buttonLayout.startAnimation(animation);
            buttonLayout.setVisibility(LinearLayout.GONE);
        }
    }


    /**
     * Only an Activity context fills the metrics. Any other context returns the densityDpi of a
     * newly created DisplayMetrics that no display has filled.
     */
    public static int getScreenDensityDpi(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        if (context instanceof Activity) {
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        return metrics.densityDpi;
    }


    /**
     * JPEG quality is 1 on the 0 to 100 scale, giving the smallest output at the lowest quality.
     * Base64.DEFAULT wraps the encoded text with line breaks.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 1, baos);
        byte[] bitmapBytes = baos.toByteArray();
        return Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
    }

    /**
     * Returns at once for a null session. Otherwise the id comes from the current user when that
     * user is an investor, else from the session's investor id. Integer.parseInt throws
     * NumberFormatException for any non-numeric id.
     */
    public static void validateInvestor(MeetingInfo session, final Context context) {
        if (session == null) return;
        int receiverUserId;
        if (AppContext.getApplicationLike().isInvestor())
            receiverUserId = Integer.parseInt(AppContext.getApplicationLike().getUserID());
        else
            receiverUserId = Integer.parseInt(session.getInvestorId());
    }

    /**
     * 构建 utm 参数
     */
    public static String buildUtmParams() {
        // Builds a query-string fragment with no leading '?' or '&'. utm_source is added only for
        // a non-empty channel.
        StringBuffer sb = new StringBuffer();
        sb.append("utm_media=" + "android|" + Build.VERSION.RELEASE + "|" + Build.MODEL);
        sb.append("&utm_term=16843292");
        sb.append("&utm_campaign=select");
        String channel = AppContext.getApplicationLike().getChannel();
        if (!TextUtils.isEmpty(channel)) {
            sb.append("&utm_source=" + channel);
        }
        try {
            // utm_content takes the first non-empty of the device id, SIM serial and subscriber
            // id, else a fixed placeholder. Any exception here, such as a missing permission,
            // leaves utm_content out while the earlier parameters stay.
            TelephonyManager tm = (TelephonyManager) AppContext.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tm.getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                sb.append("&utm_content=" + deviceId);
            } else {
                String sNumber = tm.getSimSerialNumber();
                if (!TextUtils.isEmpty(sNumber)) {
                    sb.append("&utm_content=" + sNumber);
                } else {
                    String iMSI = tm.getSubscriberId();
                    if (!TextUtils.isEmpty(iMSI)) {
                        sb.append("&utm_content=" + iMSI);
                    } else {
                        sb.append("&utm_content=未知");
                    }
                }
            }
        } catch (Exception e) {
        }
        return sb.toString();
    }

    public static Map<String, Object> buildAnalyticsParams() {
        // Map form of the UTM parameters plus os, version, userId and access_token. userId is
        // added only when non-empty; access_token is always present and empty when there is no
        // token. Here utm_term is the app version name instead of a constant.
        HashMap<String, Object> params = new HashMap<>();
        String artifactVersion = CommonUtils.getAppVersionName();
        params.put("os", "android");
        params.put("version", artifactVersion);
        if (!TextUtils.isEmpty(AppContext.getApplicationLike().getUserID()))
            params.put("userId", AppContext.getApplicationLike().getUserID());
        String media = "android|" + Build.VERSION.RELEASE + "|" + Build.MODEL;
        params.put("utm_media", media);
        params.put("utm_term", artifactVersion);
        params.put("utm_campaign", "select");
        String token = AppContext.getApplicationLike().getUserToken();
        params.put("access_token", TextUtils.isEmpty(token) ? "" : token);
        String channel = AppContext.getApplicationLike().getChannel();
        if (!TextUtils.isEmpty(channel)) {
            params.put("utm_source", channel);
        }
        try {
            // Same fallback chain for utm_content as buildUtmParams, with the same effect when an
            // exception is thrown.
            TelephonyManager tm = (TelephonyManager) AppContext.getApplication().getSystemService(
                    Context.TELEPHONY_SERVICE);
            String deviceId = tm.getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                params.put("utm_content", deviceId);
            } else {
                String sNumber = tm.getSimSerialNumber();
                if (!TextUtils.isEmpty(sNumber)) {
                    params.put("utm_content", sNumber);
                } else {
                    String iMSI = tm.getSubscriberId();
                    if (!TextUtils.isEmpty(iMSI)) {
                        params.put("utm_content", iMSI);
                    } else {
                        params.put("utm_content", "未知");
                    }
                }
            }
        } catch (Exception e) {
        }
        return params;
    }

    /**
     * Toast默认只有短、长两种显示时间，这里通过反射控制显示时长
     */
    public static void showToastWithDuration(Context appContext, int resId, long showTime) {
        // The toast is created with the short duration, but showToastLong shows and hides it
        // itself, so showTime in milliseconds decides how long it stays.
        Toast toast = Toast.makeText(appContext, resId, Toast.LENGTH_SHORT);
        showToastLong(toast, showTime);

    }

    /**
     * Reaches Toast's internal mTN object and its show and hide methods by reflection, sets the
     * toast's view as the next view, and shows it. It then posts hide after showTime milliseconds
     * on a Handler created here, so the calling thread needs a Looper. If any step throws, the
     * exception is printed and the method returns.
     */
    public static void showToastLong(Toast toast, long showTime) {
        try {
            //反射 TN 的 hide、show
            Field mTNField = toast.getClass().getDeclaredField("mTN");
            mTNField.setAccessible(true);
            //获取到TN的对象
            Object mTN = mTNField.get(toast);
            Method show = mTN.getClass().getDeclaredMethod("show");
            Field mNextViewField = mTN.getClass().getDeclaredField("mNextView");
            mNextViewField.setAccessible(true);
            //设置Toast 视图对象
            mNextViewField.set(mTN, toast.getView());
            final Method hide = mTN.getClass().getDeclaredMethod("hide");
            show.setAccessible(true);
            hide.setAccessible(true);
            //显示toast
            show.invoke(mTN);
            //延迟后隐藏
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        //隐藏toast
                        hide.invoke(mTN);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }, showTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each argument enlarges that side of the hit rect in pixels: (10, 10, 50, 50) with 20 on
     * every side becomes (-10, -10, 70, 70). The work is posted so the hit rect is read on a later
     * message-loop turn, not during the caller's code. A parent holds one TouchDelegate, so
     * calling this for two children of the same parent keeps only the last.
     */
    public static void expandTouchArea(final View view, final int top, final int bottom, final int left, final int right) {
        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                final Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                TouchDelegate td = new TouchDelegate(bounds, view);
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(td);
                }
            }
        });
    }

    /**
     * True only when an active network exists, reports isConnected and has state CONNECTED. A
     * missing ConnectivityManager gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Picks one of three light background colors at random on each call, so the same name can get
     * a different color each time. The name is drawn on a 40 dp square.
     */
    public static Drawable createPlaceholderAvatar(Context context, String name) {
        final int backgroundGreen = Color.rgb(230, 242, 241);
        final int backgroundBlue = Color.rgb(223, 236, 255);
        final int backgroundYellow = Color.rgb(255, 244, 211);
        final int[] COLORS = {backgroundGreen, backgroundBlue, backgroundYellow};
        final int selectedColor = COLORS[new Random().nextInt(COLORS.length)];
        return createTextDrawable(context, selectedColor, name, dpToPx(context, 40), dpToPx(context, 40));
    }


    /**
     * Fills a width-by-width square with the color and draws the text centered at a fixed 50 px
     * size. height sizes the bitmap only, so the square covers it fully only when height is not
     * larger than width.
     */
    public static Drawable createTextDrawable(Context context, int color, String text, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setDither(true);//防抖动
        paint.setFilterBitmap(true);//开启图片过滤，使图片更加清晰
        Rect src = new Rect(0, 0, width, height);
        Rect dst = new Rect(0, 0, width, height);
        canvas.drawBitmap(bitmap, src, dst, paint);
        Paint circlePaint = new Paint();//创建画笔
        circlePaint.setColor(color);//设置画笔颜色
        circlePaint.setStyle(Paint.Style.FILL);//设置画笔为实心填充
        Rect rect = new Rect(0, 0, width, width);
        canvas.drawRect(rect, circlePaint);
        Paint txtpaint = new Paint();
        txtpaint.setColor(context.getResources().getColor(R.color.c111111));
        txtpaint.setAntiAlias(true);
        txtpaint.setTextSize(50);
        txtpaint.setStyle(Paint.Style.FILL);
        txtpaint.setTextAlign(Paint.Align.CENTER);//以哪个角为焦点画文字
        Paint.FontMetrics fontMetrics = txtpaint.getFontMetrics();
        float top = fontMetrics.top;//为基线到字体上边框的距离
        float bottom = fontMetrics.bottom;
        // Centers the text vertically, since top is negative and bottom positive. With top -46,
        // bottom 12 and centerY 60, the baseline is 60 + 23 - 6 = 77.
        int baseLineY = (int) (rect.centerY() - top / 2 - bottom / 2);
        canvas.drawText(text, rect.centerX(), baseLineY, txtpaint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return new BitmapDrawable(context.getResources(), bitmap);
    }


}
