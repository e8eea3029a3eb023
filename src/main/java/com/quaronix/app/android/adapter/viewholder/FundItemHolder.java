/*
 * Shows a titled grid of fund-scale labels that bind fills from a FilterListLabelInfo. Tapping a
 * label saves a SPECIAL_FILTER/SCALE tracking event with the label's name. It then opens
 * GeneralProjectListActivity through ActivityNavigator.startActivityIfApproved with that label's
 * request URL, its request data as JSON, its name as title, and the brand id. The brand id is
 * fixed at construction and sent with every tap.
 */
package com.quaronix.app.android.adapter.viewholder;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.utils.ActivityNavigator;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.FilterLabelInfo;
import com.quaronix.base.android.model.FilterListLabelInfo;
import com.quaronix.base.android.ui.view.MyGridView;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.project.projectlist.activity.GeneralProjectListActivity;

import java.util.ArrayList;
import java.util.List;

public class FundItemHolder extends RecyclerView.ViewHolder {

    private TextView titleView;
    private MyGridView gridView;
    private FundLabelAdapter adapter;
    private List<FilterLabelInfo> labelList;

    /**
     * Both parameters are final so the click listener can capture them; brandId is the same for
     * every label in this holder.
     */
    public FundItemHolder(final View itemView, final int brandId) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.rss_title);
        labelList = new ArrayList<>();
        gridView = (MyGridView) itemView.findViewById(R.id.rssGridView);
        adapter = new FundLabelAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // The tracking event is saved before navigation, whether or not the navigator then
                // starts the screen.
                saveScaleFilter(labelList.get(position).getName());
                Intent intent = new Intent(itemView.getContext(), GeneralProjectListActivity.class);
                intent.putExtra("request_url", labelList.get(position).getRssTypeInfo().getRequestUrl());
                // The request data travels as a JSON string produced by JsonUtils.toExposedJson.
                intent.putExtra("BUNDLE_KEY_REQUEST_DATA", JsonUtils.toExposedJson(labelList.get(position).getRssTypeInfo().getRequestData()));
                intent.putExtra("BUNDLE_KEY_TITLE", labelList.get(position).getName());
                intent.putExtra("brand_id", brandId);
                ActivityNavigator.startActivityIfApproved(itemView.getContext(), intent);
            }
        });

    }

    /**
     * A null argument changes nothing. An empty title keeps the previous title, and a null or
     * empty list keeps the previous labels, so the grid then shows the earlier binding's labels.
     */
    public void bind(FilterListLabelInfo filterListLabelInfo) {
        if (filterListLabelInfo != null) {
            String title = filterListLabelInfo.getName();
            List<FilterLabelInfo> list = filterListLabelInfo.getRssLabelInfo();
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            if (list != null && list.size() > 0) {
                labelList.clear();
                labelList.addAll(list);
                gridView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }

    }

    private void saveScaleFilter(String scale) {
        // A null or empty name is stored as an empty string.
        String desc = TextUtils.isEmpty(scale) ? "" : scale;
        // The manager is obtained with the application object rather than a view's context.
        DetectorInfo detectorInfo = DetectorInfoManager.getInstance(AppContext.getApplicationLike().getApplication()).
                createWithSubtype("SPECIAL_FILTER", "SCALE");
        detectorInfo.setStrValue1(desc);
        DetectorInfoManager.getInstance(AppContext.getApplicationLike().getApplication()).saveSafely(detectorInfo);
    }

    /**
     * getItem returns null and getItemId returns 0, so clicks identify a label only by its
     * position in labelList.
     */
    private class FundLabelAdapter extends BaseAdapter {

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
            FundItemViewHolder fundItemViewHolder = null;
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                view = inflater.inflate(R.layout.item_rss_item_content, parent, false);
                fundItemViewHolder = new FundItemViewHolder();
                fundItemViewHolder.labelView = (TextView) view.findViewById(R.id.txt_rss_item);
                view.setTag(fundItemViewHolder);
            } else {
                fundItemViewHolder = (FundItemViewHolder) view.getTag();
            }

            // A null entry leaves the recycled cell's earlier text in place.
            if (fundItemViewHolder != null && labelList.get(position) != null) {
                fundItemViewHolder.labelView.setText(labelList.get(position).getName());
            }
            return view;
        }

        @Override
        public int getCount() {
            return labelList.size();
        }
    }

    /**
     * Stored in each cell's tag so a recycled cell reuses its found TextView.
     */
    private class FundItemViewHolder {

        public TextView labelView;

    }
}
