// Stand-in for Meituan Walle's com.meituan.android.walle.WalleChannelReader (not served): the channel is
// written into the APK's signing block at packaging; an app run here has none, so it reads null.
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {
    public static String getChannel(Context context) {
        return null;
    }
}
