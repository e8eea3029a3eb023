// Stand-in for the Umeng share SDK's (old 4.x API) com.umeng.socialize.weixin.media.CircleShareContent: a share to WeChat moments.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
