package com.quaronix.project.projectlist.viewbinder

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaronix.commonlib.base.EthBaseModel
import com.quaronix.commonlib.multitype.ItemViewBinder
import com.quaronix.project.R

/**
 * The home feed's fallback row ("noHomeProject" and any type with no binder of its own): the
 * empty home view, as EmptyViewHolder shows it in the list pages.
 */
class EmptyItemBinder : ItemViewBinder<EthBaseModel, EmptyItemBinder.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.main_page_empty, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, item: EthBaseModel) {
    }
}
