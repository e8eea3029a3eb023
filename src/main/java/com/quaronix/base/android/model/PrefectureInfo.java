/*
 * Carries one prefecture entry as parsed from JSON, with each field bound to its JSON key by
 * @SerializedName; the accessors only read and write fields. It is Serializable, since all its
 * fields are Strings or an int.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A prefecture (brand column) entry.
 */
public class PrefectureInfo implements Serializable {
    /**
     * branchId has a getter but no setter, as does rssHighRankCount.
     */
    @Expose
    @SerializedName("branchId")
    private String branchId;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("avatar")
    private String avatar;
    @Expose
    @SerializedName("info")
    private String info;
    @Expose
    @SerializedName("slogan")
    private String slogan;
    /**
     * Counts are kept as Strings, as the JSON gives them, so callers must parse them before doing
     * arithmetic; a value that isn't a number fails at that point, not here.
     */
    @Expose
    @SerializedName("rssCount")
    private String rssCount;
    @Expose
    @SerializedName("rssHighRankCount")
    private String rssHighRankCount;
    /**
     * An int flag taken as is from JSON; a missing key leaves it at 0.
     */
    @Expose
    @SerializedName("focused")
    private int focused;

    public String getBranchId() {
        return branchId;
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

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getRssCount() {
        return rssCount;
    }

    public void setRssCount(String rssCount) {
        this.rssCount = rssCount;
    }

    public String getRssHighRankCount() {
        return rssHighRankCount;
    }

    public int getFocused() {
        return focused;
    }

    public void setFocused(int focused) {
        this.focused = focused;
    }
}
