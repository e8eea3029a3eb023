/*
 * Binds the "see more" row at the end of a project results section. The row's text comes from the
 * layout, so binding only attaches a click listener. That listener asks the owning
 * ProjectResultsFragment to switch to its map tab. The fragment passed to the constructor is the
 * only state the binder keeps.
 */
package com.quaronix.app.android.search.adapter2;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.search.fragment.ProjectResultsFragment;
import com.quaronix.commonlib.base.ListItemModel;
import com.quaronix.commonlib.multitype.ItemViewBinder;

/**
 * Description: FindMoreViewBinder
 * 点击查看更多
 */

public class FindMoreViewBinder extends ItemViewBinder {

    /**
     * Host whose showMapTab is called on click; it may be null, and then clicks do nothing.
     */
    private ProjectResultsFragment fragment;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindFindMore((FindMoreViewHolder) holder, (ListItemModel) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public FindMoreViewBinder(ProjectResultsFragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    protected FindMoreViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new FindMoreViewHolder(inflater.inflate(R.layout.search_item_project_findmore, parent, false));
    }

    /**
     * 点击查看更多项目
     */
    protected void bindFindMore(@NonNull FindMoreViewHolder holder, @NonNull ListItemModel model) {
        // The ListItemModel is not read. The listener is set on the whole row view and replaced on
        // every bind, so a recycled holder does not keep an older handler.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment != null) {
                    fragment.showMapTab();
                }
            }
        });
    }

    static class FindMoreViewHolder extends RecyclerView.ViewHolder {

        private TextView findMoreView;

        public FindMoreViewHolder(View itemView) {
            super(itemView);
            findMoreView = (TextView)itemView.findViewById(R.id.tv_findmore);
        }
    }

}
