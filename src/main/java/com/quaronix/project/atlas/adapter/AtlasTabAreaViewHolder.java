/*
 * Shows the tab strip at the top of the tag project list, with up to four tabs: map, all projects,
 * online premium projects and news. initViews hides every tab and tags each view with its key
 * string. bind then reveals and titles only the tabs listed in the bean and marks the tab chosen
 * in the constructor as selected and bold. Clicks are passed to an optional TabClickListener,
 * which can read the key from the view's tag.
 */
package com.quaronix.project.atlas.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.quaronix.base.android.etherui.tabview.TabViewWithBottomLine;
import com.quaronix.project.R;
import com.quaronix.project.atlas.model.AtlasBaseBean;
import com.quaronix.project.atlas.model.AtlasTabAreaBean;

import java.util.List;

/**
 * 标签项目库---tab区域
 */

public class AtlasTabAreaViewHolder extends BaseViewHolder implements View.OnClickListener{

    private Context context;

    //点击监听接口
    private TabClickListener tabClickListener;

    //UI views
    private TabViewWithBottomLine mapTab;
    private TabViewWithBottomLine allProjectsTab;
    private TabViewWithBottomLine youxuanOnlineTab;
    private TabViewWithBottomLine newsTab;

    //选中的tab
    private String selectedTab;

    /**
     * selectedTab is fixed here and later compared against the key strings; a value matching no
     * key leaves every tab unselected.
     */
    public AtlasTabAreaViewHolder(View itemView, Context context, String selectedTab) {
        super(itemView);

        this.context = context;
        this.selectedTab = selectedTab;
    }

    @Override
    public void initViews(View view) {
        mapTab = (TabViewWithBottomLine) view.findViewById(R.id.tab_map);
        allProjectsTab = (TabViewWithBottomLine) view.findViewById(R.id.tab_all);
        youxuanOnlineTab = (TabViewWithBottomLine) view.findViewById(R.id.tab_fa);
        newsTab = (TabViewWithBottomLine) view.findViewById(R.id.tab_news);

        //初始化时，隐藏全部tab
        mapTab.setVisibility(View.GONE);
        // Every tab starts hidden, so a tab the bean does not list stays invisible.
        allProjectsTab.setVisibility(View.GONE);
        youxuanOnlineTab.setVisibility(View.GONE);
        newsTab.setVisibility(View.GONE);

        //tag
        mapTab.setTag("map");
        // The tag holds the same key string that bind matches, so a click handler can tell which
        // tab was tapped.
        allProjectsTab.setTag("allProjects");
        youxuanOnlineTab.setTag("youxuanOnline");
        newsTab.setTag("news");

        //监听点击事件
        mapTab.setOnClickListener(this);
        // All four tabs share one handler that only forwards the clicked view.
        allProjectsTab.setOnClickListener(this);
        youxuanOnlineTab.setOnClickListener(this);
        newsTab.setOnClickListener(this);
    }

    @Override
    public void bind(AtlasBaseBean baseBean, int position) {
        List<AtlasTabAreaBean> tabs = baseBean.getTabArea();

        // An empty tab list leaves every tab hidden.
        for (AtlasTabAreaBean tab : tabs){

            // Unknown keys are skipped; if a key appears twice, the later entry's title is the one
            // shown.
            if ("map".equals(tab.getTab())){
                //图谱tab

                mapTab.setVisibility(View.VISIBLE);
                mapTab.setText(tab.getTitle());

            }else if ("allProjects".equals(tab.getTab())){
                //全部项目tab

                allProjectsTab.setVisibility(View.VISIBLE);
                allProjectsTab.setText(tab.getTitle());

            }else if ("youxuanOnline".equals(tab.getTab())){
                //精品上线项目tab

                youxuanOnlineTab.setVisibility(View.VISIBLE);
                youxuanOnlineTab.setText(tab.getTitle());

            }else if ("news".equals(tab.getTab())){
                //资讯tab

                newsTab.setVisibility(View.VISIBLE);
                newsTab.setText(tab.getTitle());
            }
        }

        //更新tab选中情况
        updateSelection();
    }

    @Override
    public void onClick(View view) {
        // Without a listener set, tab clicks are ignored.
        if (tabClickListener != null){
            tabClickListener.onTabClick(view);
        }
    }

    /**
     * 更新选择tab
     */
    public void updateSelection(){
        // Exactly the tab whose key equals selectedTab gets the selected state and bold text; all
        // others are reset to normal.
        mapTab.setSelected("map".equals(selectedTab));
        allProjectsTab.setSelected("allProjects".equals(selectedTab));
        youxuanOnlineTab.setSelected("youxuanOnline".equals(selectedTab));
        newsTab.setSelected("news".equals(selectedTab));

        mapTab.setTypeface(null, "map".equals(selectedTab)?Typeface.BOLD:Typeface.NORMAL);
        allProjectsTab.setTypeface(null,"allProjects".equals(selectedTab)?Typeface.BOLD:Typeface.NORMAL);
        youxuanOnlineTab.setTypeface(null,"youxuanOnline".equals(selectedTab)?Typeface.BOLD:Typeface.NORMAL);
        newsTab.setTypeface(null,"news".equals(selectedTab)?Typeface.BOLD:Typeface.NORMAL);
    }


    /**
     * -----监听器------------------------------------------------------------------------------------------------------------------
     */
    public interface TabClickListener{
        /**
         * Receives the tapped tab view; its tag holds the tab key.
         */
        void onTabClick(View v);
    }

    public void setTabClickListener(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }
}
