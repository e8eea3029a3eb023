package com.quaronix.app.android.adapter;

import android.view.LayoutInflater;
import android.view.View;

public abstract class ItemViewHolder<ItemDataType> {

    /**
     * Starts at -1, so after the first setPosition previousPosition is -1, which no real position
     * equals.
     */
    protected int position = -1;
    protected int previousPosition;

    public void setPosition(int position) {
        previousPosition = this.position;
        this.position = position;
    }

    // true when the holder is bound to the same position as before
    public boolean isPositionUnchanged() {
        return previousPosition == position;
    }

    abstract public View createView(LayoutInflater inflater);

    abstract public void bindData(int index, ItemDataType target);
}
