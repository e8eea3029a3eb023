// Stand-in for the Tencent IM SDK (old TIM v3/v4 API) com.tencent.imsdk.TIMSdkConfig: the settings init takes.
package com.tencent.imsdk;

public class TIMSdkConfig {
    private final int sdkAppId;
    private boolean logPrint = true;
    private TIMLogLevel logLevel = TIMLogLevel.DEBUG;
    private TIMLogListener logListener;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public TIMSdkConfig enableLogPrint(boolean logPrint) {
        this.logPrint = logPrint;
        return this;
    }

    public TIMSdkConfig setLogLevel(TIMLogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public TIMSdkConfig setLogListener(TIMLogListener logListener) {
        this.logListener = logListener;
        return this;
    }
}
