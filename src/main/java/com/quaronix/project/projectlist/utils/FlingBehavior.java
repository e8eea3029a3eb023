/*
 * Extends the app bar's coordinator behavior so that a fling toward the top of a RecyclerView
 * (negative velocityY) continues into expanding the app bar once the list reaches its top. Each
 * framework callback forwards to a public handle method. handlePreScroll records the last scroll
 * direction. handleFling aligns the fling's sign with that direction and stores the fling in the
 * shared scroll listener. When the list goes idle at its top, the listener replays a scaled fling
 * through flingSuper. While that replayed fling runs, a new touch sets blockNestedScroll, so
 * nested scroll steps bypass the superclass until the nested scroll stops.
 */
package com.quaronix.project.projectlist.utils;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class FlingBehavior extends AppBarLayout.Behavior {

    /**
     * A single listener reused for every fling; it carries the parameters recorded by
     * handlePreFling and handleFling to its idle callback.
     */
    AppBarLayoutScrollListem scrollListener;
    /**
     * True when the latest pre-scroll step had positive dy; handleFling uses it to fix the sign of
     * the fling velocity.
     */
    private boolean scrollingDown;
    /**
     * Holds the result of the fling replayed by the listener; cleared in handleStopNestedScroll.
     */
    private boolean flinging;
    /**
     * When set, handlePreScroll and handleNestedScroll skip the superclass so the replayed fling
     * is not disturbed; it is recomputed on every intercepted touch.
     */
    private boolean blockNestedScroll;
    private static final int FLAG_DEFAULT = 1;


    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        return handleInterceptTouch(parent, child, ev);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        return handleFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        return handlePreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        handlePreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        handleNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target) {
        handleStopNestedScroll(coordinatorLayout, child, target);
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollListener = new AppBarLayoutScrollListem(context);
    }


    public boolean handleInterceptTouch(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // Reset on each touch, so blocking lasts only while flinging is still true.
        blockNestedScroll = false;
        if (flinging) {
            //拦截fling，避免scroll中调用Super.onNestedPreScroll
            blockNestedScroll = true;
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    public boolean handlePreFling(CoordinatorLayout parent, AppBarLayout child, View target, float velocityX, float velocityY) {
        if (target instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView)target;
            // Removing before adding keeps the listener registered once, even when several flings
            // reach the same RecyclerView.
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.addOnScrollListener(scrollListener);
            scrollListener.coordinatorLayout = parent;
            scrollListener.appBarLayout = child;
            scrollListener.targetView = target;
            scrollListener.velocityX = velocityX;
            scrollListener.velocityY = velocityY;
            scrollListener.consumed = false;
        }
        return super.onNestedPreFling(parent, child, target, velocityX, velocityY);
    }

    public boolean handleFling(CoordinatorLayout parent, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        // Forces the sign of velocityY to match the last pre-scroll direction. For example, 1200
        // after a step with dy -5 becomes -1200, and -800 after dy 5 becomes 800; zero stays zero.
        if ((velocityY > 0 && !scrollingDown) || (velocityY < 0 && scrollingDown)) {
            velocityY = -velocityY;
        }
        //velocityY为负时记录fling参数
        if (target instanceof RecyclerView && velocityY < 0) {
            scrollListener.coordinatorLayout = parent;
            scrollListener.appBarLayout = child;
            scrollListener.targetView = target;
            scrollListener.velocityX = velocityX;
            scrollListener.velocityY = velocityY;
            scrollListener.consumed = consumed;
            scrollListener.totalDy= 0;
        }
        // The superclass receives the possibly negated velocity.
        return super.onNestedFling(parent, child, target, velocityX, velocityY, consumed);
    }

    /**
     * Lets the inner listener reach the superclass fling directly, without handleFling's sign
     * adjustment or parameter recording.
     */
    public boolean flingSuper(CoordinatorLayout parent, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(parent, child, target, velocityX, velocityY, consumed);
    }

    public void handleStopNestedScroll(CoordinatorLayout parent, AppBarLayout child, View target) {
        super.onStopNestedScroll(parent, child, target);
        // Ending the nested scroll clears both the replayed-fling state and the blocking.
        flinging = false;
        blockNestedScroll = false;
    }

    public void handleNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (!blockNestedScroll) {
            super.onNestedScroll(coordinatorLayout, abl, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        }
    }

    public void handlePreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed) {
        // Recorded before the block check, so the direction stays current even while superclass
        // scrolling is skipped.
        scrollingDown = dy > 0;
        Log.e("scroll_y", dy+"======");
        if (!blockNestedScroll) {
            super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed);
        }
    }


    /**
     * Accumulates the list's vertical travel during a fling. When the list settles at its very
     * top, it hands the remaining momentum to the app bar.
     */
    public class AppBarLayoutScrollListem extends  RecyclerView.OnScrollListener{
        float velocityX;
        float velocityY;
        boolean consumed;
        AppBarLayout appBarLayout;
        CoordinatorLayout coordinatorLayout;
        View targetView;
        /**
         * Sum of dy reported by onScrolled since the last reset or negative fling; it is negative
         * while the list moves toward its top.
         */
        int totalDy = 0;

        public AppBarLayoutScrollListem(Context context) {
            super();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (appBarLayout != null && targetView != null && coordinatorLayout != null) {
                    if (targetView instanceof RecyclerView) {
                        RecyclerView targetRecyclerView = (RecyclerView)targetView;
                        // Uses the first laid-out child of the list that reported the idle state;
                        // adapter position 0 at y 0 means the list sits fully at its top.
                        View firstChild = recyclerView.getChildAt(0);
                        int firstAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
                        if (firstAdapterPosition == 0 && firstChild.getY() == 0) {
                            // Scales the stored velocity by the app bar's share of the total
                            // distance. With velocityY -3000, bar height 600 and totalDy -1400,
                            // the result is -3000 / 2000 * 600 = -900.
                            int newVelocityY = (int) (velocityY/(appBarLayout.getMeasuredHeight() + Math.abs(totalDy)) * appBarLayout.getMeasuredHeight());
                            flinging = flingSuper(coordinatorLayout, appBarLayout, targetView, velocityX, newVelocityY, false);
                        }
                        // After unregistering here, the next fling must pass through
                        // handlePreFling to register again.
                        targetRecyclerView.removeOnScrollListener(this);
                    }
                }
                // Clears the stored parameters on every idle state, even when no fling was
                // replayed, so later idle states do nothing until a new fling records parameters.
                reset();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            totalDy += dy;
        }

        public void reset() {
            totalDy = 0;
            appBarLayout = null;
            targetView = null;
            coordinatorLayout = null;
            velocityX = 0F;
            velocityY = 0F;
            consumed = false;
        }
    }



}
