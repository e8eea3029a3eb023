/*
 * Contract for components that run setup with a Context.
 */
package com.quaronix.init;

import android.content.Context;

public interface AppInitializer {
    public void init(Context context);
}
