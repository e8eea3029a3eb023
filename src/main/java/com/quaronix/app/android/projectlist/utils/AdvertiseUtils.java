/*
 * Keeps one AdvertiseInfo in a static field that any caller can set, read or clear, and reports
 * whether a given Context is an AdvertiseProjectListActivity.
 */
package com.quaronix.app.android.projectlist.utils;

import android.content.Context;

import com.quaronix.app.android.projectlist.project.AdvertiseProjectListActivity;
import com.quaronix.base.android.model.AdvertiseInfo;
import com.ralsatix.qiaoba.annotation.communication.Provider;

@Provider("getAdvertiseProject")
public class AdvertiseUtils {


    //判断当前页面是否是广告专属的项目列表页
    public boolean isEquals(Context context) {
        // Any Context may be passed: one that is not this Activity, or null, gives false.
        return context instanceof AdvertiseProjectListActivity;
    }


    /**
     * Static, so every caller sees the same value; it is null until setAdvertiseInfo runs and
     * again after clearAdvertiseInfo.
     */
    private static AdvertiseInfo advertiseInfo;

    public static void setAdvertiseInfo(AdvertiseInfo _advertiseInfo) {
        advertiseInfo = _advertiseInfo;
    }

    public static AdvertiseInfo getAdvertiseInfo() {
        return advertiseInfo;
    }
    public static void clearAdvertiseInfo() {
         advertiseInfo = null;
    }
}
