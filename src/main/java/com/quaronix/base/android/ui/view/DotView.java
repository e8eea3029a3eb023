package com.quaronix.base.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.quaronix.base.android.R;

/**
 * A row of page dots; the selected page's dot is highlighted.
 */
public class DotView extends LinearLayout {

    public DotView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * Adds num dots after the ones already there (callers clear the row first).
     */
    public void setNum(int num) {
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < num; i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(R.drawable.base_dot_selector);
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            addView(dot, params);
        }
    }

    public void setSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
