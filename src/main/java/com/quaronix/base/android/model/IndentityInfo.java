/*
 * Holds the list of identity labels, each with its label text, short type name and type code, as
 * Gson reads them from JSON. It extends ListItemModel, so it can be passed where that type is
 * expected. LabelInfo has getters only, so its values come from deserialization.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quaronix.commonlib.base.ListItemModel;

import java.io.Serializable;
import java.util.List;

/**
 * Identity labels offered when publishing.
 */
public class IndentityInfo extends ListItemModel implements Serializable {
    /**
     * labels is null when the key is missing, and the getter returns the stored list itself.
     */
    @Expose
    @SerializedName("labels")
    private List<LabelInfo> labels;

    public List<LabelInfo> getLabels() {
        return labels;
    }

    public void setLabels(List<LabelInfo> labels) {
        this.labels = labels;
    }

    /** One identity to publish under: its label, short type name and type code. */
    public static class LabelInfo implements Serializable {
        @Expose
        @SerializedName("label")
        private String label;
        @Expose
        @SerializedName("typeShort")
        private String typeShort;
        @Expose
        @SerializedName("type")
        private String type;

        public String getLabel() {
            return label;
        }

        public String getTypeShort() {
            return typeShort;
        }

        public String getType() {
            return type;
        }
    }
}
