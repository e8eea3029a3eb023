// Stand-in for the WeChat Open SDK's com.tencent.mm.opensdk.constants.ConstantsAPI: the request/response type numbers.
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_LAUNCH_WX_MINIPROGRAM = 19;

    private ConstantsAPI() {
    }
}
