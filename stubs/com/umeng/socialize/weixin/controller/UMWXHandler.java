// Stand-in for the Umeng share SDK's (old 4.x API) com.umeng.socialize.weixin.controller.UMWXHandler: registers WeChat (friends or
// moments) as a share target; with no WeChat app here nothing uses it.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {
    private boolean toCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    public void addToSocialSDK() {
    }
}
