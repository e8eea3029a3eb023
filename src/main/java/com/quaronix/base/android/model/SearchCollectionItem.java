/*
 * Holds a title, a type and an id from JSON for one collection row of search results, and extends
 * ListItemModel so it fits the shared list model.
 */
package com.quaronix.base.android.model;

import com.quaronix.commonlib.base.ListItemModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A collection entry of search results.
 */
public class SearchCollectionItem extends ListItemModel implements Serializable {
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("type")
    private String type;

    /**
     * id is a String with a getter and no setter, so outside this class only parsing fills it.
     */
    @Expose
    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
