/*
 * Declares the "pendingIntent" caller contract: two methods that build PendingIntents from a
 * Context, the second also taking an extras Bundle.
 */
package com.quaronix.base.android.middleware;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

import com.ralsatix.qiaoba.annotation.communication.Caller;

@Caller("pendingIntent")
public interface IPendingMethod {
    PendingIntent getBootPendingIntent(Context context);

    PendingIntent getMessageIntent(Context context, Bundle extras);
}
