/*
 * Holds one label of a filter list: its label text, a name, an integer status and the list request
 * that the label opens, all filled by Gson. status is a primitive int, so it reads 0 when the key
 * is absent. rssTypeInfo has a getter but no setter, so it is only ever set from the JSON.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A label of a filter list.
 */
public class FilterLabelInfo implements Serializable {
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

    /** What picking the label opens: the list request (requestUrl, requestData) of its type. */
    @Expose
    @SerializedName("rssTypeInfo")
    private ColumnGridInfo.DataInfo rssTypeInfo;

    public ColumnGridInfo.DataInfo getRssTypeInfo() {
        return rssTypeInfo;
    }
}
