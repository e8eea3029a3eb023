/*
 * Mutable item for a meeting arrangement list, holding selection and availability flags, a title,
 * a status, an item type and a date. Equality and hashing use only the title.
 */
package com.quaronix.meeting.meetingarrange.model;

import java.util.Date;

public class MeetingArrangeInfo {
    private boolean selected;
    private boolean available;
    private String title;
    private int status;
    private int itemType;
    private Date date;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean getAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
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
        MeetingArrangeInfo other = (MeetingArrangeInfo) obj;
        return title.equals(other.getTitle());
    }

    /**
     * A null title hashes to 0, consistent with the title-only equals. Two items titled the same
     * but with different dates hash and compare as equal, for example in List.contains or a
     * HashSet.
     */
    @Override
    public int hashCode() {
        return title == null ? 0 : title.hashCode();
    }
}
