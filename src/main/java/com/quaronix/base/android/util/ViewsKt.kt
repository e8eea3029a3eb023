/*
 * Maps a string's emptiness or a flag to VISIBLE or GONE, never INVISIBLE, so hidden views free
 * their layout space.
 */
package com.quaronix.base.android.util

import android.text.TextUtils
import android.view.View

fun View.setEnhancedVisibility(inputString: String) {
    visibility = if (TextUtils.isEmpty(inputString)) {
        View.GONE
    } else {
        View.VISIBLE
    }
}

fun View.setEnhancedVisibility(boolean: Boolean) {
    visibility = if (boolean) View.VISIBLE else View.GONE
}
