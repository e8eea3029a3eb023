package com.quaronix.base.android.ui.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A {@link PagerAdapter} which recycles views through a {@link ViewRecycler}.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    /**
     * View type for positions whose views are not recycled.
     */
    static final int INVALID_TYPE = -1;

    private final ViewRecycler recycler;

    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    RecyclingPagerAdapter(ViewRecycler viewRecycler) {
        recycler = viewRecycler;
        // getViewTypeCount runs from this constructor, before subclass fields are set, so it must
        // not depend on subclass instance state.
        recycler.setViewTypeCount(getViewTypeCount());
    }

    /**
     * Returns the view for the given position.
     *
     * @param position The position of the view.
     * @param convertView A recycled view to reuse, or {@code null}.
     * @param container The parent container.
     * @return The view to show at this position.
     */
    public abstract View getView(final int position, View convertView, ViewGroup container);

    /**
     * Returns the number of view types; {@code 1} by default.
     *
     * @return The number of view types.
     * @see android.widget.BaseAdapter#getViewTypeCount()
     */
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Returns the view type for the item in position. Return <code>INVALID_TYPE</code>
     * for a position if the view should not be recycled.
     *
     * @param position The position of the item.
     * @return the view type of this view a value in the range {@code [0 - getViewTypeCount() -1]}
     * @see android.widget.BaseAdapter#getItemViewType(int)
     */
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void notifyDataSetChanged() {
        // Active views go to scrap before the pager is notified, so they can be reused when pages
        // are rebuilt.
        recycler.scrapActiveViews();
        super.notifyDataSetChanged();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // INVALID_TYPE positions always get a null convertView.
        final int viewType = getItemViewType(position);
        View recycledView = null;
        if (viewType != INVALID_TYPE) {
            recycledView = recycler.retrieveScrapView(position, viewType);
        }
        View view = getView(position, recycledView, container);
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View viewToRecycle = (View) object;
        container.removeView(viewToRecycle);

        // The type is read again at destroy time, so getItemViewType must still return the type
        // the page was created with.
        final int viewType = getItemViewType(position);
        if (viewType != INVALID_TYPE) {
            recycler.addScrapView(viewToRecycle, position, viewType);
        }

    }

    @Override
    public final boolean isViewFromObject(View view, Object o) {
        // The page object is the view itself, as returned by instantiateItem.
        return view == o;
    }
}
