/*
 * Describes one meeting as it is mapped from JSON: ids, project name, a type code, a logo link,
 * one schedule block and a list of contacts. Every field carries Gson's @Expose and
 * @SerializedName. A Gson instance built to exclude unexposed fields therefore still reads and
 * writes all of them, and each JSON key is fixed by the annotation rather than by the field name.
 * The nested MeetingSchedule and MeetingContact follow the same pattern, so the whole tree can be
 * parsed in one call.
 */
package com.quaronix.meeting.meetinglist.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MeetingItem {

    /**
     * The JSON key is meetingId, not id. Renaming the field keeps the mapping, but changing the
     * annotation value breaks it. A missing key leaves the int at 0.
     */
    @Expose
    @SerializedName("meetingId")
    private int id;
    @Expose
    @SerializedName("projectName")
    private String projectName;
    @Expose
    @SerializedName("outId")
    private String outId;
    @Expose
    @SerializedName("upId")
    private int upId;
    @Expose
    @SerializedName("meetingInfo")
    private MeetingSchedule meetingInfo;
    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("logoLink")
    private String logoLink;
    /**
     * Read from the JSON key contactInfo. It stays null, not an empty list, when the key is
     * absent.
     */
    @Expose
    @SerializedName("contactInfo")
    private List<MeetingContact> contacts;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getOutId() {
        return outId;
    }

    public void setOutId(String outId) {
        this.outId = outId;
    }

    public int getUpId() {
        return upId;
    }

    public void setUpId(int upId) {
        this.upId = upId;
    }

    public MeetingSchedule getMeetingInfo() {
        return meetingInfo;
    }

    public void setMeetingInfo(MeetingSchedule meetingInfo) {
        this.meetingInfo = meetingInfo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLogoLink() {
        return logoLink;
    }

    public void setLogoLink(String logoLink) {
        this.logoLink = logoLink;
    }

    public List<MeetingContact> getContacts() {
        return contacts;
    }

    public void setContacts(List<MeetingContact> contacts) {
        this.contacts = contacts;
    }

    /**
     * Static nested, so it can be created without an outer MeetingItem; phone, name and position
     * are all kept as strings.
     */
    public static class MeetingContact {
        @Expose
        @SerializedName("phone")
        private String phone;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("position")
        private String position;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }
    }

    /**
     * Mapped from the meetingInfo object. time is kept as raw text with no date parsing, and
     * meetingType is an int code separate from the outer type field.
     */
    public static class MeetingSchedule {

        @Expose
        @SerializedName("time")
        private String time;
        @Expose
        @SerializedName("location")
        private String location;
        @Expose
        @SerializedName("otherInfo")
        private String otherInfo;
        @Expose
        @SerializedName("meetingType")
        private int meetingType;
        @Expose
        @SerializedName("feedbackUrl")
        private String feedbackUrl;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getOtherInfo() {
            return otherInfo;
        }

        public void setOtherInfo(String otherInfo) {
            this.otherInfo = otherInfo;
        }

        public int getMeetingType() {
            return meetingType;
        }

        public void setMeetingType(int meetingType) {
            this.meetingType = meetingType;
        }

        public String getFeedbackUrl() {
            return feedbackUrl;
        }

        public void setFeedbackUrl(String feedbackUrl) {
            this.feedbackUrl = feedbackUrl;
        }
    }
}
