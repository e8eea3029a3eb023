/*
 * Lists filter groups, one AtlasFilterItemViewHolder per AtlasFilterAreaBean, all sharing one
 * layout and one view type. Each holder receives the select listener as it is created, so
 * setItemSelectListener must be called before rows are built.
 */
package com.quaronix.project.atlas.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quaronix.project.R;
import com.quaronix.project.atlas.model.AtlasFilterAreaBean;

import java.util.ArrayList;
import java.util.List;

public class AtlasFilterAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<AtlasFilterAreaBean> items = new ArrayList<>();
    private AtlasFilterItemViewHolder.OnFilterItemSelectListener itemSelectListener;

    public AtlasFilterAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the groups with data's entries; data must not be null, because addAll on null
     * throws NullPointerException.
     */
    public void setItems(List<AtlasFilterAreaBean> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public List<AtlasFilterAreaBean> getItems() {
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AtlasFilterItemViewHolder holder = new AtlasFilterItemViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_atlas_filter, parent, false), context);
        holder.setSelectListener(itemSelectListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder rebuilds its option grid from the bean on every bind.
        AtlasFilterItemViewHolder viewHolder = (AtlasFilterItemViewHolder) holder;
        viewHolder.bindData(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setItemSelectListener(AtlasFilterItemViewHolder.OnFilterItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }
}
