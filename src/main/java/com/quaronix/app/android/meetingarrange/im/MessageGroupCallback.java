/*
 * Carries the result of a message-group request: onError on failure and onSuccess on completion,
 * with no data passed to either.
 */
package com.quaronix.app.android.meetingarrange.im;

import com.ralsatix.qiaoba.annotation.communication.CallbackParam;

@CallbackParam("createMessageCallback")
public interface MessageGroupCallback {
    void onError();
    void onSuccess();
}
