package com.quaronix.im.model;

import com.quaronix.commonlib.base.ListItemModel;

/**
 * A system notice carried by a custom IM message: type, title, body (with a placeholder to
 * highlight), footer, and the time it was received.
 */
public class CommentPayReviewInfo extends ListItemModel {

    private String type;
    private String title;
    private String body;
    private Object placeholder;
    private String footer;
    private String time;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public Object getPlaceholder() {
        return placeholder;
    }

    public String getFooter() {
        return footer;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
