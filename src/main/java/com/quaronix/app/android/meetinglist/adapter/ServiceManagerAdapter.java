/*
 * RecyclerView adapter with three fixed rows: meeting, connect and commit-need, each built from
 * its own layout and holder. The holders all bind the same ServiceManagerData, which setInfo
 * stores before redrawing every row. getItemViewType maps position 0 and position 1 to the first
 * two enum ordinals and any other position to the third. onCreateViewHolder picks the holder from
 * that ordinal.
 */
package com.quaronix.app.android.meetinglist.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quaronix.app.android.meetinglist.R;
import com.quaronix.app.android.meetinglist.adapter.holder.CommitNeedViewHolder;
import com.quaronix.app.android.meetinglist.adapter.holder.ConnectViewHolder;
import com.quaronix.app.android.meetinglist.adapter.holder.MeetingViewHolder;
import com.quaronix.app.android.meetinglist.model.ServiceManagerData;
import com.quaronix.base.android.utils.ImageLoader;

public class ServiceManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private LayoutInflater inflater;
    //0;会面；1:推荐；2:资金需求
    public static int TYPE_MEETING = 0;
    public static int TYPE_CONNECT = 1;
    public static int TYPE_COMMIT_NEED = 2;
    /**
     * Shared by all rows; null until setInfo is called, and passed to each holder as it is.
     */
    private ServiceManagerData info;
    protected ImageLoader loader = null;
    public static String DEFAULT_SHOW_KEY = "default_show";

    public ServiceManagerAdapter(Context context) {
        this.context = context;
        inflater =LayoutInflater.from(context);
        loader = ImageLoader.getInstance(context);
    }


    public void setInfo(ServiceManagerData info){
        this.info = info;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType==ITEM_TYPE.ITEM_TYPE_MEETING.ordinal()){
            holder = new MeetingViewHolder(context,inflater.inflate(R.layout.item_serviceslist_meeting,parent,false));
        }
        else if(viewType==ITEM_TYPE.ITEM_TYPE_CONNECT.ordinal()){
            holder = new ConnectViewHolder(context,inflater.inflate(R.layout.item_serviceslist_connect,parent,false));
        }
        else{
            // Any other view type, here only ITEM_COMMIT_NEED, gets the commit-need holder.
            holder = new CommitNeedViewHolder(context,inflater.inflate(R.layout.item_commit_need,parent,false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than position, and each holder is given the whole
        // info object.
        if(holder instanceof MeetingViewHolder){
            MeetingViewHolder h1 = (MeetingViewHolder)holder;
            h1.bind(info);
        } else if(holder instanceof ConnectViewHolder){
            ConnectViewHolder h2 = (ConnectViewHolder)holder;
            h2.bind(info);
        } else if(holder instanceof CommitNeedViewHolder){
            CommitNeedViewHolder h3 = (CommitNeedViewHolder) holder;
            h3.bind(info);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at three whether or not info has been set.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return  position==0? ITEM_TYPE.ITEM_TYPE_MEETING.ordinal():
                position==1? ITEM_TYPE.ITEM_TYPE_CONNECT.ordinal():
                ITEM_TYPE.ITEM_COMMIT_NEED.ordinal();
    }

    /**
     * Declaration order sets the ordinals 0, 1 and 2 used as view types; reordering the constants
     * changes which layout each position gets.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_MEETING,ITEM_TYPE_CONNECT,ITEM_COMMIT_NEED
    }
}
