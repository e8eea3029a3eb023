/*
 * Holds the sponsor of a meeting as three text fields (name, title and company), each null until
 * its setter is called, with no checks.
 */
package com.quaronix.meeting.meetinglist.model;

/**
 * 发起人
 */

public class MeetingSponsor {
    private String name;
    private String title;
    private String company;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }
}
