/*
 * Renders one filter section: a title with a left marker drawable, an optional hint, and a grid of
 * toggleable labels backed by labelList. Tapping a label flips its status between 1 and 0, redraws
 * the grid and posts ResponseResult code 28 on EventBus with no payload. The change is made on the
 * RssLabelInfo objects themselves, which bind added from the RssInfo. bind resets title, hint and
 * labels on every non-null call.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.base.android.model.RssInfo;
import com.quaronix.base.android.ui.view.MyGridView;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.ResponseResult;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RssItemHolder extends RecyclerView.ViewHolder {

    /**
     * Holds the same objects as the bound RssInfo's list, because addAll copies references, so
     * toggling a label changes the model.
     */
    private List<RssInfo.RssLabelInfo> labelList;
    private TextView titleView;
    private TextView remindView;
    private MyGridView gridView;
    private RssLabelAdapter adapter;
    private Context context;
    private LinearLayout changeOtherLayout;

    public RssItemHolder(Context toContext, View itemView) {
        super(itemView);
        context = toContext;
        titleView = (TextView) itemView.findViewById(R.id.rss_title);
        changeOtherLayout = (LinearLayout) itemView.findViewById(R.id.ll_change_other);
        // Hidden once here; bind never shows it.
        changeOtherLayout.setVisibility(View.GONE);
        Drawable drawable = ContextCompat.getDrawable(toContext, R.mipmap.icon_filter_left);
        // setCompoundDrawables uses the drawable's own bounds, so a 2 dp by 15 dp box is set
        // explicitly.
        drawable.setBounds(0, 0, CommonUtils.dpToPx(toContext, 2), CommonUtils.dpToPx(toContext, 15));
        titleView.setCompoundDrawables(drawable, null, null, null);
        // 5 dp converted to pixels, e.g. 15 px at a density of 3.0.
        titleView.setCompoundDrawablePadding(CommonUtils.dpToPx(itemView.getContext(), 5));
        remindView = (TextView) itemView.findViewById(R.id.tv_action_remind);
        labelList = new ArrayList<>();
        gridView = (MyGridView) itemView.findViewById(R.id.rssGridView);
        adapter = new RssLabelAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Status 1 becomes 0 and any other value becomes 1, e.g. 0 gives 1 and 2 gives 1.
                if (labelList.get(position).getStatus() == 1) {
                    labelList.get(position).setStatus(0);
                } else {
                    labelList.get(position).setStatus(1);
                }
                // Re-setting the adapter before notifying makes the grid rebuild every cell.
                gridView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Code 28 is posted with no payload.
                EventBus.getDefault().post(new ResponseResult(28));
            }
        });
    }

    /**
     * A null RssInfo leaves the previous binding on screen.
     */
    public void bind(RssInfo rssInfo) {
        if (rssInfo != null) {
            String title = rssInfo.getName();
            List<RssInfo.RssLabelInfo> list = rssInfo.getLabelInfoList();
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
                // Only the section titled "领域" shows the hint. An empty title clears the title and
                // hides the reminder.
                if (title.equals("领域")) {
                    remindView.setVisibility(View.VISIBLE);
                    remindView.setText("(细分行业，可通过搜索找人)");
                } else {
                    remindView.setVisibility(View.GONE);
                }
            } else {
                titleView.setText("");
                remindView.setVisibility(View.GONE);
            }

            // A null or empty list clears the labels from the previous binding.
            labelList.clear();
            if (list != null && list.size() > 0) {
                labelList.addAll(list);
            }
            gridView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

    }


    /**
     * getItem returns null and getItemId returns 0, so positions into labelList are the only key.
     */
    private class RssLabelAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            RssItemViewHolder rssItemViewHolder = null;
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.item_rss_item_content, parent, false);
                rssItemViewHolder = new RssItemViewHolder();
                rssItemViewHolder.labelView = (TextView) view.findViewById(R.id.txt_rss_item);
                view.setTag(rssItemViewHolder);
            } else {
                rssItemViewHolder = (RssItemViewHolder) view.getTag();
            }

            // A null entry leaves the recycled cell's earlier text and background.
            if (rssItemViewHolder != null && labelList.get(position) != null) {
                rssItemViewHolder.labelView.setText(labelList.get(position).getLabel());
                // Status 1 gives the selected background; any other value is drawn unselected.
                if (labelList.get(position).getStatus() == 1) {
                    rssItemViewHolder.labelView.setBackgroundResource(R.drawable.bg_filter_grid_item_selected);
                } else {
                    rssItemViewHolder.labelView.setBackgroundResource(R.drawable.bg_filter_grid_item_unselected);
                }
            }
            return view;
        }

        @Override
        public int getCount() {
            return labelList.size();
        }
    }

    private class RssItemViewHolder {

        public TextView labelView;

    }
}
