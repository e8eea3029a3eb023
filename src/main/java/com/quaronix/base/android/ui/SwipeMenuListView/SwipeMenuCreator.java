/*
 * Callback contract for code that fills a given SwipeMenu with items.
 */
package com.quaronix.base.android.ui.SwipeMenuListView;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
