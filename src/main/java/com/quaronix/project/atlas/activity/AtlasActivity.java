/*
 * Hosts the tag list page as tabs, each an AtlasFragment in one container. onCreate reads the tag
 * id, records the content height after the first layout and adds the first fragment at index 0.
 * Tab clicks, the find-all click and tag changes either create a fragment for a tag not seen yet,
 * or look up the existing one, hide the others and show it in one transaction. A new fragment gets
 * the next counter value and is registered in both the list and the map. Clicks are reported to
 * StatisticReporter with the tag id and URL path.
 */
package com.quaronix.project.atlas.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.utils.StatisticReporter;
import com.quaronix.base.android.utils.LogUtils;
import com.quaronix.project.R;
import com.quaronix.project.atlas.adapter.AtlasFindAllViewHolder;
import com.quaronix.project.atlas.adapter.AtlasTabAreaViewHolder;
import com.quaronix.project.atlas.constants.AtlasPageConstants;
import com.quaronix.project.atlas.constants.AtlasSectionConstants;
import com.quaronix.project.atlas.fragment.AtlasFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/atlas/detailpag")
public class AtlasActivity extends BaseActivity implements AtlasFindAllViewHolder.OnFindAllClickListener, AtlasTabAreaViewHolder.TabClickListener, AtlasFragment.TagLoadListener {
    private static final String TAG = "AtlasActivity";
    /**
     * Invariant: each fragment is added here and into tabIndexByTag with the same counter value it
     * got from setCurrentIndex, so fragments.get(i) is the fragment with index i.
     */
    private List<AtlasFragment> fragments = new ArrayList<>();
    /**
     * Maps a tab tag to the counter value of its fragment; a missing key means no fragment exists
     * for that tag yet.
     */
    private Map<String, Integer> tabIndexByTag = new HashMap<>();
    /**
     * Last index handed out: the first fragment takes 0, and each new one increments this before
     * use.
     */
    private int tabCounter = 0;
    public int titleHeight;
    public int headerHeight = 0;
    public String currentTag = "";
    private int tagId = 0;
    public int contentHeight;//获取最内层视图的高度


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This read runs before super.onCreate and tolerates an intent without extras. It
        // returns 0 when the key is absent.
        tagId = getIntent().getIntExtra(AtlasSectionConstants.TAG_ID, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atlas);
        final View activityRootView = getWindow().findViewById(android.R.id.content);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first call, so contentHeight holds
                        // the content view's height from the first layout pass only.
                        activityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        contentHeight = activityRootView.getHeight();
                    }
                });
        setupTabs();
    }

    @Override
    public String getUrlPath() {
        return "/tag_list";
    }

    @Override
    public String getTpPath() {
        // For example, a tag id of 42 gives "tp_tag_list=42".
        return "tp_tag_list=" + tagId;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.debug(TAG, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.debug(TAG, "onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.debug(TAG, "onDestroy");
    }

    private void setupTabs() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // The first tab's tag comes from the "tabType" extra and falls back to "allProjects" when
        // there are no extras or the value is empty.
        String tabType = "allProjects";
        if (getIntent().getExtras() != null) {
            tabType = getIntent().getExtras().getString("tabType");
            if (TextUtils.isEmpty(tabType)) {
                tabType = "allProjects";
            }
            if (AtlasPageConstants.TAB_MAP.equals(tabType)) {
                tabType = AtlasPageConstants.TAB_MAP;
            }
        }

        AtlasFragment fragment = new AtlasFragment();
        fragment.setCurrentIndex(tabCounter);
        fragment.setFragmentTag(tabType);
        fragment.setArguments(getIntent().getExtras());
        fragments.add(fragment);
        tabIndexByTag.put(tabType, tabCounter);
        attachFragment(ft, fragment);

        // Executing pending transactions right after commit adds the fragment synchronously, so
        // isAdded is already true when later clicks reach attachFragment.
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    /**
     * fragment tab的切换
     *
     * @param selected
     */
    @Override
    public void onTabClick(View selected) {
        int selectedIndex = 0;
        String tag = (String) selected.getTag();
        if (tabIndexByTag.get(tag) == null) {
            // tab对应的fragment未创建，则创建，并显示对应的fragment
            tabCounter++;
            selectedIndex = tabCounter;
            AtlasFragment fragment = new AtlasFragment();
            fragment.setCurrentIndex(tabCounter);
            fragment.setFragmentTag(tag);
            fragment.setArguments(getIntent().getExtras());
            fragment.setTagListener(this);
            fragments.add(fragment);
            tabIndexByTag.put(tag, tabCounter);
            fragment.initFromBundle(getIntent().getExtras(), this);
        } else {
            selectedIndex = tabIndexByTag.get(tag);
            // tab对应的fragment已创建，显示对应的fragment
            AtlasFragment fragment = fragments.get(selectedIndex);
            fragment.stickTabToTop();
            showTab(selectedIndex, fragment);
        }

        // 打点
        String action = "";
        // The action follows the index. With the initial tab at 0, the first tab created by a
        // click reports index 1 as "click_tag_list_faing_tab" whatever its tag, and indexes above
        // 3 leave the action empty.
        if (selectedIndex == 0) {
            action = "click_tag_list_all_tab";
        } else if (selectedIndex == 1) {
            action = "click_tag_list_faing_tab";
        } else if (selectedIndex == 2) {
            action = "click_tag_list_map_tab";
        } else if (selectedIndex == 3) {
            action = "click_tag_list_news_tab";
        }
        StatisticReporter.getInstance(getApplicationContext()).addActionStatEvent(
                action,
                "click",
                "" + tagId,
                getUrlPath(),
                statisticId);
    }


    public void showTab(int showIndex, AtlasFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Hiding and showing go into one transaction, so the switch is applied in a single step
        // and executed at once.
        hideOtherTabs(ft, showIndex);
        attachFragment(ft, fragment);
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    //隐藏其他tab
    private void hideOtherTabs(FragmentTransaction ft, int showIndex) {
        if (fragments.isEmpty()) {
            return;
        }
        for (AtlasFragment fragment : fragments) {
            // Every fragment other than showIndex is hidden; the chosen one is shown or added by
            // attachFragment in the same transaction.
            if (fragment.getCurrentIndex() != showIndex) {
                ft.hide(fragment);
            }
        }
    }

    //显示当前tab
    private void attachFragment(FragmentTransaction ft, AtlasFragment fragment) {
        if (!fragment.isAdded()) {
            // A fragment without a tag is added under its class name plus its index, for example
            // the class name followed by "2" for index 2.
            if (fragment.getTag() == null) {
                ft.add(R.id.fl_content, fragment, fragment.getClass().getName()
                        + fragment.getCurrentIndex());
            } else {
                ft.add(R.id.fl_content, fragment);
            }
        } else {
            // Already added fragments are only made visible again rather than added twice.
            ft.show(fragment);
        }
    }

    //全部情况说明“正在融资”tab
    @Override
    public void onFindAllClick(View selected) {
        int selectedIndex = 0;
        // The find-all action always opens the youxuanOnline tab, creating its fragment on first
        // use in the same way onTabClick does.
        if (tabIndexByTag.get(AtlasPageConstants.TAB_YOUXUAN_ONLINE) == null) {
            // tab对应的fragment未创建，则创建，并显示对应的fragment
            tabCounter++;
            AtlasFragment fragment = new AtlasFragment();
            fragment.setCurrentIndex(tabCounter);
            fragment.setFragmentTag(AtlasPageConstants.TAB_YOUXUAN_ONLINE);
            fragment.setArguments(getIntent().getExtras());
            fragment.setTagListener(this);
            fragments.add(fragment);
            tabIndexByTag.put(AtlasPageConstants.TAB_YOUXUAN_ONLINE, tabCounter);
            fragment.initFromBundle(getIntent().getExtras(), this);
        } else {
            selectedIndex = tabIndexByTag.get(AtlasPageConstants.TAB_YOUXUAN_ONLINE);
            // tab对应的fragment已创建，显示对应的fragment
            AtlasFragment fragment = fragments.get(selectedIndex);
            fragment.stickTabToTop();
            showTab(selectedIndex, fragment);

        }

        // This event is reported on every call, whether the fragment was new or reused.
        StatisticReporter.getInstance(getApplicationContext()).addActionStatEvent(
                "switch_tag_list_tab_from_all_to_faing",
                "click",
                "" + tagId,
                getUrlPath(),
                statisticId);
    }

    @Override
    public void onTagChanged(String newTag) {
        int selectedIndex;
        // newTag must already be registered in tabIndexByTag, since the looked-up index is unboxed
        // into an int.
        selectedIndex = tabIndexByTag.get(newTag);
        // tab对应的fragment已创建，显示对应的fragment
        AtlasFragment fragment = fragments.get(selectedIndex);
        showTab(selectedIndex, fragment);

    }
}
