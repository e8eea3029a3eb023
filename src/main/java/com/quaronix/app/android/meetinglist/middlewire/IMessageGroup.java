/*
 * Declares two calls, under a Caller annotation keyed createMessage, that create a message group
 * and report the outcome through MessageGroupCallback; the second call is named for not opening
 * the IM page.
 */
package com.quaronix.app.android.meetinglist.middlewire;

import android.content.Context;
import android.os.Bundle;

import com.ralsatix.qiaoba.annotation.communication.Caller;

@Caller("createMessage")
public interface IMessageGroup {
    void doCreateMessage(String bp_id, int necessary_value, int debate_time, String templateName, String topic, boolean startTemplate, boolean isGroup,Context context,Bundle bundle,MessageGroupCallback messageGroupCallback);
    void doCreateMessageNotShowImPage(String projectId, int groupId, int type, String topic ,Context context,MessageGroupCallback messageGroupCallback);
}
