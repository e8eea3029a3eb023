/*
 * Lists SpecialColumnInfo entries with four row layouts, picked from each entry's type string.
 * setColumns replaces the adapter's own list with the non-null entries of the input and notifies
 * the view; getItemViewType maps the type string to one of the four constants, and getView
 * inflates the matching layout when no recycled view is given. Only brand-info rows are bound to
 * their entry; the other kinds show their layouts as inflated.
 */
package com.quaronix.app.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaronix.app.android.R;
import com.quaronix.app.android.adapter.viewholder.ContextHolder;
import com.quaronix.app.android.adapter.viewholder.FindMoreViewHolder;
import com.quaronix.app.android.adapter.viewholder.SpecialColumnViewHolder;
import com.quaronix.base.android.model.SpecialColumnInfo;

import java.util.ArrayList;
import java.util.List;

public class SpecialColumnAdapter extends BaseAdapter {
    /**
     * These values double as ListView view-type indices, so each must stay between 0 and
     * VIEW_TYPE_COUNT - 1.
     */
    public static final int TYPE_BRAND_INFO = 0;
    public static final int TYPE_NO_FOCUSED_BRAND = 1;  //没有关注的品牌专栏
    public static final int TYPE_BRAND_MORE = 2;    //品牌更多
    public static final int TYPE_NO_MANAGE_BRAND = 3;   //没有创建品牌
    /**
     * Must equal the number of distinct values getItemViewType can return, so the ListView keeps
     * one recycle pool per layout and hands getView only a view of the matching kind.
     */
    private static final int VIEW_TYPE_COUNT = 4;
    private LayoutInflater inflater;
    private List<SpecialColumnInfo> columns;
    private Context context;
    /**
     * Passed to each SpecialColumnViewHolder; it is not the per-entry type string read in
     * getItemViewType, where a local variable of the same name hides this field.
     */
    private int type;


    public SpecialColumnAdapter(Context context, int type) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        columns = new ArrayList<>();
        this.type = type;
    }

    /**
     * A null list is ignored and an empty one clears the rows; entries are copied, so later
     * changes to the caller's list do not reach the adapter.
     */
    public void setColumns(List<SpecialColumnInfo> columns) {
        if (columns != null && columns.size() >= 0) {
            this.columns.clear();
            this.columns.addAll(filterNonNull(columns));
            notifyDataSetChanged();
        }
    }

    /**
     * Builds a new list keeping the order of the non-null entries, so setColumns never stores a
     * null entry.
     */
    private List<SpecialColumnInfo> filterNonNull(List<SpecialColumnInfo> columns) {
        List<SpecialColumnInfo> tmp = new ArrayList<>();
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i) != null) {
                tmp.add(columns.get(i));
            }
        }
        return tmp;
    }

    public List<SpecialColumnInfo> getColumns() {
        return columns;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * Null, empty or unknown type strings fall back to TYPE_BRAND_MORE: "brandInfo" gives 0,
     * "noManageBrand" gives 3, and "other" gives 2.
     */
    @Override
    public int getItemViewType(int position) {
        String type = null;
        if (columns.get(position) != null) {
            type = columns.get(position).getType();
        }
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "brandInfo":
                    return TYPE_BRAND_INFO;
                case "noFocusedBrand":
                    return TYPE_NO_FOCUSED_BRAND;
                case "brandMore":
                    return TYPE_BRAND_MORE;
                case "noManageBrand":
                    return TYPE_NO_MANAGE_BRAND;
                default:
                    break;
            }
        }
        return TYPE_BRAND_MORE;
    }

    @Override
    public int getCount() {
        return columns.size();
    }

    public SpecialColumnInfo getColumn(int position) {
        return columns.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getColumn(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView comes from the ListView pool for this same view type, so each
        // case's tag cast matches the holder that case created.
        switch (getItemViewType(position)) {
            case TYPE_BRAND_INFO:
                SpecialColumnViewHolder projectHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.item_column_content, parent, false);
                    projectHolder = new SpecialColumnViewHolder(convertView, context, this.type);
                    convertView.setTag(projectHolder);
                } else {
                    projectHolder = (SpecialColumnViewHolder) convertView.getTag();
                }
                // Only this kind is rebound on every call, with the entry and its position.
                if (projectHolder != null) {
                    projectHolder.bind(columns.get(position), position);
                }
                break;
            case TYPE_NO_FOCUSED_BRAND:
                ContextHolder exploreHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.item_empty_column, parent, false);
                    exploreHolder = new ContextHolder(convertView, context);
                    // The tag is set to null, so the holder lives only for this call and a reused
                    // view returns a null tag; the row shows the layout as inflated.
                    convertView.setTag(null);
                } else {
                    exploreHolder = (ContextHolder) convertView.getTag();
                }
                break;
            case TYPE_BRAND_MORE:
                FindMoreViewHolder viewHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.item_find_more_column, parent, false);
                    // Built with a fixed label string; the row takes no data from its entry.
                    viewHolder = new FindMoreViewHolder(convertView, context, "发现更多专栏");
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (FindMoreViewHolder) convertView.getTag();
                }
                break;
            case TYPE_NO_MANAGE_BRAND:
                ContextHolder shareHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.empty_column_layout, parent, false);
                    shareHolder = new ContextHolder(convertView, context);
                    // As with the no-focused-brand row, the tag is null and the layout is shown as
                    // inflated.
                    convertView.setTag(null);
                } else {
                    shareHolder = (ContextHolder) convertView.getTag();
                }
                break;
            default:
                FindMoreViewHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.item_find_more_column, parent, false);
                    holder = new FindMoreViewHolder(convertView, context, "发现更多专栏");
                    convertView.setTag(null);
                } else {
                    holder = (FindMoreViewHolder) convertView.getTag();
                }
                break;
        }

        return convertView;
    }
}
