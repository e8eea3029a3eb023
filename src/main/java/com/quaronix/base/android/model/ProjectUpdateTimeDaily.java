/*
 * Holds the update time and the project count of the daily list as two Strings taken straight from
 * the JSON keys "updateTime" and "count". Neither is parsed here, so callers must turn count into
 * a number and updateTime into a time themselves.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * When the daily project list was updated and how many projects it has.
 */
public class ProjectUpdateTimeDaily implements Serializable {
    @Expose
    @SerializedName("updateTime")
    private String updateTime;
    @Expose
    @SerializedName("count")
    private String count;

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
