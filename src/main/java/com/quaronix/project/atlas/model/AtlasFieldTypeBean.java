/*
 * Holds a single title string and makes it Parcelable. writeToParcel writes the title and the
 * Parcel constructor, reached through CREATOR, reads it back.
 */
package com.quaronix.project.atlas.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The field type row of a tag page: its title.
 */
public class AtlasFieldTypeBean implements Parcelable {

    private String title;

    public AtlasFieldTypeBean() {
    }

    protected AtlasFieldTypeBean(Parcel in) {
        // Reads the single string that writeToParcel writes. Adding fields means adding them in
        // the same order in both places.
        title = in.readString();
    }

    public static final Creator<AtlasFieldTypeBean> CREATOR = new Creator<AtlasFieldTypeBean>() {
        @Override
        public AtlasFieldTypeBean createFromParcel(Parcel in) {
            return new AtlasFieldTypeBean(in);
        }

        @Override
        public AtlasFieldTypeBean[] newArray(int size) {
            return new AtlasFieldTypeBean[size];
        }
    };

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
    }
}
