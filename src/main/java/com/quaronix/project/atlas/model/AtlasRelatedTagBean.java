/*
 * A tag bean that adds an int tempLevel to the tagId, tagName and upCount inherited from
 * AtlasBaseTagBean. It parcels all four with tempLevel first, in the same order in both
 * directions.
 */
package com.quaronix.project.atlas.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AtlasRelatedTagBean extends AtlasBaseTagBean implements Parcelable {
    private int tempLevel;

    public AtlasRelatedTagBean() {
    }


    /**
     * Because tempLevel comes first, this layout is one int longer than AtlasTagLevel3Bean's, so a
     * parcel written by one of these classes cannot be read by the other's CREATOR.
     */
    protected AtlasRelatedTagBean(Parcel in) {
        tempLevel = in.readInt();
        tagId = in.readInt();
        tagName = in.readString();
        upCount = in.readInt();
    }

    public static final Creator<AtlasRelatedTagBean> CREATOR = new Creator<AtlasRelatedTagBean>() {
        @Override
        public AtlasRelatedTagBean createFromParcel(Parcel in) {
            return new AtlasRelatedTagBean(in);
        }

        @Override
        public AtlasRelatedTagBean[] newArray(int size) {
            return new AtlasRelatedTagBean[size];
        }
    };

    public int getTempLevel() {
        return tempLevel;
    }

    public void setTempLevel(int tempLevel) {
        this.tempLevel = tempLevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The same order the constructor reads: tempLevel, tagId, tagName, upCount.
        dest.writeInt(tempLevel);
        dest.writeInt(tagId);
        dest.writeString(tagName);
        dest.writeInt(upCount);
    }
}
