/*
 * Header data for a tag page: tag id and name, up count, youxuanOnlineCount, a favor status value
 * and an industry-tag flag, carried through a Parcel. The Parcel constructor reads the six values
 * in exactly the order writeToParcel writes them, two strings, three ints, then one byte, so any
 * change must be made on both sides.
 */
package com.quaronix.project.atlas.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AtlasHeaderBean implements Parcelable {

    private String tagId;
    private String name;
    private int upCount;
    private int youxuanOnlineCount;
    private int tagFavorStatus;
    private boolean isIndustryTag;

    public AtlasHeaderBean() {
    }

    /**
     * Order here is tagId, name, upCount, youxuanOnlineCount, tagFavorStatus, isIndustryTag;
     * reading one value out of place shifts every later value.
     */
    protected AtlasHeaderBean(Parcel in) {
        tagId = in.readString();
        name = in.readString();
        upCount = in.readInt();
        youxuanOnlineCount = in.readInt();
        tagFavorStatus = in.readInt();
        // The flag travels as one byte because writeToParcel writes it with writeByte; any nonzero
        // byte reads back as true.
        isIndustryTag = in.readByte() != 0;
    }

    public static final Creator<AtlasHeaderBean> CREATOR = new Creator<AtlasHeaderBean>() {
        @Override
        public AtlasHeaderBean createFromParcel(Parcel in) {
            return new AtlasHeaderBean(in);
        }

        @Override
        public AtlasHeaderBean[] newArray(int size) {
            return new AtlasHeaderBean[size];
        }
    };

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUpCount() {
        return upCount;
    }

    public void setUpCount(int upCount) {
        this.upCount = upCount;
    }

    public int getYouxuanOnlineCount() {
        return youxuanOnlineCount;
    }

    public void setYouxuanOnlineCount(int youxuanOnlineCount) {
        this.youxuanOnlineCount = youxuanOnlineCount;
    }

    public int getTagFavorStatus() {
        return tagFavorStatus;
    }

    public void setTagFavorStatus(int tagFavorStatus) {
        this.tagFavorStatus = tagFavorStatus;
    }

    public boolean isIsIndustryTag() {
        return isIndustryTag;
    }

    public void setIsIndustryTag(boolean isIndustryTag) {
        this.isIndustryTag = isIndustryTag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagId);
        dest.writeString(name);
        dest.writeInt(upCount);
        dest.writeInt(youxuanOnlineCount);
        dest.writeInt(tagFavorStatus);
        // Writes 1 for true and 0 for false, which the constructor turns back into the boolean by
        // testing for nonzero.
        dest.writeByte((byte) (isIndustryTag ? 1 : 0));
    }
}
