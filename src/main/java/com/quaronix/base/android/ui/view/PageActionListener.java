/*
 * A pair of callbacks that report when a page starts and when it ends.
 */
package com.quaronix.base.android.ui.view;

public interface PageActionListener {

    void onPageStart();

    void onPageEnd();
}
