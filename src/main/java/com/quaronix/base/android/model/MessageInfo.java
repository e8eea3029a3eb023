/*
 * Holds one message of a project message group as parsed from JSON: each field is bound to its
 * JSON key by @SerializedName and marked @Expose, so it takes part in parsing when Gson is set to
 * honour that annotation. It is Serializable, and every field is a long or a String, so Java
 * serialization can write the whole object.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One message of a project message group.
 */
public class MessageInfo implements Serializable {
    /**
     * A primitive long, so a reply without an "id" key leaves it at 0 rather than null.
     */
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("messageId")
    private String messageId;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("content")
    private String content;
    @Expose
    @SerializedName("time")
    private String time;
    @Expose
    @SerializedName("sendTime")
    private String sendTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }
}
