/*
 * Models one sort choice parsed from JSON. It may hold further choices of the same type in
 * sublist, so the choices can form a tree of any depth.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * An order (sort) choice, with its sub-choices.
 */
public class OrderFilterInfo implements Serializable {
    /**
     * key and value are public and also have accessors, so code can read or assign them directly.
     */
    @Expose
    @SerializedName("key")
    public String key;
    @Expose
    @SerializedName("value")
    public String value;
    @Expose
    @SerializedName("selected")
    private boolean selected;
    @Expose
    @SerializedName("sublist")
    private List<OrderFilterInfo> sublist;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns the stored list itself. It is null for a choice whose JSON has no "sublist", and no
     * setter exists.
     */
    public List<OrderFilterInfo> getSublist() {
        return sublist;
    }
}
