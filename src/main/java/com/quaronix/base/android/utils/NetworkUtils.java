/*
 * Turns the active network into a small integer code and checks whether the connectivity service
 * can be obtained.
 */
package com.quaronix.base.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.android.arouter.utils.TextUtils;

public class NetworkUtils {
    /**
     * Returns 0 for a null context, no active network, a type other than mobile or Wi-Fi, or
     * mobile with empty extra info. Returns 1 for mobile whose extra info equals cmnet ignoring
     * case, 2 for any other mobile, and 3 for Wi-Fi.
     */
    public static int getNetworkType(Context context) {
        int netType = 0;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                int nType = networkInfo.getType();
                if (nType == ConnectivityManager.TYPE_MOBILE) { //判断是否是mobile2g/3g/4g网络
                    String extraInfo = networkInfo.getExtraInfo();
                    netType = (!TextUtils.isEmpty(extraInfo)) ? (extraInfo.equalsIgnoreCase("cmnet") ? 1 : 2) : 0;
                } else if (nType == ConnectivityManager.TYPE_WIFI) {
                    netType = 3;
                }
            }
        }
        return netType;
    }

    /**
     * context 为空或能获取到 ConnectivityManager 时返回 true
     */
    public static boolean hasConnectivityService(Context context) {
        return context == null
                || context.getSystemService(Context.CONNECTIVITY_SERVICE) != null;
    }
}
