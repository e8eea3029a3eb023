/*
 * A Parcelable filter group holding a type, a title and a list of ListBean options, each with an
 * id, a name and a status. writeToParcel and the Parcel constructor must keep the same order:
 * type, title, list for the group, and id, name, status for each option. The list is written as a
 * typed list and rebuilt through ListBean.CREATOR, so a round trip yields new option objects. The
 * setters let the selection be changed.
 */
package com.quaronix.project.atlas.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One filter group of a tag's project list: its type (the key sent with the filter), its title
 * and its options. An option with status 1 is selected.
 */
public class AtlasFilterAreaBean implements Parcelable {

    private String type;
    private String title;
    private List<ListBean> list;

    public AtlasFilterAreaBean() {
    }

    protected AtlasFilterAreaBean(Parcel in) {
        type = in.readString();
        title = in.readString();
        // createTypedArrayList reads the count and items that writeTypedList wrote. A list written
        // as null comes back null, not empty.
        list = in.createTypedArrayList(ListBean.CREATOR);
    }

    public static final Creator<AtlasFilterAreaBean> CREATOR = new Creator<AtlasFilterAreaBean>() {
        @Override
        public AtlasFilterAreaBean createFromParcel(Parcel in) {
            return new AtlasFilterAreaBean(in);
        }

        @Override
        public AtlasFilterAreaBean[] newArray(int size) {
            return new AtlasFilterAreaBean[size];
        }
    };

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ListBean> getList() {
        // Returns the held list itself, so changing an option's status here changes this group.
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(title);
        // writeTypedList writes the size and then each option through its own writeToParcel.
        dest.writeTypedList(list);
    }

    public static class ListBean implements Parcelable {

        private int id;
        private String name;
        /**
         * 1 marks the option as selected.
         */
        private int status;

        public ListBean() {
        }

        protected ListBean(Parcel in) {
            // Must read in the order writeToParcel writes: id, name, status.
            id = in.readInt();
            name = in.readString();
            status = in.readInt();
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeInt(status);
        }
    }
}
