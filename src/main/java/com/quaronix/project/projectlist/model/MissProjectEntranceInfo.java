package com.quaronix.project.projectlist.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quaronix.commonlib.base.EthBaseModel;

import java.io.Serializable;

/**
 * The "miss_project_entrance" row of the home feed: the entrance to the projects the user may
 * have missed. Its exposure flag is the inherited expose.
 */
public class MissProjectEntranceInfo extends EthBaseModel implements Serializable {

    @Expose
    @SerializedName("missProjectEntrance")
    private String missProjectEntrance;

    public String getMissProjectEntrance() {
        return missProjectEntrance;
    }
}
