/*
 * Holds a category's id and name and supports both Java serialization and Android parceling.
 * writeToParcel writes id and then name, and the Parcel constructor reads them back in that same
 * order. CREATOR is what the platform uses to rebuild single instances and arrays of them.
 */
package com.quaronix.base.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A category label of a project (shown as a tag). Parcelable: project beans carry lists of it.
 */
public class FrontCategoryInfo implements Serializable, Parcelable {
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;

    public FrontCategoryInfo() {
    }

    /**
     * The reads must match writeToParcel in order; swapping them would put the name into id and
     * the id into name.
     */
    protected FrontCategoryInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public static final Creator<FrontCategoryInfo> CREATOR = new Creator<FrontCategoryInfo>() {
        @Override
        public FrontCategoryInfo createFromParcel(Parcel in) {
            return new FrontCategoryInfo(in);
        }

        @Override
        public FrontCategoryInfo[] newArray(int size) {
            return new FrontCategoryInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds no special contents such as file descriptors.
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
