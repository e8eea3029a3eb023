package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A star notice (dot) shown on a tab or an entry: its type and its count.
 */
public class StarNoticeInfo implements Serializable {
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("value")
    private String value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
