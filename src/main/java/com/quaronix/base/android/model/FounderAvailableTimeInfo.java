/*
 * Gson-mapped record of a current city, a list of cities, a date string and an int array of time
 * statuses, plus a local dateFormat string that has no JSON key. getCurCity and getTimeStatus
 * store and return a default when their field is null, while the other getters return fields
 * unchanged.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 创始人可投资时间实体类
 */
public class FounderAvailableTimeInfo implements Serializable {
    @Expose
    @SerializedName("city")
    private String curCity;
    /**
     * The JSON key is spelled "availeCitys" and must match the payload exactly. getAvailableCitys
     * returns null when the key is absent.
     */
    @Expose
    @SerializedName("availeCitys")
    private List<String> availableCitys;
    @Expose
    @SerializedName("date")
    private String date;
    /**
     * Read from the "time" key. When it is absent, getTimeStatus creates a zero-filled array of
     * length 3, so reads of indexes 0 to 2 succeed, while an array from the payload can have any
     * length.
     */
    @Expose
    @SerializedName("time")
    private int[] timeStatus;
    private String dateFormat;


    public String getCurCity() {
        if (curCity == null) {
            curCity = "";
        }
        return curCity;
    }

    public void setCurCity(String curCity) {
        this.curCity = curCity;
    }

    public List<String> getAvailableCitys() {
        return availableCitys;
    }

    public void setAvailableCitys(List<String> availableCitys) {
        this.availableCitys = availableCitys;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int[] getTimeStatus() {
        if (timeStatus == null){
            timeStatus = new int[3];
        }
        return timeStatus;
    }

    public void setTimeStatus(int[] timeStatus) {
        this.timeStatus = timeStatus;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }
}
