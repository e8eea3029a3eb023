/*
 * Selects how list screens show loading: the refresh animation or a dialog.
 */
package com.quaronix.commonlib.base;

public enum LoadingUIMode {
    DROP_DOWN_REFRESH,  // 默认的下拉刷新的动画
    LOADING_DIALOG  // 加载的dialog
}
