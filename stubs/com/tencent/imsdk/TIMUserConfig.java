// Stand-in for the Tencent IM SDK (old TIM v3/v4 API) com.tencent.imsdk.TIMUserConfig: the listeners
// given to TIMManager.setUserConfig before login.
package com.tencent.imsdk;

public class TIMUserConfig {
    private TIMUserStatusListener userStatusListener;
    private TIMConnListener connectionListener;

    public TIMUserConfig() {
    }

    /** The ext configs (TIMUserConfigMsgExt ...) wrap a config and keep its listeners. */
    protected TIMUserConfig(TIMUserConfig config) {
        this.userStatusListener = config.userStatusListener;
        this.connectionListener = config.connectionListener;
    }

    public TIMUserConfig setUserStatusListener(TIMUserStatusListener listener) {
        this.userStatusListener = listener;
        return this;
    }

    public TIMUserConfig setConnectionListener(TIMConnListener listener) {
        this.connectionListener = listener;
        return this;
    }

    TIMConnListener getConnectionListener() {
        return connectionListener;
    }
}
