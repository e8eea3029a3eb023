// Stand-in for Umeng share's com.umeng.socialize.PlatformConfig: no WeChat app is there to use the keys.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String id, String secret) {
    }
}
