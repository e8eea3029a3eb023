/*
 * Gson-mapped model for a column layout: a nested LayoutInfo that holds the column count from the
 * "layout" key, and a list of ColumnGridInfo entries from "flow". Getters and setters pass values
 * through unchanged, so either one can be null when its key is absent.
 */
package com.quaronix.base.android.model;

import com.quaronix.commonlib.base.ListItemModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 分栏布局对象
 */

public class ColumnInfo extends ListItemModel implements Serializable {
    @Expose
    @SerializedName("layout")
    public LayoutInfo layout;

    @Expose
    @SerializedName("flow")
    public List<ColumnGridInfo> flow;

    public LayoutInfo getLayout() {
        return layout;
    }

    public void setLayout(LayoutInfo layout) {
        this.layout = layout;
    }

    public List<ColumnGridInfo> getFlow() {
        return flow;
    }

    public void setFlow(List<ColumnGridInfo> flow) {
        this.flow = flow;
    }

    /**
     * Non-static inner class, so each LayoutInfo carries a reference to an enclosing ColumnInfo,
     * and Java serialization writes that enclosing object along with it.
     */
    public class LayoutInfo implements Serializable{
        @Expose
        @SerializedName("column")
        public int column;

        public int getColumn() {
            return column;
        }

        public void setColumn(int column) {
            this.column = column;
        }
    }
}
