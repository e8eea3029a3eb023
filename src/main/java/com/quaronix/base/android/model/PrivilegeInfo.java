/*
 * Holds a privilege's title, comment and remaining count, parsed from JSON keys of the same names.
 * It is Serializable, and its accessors do no checks.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * What a privilege allows and how many uses are left.
 */
public class PrivilegeInfo implements Serializable {
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("comment")
    private String comment;
    /**
     * A primitive int, so an absent "count" reads as 0, and setCount accepts any value, including
     * a negative one.
     */
    @Expose
    @SerializedName("count")
    private int count;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
