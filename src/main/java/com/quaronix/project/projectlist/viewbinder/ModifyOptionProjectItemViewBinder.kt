/*
 * Binds a fixed empty-result row telling the user that no projects matched and suggesting fewer
 * conditions. Its button navigates by user status to the star field route.
 */
package com.quaronix.project.projectlist.viewbinder

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.quaronix.base.android.utils.RouteHelper
import com.quaronix.commonlib.base.EthBaseModel
import com.quaronix.commonlib.multitype.ItemViewBinder
import com.quaronix.project.R

class ModifyOptionProjectItemViewBinder : ItemViewBinder<EthBaseModel, ModifyOptionProjectItemViewBinder.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.modify_option_layout, parent, false)
        return ViewHolder(view)
    }

    /**
     * The row's image and text are always the same, and none of the bound item's fields are read.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, item: EthBaseModel) {
        viewHolder.itemView.findViewById<ImageView>(R.id.modify_img).setImageResource(R.mipmap.modify_option_icon)
        viewHolder.itemView.findViewById<TextView>(R.id.modify_txt).text = "没有找到符合的项目，我们会尽快丰富项目\n您也可以尝试去掉一些限制条件"
        viewHolder.itemView.findViewById<Button>(R.id.modify_btn).text = "前往修改"
        viewHolder.itemView.findViewById<Button>(R.id.modify_btn).setOnClickListener {
            // The extra "whereFrom" = "star" goes with the route, and FLAG_ACTIVITY_CLEAR_TOP
            // reuses an existing instance of that activity and clears the activities above it.
            RouteHelper.navigateByUserStatus("whereFrom", "star", "/main/starfield",
                    Intent.FLAG_ACTIVITY_CLEAR_TOP, viewHolder.itemView.context)
        }
    }
}
