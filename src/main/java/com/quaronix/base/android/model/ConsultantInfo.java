/*
 * Carries one consultant's profile as Gson reads it from JSON: identity and contact strings, a
 * free-text personal info string, a share link, a list of sectors and three integer counters or
 * flags. As a ListItemModel subclass it can be passed wherever that type is expected, and as a
 * Serializable it can be passed whole. Every getter and setter only stores or returns its field,
 * with no checks, copies or links between fields.
 */
package com.quaronix.base.android.model;

import com.quaronix.commonlib.base.ListItemModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A consultant (agent).
 */
public class ConsultantInfo extends ListItemModel implements Serializable {
    @Expose
    @SerializedName("agentUserId")
    private String agentUserId;
    /**
     * The fields from name to vendorName are public and also have getters and setters. Both paths
     * touch the same field, so a direct write is what the getter then returns.
     */
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("avatar")
    public String avatar;
    @Expose
    @SerializedName("position")
    public String position;
    @Expose
    @SerializedName("phone")
    public String phone;
    @Expose
    @SerializedName("weixin")
    public String weixin;
    @Expose
    @SerializedName("email")
    public String email;
    @Expose
    @SerializedName("city")
    public String city;
    @Expose
    @SerializedName("vendorName")
    public String vendorName;
    @Expose
    @SerializedName("personInfo")
    private String personInfo;
    @Expose
    @SerializedName("shareUrl")
    private String shareUrl;
    /**
     * The getter hands back the stored list itself, so changes made through it change this
     * object's sectors. The field stays null when the key is absent from the JSON.
     */
    @Expose
    @SerializedName("sectors")
    private List<SectorsInfo> sectors;
    /**
     * focusedNum, isFocus and isFocused are primitive ints, so a missing key reads as 0, never
     * null.
     */
    @Expose
    @SerializedName("focusedNum")
    private int focusedNum;
    /**
     * isFocus and isFocused come from two different JSON keys and are stored apart; setting one
     * never changes the other.
     */
    @Expose
    @SerializedName("isFocus")
    private int isFocus;
    @Expose
    @SerializedName("isFocused")
    private int isFocused;

    public String getAgentUserId() {
        return agentUserId;
    }

    public void setAgentUserId(String agentUserId) {
        this.agentUserId = agentUserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getPersonInfo() {
        return personInfo;
    }

    public void setPersonInfo(String personInfo) {
        this.personInfo = personInfo;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public List<SectorsInfo> getSectors() {
        return sectors;
    }

    public void setSectors(List<SectorsInfo> sectors) {
        this.sectors = sectors;
    }

    public int getFocusedNum() {
        return focusedNum;
    }

    public void setFocusedNum(int focusedNum) {
        this.focusedNum = focusedNum;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public int getIsFocused() {
        return isFocused;
    }

    public void setIsFocused(int isFocused) {
        this.isFocused = isFocused;
    }
}
