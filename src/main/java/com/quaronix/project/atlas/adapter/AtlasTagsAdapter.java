/*
 * Adapter for the tag grid inside an atlas tag section, showing each tag's name and project count.
 * setTags replaces the owned list and refreshes the grid. onBindViewHolder fills a TagViewHolder
 * and attaches a click that records a statistic and opens AtlasActivity for that tag. A tag's
 * first bind also sends an exposure event, and the bean's exposed flag stops repeats.
 */
package com.quaronix.project.atlas.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.base.android.utils.StatisticReporter;
import com.quaronix.project.R;
import com.quaronix.project.atlas.activity.AtlasActivity;
import com.quaronix.project.atlas.model.AtlasBaseTagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图谱---列表---标签项
 */

public class AtlasTagsAdapter extends RecyclerView.Adapter{


    /**
     * Used to inflate rows, format the count string, send statistics and start activities.
     */
    private Context context;

    //数据
    private List<AtlasBaseTagBean> tags;

    public AtlasTagsAdapter(Context context){
        // The list is created once and owned here; setTags copies into it.
        tags = new ArrayList<>();

        this.context = context;
    }

    /**
     * The list is cleared first, so a null or empty argument leaves an empty grid.
     */
    public void setTags(List<AtlasBaseTagBean> tags){
        this.tags.clear();

        if (tags == null || tags.isEmpty()){
            notifyDataSetChanged();
            return;
        }
        this.tags.addAll(tags);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same item_atlas_tag layout; viewType is not used.
        return new TagViewHolder(context, LayoutInflater.from(context).inflate(R.layout.item_atlas_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TagViewHolder tagViewHolder = (TagViewHolder)holder;
        // Final so the click listener created below keeps the tag bound at this position.
        final AtlasBaseTagBean tag = tags.get(position);

        //标签名称
        tagViewHolder.tagNameView.setText(tag.getTagName());

        //项目数量
        tagViewHolder.upCountView.setText(context.getString(R.string.str_atlas_tag_item_total_proj, tag.getUpCount()));

        //监听器
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // A new listener is set on every bind, replacing the one from the row's previous tag.
            @Override
            public void onClick(View view) {

                //tagId
                int tagId = tag.getTagId();

                //统计
                String pageUrl = "";
                int statisticId = 0;
                if (context instanceof BaseActivity){
                    pageUrl = ((BaseActivity) context).getUrlPath();
                    statisticId = ((BaseActivity) context).statisticId;
                }
                // The tag id is sent as a string, and the page URL and statistic id are "" and 0
                // when the context is not a BaseActivity.
                StatisticReporter.getInstance(context).addActionStatEvent("tag_to_tag", "link", tagId + "", pageUrl, statisticId);

                //标签名称
                String tagName = tag.getTagName();

                Bundle bundle = new Bundle();
                bundle.putInt("tagid", tagId);
                // Opens the atlas page for the tapped tag under the "tagid" key.
                RouteHelper.startActivity(context, AtlasActivity.class, bundle, false);
            }
        });


        //标签暴露统计
        if (!tags.get(position).isExposed()){
            // The flag is set before the event is sent and is stored on the bean, so rebinding the
            // same bean never reports twice, while a new bean reports again.
            tags.get(position).setExposed(true);

            //统计id
            int statisticId = 0;
            if (context instanceof BaseActivity){
                statisticId = ((BaseActivity) context).statisticId;
            }
            // Exposure events use a fixed page path instead of the activity's URL path.
            StatisticReporter.getInstance(context).addActionStatEvent("tag_expose", "expose", tag.getTagId() + "", "/deal_ease/tag/tag_list", statisticId);
        }
    }

    @Override
    public int getItemCount() {
        // The null check never applies, since the constructor always creates the list.
        return tags != null ? tags.size():0;
    }

    /**
     * ------------------------------------------------------------------------------------------------------------------------------
     */

    static class TagViewHolder extends RecyclerView.ViewHolder{

        /**
         * Caches the row's views so onBindViewHolder can fill them without lookups.
         */
        RelativeLayout rootView;//根view
        TextView tagNameView;//标签名称
        TextView upCountView;//项目数量

        Context context;
        public TagViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;

            //初始化view
            rootView = (RelativeLayout) itemView.findViewById(R.id.rl_root_view);
            tagNameView = (TextView) itemView.findViewById(R.id.tv_tag_name);
            upCountView = (TextView) itemView.findViewById(R.id.tv_up_count);
        }
    }
}
