/*
 * Turns a list of order filters into the pages of a tab pager, with one page per filter except the
 * "focus" one. The init block fills tabKeys and tabTitles in step, so index i in both lists
 * describes page i. getItem creates one InvestorHomeChildFragment per position, caches it, and
 * hands it that tab's key as the "tabType" argument. setPrimaryItem records the page the pager is
 * showing, which getCurrentFragment returns; that getter is only usable after the pager has set a
 * primary page, because it asserts the value is non-null.
 */
package com.quaronix.project.projectlist.adapter

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup

import com.quaronix.base.android.model.OrderFilterInfo
import com.quaronix.commonlib.base.EtherBaseListFragment
import com.quaronix.project.projectlist.fragment.InvestorHomeChildFragment

class HomeViewPagerAdapter(fm: FragmentManager, context: Context, orderFilterList: List<OrderFilterInfo>) : FragmentPagerAdapter(fm) {

    var tabKeys = mutableListOf<String>()
    var tabTitles = mutableListOf<String>()
    private val fragmentMap = HashMap<Int, EtherBaseListFragment>()
    lateinit var fragment: EtherBaseListFragment
    private var mCurrentFragment: EtherBaseListFragment? = null

    init {
        // The "focus" tab is left out of the pager
        orderFilterList.forEach {
            // An entry is dropped if its key is "focus" or its value is that title, so a filter
            // that matches on only one of the two is still left out.
            if (it.key != "focus" && it.value != "我的关注") {
                tabTitles.add(it.value)
                tabKeys.add(it.key)
            }
        }
    }

    fun getCurrentFragment(): EtherBaseListFragment {
        // Null until the pager first calls setPrimaryItem.
        return mCurrentFragment!!
    }

    override fun getItem(position: Int): Fragment {
        // The first request for a position creates and caches the page, and later requests return
        // that same instance.
        fragment = (if (fragmentMap[position] == null) InvestorHomeChildFragment().also {
            fragmentMap[position] = it
        } else fragmentMap[position])!!
        fragment.arguments = Bundle().apply {
            putString("tabType", tabKeys[position])
        }
        return fragment
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
        // This cast holds because getItem only supplies InvestorHomeChildFragment instances, which
        // are stored in the EtherBaseListFragment map.
        mCurrentFragment = item as EtherBaseListFragment
        super.setPrimaryItem(container, position, item)
    }

    override fun getCount(): Int {
        // The page count follows the filtered keys, so four filters including the focus one give
        // three pages.
        return tabKeys.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabTitles[position]
    }

}
