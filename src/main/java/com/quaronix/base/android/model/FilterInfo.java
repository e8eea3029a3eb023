/*
 * Gson-mapped filter options held as three string lists: location, field and round, the last read
 * from the "financingRound" key. Each getter replaces a null list with a new empty ArrayList and
 * stores it before returning, so callers can iterate or add without a null check, and what they
 * add goes into the stored list.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取筛选相关信息实体类
 */
public class FilterInfo implements Serializable {
    @Expose
    @SerializedName("location")
    private List<String> location = new ArrayList<>();
    @Expose
    @SerializedName("field")
    private List<String> field = new ArrayList<>();

    /**
     * The JSON key financingRound maps to this field, while the getter and setter use the field
     * name round.
     */
    @Expose
    @SerializedName("financingRound")
    private List<String> round = new ArrayList<>();

    public List<String> getLocation() {
        if (location == null) {
            location = new ArrayList<>();
        }
        return location;
    }

    /**
     * Null is accepted here, and the next getLocation call replaces it with an empty list.
     */
    public void setLocation(List<String> location) {
        this.location = location;
    }

    public List<String> getField() {
        if (field == null) {
            field = new ArrayList<>();
        }
        return field;
    }

    public void setField(List<String> field) {
        this.field = field;
    }

    public List<String> getRound() {
        if (round == null) {
            round = new ArrayList<>();
        }
        return round;
    }

    public void setRound(List<String> round) {
        this.round = round;
    }
}
