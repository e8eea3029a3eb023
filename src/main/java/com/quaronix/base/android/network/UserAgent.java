/*
 * Builds the User-Agent value from a fixed prefix, then the app's version name and code when
 * package info is available, then the Android release and device model.
 */
package com.quaronix.base.android.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.quaronix.base.android.utils.CommonUtils;

/**
 * 描述: 网络请求头信息
 */
public class UserAgent {
    /**
     * For version 2.0, code 20, release 9 and model X this gives prefix/2.0_20/Android/9/X.
     * Without package info the version part is dropped.
     */
    public static String buildUserAgent(Context context) {
        StringBuilder sb = new StringBuilder("APP.EXAMPLE");
        PackageInfo packageInfo = CommonUtils.getPackageInfo(context);
        if (packageInfo != null)
            sb.append("/" + packageInfo.versionName + "_" + packageInfo.versionCode);
        sb.append("/Android").append("/" + Build.VERSION.RELEASE).append("/" + Build.MODEL);

        return sb.toString();
    }
}
