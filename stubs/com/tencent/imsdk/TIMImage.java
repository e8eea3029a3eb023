// Stand-in for the Tencent IM SDK (old TIM v3/v4 API) com.tencent.imsdk.TIMImage: one uploaded copy of an
// image message's picture, at a server url.
package com.tencent.imsdk;

public class TIMImage {
    private String url;

    public String getUrl() {
        return url;
    }
}
