/*
 * Holds one system message parsed from JSON, with each field tied to its JSON key by
 * @SerializedName and exposed to Gson by @Expose. The getters and setters only read and write
 * fields and check nothing. It is Serializable, and every field is a String or a Long, so Java
 * serialization can write it whole.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A system message.
 */
public class MessageSystem implements Serializable {
    /**
     * A boxed Long rather than a long, so a missing or null "messageId" stays null, and unboxing
     * it into a long without a null check throws NullPointerException.
     */
    @Expose
    @SerializedName("messageId")
    private Long messageId;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("subtype")
    private String subtype;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("data")
    private String data;
    @Expose
    @SerializedName("creationTime")
    private String creationTime;

    public Long getMessageId() {
        return messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }
}
