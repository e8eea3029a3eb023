package com.quaronix.base.android.ui.loadmore;

/**
 * Fetches the next page. When the page arrives (or fails), the page calls loadMoreFinish (or
 * loadMoreError) on the container.
 */
public interface LoadMoreHandler {

    void onLoadMore(LoadMoreState state);
}
