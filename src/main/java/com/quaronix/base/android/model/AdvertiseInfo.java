/*
 * A Gson model of one advert that is also a ListItemModel. Each field is marked @Expose and read
 * from the key in its @SerializedName. Being Serializable, it can travel in a Bundle or Intent,
 * which also needs AdData to be Serializable.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quaronix.commonlib.base.ListItemModel;
import java.io.Serializable;

/**
 * An advert: a web link, a WeChat mini program (userName, path, miniprogramType) or a native page (data).
 */
public class AdvertiseInfo extends ListItemModel implements Serializable {
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("flowId")
    private String flowId;
    /**
     * link, userName, path and miniprogramType are public as well as having accessors, so direct
     * field access and the getters see the same value.
     */
    @Expose
    @SerializedName("link")
    public String link;
    @Expose
    @SerializedName("userName")
    public String userName;
    @Expose
    @SerializedName("path")
    public String path;
    /**
     * A primitive int, so it stays 0 when the key is absent.
     */
    @Expose
    @SerializedName("miniprogramType")
    public int miniprogramType;
    /**
     * Null when the reply has no data object.
     */
    @Expose
    @SerializedName("data")
    private AdData data;
    /**
     * bgImg has only a getter, so only parsing sets it.
     */
    @Expose
    @SerializedName("bgImg")
    private String bgImg;

    public String getBgImg() {
        return bgImg;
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

    public String getFlowId() {
        return flowId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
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

    public AdData getData() {
        return data;
    }

    public void setData(AdData data) {
        this.data = data;
    }

    /**
     * A key/value pair. It must be Serializable, or serializing the advert fails with
     * NotSerializableException.
     */
    public static class AdData implements Serializable {
        @Expose
        @SerializedName("key")
        private String key;
        @Expose
        @SerializedName("value")
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
