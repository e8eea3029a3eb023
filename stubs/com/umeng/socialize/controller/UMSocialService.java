// Stand-in for the Umeng share SDK's (old 4.x API) com.umeng.socialize.controller.UMSocialService (see UMServiceFactory).
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

public interface UMSocialService {
    boolean setShareMedia(BaseShareContent media);

    void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener);
}
