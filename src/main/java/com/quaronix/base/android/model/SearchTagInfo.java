/*
 * Holds one tag found by search, parsed from JSON with an int id, a name, a label, a flag and an
 * int status. The accessors only read and write fields, and the class is Serializable.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A tag found by search.
 */
public class SearchTagInfo implements Serializable {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("label")
    private String label;
    @Expose
    @SerializedName("flag")
    private String flag;
    /**
     * This is the raw JSON int, and this class gives its values no meaning; a missing "status"
     * leaves it at 0, as a missing "id" does for id.
     */
    @Expose
    @SerializedName("status")
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
