package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A vote option of the publish list.
 */
public class VoteOptionInfo implements Serializable {
    @Expose
    @SerializedName("modelType")
    private String modelType;
    @Expose
    @SerializedName("option")
    private String option;

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }
}
