package com.quaronix.base.android.etherui.windfilter;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The popup that holds a filter list.
 */
public class FilterPopupWindow extends PopupWindow {

    public FilterPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
}
