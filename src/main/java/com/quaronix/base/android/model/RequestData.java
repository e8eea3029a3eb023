/*
 * Carries three string values under the JSON keys "rssType", "rssLabel" and "type". Gson fills
 * them by those keys, each stays null when its key is absent, and the accessors pass values
 * through unchanged. Being Serializable, it can be stored or passed as a whole.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequestData implements Serializable {

    @Expose
    @SerializedName("rssType")
    private String rssType;
    @Expose
    @SerializedName("rssLabel")
    private String rssLabel;

    @Expose
    @SerializedName("type")
    private String type;

    public String getRssType() {
        return rssType;
    }

    public void setRssType(String rssType) {
        this.rssType = rssType;
    }

    public String getRssLabel() {
        return rssLabel;
    }

    public void setRssLabel(String rssLabel) {
        this.rssLabel = rssLabel;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
