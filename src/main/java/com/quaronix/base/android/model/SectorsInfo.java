/*
 * Holds one sector entry that Gson decodes from JSON: a name plus two counts, all kept as Strings
 * and reached only through plain getters and setters. Serializable lets Java serialization pass
 * the object whole.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 发现页 --- 行业model
 */
@SuppressWarnings({"HardCodedStringLiteral", "UnusedDeclaration"})
public class SectorsInfo implements Serializable {
    @Expose
    @SerializedName("name")
    private String name;
    // Counts are kept as Strings, so Gson stores a JSON number such as 12 as "12", and callers
    // must parse it before doing arithmetic; a missing key leaves null.
    @Expose
    @SerializedName("visitProjectNum")
    private String visitProjectNum;
    @Expose
    @SerializedName("onlineProjectNum")
    private String onlineProjectNum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVisitProjectNum() {
        return visitProjectNum;
    }

    public void setVisitProjectNum(String visitProjectNum) {
        this.visitProjectNum = visitProjectNum;
    }

    public String getOnlineProjectNum() {
        return onlineProjectNum;
    }

    public void setOnlineProjectNum(String onlineProjectNum) {
        this.onlineProjectNum = onlineProjectNum;
    }
}
