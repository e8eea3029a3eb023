/*
 * Wraps one friend search result: a type string, an optional filter count string and a
 * SearchFriend record under "data". Gson fills SearchFriend from JSON, and it can also travel as a
 * Parcelable. writeToParcel and the Parcel constructor move eleven fields in one fixed order, and
 * CREATOR rebuilds instances from that stream. The FRIEND_STATUS constants name values for
 * friendStatus, and FilterType holds the type and text pairs of orderList.
 */
package com.quaronix.base.android.model;

import com.quaronix.commonlib.base.ListItemModel;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.reactivex.annotations.Nullable;

import java.io.Serializable;
import java.util.List;

public class SearchFriendBean implements Serializable {

    @Nullable
    private String filterNum;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("data")
    private SearchFriend data;
    public String getFilterNum() {
        return filterNum;
    }

    public void setFilterNum(String filterNum) {
        this.filterNum = filterNum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public SearchFriend getData() {
        return data;
    }

    public void setData(SearchFriend data) {
        this.data = data;
    }


    public static class SearchFriend extends ListItemModel implements Parcelable {
        /**
         * Reads fields in exactly the order writeToParcel writes them: userId, name, avatar,
         * company, position, type, activeText, recommendText, likedFields, friendStatus,
         * orderType. A Parcel carries no field names, so adding, removing or reordering a field on
         * one side only shifts every later read.
         */
        protected SearchFriend(Parcel in) {
            userId = in.readInt();
            name = in.readString();
            avatar = in.readString();
            company = in.readString();
            position = in.readString();
            type = in.readInt();
            activeText = in.readString();
            recommendText = in.readString();
            likedFields = in.readString();
            friendStatus = in.readInt();
            orderType = in.readString();
        }


        /**
         * Writes ints and strings in the same order the Parcel constructor reads them. orderList
         * is not written, so a SearchFriend rebuilt from a Parcel has a null orderList.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(userId);
            dest.writeString(name);
            dest.writeString(avatar);
            dest.writeString(company);
            dest.writeString(position);
            dest.writeInt(type);
            dest.writeString(activeText);
            dest.writeString(recommendText);
            dest.writeString(likedFields);
            dest.writeInt(friendStatus);
            dest.writeString(orderType);
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public static final int FRIEND_STATUS_UNSTAR = 0;// 未加好友
        public static final int FRIEND_STATUS_STARING = 1;// 互为好友
        public static final int FRIEND_STATUS_APPLYING = 2;// 等待对方同意
        public static final int FRIEND_STATUS_REJECT = 3;// 拒绝
        public static final int FRIEND_STATUS_OTHER_SEND = 4;// 对方发送加好友请求
        public static final int FRIEND_STATUS_OTHER_REJECT = 5;// 对方拒绝了你

        /**
         * Android uses CREATOR to rebuild instances from a Parcel and to size arrays of them.
         * newArray returns an array filled with nulls.
         */
        public static final Creator<SearchFriend> CREATOR = new Creator<SearchFriend>() {
            @Override
            public SearchFriend createFromParcel(Parcel in) {
                return new SearchFriend(in);
            }

            @Override
            public SearchFriend[] newArray(int size) {
                return new SearchFriend[size];
            }
        };

        public static final int FRIEND_TYPE_INVESTOR = 2;
        public static final int FRIEND_TYPE_FA = 8;

        /**
         * Gson and callers use this empty constructor; the protected one serves CREATOR.
         */
        public SearchFriend() {
        }

        public String getRecommendText() {
            return recommendText;
        }

        public void setRecommendText(String recommendText) {
            this.recommendText = recommendText;
        }

        @Nullable
        @Expose
        @SerializedName("orderType")
        private String orderType;

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        /**
         * A missing userId, type or friendStatus key leaves 0, which for friendStatus equals
         * FRIEND_STATUS_UNSTAR.
         */
        @Nullable
        @Expose
        @SerializedName("userId")
        private int userId;
        @Expose
        @SerializedName("name")
        private String name;
        @Nullable
        @Expose
        @SerializedName("avatar")
        private String avatar;
        @Nullable
        @Expose
        @SerializedName("company")
        private String company;
        @Nullable
        @Expose
        @SerializedName("position")
        private String position;
        @Nullable
        @Expose
        @SerializedName("type")
        private int type;
        @Nullable
        @Expose
        @SerializedName("activeText")
        private String activeText;
        @Nullable
        @Expose
        @SerializedName("recommendText")
        private String recommendText;
        @Nullable
        @Expose
        @SerializedName("likedFields")
        private String likedFields;

        public int getFriendStatus() {
            return friendStatus;
        }

        public void setFriendStatus(int friendStatus) {
            this.friendStatus = friendStatus;
        }

        /**
         * Holds the raw value sent. The getter and setFriendStatus do no range check against the
         * FRIEND_STATUS constants 0 to 5.
         */
        @Nullable
        @Expose
        @SerializedName("friendStatus")
        private int friendStatus;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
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

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getActiveText() {
            return activeText;
        }

        public void setActiveText(String activeText) {
            this.activeText = activeText;
        }

        public String getLikedFields() {
            return likedFields;
        }

        public void setLikedFields(String likedFields) {
            this.likedFields = likedFields;
        }

        /**
         * Gson fills orderList from JSON. It is not parcelled and has no accessor in this class.
         */
        @Nullable
        @Expose
        @SerializedName("orderList")

        private List<FilterType> orderList;


        /**
         * Static nested holder for one order option; both strings stay null when their keys are
         * absent.
         */
        public static class FilterType {
            @Nullable
            @Expose
            @SerializedName("type")
            private String type;
            @Nullable
            @Expose
            @SerializedName("text")
            private String text;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }

    }


}
