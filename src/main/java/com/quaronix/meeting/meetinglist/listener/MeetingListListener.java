/*
 * Host callbacks; the meeting list calls onCheckProject from its empty-state button.
 */
package com.quaronix.meeting.meetinglist.listener;

public interface MeetingListListener {
    boolean isMeetingTabShown();
    void onCheckProject();
}
