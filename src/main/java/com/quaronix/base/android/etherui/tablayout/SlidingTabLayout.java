/*
 * A horizontal scroller holding one LinearLayout of equal-width TextView tabs, built from the
 * ViewPager's adapter when setViewPager is called. currentTab is updated from both sides: a tab
 * click sets it and moves the pager, and a page change sets it from the pager. Either way,
 * updateTabStyles recolors every tab. The listener gets onTabSelect for a new tab and
 * onTabReselect for a tap on the page already shown. The adapter must be set on the pager before
 * setViewPager, and setViewPager must come before setCurrentTab.
 */
package com.quaronix.base.android.etherui.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronix.base.android.etherui.tablayout.tab.OnTabSelectListener;

/**
 * A row of tabs over a ViewPager: one tab per page, titled by the adapter's page titles. Tapping a
 * tab shows its page; the selected tab follows the pager.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The scroller's only child. Its children are the tabs, in page order.
     */
    private final LinearLayout tabsContainer;
    private ViewPager viewPager;
    /**
     * Index of the highlighted tab; it matches the pager's page after each selection.
     */
    private int currentTab;
    private OnTabSelectListener listener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Makes the container at least as wide as the scroller, so the weighted tabs share the
        // full width.
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager vp) {
        viewPager = vp;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                updateTabStyles();
            }
        });
        // Tabs are rebuilt from scratch to match the adapter's count at the time of the call.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter there are no tabs, so the loop below only runs when an adapter exists.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Copied to a final local so each click listener keeps its own tab's index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // The padding is in raw pixels, not dp.
            tab.setPadding(24, 0, 24, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compared with the pager's item, not currentTab, so a reselect means the page
                    // is already on screen.
                    if (viewPager.getCurrentItem() != position) {
                        // Moving the pager also fires the page listener above, which sets the same
                        // index.
                        setCurrentTab(position);
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    } else if (listener != null) {
                        listener.onTabReselect(position);
                    }
                }
            });
            // Width 0 with weight 1 gives each tab an equal share of the container.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Highlights the page shown now, which need not be the first.
        currentTab = viewPager.getCurrentItem();
        updateTabStyles();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        viewPager.setCurrentItem(currentTab);
        updateTabStyles();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Only the text color marks the selected tab: blue when selected, grey otherwise.
            tab.setTextColor(i == currentTab ? Color.parseColor("#1E6FE0") : Color.parseColor("#666666"));
        }
    }
}
