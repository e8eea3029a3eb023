package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A field of the IC agent list.
 */
public class IcFieldInfo implements Serializable {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("type")
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Expose
    @SerializedName("labelInfo")
    private LabelInfo labelInfo;

    public LabelInfo getLabelInfo() {
        return labelInfo;
    }

    /** The field label an IC field stands for: its name and the field id the agent list is asked for. */
    public static class LabelInfo implements Serializable {
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("fieldId")
        private String fieldId;

        public String getName() {
            return name;
        }

        public String getFieldId() {
            return fieldId;
        }
    }
}
