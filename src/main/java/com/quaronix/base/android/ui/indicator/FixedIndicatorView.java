/*
 * Builds one tab per adapter position, each with zero base width and a weight of 1 so all share
 * the width equally, and reports clicks by position to a listener. Selection is shown through each
 * child's selected state. currentItem is -1 at the start and after every rebuild.
 */
package com.quaronix.base.android.ui.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of tabs of equal width; one tab is selected at a time.
 */
public class FixedIndicatorView extends LinearLayout {

    interface OnTabClickListener {
        void onTabClick(int position);
    }

    private OnTabClickListener tabClickListener;
    private int currentItem = -1;

    public FixedIndicatorView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * Replaces the tabs with the adapter's views.
     */
    void setTabs(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The convertView is always null, so the adapter builds a fresh view for each tab.
            View tab = adapter.getViewForTab(i, null, this);
            // Copied to a final local so each click handler keeps its own index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabClickListener != null) {
                        tabClickListener.onTabClick(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // After a rebuild no tab is selected until setCurrentItem is called.
        currentItem = -1;
    }

    void setCurrentItem(int item) {
        currentItem = item;
        for (int i = 0; i < getChildCount(); i++) {
            // An item outside 0 to count minus 1, such as -1, deselects every tab.
            getChildAt(i).setSelected(i == item);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }
}
