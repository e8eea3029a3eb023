/*
 * Groups one meeting's four parts (list item, list result, detail and sponsor) into a single
 * holder with plain getters and setters. Nothing ties the parts to each other, and each stays null
 * until its setter is called.
 */
package com.quaronix.meeting.meetinglist.model;

public class MeetingBundle {
    private MeetingItem meetingItem;
    private MeetingListResult listResult;
    private MeetingDetail detail;
    private MeetingSponsor sponsor;

    public MeetingItem getMeetingItem() {
        return meetingItem;
    }

    public void setMeetingItem(MeetingItem meetingItem) {
        this.meetingItem = meetingItem;
    }

    public MeetingListResult getListResult() {
        return listResult;
    }

    public void setListResult(MeetingListResult listResult) {
        this.listResult = listResult;
    }

    public MeetingDetail getDetail() {
        return detail;
    }

    public void setDetail(MeetingDetail detail) {
        this.detail = detail;
    }

    public MeetingSponsor getSponsor() {
        return sponsor;
    }

    public void setSponsor(MeetingSponsor sponsor) {
        this.sponsor = sponsor;
    }
}
