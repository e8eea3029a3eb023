/*
 * Runnable that resizes every tab view in the TabLayout's first child, the tab strip, to a fixed
 * width with fixed side margins; WorkBenchActivity posts it to the TabLayout so it runs after
 * layout.
 */
package com.quaronix.app.android.activity.user

import android.support.design.widget.TabLayout
import android.widget.LinearLayout
import com.quaronix.base.android.utils.CommonUtils

internal class TabLayoutAdjuster(private val tabLayout: TabLayout) : Runnable {

    override fun run() {
        // Any failure is printed, such as the first child not being a LinearLayout or a tab's
        // params being of another type, and the tabs not yet reached stay unchanged.
        try {
            val tabStrip = tabLayout.getChildAt(0) as LinearLayout
            val dp50 = CommonUtils.dpToPx(tabLayout.context, 50)
            val dp100 = CommonUtils.dpToPx(tabLayout.context, 100)

            for (index in 0 until tabStrip.childCount) {
                val tabView = tabStrip.getChildAt(index)

                val layoutParams = tabView.layoutParams as LinearLayout.LayoutParams
                // Width is 100 dp and each margin is 50 dp, so both scale with density.
                layoutParams.width = dp100
                layoutParams.leftMargin = dp50
                layoutParams.rightMargin = dp50
                tabView.layoutParams = layoutParams
                tabView.invalidate()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
