/*
 * Holds only a type string from JSON for the submit row of the publish list. It extends
 * ListItemModel so it can sit among the other list items, and it is Serializable for Java
 * serialization.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quaronix.commonlib.base.ListItemModel;

import java.io.Serializable;

/**
 * The submit entry of the publish list.
 */
public class SubmitPublishInfo extends ListItemModel implements Serializable {
    @Expose
    @SerializedName("type")
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
