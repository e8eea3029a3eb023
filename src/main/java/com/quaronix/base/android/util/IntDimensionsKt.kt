/*
 * Converts whole dp or sp values to pixels, rounding to nearest by adding 0.5 before truncating:
 * 10 dp at density 1.5 gives 15.
 */
package com.quaronix.base.android.util

import android.content.Context

fun dp2px(dp: Int, context: Context): Int {
    val density : Float = context.resources.displayMetrics.density
    return (dp * density + 0.5f).toInt()
}

fun sp2px(sp: Int, context: Context): Int {
    val scaleDensity : Float = context.resources.displayMetrics.scaledDensity
    return (sp * scaleDensity + 0.5f).toInt()
}
