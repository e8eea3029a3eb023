/*
 * Inflates a fixed layout into this RelativeLayout and exposes setters for the tab's background,
 * icon, title and count badge. Each setter finds its child view through findCachedView, which
 * fills a lazily created id-to-view map on first use, so repeated calls skip the view-tree search.
 * clearCachedViews empties that map.
 */
package com.quaronix.base.android.etherui.tabview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.quaronix.base.android.R
import com.quaronix.base.android.etherui.redot.EtherDotView
import com.quaronix.base.android.util.setEnhancedVisibilityWithText
import com.quaronix.base.android.util.setEnhancedVisibility as setVisible
import java.util.HashMap

class TabView @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(mContext, attrs, defStyleAttr) {

    init {
        initView(mContext)
    }

    private fun initView(context: Context) {
        // attachToRoot is true, so the layout's children become children of this view, which is
        // where findCachedView searches for them.
        LayoutInflater.from(context).inflate(R.layout.base_group_view, this, true)
    }

    fun setTabBackGroundColor(color: Int) {
        (findCachedView(R.id.item_layout) as RelativeLayout).setBackgroundColor(color)
    }

    fun setTabImageView(resId: Int) {
        (findCachedView(R.id.base_img_icon) as ImageView).setBackgroundResource(resId)
    }

    fun setTabTitle(inputString: String) {
        (findCachedView(R.id.base_tv_title) as TextView).setEnhancedVisibilityWithText(inputString)
    }

    /**
     * The number is set first, and the badge is then shown only for positive values, so 0 or a
     * negative value hides it.
     */
    fun setTipNum(tipValue: Int) {
        (findCachedView(R.id.base_tv_num) as EtherDotView).setNum(tipValue)

        (findCachedView(R.id.base_tv_num) as EtherDotView).setVisible(tipValue > 0)
    }
    /**
     * Created on the first lookup rather than at construction. Maps a view id to the child found
     * for it.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     *@description 常用View缓存
     * @param id id
     * @return View
     */
    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        // A stored null counts as a miss, so an id with no matching child is searched for again on
        // every call.
        if (view == null) {
            view = findViewById<View>(id)
            viewCache?.put(id, view)
        }
        return view
    }

    /**
     * @description 清除缓存view
     */
    open fun clearCachedViews() {
        // The next lookup for each id runs findViewById again and stores a fresh result.
        viewCache?.clear()
    }

}
