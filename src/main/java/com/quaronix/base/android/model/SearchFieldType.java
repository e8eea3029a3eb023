/*
 * Carries a title and a type for a search-result field type. Gson can read it from JSON, and it
 * can move between Android components either as Serializable or as Parcelable. Only title and type
 * go into the parcel.
 */
package com.quaronix.base.android.model;

import com.quaronix.commonlib.base.ListItemModel;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A field type shown in search results.
 */
public class SearchFieldType extends ListItemModel implements Serializable, Parcelable {
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("type")
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public SearchFieldType() {
    }

    /**
     * Reads title and then type; this order must match writeToParcel, or the two strings come back
     * swapped.
     */
    protected SearchFieldType(Parcel in) {
        title = in.readString();
        type = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a parcel;
     * newArray returns an array of the given size filled with nulls.
     */
    public static final Creator<SearchFieldType> CREATOR = new Creator<SearchFieldType>() {
        @Override
        public SearchFieldType createFromParcel(Parcel in) {
            return new SearchFieldType(in);
        }

        @Override
        public SearchFieldType[] newArray(int size) {
            return new SearchFieldType[size];
        }
    };

    /**
     * Writes title before type, the same order the Parcel constructor reads them in.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(type);
    }

    /**
     * Returning 0 says the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
