/*
 * Wraps another ListAdapter so that every row it returns sits inside a SwipeMenuLayout next to a
 * SwipeMenuView. Counts, items, ids, view types and observers all pass straight through to the
 * wrapped adapter. getView builds or reuses the row wrapper and asks the subclass for the menu.
 * Subclasses supply createMenu and the onItemClick callback from
 * SwipeMenuView.OnSwipeItemClickListener, and may limit swiping per position.
 */
package com.quaronix.base.android.ui.SwipeMenuListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public abstract class SwipeMenuAdapter extends BaseAdapter implements SwipeMenuView.OnSwipeItemClickListener {

  private final Context context;
  private final ListAdapter adapter;

  /**
   * Wraps each row of adapter in a SwipeMenuLayout with the menu that createMenu fills.
   */
  public SwipeMenuAdapter(Context context, ListAdapter adapter) {
    this.context = context;
    this.adapter = adapter;
  }

  public abstract void createMenu(SwipeMenu menu);

  @Override
  public int getCount() {
    return adapter.getCount();
  }

  @Override
  public Object getItem(int position) {
    return adapter.getItem(position);
  }

  @Override
  public long getItemId(int position) {
    return adapter.getItemId(position);
  }

  @Override
  public void registerDataSetObserver(DataSetObserver observer) {
    super.registerDataSetObserver(observer);
    // Registering on both adapters lets a data change reported by either one reach the same
    // observer.
    adapter.registerDataSetObserver(observer);
  }

  @Override
  public void unregisterDataSetObserver(DataSetObserver observer) {
    super.unregisterDataSetObserver(observer);
    adapter.unregisterDataSetObserver(observer);
  }

  @Override
  public int getViewTypeCount() {
    return adapter.getViewTypeCount();
  }

  @Override
  public int getItemViewType(int position) {
    return adapter.getItemViewType(position);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    SwipeMenuLayout layout;
    // A recycled wrapper is closed first so a menu left open on another row does not show here.
    // The wrapped adapter must bind into the given content view, because its return value is
    // dropped.
    if (convertView instanceof SwipeMenuLayout) {
      layout = (SwipeMenuLayout) convertView;
      layout.closeMenu();
      adapter.getView(position, layout.getContentView(), parent);
    } else {
      // The parent must be a SwipeMenuListView or this cast throws. createMenu runs once per new
      // wrapper, not once per bind.
      SwipeMenuListView listView = (SwipeMenuListView) parent;
      SwipeMenu menu = new SwipeMenu(context);
      createMenu(menu);
      SwipeMenuView menuView = new SwipeMenuView(menu, listView);
      menuView.setOnSwipeItemClickListener(this);
      layout = new SwipeMenuLayout(adapter.getView(position, null, parent), menuView,
          listView.getCloseInterpolator(), listView.getOpenInterpolator());
    }
    layout.setPosition(position);
    layout.setSwipEnable(isSwipeEnable(position));
    return layout;
  }

  /**
   * 这个适配器中是否有这个位置的item是可以滑动的
   *
   * @param position
   * @return
   */
  public boolean isSwipeEnable(int position) {
    return true;
  }
}
