package com.quaronix.base.android.etherui.expandabletv;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The collapsible text with its update time: ExpandableNoRightDrawableTextView.
 */
public class ExpandableTextView extends ExpandableNoRightDrawableTextView {

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
