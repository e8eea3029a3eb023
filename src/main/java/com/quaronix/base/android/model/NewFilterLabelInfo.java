/*
 * Gson-mapped holder of an int showFocus value and a list of RssInfo entries from the "filterData"
 * key. getFilterData returns null when that key is absent, because it supplies no default.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 新筛选标签
 */

public class NewFilterLabelInfo implements Serializable {

    /**
     * Stays 0 when the payload omits the key.
     */
    @Expose
    @SerializedName("showFocus")
    private int showFocus;
    @Expose
    @SerializedName("filterData")
    private List<RssInfo> filterData;

    public int getShowFocus() {
        return showFocus;
    }

    public void setShowFocus(int showFocus) {
        this.showFocus = showFocus;
    }

    public List<RssInfo> getFilterData() {
        return filterData;
    }

    public void setFilterData(List<RssInfo> filterData) {
        this.filterData = filterData;
    }
}
