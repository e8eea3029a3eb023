/*
 * Returns the receiver, or a new empty string when it is empty.
 */
package com.quaronix.base.android.util

import android.text.TextUtils

fun String.getEnhancedString(): String {
    return if (TextUtils.isEmpty(this)) "" else this
}
