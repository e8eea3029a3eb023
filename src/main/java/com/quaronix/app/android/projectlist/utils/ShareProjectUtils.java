package com.quaronix.app.android.projectlist.utils;

import android.content.Context;

import com.quaronix.app.android.projectlist.project.ShareProjectActivity;
import com.ralsatix.qiaoba.annotation.communication.Provider;

@Provider("getShareProject")
public class ShareProjectUtils {


    //判断当前页面是否是分享项目页
    public boolean isEquals(Context context) {
        // Returns false for a Context that is not a ShareProjectActivity; null gives false.
        return context instanceof ShareProjectActivity;
    }

    /**
     * Static and public, so one value is shared process-wide and can be written directly.
     */
    public static String  shareId;

    public static String getShareId() {
        return shareId;
    }

    public static void setShareId(String _shareId) {
        shareId = _shareId;
    }


}
