/*
 * Gson-mapped list item, typed through ListItemModel, holding a flow id, a display URL, a link and
 * an hwRatio kept as text.
 */
package com.quaronix.base.android.model;

import android.text.TextUtils;

import com.quaronix.commonlib.base.ListItemModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WebViewInfo extends ListItemModel implements Serializable {

    @Expose
    @SerializedName("flowId")
    private String flowId;

    @Expose
    @SerializedName("displayUrl")
    private String displayUrl;

    @Expose
    @SerializedName("link")
    private String link;

    @Expose
    @SerializedName("hwRatio")
    private String hwRatio;

    public String getFlowId() {
        return flowId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public void setDisplayUrl(String displayUrl) {
        this.displayUrl = displayUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getHwRatio() {
        // Replaces a null or empty hwRatio with "0" and stores it, so callers never get null and
        // later calls return the same "0"; a non-numeric string is passed through unchanged.
        if (TextUtils.isEmpty(hwRatio)){
            hwRatio = "0";
        }
        return hwRatio;
    }

    public void setHwRatio(String hwRatio) {
        this.hwRatio = hwRatio;
    }

}
