/*
 * Opens the "/main/starfield" route through RouteHelper with FLAG_ACTIVITY_CLEAR_TOP and a
 * "whereFrom"="star" extra, using the clicked row's context.
 */
package com.quaronix.project.projectlist.viewbinder

import android.content.Intent
import android.view.View
import com.quaronix.base.android.utils.RouteHelper

class StarFieldClickListener(private val holder: NoFocusItemViewBinder.ViewHolder) : View.OnClickListener {

    override fun onClick(view: View?) {
        RouteHelper.navigateByUserStatus("whereFrom", "star", "/main/starfield", Intent.FLAG_ACTIVITY_CLEAR_TOP, holder.itemView.context)
    }
}
