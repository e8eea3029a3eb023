/*
 * A Gson model of one brand, with flat fields. Each field is marked @Expose and read from the key
 * in its @SerializedName. Every field is a String except focused. editorName has only a getter.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A brand (column) a project belongs to.
 */
public class BrandInfo implements Serializable {
    /**
     * Kept as a String, so ids are compared as text.
     */
    @Expose
    @SerializedName("brandId")
    private String brandId;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("avatar")
    private String avatar;
    @Expose
    @SerializedName("slogan")
    private String slogan;
    @Expose
    @SerializedName("editorName")
    private String editorName;
    @Expose
    @SerializedName("intro")
    private String intro;
    /**
     * star and rssCount arrive as Strings; numeric use must parse them, and Integer.parseInt
     * throws NumberFormatException on text that is not a number.
     */
    @Expose
    @SerializedName("star")
    private String star;
    @Expose
    @SerializedName("rssCount")
    private String rssCount;
    /**
     * An int flag that stays 0 when the key is absent; setFocused changes it in place.
     */
    @Expose
    @SerializedName("focused")
    private int focused;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getEditorName() {
        return editorName;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getRssCount() {
        return rssCount;
    }

    public void setRssCount(String rssCount) {
        this.rssCount = rssCount;
    }

    public int getFocused() {
        return focused;
    }

    public void setFocused(int focused) {
        this.focused = focused;
    }
}
