package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The submit entry of the publish list.
 */
public class SubmitPublishInfo implements Serializable {
    @Expose
    @SerializedName("modelType")
    private String modelType;
    @Expose
    @SerializedName("type")
    private String type;

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
