// Stand-in for the Umeng share SDK's (old 4.x API) com.umeng.socialize.controller.UMServiceFactory. Sharing hands the content to the
// WeChat app, which is not here: postShare reports the start, then completion with the cancel code (40000).
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public class UMServiceFactory {
    private static final int ST_CODE_ERROR_CANCEL = 40000;

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService() {
            private BaseShareContent media;

            @Override
            public boolean setShareMedia(BaseShareContent media) {
                this.media = media;
                return true;
            }

            @Override
            public void postShare(Context context, final SHARE_MEDIA platform,
                                  final SocializeListeners.SnsPostListener listener) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart();
                        listener.onComplete(platform, ST_CODE_ERROR_CANCEL, null);
                    }
                });
            }
        };
    }
}
