/*
 * ViewPager for a banner that advances one page every three seconds in a loop and sorts drags into
 * horizontal or vertical. The auto-scroll task reposts itself through one Handler until
 * stopAutoScroll removes it, which happens on detach and on each finger down. During a horizontal
 * drag it asks its parent and grandparent not to intercept touches, and it keeps the optional
 * refresh container disabled. A vertical move hands the gesture away by not dispatching it.
 * Lifting the finger releases both parents and re-enables the container.
 */
package com.quaronix.base.android.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.quaronix.base.android.ui.refreshlayout.QuaronixRefreshLayout;
import com.quaronix.base.android.ui.viewpager.ViewPager;

public class MyViewPager extends ViewPager {

    // 自动轮播间隔（毫秒）
    private static final int AUTO_SCROLL_DELAY = 3000;

    private float moveX, moveY, downX, downY;
    // 此刻用户是否正在拖拽banner内容，若是，不让滚动容器拦截事件，
    private boolean isHorizontalDrag = false;
    // 此刻用户是否想要上下滑动，若是，不再消费这次拖动事件
    private boolean isVerticalScroll = false;
    private QuaronixRefreshLayout refreshContainer;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the view.
     */
    private Handler handler;
    /**
     * Wraps around (with 4 items, index 3 goes to 0) and reposts itself, so it runs until
     * stopAutoScroll or detach. It stops once the adapter has no items.
     */
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() == null || getAdapter().getCount() == 0) {
                return;
            }
            // 下一个坐标等于总数取余用于循环滚动
            int next = (getCurrentItem() + 1) % getAdapter().getCount();
            setCurrentItem(next);
            startAutoScroll();
        }
    };

    public MyViewPager(Context context) {
        super(context);
        initHandler();
    }

    private void initHandler() {
        handler = new Handler();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    public void startAutoScroll() {
        // 当为空，或者只有一个时，不自动切换。
        if (handler != null && getAdapter() != null && getAdapter().getCount() > 1) {
            // Removing all pending messages first keeps at most one task queued, so repeated calls
            // do not speed up the rotation.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(autoScrollTask, AUTO_SCROLL_DELAY);
        }
    }

    public void stopAutoScroll() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 当X方向位移大于阈值且大于Y方向位移时，视为水平拖动
        boolean returnValue = false;

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:

                // Auto-scroll stops on touch, and nothing in this method restarts it, so
                // startAutoScroll must be called again.
                stopAutoScroll();
                if (refreshContainer != null) {
                    refreshContainer.setEnabled(false);
                }
                // Raw screen coordinates keep the deltas independent of where the pager sits on
                // screen.
                downX = ev.getRawX();
                downY = ev.getRawY();
                isVerticalScroll = false;
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isHorizontalDrag = false;
                // Needs both a parent and a grandparent, because this path and the drag path call
                // requestDisallowInterceptTouchEvent on both.
                getParent().requestDisallowInterceptTouchEvent(false);
                getParent().getParent().requestDisallowInterceptTouchEvent(false);

                // 手指抬起,将滚动容器的requestDisallowInterceptTouchEvent设置为false
                if (refreshContainer != null) {
                    refreshContainer.setEnabled(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = ev.getRawX();
                moveY = ev.getRawY();
                // Once a move has been judged vertical, every later move returns false without
                // reaching the pager until the next down.
                if (!isVerticalScroll) {
                    if (isHorizontalDrag) {
                        // 水平滑动，由于执行了requestDisallowInterceptTouchEvent(true)后，整个界面的父窗口的事件就监听不到了。
                        return super.dispatchTouchEvent(ev);
                    }
                    float deltaX = Math.abs(moveX - downX);
                    float deltaY = Math.abs(moveY - downY);
                    // Example: a move of 10 px across and 4 px down counts as horizontal, and 2 px
                    // across with 60 px down counts as vertical. A move of 2 px across and 20 px
                    // down decides nothing and is not dispatched.
                    if (deltaX > 3 && deltaX > deltaY) {

                        ViewParent parent = getParent();
                        // 拖动，将滚动容器的requestDisallowInterceptTouchEvent设置为true
                        parent.requestDisallowInterceptTouchEvent(true);
                        ViewParent grandparent = parent.getParent();
                        grandparent.requestDisallowInterceptTouchEvent(true);
                        // Later moves take the shortcut above and go straight to the pager.
                        isHorizontalDrag = true;
                        break;
                    } else if (deltaY > 50 && deltaY > deltaX) {
                        if (refreshContainer != null) {
                            refreshContainer.setEnabled(true);
                        }
                        isVerticalScroll = true;
                        return returnValue;
                    }
                    return returnValue;
                }
                return returnValue;
            // Covers other actions. It re-enables refresh but keeps the drag flags and
            // the intercept requests.
            default:
                if (refreshContainer != null) {
                    refreshContainer.setEnabled(true);
                }
                break;
        }
        // Down, up, cancel, other actions and the move that starts a horizontal drag reach the
        // pager here.
        returnValue = super.dispatchTouchEvent(ev);
        return returnValue;
    }

    /**
     * 设置外层的下拉刷新容器，拖动banner时会禁用它
     */
    public void setRefreshContainer(QuaronixRefreshLayout ptrlListView) {
        refreshContainer = ptrlListView;
    }

}
