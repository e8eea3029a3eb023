/*
 * Abstract list adapter that keeps its own item list and connects to PinnedHeaderListView. The
 * pinned-header callbacks getPinnedState and configurePinnedHeader forward to the abstract
 * getHeaderState and updateHeader, which subclasses implement. Callers set the list with setData
 * and then notify the adapter themselves.
 */
package com.quaronix.meeting.meetinglist.adapter;

import android.view.View;
import android.widget.AbsListView;

import com.quaronix.base.android.adapter.ListViewDataAdapterBase;
import com.quaronix.base.android.adapter.holder.ViewHolderCreator;
import com.quaronix.base.android.ui.view.PinnedHeaderListView;

import java.util.List;

public abstract class ListDataAdapter<ItemDataType> extends ListViewDataAdapterBase<ItemDataType> implements PinnedHeaderListView.PinnedHeaderAdapter {

    /**
     * Null until setData is called. getCount treats null as zero items, while getItem needs a
     * non-null list.
     */
    private List<ItemDataType> dataList = null;

    public ListDataAdapter(ViewHolderCreator<ItemDataType> callback) {
        super(callback);
    }

    public abstract int getHeaderState(int position);

    public abstract void updateHeader(View view, int first, int corner);

    public void setData(List<ItemDataType> list) {
        this.dataList = list;
    }

    public List<ItemDataType> getData() {
        return this.dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public long getItemId(int id) {
        // The item id is simply the position.
        return id;
    }

    @Override
    public ItemDataType getItem(int pos) {
        // Returns null for negative or out-of-range positions instead of throwing.
        return dataList.size() > pos && pos >= 0 ? dataList.get(pos) : null;
    }

    /**
     * The owner's scroll listener must call this, and it only moves the header when the view is a
     * PinnedHeaderListView.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
        }
    }

    @Override
    public int getPinnedState(int position) {
        return getHeaderState(position);
    }

    @Override
    public void configurePinnedHeader(View headerView, int position, int alpha) {
        updateHeader(headerView, position, alpha);
    }
}
