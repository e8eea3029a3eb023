/*
 * Holds a subscription reminder decoded by Gson, where most field names differ from their JSON
 * keys, and turns the int status into a boolean.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RssReminderInfo implements Serializable {

    @Expose
    @SerializedName("rssLabel")
    private String remindField;
    @Expose
    @SerializedName("rssDesc")
    private String remindProjectCount;

    @Expose
    @SerializedName("rssType")
    private String remindType;
    @Expose
    @SerializedName("status")
    private int isSubscribed;
    @Expose
    @SerializedName("flowId")
    private String rssFlowId;
    @Expose
    @SerializedName("showClose")
    private int showClose;

    public String getRemindField() {
        return remindField;
    }

    public void setRemindField(String remindField) {
        this.remindField = remindField;
    }

    public String getRemindProjectCount() {
        return remindProjectCount;
    }

    public void setRemindProjectCount(String remindProjectCount) {
        this.remindProjectCount = remindProjectCount;
    }

    public String getRemindType() {
        return remindType;
    }

    public void setRemindType(String remindType) {
        this.remindType = remindType;
    }

    /**
     * Returns true only when status is exactly 1. A value of 0 or 2, or an absent key (which
     * leaves 0), all read as not subscribed.
     */
    public boolean isSubscribed() {
        return isSubscribed == 1;
    }

    public void setIsSubscribed(int isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public String getRssFlowId() {
        return rssFlowId;
    }

    public void setRssFlowId(String rssFlowId) {
        this.rssFlowId = rssFlowId;
    }

    public int getShowClose() {
        return showClose;
    }

    public void setShowClose(int showClose) {
        this.showClose = showClose;
    }
}
