/*
 * Displays a list of meeting addresses in a RecyclerView, each row showing a checkbox for the
 * selected address. Rows are created and bound through AddressHolder. The adapter owns its own
 * copy of the address list and a selected-address string. Each row's checkbox is compared against
 * that string when the row is bound. Row clicks go to a single OnAddressHandleListener, which is
 * handed to every holder on bind. Callers use updateAddress, removeAddress and setSelectedAddress
 * to change the data, and each of these triggers the matching RecyclerView refresh.
 */
package com.quaronix.meeting.meetingarrange.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaronix.app.android.meeting.R;
import com.quaronix.base.android.model.AvailableInfo;
import com.quaronix.meeting.meetingarrange.adapter.viewholder.AddressHolder;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter {

    /**
     * The constructor copies the caller's list into this one, so later edits to the caller's list
     * don't reach the adapter; getAddresses hands out this same internal list.
     */
    private List<AvailableInfo.MeetingAddress> addresses = new ArrayList<>();
    private String selectedAddress;
    private Context context;
    private AddressHolder.OnAddressHandleListener addressListener;

    public AddressListAdapter(Context context, List<AvailableInfo.MeetingAddress> address, String selectAddress) {
        this.context = context;
        if (address != null)
            addresses.addAll(address);
        // A null selection becomes "", which AddressHolder.bind treats as "nothing selected"
        // through its emptiness check.
        selectedAddress = selectAddress == null ? "" : selectAddress;
    }

    public void setOnAddressHandleListener(AddressHolder.OnAddressHandleListener listener) {
        addressListener = listener;
    }


    /**
     * An index at or past the end is ignored; otherwise only that one row is rebound.
     */
    public void updateAddress(int position, AvailableInfo.MeetingAddress mAddress) {
        if (position < addresses.size()) {
            addresses.set(position, mAddress);
            notifyItemChanged(position);
        }
    }

    public void removeAddress(int position) {
        if (position < addresses.size()) {
            addresses.remove(position);
            // A full refresh is needed because every later row shifts down by one, and each
            // holder's click listeners captured the old position when it was bound.
            notifyDataSetChanged();
        }
    }

    public AvailableInfo.MeetingAddress getAddress(int position) {
        return position < addresses.size() ? addresses.get(position) : null;
    }


    public void setSelectedAddress(String mAddress) {
        selectedAddress = mAddress;
        // Every visible row rebinds and re-checks its checkbox against the new value.
        notifyDataSetChanged();
    }

    public List<AvailableInfo.MeetingAddress> getAddresses() {
        return addresses;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AddressHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public AddressHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.address_item_layout, parent, false);
        return new AddressHolder(view);
    }

    public void bindHolder(AddressHolder holder, int position) {
        // The listener is set again on each bind, so a recycled holder always reports to the
        // adapter's current listener.
        holder.bind(addresses.get(position), selectedAddress, position);
        holder.setOnAddressHandleListener(addressListener);
    }
}
