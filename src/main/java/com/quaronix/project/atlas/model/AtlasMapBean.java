/*
 * Page payload for the map view: a field type, lists of level-3 and related tags and a level-2
 * tag, on top of the type, header and tab list from AtlasBaseBean. For the Parcel, fieldType,
 * level3Tags and relatedTags are written first and the three inherited fields after them. The
 * Parcel constructor reads them back in the same order, so both sides must change together.
 */
package com.quaronix.project.atlas.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AtlasMapBean extends AtlasBaseBean implements Parcelable {

    private AtlasFieldTypeBean fieldType;
    private List<AtlasTagLevel3Bean> level3Tags;
    private List<AtlasRelatedTagBean> relatedTags;
    private AtlasTagLevel2Bean level2Tag;

    public AtlasMapBean() {
    }

    /**
     * Assigns the inherited fields directly rather than calling the base Parcel constructor, whose
     * reads start at type and would misalign with this layout.
     */
    protected AtlasMapBean(Parcel in) {
        fieldType = in.readParcelable(AtlasFieldTypeBean.class.getClassLoader());
        // Each list is rebuilt with its element CREATOR; a list written as null comes back as null
        // rather than empty.
        level3Tags = in.createTypedArrayList(AtlasTagLevel3Bean.CREATOR);
        relatedTags = in.createTypedArrayList(AtlasRelatedTagBean.CREATOR);
        type = in.readString();
        heaer = in.readParcelable(AtlasHeaderBean.class.getClassLoader());
        tabArea = in.createTypedArrayList(AtlasTabAreaBean.CREATOR);
    }

    /**
     * Shadows AtlasBaseBean.CREATOR so unparcelling through this class yields an AtlasMapBean.
     */
    public static final Creator<AtlasMapBean> CREATOR = new Creator<AtlasMapBean>() {
        @Override
        public AtlasMapBean createFromParcel(Parcel in) {
            return new AtlasMapBean(in);
        }

        @Override
        public AtlasMapBean[] newArray(int size) {
            return new AtlasMapBean[size];
        }
    };

    public AtlasFieldTypeBean getFieldType() {
        return fieldType;
    }

    public void setFieldType(AtlasFieldTypeBean fieldType) {
        this.fieldType = fieldType;
    }

    public AtlasTagLevel2Bean getLevel2Tag() {
        return level2Tag;
    }

    public void setLevel2Tag(AtlasTagLevel2Bean level2Tag) {
        this.level2Tag = level2Tag;
    }

    public List<AtlasTagLevel3Bean> getLevel3Tags() {
        return level3Tags;
    }

    public void setLevel3Tags(List<AtlasTagLevel3Bean> level3Tags) {
        this.level3Tags = level3Tags;
    }

    public List<AtlasRelatedTagBean> getRelatedTags() {
        return relatedTags;
    }

    public void setRelatedTags(List<AtlasRelatedTagBean> relatedTags) {
        this.relatedTags = relatedTags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(fieldType, flags);
        dest.writeTypedList(level3Tags);
        dest.writeTypedList(relatedTags);
        dest.writeString(type);
        dest.writeParcelable(heaer, flags);
        dest.writeTypedList(tabArea);
    }
}
