/*
 * ARouter service registered at "/meetinglist/meetingmanager". It lets other modules ask, through
 * IMeetingManagerService, whether a given fragment is a MeetingManagerFragment, without depending
 * on this module's classes. init needs no setup.
 */
package com.quaronix.meeting.meetinglist.service;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.commonlib.arouter.IMeetingManagerService;
import com.quaronix.meeting.meetinglist.fragment.MeetingManagerFragment;

@Route(path = "/meetinglist/meetingmanager")
public class MeetingManagerService implements IMeetingManagerService{
    @Override
    public void init(Context context) {

    }

    @Override
    public boolean canHandleMeeting(Fragment fragment) {
        // A null fragment returns false; otherwise the answer comes from the instanceof check.
        return fragment == null ? false : fragment instanceof MeetingManagerFragment;
    }
}
