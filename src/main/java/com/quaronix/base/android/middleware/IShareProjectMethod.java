/*
 * Declares the "getShareProject" caller contract: a Context match test and a share id getter.
 */
package com.quaronix.base.android.middleware;

import android.content.Context;

import com.ralsatix.qiaoba.annotation.communication.Caller;

@Caller("getShareProject")
public interface IShareProjectMethod {

    boolean isEquals(Context context);

    public String getShareId();

}
