/*
 * Keeps a FixedIndicatorView and a ViewPager on the same position in both directions. A tab click
 * goes through setCurrentItem, which moves the pager and then calls select. A swipe reaches select
 * through the pager's page-selected callback. select always updates the tabs but notifies the
 * listener only when the item differs from the one it last recorded. So if the pager also reports
 * a tab click's change, the second call finds the item equal and does not report it again.
 */
package com.quaronix.base.android.ui.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.quaronix.base.android.ui.viewpager.ViewPager;

/**
 * Ties a tab row to a pager: a tab click shows its page, a page change selects its tab and tells
 * the listener which page was left and which was entered.
 */
public class IndicatorViewPager {

    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    /**
     * Gives the tab view and the page fragment for each position.
     */
    public static abstract class IndicatorFragmentPagerAdapter {
        /**
         * Forwards getItem and getCount to the abstract methods, so one subclass feeds both the
         * tabs and the pages.
         */
        private final FragmentPagerAdapter pagerAdapter;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }
            };
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);
    }

    private final FixedIndicatorView indicatorView;
    private final ViewPager viewPager;
    private OnIndicatorPageChangeListener pageChangeListener;
    private int currentItem = 0;

    public IndicatorViewPager(FixedIndicatorView indicator, ViewPager pager) {
        this.indicatorView = indicator;
        this.viewPager = pager;
        indicatorView.setOnTabClickListener(new FixedIndicatorView.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // false makes a tab click jump straight to its page with no scroll animation.
                setCurrentItem(position, false);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    /**
     * Tabs are built first, then the pager gets its adapter. currentItem is read back from the
     * pager and set without a listener call, so the first report starts from the pager's real
     * page.
     */
    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        indicatorView.setTabs(adapter);
        viewPager.setAdapter(adapter.pagerAdapter);
        currentItem = viewPager.getCurrentItem();
        indicatorView.setCurrentItem(currentItem);
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
        select(item);
    }

    private void select(int item) {
        indicatorView.setCurrentItem(item);
        if (item == currentItem) {
            return;
        }
        // Example: on page 0, a click on tab 2 sets currentItem to 2 and reports (0, 2).
        int preItem = currentItem;
        currentItem = item;
        if (pageChangeListener != null) {
            pageChangeListener.onIndicatorPageChange(preItem, item);
        }
    }
}
