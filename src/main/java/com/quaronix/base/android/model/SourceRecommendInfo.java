/*
 * Carries one recommendation card that Gson decodes from JSON: a flow id, a title, update, field
 * and activity text with their counts, and a button label with a link. Each field maps to one JSON
 * key through @SerializedName and is reached only through a getter and setter with no logic in
 * between. Every value is a String, so an absent key stays null and a numeric count arrives as
 * text.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 项目源--- 每日优选
 */
@SuppressWarnings({"HardCodedStringLiteral", "UnusedDeclaration"})
public class SourceRecommendInfo implements Serializable {

    @Expose
    @SerializedName("flowId")
    private String flowId;
    @Expose
    @SerializedName("title")
    private String title;
    // The JSON key is updateContent while the field and its accessors say content; renaming the
    // field is harmless, but changing the annotation stops the value from being read.
    @Expose
    @SerializedName("updateContent")
    private String content;
    // This count and the others below are Strings; Gson turns a JSON number like 5 into "5", so
    // display code can show it directly but must parse it before comparing or adding.
    @Expose
    @SerializedName("updateProjectNum")
    private String updateProjectNum;
    @Expose
    @SerializedName("fieldProjectNum")
    private String fieldProjectNum;
    @Expose
    @SerializedName("fieldContent")
    private String fieldContent;
    @Expose
    @SerializedName("fieldName")
    private String fieldName;
    @Expose
    @SerializedName("activityNum")
    private String activityNum;
    @Expose
    @SerializedName("lastActive")
    private String lastActive;
    @Expose
    @SerializedName("activeContent")
    private String activeContent;

    @Expose
    @SerializedName("button")
    private String button;
    // Stored exactly as received; nothing here checks its format.
    @Expose
    @SerializedName("link")
    private String link;
    // A String, not a boolean, so whatever flag text the server sends is kept verbatim and callers
    // must compare the text itself.
    @Expose
    @SerializedName("needSearch")
    private String needSearch;


    public String getFlowId() {
        return flowId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUpdateProjectNum() {
        return updateProjectNum;
    }

    public void setUpdateProjectNum(String updateProjectNum) {
        this.updateProjectNum = updateProjectNum;
    }

    public String getFieldProjectNum() {
        return fieldProjectNum;
    }

    public void setFieldProjectNum(String fieldProjectNum) {
        this.fieldProjectNum = fieldProjectNum;
    }

    public String getFieldContent() {
        return fieldContent;
    }

    public void setFieldContent(String fieldContent) {
        this.fieldContent = fieldContent;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getActivityNum() {
        return activityNum;
    }

    public void setActivityNum(String activityNum) {
        this.activityNum = activityNum;
    }

    public String getLastActive() {
        return lastActive;
    }

    public void setLastActive(String lastActive) {
        this.lastActive = lastActive;
    }

    public String getActiveContent() {
        return activeContent;
    }

    public void setActiveContent(String activeContent) {
        this.activeContent = activeContent;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getNeedSearch() {
        return needSearch;
    }

    public void setNeedSearch(String needSearch) {
        this.needSearch = needSearch;
    }
}
