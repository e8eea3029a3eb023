/*
 * Declares the "getProjectFind" caller contract: a Context match test plus getters for an
 * RssInfo.RssLabelInfo and a type string.
 */
package com.quaronix.base.android.middleware;

import android.content.Context;

import com.quaronix.base.android.model.RssInfo;
import com.ralsatix.qiaoba.annotation.communication.Caller;

@Caller("getProjectFind")
public interface IProjectFindMethod {

    boolean isEquals(Context context);

    RssInfo.RssLabelInfo getLabelInfo();


    String getTypeFrom();

}
