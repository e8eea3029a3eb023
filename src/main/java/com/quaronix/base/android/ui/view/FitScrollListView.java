/*
 * ListView that measures its height to fit all its rows, for nesting in a scrolling parent where
 * the list itself should not scroll.
 */
package com.quaronix.base.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class FitScrollListView extends ListView {

    public FitScrollListView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
    }

    public FitScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitScrollListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, so with AT_MOST the
        // list sizes itself to all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
