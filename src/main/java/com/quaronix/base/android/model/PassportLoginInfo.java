package com.quaronix.base.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The reply of a WeChat login: the token and whether a phone is bound.
 */
public class PassportLoginInfo implements Serializable {
    @Expose
    @SerializedName("accessToken")
    private String accessToken;
    @Expose
    @SerializedName("bind")
    private boolean bind;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public boolean isBind() {
        return bind;
    }
}
