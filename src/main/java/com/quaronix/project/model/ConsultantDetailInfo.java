/*
 * Holds one advisor entry that Gson parses from the detail reply, with each field bound to the
 * JSON key in its @SerializedName; it is Serializable so it can sit in ProjectInfoDetail's
 * agentInfo list.
 */
package com.quaronix.project.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 融资顾问 (FA) shown on a project detail: the agentInfo entries of the detail reply.
 */
public class ConsultantDetailInfo implements Serializable {

    @Expose
    @SerializedName(value = "agentUserId")
    private String agentUserId;

    @Expose
    @SerializedName(value = "name")
    private String name;

    @Expose
    @SerializedName(value = "avatar")
    private String avatar;

    @Expose
    @SerializedName(value = "company")
    private String company;

    @Expose
    @SerializedName(value = "position")
    private String position;

    /**
     * Stays 0 when the key is missing from the reply. It is the only field with a setter, so the
     * focus state can change after parsing while every other value stays as parsed.
     */
    @Expose
    @SerializedName(value = "isFocused")
    private int isFocused;

    /**
     * The counts are String fields, so Gson fills them from a JSON value that is either quoted or
     * numeric, and callers get the text without any parsing.
     */
    @Expose
    @SerializedName(value = "likedCount")
    private String likedCount;

    @Expose
    @SerializedName(value = "projectCount")
    private String projectCount;

    @Expose
    @SerializedName(value = "likedFields")
    private String likedFields;

    public String getAgentUserId() {
        return agentUserId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCompany() {
        return company;
    }

    public String getPosition() {
        return position;
    }

    public int getIsFocused() {
        return isFocused;
    }

    public void setIsFocused(int isFocused) {
        this.isFocused = isFocused;
    }

    public String getLikedCount() {
        return likedCount;
    }

    public String getProjectCount() {
        return projectCount;
    }

    public String getLikedFields() {
        return likedFields;
    }
}
