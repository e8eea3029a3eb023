/*
 * Supplies the item list behind ListViewDataAdapterBase, with each row's id equal to its position.
 */
package com.quaronix.base.android.adapter;

import com.quaronix.base.android.adapter.holder.ViewHolderCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListViewDataAdapterBase over a list of items.
 */
public class ListViewDataAdapter<T> extends ListViewDataAdapterBase<T> {

    private List<T> list = new ArrayList<>();

    public ListViewDataAdapter(ViewHolderCreator<T> creator) {
        super(creator);
    }

    /**
     * Does not notify the view; callers call notifyDataSetChanged.
     */
    public void setList(List<T> list) {
        // Keeps the caller's list itself, so later changes to that list show up after the next
        // refresh.
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items move.
        return position;
    }
}
