/*
 * Gson-mapped pair describing a patch: its name from JSON key "name" and its file location from
 * "fileUrl", kept in m-prefixed fields behind plain accessors.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PatchModel implements Serializable {

    @Expose
    @SerializedName(value = "name")
    private String mPatchName;
    @Expose
    @SerializedName(value = "fileUrl")
    private String mPatchUrl;

    public String getPatchName() {
        return mPatchName;
    }

    public void setPatchName(String mPatchName) {
        this.mPatchName = mPatchName;
    }

    public String getPatchUrl() {
        return mPatchUrl;
    }

    public void setPatchUrl(String mPatchUrl) {
        this.mPatchUrl = mPatchUrl;
    }
}
