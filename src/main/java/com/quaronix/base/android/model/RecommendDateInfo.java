/*
 * Holds one date entry of a recommendation list as Gson reads it from JSON. Each field's key
 * matches its name, and the accessors only read or write the field, with no checks or conversion.
 * The date values are kept as the strings sent, so nothing here parses or compares them.
 */
package com.quaronix.base.android.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The fields are package-private, so code in this package can set them without going through the
 * setters.
 */
public class RecommendDateInfo {
    @Expose
    @SerializedName("isShowRecText")
    boolean isShowRecText;
    @Expose
    @SerializedName("isToday")
    boolean isToday;
    @Expose
    @SerializedName("recText")
    String recText;
    @Expose
    @SerializedName("date")
    String date;
    @Expose
    @SerializedName("countDesc")
    String countDesc;
    @Expose
    @SerializedName("lastRecDate")
    String lastRecDate;
    /**
     * Because the field is a primitive, an absent isShowSplit key leaves it false, the same as the
     * other two flags.
     */
    @SerializedName("isShowSplit")
    @Expose
    @Nullable
    boolean isShowSplit;

    public boolean isShowSplit() {
        return isShowSplit;
    }

    public void setShowSplit(boolean showSplit) {
        isShowSplit = showSplit;
    }

    public boolean isToday() {
        return isToday;
    }

    public void setToday(boolean today) {
        isToday = today;
    }

    public String getRecText() {
        return recText;
    }

    public void setRecText(String recText) {
        this.recText = recText;
    }

    public boolean isShowRecText() {
        return isShowRecText;
    }

    public void setShowRecText(boolean showRecText) {
        isShowRecText = showRecText;
    }


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCountDesc() {
        return countDesc;
    }

    public void setCountDesc(String countDesc) {
        this.countDesc = countDesc;
    }

    public String getLastRecDate() {
        return lastRecDate;
    }

    public void setLastRecDate(String lastRecDate) {
        this.lastRecDate = lastRecDate;
    }
}
