/*
 * Fills a ViewPager with one StarFaFragment per field in browse mode, with the field name as the
 * page title. setFields replaces the adapter's own field list and notifies the pager.
 */
package com.quaronix.app.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.quaronix.app.android.fragment.StarFaFragment;
import com.quaronix.base.android.model.StarFieldInfo;

import java.util.ArrayList;
import java.util.List;

public class FaViewPagerAdapter extends FragmentPagerAdapter{
    private Context context;
    private List<StarFieldInfo.FieldInfo> fieldList;

    public FaViewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        this.fieldList = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter first looks for an existing fragment by item id, which is the
        // position by default, so a new fragment is built only for positions that have none. Each
        // fragment is given its field's id through setWhereFrom.
        StarFaFragment fragment=new StarFaFragment();
        Log.e("starFa",fieldList.get(position).getId()+"====="+fieldList.get(position).getName());
        fragment.setWhereFrom(fieldList.get(position).getId());
        fragment.setMode(StarFaFragment.MODE_BROWSE);
        return fragment;
    }

    @Override
    public int getCount() {
        return fieldList.size();
    }

    /**
     * 设置领域
     * @param fields 领域
     */
    public void setFields(List<StarFieldInfo.FieldInfo> fields) {
        // Any non-null list, an empty one included, replaces the fields; an empty list leaves zero
        // pages.
        if (fields != null && fields.size() >= 0) {
            this.fieldList.clear();
            this.fieldList.addAll(fields);
            notifyDataSetChanged();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fieldList.get(position).getName();
    }
}
