package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The levels of the elite filter.
 */
public class EliteFilterInfo implements Serializable {
    @Expose
    @SerializedName("level1")
    private String level1;
    @Expose
    @SerializedName("level2")
    private String level2;

    public String getLevel1() {
        return level1;
    }

    public void setLevel1(String level1) {
        this.level1 = level1;
    }

    public String getLevel2() {
        return level2;
    }

    public void setLevel2(String level2) {
        this.level2 = level2;
    }
}
