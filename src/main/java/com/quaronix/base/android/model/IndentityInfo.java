package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Identity labels offered when publishing.
 */
public class IndentityInfo implements Serializable {
    @Expose
    @SerializedName("modelType")
    private String modelType;
    @Expose
    @SerializedName("labels")
    private List<String> labels;

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }
}
