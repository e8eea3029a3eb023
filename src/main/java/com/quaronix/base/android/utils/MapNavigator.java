/*
 * Opens a place name in an installed map app, trying Amap first and then Baidu Map; if neither is
 * installed it shows a toast asking the user to install one. Each open builds an app-specific URI
 * with the name URL-encoded and TAG as the source, then starts it as an activity.
 */
package com.quaronix.base.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.quaronix.commonlib.util.ToastUtil;

public class MapNavigator {
    private static final String AMAP_PACKAGE = "com.autonavi.minimap";
    private static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";
    private static final String TAG = "DemoApp";

    private static boolean isAmapInstalled(Context context) {
        return CommonUtils.isPackageInstalled(context, AMAP_PACKAGE);
    }

    private static boolean isBaiduMapInstalled(Context context) {
        return CommonUtils.isPackageInstalled(context, BAIDU_PACKAGE);
    }

    /**
     * When both apps are installed, Amap is always chosen.
     */
    public static void navigateTo(Context context, String poi) {
        if (isAmapInstalled(context)) {
            openInAmap(context, poi);
        } else if (isBaiduMapInstalled(context)) {
            openInBaiduMap(context, poi);
        } else {
            ToastUtil.showToast("暂时只支持高德或百度地图，请先下载地图APP");
        }
    }

    private static void openInAmap(Context context, String poi) {
        try {
            // Uri.encode stops spaces, ampersands and non-ASCII text in poi from breaking the
            // query string.
            String url = "androidamap://viewMap?sourceApplication=" + TAG + "&poiname=" + Uri.encode(poi);
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            // Restricting the intent to the Amap package stops other apps that handle the same
            // scheme from receiving it.
            intent.setPackage(AMAP_PACKAGE);
            context.startActivity(intent);
        } catch (Exception exception) {
            Log.i("exception", exception.toString());
        }
    }

    private static void openInBaiduMap(Context context, String poi) {
        try {
            String url = "intent://map/geocoder?address=" + Uri.encode(poi) + "&src=" + TAG + "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
            // Intent.getIntent parses the intent: URI and takes the bdapp scheme and the Baidu
            // package from its #Intent part.
            Intent intent = Intent.getIntent(url);
            context.startActivity(intent);
        } catch (Exception exception) {
            Log.i("exception", exception.toString());
        }
    }

}
