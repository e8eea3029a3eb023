/*
 * Holds a fund's numeric id and name as Gson maps them from the JSON keys fundId and fundName. The
 * getters and setters only store and return, with no checks.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A fund (company) found by its e-mail domain.
 */
public class CompanyInfo implements Serializable {
    /**
     * fundId is a primitive int, so a response without the key leaves it at 0 rather than null.
     */
    @Expose
    @SerializedName("fundId")
    private int fundId;
    @Expose
    @SerializedName("fundName")
    private String fundName;

    public int getFundId() {
        return fundId;
    }

    public void setFundId(int fundId) {
        this.fundId = fundId;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }
}
