/*
 * Holds one recommended-projects module as parsed from JSON, with each field tied to its key by
 * @SerializedName, plus three public string constants. tip and prefectureId can only be read
 * through accessors, while the other fields also have setters.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A recommended-projects module.
 */
public class RecommendModuleInfo implements Serializable {
    /**
     * Free text from JSON; it is not limited to the REC_PROJECT_TYPE constants below.
     */
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("tip")
    private String tip;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("recText")
    private String recText;
    @Expose
    @SerializedName("prefectureId")
    private String prefectureId;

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

    public String getTip() {
        return tip;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRecText() {
        return recText;
    }

    public void setRecText(String recText) {
        this.recText = recText;
    }

    public String getPrefectureId() {
        return prefectureId;
    }

    /**
     * These three constants are declared here, but no method of this class reads them, and setType
     * accepts any string, not just these.
     */
    public static final String REC_PROJECT_TYPE_HOT_SELECTED = "hot_selected";
    public static final String REC_PROJECT_TYPE_EDITOR_REC = "editor_rec";
    public static final String REC_PROJECT_TYPE_TODAY_SELECTED = "today_selected";
}
