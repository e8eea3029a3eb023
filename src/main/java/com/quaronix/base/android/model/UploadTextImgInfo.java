/*
 * Extends ListItemModel with one hint string that is set and read through plain accessors.
 */
package com.quaronix.base.android.model;

import com.quaronix.commonlib.base.ListItemModel;

@SuppressWarnings("UnusedDeclaration")
public class UploadTextImgInfo extends ListItemModel {
    String hintText;

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }
}
