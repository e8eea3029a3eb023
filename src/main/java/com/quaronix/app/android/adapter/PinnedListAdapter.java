/*
 * Holder-based list adapter that also serves a PinnedHeaderListView, turning that view's header
 * callbacks into two abstract hooks for subclasses. getPinnedState returns getSectionViewType for
 * a position, and configurePinnedHeader passes the header view, position and alpha to
 * updateSectionHeader; setItems only stores the list reference and does not refresh the view.
 */
package com.quaronix.app.android.adapter;

import android.view.View;
import android.widget.AbsListView;

import com.quaronix.base.android.ui.view.PinnedHeaderListView;

import java.util.List;

public abstract class PinnedListAdapter<ItemDataType> extends HolderDelegateAdapter<ItemDataType>
        implements PinnedHeaderListView.PinnedHeaderAdapter {

    private List<ItemDataType> items;

    public PinnedListAdapter(ItemSource<ItemDataType> holderFactory) {
        super(holderFactory);
    }

    public void setItems(List<ItemDataType> items) {
        this.items = items;
    }

    public List<ItemDataType> getItems() {
        return items;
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

    public abstract int getSectionViewType(int position);

    public abstract void updateSectionHeader(View header, int position, int alpha);

    /**
     * Takes the same arguments as AbsListView.OnScrollListener.onScroll so a scroll listener can
     * forward to it; only a PinnedHeaderListView gets its header updated, and any other view is
     * ignored.
     */
    public void onScrollUpdate(AbsListView view, int firstVisibleItem, int visibleItemCount, int
            totalItemCount) {
        if(view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
        }
    }

    @Override
    public int getPinnedState(int position) {
        return getSectionViewType(position);
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        updateSectionHeader(header, position, alpha);
    }
}
