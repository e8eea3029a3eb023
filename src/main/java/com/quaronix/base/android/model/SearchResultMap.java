/*
 * List item with five strings that Gson reads under their own names: an id, a tag name, upCount,
 * yxCount and upCountDesc.
 */
package com.quaronix.base.android.model;

import com.quaronix.commonlib.base.ListItemModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchResultMap extends ListItemModel implements Serializable {

    /**
     * Counts are kept as strings exactly as sent, so callers parse them before any arithmetic. An
     * absent key leaves null, not zero.
     */
    @Expose
    @SerializedName("upCount")
    private String upCount;
    @Expose
    @SerializedName("upCountDesc")
    private String upCountDesc;
    @Expose
    @SerializedName("tagName")
    private String tagName;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("yxCount")
    private String yxCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getUpCount() {
        return upCount;
    }

    public void setUpCount(String upCount) {
        this.upCount = upCount;
    }

    public String getYxCount() {
        return yxCount;
    }

    public void setYxCount(String yxCount) {
        this.yxCount = yxCount;
    }

    public String getUpCountDesc() {
        return upCountDesc;
    }

    public void setUpCountDesc(String upCountDesc) {
        this.upCountDesc = upCountDesc;
    }
}
