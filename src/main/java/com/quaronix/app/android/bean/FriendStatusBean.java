package com.quaronix.app.android.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The friend status that MessageApi.addChat answers with: the chat group of the pair, 0 if none. */
public class FriendStatusBean {
    @Expose
    @SerializedName("groupId")
    private long groupId;

    public long getGroupId() {
        return groupId;
    }
}
