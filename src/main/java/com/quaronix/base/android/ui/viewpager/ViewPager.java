package com.quaronix.base.android.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The no-scroll pager with swiping turned on and off by setCanScroll, and a page count kept ready on
 * each side of the current page.
 */
public class ViewPager extends NoScrollViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        setNoScroll(!canScroll);
    }

    /**
     * Pages kept ready on each side of the current one (the support pager keeps at least one); it
     * never lowers the limit the caller set with setOffscreenPageLimit.
     */
    public void setPrepareNumber(int number) {
        setOffscreenPageLimit(Math.max(number, getOffscreenPageLimit()));
    }

    public void setCurrentPage(int item, boolean smoothScroll) {
        setCurrentItem(item, smoothScroll);
    }
}
