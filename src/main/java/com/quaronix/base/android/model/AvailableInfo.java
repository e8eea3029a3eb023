/*
 * A Gson model of meeting availability. curCity, curAddress, dateTime and startTime hold the
 * current choice. availableTimes, holiday, meetingAddrs and subsCities hold the options. Only the
 * choice fields and the address list have setters; conferenceCall, availableTimes, holiday and
 * subsCities are set only by parsing. Serializing it also needs the concrete map and list objects
 * Gson created to be serializable.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A founder's available meeting times, cities and addresses, and the chosen one.
 */
public class AvailableInfo implements Serializable {
    @Expose
    @SerializedName("curCity")
    private String curCity;
    @Expose
    @SerializedName("curAddress")
    private String curAddress;
    @Expose
    @SerializedName("dateTime")
    private String dateTime;
    @Expose
    @SerializedName("startTime")
    private String startTime;
    /**
     * Getter only; only parsing sets it.
     */
    @Expose
    @SerializedName("conferenceCall")
    private String conferenceCall;
    /**
     * Read with two lookups, outer key then inner key, to reach a list of strings. Map.get returns
     * null when either key is absent.
     */
    @Expose
    @SerializedName("availableTimes")
    private Map<String, Map<String, List<String>>> availableTimes;
    /**
     * The values are boxed Integers, so get on an absent key returns null, and unboxing that to
     * int throws NullPointerException.
     */
    @Expose
    @SerializedName("holiday")
    private Map<String, Integer> holiday;
    /**
     * The one option list with a setter, so it can be replaced after parsing.
     */
    @Expose
    @SerializedName("meetingAddrs")
    private List<MeetingAddress> meetingAddrs;
    @Expose
    @SerializedName("subsCities")
    private List<String> subsCities;

    public String getCurCity() {
        return curCity;
    }

    public void setCurCity(String curCity) {
        this.curCity = curCity;
    }

    public String getCurAddress() {
        return curAddress;
    }

    public void setCurAddress(String curAddress) {
        this.curAddress = curAddress;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getConferenceCall() {
        return conferenceCall;
    }

    public Map<String, Map<String, List<String>>> getAvailableTimes() {
        return availableTimes;
    }

    public Map<String, Integer> getHoliday() {
        return holiday;
    }

    public List<MeetingAddress> getMeetingAddrs() {
        return meetingAddrs;
    }

    public void setMeetingAddrs(List<MeetingAddress> meetingAddrs) {
        this.meetingAddrs = meetingAddrs;
    }

    public List<String> getSubsCities() {
        return subsCities;
    }

    /**
     * One meeting place; locationId has only a getter, so only parsing sets it.
     */
    public static class MeetingAddress implements Serializable {
        @Expose
        @SerializedName("locationId")
        private String locationId;
        @Expose
        @SerializedName("city")
        private String city;
        @Expose
        @SerializedName("address")
        private String address;
        @Expose
        @SerializedName("tag")
        private String tag;
        /**
         * An int flag that stays 0 when the key is absent.
         */
        @Expose
        @SerializedName("selected")
        private int selected;

        public String getLocationId() {
            return locationId;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }
    }
}
