/*
 * Pager adapter with two tabs whose titles come from the titles array: tab 0 holds a
 * NewFilterProjectListFragment and tab 1 a WebviewFragment, each switched into history or
 * favorites mode by the type string given to the constructor. The page count is the title count,
 * so a new tab needs both a title and a case in getItem.
 */
package com.quaronix.app.android.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quaronix.app.android.fragment.WebviewFragment;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.project.projectlist.fragment.NewFilterProjectListFragment;

/**
 * 工作台我的关注历史浏览fragmentAdapter
 */

public class WorkBenchFragmentPageAdapter extends FragmentPagerAdapter {
    private String[] titles = {"投资标的", "情报"};
    private String type;
    protected DetectorInfoManager utils = null;

    public WorkBenchFragmentPageAdapter(FragmentManager fm, Context context, String type) {
        super(fm);
        this.type = type;
        this.utils = DetectorInfoManager.getInstance(context);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Positions outside 0 and 1 return null; FragmentPagerAdapter calls this only when the
        // FragmentManager holds no fragment for the position yet.
        switch (position) {
            case 0:
                fragment = createProjectFragment();
                break;
            case 1:
                fragment = createWebFragment();
                break;
            default:
                break;
        }
        return fragment;
    }

    @NonNull
    private Fragment createWebFragment() {
        WebviewFragment webviewFragment = new WebviewFragment();
        // "TYPE_HISTORY" or "TYPE_COLLECT" picks the tab mode; any other value leaves the
        // fragment's default.
        if ("TYPE_HISTORY".equals(type)) {
            webviewFragment.setTabType(WebviewFragment.TAB_HISTORY);
        } else if ("TYPE_COLLECT".equals(type)) {
            webviewFragment.setTabType(WebviewFragment.TAB_FAVORITES);
        }
        return webviewFragment;
    }

    @NonNull
    private Fragment createProjectFragment() {
        NewFilterProjectListFragment fragment = new NewFilterProjectListFragment();
        if ("TYPE_HISTORY".equals(type)) {
            // History mode uses list type 3, collect mode the fragment's TYPE_COLLECT constant.
            fragment.setListType(3);
        } else if ("TYPE_COLLECT".equals(type)) {
            fragment.setListType(NewFilterProjectListFragment.TYPE_COLLECT);
        }
        return fragment;
    }
}
