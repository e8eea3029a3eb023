/*
 * Describes one RSS source parsed from JSON: its type, its name and a list of RssLabelInfo labels,
 * each with a label code, a display name and an int status. Both classes are Serializable, so the
 * whole tree can be written with Java serialization.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * An RSS (subscription) source and its labels.
 */
public class RssInfo implements Serializable {
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("labelInfoList")
    private List<RssLabelInfo> labelInfoList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself, so edits made through it show in this object; it is null
     * when the JSON lacks "labelInfoList".
     */
    public List<RssLabelInfo> getLabelInfoList() {
        return labelInfoList;
    }

    public void setLabelInfoList(List<RssLabelInfo> labelInfoList) {
        this.labelInfoList = labelInfoList;
    }

    /**
     * The class is static, so it can be created without an RssInfo instance. It must stay
     * Serializable, or serializing an outer object with labels throws NotSerializableException.
     */
    public static class RssLabelInfo implements Serializable {
        @Expose
        @SerializedName("label")
        private String label;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("status")
        private int status;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
