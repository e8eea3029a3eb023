/*
 * Shows RSS entries in a RecyclerView using RssItemHolder on the item_rss layout. The adapter owns
 * its list and fills it only through setItems, and each row's holder renders the entry at its
 * position.
 */
package com.quaronix.app.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaronix.app.android.R;
import com.quaronix.app.android.adapter.viewholder.RssItemHolder;
import com.quaronix.base.android.model.RssInfo;

import java.util.ArrayList;
import java.util.List;

public class RssItemListAdapter extends RecyclerView.Adapter {

    private List<RssInfo> rssItems;

    private Context context;

    public RssItemListAdapter(Context context) {
        this.context = context;
        rssItems = new ArrayList<>();
    }

    public void setItems(List<RssInfo> items) {

        // A null or empty list does not clear the adapter, so the previous entries stay.
        if (items != null && items.size() > 0) {
            rssItems.clear();
            rssItems.addAll(items);
            notifyDataSetChanged();
        }

    }

    /**
     * Returns the live list, so callers that change it must notify the adapter themselves.
     */
    public List<RssInfo> getItems() {
        return rssItems;
    }

    @Override
    public int getItemCount() {
        return rssItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createRssItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindRssItemHolder((RssItemHolder) holder, position);
    }

    public RssItemHolder createRssItemHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.item_rss, parent, false);

        // The holder receives the adapter's context along with its view.
        return new RssItemHolder(context, itemView);
    }

    public void bindRssItemHolder(RssItemHolder holder, int position) {

        holder.bind(rssItems.get(position));
    }
}
