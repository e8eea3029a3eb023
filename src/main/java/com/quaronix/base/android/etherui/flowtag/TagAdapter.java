/*
 * Holds the tags of a TagFlowLayout and builds each tag's view on request.
 */
package com.quaronix.base.android.etherui.flowtag;

import android.view.View;

import java.util.List;

/**
 * Gives a TagFlowLayout one view per tag.
 */
public abstract class TagAdapter<T> {

    private final List<T> tags;

    public TagAdapter(List<T> tags) {
        this.tags = tags;
    }

    public int getCount() {
        // A null tag list counts as no tags.
        return tags == null ? 0 : tags.size();
    }

    public T getItem(int position) {
        return tags.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
