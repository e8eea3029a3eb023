/*
 * Shows a list of ConsultantInfo entries, one row per entry, read straight from the list the
 * caller passed in. getView inflates consultant_info_layout only when no recycled row is offered,
 * attaches a ConsultantHolder2 built with the context and source string, and binds the entry on
 * every call.
 */
package com.quaronix.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaronix.app.android.R;
import com.quaronix.app.android.adapter.viewholder.ConsultantHolder2;
import com.quaronix.base.android.model.ConsultantInfo;

import java.util.ArrayList;

public class ConsultantAdapter extends BaseAdapter {

    /**
     * Caller's list, not a copy, so changes to it appear once notifyDataSetChanged is called.
     */
    private ArrayList<ConsultantInfo> consultants;
    private Context context;
    private String source;

    public ConsultantAdapter(Context context, ArrayList<ConsultantInfo> consultants, String src) {
        this.context = context;
        this.consultants = consultants;
        this.source = src;
    }

    @Override
    public int getCount() {
        return consultants.size();
    }

    @Override
    public Object getItem(int position) {
        return consultants.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConsultantHolder2 holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.consultant_info_layout, parent, false);
            holder = new ConsultantHolder2(context, convertView, source);
            convertView.setTag(holder);
        } else {
            holder = (ConsultantHolder2) convertView.getTag();
        }
        holder.bind(position, consultants.get(position));
        return convertView;
    }
}
