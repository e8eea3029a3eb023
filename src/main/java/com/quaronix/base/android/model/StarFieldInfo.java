/*
 * Models a named, typed group of fields the user can star, parsed from JSON, which keeps its
 * entries in an ArrayList of FieldInfo. A separate TagFieldInfo holds a string id, a name and a
 * type. FieldInfo extends ListItemModel so each entry can be a list row, while the group and
 * TagFieldInfo do not. All three classes are Serializable, so Java serialization can write a whole
 * group.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quaronix.commonlib.base.ListItemModel;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A group of fields (tags) the user can star.
 */
public class StarFieldInfo implements Serializable {
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("type")
    private String type;
    /**
     * It is declared as ArrayList rather than List, so Gson builds an ArrayList here; it is null
     * when "data" is absent.
     */
    @Expose
    @SerializedName("data")
    private ArrayList<FieldInfo> data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored list, not a copy, so changes made through it change this group.
     */
    public ArrayList<FieldInfo> getData() {
        return data;
    }

    public void setData(ArrayList<FieldInfo> data) {
        this.data = data;
    }

    public static class FieldInfo extends ListItemModel implements Serializable {
        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("label")
        private String label;
        @Expose
        @SerializedName("flag")
        private String flag;
        /**
         * An int taken from JSON that this class gives no meaning to; setStatus accepts any value.
         */
        @Expose
        @SerializedName("status")
        private int status;
        @Expose
        @SerializedName("whereFrom")
        private String whereFrom;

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

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getWhereFrom() {
            return whereFrom;
        }

        public void setWhereFrom(String whereFrom) {
            this.whereFrom = whereFrom;
        }
    }

    /**
     * Its id is a String while FieldInfo's id is an int, so ids of the two types can't be compared
     * without converting one of them.
     */
    public static class TagFieldInfo implements Serializable {
        @Expose
        @SerializedName("id")
        private String id;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("type")
        private String type;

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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
