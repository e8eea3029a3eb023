package com.quaronix.base.android.ui.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quaronix.base.android.ui.view.DetectorScrollView;

/**
 * Holds a DetectorScrollView; scrolling to its bottom asks for the next page. The footer goes at
 * the end of the scrolled content.
 */
public class LoadMoreScrollViewContainer extends LoadMoreContainer {

    private DetectorScrollView scrollView;
    private DetectorScrollView.OnScrollListener onScrollListener;

    public LoadMoreScrollViewContainer(Context context) {
        super(context);
    }

    public LoadMoreScrollViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The first DetectorScrollView put in the container is the one it watches.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (scrollView != null || !(child instanceof DetectorScrollView)) {
            return;
        }
        scrollView = (DetectorScrollView) child;
        scrollView.setOnScrollListener(onScrollListener);
        scrollView.setScrollListener(new DetectorScrollView.ScrollListener() {
            @Override
            public void onScrollBottomReached(int scrollY) {
                onReachEnd();
            }
        });
    }

    @Override
    protected void addFooterView(View footer) {
        if (scrollView != null && scrollView.getChildAt(0) instanceof ViewGroup) {
            ((ViewGroup) scrollView.getChildAt(0)).addView(footer);
        }
    }

    public void setOnScrollListener(DetectorScrollView.OnScrollListener listener) {
        this.onScrollListener = listener;
        if (scrollView != null) {
            scrollView.setOnScrollListener(listener);
        }
    }
}
