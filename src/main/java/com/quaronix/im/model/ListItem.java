package com.quaronix.im.model;

import android.content.Context;

/**
 * A row of a group list.
 */
public interface ListItem {

    String getGroupId();

    int getDefaultIcon();

    String getFaceUrl();

    String getGroupName();

    String getSubtitle();

    void attachContext(Context context);
}
