/*
 * A centered TextView whose background is a GradientDrawable with a 2dp corner radius and a light
 * grey fill. The drawable is applied at construction only when the layout gave no background.
 * setSolidColor always installs it, replacing any other background.
 */
package com.quaronix.base.android.etherui.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A short label on a rounded, solid background.
 */
public class EtherTagView extends TextView {

    /**
     * One drawable per view is reused by setSolidColor, so color changes keep the rounded corners.
     */
    private final GradientDrawable background = new GradientDrawable();

    public EtherTagView(Context context) {
        this(context, null);
    }

    public EtherTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        background.setCornerRadius(2 * getResources().getDisplayMetrics().density);
        background.setColor(0xFFF3F3F3);
        // A background set in the layout stays until setSolidColor is called.
        if (getBackground() == null) {
            setBackground(background);
        }
    }

    public void setSolidColor(int color) {
        background.setColor(color);
        setBackground(background);
    }
}
