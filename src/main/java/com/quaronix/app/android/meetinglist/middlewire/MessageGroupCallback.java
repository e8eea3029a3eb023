/*
 * Callback interface, annotated as createMessageCallback, with success and error notifications
 * that carry no data.
 */
package com.quaronix.app.android.meetinglist.middlewire;

import com.ralsatix.qiaoba.annotation.communication.CallbackParam;

@CallbackParam("createMessageCallback")
public interface MessageGroupCallback {
    void onSuccess();
    void onError();
}
