/*
 * Sets the text and shows the view for a non-empty string; an empty string hides it and leaves the
 * old text unchanged.
 */
package com.quaronix.base.android.util

import android.text.TextUtils
import android.view.View
import android.widget.TextView

fun TextView.setEnhancedVisibilityWithText(inputString: String) {
    if (!TextUtils.isEmpty(inputString)) {
        setText(inputString)
        visibility = View.VISIBLE
    } else {
        visibility = View.GONE
    }
}
