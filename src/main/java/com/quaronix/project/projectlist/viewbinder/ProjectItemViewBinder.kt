/*
 * Renders each ProjectInfo row of a multi-type RecyclerView list by inflating the project item
 * layout and passing the model and tab type to a ProjectItemView. When a list name is supplied,
 * binding also reports a sequential exposure event for the row and flags the adapter's item as
 * exposed.
 */
package com.quaronix.project.projectlist.viewbinder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaronix.base.android.BaseActivity
import com.quaronix.base.android.model.ProjectInfo
import com.quaronix.base.android.ui.view.ProjectItemView
import com.quaronix.base.android.utils.StatisticReporter
import com.quaronix.commonlib.multitype.ItemViewBinder
import com.quaronix.project.R

class ProjectItemViewBinder(
        mContext: Context,
        private val tabType: String = "", 
        private val exposeListName: String = "")
    : ItemViewBinder<ProjectInfo, ProjectItemViewBinder.ViewHolder>() {

    private val context: Context = mContext

    override fun onBindViewHolder(holder: ViewHolder, projectInfo: ProjectInfo) {
        holder.itemView.findViewById<ProjectItemView>(R.id.project_item_view).setProjectInfo(projectInfo, tabType)
        // Report the exposure and mark the item as exposed
        exposeListName?.takeIf { !TextUtils.isEmpty(exposeListName) }?.let {
            val listId = if (!TextUtils.isEmpty(projectInfo.projectId)) projectInfo.projectId else ""
            // The context must be a BaseActivity, because its statisticId is attached to the
            // event; the event carries both the holder's adapter position and the model's
            // realIndex, and the item flagged is the one at that adapter position.
            StatisticReporter.getInstance(context)
                    .addSequenceExposeStatEvent(exposeListName, listId, "online_project",
                            getPosition(holder), projectInfo.realIndex, "",
                            (context as BaseActivity).statisticId)
            (adapter.items[getPosition(holder)] as ProjectInfo).expose = true
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.project_item_view, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
