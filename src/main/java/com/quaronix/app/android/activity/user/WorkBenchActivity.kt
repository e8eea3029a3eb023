/*
 * Hosts a two-tab workbench screen whose content depends on the "EXTRA" string in the launching
 * intent. onCreate reads that type first; setupViews then builds a non-swipeable pager whose
 * adapter receives the type, links the tab layout to it, widens the tabs after layout and hooks
 * their clicks. Tab 0 is reported as INVESTMENT and any other tab as INTELLIGENCE, but events are
 * saved only for TYPE_HISTORY and TYPE_COLLECT.
 */
package com.quaronix.app.android.activity.user

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.quaronix.app.android.R
import com.quaronix.app.android.adapter.WorkBenchFragmentPageAdapter
import com.quaronix.base.android.AppContext
import com.quaronix.base.android.BaseActivity
import com.quaronix.base.android.ui.viewpager.NoScrollViewPager

class WorkBenchActivity : BaseActivity() {

    private var type: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_workbench)

        parseIntentType()

        setupViews()
    }

    private fun setupViews() {
        findViewById<NoScrollViewPager>(R.id.viewpager_workbench).adapter = WorkBenchFragmentPageAdapter(supportFragmentManager, this, type)
        findViewById<TabLayout>(R.id.tablayout_workbench).setupWithViewPager(findViewById(R.id.viewpager_workbench))
        // The pager starts on tab 0, so opening the screen is reported as an INVESTMENT tab click.
        reportTabClick(type, "INVESTMENT")

        // Posted rather than run now, so the tab views exist and have layout params when
        // TabLayoutAdjuster changes them.
        adjustTabWidths(findViewById(R.id.tablayout_workbench))

        bindTabClickListeners(findViewById(R.id.tablayout_workbench)!!)

        findViewById<NoScrollViewPager>(R.id.viewpager_workbench).setNoScroll(true)

        findViewById<Button>(R.id.btnBack).visibility = View.VISIBLE
        findViewById<Button>(R.id.btnBack).setOnClickListener { finish() }

        // Any other type keeps the title set by the layout.
        when (type) {
            TYPE_HISTORY -> findViewById<TextView>(R.id.titleTv).setText(R.string.title_workbench_browser)
            TYPE_COLLECT -> findViewById<TextView>(R.id.titleTv).setText(R.string.title_workbench_star)
        }
    }

    private fun parseIntentType() {
        type = intent.getStringExtra("EXTRA")
        // finish() does not return early, so setupViews still runs with the null or empty type:
        // the adapter receives it and no events are reported.
        if (TextUtils.isEmpty(type)) {
            finish()
        }
    }

    private fun bindTabClickListeners(tabLayout: TabLayout) {
        for (index in 0 until tabLayout.tabCount) {
            // A null tab makes return leave the whole method, so later tabs get no listener.
            val tab = tabLayout.getTabAt(index) ?: return
            try {
                // Reads the tab's "view" field (support 28 names it so) by reflection; if the field is absent or
                // inaccessible, the exception is logged and that tab reports no clicks.
                val viewField = tab::class.java.getDeclaredField("view")
                viewField.isAccessible = true
                val view: View = viewField.get(tab) as View

                // The index is stored as the tag and read back on click: tag 0 reports INVESTMENT,
                // and tag 1 reports INTELLIGENCE.
                view.tag = index

                view.setOnClickListener {
                    val tagPosition = view.tag as Int
                    if (tagPosition == 0) {
                        reportTabClick(type, "INVESTMENT")
                    } else {
                        reportTabClick(type, "INTELLIGENCE")
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    private fun reportTabClick(behaviorType: String?, subBehaviorType: String) {
        if (TYPE_HISTORY == behaviorType) {
            reportDetectorInfo("HISTORY_TAB_CLICK", subBehaviorType)
        } else if (TYPE_COLLECT == behaviorType) {
            reportDetectorInfo("ATTEND_TAB_CLICK", subBehaviorType)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun adjustTabWidths(tabLayout: TabLayout) {
        tabLayout.post(TabLayoutAdjuster(tabLayout))
    }

    /**
     * The work runs inside the block given to executeBlock, whose receiver provides infoManager;
     * when createWithSubtype returns null, nothing is saved.
     */
    private fun reportDetectorInfo(behaviorType: String, subBehaviorType: String) {
        AppContext.getApplicationLike().executeBlock {
            // 创建埋点信息
            val detectorInfo = infoManager.createWithSubtype(behaviorType, subBehaviorType)
            detectorInfo?.let {
                infoManager.saveSafely(detectorInfo)
            }
        }
    }

    companion object {
        const val TYPE_HISTORY = "TYPE_HISTORY"
        const val TYPE_COLLECT = "TYPE_COLLECT"
    }
}
