/*
 * Page payload for the all-projects view: a list of filter areas, a field type, a find-all block
 * and a project, on top of the type, header and tab list from AtlasBaseBean, all carried through a
 * Parcel. The subclass fields are written first and the three inherited ones last, and the Parcel
 * constructor reads the same seven values in the same order. A field added to one side must be
 * added at the same place in the other.
 */
package com.quaronix.project.atlas.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AtlasAllProjectsBean extends AtlasBaseBean implements Parcelable {

    private List<AtlasFilterAreaBean> filterArea;
    private AtlasFieldTypeBean fieldType;
    private AtlasFindAllBean findAll;
    private AtlasProjectBean project;

    public AtlasAllProjectsBean() {
    }

    /**
     * Reads the subclass fields before the base ones to mirror writeToParcel; the base Parcel
     * constructor is not used because it expects type first.
     */
    protected AtlasAllProjectsBean(Parcel in) {
        filterArea = in.createTypedArrayList(AtlasFilterAreaBean.CREATOR);
        fieldType = in.readParcelable(AtlasFieldTypeBean.class.getClassLoader());
        findAll = in.readParcelable(AtlasFindAllBean.class.getClassLoader());
        project = in.readParcelable(AtlasProjectBean.class.getClassLoader());
        type = in.readString();
        heaer = in.readParcelable(AtlasHeaderBean.class.getClassLoader());
        tabArea = in.createTypedArrayList(AtlasTabAreaBean.CREATOR);
    }

    /**
     * Hides AtlasBaseBean.CREATOR, so code that asks this class for its creator rebuilds an
     * AtlasAllProjectsBean with all seven fields.
     */
    public static final Creator<AtlasAllProjectsBean> CREATOR = new Creator<AtlasAllProjectsBean>() {
        @Override
        public AtlasAllProjectsBean createFromParcel(Parcel in) {
            return new AtlasAllProjectsBean(in);
        }

        @Override
        public AtlasAllProjectsBean[] newArray(int size) {
            return new AtlasAllProjectsBean[size];
        }
    };

    public List<AtlasFilterAreaBean> getFilterArea() {
        return filterArea;
    }

    public void setFilterArea(List<AtlasFilterAreaBean> filterArea) {
        this.filterArea = filterArea;
    }

    public AtlasFieldTypeBean getFieldType() {
        return fieldType;
    }

    public void setFieldType(AtlasFieldTypeBean fieldType) {
        this.fieldType = fieldType;
    }

    public AtlasFindAllBean getFindAll() {
        return findAll;
    }

    public void setFindAll(AtlasFindAllBean findAll) {
        this.findAll = findAll;
    }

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
        // A null list is written as a length of -1 and comes back as null from
        // createTypedArrayList, so an absent filter list survives the round trip as null, not as
        // an empty list.
        dest.writeTypedList(filterArea);
        dest.writeParcelable(fieldType, flags);
        dest.writeParcelable(findAll, flags);
        dest.writeParcelable(project, flags);
        dest.writeString(type);
        dest.writeParcelable(heaer, flags);
        dest.writeTypedList(tabArea);
    }
}
