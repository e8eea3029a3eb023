/*
 * Binds the single row that leads to a list of projects the user may have missed. Tapping the row
 * opens the general column page with a fixed title and request path, and then logs a click event.
 * Each bind logs an exposure event only while the item's isExpose flag is false, then sets that
 * flag. The flag lives on the item, so rebinding the same object as the list scrolls does not
 * report it again. Both events carry the statistic id of the hosting activity.
 */
package com.quaronix.project.projectlist.viewbinder

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.quaronix.base.android.BaseActivity
import com.quaronix.base.android.utils.RouteHelper
import com.quaronix.base.android.utils.StatisticReporter
import com.quaronix.commonlib.multitype.ItemViewBinder
import com.quaronix.project.R
import com.quaronix.project.projectlist.model.MissProjectEntranceInfo

class MissProjectEntranceItemViewBinder(mContext: Context, tabType: String) :
        ItemViewBinder<MissProjectEntranceInfo, MissProjectEntranceItemViewBinder.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private val context: Context = mContext

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.project_item_miss, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: MissProjectEntranceInfo) {
        // Activities that are not a BaseActivity report their events with id 0.
        val statId = if (context is BaseActivity) context.statisticId else 0
        viewHolder.itemView.findViewById<RelativeLayout>(R.id.project_cl_miss).setOnClickListener {
            jumpToMissProjectList()
            StatisticReporter.getInstance(context).addActionStatEvent("可能会错过入口的点击", "click", "", statId)
        }
        // Report the exposure only once per item
        if (!item.isExpose) {
            StatisticReporter.getInstance(context).addActionStatEvent("可能会错过的入口", "expose", "", statId)
            item.isExpose = true
        }
    }

    private fun jumpToMissProjectList() {
        // The target page reads its title and the endpoint to load from these bundle keys.
        RouteHelper.navigateWithBundle(Bundle().apply {
            putString("BUNDLE_KEY_TITLE", "你可能错过的项目")
            putString("request_url", "s/project/mayMissProjects")
        }, "/projectlist/generalcolumn", context)
    }
}
