/*
 * Gson-mapped holder for five values read from the JSON keys desc, isNew, goodReviewCnt,
 * goodReviewRate and scoreCompare. Each has a plain getter and setter with no checks or defaults,
 * so desc can be null.
 */
package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 投资机构信誉度
 */

public class CreditInfo implements Serializable {

    @Expose
    @SerializedName("desc")
    public String desc;
    /**
     * Kept as an int rather than a boolean. Like the other int fields, it stays 0 when the payload
     * omits its key.
     */
    @Expose
    @SerializedName("isNew")
    public int isNew;
    @Expose
    @SerializedName("goodReviewCnt")
    public int goodReviewCnt;
    @Expose
    @SerializedName("goodReviewRate")
    public int goodReviewRate;
    @Expose
    @SerializedName("scoreCompare")
    public int scoreCompare;

    public int getGoodReviewRate() {
        return goodReviewRate;
    }

    public void setGoodReviewRate(int goodReviewRate) {
        this.goodReviewRate = goodReviewRate;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getGoodReviewCnt() {
        return goodReviewCnt;
    }

    public void setGoodReviewCnt(int goodReviewCnt) {
        this.goodReviewCnt = goodReviewCnt;
    }

    public int getScoreCompare() {
        return scoreCompare;
    }

    public void setScoreCompare(int scoreCompare) {
        this.scoreCompare = scoreCompare;
    }
}
