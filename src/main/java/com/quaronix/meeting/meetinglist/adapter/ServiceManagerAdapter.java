/*
 * RecyclerView adapter with three fixed rows: meeting, connect and commit-need, each bound to the
 * same MeetingBundle. getItemViewType maps a position to an ITEM_TYPE ordinal, onCreateViewHolder
 * maps that ordinal to a layout and holder class, and onBindViewHolder dispatches by holder class.
 * setServiceData replaces the bundle and refreshes every row. Until it is called, the holders are
 * bound with null.
 */
package com.quaronix.meeting.meetinglist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quaronix.app.android.meeting.R;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.meeting.meetinglist.adapter.viewholder.CommitHolder;
import com.quaronix.meeting.meetinglist.adapter.viewholder.ConnectHolder;
import com.quaronix.meeting.meetinglist.adapter.viewholder.MeetingHolder;
import com.quaronix.meeting.meetinglist.model.MeetingBundle;

public class ServiceManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The ordinals 0, 1 and 2 serve as view types, so reordering these constants changes which row
     * gets which layout.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_MEETING, ITEM_TYPE_CONNECT, ITEM_COMMIT_NEED
    }

    /**
     * These values equal the ITEM_TYPE ordinals; the methods below use the ordinals.
     */
    public static int TYPE_MEETING = 0;
    public static int TYPE_CONNECT = 1;
    public static int TYPE_COMMIT = 2;
    public static String DEFAULT_SHOW_KEY = "default_show";
    private final Context context;
    /**
     * Obtained from DetectorInfoManager.getInstance in the constructor and visible to subclasses.
     */
    protected DetectorInfoManager infoManager = null;
    private LayoutInflater inflater;
    private MeetingBundle serviceData;

    public ServiceManagerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        infoManager = DetectorInfoManager.getInstance(context);
    }

    public void setServiceData(MeetingBundle data) {
        serviceData = data;
        notifyDataSetChanged();
    }

    public MeetingBundle getServiceData() {
        return serviceData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any view type other than 0 or 1 falls through to CommitHolder.
        return viewType == ITEM_TYPE.ITEM_TYPE_MEETING.ordinal() ? new MeetingHolder(context, inflater.inflate(R.layout.item_serviceslist_meeting, parent, false))
                : viewType == ITEM_TYPE.ITEM_TYPE_CONNECT.ordinal() ? new ConnectHolder(context, inflater.inflate(R.layout.item_serviceslist_connect, parent, false)) : new CommitHolder(context, inflater.inflate(R.layout.item_commit_need, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder receives the whole bundle, and the position is not used.
        if(holder instanceof MeetingHolder) {
            ((MeetingHolder) holder).bind(serviceData);
        } else if(holder instanceof ConnectHolder) {
            ((ConnectHolder) holder).bind(serviceData);
        } else if(holder instanceof CommitHolder) {
            ((CommitHolder)holder).bind(serviceData);
        }
    }


    @Override
    public int getItemCount() {
        // The count is fixed at 3 whatever serviceData holds, so the rows are bound even when it
        // is null.
        return 3;
    }
    @Override
    public int getItemViewType(int position) {
        // Position 0 is meeting, 1 is connect, and 2 or higher is commit-need.
        return position == 0 ? ITEM_TYPE.ITEM_TYPE_MEETING.ordinal() : position == 1 ? ITEM_TYPE.ITEM_TYPE_CONNECT.ordinal() : ITEM_TYPE.ITEM_COMMIT_NEED.ordinal();
    }

}
