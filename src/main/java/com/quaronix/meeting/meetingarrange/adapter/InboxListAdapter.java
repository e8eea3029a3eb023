/*
 * Feeds a ListView of DataProject entries that mixes two kinds of row: title rows and project
 * rows. Each project's type string picks the row kind. Title rows inflate their own layout and get
 * click links wired by InboxTitleHolder. Project rows keep an InboxProjectHolder in the view tag
 * and rebind it to the project at that position. setProjects replaces the whole list and refreshes
 * the view.
 */
package com.quaronix.meeting.meetingarrange.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaronix.app.android.meeting.R;
import com.quaronix.base.android.adapter.holder.BaseViewHolder;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.meeting.meetingarrange.adapter.viewholder.InboxProjectHolder;
import com.quaronix.meeting.meetingarrange.adapter.viewholder.InboxTitleHolder;

import java.util.ArrayList;
import java.util.List;

public class InboxListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * This list is never replaced; setProjects clears it and refills it, so getProjects always
     * returns the same list object.
     */
    private List<DataProject> projects;
    public static final int TYPE_TITLE = 0x00;
    public static final int TYPE_PROJECT = 0x01;
    private static final int TYPE_OTHER = 0x02;

    public InboxListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        projects = new ArrayList<>();
    }

    /**
     * The caller's items are copied into the internal list, so later changes to the caller's list
     * go unseen until setProjects is called again.
     */
    public void setProjects(List<DataProject> projects) {
        if (projects != null && projects.size() >= 0) {
            this.projects.clear();
            this.projects.addAll(projects);
            notifyDataSetChanged();
        }
    }

    public List<DataProject> getProjects() {
        return projects;
    }

    @Override
    public int getViewTypeCount() {
        // TYPE_OTHER is 2, which matches the two values getItemViewType can return (0 and 1).
        // ListView requires every type value to be below this count.
        return TYPE_OTHER;
    }

    @Override
    public int getItemViewType(int position) {
        // The type string maps to a row type: "title" gives TYPE_TITLE, "agent_inbox_project"
        // gives TYPE_PROJECT, and anything else (including null, empty, or a null item) falls back
        // to TYPE_TITLE.
        String type = null;
        if (projects != null && projects.size() > 0 && projects.get(position) != null) {
            type = projects.get(position).getType();
        }
        int itemViewType = TYPE_TITLE;
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "title": {
                    itemViewType = TYPE_TITLE;
                }
                break;
                case "agent_inbox_project": {
                    itemViewType = TYPE_PROJECT;
                }
                break;
                default: {
                    itemViewType = TYPE_TITLE;
                }
            }
        } else {
            itemViewType = TYPE_TITLE;
        }
        return itemViewType;
    }


    @Override
    public int getCount() {
        return projects.size();
    }

    public DataProject getProject(int position) {
        return projects.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getProject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because view types are reported, ListView only passes a recycled convertView of the same
        // type, so the inflated layout matches this case.
        int itemViewType = getItemViewType(position);
        BaseViewHolder holder = null;
        switch (itemViewType) {
            // A new title row gets its two click links wired by InboxTitleHolder's constructor;
            // its text comes from the layout, so nothing is rebound here.
            case TYPE_TITLE: {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_inbox_list_title, parent, false);
                    new InboxTitleHolder(convertView, context);
                    convertView.setTag(null);
                } else {
                    InboxTitleHolder titleHolder = (InboxTitleHolder) convertView.getTag();
                }
            }
            break;
            // The project holder lives in the view's tag, so a recycled row reuses its holder
            // instead of looking up its child views again.
            case TYPE_PROJECT: {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_inbox_project, parent, false);
                    holder = new InboxProjectHolder(convertView, context);
                    convertView.setTag(holder);
                } else {
                    holder = (InboxProjectHolder) convertView.getTag();
                }
                if (holder != null) {
                    if (projects != null && projects.size() > 0) {
                        // The holder is rebound on every call, because a recycled row still shows
                        // the project it held before.
                        holder.bind(projects.get(position), position);
                    }
                }
            }
            break;
            default:
        }
        return convertView;
    }
}
