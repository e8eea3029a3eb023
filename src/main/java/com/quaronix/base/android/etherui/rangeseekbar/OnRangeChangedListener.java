/*
 * Callback interface with one method that takes a range's left and right values as Number objects.
 */
package com.quaronix.base.android.etherui.rangeseekbar;

public interface OnRangeChangedListener {
    void onRangeChanged(Number leftValue, Number rightValue);
}
