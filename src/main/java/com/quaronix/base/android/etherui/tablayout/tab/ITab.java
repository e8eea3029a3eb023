/*
 * Contract for a tab: a title that must not be null, plus drawable resource ids for the icons
 * shown when the tab is selected and when it is unselected.
 */
package com.quaronix.base.android.etherui.tablayout.tab;

import android.support.annotation.DrawableRes;

import org.jetbrains.annotations.NotNull;

public interface ITab {
    @NotNull
    String getTabTitle();

    @DrawableRes
    int getTabSelectedIcon();
    @DrawableRes
    int getTabUnselectedIcon();
}
