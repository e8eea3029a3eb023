/*
 * Serves a fixed list of fragments as the pages of a ViewPager and attaches itself to that pager
 * when constructed.
 */
package com.quaronix.base.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * Shows the given fragments as the pages of the pager it is made for.
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * The caller's list is kept by reference, so the page count and the pages follow that list.
     */
    private final List<Fragment> fragments;

    public FragmentViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
        // The constructor sets itself as the pager's adapter, so callers need no setAdapter call.
        viewPager.setAdapter(this);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
