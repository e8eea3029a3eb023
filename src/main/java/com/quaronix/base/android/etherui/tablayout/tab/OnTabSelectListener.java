package com.quaronix.base.android.etherui.tablayout.tab;

/**
 * Told when a tab is selected, and when the selected tab is tapped again.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
