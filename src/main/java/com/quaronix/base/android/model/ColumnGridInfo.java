/*
 * A Gson model of one grid entry. The outer level holds id, type, name, title, logo, logoUrl and
 * linkUrl, and a nested DataInfo holds the per-type details. The outer type is a String while
 * DataInfo.type is an int; they are separate keys. linkUrl exists at both levels and is read from
 * separate keys. Being Serializable, it can travel in a Bundle, which also needs DataInfo and its
 * parsed requestData to be serializable.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * An entry of the column grid: a column, a list, a web page or a WeChat mini program (data).
 */
public class ColumnGridInfo implements Serializable {
    /**
     * Public, as well as having a getter and setter.
     */
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * logo and logoUrl come from separate keys, and each is null when its key is absent.
     */
    @Expose
    @SerializedName("logo")
    private String logo;
    @Expose
    @SerializedName("logoUrl")
    private String logoUrl;
    /**
     * Separate from data.linkUrl; nothing here copies one into the other.
     */
    @Expose
    @SerializedName("linkUrl")
    private String linkUrl;
    /**
     * Null when the reply has no data object, so check it before reading DataInfo's getters.
     */
    @Expose
    @SerializedName("data")
    private DataInfo data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public DataInfo getData() {
        return data;
    }

    public void setData(DataInfo data) {
        this.data = data;
    }

    /**
     * Per-entry details. Which fields are filled depends on the reply; absent keys leave Strings
     * null and ints 0.
     */
    public static class DataInfo implements Serializable {
        @Expose
        @SerializedName("type")
        private int type;
        @Expose
        @SerializedName("brandId")
        private String brandId;
        /**
         * Getter only; only parsing sets it.
         */
        @Expose
        @SerializedName("brandTitle")
        private String brandTitle;
        @Expose
        @SerializedName("requestUrl")
        private String requestUrl;
        /**
         * Declared as Object, so Gson parses whatever JSON arrives here into its generic forms: a
         * LinkedTreeMap for an object, an ArrayList for an array, a Double for a number, and a
         * String or Boolean otherwise.
         */
        @Expose
        @SerializedName("requestData")
        private Object requestData;
        @Expose
        @SerializedName("linkUrl")
        private String linkUrl;
        /**
         * needSearch and needSource are Strings, not booleans, so tests must compare text.
         */
        @Expose
        @SerializedName("needSearch")
        private String needSearch;
        /**
         * Getter only; only parsing sets it.
         */
        @Expose
        @SerializedName("needSource")
        private String needSource;
        @Expose
        @SerializedName("userName")
        private String userName;
        @Expose
        @SerializedName("path")
        private String path;
        /**
         * A primitive int, so it stays 0 when the key is absent.
         */
        @Expose
        @SerializedName("miniprogramType")
        private int miniprogramType;
        /**
         * Kept as a raw String.
         */
        @Expose
        @SerializedName("prefectureDotInfo")
        private String prefectureDotInfo;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getBrandId() {
            return brandId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public String getBrandTitle() {
            return brandTitle;
        }

        public String getRequestUrl() {
            return requestUrl;
        }

        public void setRequestUrl(String requestUrl) {
            this.requestUrl = requestUrl;
        }

        public Object getRequestData() {
            return requestData;
        }

        public void setRequestData(Object requestData) {
            this.requestData = requestData;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getNeedSearch() {
            return needSearch;
        }

        public void setNeedSearch(String needSearch) {
            this.needSearch = needSearch;
        }

        public String getNeedSource() {
            return needSource;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getMiniprogramType() {
            return miniprogramType;
        }

        public void setMiniprogramType(int miniprogramType) {
            this.miniprogramType = miniprogramType;
        }

        public String getPrefectureDotInfo() {
            return prefectureDotInfo;
        }

        public void setPrefectureDotInfo(String prefectureDotInfo) {
            this.prefectureDotInfo = prefectureDotInfo;
        }
    }
}
