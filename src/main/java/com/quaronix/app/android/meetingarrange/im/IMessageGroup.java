/*
 * Declares, under the caller key "createMessage", two requests that set up a message group for a
 * project. Each takes the user's login token, ids, a type string, a context and a bundle, and
 * reports its outcome through a MessageGroupCallback.
 */
package com.quaronix.app.android.meetingarrange.im;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.ralsatix.qiaoba.annotation.communication.Caller;

@Caller("createMessage")
public interface IMessageGroup {

    /**
     * The general form: besides the shared arguments it takes a tag, whether the user is already
     * in the group, and whether to open the IM page afterwards. The bundle must not be null.
     */
    void doCreateMessage(String loginToken, int registerUserId, int projectId,
                         String type, String tag,
                         boolean isInMessageGroupOrNot,
                         boolean projectCreator, Context context,
                         @NonNull Bundle bundle, boolean showIMPage,
                         MessageGroupCallback callback);

    /**
     * Same shared arguments as doCreateMessage, but without the tag, group-membership and
     * show-page flags. The bundle must not be null here either.
     */
    void doCreateMessageForMeeting(String loginToken,
                                   int registerUserId,
                                   int projectId,
                                   String type,
                                   boolean projectCreator,
                                   Context context,
                                   @NonNull Bundle bundle,
                                   MessageGroupCallback callback);

}
