/*
 * Holds one meeting's investor, fund, agent and time details as Gson reads them from JSON,
 * together with founder feedback input that has no JSON key: two integer ratings and a text.
 * Callers set and read state only through the paired getters and setters. No method checks or
 * converts a value, so any range or format rule is up to whoever calls the setters.
 */
package com.quaronix.meeting.meetinglist.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable so an instance can be put into a Bundle or Intent extra. Every JSON-backed field is
 * a String, including IDs and times, and this class does no parsing or validation.
 */
public class FounderFeedbackMeetingInfo implements Serializable{

    @Expose
    @SerializedName("investorName")
    private String investorName;

    @Expose
    @SerializedName("investorPhone")
    private String investorPhone;

    @Expose
    @SerializedName("investorPosition")
    private String investorPosition;

    @Expose
    @SerializedName("fundName")
    private String fundName;

    @Expose
    @SerializedName("fundId")
    private String fundId;


    @Expose
    @SerializedName("agentId")
    private String agentId;

    /**
     * Start and end times stay raw strings, so sorting or comparing meetings means the caller must
     * parse them in whatever format the JSON uses.
     */
    @Expose
    @SerializedName("startTime")
    private String startTime;


    @Expose
    @SerializedName("endTime")
    private String endTime;

    @Expose
    @SerializedName("investorId")
    private String investorId;

    @Expose
    @SerializedName("meetingId")
    private String meetingId;

    private int ratingAttitude = 0;

    /**
     * Starts at zero like ratingAttitude, and setRatingOpinion accepts any int, so the caller must
     * supply any bounds.
     */
    private int ratingOpinion = 0;

    private String feedbackEdit = "";


    public String getInvestorName() {
        return investorName;
    }

    public void setInvestorName(String investorName) {
        this.investorName = investorName;
    }

    public String getInvestorPhone() {
        return investorPhone;
    }

    public void setInvestorPhone(String investorPhone) {
        this.investorPhone = investorPhone;
    }

    public String getInvestorPosition() {
        return investorPosition;
    }

    public void setInvestorPosition(String investorPosition) {
        this.investorPosition = investorPosition;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getFundId() {
        return fundId;
    }

    public void setFundId(String fundId) {
        this.fundId = fundId;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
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

    public String getInvestorId() {
        return investorId;
    }

    public void setInvestorId(String investorId) {
        this.investorId = investorId;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public int getRatingAttitude() {
        return ratingAttitude;
    }

    public void setRatingAttitude(int ratingAttitude) {
        this.ratingAttitude = ratingAttitude;
    }

    public int getRatingOpinion() {
        return ratingOpinion;
    }

    public void setRatingOpinion(int ratingOpinion) {
        this.ratingOpinion = ratingOpinion;
    }

    public String getFeedbackEdit() {
        return feedbackEdit;
    }

    /**
     * Stores the reference as given, so passing null replaces the initial value and later
     * getFeedbackEdit calls return null.
     */
    public void setFeedbackEdit(String feedbackEdit) {
        this.feedbackEdit = feedbackEdit;
    }
}
