package com.quaronix.base.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Page dots under a grid pager: the DotView row.
 */
public class DotImageView extends DotView {

    public DotImageView(Context context) {
        super(context);
    }

    public DotImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
