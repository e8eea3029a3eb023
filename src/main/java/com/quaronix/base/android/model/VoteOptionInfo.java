/*
 * Holds one vote option's text, mapped by Gson from the JSON key option, as a Serializable
 * ListItemModel.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quaronix.commonlib.base.ListItemModel;

import java.io.Serializable;

/**
 * A vote option of the publish list.
 */
public class VoteOptionInfo extends ListItemModel implements Serializable {
    @Expose
    @SerializedName("option")
    private String option;
}
