/*
 * Holds one meeting as Gson reads it: ids for the meeting, project and investor, outId, title and
 * type text, fund and agent names, investor contact details and status, feedback and display
 * links, hwRatio, ceilType and style, date and time strings, place, remarks, and three nested
 * parts for investor details, contacts and meeting details. equals and hashCode rest on meetingId
 * alone, so two objects with the same meetingId are equal even when every other field differs.
 * Each nested class is static and Serializable, so the whole object graph serializes together.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A meeting between an investor and a project, as the meeting lists show it.
 */
public class MeetingInfo implements Serializable {
    /**
     * meetingId, projectName, projectLogo and meetingInfo are public as well as having accessors.
     * A direct write to meetingId changes equality and the hash code at once.
     */
    @Expose
    @SerializedName("meetingId")
    public String meetingId;
    @Expose
    @SerializedName("projectId")
    private String projectId;
    @Expose
    @SerializedName("projectName")
    public String projectName;
    @Expose
    @SerializedName("projectLogo")
    public String projectLogo;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("type")
    private String type;
    /**
     * typeText has only a getter, so it is set only from the JSON and cannot be changed through
     * this class.
     */
    @Expose
    @SerializedName("typeText")
    private String typeText;
    @Expose
    @SerializedName("fundName")
    private String fundName;
    @Expose
    @SerializedName("agentName")
    private String agentName;
    @Expose
    @SerializedName("investorId")
    private String investorId;
    @Expose
    @SerializedName("investorName")
    private String investorName;
    @Expose
    @SerializedName("investorPosition")
    private String investorPosition;
    @Expose
    @SerializedName("investorPhone")
    private String investorPhone;
    /**
     * The JSON key is spelled inverstorStatus and has to match the server's key exactly. It is a
     * primitive int, so a missing key reads as 0, and it has a getter only.
     */
    @Expose
    @SerializedName("inverstorStatus")
    private int inverstorStatus;
    /**
     * feedbackStatus is a string, not a number, and has only a getter, so its value comes from the
     * JSON alone.
     */
    @Expose
    @SerializedName("feedbackStatus")
    private String feedbackStatus;
    @Expose
    @SerializedName("feedbackUrl")
    private String feedbackUrl;
    @Expose
    @SerializedName("displayUrl")
    private String displayUrl;
    /**
     * hwRatio is kept as a string, so any numeric use has to parse it; nothing here checks that it
     * holds a number.
     */
    @Expose
    @SerializedName("hwRatio")
    private String hwRatio;
    @Expose
    @SerializedName("ceilType")
    private String ceilType;
    @Expose
    @SerializedName("style")
    private String style;
    /**
     * date, startTime, endTime and time are plain strings in whatever format the JSON carries;
     * nothing here parses or compares them.
     */
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("startTime")
    private String startTime;
    @Expose
    @SerializedName("endTime")
    private String endTime;
    @Expose
    @SerializedName("time")
    private String time;
    @Expose
    @SerializedName("city")
    private String city;
    @Expose
    @SerializedName("location")
    private String location;
    @Expose
    @SerializedName("remarkInfo")
    private String remarkInfo;
    @Expose
    @SerializedName("outId")
    private String outId;
    /**
     * investorInfo and contactInfo have getters but no setters, so they are filled only through
     * Gson. contactInfo returns the stored list itself, or null when the key is absent.
     */
    @Expose
    @SerializedName("investorInfo")
    private InvestorInfo investorInfo;
    @Expose
    @SerializedName("contactInfo")
    private List<ContactInfo> contactInfo;
    /**
     * The nested MeetingDetail has its own time and location, separate from this class's time and
     * location fields. The two sets are never kept in step, so setting one leaves the other
     * unchanged.
     */
    @Expose
    @SerializedName("meetingInfo")
    public MeetingDetail meetingInfo;

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    /** The meeting lists skip a row they already hold: rows with the same meetingId are one meeting. */
    @Override
    public boolean equals(Object o) {
        // Since && binds tighter than ||, this reads as: the same reference, or a MeetingInfo
        // whose meetingId equals this non-null meetingId. Instances with ids "7" and "7" but
        // different titles are equal. An instance with a null meetingId equals only itself, so two
        // id-less rows never match. A null meetingId on the other side gives false, because
        // String.equals(null) is false. Subclass instances also pass the instanceof test.
        return this == o || o instanceof MeetingInfo && meetingId != null && meetingId.equals(((MeetingInfo) o).meetingId);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal objects share a meetingId and so share that string's hash. An
        // object with a null id uses its identity hash, which fits it being equal only to itself.
        // Because the hash follows meetingId, changing meetingId while the object is in a HashSet
        // or is a HashMap key leaves it filed under the old hash.
        return meetingId != null ? meetingId.hashCode() : System.identityHashCode(this);
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectLogo() {
        return projectLogo;
    }

    public void setProjectLogo(String projectLogo) {
        this.projectLogo = projectLogo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeText() {
        return typeText;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getInvestorId() {
        return investorId;
    }

    public void setInvestorId(String investorId) {
        this.investorId = investorId;
    }

    public String getInvestorName() {
        return investorName;
    }

    public void setInvestorName(String investorName) {
        this.investorName = investorName;
    }

    public String getInvestorPosition() {
        return investorPosition;
    }

    public void setInvestorPosition(String investorPosition) {
        this.investorPosition = investorPosition;
    }

    public String getInvestorPhone() {
        return investorPhone;
    }

    public void setInvestorPhone(String investorPhone) {
        this.investorPhone = investorPhone;
    }

    public int getInverstorStatus() {
        return inverstorStatus;
    }

    public String getFeedbackStatus() {
        return feedbackStatus;
    }

    public String getFeedbackUrl() {
        return feedbackUrl;
    }

    public void setFeedbackUrl(String feedbackUrl) {
        this.feedbackUrl = feedbackUrl;
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public void setDisplayUrl(String displayUrl) {
        this.displayUrl = displayUrl;
    }

    public String getHwRatio() {
        return hwRatio;
    }

    public void setHwRatio(String hwRatio) {
        this.hwRatio = hwRatio;
    }

    public String getCeilType() {
        return ceilType;
    }

    public void setCeilType(String ceilType) {
        this.ceilType = ceilType;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getRemarkInfo() {
        return remarkInfo;
    }

    public void setRemarkInfo(String remarkInfo) {
        this.remarkInfo = remarkInfo;
    }

    public String getOutId() {
        return outId;
    }

    public void setOutId(String outId) {
        this.outId = outId;
    }

    public InvestorInfo getInvestorInfo() {
        return investorInfo;
    }

    public List<ContactInfo> getContactInfo() {
        return contactInfo;
    }

    public MeetingDetail getMeetingInfo() {
        return meetingInfo;
    }

    public void setMeetingInfo(MeetingDetail meetingInfo) {
        this.meetingInfo = meetingInfo;
    }

    /**
     * Holds the investor's userId plus cases, directGradeAgent, directGradeFounder and extraInfo,
     * each arriving as a single string rather than a list or a number.
     */
    public static class InvestorInfo implements Serializable {
        @Expose
        @SerializedName("userId")
        private String userId;
        @Expose
        @SerializedName("cases")
        private String cases;
        @Expose
        @SerializedName("directGradeAgent")
        private String directGradeAgent;
        @Expose
        @SerializedName("directGradeFounder")
        private String directGradeFounder;
        @Expose
        @SerializedName("extraInfo")
        private String extraInfo;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getCases() {
            return cases;
        }

        public void setCases(String cases) {
            this.cases = cases;
        }

        public String getDirectGradeAgent() {
            return directGradeAgent;
        }

        public void setDirectGradeAgent(String directGradeAgent) {
            this.directGradeAgent = directGradeAgent;
        }

        public String getDirectGradeFounder() {
            return directGradeFounder;
        }

        public void setDirectGradeFounder(String directGradeFounder) {
            this.directGradeFounder = directGradeFounder;
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        public void setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
        }
    }

    /**
     * Describes one contact person with a name, phone and position; a meeting can list several
     * through contactInfo.
     */
    public static class ContactInfo implements Serializable {
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("phone")
        private String phone;
        @Expose
        @SerializedName("position")
        private String position;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }
    }

    /**
     * Holds time, location, members and group as single strings; members is one string, not a list
     * of people.
     */
    public static class MeetingDetail implements Serializable {
        @Expose
        @SerializedName("time")
        private String time;
        @Expose
        @SerializedName("location")
        private String location;
        @Expose
        @SerializedName("members")
        private String members;
        @Expose
        @SerializedName("group")
        private String group;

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

        public String getMembers() {
            return members;
        }

        public void setMembers(String members) {
            this.members = members;
        }

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }
    }
}
