/*
 * Shows filter list labels in a RecyclerView, using one FundItemHolder per label built on the
 * item_rss layout. The mode given to the constructor is passed to every holder the adapter
 * creates, and setItems refills the adapter's own list.
 */
package com.quaronix.app.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaronix.app.android.R;
import com.quaronix.app.android.adapter.viewholder.FundItemHolder;
import com.quaronix.base.android.model.FilterListLabelInfo;

import java.util.ArrayList;
import java.util.List;

public class FundItemAdapter extends RecyclerView.Adapter {

    private List<FilterListLabelInfo> items;

    private Context context;

    /**
     * There is no setter, so every holder this adapter creates gets the same mode.
     */
    private int mode;

    public FundItemAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        items = new ArrayList<>();
    }

    public void setItems(List<FilterListLabelInfo> items) {

        // Null or empty input is ignored, and the earlier labels stay in place.
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live internal list; edits made through it are not reported to RecyclerView.
     */
    public List<FilterListLabelInfo> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createFundItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        bindFundItemHolder((FundItemHolder) holder, position);
    }

    public FundItemHolder createFundItemHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.item_rss, parent, false);

        return new FundItemHolder(itemView, mode);
    }

    public void bindFundItemHolder(FundItemHolder holder, int position) {

        holder.bind(items.get(position));

    }
}
