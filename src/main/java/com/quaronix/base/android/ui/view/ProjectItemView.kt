/*
 * A list-item view that inflates its own layout and binds a ProjectInfo into an icon, title,
 * badges, text lines, category chips, vendor lines and a tab-dependent label. Construction
 * inflates the layout once, and setProjectInfo then sets every child again, so a reused instance
 * can be rebound to another project. Null fields are turned into empty strings before they reach
 * the visibility helpers.
 */
package com.quaronix.base.android.ui.view

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.quaronix.base.android.R
import com.quaronix.base.android.etherui.tagview.EtherTagView
import com.quaronix.base.android.model.ProjectInfo
import com.quaronix.base.android.utils.CommonUtils
import com.quaronix.base.android.util.getEnhancedString
import com.quaronix.base.android.util.setEnhancedVisibility
import com.quaronix.base.android.util.setEnhancedVisibilityWithText
import com.quaronix.base.android.util.setEnhancedVisibility as setVisible
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.flexbox.FlexboxLayout
import kotlin.jvm.JvmOverloads

class ProjectItemView : RelativeLayout {

    @JvmOverloads
    constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        mContext,
        attrs,
        defStyleAttr
    ) {
        initView(mContext)
    }

    private fun initView(context: Context) {
        // attachToRoot true makes the inflated children part of this RelativeLayout, which is what
        // lets the findViewById calls in setProjectInfo find them.
        LayoutInflater.from(context).inflate(R.layout.base_item_project_view, this, true)
    }

    /**
     * tabType picks which of tv_order and tv_my_focus is shown; the default "" matches no constant
     * and falls to else, which acts like TAB_REC.
     */
    fun setProjectInfo(projectInfo: ProjectInfo, tabType: String = "") {
        findViewById<SimpleDraweeView>(R.id.sdv_icon).setImageURI(
                Uri.parse(projectInfo.logoUrl?.let {
                    it.getEnhancedString()
                }
                        ?: "")
        )
        findViewById<TextView>(R.id.tv_proj_name).setEnhancedVisibilityWithText(projectInfo.title?.let { it.getEnhancedString() }
                ?: "")
        // Each badge shows only when its flag is exactly 1; 0, 2 or any other value passes false.
        findViewById<EtherTagView>(R.id.tv_special).setVisible(projectInfo.isShowSplitLine == 1)
        //show新标签
        findViewById<EtherTagView>(R.id.tv_new).setVisible(projectInfo.isNew == 1)
        findViewById<EtherTagView>(R.id.tv_jing).setVisible(projectInfo.isElite == 1)
        findViewById<TextView>(R.id.tv_abstract).setEnhancedVisibilityWithText(projectInfo.abs?.let { it.getEnhancedString() }
                ?: "")
        findViewById<TextView>(R.id.tv_city).setEnhancedVisibilityWithText(projectInfo.location?.let { it.getEnhancedString() }
                ?: "")
        // The divider gets the raw location, with null mapped to "", rather than the enhanced
        // string used for tv_city.
        findViewById<View>(R.id.devider_1).setEnhancedVisibility(projectInfo.location ?: "")
        findViewById<TextView>(R.id.tv_financingRound).setEnhancedVisibilityWithText(
                projectInfo.financingRound?.let { it.getEnhancedString() }
                        ?: "")
        // This divider is keyed on financingScale, the field shown after it.
        findViewById<View>(R.id.devider_2).setEnhancedVisibility(projectInfo.financingScale ?: "")
        findViewById<TextView>(R.id.tv_financingScale).setEnhancedVisibilityWithText(
                projectInfo.financingScale?.let { it.getEnhancedString() }
                        ?: "")
        showCategories(projectInfo)

        // A null vendorInfo or a null name yields "".
        findViewById<TextView>(R.id.tv_vendor_name).setEnhancedVisibilityWithText(
                if (projectInfo.vendorInfo == null || projectInfo.vendorInfo.name == null) "" else projectInfo.vendorInfo.name.getEnhancedString())
        // Any null link in vendorInfo, creditInfo or desc yields "".
        findViewById<TextView>(R.id.tv_creditInfo_desc).setEnhancedVisibilityWithText(
                if (projectInfo.vendorInfo == null || projectInfo.vendorInfo.creditInfo == null || projectInfo.vendorInfo.creditInfo.desc == null) "" else projectInfo.vendorInfo.creditInfo.desc?.let { it.getEnhancedString() } ?: "")

        //标签
        when (tabType) {
            // Every branch sets both labels' visibility, so a rebound view never keeps the
            // previous tab's label.
            TAB_REC -> {
                findViewById<TextView>(R.id.tv_order).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_my_focus).visibility = View.GONE
                findViewById<TextView>(R.id.tv_order).setEnhancedVisibilityWithText(
                        projectInfo.orderText?.let { it.getEnhancedString() } ?: ""
                )
            }
            // In this tab neither label is shown.
            TAB_PROJECT_REMARK -> {
                findViewById<TextView>(R.id.tv_order).visibility = View.GONE
                findViewById<TextView>(R.id.tv_my_focus).visibility = View.GONE
            }
            TAB_FOCUS -> {
                findViewById<TextView>(R.id.tv_order).visibility = View.GONE
                findViewById<TextView>(R.id.tv_my_focus).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_my_focus).setEnhancedVisibilityWithText(
                    projectInfo.focusText?.let { it.getEnhancedString() } ?: ""
                )
            }
            else -> {
                findViewById<TextView>(R.id.tv_order).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_my_focus).visibility = View.GONE
                findViewById<TextView>(R.id.tv_order).setEnhancedVisibilityWithText(
                        projectInfo.orderText?.let { it.getEnhancedString() } ?: ""
                )
            }
        }

    }

    /**
     * Rebuilds the fl_tags chips: one chip per category with a non-empty name, all sharing one
     * LayoutParams with a right margin of 5 passed through dpToPx.
     */
    private fun showCategories(projectInfo: ProjectInfo) {
        val frontendCategories = projectInfo.frontendCategories
        // Old tags are cleared first, so a reused view keeps none of the previous project's.
        findViewById<FlexboxLayout>(R.id.fl_tags).removeAllViews()
        if (frontendCategories != null && frontendCategories.size > 0) {
            val layoutParams = FlexboxLayout.LayoutParams(
                    FlexboxLayout.LayoutParams.WRAP_CONTENT,
                    FlexboxLayout.LayoutParams.MATCH_PARENT)
            layoutParams.setMargins(0, 0, CommonUtils.dpToPx(context, 5), 0)
            layoutParams.flexGrow = 0f
            for (i in 0..frontendCategories.size - 1) {
                val inflate: View =
                        LayoutInflater.from(context).inflate(R.layout.common_item_project_tag_label, null, false)
                val textView = inflate.findViewById(R.id.tv_content) as TextView
                // Categories with empty or null names are skipped, so the names "A", "" and "B"
                // give two chips.
                if (!TextUtils.isEmpty(frontendCategories.get(i).name)) {
                    textView.text = frontendCategories.get(i).name
                    findViewById<FlexboxLayout>(R.id.fl_tags).addView(inflate, layoutParams)
                }
            }
        }
        // The chip row is hidden when no chip was added, including when every category name was
        // empty.
        findViewById<FlexboxLayout>(R.id.fl_tags).setVisible(findViewById<FlexboxLayout>(R.id.fl_tags).childCount > 0)
    }

    /**
     * The tab constants that setProjectInfo matches against; TAB_REC is the string "default", not
     * the default "" argument.
     */
    companion object {
        const val TAB_PROJECT_REMARK = "projectRemark"

        const val TAB_REC = "default"

        const val TAB_FOCUS = "focus"

    }

}
