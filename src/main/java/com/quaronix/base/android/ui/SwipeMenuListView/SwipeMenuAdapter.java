package com.quaronix.base.android.ui.SwipeMenuListView;

import android.widget.BaseAdapter;

public abstract class SwipeMenuAdapter extends BaseAdapter {

  /**
   * 这个适配器中是否有这个位置的item是可以滑动的
   *
   * @param position
   * @return
   */
  public boolean isSwipeEnable(int position) {
    // By default every position can swipe. Override this to lock particular rows.
    return true;
  }
}
