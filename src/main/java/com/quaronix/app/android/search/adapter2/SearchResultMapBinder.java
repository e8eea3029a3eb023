/*
 * Binds a SearchResultMap tag card showing the tag name and a description built from a string
 * resource. The resource is formatted with the up count alone, or with the up and yx counts when a
 * yx count is present. An exposure statistic is reported the first time each model object is
 * bound, and a tap reports a link statistic and routes to the tag detail page with the numeric tag
 * id.
 */
package com.quaronix.app.android.search.adapter2;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.search.fragment.ProjectResultsFragment;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.SearchResultMap;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.base.android.utils.StatisticReporter;
import com.quaronix.commonlib.multitype.ItemViewBinder;

public class SearchResultMapBinder extends ItemViewBinder<SearchResultMap, SearchResultMapBinder.ResultMapViewHolder> {
    private ProjectResultsFragment fragment;
    /**
     * Holds the id parsed at the most recent bind, shared by every row this binder binds; only the
     * exposure event reads it, while the click handler parses the id again from its own model.
     */
    private int tagId;

    public SearchResultMapBinder(ProjectResultsFragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    @Override
    protected ResultMapViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ResultMapViewHolder(inflater.inflate(R.layout.search_item_project_resultmap, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ResultMapViewHolder holder, @NonNull final SearchResultMap resultMap) {
        if (resultMap == null) {
            return;
        }

        // Integer.parseInt throws NumberFormatException for a non-numeric or null id, which ends
        // the bind here.
        tagId = Integer.parseInt(resultMap.getId());

        holder.nameView.setText(resultMap.getTagName());

        // Without a yx count, the no_fa string is formatted with the up count only.
        if (TextUtils.isEmpty(resultMap.getYxCount())) {
            holder.descView.setText(Html.fromHtml(fragment.getActivity().getResources().getString(R.string.str_result_map_abstract_no_fa, resultMap.getUpCount())));
        } else {
            holder.descView.setText(Html.fromHtml(fragment.getActivity().getResources().getString(R.string.str_result_map_abstract, resultMap.getUpCount(), resultMap.getYxCount())));
        }

        // The expose flag on the model makes each model object report exposure once, however often
        // it is rebound while scrolling; the flag is set first, so a detached fragment also
        // consumes it without sending an event.
        if (!resultMap.isExpose()) {
            resultMap.setExpose(true);
            if (fragment != null) {
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    int statisticId = 0;
                    // statisticId stays 0 unless the activity is a BaseActivity.
                    if (activity instanceof BaseActivity) {
                        statisticId = ((BaseActivity) activity).statisticId;
                    }
                    StatisticReporter.getInstance(activity).addActionStatEvent("tag_expose", "expose", tagId + "", "/deal_ease/project/search_result", statisticId);
                }
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("tagid", Integer.parseInt(resultMap.getId()));

                if (fragment != null) {
                    FragmentActivity activity = fragment.getActivity();
                    if (activity != null) {
                        // The display path stays empty unless a BaseActivity supplies its URL
                        // path.
                        String linkDisPlayId = "";
                        int statisticId = 0;
                        if (activity instanceof BaseActivity) {
                            linkDisPlayId = ((BaseActivity) activity).getUrlPath();
                            statisticId = ((BaseActivity) activity).statisticId;
                        }
                        StatisticReporter.getInstance(activity).addActionStatEvent("search_to_tag", "link", bundle.getInt("tagid") + "", linkDisPlayId, statisticId);
                    }
                }

                // Runs outside the null checks above, so navigation takes place even when the
                // statistic is skipped.
                RouteHelper.navigateWithBundle(bundle, "/atlas/detailpag", fragment.getActivity());
            }
        });
    }

    static class ResultMapViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout searchMapLayout;
        private TextView nameView;
        private TextView descView;

        public ResultMapViewHolder(View itemView) {
            super(itemView);
            searchMapLayout = (RelativeLayout) itemView.findViewById(R.id.rl_search_map);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
        }
    }
}
