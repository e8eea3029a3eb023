/*
 * A BaseAdapter over a FeedBackItem list that shows one tag cell per item. getView reuses or
 * inflates the cell, sets its text and its background by status, and binds a click that flips the
 * item's status between 1 and 0, then redraws through notifyDataSetChanged. The picked state lives
 * in the items, so callers read the selection back through getDataList.
 */
package com.quaronix.meeting.meetinglist.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaronix.app.android.meeting.R;
import com.quaronix.meeting.meetinglist.model.FeedBackItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of feedback tags. Tapping a tag picks or unpicks it (status 1 or 0).
 */
public class ProjectEvaluateAdapter extends BaseAdapter {

    private Context context;
    /**
     * Never null: the constructor keeps this empty list for a null argument, and setDataList
     * replaces null with a new empty list.
     */
    private List<FeedBackItem> dataList = new ArrayList<>();

    public ProjectEvaluateAdapter(Context context, List<FeedBackItem> dataList) {
        this.context = context;
        if (dataList != null) {
            // The caller's list is kept, not copied, so its later changes show after the next
            // notifyDataSetChanged.
            this.dataList = dataList;
        }
    }

    public List<FeedBackItem> getDataList() {
        return dataList;
    }

    public void setDataList(List<FeedBackItem> dataList) {
        this.dataList = dataList != null ? dataList : new ArrayList<FeedBackItem>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public FeedBackItem getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.meeting_item_project_evaluate, parent, false);
        }
        final FeedBackItem item = getItem(position);
        TextView tagText = (TextView) convertView.findViewById(R.id.meeting_tv_evaluate);
        tagText.setText(item.getContent());
        // Only status 1 draws as selected. Any other value draws as unselected.
        tagText.setBackgroundResource(item.getStatus() == 1 ? R.drawable.rss_item_selected : R.drawable.rss_item_unseleted);
        // The listener is rebound on every call, so a recycled cell toggles the item it currently
        // shows.
        tagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any status other than 1 becomes 1, so an unexpected value such as 2 is picked on
                // the first tap.
                item.setStatus(item.getStatus() == 1 ? 0 : 1);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
