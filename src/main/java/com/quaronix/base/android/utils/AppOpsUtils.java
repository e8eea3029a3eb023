/*
 * Reports whether the running app may perform an operation named by one of the key constants.
 * Calendar keys on API 23 and later are answered by EasyPermissions from the runtime permissions.
 * Every other case looks up the operation code as a static field of AppOpsManager by name, then
 * calls checkOpNoThrow through reflection with the app's own uid and package. Only MODE_ALLOWED
 * counts as granted, and any lookup or call failure returns false.
 */
package com.quaronix.base.android.utils;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import pub.devrel.easypermissions.EasyPermissions;

public class AppOpsUtils {
    //日历读取权限
    public static final String OP_READ_CALENDAR_KEY = "OP_READ_CALENDAR";
    //日历写入权限
    public static final String OP_WRITE_CALENDAR_KEY = "OP_WRITE_CALENDAR";
    //发送通知权限
    public static final String OP_POST_NOTIFICATION_KEY = "OP_POST_NOTIFICATION";

    //反射控制方法
    private static final String CHECK_OP_METHOD = "checkOpNoThrow";


    /**
     * 检查app权限
     */
    public static boolean checkAppOp(Context context, String opKey) {

        // Starts false so that every exception path below falls through to return false.
        boolean result = false;

        // On API 23 and later, calendar keys are answered from the runtime permission, whatever
        // the context, and return here. Other keys and older versions fall through to the app-op
        // check.
        if (OP_READ_CALENDAR_KEY.equals(opKey) || OP_WRITE_CALENDAR_KEY.equals(opKey)) {   //使用系统日历权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (OP_READ_CALENDAR_KEY.equals(opKey)) {
                    result = EasyPermissions.hasPermissions(context, Manifest.permission.READ_CALENDAR);
                } else {
                    result = EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_CALENDAR);
                }
                return result;
            }
        }

        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo info = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        // The uid and package both describe this app, so the check is always about the caller
        // itself and never another package.
        int uid = info.uid;

        Class appOpsManagerClass;

        try {
            appOpsManagerClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpMethod = appOpsManagerClass.getMethod(CHECK_OP_METHOD,
                    new Class[]{Integer.TYPE, Integer.TYPE, String.class});
            // opKey is used as the field name, so it must name a constant declared on
            // AppOpsManager; otherwise NoSuchFieldException is caught and false is returned.
            Field opField = appOpsManagerClass.getDeclaredField(opKey);
            // The object passed to opField.get is ignored for a static field, so the call only
            // reads the operation code, which checkOpNoThrow then receives with the uid and
            // package.
            int mode = (Integer) checkOpMethod.invoke(
                    manager, ((Integer) opField.get(Integer.class)).intValue(), uid, pkg);

            // MODE_IGNORED, MODE_ERRORED and any other mode leave result false.
            if (mode == AppOpsManager.MODE_ALLOWED) {
                result = true;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
