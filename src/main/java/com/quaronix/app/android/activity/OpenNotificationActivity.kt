/*
 * Shows a small dialog-style activity, reachable through the ARouter path /app/notificationdialog,
 * that asks the user to enable notifications. The close image finishes it, the tag view hands off
 * to NotifyManager to open the settings, and onCreate then resizes the window.
 */
package com.quaronix.app.android.activity

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.quaronix.app.android.R
import com.quaronix.base.android.etherui.tagview.EtherTagView
import com.quaronix.base.android.utils.NotifyManager

@Route(path = "/app/notificationdialog")
class OpenNotificationActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_activity_dialog_open_notification)

        findViewById<ImageView>(R.id.img_open_notification_close).setOnClickListener { finish() }

        findViewById<EtherTagView>(R.id.tag_tv_open_notification).setOnClickListener {
            NotifyManager.openNotificationSettings(this)
        }
        popNotificationDialog()
    }

    /**
     * 弹窗样式
     */
    private fun popNotificationDialog() {
        val display = windowManager.defaultDisplay
        val params = window.attributes
        // Width is 70% of the display width in pixels, e.g. 1080 × 0.7 = 756, while the height is
        // not touched.
        params.width = (display.width * 0.7).toInt()
        params.alpha = 1.0f
        params.dimAmount = 0.6f
        window.setGravity(Gravity.CENTER)

        window.attributes = params
    }
}
