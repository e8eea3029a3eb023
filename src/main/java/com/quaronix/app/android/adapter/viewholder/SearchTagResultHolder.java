/*
 * Shows one search result group: a title with a left filter icon and a one-column grid of fields,
 * each with a subscribe control. bindData copies the group's FieldInfo list into fieldInfos, which
 * the inner FieldAdapter reads for its count and rows. Each row's StarTagHolder is kept as the row
 * view's tag and is pointed at the FieldInfo for the current position. Both of its controls call
 * toggleStatus, which sends the flipped status through FocusTagApi.singleSubscribe. The row and
 * its FieldInfo change only after a successful response that carries data.
 */
package com.quaronix.app.android.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.api2.FocusTagApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.StarFieldInfo;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.ui.view.MyGridView;
import com.quaronix.base.android.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 搜索结果item
 */
public class SearchTagResultHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    private MyGridView gridView;
    private FieldAdapter adapter;
    private StarFieldInfo starInfo;
    private Context context;
    private List<StarFieldInfo.FieldInfo> fieldInfos;
    private TextView remindView;

    public SearchTagResultHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;

        titleView = (TextView) itemView.findViewById(R.id.rss_title);
        remindView = (TextView) itemView.findViewById(R.id.tv_action_remind);

        // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
        // first. The padding of 10 is in pixels.
        Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.icon_filter_left);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleView.setCompoundDrawables(drawable, null, null, null);
        titleView.setCompoundDrawablePadding(10);

        // One list is shared with FieldAdapter and refilled in place, so the adapter always reads
        // the current data.
        fieldInfos = new ArrayList<>();
        gridView = (MyGridView) itemView.findViewById(R.id.rssGridView);
        gridView.setNumColumns(1);
        adapter = new FieldAdapter();
        gridView.setAdapter(adapter);
    }


    /**
     * A null starInfo or an empty title leaves whatever the recycled view showed before. The list
     * is copied by reference, so status changes made by the rows land on the same FieldInfo
     * objects that starInfo holds.
     */
    public void bindData(StarFieldInfo starInfo){
        this.starInfo = starInfo;
        if(this.starInfo != null){
            String title = starInfo.getName();
            List<StarFieldInfo.FieldInfo> dataList = starInfo.getData();
            if(!TextUtils.isEmpty(title)){
                titleView.setText(title);
            }
            if(dataList != null && dataList.size() >= 0){
                fieldInfos.clear();
                fieldInfos.addAll(dataList);

                // Setting the adapter again before notifying makes the grid rebuild its rows for
                // the new list.
                gridView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private class FieldAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return fieldInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return getFieldInfo(position);
        }

        public StarFieldInfo.FieldInfo getFieldInfo(int position){
            return  fieldInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are inflated once and their StarTagHolder is stored as the view tag. A reused row
         * only has its fieldInfo repointed before the name and controls are redrawn.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StarTagHolder holder = null;
            if(convertView == null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_search_result, parent, false);
                // The holder keeps the FieldInfo of the position it currently shows; that object is
                // what its buttons toggle.
                holder = new StarTagHolder(context, convertView, fieldInfos.get(position));
                convertView.setTag(holder);
            }else{
                holder = (StarTagHolder) convertView.getTag();
                holder.fieldInfo = fieldInfos.get(position);
            }

            if(holder != null){
                if(fieldInfos.get(position) != null){
                    holder.nameView.setText(fieldInfos.get(position).getName());
                    // Status 1 shows statusView and hides addView; any other status shows addView
                    // instead.
                    if(fieldInfos.get(position).getStatus() == 1){
                        holder.statusView.setVisibility(View.VISIBLE);
                        holder.addView.setVisibility(View.GONE);
                    }else{
                        holder.statusView.setVisibility(View.GONE);
                        holder.addView.setVisibility(View.VISIBLE);
                    }
                }
            }
            return convertView;
        }

    }

    /**
     * The row holder. statusView and addView both call toggleStatus, so tapping either one flips
     * the row.
     */
    private class StarTagHolder{
        private TextView nameView;
        private TextView statusView;
        private Context context;
        private StarFieldInfo.FieldInfo fieldInfo;
        private LinearLayout addView;

        public StarTagHolder(Context context, View itemView, StarFieldInfo.FieldInfo fieldInfo){
            this.context = context;
            this.fieldInfo = fieldInfo;
            nameView = (TextView) itemView.findViewById(R.id.tv_tag_name);
            statusView = (TextView) itemView.findViewById(R.id.tv_star_status);
            statusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleStatus();
                }
            });
            addView = (LinearLayout) itemView.findViewById(R.id.ll_addstar);
            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleStatus();
                }
            });
        }

        /**
         * The status sent is 0 when the current status is 1, and 1 otherwise; e.g. a status of 0
         * or 2 both send 1.
         */
        private void toggleStatus(){
            int newStatus = 0;
            if(fieldInfo.getStatus() == 1){
                newStatus = 0;
            }else{
                newStatus = 1;
            }

            FocusTagApi.singleSubscribe(this.fieldInfo.getId(), newStatus, this.fieldInfo.getFlag(),
                    AppContext.getApplicationLike().getUserToken(), new BaseCallback<BaseRetrofitModel<Object>>() {
                        @Override
                        public void onSuccess(retrofit2.Response<BaseRetrofitModel<Object>> response) {
                            // The views and the FieldInfo change only when the response data
                            // converts to non-null JSON. The flip reads the FieldInfo's status at
                            // response time, not newStatus.
                            if(JsonUtils.toExposedJson(response.body().data) != null){
                                if(StarTagHolder.this.fieldInfo.getStatus() == 1){
                                    addView.setVisibility(View.VISIBLE);
                                    statusView.setVisibility(View.GONE);
                                    StarTagHolder.this.fieldInfo.setStatus(0);
                                }else{
                                    addView.setVisibility(View.GONE);
                                    statusView.setVisibility(View.VISIBLE);
                                    StarTagHolder.this.fieldInfo.setStatus(1);
                                }
                            }
                        }

                        // On error nothing changes, so the row keeps its old state.
                        @Override
                        public void onError(Throwable throwable, retrofit2.Response<BaseRetrofitModel<Object>> response) {

                        }
                    });

        }
    }


}
