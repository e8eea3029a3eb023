/*
 * Shows first-level tags in a RecyclerView, one TagOneHolder per tag on the
 * item_choose_more_tag_one layout. setTags replaces the adapter's own list and notifies, and
 * getTags returns that same list.
 */
package com.quaronix.app.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quaronix.app.android.R;
import com.quaronix.app.android.adapter.viewholder.TagOneHolder;
import com.quaronix.base.android.model.TagInfo;

import java.util.ArrayList;
import java.util.List;

public class TagOneAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<TagInfo> tags;
    /**
     * Created once from the constructor's context and reused for every row.
     */
    LayoutInflater inflater;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTagOneHolder((TagOneHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTagOneHolder(parent, viewType);
    }


    public TagOneAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        tags = new ArrayList<>();
    }

    /**
     * 设置一级tag
     * @param tags 一级tag
     */
    public void setTags(List<TagInfo> tags) {
        // Any non-null list, an empty one included, replaces the tags, so passing an empty list
        // clears the view.
        if (tags != null && tags.size() >= 0) {
            this.tags.clear();
            this.tags.addAll(tags);
            notifyDataSetChanged();
        }
    }

    public List<TagInfo> getTags() {
        return tags;
    }

    public TagOneHolder createTagOneHolder(ViewGroup parent, int viewType) {

        return new TagOneHolder(context, inflater.inflate(R.layout.item_choose_more_tag_one, parent, false));
    }

    public void bindTagOneHolder(TagOneHolder holder, int position) {

        // This check and the one in getItemCount guard against a null list; with a null list the
        // count is 0 and nothing is bound.
        if (tags != null) {
            holder.bindTag(tags.get(position));
        }

    }


    @Override
    public int getItemCount() {
        return tags != null ? tags.size() : 0;

    }


}
