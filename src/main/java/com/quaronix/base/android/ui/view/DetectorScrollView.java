/*
 * Each position change goes through onScrollChanged, which fires the begin callbacks once per run
 * of scrolling, then the per-position callbacks, and re-arms stopCheck for 100 ms later. stopCheck
 * fires the stop callbacks only once the position has not moved between two checks, and it clears
 * the scrolling flag so the next change starts a new run. The two listener slots are independent
 * and either may be null; each callback checks its own slot. Touch and over-scroll events are
 * forwarded as they pass through, and the first layout seen with an OnScrollListener set is
 * reported once.
 */
package com.quaronix.base.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scrolling: start, each position, stop (once the position has
 * stayed put for a moment), direction, touch down/up, reaching the bottom, and the first layout.
 * Pages name these callbacks differently, so each callback has every name a page implements;
 * all of them are called.
 */
public class DetectorScrollView extends ScrollView {

    /**
     * Milliseconds the position must stay unchanged before scrolling counts as stopped; it is also
     * the wait between re-checks.
     */
    private static final int STOP_CHECK_DELAY = 100;

    public interface ScrollListener {
        default void onScrollBegin(int scrollY) {
        }

        default void onScroll(int scrollY) {
        }

        default void onScrollEnd(int scrollY) {
        }

        default void onScrollStopped() {
        }

        default void onIdle() {
        }

        default void onScrollDirection(int direct) {
        }

        default void onScrollUp(int scrollY) {
        }

        default void onScrollDown(int scrollY) {
        }

        default void onTouchChanged(boolean touching) {
        }

        default void onScrollStateChanged(boolean clampedY) {
        }

        default void onScrollBottomReached(int scrollY) {
        }
    }

    public interface OnScrollListener {
        default void onScrollStarted(int scrollY) {
        }

        default void onScrollStart(int scrollY) {
        }

        default void onScrollChanged(int scrollY) {
        }

        default void onScrolled(int scrollY) {
        }

        default void onRelativePositionChanged(int scrollY) {
        }

        default void onToolbarScroll(int scrollY) {
        }

        default void onScrollStopped(int scrollY) {
        }

        default void onScrollEnd(int scrollY) {
        }

        default void onScrollIdle() {
        }

        default void onTouchChanged(boolean touching) {
        }

        default void onLayoutReady() {
        }

        default void onLoadingChanged(boolean isLoading) {
        }
    }

    private ScrollListener scrollListener;
    private OnScrollListener onScrollListener;
    /**
     * True from the first position change until stopCheck finds the position at rest; it limits
     * the begin callbacks to once per run.
     */
    private boolean scrolling = false;
    /**
     * Set only once onLayoutReady has been delivered, so a listener attached after the first
     * layout still gets it on the next layout.
     */
    private boolean layoutReported = false;
    /**
     * The position recorded at the last change or check; stopCheck compares the current position
     * against it.
     */
    private int lastY = 0;

    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            // The position moved since it was recorded: record it and check again after another
            // delay instead of reporting a stop.
            if (y != lastY) {
                lastY = y;
                postDelayed(this, STOP_CHECK_DELAY);
                return;
            }
            scrolling = false;
            if (scrollListener != null) {
                scrollListener.onScrollEnd(y);
                scrollListener.onScrollStopped();
                scrollListener.onIdle();
            }
            if (onScrollListener != null) {
                onScrollListener.onScrollStopped(y);
                onScrollListener.onScrollEnd(y);
                onScrollListener.onScrollIdle();
            }
        }
    };

    public DetectorScrollView(Context context) {
        super(context);
    }

    public DetectorScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetectorScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    /**
     * Height of the child at index (the scrolled content is child 0).
     */
    public int getContentHeight(int index) {
        View child = getChildAt(index);
        return child == null ? 0 : child.getHeight();
    }

    /**
     * How far the child at index has been scrolled past the top of this view.
     */
    public int getScrollOffset(int index) {
        View child = getChildAt(index);
        // Example: a child top of 300 with scrollY 500 gives 200; scrollY 100 would give a
        // negative value, which is clamped to 0.
        return child == null ? 0 : Math.max(0, getScrollY() - child.getTop());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!scrolling) {
            scrolling = true;
            if (scrollListener != null) scrollListener.onScrollBegin(t);
            if (onScrollListener != null) {
                onScrollListener.onScrollStarted(t);
                onScrollListener.onScrollStart(t);
            }
        }
        if (scrollListener != null) {
            scrollListener.onScroll(t);
            // This is 1 when scrollY grew and -1 otherwise, including an unchanged value;
            // onScrollUp and onScrollDown below fire only on a strict change.
            scrollListener.onScrollDirection(t > oldt ? 1 : -1);
            if (t > oldt) {
                scrollListener.onScrollUp(t);
            } else if (t < oldt) {
                scrollListener.onScrollDown(t);
            }
            View child = getChildAt(0);
            // At or past the bottom: with a view height of 800 and a child bottom of 2000, t =
            // 1200 gives 2000 >= 2000; this fires on every change while there, not once.
            if (child != null && t + getHeight() >= child.getBottom()) {
                scrollListener.onScrollBottomReached(t);
            }
        }
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(t);
            onScrollListener.onScrolled(t);
            onScrollListener.onRelativePositionChanged(t);
            onScrollListener.onToolbarScroll(t);
        }
        lastY = t;
        // Removing first keeps a single pending check, so the stop is judged 100 ms after the last
        // change, not the first.
        removeCallbacks(stopCheck);
        postDelayed(stopCheck, STOP_CHECK_DELAY);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (scrollListener != null) scrollListener.onScrollStateChanged(clampedY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            // Down reports true, up and cancel report false, and other actions such as moves
            // report nothing.
            boolean touching = action == MotionEvent.ACTION_DOWN;
            if (scrollListener != null) scrollListener.onTouchChanged(touching);
            if (onScrollListener != null) onScrollListener.onTouchChanged(touching);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!layoutReported && onScrollListener != null) {
            layoutReported = true;
            onScrollListener.onLayoutReady();
        }
    }
}
