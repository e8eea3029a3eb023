package com.quaronix.meeting.meetingarrange.model;

import java.util.Date;

/**
 * Data for one meeting arrangement entry. Two instances count as equal when their titles match.
 */
public class MeetingArrangeInfo {
    private boolean allDay;
    private boolean cancelled;
    private String title;
    private int status;
    private int slotCount;
    private Date date;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSlotCount() {
        return slotCount;
    }

    public void setSlotCount(int slotCount) {
        this.slotCount = slotCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean getAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public boolean getCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    @Override
    public boolean equals(Object obj) {
        // Only another MeetingArrangeInfo can be equal, and this title must be non-null. Only the
        // title is compared.
        if (!(obj instanceof MeetingArrangeInfo)) {
            return false;
        }
        MeetingArrangeInfo otherConversation = (MeetingArrangeInfo) obj;
        return title.equals(otherConversation.getTitle());
    }

    @Override
    public int hashCode() {
        return title == null ? 0 : title.hashCode();
    }
}
