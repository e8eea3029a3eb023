// Stand-in for com.facebook.stetho.Stetho (the Chrome DevTools debug bridge, not served): not started here.
package com.facebook.stetho;

import android.content.Context;

public class Stetho {
    public static void initializeWithDefaults(Context context) {
    }
}
