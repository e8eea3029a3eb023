/*
 * Wraps one block of a column listing as a type string plus a ColumnBean payload, both filled by
 * Gson from the type and data keys. ColumnBean gathers every value a column row might show, all as
 * Strings except the int isFocused. Readers check getType() and then pull what they need from
 * getData(); nothing here checks that a given type came with the fields it needs. Both classes
 * implement Serializable so the pair can be passed as one object.
 */
package com.quaronix.base.android.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 专题精选栏目包括banner，最新专栏等展示控制所有数据model类
 */
@SuppressWarnings({"AccessStaticViaInstance", "StringConcatenationMissingWhitespace", "HardCodedStringLiteral", "UnusedDeclaration"})
public class SpecialColumnInfo implements Serializable {
    // Free-form text from the server; no constants are defined here, so callers compare it against
    // their own string values.
    @Expose
    @SerializedName("type")
    private String type;
    // Null when the JSON has no data key or holds JSON null, so check it before calling ColumnBean
    // getters.
    @Expose
    @SerializedName("data")
    private ColumnBean data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ColumnBean getData() {
        return data;
    }

    public void setData(ColumnBean data) {
        this.data = data;
    }


    // Static nested so Gson can build it without an outer instance; it must itself be
    // Serializable, or serializing a SpecialColumnInfo with non-null data throws
    // NotSerializableException.
    public static class ColumnBean implements Serializable {
        @Expose
        @SerializedName("name")
        @Nullable
        private String name;//    栏目名称
        /**
         * This count, projectCount and likedCount are Strings, so a JSON number 120 arrives as
         * "120" and must be parsed before any comparison or sum.
         */
        @Expose
        @SerializedName("rssCount")
        @Nullable
        private String rssCount;//  订阅人数
        @Expose
        @SerializedName("projectCount")
        @Nullable
        private String projectCount;//项目数量
        /**
         * Kept as the raw string sent by the server; no date parsing happens here.
         */
        @Expose
        @SerializedName("updateTime")
        @Nullable
        private String updateTime;
        @Expose
        @SerializedName("brandId")
        @Nullable
        private String brandId;//    跳转时专栏brandId
        /**
         * Read from the JSON key agentId, so the field and accessor name differs from the wire
         * name.
         */
        @Expose
        @SerializedName("agentId")
        @Nullable
        private String agentUserId;  //小助手id
        @Expose
        @SerializedName("avatar")
        @Nullable
        private String avatar;  //跳转时专栏头像
        @Expose
        @SerializedName("title")
        @Nullable
        private String title;//    跳转时专栏title
        @Expose
        @SerializedName("position")
        @Nullable
        private String position;
        @Expose
        @SerializedName("company")
        @Nullable
        private String company;
        /**
         * Separate from isFocused below: this reads the focused key as text, the other reads
         * isFocused as an int, and nothing here keeps the two in agreement.
         */
        @Expose
        @SerializedName("focused")
        @Nullable
        private String focused;//    跳转时专栏focused
        @Expose
        @SerializedName("phase")
        @Nullable
        private String phase;//    跳转时专栏phase
        @Expose
        @SerializedName("slogan")
        @Nullable
        private String slogan;//跳转时专栏slogan
        /**
         * Stored as received; nothing here checks its format.
         */
        @Expose
        @SerializedName("linkUrl")
        @Nullable
        private String linkUrl;//      跳转链接
        @Expose
        @SerializedName("likedCount")
        @Nullable
        private String likedCount;
        /**
         * A single String, not a list, so several values stay in whatever joined form the server
         * sends.
         */
        @Expose
        @SerializedName("likedFields")
        @Nullable
        private String likedFields;
        /**
         * A primitive int, so a missing isFocused key leaves 0 rather than null, and a non-numeric
         * value makes Gson throw while parsing.
         */
        @Expose
        @SerializedName("isFocused")
        @Nullable
        private int isFocused;

        @Nullable
        public String getAgentUserId() {
            return agentUserId;
        }

        public void setAgentUserId(@Nullable String agentUserId) {
            this.agentUserId = agentUserId;
        }

        @Nullable
        public String getPosition() {
            return position;
        }

        public void setPosition(@Nullable String position) {
            this.position = position;
        }

        @Nullable
        public String getCompany() {
            return company;
        }

        public void setCompany(@Nullable String company) {
            this.company = company;
        }

        @Nullable
        public String getLikedCount() {
            return likedCount;
        }

        public void setLikedCount(@Nullable String likedCount) {
            this.likedCount = likedCount;
        }

        @Nullable
        public String getProjectCount() {
            return projectCount;
        }

        public void setProjectCount(@Nullable String projectCount) {
            this.projectCount = projectCount;
        }

        @Nullable
        public String getLikedFields() {
            return likedFields;
        }

        public void setLikedFields(@Nullable String likedFields) {
            this.likedFields = likedFields;
        }

        @Nullable
        public int getIsFocused() {
            return isFocused;
        }

        public void setIsFocused(@Nullable int isFocused) {
            this.isFocused = isFocused;
        }

        @Nullable
        public String getTitle() {
            return title;
        }

        public void setTitle(@Nullable String title) {
            this.title = title;
        }

        @Nullable
        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(@Nullable String linkUrl) {
            this.linkUrl = linkUrl;
        }

        @Nullable
        public String getBrandId() {
            return brandId;
        }

        public void setBrandId(@Nullable String brandId) {
            this.brandId = brandId;
        }

        @Nullable
        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(@Nullable String avatar) {
            this.avatar = avatar;
        }

        @Nullable
        public String getSlogan() {
            return slogan;
        }

        public void setSlogan(@Nullable String slogan) {
            this.slogan = slogan;
        }

        @Nullable
        public String getName() {
            return name;
        }

        public void setName(@Nullable String name) {
            this.name = name;
        }

        @Nullable
        public String getRssCount() {
            return rssCount;
        }

        public void setRssCount(@Nullable String rssCount) {
            this.rssCount = rssCount;
        }

        @Nullable
        public String getPhase() {
            return phase;
        }

        public void setPhase(@Nullable String phase) {
            this.phase = phase;
        }

        @Nullable
        public String getFocused() {
            return focused;
        }

        public void setFocused(@Nullable String focused) {
            this.focused = focused;
        }

        @Nullable
        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(@Nullable String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
