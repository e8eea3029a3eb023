package com.quaronix.project.projectlist.viewbinder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.quaronix.base.android.utils.ResponseResult
import com.quaronix.commonlib.multitype.ItemViewBinder
import com.quaronix.project.R
import com.quaronix.project.projectlist.model.LastViewLine
import org.greenrobot.eventbus.EventBus

/**
 * The "line" row of the home feed: shows lineInfo. On the remark tab it shows the last-review
 * section, on the other tabs the link back to the last viewed project (event 123), as
 * LastReviewViewHolder does in the list pages.
 */
class MarkLineItemViewBinder(mContext: Context, private val tabType: String) :
        ItemViewBinder<LastViewLine, MarkLineItemViewBinder.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private val context: Context = mContext

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.new_mark_item, parent, false)
        view.findViewById<LinearLayout>(R.id.app_ll_last_view_position).setOnClickListener {
            EventBus.getDefault().post(ResponseResult<Any>(123))
        }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: LastViewLine) {
        holder.itemView.findViewById<TextView>(R.id.txtMark).text = item.lineInfo
        val review = "projectRemark" == tabType
        holder.itemView.findViewById<RelativeLayout>(R.id.project_rl_last_review).visibility =
                if (review) View.VISIBLE else View.GONE
        holder.itemView.findViewById<LinearLayout>(R.id.app_ll_last_view_position).visibility =
                if (review) View.GONE else View.VISIBLE
    }
}
