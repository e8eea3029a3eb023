/*
 * ARouter provider contract that reports whether a given fragment can handle a meeting.
 */
package com.quaronix.commonlib.arouter;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IMeetingManagerService extends IProvider {
    boolean canHandleMeeting(Fragment fragment);
}
