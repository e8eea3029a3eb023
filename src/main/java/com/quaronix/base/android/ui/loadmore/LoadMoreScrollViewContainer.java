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
        scrollView.setOnScrollListener(new DetectorScrollView.OnScrollListener() {
            @Override
            public void onScrollStarted(int scrollY) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStarted(scrollY);
                    onScrollListener.onScrollStart(scrollY);
                }
            }

            @Override
            public void onScrollChanged(int scrollY) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollChanged(scrollY);
                    onScrollListener.onScrolled(scrollY);
                    onScrollListener.onRelativePositionChanged(scrollY);
                    onScrollListener.onToolbarScroll(scrollY);
                }
                View content = scrollView.getChildAt(0);
                if (content != null && scrollY + scrollView.getHeight() >= content.getBottom()) {
                    onReachEnd();
                }
            }

            @Override
            public void onScrollStopped(int scrollY) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStopped(scrollY);
                    onScrollListener.onScrollEnd(scrollY);
                    onScrollListener.onScrollIdle();
                }
            }

            @Override
            public void onTouchChanged(boolean touching) {
                if (onScrollListener != null) onScrollListener.onTouchChanged(touching);
            }

            @Override
            public void onLayoutReady() {
                if (onScrollListener != null) onScrollListener.onLayoutReady();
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
    }
}
