/*
 * Pairs a list name with its labels, which Gson reads from name and rssLabelInfo. The labels have
 * only a getter, which returns the stored list itself, or null if the key was missing.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A filter list and its labels.
 */
public class FilterListLabelInfo implements Serializable {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("rssLabelInfo")
    private List<FilterLabelInfo> rssLabelInfo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<FilterLabelInfo> getRssLabelInfo() {
        return rssLabelInfo;
    }
}
