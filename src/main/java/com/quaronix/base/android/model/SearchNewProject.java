/*
 * Adds four search fields on top of ProjectInfo: a second status string, an int meeting flag, a
 * service flag kept as a string, and a tag list. Gson fills them by key alongside whatever
 * ProjectInfo maps.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchNewProject extends ProjectInfo implements Serializable {
    @Expose
    @SerializedName("status2")
    private String status2;

    public String getStatus2() {
        return status2;
    }

    public void setStatus2(String status2) {
        this.status2 = status2;
    }

    @Expose
    @SerializedName("canApplyMeeting")
    private int canApplyMeeting;

    @Expose
    @SerializedName("isFaService")
    private String isFaService;

    /**
     * The element type is a wildcard, so Gson decodes each tag as a plain value: JSON objects
     * become maps, strings stay strings and numbers become Doubles.
     */
    @Expose
    @SerializedName("frontendTags")
    private List<?> frontendTags;

    public int getCanApplyMeeting() {
        return canApplyMeeting;
    }

    public void setCanApplyMeeting(int canApplyMeeting) {
        this.canApplyMeeting = canApplyMeeting;
    }

    public String getIsFaService() {
        return isFaService;
    }

    public void setIsFaService(String isFaService) {
        this.isFaService = isFaService;
    }

    public List<?> getFrontendTags() {
        return frontendTags;
    }

    public void setFrontendTags(List<?> frontendTags) {
        this.frontendTags = frontendTags;
    }


}
