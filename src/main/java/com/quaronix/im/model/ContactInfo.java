package com.quaronix.im.model;

import java.util.List;

/**
 * One group of the mail list: its index letter (type) and its people.
 */
public class ContactInfo {

    private String type;
    private List<ImUserInfo> data;

    public String getType() {
        return type;
    }

    public List<ImUserInfo> getData() {
        return data;
    }
}
