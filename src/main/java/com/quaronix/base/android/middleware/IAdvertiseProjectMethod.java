/*
 * Declares the "getAdvertiseProject" caller contract: a Context match test plus a getter returning
 * an AdvertiseInfo.
 */
package com.quaronix.base.android.middleware;

import android.content.Context;

import com.quaronix.base.android.model.AdvertiseInfo;
import com.ralsatix.qiaoba.annotation.communication.Caller;

@Caller("getAdvertiseProject")
public interface IAdvertiseProjectMethod {

    boolean isEquals(Context context);


    AdvertiseInfo getAdvertiseInfo();

}
