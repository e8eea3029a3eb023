/*
 * Read-only view of a TIMUserProfile that adds the company custom field.
 */
package com.quaronix.im.model;

import com.tencent.imsdk.TIMUserProfile;

import java.util.Map;

/**
 * An IM user's profile: nickname, avatar and the company kept in the custom field
 * Tag_Profile_Custom_Company.
 */
public class FriendProfile {

    private final TIMUserProfile profile;

    public FriendProfile(TIMUserProfile profile) {
        this.profile = profile;
    }

    public String getIdentifier() {
        return profile.getIdentifier();
    }

    public String getNickName() {
        return profile.getNickName();
    }

    public String getFaceUrl() {
        return profile.getFaceUrl();
    }

    public String getCompany() {
        Map<String, byte[]> customInfo = profile.getCustomInfo();
        // A missing custom map or a missing key yields an empty string, never null.
        byte[] value = customInfo == null ? null : customInfo.get("Tag_Profile_Custom_Company");
        // The bytes are decoded with the platform default charset.
        return value == null ? "" : new String(value);
    }
}
