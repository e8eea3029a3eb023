/*
 * Plain model for one row of an editable profile list: a type key, text content, an icon resource
 * value, an editable flag and a divider title, plus three verification objects from UserInfo. Gson
 * maps the five @Expose fields under the names given in @SerializedName, while the verification
 * fields are filled only through their setters. Identity rests on settingType alone, so equals and
 * hashCode let a collection find or replace a row by its type.
 */
package com.quaronix.base.android.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 个人编辑信息列表项
 */
public class UserInformationItem implements Serializable {
    /**
     * Candidate settingType values: two ASCII markers and a set of Chinese display labels. When
     * one is stored as settingType, any two items carrying the same constant compare equal under
     * equals below.
     */
    public static final String ITEM_HEADER = "HEADER";
    public static final String ITEM_TIP = "TIP";
    public static final String ITEM_CASES = "投资案例";

    public static final String ITEM_STAR_FIELD = "领域";
    public static final String ITEM_STAR_ROUND = "轮次";
    public static final String ITEM_STAR_MONEY = "投资金额";
    public static final String ITEM_STAR_CITY = "城市";
    public static final String ITEM_FOUND = "机构";

    public static final String ITEM_FOUND_INTRO = "机构简介";
    public static final String ITEM_SCALE = "金额权限";
    public static final String ITEM_FOCUS_FIELD = "关注领域";
    public static final String ITEM_RESIDENCE_CITY = "常驻城市";

    public static final String ITEM_NAME = "姓名";
    public static final String ITEM_CARD_INFO = "名片和基础信息";
    public static final String ITEM_SELF_INTRO = "个人简介";
    public static final String ITEM_WECHAT = "微信";
    public static final String ITEM_PHONE = "电话";
    public static final String ITEM_EMAIL = "邮箱";
    public static final String ITEM_EMAIL_VERIFY = "基金和邮箱认证";
    public static final String ITEM_POSITION = "职位";

    @Expose
    @SerializedName("settingType")
    private String settingType;

    @Expose
    @SerializedName("settingContent")
    private String settingContent;

    /**
     * An int has no null state, so when the JSON omits settingIcon it stays 0.
     */
    @Expose
    @SerializedName("settingIcon")
    private int settingIcon;

    @Expose
    @SerializedName("isEditable")
    private boolean isEditable;

    @Expose
    @SerializedName("dividerTitle")
    private String dividerTitle;

    private UserInfo.BaseVerify baseVerify;
    private UserInfo.MeetingVerify meetingVerify;
    private UserInfo.EmailVerify emailVerify;

    public UserInfo.EmailVerify getEmailVerify() {
        return emailVerify;
    }

    public void setEmailVerify(UserInfo.EmailVerify emailVerify) {
        this.emailVerify = emailVerify;
    }

    public UserInfo.MeetingVerify getMeetingVerify() {
        return meetingVerify;
    }

    public void setMeetingVerify(UserInfo.MeetingVerify meetingVerify) {
        this.meetingVerify = meetingVerify;
    }

    public UserInfo.BaseVerify getBaseVerify() {
        return baseVerify;
    }

    public void setBaseVerify(UserInfo.BaseVerify baseVerify) {
        this.baseVerify = baseVerify;
    }

    public String getSettingType() {
        return settingType;
    }

    public void setSettingType(String settingType) {
        this.settingType = settingType;
    }

    public String getSettingContent() {
        return settingContent;
    }

    public void setSettingContent(String settingContent) {
        this.settingContent = settingContent;
    }

    public int getSettingIcon() {
        return settingIcon;
    }

    public void setSettingIcon(int settingIcon) {
        this.settingIcon = settingIcon;
    }

    public boolean isEditable() {
        return isEditable;
    }

    /**
     * The setter name differs from the isEditable getter, but Gson binds by field, so the JSON key
     * isEditable is unaffected.
     */
    public void setIsEditable(boolean isEditable) {
        this.isEditable = isEditable;
    }

    public String getDividerTitle() {
        return dividerTitle;
    }

    public void setDividerTitle(String dividerTitle) {
        this.dividerTitle = dividerTitle;
    }


    /**
     * Two items are equal only when both have a non-empty settingType and the types match;
     * content, icon and the verify objects are ignored. An item whose type is null or empty is not
     * equal even to itself. hashCode is derived from settingType to match.
     */
    @Override
    public boolean equals(Object object) {
        return object != null &&
                object instanceof UserInformationItem &&
                !TextUtils.isEmpty(getSettingType()) &&
                !TextUtils.isEmpty(((UserInformationItem)object).getSettingType()) &&
                getSettingType().equals(((UserInformationItem) object).getSettingType());
    }

    /**
     * Null and empty types both hash to 0; such items never compare equal, which the hashCode
     * contract allows.
     */
    @Override
    public int hashCode() {
        return settingType == null ? 0 : settingType.hashCode();
    }
}
