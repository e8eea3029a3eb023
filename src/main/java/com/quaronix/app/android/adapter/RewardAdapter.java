/*
 * ArrayAdapter of text labels in which the row at selectedIndex is drawn with the selected
 * background and white text, and every other row with the unselected style.
 */
package com.quaronix.app.android.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quaronix.app.android.R;

import java.util.List;

public class RewardAdapter extends ArrayAdapter<String> {
    Context context;
    List<String> items;
    /**
     * Index of the highlighted row, the second row by default.
     */
    private int selectedIndex = 1;

    public RewardAdapter(@NonNull Context context, int resource, @NonNull List<String>
            objects) {
        super(context, resource, objects);
        this.context = context;
        // Same list handed to ArrayAdapter, so items.get matches getItem for each position.
        items = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RewardHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_reward_layout, null, false);
            holder = new RewardHolder();
            holder.label = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (RewardHolder) convertView.getTag();
        }
        holder.label.setText(items.get(position));
        // Both branches set background and text color because a recycled view may still carry the
        // other style.
        if (position == selectedIndex) {
            //选择
            holder.label.setBackground(context.getResources().getDrawable(R.drawable.reward_selected));
            holder.label.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            //未选择
            holder.label.setBackground(context.getResources().getDrawable(R.drawable.reward_unselected));
            holder.label.setTextColor(context.getResources().getColor(R.color.grey_yellow));
        }
        return convertView;
    }


    private class RewardHolder {
        TextView label;
    }
}
