/*
 * Binds the SearchResultMap of a search result into a name line and a count line. A tap goes
 * through RouteHelper to the atlas detail path, whose atlas group is registered by
 * ARouter$$Root$$project.
 */
package com.quaronix.app.android.search.adapter.holder;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.base.android.model.SearchResultInfo;
import com.quaronix.base.android.model.SearchResultMap;
import com.quaronix.base.android.utils.RouteHelper;

/**
 * A matching industry map (tag): its name and project counts; a tap opens the atlas of the tag.
 */
public class MapViewHolder extends BaseSearchViewHolder {

    private final TextView nameView;
    private final TextView descView;

    public MapViewHolder(View itemView, Context context) {
        super(itemView, context);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        descView = (TextView) itemView.findViewById(R.id.tv_desc);
    }

    @Override
    public void bindData(SearchResultInfo info, int position) {
        final SearchResultMap map = info.getMap();
        // Results without a map return before the views or the click handler are touched.
        if (map == null) {
            return;
        }
        nameView.setText(map.getTagName());
        // An empty yxCount picks the one-argument text with only upCount; otherwise both counts
        // fill the two-argument text. Html.fromHtml renders any markup those strings hold.
        if (TextUtils.isEmpty(map.getYxCount())) {
            descView.setText(Html.fromHtml(context.getResources().getString(R.string.str_result_map_abstract_no_fa, map.getUpCount())));
        } else {
            descView.setText(Html.fromHtml(context.getResources().getString(R.string.str_result_map_abstract, map.getUpCount(), map.getYxCount())));
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The id is parsed at tap time, not at bind time; a non-numeric id throws
                // NumberFormatException then.
                bundle.putInt("tagid", Integer.parseInt(map.getId()));
                RouteHelper.navigateWithBundle(bundle, "/atlas/detailpag", context);
            }
        });
    }
}
