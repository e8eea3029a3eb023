/*
 * Holds the ordered SwipeMenuItem list for one swipe menu, with the Context used to build its
 * views and a stored width.
 */
package com.quaronix.base.android.ui.SwipeMenuListView;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private Context context;
    private List<SwipeMenuItem> items;
    private int width;

    public SwipeMenu(Context context) {
        this.context = context;
        items = new ArrayList<SwipeMenuItem>();
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public void removeMenuItem(SwipeMenuItem item) {
    	items.remove(item);
    }
    /**
     * Returns the live list, not a copy, so changes made through it show up in this menu.
     */
    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }

    public SwipeMenuItem getMenuItem(int index) {
        return items.get(index);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
