/*
 * Builds the pages of a pager of project details. getView inflates a page once, keeps its
 * ProjectDetailHolder in the view's tag for reuse, and rebinds it for each position with the
 * stored arguments, the project, the detail listener and the page index. The pager size comes from
 * the project list.
 */
package com.quaronix.project.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaronix.base.android.ui.viewpager.RecyclingPagerAdapter;
import com.quaronix.project.R;
import com.quaronix.project.adapter.holder.ProjectDetailHolder;
import com.quaronix.project.model.ProjectInfoDetail;

import java.util.List;

public class ViewPagerAdapter extends RecyclingPagerAdapter {
    private List<ProjectInfoDetail> projects;
    private Context context;
    private DetailListener detailListener;

    public void setDetailListener(DetailListener listener) {
        this.detailListener = listener;
    }

    private int screenHeight;
    private int screenWidth;
    private Bundle arguments;

    public ViewPagerAdapter(Context context, List<ProjectInfoDetail> projects, int screenWidth, int screenHeight, Bundle arguments) {
        // The list is kept as passed, not copied, so getCount and getView read whatever it holds
        // at call time.
        this.projects = projects;
        this.context = context;
        this.screenHeight = screenHeight;
        this.screenWidth = screenWidth;
        this.arguments = arguments;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ProjectDetailHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.project_detail_pager_layout, container, false);
            holder = new ProjectDetailHolder(convertView, context, screenWidth, screenHeight);
            convertView.setTag(holder);
        } else {
            // A recycled page carries the holder stored above, so no new inflation or view lookup
            // is needed.
            holder = (ProjectDetailHolder) convertView.getTag();

        }
        if (holder != null) {
            // Any exception while binding is printed and swallowed, so the page view is still
            // returned.
            try {
                holder.setExtras(arguments);
                holder.bind(projects.get(position), position);
                holder.setTabListener(detailListener);
                holder.setPageIndex(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager.
        return projects == null ? 0 : projects.size();
    }

    public interface DetailListener {

        void onDetailSelected(ProjectInfoDetail projectInfoDetail);
    }

}
