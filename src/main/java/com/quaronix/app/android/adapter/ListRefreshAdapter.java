/*
 * List adapter over a plain item list that can redraw one visible row without notifying the whole
 * list. setItems keeps the caller's list by reference and does not call notifyDataSetChanged, so
 * callers must do that themselves after replacing data.
 */
package com.quaronix.app.android.adapter;

import android.widget.ListView;

import java.util.List;

public class ListRefreshAdapter<ItemDataType> extends HolderDelegateAdapter<ItemDataType> {

    private List<ItemDataType> items;

    public ListRefreshAdapter(ItemSource<ItemDataType> holderFactory) {
        super(holderFactory);
    }

    public void setItems(List<ItemDataType> items) {
        this.items = items;
    }

    public List<ItemDataType> getItems() {
        return items;
    }

    public void refreshItemView(ListView listView, int position) {
        if (listView == null) {
            return;
        }
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();

        // Child views are indexed from the first visible row: with rows 10 to 15 on screen,
        // position 12 is child 2 and is rebound in place through getView; off-screen positions are
        // ignored.
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            if (position == i) {
                getView(i, listView.getChildAt(i - firstVisiblePosition), listView);
                return;
            }
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public ItemDataType getItem(int position) {
        return items.size() > position && position >= 0 ? items.get(position) : null;
    }
}
