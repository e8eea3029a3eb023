/*
 * Supplies the pages of a pager with a project page, a column page and a follow-mode page, titled
 * from the array given to the constructor. getItem picks the fragment by position, and getCount is
 * taken from the titles, so the length of the titles array decides how many pages are requested.
 */
package com.quaronix.app.android.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quaronix.app.android.fragment.StarColumnFragment;
import com.quaronix.app.android.fragment.StarFaFragment;
import com.quaronix.app.android.fragment.StarProjectFragment;
import com.quaronix.base.android.utils.DetectorInfoManager;

public class StarFieldFragmentPageAdapter extends FragmentPagerAdapter {

    /**
     * Its length is the page count and entry i is the title of page i. It should hold at most
     * three entries, because positions from 3 on get a null fragment.
     */
    private String[] titles;

    protected DetectorInfoManager utils = null;


    public StarFieldFragmentPageAdapter(FragmentManager mgr, Context context, String[] titles) {
        super(mgr);
        this.titles = titles;
        this.utils = DetectorInfoManager.getInstance(context);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        // Position 0 is the project page, 1 the column page and 2 the follow page; any other
        // position leaves fragment null.
        switch (position) {
            case 0:
                fragment = createProjectFragment();
                break;

            case 1:
                fragment = createColumnFragment();
                break;

            case 2:
                fragment = createFaFragment();
                break;

            default:
                break;
        }

        return fragment;
    }

    private Fragment createProjectFragment() {
        return new StarProjectFragment();
    }


    @NonNull
    private Fragment createColumnFragment() {
        StarColumnFragment columnFragment = new StarColumnFragment();
        // The column page gets TYPE_SCOPE (2) and the FA page MODE_FOLLOW (1). These codes do not
        // match the page positions.
        columnFragment.setTabType(StarColumnFragment.TYPE_SCOPE);

        return columnFragment;
    }

    @NonNull
    private Fragment createFaFragment() {
        StarFaFragment faFragment = new StarFaFragment();
        faFragment.setMode(StarFaFragment.MODE_FOLLOW);

        return faFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // The position must be within the titles array, which getCount ensures for positions the
        // pager asks about.
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
