/*
 * Shows StarFieldInfo.FieldInfo labels as rows, with a status of 1 drawn as selected and any other
 * value as unselected. setFieldList copies a non-empty list into the adapter's own list and
 * notifies the view; getView reuses a row's FieldViewHolder through the view tag and restyles the
 * label on each call.
 */
package com.quaronix.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.base.android.model.StarFieldInfo;

import java.util.ArrayList;
import java.util.List;

public class StarFieldAdapter extends BaseAdapter {

    private ArrayList<StarFieldInfo.FieldInfo> fieldList;
    private Context context;

    public StarFieldAdapter(Context context) {
        super();
        this.context = context;
        fieldList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return fieldList.size();
    }

    public ArrayList<StarFieldInfo.FieldInfo> getFieldList() {
        // Returns the adapter's live list, so changes made through it bypass notifyDataSetChanged;
        // the empty fallback applies only when the field is null.
        return fieldList == null ? new ArrayList<StarFieldInfo.FieldInfo>() : fieldList;
    }

    public void setFieldList(List<StarFieldInfo.FieldInfo> fieldList) {
        // A null or empty list is ignored rather than clearing the rows, so this method cannot
        // empty the adapter.
        if (fieldList != null && fieldList.size() > 0) {
            this.fieldList.clear();
            this.fieldList.addAll(fieldList);
            notifyDataSetChanged();
        }
    }

    public StarFieldInfo.FieldInfo getField(int position) {
        return fieldList.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getField(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FieldViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_rss_item_content, parent, false);
            holder = new FieldViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.txt_rss_item);
            convertView.setTag(holder);
        } else {
            holder = (FieldViewHolder) convertView.getTag();
        }
        // A null entry leaves the row with whatever text and background a recycled view carried;
        // otherwise both status branches set a background so no stale style survives.
        if (holder != null && fieldList.get(position) != null) {
            holder.label.setText(fieldList.get(position).getLabel());
            if (fieldList.get(position).getStatus() == 1) {
                holder.label.setBackgroundResource(R.drawable.rss_item_selected);
            } else {
                holder.label.setBackgroundResource(R.drawable.rss_item_unseleted);
            }
        }

        return convertView;
    }

    public static class FieldViewHolder {
        public TextView label;
    }
}
