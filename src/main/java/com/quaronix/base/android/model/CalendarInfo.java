/*
 * A plain bean with no Gson annotations. It holds an event id, a meeting id, a title, a
 * description and start and end times. Every id and time is a boxed Long, so each can be null
 * where a long could not. It can be built empty and filled with setters, or filled all at once by
 * the six-argument constructor.
 */
package com.quaronix.base.android.model;

import java.io.Serializable;

/**
 * A meeting written to the system calendar (greenDAO entity: CalendarInfoDao, key meetingId).
 */
public class CalendarInfo implements Serializable {
    /**
     * Boxed, so null means unset, and unboxing a null to long throws NullPointerException.
     */
    private Long eventId;
    private Long meetingId;
    private String title;
    private String description;
    private Long startTime;
    private Long endTime;

    /**
     * Lets the object be created empty and filled with setters.
     */
    public CalendarInfo() {
    }

    /**
     * The arguments come in field order. The two leading Longs and the two trailing Longs share a
     * type, so swapping either pair still compiles.
     */
    public CalendarInfo(Long eventId, Long meetingId, String title, String description, Long startTime, Long endTime) {
        this.eventId = eventId;
        this.meetingId = meetingId;
        this.title = title;
        this.description = description;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public Long getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(Long meetingId) {
        this.meetingId = meetingId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }
}
