/*
 * Callback receiving a boolean outcome and a separate dismissal notification.
 */
package com.quaronix.base.android.callback;

public interface StateCallback {
    void onResult(boolean result);
    void onDismiss();
}
