/*
 * Model of a message group that is both read from JSON and built through constructors. Its fields
 * are boxed, so absent values stay null. getNewCount and getLastSendTime replace a null with 0 or
 * an empty string, store the replacement and return it, while the other getters return fields as
 * they are. The groupId is the identity: equals compares it by value and hashCode is derived from
 * it, so collections treat groups with the same id as one group.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MessageGroup implements Serializable {

    @Expose
    @SerializedName("createBy")
    private Integer createBy;

    @Expose
    @SerializedName("creationTime")
    private String creationTime;

    @Expose
    @SerializedName("groupId")
    private Long groupId;

    @Expose
    @SerializedName("lastMessage")
    private String lastMessage;

    @Expose
    @SerializedName("lastSendName")
    private String lastSendName;

    @Expose
    @SerializedName("logoUrl")
    private String logoUrl;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("newCount")
    private Integer newCount;
    @Expose
    @SerializedName("projectId")
    private Integer projectId;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("lastSendTime")
    private String lastSendTime;

    /**
     * This field has no JSON annotation, so only the full constructor or its setter assigns it,
     * and getIsSysMessage returns null when neither has run.
     */
    private Boolean isSysMessage;

    public MessageGroup() {
    }

    /**
     * Sets only the id, which is enough to build a key for equals-based lookups such as
     * List.indexOf or contains.
     */
    public MessageGroup(Long groupId) {
        this.groupId = groupId;
    }

    /**
     * Assigns every field, including isSysMessage. The parameters run in a different order from
     * the field declarations, with groupId first, so arguments must follow the parameter order.
     */
    public MessageGroup(Long groupId, Integer createBy, String creationTime, String lastMessage, String lastSendName, String logoUrl, String name, Integer newCount, Integer projectId, String type, String lastSendTime, Boolean isSysMessage) {
        this.groupId = groupId;
        this.createBy = createBy;
        this.creationTime = creationTime;
        this.lastMessage = lastMessage;
        this.lastSendName = lastSendName;
        this.logoUrl = logoUrl;
        this.name = name;
        this.newCount = newCount;
        this.projectId = projectId;
        this.type = type;
        this.lastSendTime = lastSendTime;
        this.isSysMessage = isSysMessage;
    }

    public Long getGroupId() {
        return this.groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Integer getCreateBy() {
        return this.createBy;
    }

    public void setCreateBy(Integer createBy) {
        this.createBy = createBy;
    }

    public String getCreationTime() {
        return this.creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public String getLastMessage() {
        return this.lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getLastSendName() {
        return this.lastSendName;
    }

    public void setLastSendName(String lastSendName) {
        this.lastSendName = lastSendName;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getNewCount() {
        if (newCount == null) {
            // The replacement box is stored, so later calls return this same object instead of
            // creating a new one.
            newCount = new Integer(0);
        }
        return newCount;
    }

    public void setNewCount(Integer newCount) {
        this.newCount = newCount;
    }

    public Integer getProjectId() {
        return this.projectId;
    }

    public void setProjectId(Integer projectId) {
        this.projectId = projectId;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLastSendTime() {
        if (lastSendTime == null) {
            // The stored empty string means later reads, and any serialization, see a non-null
            // value.
            lastSendTime = "";
        }
        return this.lastSendTime;
    }

    public void setLastSendTime(String lastSendTime) {
        this.lastSendTime = lastSendTime;
    }

    public Boolean getIsSysMessage() {
        return this.isSysMessage;
    }

    public void setIsSysMessage(Boolean isSysMessage) {
        this.isSysMessage = isSysMessage;
    }

    /**
     * Groups are equal when their groupId values match. The values are compared with longValue
     * because two Long objects with the same value need not be the same instance. A group without
     * a groupId is equal only to itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MessageGroup)) {
            return false;
        }
        MessageGroup messageGroup = (MessageGroup) o;
        if (this.groupId == null || messageGroup.groupId == null) {
            return false;
        }
        return this.groupId.longValue() == messageGroup.groupId.longValue();
    }

    @Override
    public int hashCode() {
        // Long.hashCode folds the 64-bit value into an int, so distinct ids can share a hash while
        // equals still tells them apart. For example, ids 1 and 4294967296 both hash to 1.
        return groupId == null ? 0 : groupId.hashCode();
    }

}
