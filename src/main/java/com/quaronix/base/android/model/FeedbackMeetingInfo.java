/*
 * Model for one meeting awaiting feedback. Nine String fields are filled from JSON, while two int
 * ratings and a feedback text are local state that callers set afterwards. Identity rests on
 * meetingId alone, so list and set lookups treat two instances with the same id as one item, even
 * when their ratings or text differ.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 团长点此反馈---待办反馈列表数据
 */

public class FeedbackMeetingInfo implements Serializable {

    @Expose
    @SerializedName("projectName")
    private String projectName;

    @Expose
    @SerializedName("projectAbstract")
    private String projectAbstract;

    @Expose
    @SerializedName("projectLogo")
    private String projectLogo;
    @Expose
    @SerializedName("meetingId")
    private String meetingId;
    @Expose
    @SerializedName("startTime")
    private String startTime;
    @Expose
    @SerializedName("location")
    private String location;
    @Expose
    @SerializedName("projectId")
    private String projectId;
    @Expose
    @SerializedName("feedbackUrl")
    private String feedbackUrl;
    @Expose
    @SerializedName("btnText")
    private String btnText;
    private int ratingFounder = 0;
    private int ratingDirection = 0;
    private String feedbackEdit = "";

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getFeedbackUrl() {
        return feedbackUrl;
    }

    public void setFeedbackUrl(String feedbackUrl) {
        this.feedbackUrl = feedbackUrl;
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

    public String getProjectAbstract() {
        return projectAbstract;
    }

    public void setProjectAbstract(String projectAbstract) {
        this.projectAbstract = projectAbstract;
    }

    public String getProjectLogo() {
        return projectLogo;
    }

    public void setProjectLogo(String projectLogo) {
        this.projectLogo = projectLogo;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getRatingFounder() {
        return ratingFounder;
    }

    public void setRatingFounder(int ratingFounder) {
        this.ratingFounder = ratingFounder;
    }

    public int getRatingDirection() {
        return ratingDirection;
    }

    public void setRatingDirection(int ratingDirection) {
        this.ratingDirection = ratingDirection;
    }

    public String getFeedbackEdit() {
        return feedbackEdit;
    }

    /**
     * Accepts null, which then replaces the non-null default, so getFeedbackEdit can return null
     * after this call.
     */
    public void setFeedbackEdit(String feedbackEdit) {
        this.feedbackEdit = feedbackEdit;
    }

    @Override
    public boolean equals(Object obj) {
        // Only another FeedbackMeetingInfo can be equal. A null meetingId matches only a null one.
        if (!(obj instanceof FeedbackMeetingInfo)) {
            return false;
        }
        FeedbackMeetingInfo other = (FeedbackMeetingInfo) obj;
        String id = getMeetingId();
        return id == null ? other.getMeetingId() == null : id.equals(other.getMeetingId());
    }

    /**
     * Hashes the same meetingId that equals compares, so equal objects share a hash, and a null id
     * hashes to 0.
     */
    @Override
    public int hashCode() {
        String id = getMeetingId();
        return id == null ? 0 : id.hashCode();
    }
}
