package com.quaronix.project.atlas.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "find all" row under the project list of a tag: the text that leads to the online projects.
 */
public class AtlasFindAllBean implements Parcelable {

    private String desc;

    public AtlasFindAllBean() {
    }

    protected AtlasFindAllBean(Parcel in) {
        desc = in.readString();
    }

    public static final Creator<AtlasFindAllBean> CREATOR = new Creator<AtlasFindAllBean>() {
        @Override
        public AtlasFindAllBean createFromParcel(Parcel in) {
            return new AtlasFindAllBean(in);
        }

        @Override
        public AtlasFindAllBean[] newArray(int size) {
            return new AtlasFindAllBean[size];
        }
    };

    public String getDesc() {
        return desc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(desc);
    }
}
