/*
 * Holds one recommended article as parsed from JSON: its type, title, intro, background image and
 * link, each bound to a key by @SerializedName. The accessors only read or write fields, and the
 * class is Serializable because all its fields are Strings.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A recommended article.
 */
public class RecommandArticleInfo implements Serializable {
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("intro")
    private String intro;
    /**
     * bgImg has a getter but no setter, so outside this class only parsing sets it.
     */
    @Expose
    @SerializedName("bgImg")
    private String bgImg;
    @Expose
    @SerializedName("link")
    private String link;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getBgImg() {
        return bgImg;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
