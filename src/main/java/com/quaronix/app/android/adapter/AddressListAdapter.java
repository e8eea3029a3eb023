/*
 * Backs a RecyclerView list of meeting addresses, inflating address_item_layout rows and handing
 * each AddressHolder its address, the current keyword and its position. The adapter keeps its own
 * list, which the constructor fills and which updateAddress and removeAddress change in place,
 * each notifying RecyclerView so the rows rebind. The handle listener is given to a holder on
 * every bind, so a listener set later reaches a row the next time that row is bound.
 */
package com.quaronix.app.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaronix.app.android.R;
import com.quaronix.app.android.adapter.viewholder.AddressHolder;
import com.quaronix.base.android.model.AvailableInfo;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter {

    private List<AvailableInfo.MeetingAddress> meetingAddresses = new ArrayList<>();

    private Context context;

    private String keyword;

    private AddressHolder.AddressHandleListener onAddressHandleListener;

    public void setOnAddressHandleListener(AddressHolder.AddressHandleListener onAddressHandleListener) {
        this.onAddressHandleListener = onAddressHandleListener;
    }

    public AddressListAdapter(Context context, List<AvailableInfo.MeetingAddress> meetingAddresses, String keyword) {
        this.context = context;
        // The given list is copied into the adapter's own list, so later changes to the caller's
        // list do not show here; a null list leaves the adapter empty.
        if (meetingAddresses != null) this.meetingAddresses.addAll(meetingAddresses);
        // A null keyword is stored as an empty string, so holders bound before any setKeyword call
        // are not given null.
        this.keyword = (keyword == null) ? "" : keyword;
    }

    public void updateAddress(int position, AvailableInfo.MeetingAddress address) {

        // Only the upper bound is checked: a position at or past the end, such as 3 in a list of
        // 3, is ignored and nothing is notified.
        if (position < meetingAddresses.size()) {
            meetingAddresses.set(position, address);
            notifyItemChanged(position);
        }
    }

    public void removeAddress(int position) {

        if (position < meetingAddresses.size()) {
            meetingAddresses.remove(position);
            // Every row is rebound, not only the removed one, so rows after it pass their shifted
            // positions to bindAddress.
            notifyDataSetChanged();
        }
    }

    public AvailableInfo.MeetingAddress getAddress(int position) {
        return (position < meetingAddresses.size()) ? meetingAddresses.get(position) : null;
    }

    /**
     * Unlike the constructor, this stores a null keyword as given. All rows rebind so each holder
     * receives the new keyword.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, and changes made through it are not followed by any notify
     * call.
     */
    public List<AvailableInfo.MeetingAddress> getAddresses() {
        return meetingAddresses;
    }

    @Override
    public int getItemCount() {

        return meetingAddresses.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createAddressHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        bindAddressHolder((AddressHolder) holder, position);
    }

    public AddressHolder createAddressHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.address_item_layout, parent, false);

        return new AddressHolder(itemView);
    }

    public void bindAddressHolder(AddressHolder holder, final int position) {

        holder.bindAddress(meetingAddresses.get(position), keyword, position);

        holder.setOnAddressHandleListener(onAddressHandleListener);
    }
}
