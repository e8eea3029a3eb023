package com.quaronix.base.android.etherui.loadinglayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.quaronix.base.android.R;

/**
 * Stands in place of a list that has nothing to show.
 */
public class ComLoadingLayout extends FrameLayout {

    public ComLoadingLayout(Context context) {
        this(context, null);
    }

    public ComLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.base_com_loading_layout, this, true);
    }

    /**
     * Shows the empty state.
     */
    public void showEmpty() {
        findViewById(R.id.base_ll_loading_empty).setVisibility(VISIBLE);
    }
}
