/*
 * Gathers environment checks into one DetectorInfo record of type "checkEnv" and saves it through
 * DetectorInfoManager. The checks are a signing-certificate hash comparison, emulator hints from
 * system properties, an su file on the PATH and the debuggable flag. Each check that trips writes
 * a marker string into the record, and the record is saved whether or not any check trips. The
 * individual checks are public and can also be called on their own.
 */
package com.quaronix.base.android.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.quaronix.base.android.model.DetectorInfo;
import com.umeng.socialize.utils.ContextUtil;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class EnvChecker {
    /**
     * Base64 text of the expected certificate digest; it is compared as a string, never decoded.
     */
    private static final String SIGNATURE_HASH = "3sGVWFoMYMr58bzPKdjMOE+zw7s=";

    public static void checkEnvironment(Context context) {
        DetectorInfoManager manager = DetectorInfoManager.getInstance(context);
        DetectorInfo envInfo = manager.createWithType("checkEnv");

        if (!isSignatureValid()) envInfo.setStrValue1("sign");

        if (isEmulator()) envInfo.setStrValue2("emulator");

        if (isRooted()) envInfo.setStrValue3("rooted");

        // A debuggable build replaces the record's type instead of filling a value field.
        if (isDebuggable()) envInfo.setType("debuggable");

        // The record is saved even when no check tripped, so a record with no markers means every
        // check passed.
        manager.saveSafely(envInfo);
    }

    /**
     * 签名校验
     *
     * @return
     */
    public static boolean isSignatureValid() {

        PackageManager manager;
        PackageInfo info;

        Signature[] signs;

        // The package is read through ContextUtil's context, not through a caller-supplied one.
        manager = ContextUtil.getContext().getPackageManager();

        try {
            info = manager.getPackageInfo(ContextUtil.getContext().getPackageName(),
                    PackageManager.GET_SIGNATURES);

            signs = info.signatures;

            // "SHA" selects SHA-1, and only the first signature is hashed, so any further signers
            // do not affect the result.
            MessageDigest messageDigest = MessageDigest.getInstance("SHA");
            messageDigest.update(signs[0].toByteArray());
            // Flag 0 is Base64.DEFAULT, which ends the output with a newline; trim removes it
            // before the comparison.
            String curHash = Base64.encodeToString(messageDigest.digest(), 0).trim();

            if (curHash.equals(SIGNATURE_HASH)) {
                return true;
            } else {
                return false;
            }
        } catch (android.content.pm.PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isEmulator() {
        try {
            // Any one hint is enough: a goldfish hardware name, a non-empty qemu kernel property,
            // or the model "sdk". Any exception, including a failed reflective call, yields false.
            return (getSystemProperty("ro.hardware").contains("goldfish"))
                    || (getSystemProperty("ro.kernel.qemu").length() > 0)
                    || ((getSystemProperty("ro.product.model").equals("sdk")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static String getSystemProperty(String propName) throws Exception {
        // Calls the platform's hidden SystemProperties.get(String) by reflection; for a static
        // method the receiver argument to invoke is ignored.
        Class systemPropertyClazz = Class.forName("android.os.SystemProperties");
        return (String) systemPropertyClazz.getMethod("get", new Class[]{String.class})
                .invoke(systemPropertyClazz, new Object[]{propName});
    }

    public static boolean isRooted() {
        Map<String, String> map = System.getenv();
        if (map != null && map.get("PATH") != null) {
            // Each PATH directory gets "/su" appended, e.g. "/system/bin" becomes
            // "/system/bin/su". The loop continues after a hit but the result stays true, and a
            // missing PATH means not rooted.
            String[] pathArray = map.get("PATH").split(":");
            boolean result = false;
            for (String path : pathArray) {
                path += "/su";

                File su = new File(path);
                if (su != null && su.exists()) {
                    result = true;
                }
            }
            return result;
        } else {
            return false;
        }

    }

    public static boolean isDebuggable() {
        // True when the FLAG_DEBUGGABLE bit is set in the application's flags.
        return ((ContextUtil.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }
}
