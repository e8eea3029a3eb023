/*
 * Binds one row that shows the item's text. A tap packs the item's request URL, request data and
 * prefecture id into a Bundle and passes it to the route helper to open the general column list.
 */
package com.quaronix.project.projectlist.viewbinder

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quaronix.base.android.model.DataProject
import com.quaronix.base.android.utils.RouteHelper
import com.quaronix.commonlib.multitype.ItemViewBinder
import com.quaronix.project.R

/**
 * The "lastView" row of the home feed: the entry to the projects not yet viewed. Tapping it opens
 * the general column list with the row's request, as UnscanViewHolder does in the list pages.
 */
class UnScanItemViewBinder(mContext: Context) :
        ItemViewBinder<DataProject.LastViewInfo, UnScanItemViewBinder.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private val context: Context = mContext

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.scan_mark_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: DataProject.LastViewInfo) {
        // An empty text leaves the label as the layout or an earlier bind set it, because recycled
        // holders are not reset here.
        if (!TextUtils.isEmpty(item.text)) {
            holder.itemView.findViewById<TextView>(R.id.unscan_txt).text = item.text
        }
        // The listener is replaced on each bind, so a recycled row opens the item it now shows.
        holder.itemView.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("request_url", item.getmRequestUrl())
            bundle.putString("BUNDLE_KEY_TITLE", "未浏览项目")
            // The request data is passed as its toString() result, so the receiving screen gets
            // text, not the object.
            bundle.putString("BUNDLE_KEY_REQUEST_DATA", item.getmRequestData().toString())
            bundle.putInt("brand_id", item.getmPrefectureId())
            RouteHelper.navigateByUserStatus(bundle, "/projectlist/generalcolumn", -1, context)
        }
    }
}
