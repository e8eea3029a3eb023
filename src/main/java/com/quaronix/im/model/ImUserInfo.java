/*
 * Plain data holder for a person's IM and profile fields; the static instance, created eagerly,
 * carries the logged-in user's identity.
 */
package com.quaronix.im.model;

/**
 * A person of the address book (parsed from the mail list) and, as the singleton, the logged-in
 * user's IM identity (id and user signature).
 */
public class ImUserInfo {

    /**
     * Created when the class loads, with every field null until a setter runs; it is shared and
     * has no synchronization.
     */
    private static final ImUserInfo instance = new ImUserInfo();

    private String id;
    private String userSig;
    /**
     * Boxed, so it may be null; unboxing an unset value throws NullPointerException.
     */
    private Integer userId;
    private String name;
    private String avatar;
    private String company;
    private String likedFields;

    public static ImUserInfo getInstance() {
        return instance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getLikedFields() {
        return likedFields;
    }

    public void setLikedFields(String likedFields) {
        this.likedFields = likedFields;
    }
}
