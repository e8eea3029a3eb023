/*
 * Shows one tag section of the atlas list: an optional level-2 title bar with a project count, a
 * three-column grid of tags, and a bottom divider. bind handles only AtlasMapBean and fills a
 * fresh AtlasTagsAdapter from the level-2 sub tags, the level-3 tags or the related tags. Each
 * later list replaces the earlier one because setTags clears first. setItems supplies the whole
 * list so bind can hide the divider on the last row. A tap on the title records a statistic and
 * opens AtlasActivity for the stored tag id.
 */
package com.quaronix.project.atlas.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.base.android.utils.StatisticReporter;
import com.quaronix.project.R;
import com.quaronix.project.atlas.activity.AtlasActivity;
import com.quaronix.project.atlas.model.AtlasBaseBean;
import com.quaronix.project.atlas.model.AtlasBaseTagBean;
import com.quaronix.project.atlas.model.AtlasMapBean;
import com.quaronix.project.atlas.model.AtlasRelatedTagBean;
import com.quaronix.project.atlas.model.AtlasTagLevel2Bean;
import com.quaronix.project.atlas.model.AtlasTagLevel3Bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图谱---列表---标签
 */

public class AtlasTagLevelViewHolder extends BaseViewHolder implements View.OnClickListener{

    private static final String TAG = "AtlasTagLevelViewHolder";

    //1行3个view
    private static final int SPAN_COUNT = 3;

    private Context context;

    /**
     * Full list of the outer adapter, used only to decide whether this row is last; while null,
     * the divider is always shown.
     */
    private List<AtlasBaseBean> items;

    //UI views
    private RelativeLayout titleLayout;//标题区域
    private TextView titleView;//标题
    private LinearLayout lookAllLayout;//查看全部
    private TextView upCountView;//项目数量
    private RecyclerView tagsRecyclerView;//标签区域
    private View dividerView;//分割线


    //adapter
    private AtlasTagsAdapter tagsAdapter;

    /**
     * Id of the level-2 tag last bound; the title click sends it to AtlasActivity.
     */
    private int tagId;

    //grid
    private GridLayoutManager layoutManager;

    public AtlasTagLevelViewHolder(View itemView, Context context) {
        super(itemView);
        // Vertical scrolling is turned off, so the grid does not scroll by itself inside this row.
        layoutManager = new GridLayoutManager(this.context, SPAN_COUNT, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        this.context = context;

        //初始化标签网格
        tagsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        tagsRecyclerView.setLayoutManager(layoutManager);
        // One spacing value from resources is applied to all three columns, including the outer
        // edges.
        int spacingInPixels = this.context.getResources().getDimensionPixelSize(R.dimen.dimen_atlas_map_item_space);
        tagsRecyclerView.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT, spacingInPixels, true));
        tagsRecyclerView.setHasFixedSize(true);
    }

    /**
     * Must be called before bind for the divider rule to see the list.
     */
    public void setItems(List<AtlasBaseBean> items){
        this.items = items;
    }

    @Override
    public void initViews(View view) {
        titleLayout = (RelativeLayout) view.findViewById(R.id.rl_tag_title);
        titleView = (TextView) view.findViewById(R.id.tv_tag_name);
        lookAllLayout = (LinearLayout) view.findViewById(R.id.ll_look_all);
        upCountView = (TextView) view.findViewById(R.id.tv_tag_up_count);
        tagsRecyclerView = (RecyclerView) view.findViewById(R.id.rv_tags);
        dividerView = view.findViewById(R.id.divider);

        //初始隐藏标题和标签区域
        titleLayout.setVisibility(View.GONE);
        // The title and grid start hidden and are shown only when bind finds matching data.
        tagsRecyclerView.setVisibility(View.GONE);

        //设置监听器
        titleLayout.setOnClickListener(this);
    }

    @Override
    public void bind(AtlasBaseBean baseBean, int position) {

        // Beans of any other type leave the row unchanged.
        if (baseBean instanceof AtlasMapBean){

            //标签adapter
            tagsAdapter = new AtlasTagsAdapter(context);
            // A new adapter is created on every bind, so tags from a previously bound section
            // never remain.
            tagsRecyclerView.setAdapter(tagsAdapter);

            AtlasMapBean mapBean = (AtlasMapBean)baseBean;

            AtlasTagLevel2Bean tagLevel2Bean = mapBean.getLevel2Tag();
            // A level-2 tag shows the title bar with its name and count, and its sub tags become
            // the first grid content.
            if (tagLevel2Bean != null){
                //二级标签

                //折叠条
                titleLayout.setVisibility(View.VISIBLE);
                //标签栏区域
                tagsRecyclerView.setVisibility(View.VISIBLE);

                //标题
                titleView.setText(tagLevel2Bean.getTagName());
                //项目数量
                upCountView.setText(context.getString(R.string.str_atlas_tag_item_look_total_proj, tagLevel2Bean.getUpCount()));

                //二级下的三级标签
                List<AtlasTagLevel2Bean.SubTagsBean> subTagsBeanList = tagLevel2Bean.getSubTags();
                // Without sub tags, the grid is made visible but stays empty unless a later list
                // fills it.
                if (subTagsBeanList != null){

                    List<AtlasBaseTagBean> tagsList = new ArrayList<>();
                    tagsList.addAll(subTagsBeanList);
                    tagsAdapter.setTags(tagsList);
                 }

                //更新数据
                tagId = tagLevel2Bean.getTagId();
            } else {
                // The grid's visibility is left alone here; the level-3 or related lists can still
                // show it.
                titleLayout.setVisibility(View.GONE);
            }

            //三级标签
            List<AtlasTagLevel3Bean> tagLevel3BeanList = mapBean.getLevel3Tags();
            // Because setTags clears first, level-3 tags replace any level-2 sub tags.
            if (tagLevel3BeanList != null){
                //设置三级标签

                //标签栏区域
                tagsRecyclerView.setVisibility(View.VISIBLE);

                List<AtlasBaseTagBean> tags = new ArrayList<>();
                tags.addAll(tagLevel3BeanList);
                tagsAdapter.setTags(tags);
            }

            //相关标签
            List<AtlasRelatedTagBean> relatedTagBeanList = mapBean.getRelatedTags();
            // Related tags are applied last, so when present they replace both earlier lists.
            if (relatedTagBeanList != null){
                //设置相关标签

                //标签栏区域
                tagsRecyclerView.setVisibility(View.VISIBLE);

                List<AtlasBaseTagBean> tags = new ArrayList<>();
                tags.addAll(relatedTagBeanList);
                tagsAdapter.setTags(tags);
            }


            //设置分割线，结尾不显示
            boolean showDivider = true;
            // With 5 items, position 4 hides the divider, and position 3 also hides it when item 4
            // has type "none"; every other position shows it.
            if (items != null){
                if (position == items.size() - 1){
                    showDivider = false;
                }else if (position == items.size() - 2 && "none".equals(items.get(items.size() - 1).getType())){
                    showDivider = false;
                }
            }
            dividerView.setVisibility(showDivider ? View.VISIBLE:View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the title bar has a listener, so other views never reach this branch.
        if (view.getId() == R.id.rl_tag_title){

            Bundle bundle = new Bundle();
            bundle.putInt("tagid", tagId);

            //统计
            String pageUrl = "";
            int statisticId = 0;
            if (context instanceof BaseActivity){
                pageUrl = ((BaseActivity) context).getUrlPath();
                statisticId = ((BaseActivity) context).statisticId;
            }
            // Records a tag-to-tag link event with the tag id as a string, the page URL and the
            // statistic id, or "" and 0 when the context is not a BaseActivity.
            StatisticReporter.getInstance(context).addActionStatEvent("tag_to_tag", "link", tagId + "", pageUrl, statisticId);

            // Opens the atlas page for the level-2 tag, passed under the key "tagid".
            RouteHelper.startActivity(context, AtlasActivity.class, bundle, false);
        }
    }
}
