package com.quaronix.base.android.ui.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Holds a list view; when its last rows come into view the next page is asked for.
 */
public class LoadMoreListViewContainer extends LoadMoreContainer {

    private AbsListView listView;
    private AbsListView.OnScrollListener onScrollListener;
    private boolean preLoad = false;

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The first list view put in the container is the one it watches.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (listView != null || !(child instanceof AbsListView)) {
            return;
        }
        listView = (AbsListView) child;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // With pre-loading the next page is asked for a few rows before the end.
                int ahead = preLoad ? 3 : 0;
                // Only the list's own rows count: a list holding just its header and footer rows
                // has no end to reach yet (its first page comes from the refresh).
                int rows = totalItemCount;
                if (view instanceof ListView) {
                    rows -= ((ListView) view).getHeaderViewsCount() + ((ListView) view).getFooterViewsCount();
                }
                if (rows > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - ahead) {
                    onReachEnd();
                }
            }
        });
    }

    @Override
    protected void addFooterView(View footer) {
        if (listView instanceof ListView) {
            ((ListView) listView).addFooterView(footer, null, false);
        }
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public void setPreLoad(boolean preLoad) {
        this.preLoad = preLoad;
    }
}
