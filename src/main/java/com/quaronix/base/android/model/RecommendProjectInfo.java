/*
 * Models one recommended project as sent in JSON. The outer object carries an int project id, a
 * display URL, a height-width ratio string and a nested content object under "data". That content
 * object holds the title, logo, texts, brand list and a set of int flags. Gson fills both levels
 * by the serialized key names, and the accessors pass values through unchanged, except getHwRatio,
 * which replaces an empty ratio with "0" when it is read. Both classes are Serializable, so a
 * whole instance can be written with Java serialization.
 */
package com.quaronix.base.android.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RecommendProjectInfo implements Serializable {

    /**
     * This is a non-static inner class, so each content object keeps a hidden reference to its
     * enclosing RecommendProjectInfo. Java-serializing a content object therefore also writes that
     * outer object.
     */
    public class RecommendProjectContent implements Serializable {


        @Expose
        @SerializedName("adComment")
        private String adComment;
        /**
         * viewed, liked and the is* flags below are stored as the raw ints sent. No accessor here
         * turns them into booleans, so callers compare the values themselves.
         */
        @Expose
        @SerializedName("viewed")
        private int viewed;
        @Expose
        @SerializedName("isService")
        private int isService;
        @Expose
        @SerializedName("isNew")
        private int isNew;
        @Expose
        @SerializedName("isHot")
        private int isHot;
        @Expose
        @SerializedName("isElite")
        private int isElite;
        @Expose
        @SerializedName("liked")
        private int liked;
        @Expose
        @SerializedName("logoUrl")
        private String logoUrl;
        @Expose
        @SerializedName("forwardText")
        private String forwardText;
        /**
         * This projectId is a String, while the outer one under the same key is an int. Each is
         * read from its own level of the JSON.
         */
        @Expose
        @SerializedName("projectId")
        private String projectId;
        @Expose
        @SerializedName("title")
        private String title;

        @Expose
        @SerializedName("agentText")
        private String agentText;

        @Expose
        @SerializedName("endorseAvatar")
        private String endorseAvatar;

        @Expose
        @SerializedName("endorseText")
        private String endorseText;

        @Expose
        @SerializedName("agentUserId")
        private String agentUserId;

        @Expose
        @SerializedName("isTop")
        private int isTop;

        public int getIsTop() {
            return isTop;
        }

        public void setIsTop(int isTop) {
            this.isTop = isTop;
        }

        public List<BrandInfo> getBrandInfo() {
            return brandInfo;
        }

        public void setBrandInfo(List<BrandInfo> brandInfo) {
            this.brandInfo = brandInfo;
        }

        /**
         * brandInfo and brandCount are public and also have accessors. Nothing here keeps
         * brandCount equal to brandInfo's size, so each holds only what the server sent or what
         * callers set.
         */
        @Expose
        @SerializedName("brandInfo")
        public List<BrandInfo> brandInfo;

        public int getBrandCount() {
            return brandCount;
        }

        public void setBrandCount(int brandCount) {
            this.brandCount = brandCount;
        }

        @Expose
        @SerializedName("brandCount")
        public int brandCount;

        public RecommendProjectContent() {
        }

        public String getEndorseAvatar() {
            return endorseAvatar;
        }

        public void setEndorseAvatar(String endorseAvatar) {
            this.endorseAvatar = endorseAvatar;
        }

        public void setEndorseText(String endorseText) {
            this.endorseText = endorseText;
        }

        public String getEndorseText() {
            return endorseText;
        }

        public String getAgentUserId() {
            return agentUserId;
        }

        public void setAgentUserId(String agentUserId) {
            this.agentUserId = agentUserId;
        }

        public String getProjectId() {
            return projectId;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAdComment() {
            return adComment;
        }

        public void setAdComment(String adComment) {
            this.adComment = adComment;
        }

        public int getViewed() {
            return viewed;
        }

        public void setViewed(int viewed) {
            this.viewed = viewed;
        }

        public int getIsService() {
            return isService;
        }

        public void setIsService(int isService) {
            this.isService = isService;
        }

        public int getIsNew() {
            return isNew;
        }

        public void setIsNew(int isNew) {
            this.isNew = isNew;
        }

        public int getIsHot() {
            return isHot;
        }

        public void setIsHot(int isHot) {
            this.isHot = isHot;
        }

        public int getIsElite() {
            return isElite;
        }

        public void setIsElite(int isElite) {
            this.isElite = isElite;
        }


        public String getAgentText() {
            return agentText;
        }

        public void setAgentText(String agentText) {
            this.agentText = agentText;
        }

        public String getForwardText() {
            return forwardText;
        }

        public void setForwardText(String forwardText) {
            this.forwardText = forwardText;
        }

        public int getLiked() {
            return liked;
        }

        public void setLiked(int liked) {
            this.liked = liked;
        }


        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }
    }

    @Expose
    @SerializedName("projectId")
    private int projectId;
    @Expose
    @SerializedName("displayUrl")
    private String displayUrl;
    @Expose
    @SerializedName("hwRatio")
    private String hwRatio;
    /**
     * Gson creates this nested object from the "data" key. It stays null when the key is missing,
     * so callers of getData check for null.
     */
    @Expose
    @SerializedName("data")
    private RecommendProjectContent data;

    public RecommendProjectInfo() {
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public void setDisplayUrl(String displayUrl) {
        this.displayUrl = displayUrl;
    }

    /**
     * Reading changes state: a null or empty ratio is overwritten with "0" and then returned.
     * After the first such call the field itself holds "0", and later serialization writes "0"
     * instead of leaving the key absent. Example: hwRatio "" gives "0", while hwRatio "1.5" is
     * returned as is.
     */
    public String getHwRatio() {
        if (TextUtils.isEmpty(hwRatio)) {
            hwRatio = "0";
        }
        return hwRatio;
    }

    public void setHwRatio(String hwRatio) {
        this.hwRatio = hwRatio;
    }

    public RecommendProjectContent getData() {
        return data;
    }

    public void setData(RecommendProjectContent data) {
        this.data = data;
    }

}
