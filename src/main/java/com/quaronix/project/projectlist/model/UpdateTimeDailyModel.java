package com.quaronix.project.projectlist.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quaronix.commonlib.base.ListItemModel;

import java.io.Serializable;

/**
 * The "updateTimeDaily" row of the newest-online list: the update time and the project count
 * shown above each day's projects.
 */
public class UpdateTimeDailyModel extends ListItemModel implements Serializable {

    @Expose
    @SerializedName("updateTime")
    private String updateTime;

    @Expose
    @SerializedName("count")
    private String count;

    public String getUpdateTime() {
        return updateTime;
    }

    public String getCount() {
        return count;
    }
}
