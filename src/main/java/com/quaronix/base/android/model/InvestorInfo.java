/*
 * Gson-mapped person record with ten String fields, each read from the JSON key of the same name
 * and offered through a plain getter and setter. The fields are public too, so code can read or
 * write them without the accessors. No getter supplies a default, so each returns null when its
 * key is absent. The class doesn't implement Serializable, unlike most models in this package.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 投资人
 */
public class InvestorInfo {
    @Expose
    @SerializedName("userId")
    public String userId;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("company")
    public String company;
    @Expose
    @SerializedName("position")
    public String position;
    @Expose
    @SerializedName("cases")
    public String cases;
    /**
     * These grades and counts arrive as Strings, not numbers, so any arithmetic must parse them
     * first and allow for null or non-numeric text.
     */
    @Expose
    @SerializedName("directGradeAgent")
    public String directGradeAgent;
    @Expose
    @SerializedName("directGradeFounder")
    public String directGradeFounder;
    @Expose
    @SerializedName("gradeNumAgent")
    public String gradeNumAgent;
    @Expose
    @SerializedName("gradeNumFounder")
    public String gradeNumFounder;
    @Expose
    @SerializedName("extraInfo")
    public String extraInfo;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCases() {
        return cases;
    }

    public void setCases(String cases) {
        this.cases = cases;
    }

    public String getDirectGradeAgent() {
        return directGradeAgent;
    }

    public void setDirectGradeAgent(String directGradeAgent) {
        this.directGradeAgent = directGradeAgent;
    }

    public String getDirectGradeFounder() {
        return directGradeFounder;
    }

    public void setDirectGradeFounder(String directGradeFounder) {
        this.directGradeFounder = directGradeFounder;
    }

    public String getGradeNumAgent() {
        return gradeNumAgent;
    }

    public void setGradeNumAgent(String gradeNumAgent) {
        this.gradeNumAgent = gradeNumAgent;
    }

    public String getGradeNumFounder() {
        return gradeNumFounder;
    }

    public void setGradeNumFounder(String gradeNumFounder) {
        this.gradeNumFounder = gradeNumFounder;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
