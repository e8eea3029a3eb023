/*
 * Supplies a Context and a checkState query that takes a mustLogin flag.
 */
package com.quaronix.commonlib.base;

import android.content.Context;

public interface HostContext {

    Context getContext();

    boolean checkState(Context context, boolean mustLogin);
}
