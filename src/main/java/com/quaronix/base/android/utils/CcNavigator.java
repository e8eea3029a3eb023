package com.quaronix.base.android.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.quaronix.base.android.application.BaseApplicationLike;

/** Opens the CC order flow for users who are not CC VIPs. */
public class CcNavigator {

    /**
     * The CC order flow, a web page, for users who are not CC VIPs: type "cc_text" carries the text
     * typed, "cc_up" the project's outId; source and mode tell where and how it started.
     */
    public static void openCcFlow(Context context, String type, String id, String source, String text, String mode) {
        Uri.Builder url = Uri.parse(BaseApplicationLike.getH5Url() + "/cc").buildUpon().appendQueryParameter("type", type);
        String[][] params = {{"id", id}, {"source", source}, {"text", text}, {"mode", mode}};
        for (String[] param : params) {
            if (!TextUtils.isEmpty(param[1])) {
                url.appendQueryParameter(param[0], param[1]);
            }
        }
        RouteHelper.openWebPage(context, url.build().toString());
    }
}
