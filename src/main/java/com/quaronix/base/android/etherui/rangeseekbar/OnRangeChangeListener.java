/*
 * Callback interface that receives a range's left and right values as Number objects.
 */
package com.quaronix.base.android.etherui.rangeseekbar;

public interface OnRangeChangeListener {
    void onRangeChange(Number leftValue, Number rightValue);
}
