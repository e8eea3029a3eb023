package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * An entry of the column grid: a column, a web page or a WeChat mini program (data).
 */
public class ColumnGridInfo implements Serializable {
    @Expose
    @SerializedName("id")
    public String id;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("icon")
    private String icon;
    @Expose
    @SerializedName("link")
    private String link;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public DataInfo getData() {
        return data;
    }

    public void setData(DataInfo data) {
        this.data = data;
    }

    public static class DataInfo implements Serializable {
        @Expose
        @SerializedName("userName")
        private String userName;
        @Expose
        @SerializedName("path")
        private String path;
        @Expose
        @SerializedName("miniprogramType")
        private int miniprogramType;
        @Expose
        @SerializedName("prefectureDotInfo")
        private String prefectureDotInfo;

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
