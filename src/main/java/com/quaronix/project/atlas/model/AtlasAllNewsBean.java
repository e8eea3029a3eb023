/*
 * Page payload that adds one news item to the type, header and tab data of AtlasBaseBean, and can
 * travel in a Parcel. writeToParcel puts news first and then the inherited type, heaer and
 * tabArea. The Parcel constructor reads them back in that same order, so the two must change
 * together.
 */
package com.quaronix.project.atlas.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AtlasAllNewsBean extends AtlasBaseBean implements Parcelable {

    private AtlasNewsBean news;

    public AtlasAllNewsBean() {
    }

    /**
     * Fills the inherited fields itself instead of calling the base Parcel constructor, which
     * would read type first and misalign every value.
     */
    protected AtlasAllNewsBean(Parcel in) {
        news = in.readParcelable(AtlasNewsBean.class.getClassLoader());
        type = in.readString();
        heaer = in.readParcelable(AtlasHeaderBean.class.getClassLoader());
        tabArea = in.createTypedArrayList(AtlasTabAreaBean.CREATOR);
    }

    public AtlasNewsBean getNews() {
        return news;
    }

    public void setNews(AtlasNewsBean news) {
        this.news = news;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(news, flags);
        dest.writeString(type);
        dest.writeParcelable(heaer, flags);
        dest.writeTypedList(tabArea);
    }

    public static final Creator<AtlasAllNewsBean> CREATOR = new Creator<AtlasAllNewsBean>() {
        @Override
        public AtlasAllNewsBean createFromParcel(Parcel in) {
            return new AtlasAllNewsBean(in);
        }

        @Override
        public AtlasAllNewsBean[] newArray(int size) {
            return new AtlasAllNewsBean[size];
        }
    };
}
