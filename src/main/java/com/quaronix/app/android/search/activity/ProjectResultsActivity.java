/*
 * Runs a search results screen made of one results fragment per tab, plus a filter drawer on the
 * end edge. onCreate sets up the drawer first, then builds the fragments from the launching
 * intent's extras and shows the first one. selectFragment switches the current fragment, and the
 * activity's lifecycle and event callbacks are passed to that fragment. Filter updates and the
 * refresh after the drawer closes always go to the first fragment, whichever tab is selected. The
 * drawer stays locked closed except between openDrawer and its next close.
 */
package com.quaronix.app.android.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.quaronix.app.android.R;
import com.quaronix.app.android.search.fragment.ProjectFilterFragment;
import com.quaronix.app.android.search.fragment.ProjectResultsFragment;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.utils.ResponseResult;

import java.util.ArrayList;
import java.util.List;

public class ProjectResultsActivity extends BaseActivity {
    private static final String TAG = "ProjectResultsActivity";
    private DrawerLayout drawerLayout;
    /**
     * Position in this list is the tab position that selectFragment and hideOtherFragments use.
     */
    private List<ProjectResultsFragment> fragments = new ArrayList<>();
    /**
     * Null until initFragments runs, so every callback checks it before use.
     */
    private ProjectResultsFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity_project_results);
        // Must run before initFragments, which hands drawerLayout to the filter fragment.
        initDrawer();
        initFragments();
    }

    @Override
    protected void onStop() {
        if(currentFragment != null){
            currentFragment.reportExposure();
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(currentFragment != null){
            currentFragment.finishRefreshing();
        }
    }

    @Override
    public void onEventMainThread(ResponseResult responseResult) {
        if(currentFragment != null){
            currentFragment.onRefreshEvent(responseResult);
        }
    }

    @Override
    protected DetectorInfo createDetectorInfo() {
        DetectorInfo info = infoManager.createWithType("SEARCH_RESULT");
        // The subtype is set only for a non-empty search source; otherwise the info carries just
        // the type.
        if (currentFragment != null && !TextUtils.isEmpty(currentFragment.getSearchSource())) {
            info.setSubtype(currentFragment.getSearchSource());
        }
        return info;
    }

    @Override
    protected void onPause() {
        // Stores the keyword before super.onPause, and only when the keyword is non-empty and
        // detector info exists.
        if (currentFragment != null && !TextUtils.isEmpty(currentFragment.getKeyWord()) && currentDetectorInfo != null) {
            currentDetectorInfo.setStrValue1(currentFragment.getKeyWord());
        }
        super.onPause();
    }

    private void initFragments(){
        Intent intent = getIntent();
        Bundle bundle = null;
        if(intent != null){
            bundle = intent.getExtras();
        }
        if(bundle == null){
            bundle = new Bundle();
        }
        // One Bundle is reused, and "fragment_index" is overwritten just before each newInstance
        // call; with a tabCount of 3 the calls see 0, 1 and 2.
        for(int i = 0; i < ProjectResultsFragment.tabCount; i++){
            bundle.putInt("fragment_index", i);
            fragments.add(ProjectResultsFragment.newInstance(bundle));
        }

        //获取fragment管理器
        FragmentManager fragmentManager = getSupportFragmentManager();
        //开启事务 将fragment放入activity中
        FragmentTransaction ft = fragmentManager.beginTransaction();
        currentFragment = fragments.get(0);
        showOrAddFragment(ft, currentFragment);
        ft.commitAllowingStateLoss();
        // Runs the commit at once, so isAdded on the first fragment is already true when later
        // transactions check it.
        fragmentManager.executePendingTransactions();
        // Cast without a null check, so the layout must hold a ProjectFilterFragment with this id.
        ProjectFilterFragment filterFragment = (ProjectFilterFragment) fragmentManager.findFragmentById(R.id.fg_filter_menu);
        filterFragment.setDrawerLayout(drawerLayout);
    }

    private void initDrawer() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // Locked closed at start, so a swipe cannot open the filter drawer; only openDrawer
        // unlocks it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // 抽屉被关闭后，告诉结果页面做刷新操作
                if(fragments!=null && fragments.size() > 0){
                    // Always refreshes the first fragment, not currentFragment.
                    fragments.get(0).onFilterApplied();
                }
                // Locks the drawer again after each close, which undoes the unlock in openDrawer.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    @Override
    public String getUrlPath() {
        return "/deal_ease/project/search_result";
    }

    public void applyFilters(int position,
                              String totalSum,
                              String investStage,
                              String investAreas,
                              String projectLabels,
                              String finishedTime) {
        if(fragments!=null && fragments.size() > 0){
            // Only the first fragment receives the filters; with an empty list the call does
            // nothing.
            fragments.get(0).updateFilterState(position, totalSum, investStage, investAreas, projectLabels, finishedTime);
        }
    }

    public void showFragment(int position, ProjectResultsFragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Fragments are matched by getTabIndex, not by identity, so each tab index must equal the
        // fragment's list position.
        hideOtherFragments(ft,position);
        showOrAddFragment(ft, fragment);
        ft.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    private void hideOtherFragments(FragmentTransaction ft, int position) {
        if (!fragments.isEmpty()) {
            for (ProjectResultsFragment projectResultsFragment : fragments) {
                if (projectResultsFragment.getTabIndex() != position && projectResultsFragment.isAdded()) {
                    ft.hide(projectResultsFragment);
                }
            }
        }
    }

    private void showOrAddFragment(FragmentTransaction ft, ProjectResultsFragment fragment){
        if(!fragment.isAdded()){
            // Added into fl_content only on first display; later calls just show it, so the
            // fragment's existing state is kept.
            ft.add(R.id.fl_content, fragment);
        } else {
            ft.show(fragment);
        }
    }

    public void selectFragment(int position) {
        // The position must be between 0 and tabCount - 1, or get throws
        // IndexOutOfBoundsException.
        currentFragment = fragments.get(position);
        showFragment(position,currentFragment);
    }

    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.END);
        // Unlocks after opening, so the user can also swipe the drawer closed.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.END);
    }
}
