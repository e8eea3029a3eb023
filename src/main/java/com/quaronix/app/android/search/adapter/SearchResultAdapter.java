/*
 * Feeds a ListView from its own list of SearchFriendBean rows; setItems copies the caller's list
 * into it. getView inflates im_item_friend only when the ListView offers no recycled row. A
 * recycled row reuses the holder stored in its tag and is only rebound.
 */
package com.quaronix.app.android.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaronix.base.android.model.SearchFriendBean;
import com.quaronix.im.R;
import com.quaronix.im.adapter.search.SearchFriendViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The people found by a friend search or offered by network expansion, one SearchFriendViewHolder
 * per row (kept in the row's tag).
 */
public class SearchResultAdapter extends BaseAdapter {

    private final Context context;
    private final List<SearchFriendBean> items = new ArrayList<>();

    public SearchResultAdapter(Context context) {
        this.context = context;
    }

    /** Copies the list; null clears the rows. */
    public void setItems(List<SearchFriendBean> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an item across setItems calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchFriendViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.im_item_friend, parent, false);
            holder = new SearchFriendViewHolder(convertView, context);
            convertView.setTag(holder);
        } else {
            holder = (SearchFriendViewHolder) convertView.getTag();
        }
        // Binding runs for new and recycled rows alike, so every row shows the item now at its
        // position.
        holder.bind(items.get(position), position);
        return convertView;
    }
}
