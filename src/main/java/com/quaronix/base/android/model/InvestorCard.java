/*
 * Holds the contents of an investor's card: name, company and position as text, preferred sectors
 * and cities as lists of strings, and two lists of UserInfo.CaseInfo cases. Gson fills every field
 * from the matching JSON key. The two case lists have getters only, while the other fields can
 * also be set. Each list getter returns the stored list itself, so changes made through it change
 * the card, and a missing key leaves that list null.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * An investor's name card.
 */
public class InvestorCard implements Serializable {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("company")
    private String company;
    @Expose
    @SerializedName("position")
    private String position;
    @Expose
    @SerializedName("preferSector")
    private List<String> preferSector;
    @Expose
    @SerializedName("preferCity")
    private List<String> preferCity;
    /**
     * investorCase and fundCase share the CaseInfo type but come from separate keys and are kept
     * apart.
     */
    @Expose
    @SerializedName("investorCase")
    private List<UserInfo.CaseInfo> investorCase;
    @Expose
    @SerializedName("fundCase")
    private List<UserInfo.CaseInfo> fundCase;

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

    public List<String> getPreferSector() {
        return preferSector;
    }

    public void setPreferSector(List<String> preferSector) {
        this.preferSector = preferSector;
    }

    public List<String> getPreferCity() {
        return preferCity;
    }

    public void setPreferCity(List<String> preferCity) {
        this.preferCity = preferCity;
    }

    public List<UserInfo.CaseInfo> getInvestorCase() {
        return investorCase;
    }

    public List<UserInfo.CaseInfo> getFundCase() {
        return fundCase;
    }
}
