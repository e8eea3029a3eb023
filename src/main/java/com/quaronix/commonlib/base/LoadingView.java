/*
 * Loading indicator with a display mode; DataHelper shows it only in dialog mode.
 */
package com.quaronix.commonlib.base;

/**
 * 加载视图接口
 */
public interface LoadingView {

    LoadingUIMode getLoadingMode();

    /**
     * 显示加载时的进度
     */
    void showLoading();

    /**
     * 隐藏加载时的进度
     */
    void hideLoading();
}
