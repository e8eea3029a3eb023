/*
 * Shows city or field filter labels in a RecyclerView and opens a project list for the label that
 * is tapped. Binding marks some rows by a pattern that depends on the city flag. Each click first
 * records the label name through DetectorInfoManager and then builds an intent for
 * GeneralProjectListActivity from the label's RSS type info. setItems is the only way to fill the
 * list, and it ignores null or empty input.
 */
package com.quaronix.app.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaronix.app.android.R;
import com.quaronix.app.android.adapter.viewholder.CityOrFieldHolder;
import com.quaronix.app.android.utils.ActivityNavigator;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.FilterLabelInfo;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.project.projectlist.activity.GeneralProjectListActivity;

import java.util.ArrayList;
import java.util.List;

public class CityOrFieldListAdapter extends RecyclerView.Adapter {

    private List<FilterLabelInfo> items;

    private Context context;

    /**
     * Set from the onlyCity constructor argument. It decides both the row pattern used when
     * binding and the subtype saved on a click.
     */
    private boolean isCity;
    /**
     * Passed unchanged as the brand_id extra of every list this adapter launches.
     */
    private int brandId;

    public CityOrFieldListAdapter(Context context, boolean onlyCity, int brandId) {
        this.context = context;
        this.isCity = onlyCity;
        items = new ArrayList<>();
        this.brandId = brandId;
    }

    public void setItems(List<FilterLabelInfo> items) {

        // A null or empty list is ignored, so the previous labels stay on screen.
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createCityOrFieldHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        bindCityOrFieldHolder((CityOrFieldHolder) holder, position);
    }

    public CityOrFieldHolder createCityOrFieldHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.item_city_or_field, parent, false);

        return new CityOrFieldHolder(itemView);
    }

    public void bindCityOrFieldHolder(CityOrFieldHolder holder, final int position) {

        // The flag is true on every second row in city mode, on every third row otherwise, and on
        // the last row. For 7 field labels, rows 2, 5 and 6 get true; for 5 city labels, rows 1, 3
        // and 4 get true.
        if (isCity && (position + 1) % 2 == 0) {
            holder.bind(items.get(position).getName(), true);
        } else if (!isCity && (position + 1) % 3 == 0) {
            holder.bind(items.get(position).getName(), true);
        } else if (position + 1 == getItemCount()) {
            holder.bind(items.get(position).getName(), true);
        } else {
            holder.bind(items.get(position).getName(), false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the item at the position captured when the row was bound. A
                // label without RSS type info or request data only logs; nothing is saved and
                // nothing is opened.
                if (items.get(position)==null || items.get(position).getRssTypeInfo()==null || items.get(position).getRssTypeInfo().getRequestData()==null) {
                    Log.e(CityOrFieldListAdapter.class.getSimpleName(),"get data is null");
                    return;
                }


                // The name is saved before the intent is built, as a step separate from whatever
                // startActivityIfApproved then does with the intent.
                saveFilter(items.get(position).getName());


                Intent intent = new Intent(context, GeneralProjectListActivity.class);
                intent.putExtra("request_url", items.get(position).getRssTypeInfo().getRequestUrl());
                // JsonUtils.toExposedJson turns the request data into JSON, so it can travel as a
                // string extra.
                intent.putExtra("BUNDLE_KEY_REQUEST_DATA", JsonUtils.toExposedJson(items.get(position).getRssTypeInfo().getRequestData()));
                intent.putExtra("BUNDLE_KEY_TITLE", items.get(position).getName());
                intent.putExtra("brand_id", brandId);

                ActivityNavigator.startActivityIfApproved(context, intent);
            }
        });
    }

    private void saveFilter(String name) {
        // A null or empty name is saved as an empty string.
        String tmpName = TextUtils.isEmpty(name) ? "" : name;

        String subType = (this.isCity ?
                "CITY" :
                "FIELD");

        // Each save creates a new record of type SPECIAL_FILTER with subtype CITY or FIELD, which
        // holds the name in its first string value.
        DetectorInfo saveInfo = DetectorInfoManager.getInstance(context).createWithSubtype(
                "SPECIAL_FILTER",
                subType);

        saveInfo.setStrValue1(tmpName);
        DetectorInfoManager.getInstance(context).saveSafely(saveInfo);
    }
}
