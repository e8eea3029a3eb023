/*
 * Callback that reports whether an asynchronous action succeeded or failed.
 */
package com.quaronix.commonlib.arouter;

public interface ActionCallback {
    void onSuccess();

    void onFailure();
}
