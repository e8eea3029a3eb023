package com.quaronix.base.android.ui.loadmore;

/**
 * The load-more list or scroll view that asks its handler for the next page.
 */
public interface LoadMoreState {
}
