/*
 * Feeds a RecyclerView with consultant rows. setConsultants replaces the adapter's own list and
 * triggers a full refresh. onCreateViewHolder inflates one row layout into a ConsultantHolder, and
 * onBindViewHolder hands that holder the consultant at its position plus the shared contact
 * listener.
 */
package com.quaronix.project.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quaronix.project.R;
import com.quaronix.project.adapter.holder.ConsultantHolder;
import com.quaronix.project.model.ConsultantDetailInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责顾问
 */

public class ConsultantListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ConsultantDetailInfo> consultants;
    private ConsultantHolder.OnContactClickListener contactListener;

    public void setOnGetContactListener(ConsultantHolder.OnContactClickListener listener) {
        this.contactListener = listener;
    }

    public ConsultantListAdapter(Context context) {
        this.context = context;
        // The adapter owns this list, and callers' lists are copied into it, so later changes to a
        // passed list don't reach the rows.
        consultants = new ArrayList<>();
    }

    public void setConsultants(List<ConsultantDetailInfo> list) {
        // A null or empty list is ignored, so the rows already shown stay.
        if (list != null && list.size() > 0) {
            this.consultants.clear();
            this.consultants.addAll(list);
            notifyDataSetChanged();
        }
    }

    public ConsultantHolder createHolder(ViewGroup viewGroup, int i) {
        // Falls back to the parent's context when none was given.
        return new ConsultantHolder(LayoutInflater.from(context == null ? viewGroup.getContext() : context)
                .inflate(R.layout.item_consultant_info, viewGroup, false));
    }

    public void bindHolder(ConsultantHolder holder, int position) {
        holder.bind(consultants.get(position));
        holder.setOnGetContactClickListener(contactListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ConsultantHolder; viewType is not
        // used.
        bindHolder((ConsultantHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return consultants.size();
    }
}
