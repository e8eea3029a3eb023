/*
 * Supplies a view pager with AtlasFragment pages, kept in the order they were added.
 */
package com.quaronix.project.atlas.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quaronix.project.atlas.fragment.AtlasFragment;

import java.util.ArrayList;
import java.util.List;

public class AtlasFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<AtlasFragment> fragments = new ArrayList<>();

    public AtlasFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(AtlasFragment fragment) {
        // Each add notifies the pager so the new page count takes effect. getItem returns the
        // fragment at that index, and an index past the end throws.
        fragments.add(fragment);
        notifyDataSetChanged();
    }

    public List<AtlasFragment> getFragments() {
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments != null ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }


}
