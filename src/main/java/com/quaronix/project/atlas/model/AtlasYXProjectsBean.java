/*
 * Pairs one AtlasProjectBean with the type, heaer and tabArea fields inherited from AtlasBaseBean,
 * and parcels the four in a fixed order: project, type, heaer, tabArea.
 */
package com.quaronix.project.atlas.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AtlasYXProjectsBean extends AtlasBaseBean implements Parcelable {
    private AtlasProjectBean project;

    public AtlasYXProjectsBean() {
    }

    protected AtlasYXProjectsBean(Parcel in) {
        // readParcelable needs a class loader that can resolve the class name written by
        // writeParcelable. A project written as null comes back as null.
        project = in.readParcelable(AtlasProjectBean.class.getClassLoader());
        type = in.readString();
        heaer = in.readParcelable(AtlasHeaderBean.class.getClassLoader());
        // Uses AtlasTabAreaBean.CREATOR because writeTypedList stores no class names for its
        // elements.
        tabArea = in.createTypedArrayList(AtlasTabAreaBean.CREATOR);
    }

    public static final Creator<AtlasYXProjectsBean> CREATOR = new Creator<AtlasYXProjectsBean>() {
        @Override
        public AtlasYXProjectsBean createFromParcel(Parcel in) {
            return new AtlasYXProjectsBean(in);
        }

        @Override
        public AtlasYXProjectsBean[] newArray(int size) {
            return new AtlasYXProjectsBean[size];
        }
    };

    public AtlasProjectBean getProject() {
        return project;
    }

    public void setProject(AtlasProjectBean project) {
        this.project = project;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the object's class name before its data and passes flags on to
        // it. The read side must follow the same order: project, type, heaer, tabArea.
        dest.writeParcelable(project, flags);
        dest.writeString(type);
        dest.writeParcelable(heaer, flags);
        dest.writeTypedList(tabArea);
    }


}
