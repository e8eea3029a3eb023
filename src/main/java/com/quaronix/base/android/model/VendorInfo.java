/*
 * Holds a project vendor's name, avatar, slogan, link, project count and credit details as mapped
 * by Gson. Every field carries @Expose, so it is read and written even when Gson is set to handle
 * only annotated fields. @SerializedName fixes each JSON key, so renaming a Java field does not
 * change the JSON format.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The vendor (source) of a project.
 */
public class VendorInfo implements Serializable {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("avatar")
    private String avatar;
    @Expose
    @SerializedName("slogan")
    private String slogan;
    @Expose
    @SerializedName("linkUrl")
    private String linkUrl;
    /**
     * Held as a String, so the count is kept as text and no arithmetic is done on it here.
     */
    @Expose
    @SerializedName("projectNum")
    private String projectNum;
    /**
     * A nested object that Gson maps from the creditInfo key; it stays null when the JSON has no
     * such key.
     */
    @Expose
    @SerializedName("creditInfo")
    private CreditInfo creditInfo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getProjectNum() {
        return projectNum;
    }

    public CreditInfo getCreditInfo() {
        return creditInfo;
    }
}
