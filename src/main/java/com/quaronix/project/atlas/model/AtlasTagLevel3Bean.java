/*
 * Makes the tag fields inherited from AtlasBaseTagBean Parcelable without adding fields, writing
 * and reading tagId, tagName and upCount in that order.
 */
package com.quaronix.project.atlas.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AtlasTagLevel3Bean extends AtlasBaseTagBean implements Parcelable {
    public AtlasTagLevel3Bean() {
    }

    /**
     * Reads the three inherited values with no leading tempLevel int, so this format differs from
     * AtlasRelatedTagBean's.
     */
    protected AtlasTagLevel3Bean(Parcel in) {
        tagId = in.readInt();
        tagName = in.readString();
        upCount = in.readInt();
    }

    public static final Creator<AtlasTagLevel3Bean> CREATOR = new Creator<AtlasTagLevel3Bean>() {
        @Override
        public AtlasTagLevel3Bean createFromParcel(Parcel in) {
            return new AtlasTagLevel3Bean(in);
        }

        @Override
        public AtlasTagLevel3Bean[] newArray(int size) {
            return new AtlasTagLevel3Bean[size];
        }
    };

    /**
     * 0 means no file descriptors are parceled.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tagId);
        dest.writeString(tagName);
        dest.writeInt(upCount);
    }
}
