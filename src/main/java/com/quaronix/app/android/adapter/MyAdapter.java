/*
 * Shows a list of strings in a RecyclerView, one TagHolder text view per string, inflated from the
 * item_choose_more_tag_one layout.
 */
package com.quaronix.app.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaronix.app.android.R;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter {
    private List<String> items;

    public MyAdapter(List<String> items) {
        // The caller's list is kept as is, not copied, so changes to it show on the next bind, and
        // the caller must notify the adapter itself. The list must not be null, because
        // getItemCount reads its size.
        this.items = items;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createTagHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        bindTagHolder((TagHolder) holder, position );
    }


    public TagHolder createTagHolder(ViewGroup parent, int viewType) {

        // The view is inflated without a parent, so the layout_ attributes on the item root are
        // not resolved against the RecyclerView.
        View itemView = View.inflate(parent.getContext(), R.layout.item_choose_more_tag_one, null);

        return new TagHolder(itemView);
    }

    public void bindTagHolder(TagHolder holder, int position) {

        holder.textView.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The class is not static, so each holder keeps a reference to its adapter.
     */
    class TagHolder extends RecyclerView.ViewHolder{
        public TextView textView;

        public TagHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_tag_one);


        }
    }
}
