package com.quaronix.meeting.meetinglist.model;

/**
 * One tag of the investor's project feedback: its text and whether it is picked (status 1) or not
 * (status 0).
 */
public class FeedBackItem {

    private int status;
    private String content;

    public FeedBackItem(int status, String content) {
        this.status = status;
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }
}
