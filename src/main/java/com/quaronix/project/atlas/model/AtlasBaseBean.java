/*
 * Holds the type string, header and tab list that the page payloads in this package share, and
 * writes them to a Parcel as type, heaer, tabArea. The subclasses shown write their own fields
 * first and then these three in the same order, and read them back by assigning the public fields
 * directly.
 */
package com.quaronix.project.atlas.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AtlasBaseBean implements Parcelable {
    /**
     * Public so subclass Parcel constructors can assign them directly; the getters and setters
     * give the same access.
     */
    public String type;
    public AtlasHeaderBean heaer;
    public List<AtlasTabAreaBean> tabArea;

    public AtlasBaseBean() {
    }

    /**
     * Reads in the order writeToParcel writes; subclasses do not call it, because their parcels
     * start with their own fields.
     */
    protected AtlasBaseBean(Parcel in) {
        type = in.readString();
        heaer = in.readParcelable(AtlasHeaderBean.class.getClassLoader());
        tabArea = in.createTypedArrayList(AtlasTabAreaBean.CREATOR);
    }

    public static final Creator<AtlasBaseBean> CREATOR = new Creator<AtlasBaseBean>() {
        @Override
        public AtlasBaseBean createFromParcel(Parcel in) {
            return new AtlasBaseBean(in);
        }

        @Override
        public AtlasBaseBean[] newArray(int size) {
            return new AtlasBaseBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeParcelable(heaer, flags);
        dest.writeTypedList(tabArea);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public AtlasHeaderBean getHeaer() {
        return heaer;
    }

    public void setHeaer(AtlasHeaderBean heaer) {
        this.heaer = heaer;
    }

    public List<AtlasTabAreaBean> getTabArea() {
        return tabArea;
    }

    public void setTabArea(List<AtlasTabAreaBean> tabArea) {
        this.tabArea = tabArea;
    }
}
