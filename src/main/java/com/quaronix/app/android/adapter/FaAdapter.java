/*
 * Backs a list of FaInfo rows that are drawn in three layouts, chosen by each item's type string.
 * setItems replaces the content with a copy that has no nulls and asks the list to redraw.
 * getItemViewType maps the type string to one of three view types. getView then inflates or reuses
 * the matching layout and keeps its holder in the view tag. Only agent rows are bound to their
 * item; the other two layouts show content that does not depend on the item, and the mode given at
 * construction is handed unchanged to each agent holder.
 */
package com.quaronix.app.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaronix.app.android.R;
import com.quaronix.app.android.adapter.viewholder.FaViewHolder;
import com.quaronix.app.android.adapter.viewholder.ContextHolder;
import com.quaronix.app.android.adapter.viewholder.FindMoreViewHolder;
import com.quaronix.base.android.model.FaInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * FaAdapter.java
 * Description : 顾问
 */
public class FaAdapter extends BaseAdapter {
    /**
     * What getViewTypeCount reports: one slot for each of types 0, 1 and 2.
     */
    private static final int VIEW_TYPE_COUNT = 3;
    /**
     * View-type ids returned by getItemViewType; they must stay between 0 and VIEW_TYPE_COUNT - 1
     * because the list view uses them as indexes into its recycled-view pools.
     */
    public static final int TYPE_AGENT = 0;
    public static final int TYPE_NO_FOCUSED_AGENT = 1;
    public static final int TYPE_AGENT_MORE = 2;
    private Context mContext;
    private List<FaInfo> mItems;
    private LayoutInflater mInflater;
    /**
     * Read only when a new FaViewHolder is created, so a later change of mode would never reach
     * holders that already exist.
     */
    private int mMode;

    public FaAdapter(Context mContext, int mode) {
        super();
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mItems = new ArrayList<FaInfo>();
        this.mMode = mode;
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the rows are replaced by a
     * filtered copy, e.g. [a, null, b] becomes [a, b], so getCount counts only rows that can be
     * drawn.
     */
    public void setItems(List<FaInfo> items) {
        if (items == null || items.size() < 0) {
            return;
        }

        mItems.clear();
        mItems.addAll(filterNonNull(items));
        notifyDataSetChanged();
    }

    private List<FaInfo> filterNonNull(List<FaInfo> items) {
        List<FaInfo> filterItems = new ArrayList<FaInfo>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == null) {
                continue;
            }
            filterItems.add(items.get(i));
        }
        return filterItems;
    }

    /**
     * Returns the live backing list, not a copy, so a caller's edits change getCount and getItem
     * at once; the list view redraws only after notifyDataSetChanged.
     */
    public List<FaInfo> getItems() {
        return mItems;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry (reachable only through getItems, since setItems drops nulls) or an empty,
        // missing or unrecognised type falls through to TYPE_AGENT_MORE, so every position gets
        // one of the three declared ids.
        String type = null;
        if (mItems.get(position) != null) {
            type = mItems.get(position).getType();
        }

        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "noFocusedAgent":
                    return TYPE_NO_FOCUSED_AGENT;
                case "agent":
                    return TYPE_AGENT;
                case "agentMore":
                    return TYPE_AGENT_MORE;
            }
        }
        return TYPE_AGENT_MORE;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getFaInfo(position);
    }

    public FaInfo getFaInfo(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int itemViewType = getItemViewType(position);

        // The list view hands back only views of the same type id, so each getTag cast below finds
        // the holder class stored when that layout was first inflated.
        switch (itemViewType) {
            // Empty-state and find-more rows are never bound to their item, so their content is
            // the same at every position.
            case TYPE_NO_FOCUSED_AGENT:
                ContextHolder contextHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_empty_fa, parent,
                            false);
                    contextHolder = new ContextHolder(convertView, mContext);
                    convertView.setTag(contextHolder);
                } else {
                    contextHolder = (ContextHolder) convertView.getTag();
                }

                break;
            case TYPE_AGENT_MORE:
                FindMoreViewHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_find_more_column, parent,
                            false);
                    holder = new FindMoreViewHolder(convertView, mContext, "发现更多人脉");
                    convertView.setTag(holder);
                } else {
                    holder = (FindMoreViewHolder) convertView.getTag();
                }
                break;

            case TYPE_AGENT:
                FaViewHolder itemViewHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.item_fa_content, parent, false);
                    itemViewHolder = new FaViewHolder(convertView, mContext, mMode);
                    convertView.setTag(itemViewHolder);
                } else {
                    itemViewHolder = (FaViewHolder) convertView.getTag();
                }
                // The holder gets both the item and its position; a reused view with no tag is
                // returned without being bound.
                if (itemViewHolder != null) {
                    itemViewHolder.bind(mItems.get(position), position);
                }
                break;
        }
        return convertView;
    }
}
