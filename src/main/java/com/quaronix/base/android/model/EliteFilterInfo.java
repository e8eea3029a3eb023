/*
 * Holds two level strings that Gson reads from level1 and level2. There are no setters, so other
 * code can only read the deserialized values.
 */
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

    public String getLevel2() {
        return level2;
    }
}
