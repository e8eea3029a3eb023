package com.quaronix.base.android.ui.viewpager;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;

/**
 * Keeps scrapped views per view type so that a pager adapter can reuse them.
 */
public class ViewRecycler {

    /**
     * Active views.
     */
    private View[] activeViews = new View[0];

    /**
     * Active view types.
     */
    private int[] activeViewTypes = new int[0];

    /*
     * View recycler, used if viewTypeCount <= 1.
     */
    private SparseArray<View> scrapViews;

    /*
     * View recyclers per type, used if viewTypeCount >= 2.
     */
    private SparseArray<View>[] typedScrapViews;

    /*
     * Number of types of views.
     */
    private int viewTypeCount;

    /**
     * This replaces every pile, so views scrapped earlier are dropped. scrapViews aliases pile 0,
     * so single-type and typed paths share storage.
     */
    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        //noinspection unchecked
        SparseArray<View>[] scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<View>();
        }
        this.viewTypeCount = viewTypeCount;
        this.scrapViews = scrapViews[0];
        this.typedScrapViews = scrapViews;
    }

    /**
     * Returns whether views of the given type may be kept as scrap.
     */
    protected boolean isViewTypeValid(int viewType) {
        return viewType >= 0;
    }

    /**
     * Finds a view with the associated position. If the specified view is not found,
     * returns {@code null}.
     *
     * @param position the position to find.
     * @param viewType the type of view to find. If view type count is 1
     *                 then this value is ignored
     * @return a view associated with the given {@code position}
     */
    View retrieveScrapView(int position, int viewType) {
        // With one type, viewType is ignored. With several types, a type outside the piles returns
        // null.
        if (viewTypeCount == 1) {
            return retrieveFromScrap(scrapViews, position);
        } else if (viewType >= 0 && viewType < typedScrapViews.length) {
            return retrieveFromScrap(typedScrapViews[viewType], position);
        }
        return null;
    }

    /**
     * Adds a view as a scrap.
     *
     * @param scrap    view to add
     * @param position position of view
     * @param viewType type of view to add
     */
    @SuppressLint("NewApi")
    void addScrapView(View scrap, int position, int viewType) {
        // Piles are keyed by position, so a second view scrapped at the same position replaces the
        // first. With several types, viewType must lie in [0, viewTypeCount).
        if (viewTypeCount == 1) {
            scrapViews.put(position, scrap);
        } else {
            typedScrapViews[viewType].put(position, scrap);
        }

        // Clears the delegate so a reused view does not keep the one set for its previous item.
        // The setter exists from API 14.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            scrap.setAccessibilityDelegate(null);
        }
    }

    /**
     * Move all active views to the scrap heap.
     * This method clears out the current list of active views.
     */
    @SuppressLint("NewApi")
    void scrapActiveViews() {
        final View[] views = this.activeViews;
        final int[] viewTypes = this.activeViewTypes;

        final boolean multipleScraps = (viewTypeCount > 1);

        SparseArray<View> scrapViews = this.scrapViews;

        // Each filled slot i is emptied and its view is stored under key i in its type's pile.
        // Negative types are dropped instead.
        for (int i = views.length - 1; i >= 0; i--) {
            final View victim = views[i];
            if (victim != null) {
                final int viewType = viewTypes[i];
                // null out the active view.
                views[i] = null;
                // -1 marks the slot as empty.
                viewTypes[i] = -1;
                if (isViewTypeValid(viewType)) {
                    if (multipleScraps) {
                        scrapViews = typedScrapViews[viewType];
                    }
                    scrapViews.put(i, victim);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        victim.setAccessibilityDelegate(null);
                    }
                }
            }
        }

        trimScrapViews();
    }

    /**
     * Removes extra scrap views from the scrap list.
     */
    private void trimScrapViews() {
        // Caps each pile at activeViews.length entries and removes the largest keys first. For
        // example, 5 entries with 3 active slots drops the two largest keys. While activeViews is
        // empty, every pile is emptied.
        final int size = activeViews.length;
        final int maxScraps = viewTypeCount;
        SparseArray<View>[] typedScrapViews = this.typedScrapViews;
        for (int i = 0; i < maxScraps; i++) {
            SparseArray<View> scrapPile = typedScrapViews[i];
            int pileSize = scrapPile.size();
            final int extras = pileSize - size;
            pileSize--;
            for (int j = 0; j < extras; j++) {
                scrapPile.remove(scrapPile.keyAt(pileSize--));
            }
        }
    }

    /**
     * Takes a view out of the scrap heap, preferring the one stored for the given
     * position and otherwise the last one.
     *
     * @return a recycled view, or {@code null} if the heap is empty
     */
    static View retrieveFromScrap(SparseArray<View> scrapViews, int position) {
        int size = scrapViews.size();
        if (size > 0) {
            // Prefer the view that was stored for this position.
            for (int i = 0; i < size; i++) {
                // An exact position match is preferred. Otherwise the entry with the largest key
                // is taken, because SparseArray keeps keys sorted. For example, with keys {2,5,7},
                // position 5 gets key 5 and position 4 gets key 7.
                final int fromPosition = scrapViews.keyAt(i);
                View view = scrapViews.get(fromPosition);
                if (fromPosition == position) {
                    scrapViews.remove(fromPosition);
                    return view;
                }
            }

            int index = size - 1;
            View lastView = scrapViews.valueAt(index);
            scrapViews.remove(scrapViews.keyAt(index));
            return lastView;
        } else {
            return null;
        }
    }

}
