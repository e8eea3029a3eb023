/*
 * Wraps one adviser entry as a type string plus a nested FaBean that holds the adviser's details,
 * matching a JSON object whose data key carries those details. FaBean is a static nested class, so
 * it can be built and deserialized on its own. Both classes are Serializable, so the whole entry
 * can be passed along. Counts such as likedCount and projectCount are held as strings, so a caller
 * needing numbers has to parse them.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A financial adviser entry.
 */
public class FaInfo implements Serializable {
    @Expose
    @SerializedName("type")
    private String type;
    /**
     * data is null when the key is missing, so check it before reading the bean's fields.
     */
    @Expose
    @SerializedName("data")
    private FaBean data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public FaBean getData() {
        return data;
    }

    public void setData(FaBean data) {
        this.data = data;
    }

    /**
     * Holds the adviser's id, name, avatar, position and vendor name, plus a follow flag, counts
     * and liked fields, each kept exactly as Gson gives it.
     */
    public static class FaBean implements Serializable {
        @Expose
        @SerializedName("agentId")
        private String agentId;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("avatar")
        private String avatar;
        @Expose
        @SerializedName("position")
        private String position;
        @Expose
        @SerializedName("vendorName")
        private String vendorName;
        /**
         * isFocused is a primitive int, so an absent key reads as 0. Unlike the other bean fields,
         * it can never be null.
         */
        @Expose
        @SerializedName("isFocused")
        private int isFocused;
        /**
         * likedCount and projectCount are the strings as sent, so "12" is text here. likedFields
         * is also a single string, not a list.
         */
        @Expose
        @SerializedName("likedCount")
        private String likedCount;
        @Expose
        @SerializedName("likedFields")
        private String likedFields;
        @Expose
        @SerializedName("projectCount")
        private String projectCount;

        public String getAgentId() {
            return agentId;
        }

        public void setAgentId(String agentId) {
            this.agentId = agentId;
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

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getVendorName() {
            return vendorName;
        }

        public void setVendorName(String vendorName) {
            this.vendorName = vendorName;
        }

        public int getIsFocused() {
            return isFocused;
        }

        public void setIsFocused(int isFocused) {
            this.isFocused = isFocused;
        }

        public String getLikedCount() {
            return likedCount;
        }

        public void setLikedCount(String likedCount) {
            this.likedCount = likedCount;
        }

        public String getLikedFields() {
            return likedFields;
        }

        public void setLikedFields(String likedFields) {
            this.likedFields = likedFields;
        }

        public String getProjectCount() {
            return projectCount;
        }

        public void setProjectCount(String projectCount) {
            this.projectCount = projectCount;
        }
    }
}
