package com.quaronix.base.android.util

import android.content.Context

/**
 * Returns the scaled value plus 0.5 without rounding: 10 at density 2.0 gives 20.5.
 */
fun dp2px(dp: Float, context: Context): Float {
    val density : Float = context.resources.displayMetrics.density
    return dp * density+0.5f
}

fun sp2px(sp: Float, context: Context): Float {
    val scaleDensity : Float = context.resources.displayMetrics.scaledDensity
    return sp * scaleDensity+0.5f
}
