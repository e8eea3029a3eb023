package com.quaronix.im.model;

/**
 * One row of the address book: the index letter (type) and the person.
 */
public class ContactBean {

    private String type;
    private ImUserInfo userInfo;

    public ContactBean() {
    }

    public ContactBean(String type, ImUserInfo userInfo) {
        this.type = type;
        this.userInfo = userInfo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ImUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(ImUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
