/*
 * Carries one tab's key and title through an Android Parcel, so a tab can travel inside an Intent
 * or Bundle; writeToParcel and the Parcel constructor move the same two strings in the same order.
 */
package com.quaronix.project.atlas.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tab of a tag page: its key ("map", "allProjects", "youxuanOnline" or "news") and its title.
 */
public class AtlasTabAreaBean implements Parcelable {

    private String tab;
    private String title;

    public AtlasTabAreaBean() {
    }

    /**
     * Reads tab before title, the order writeToParcel uses; if either side changes order, each
     * value lands in the other field.
     */
    protected AtlasTabAreaBean(Parcel in) {
        tab = in.readString();
        title = in.readString();
    }

    public static final Creator<AtlasTabAreaBean> CREATOR = new Creator<AtlasTabAreaBean>() {
        @Override
        public AtlasTabAreaBean createFromParcel(Parcel in) {
            return new AtlasTabAreaBean(in);
        }

        @Override
        public AtlasTabAreaBean[] newArray(int size) {
            return new AtlasTabAreaBean[size];
        }
    };

    public String getTab() {
        return tab;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tab);
        dest.writeString(title);
    }
}
