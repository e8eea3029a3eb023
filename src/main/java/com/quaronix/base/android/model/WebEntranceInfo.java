/*
 * Gson-mapped entry point pairing a type string with a nested detail record (flow id, title, icon
 * image, link) read from the JSON key data. Equality and hashing look only at detailInfo's flowId,
 * so two entries from different responses count as one when their flow ids match, regardless of
 * type, title or link.
 */
package com.quaronix.base.android.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WebEntranceInfo implements Serializable{
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("data")
    private EntranceDetailInfo detailInfo;

    /**
     * Values for type; nothing in this class checks them, and equals ignores type.
     */
    public static final String MAIN_TAB = "mainTab";
    public static final String MY_TAB = "myTab";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public EntranceDetailInfo getDetailInfo() {
        return detailInfo;
    }

    public void setDetailInfo(EntranceDetailInfo detailInfo) {
        this.detailInfo = detailInfo;
    }

    @Override
    public boolean equals(Object object) {
        // Both sides need a detailInfo; if either is null the method falls through to false.
        if (object != null &&
                object instanceof WebEntranceInfo &&
                ((WebEntranceInfo) object).getDetailInfo() != null &&
                getDetailInfo() != null
                ){
            // An empty or null flowId on the other side gives false; if only this side's flowId is
            // null, String.equals(null) also gives false. Example: flow ids "a" and "a" are equal,
            // "" and "" are not.
            if (TextUtils.isEmpty(((WebEntranceInfo) object).getDetailInfo().getFlowId())){
                return false;
            }else {
               return ((WebEntranceInfo) object).getDetailInfo().getFlowId().equals(getDetailInfo().getFlowId());
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null flowId hashes to 0, as does "" through String.hashCode, which keeps hashCode
        // consistent with equals.
        if (getDetailInfo() != null && getDetailInfo().getFlowId() != null) {
            return getDetailInfo().getFlowId().hashCode();
        }
        return 0;
    }

    public class EntranceDetailInfo implements Serializable{
        @Expose
        @SerializedName("flowId")
        private String flowId;
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("iconImg")
        private String iconImg;
        @Expose
        @SerializedName("link")
        private String link;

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

        public String getIconImg() {
            return iconImg;
        }

        public void setIconImg(String iconImg) {
            this.iconImg = iconImg;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
