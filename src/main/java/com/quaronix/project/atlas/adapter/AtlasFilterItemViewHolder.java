/*
 * Shows one filter group: a title and a grid of options that the user toggles on and off. bindData
 * copies the group's options into gridItems and hands them to a fresh FilterGridAdapter. A tap
 * flips the tapped option's status, redraws the grid and reports the group type and option to the
 * select listener. The options are the same objects the group bean holds, so a toggle changes the
 * bean itself and survives later binds.
 */
package com.quaronix.project.atlas.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaronix.base.android.ui.view.MyGridView;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.project.R;
import com.quaronix.project.atlas.model.AtlasFilterAreaBean;

import java.util.ArrayList;
import java.util.List;

public class AtlasFilterItemViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;
    private MyGridView gridView;
    private List<AtlasFilterAreaBean.ListBean> gridItems = new ArrayList<>();
    private FilterGridAdapter gridAdapter;
    private Context context;
    private String type;
    private AtlasFilterAreaBean currentBean;
    private String subtitle;

    private OnFilterItemSelectListener selectListener;

    public AtlasFilterItemViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        initViews(itemView);
    }


    private void initViews(View itemView) {

        titleView = (TextView) itemView.findViewById(R.id.tv_tag_title);
        gridView = (MyGridView) itemView.findViewById(R.id.gv_filter_item);
        // setCompoundDrawables uses the drawable's bounds as they stand, so the marker gets
        // explicit bounds of 2 by 15 dp converted to pixels; the padding of 10 is in pixels.
        Drawable drawableLeft = ContextCompat.getDrawable(context,R.mipmap.icon_filter_left);
        drawableLeft.setBounds(0,0, CommonUtils.dpToPx(context,2),CommonUtils.dpToPx(context,15));
        titleView.setCompoundDrawables(drawableLeft, null, null, null);
        titleView.setCompoundDrawablePadding(10);
        // This first adapter is replaced on every bindData.
        gridAdapter = new FilterGridAdapter(context);
        gridView.setAdapter(gridAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Status 1 means selected, and any other value becomes 1 on a tap, so a tap on an
                // option with status 0 selects it and a second tap sets it back to 0.
                if(gridItems.get(position).getStatus()==1){
                    gridItems.get(position).setStatus(0);
                }else {
                    gridItems.get(position).setStatus(1);
                }
                // The handler reads the gridAdapter field at tap time, so it notifies the adapter
                // installed by the latest bindData.
                gridAdapter.notifyDataSetChanged();
                if (selectListener != null) {
                    selectListener.onItemSelected(type, gridItems.get(position));
                }
            }
        });
    }

    /**
     * A null bean leaves the previous group on screen. getList must not return null, because
     * addAll on null throws.
     */
    public void bindData(AtlasFilterAreaBean dataBean, int position) {

        if (dataBean != null) {
            type = dataBean.getType();
            titleView.setText(dataBean.getTitle());

            gridItems.clear();
            gridItems.addAll(dataBean.getList());
            gridAdapter = new FilterGridAdapter(context);
            gridView.setAdapter(gridAdapter);
            gridAdapter.setItems(gridItems);
        }
    }

    public void setSelectListener(OnFilterItemSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface OnFilterItemSelectListener {
        void onItemSelected(String type, AtlasFilterAreaBean.ListBean item);

        void onFilterReset();

        void onFilterConfirmed();
    }

    /**
     * Grid adapter over its own copy of the option list; the copy holds the same option objects,
     * so status changes made through gridItems appear after notifyDataSetChanged.
     */
    static class FilterGridAdapter extends BaseAdapter {
        private Context context;
        private List<AtlasFilterAreaBean.ListBean> items = new ArrayList<>();

        public FilterGridAdapter(Context context) {
            this.context = context;
        }

        public void setItems(List<AtlasFilterAreaBean.ListBean> data) {
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items != null ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            GridItemHolder holder = null;
            // Reuses a recycled cell when the grid offers one and keeps its label view in the tag
            // to avoid another lookup; otherwise it inflates a new cell.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_atlas_grid_item, parent, false);
                holder = new GridItemHolder();
                holder.labelView = (TextView) convertView.findViewById(R.id.tv_label);
                convertView.setTag(holder);
            } else {
                holder = (GridItemHolder) convertView.getTag();
            }
            if (holder != null&&items.get(position)!=null) {

                holder.labelView.setText(items.get(position).getName());
                // Options with status 1 get the selected background and all others the unselected
                // one; a null option leaves the recycled cell as it was.
                if(items.get(position).getStatus()==1){
                    holder.labelView.setBackgroundResource(R.drawable.bg_atlas_filter_grid_item_selected);
                }else {
                    holder.labelView.setBackgroundResource(R.drawable.bg_atlas_filter_grid_item_unseleted);
                }
            }
            return convertView;
        }
    }

    static class GridItemHolder {
        public TextView labelView;
    }


}
