package com.quaronix.project.projectlist.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quaronix.commonlib.base.EthBaseModel;

import java.io.Serializable;

/**
 * The "line" row of the home feed: the mark that tells where the user stopped reading last time.
 */
public class LastViewLine extends EthBaseModel implements Serializable {

    @Expose
    @SerializedName("lineInfo")
    private String lineInfo;

    public String getLineInfo() {
        return lineInfo;
    }
}
