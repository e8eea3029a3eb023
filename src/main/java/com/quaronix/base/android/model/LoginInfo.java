/*
 * Gson-mapped result of a login: user id, access token, verification and type flags, user status,
 * a pkey string, a lastVersion string and a nested Extra that holds project ids. getExtra creates
 * an empty Extra when the field is null and stores it, so a call like getExtra().getProjectId()
 * needs no null check. Extra.getProjectId in turn replaces a null or empty id with "0".
 */
package com.quaronix.base.android.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 登录成功的信息返回
 */
public class LoginInfo implements Serializable {
    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("accessToken")
    private String accessToken;
    /**
     * These int flags stay 0 when the payload omits them, so 0 cannot be told apart from a missing
     * key.
     */
    @Expose
    @SerializedName("verified")
    private int verified;
    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("extra")
    private Extra extra;

    @Expose
    @SerializedName("userStatus")
    private int userStatus;

    @Expose
    @SerializedName("pkey")
    private String pkey;

    @Expose
    @SerializedName("lastVersion")
    private String lastVersion; //检查更新参数

    public String getLastVersion() {
        return lastVersion;
    }

    public void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getVerified() {
        return verified;
    }

    public int getType() {
        return type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Extra getExtra() {
        if (extra == null) {
            extra = new Extra();
        }
        return extra;
    }

    public String getPkey() {
        return pkey;
    }

    public void setPkey(String pkey) {
        this.pkey = pkey;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    /**
     * Non-static inner class, so each Extra holds a reference to its LoginInfo and is serialized
     * along with it. The instance that getExtra creates takes the current LoginInfo as its outer
     * object.
     */
    public class Extra implements Serializable {
        @Expose
        @SerializedName("projectId")
        private String projectId;
        @Expose
        @SerializedName("projectAgentId")
        private String projectAgentId;

        public String getProjectAgentId() {
            return projectAgentId;
        }

        public void setProjectAgentId(String projectAgentId) {
            this.projectAgentId = projectAgentId;
        }

        public String getProjectId() {
            // TextUtils.isEmpty is true for both null and a zero-length string. The "0" is written
            // back into the field, so later reads and serialization see it as well.
            if (TextUtils.isEmpty(projectId)) {
                projectId = "0";
            }
            return projectId;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }
    }
}
