package com.quaronix.base.android.ui.dialog;

/**
 * A page that shows a LoadingDialog while it waits for data.
 */
public interface LoadingView {

    LoadingDialog getLoadingDialog();

    LoadingDialog showLoadingRes(int resId);

    LoadingDialog createDialog(String message);

    void hideLoading2();
}
