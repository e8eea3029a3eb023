/*
 * Shows one of four empty-state layouts inside the item view, chosen by the bound item's type
 * string. Each layout is inflated on first need and cached in its own field, so a recycled holder
 * that switches between types reuses earlier inflations. A type matching none of the four leaves
 * the previous content in place.
 */
package com.quaronix.project.projectlist.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quaronix.base.android.model.DataProject;
import com.quaronix.project.R;

public class EmptyViewHolder extends BaseProjectViewHolder<DataProject> {

    private RelativeLayout emptyMainView;
    private LinearLayout emptyRecommendView; /*推荐*/
    private LinearLayout emptyFocusView; /*关注*/
    private LinearLayout emptyBestView; /*优选*/
    /**
     * The item view itself when it is a ViewGroup, otherwise a RelativeLayout created in the
     * constructor.
     */
    private ViewGroup container;

    public EmptyViewHolder(View itemView, Context context) {
        super(itemView, context);
        if (itemView instanceof ViewGroup) {
            container = (ViewGroup) itemView;
        } else {
            container = new RelativeLayout(context);
        }
    }

    @Override
    public void bind(DataProject data, int position) {
        itemView.setAlpha(1.0f);
        // data must be non-null. Because the comparison starts from the literal, a null type just
        // falls through every branch.
        if ("noHomeProject".equals(data.getType())) {
            if (emptyMainView == null) {
                emptyMainView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.main_page_empty, container, false);

            }
            // Clearing first keeps exactly one empty view attached. It also detaches a cached
            // view, since addView throws for a child that still has a parent.
            container.removeAllViews();
            container.addView(emptyMainView);

        } else if ("noRecommendProject".equals(data.getType())) {
            if (emptyRecommendView == null) {
                emptyRecommendView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.recommend_empty, container, false);
            }
            container.removeAllViews();
            container.addView(emptyRecommendView);
        } else if ("noFocusProject".equals(data.getType())) {
            if (emptyFocusView == null) {
                emptyFocusView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.agent_sub_empty, container, false);
            }
            container.removeAllViews();
            container.addView(emptyFocusView);
        } else if ("noBestProject".equals(data.getType())) {
            if (emptyBestView == null) {
                emptyBestView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.top_project_empty, container, false);
            }
            container.removeAllViews();
            container.addView(emptyBestView);
        }
    }
}
