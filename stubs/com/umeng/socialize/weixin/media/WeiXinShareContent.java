// Stand-in for the Umeng share SDK's (old 4.x API) com.umeng.socialize.weixin.media.WeiXinShareContent: a share to WeChat friends.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
