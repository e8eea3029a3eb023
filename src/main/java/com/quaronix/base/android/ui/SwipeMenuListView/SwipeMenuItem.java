/*
 * Plain data holder for one swipe menu entry: id, title, icon, background, title color and size,
 * and width. The int overloads resolve resources through the Context given at construction.
 */
package com.quaronix.base.android.ui.SwipeMenuListView;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    private Context context;
    private int id;
    private String title;
    private Drawable icon;
    private Drawable background;
    private int titleColor;
    /**
     * SwipeMenuView passes this value to TextView.setTextSize, which reads it in sp.
     */
    private int titleSize;
    /**
     * Width defaults to 0, and SwipeMenuView uses it as the entry's pixel width, so an unset width
     * gives a zero-width entry.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTitleColor() {
        return titleColor;
    }
    public int getTitleSize() {
        return titleSize;
    }
    public void setTitleSize(int titleSize) {
    	this.titleSize = titleSize;
    }
    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Looks the string up in the Context's resources and stores the resolved text, not the id.
     */
    public void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setIcon(int resId) {
        this.icon = context.getResources().getDrawable(resId);
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setBackground(int resId) {
        this.background = context.getResources().getDrawable(resId);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
