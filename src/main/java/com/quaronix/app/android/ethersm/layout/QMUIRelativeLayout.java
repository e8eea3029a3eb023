/*
 * Gives a RelativeLayout rounded corners and an elevation shadow through setRadiusAndShadow, which
 * installs a view outline. The three constructors only pass their arguments on.
 */
package com.quaronix.app.android.ethersm.layout;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

/**
 * RelativeLayout with rounded corners and a shadow.
 */
public class QMUIRelativeLayout extends RelativeLayout {

    public QMUIRelativeLayout(Context context) {
        super(context);
    }

    public QMUIRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QMUIRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRadiusAndShadow(final int radius, int shadowElevation, final float shadowAlpha) {
        // Outlines, clipping and elevation need Lollipop, so on older releases the call changes
        // nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is rebuilt from the view's current size each time it is requested,
                // so it follows later resizes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                outline.setAlpha(shadowAlpha);
            }
        });
        // A radius of 0 skips clipping, but the outline still shapes the shadow and carries its
        // alpha.
        setClipToOutline(radius > 0);
        setElevation(shadowElevation);
    }
}
