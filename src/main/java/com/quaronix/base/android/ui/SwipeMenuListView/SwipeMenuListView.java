/*
 * ListView that lets a row slide sideways to reveal a menu, by wrapping the caller's adapter in a
 * SwipeMenuAdapter and steering the touched row's SwipeMenuLayout from onTouchEvent. ACTION_DOWN
 * picks the row and decides whether it may swipe, ACTION_MOVE classifies the gesture as scroll or
 * swipe, and ACTION_UP settles the menu and reports the change. menuLayout and touchPosition carry
 * the engaged row between gestures and are shared with openMenu and closeMenu.
 */
package com.quaronix.base.android.ui.SwipeMenuListView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quaronix.base.android.model.DataProject;

public class SwipeMenuListView extends ListView {
    /**
     * touchState is reset to IDLE on each ACTION_DOWN and moves during a gesture to SCROLLING or
     * SWIPING; SCROLLING is not left until the next down.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_SWIPING = 1;
    private static final int STATE_SCROLLING = 2;
    private int swipeDirection = SwipeMenuListView.DIRECTION_LEFT;
    private ListAdapter adapter;
    private OnMenuItemClickListener menuItemClickListener;
    private OnSwipeListener swipeListener;
    private OnMenuStateChangeListener menuStateListener;
    private SwipeMenuCreator menuCreator;
    private float downY;
    private float downX;
    private int touchState;
    private int touchPosition;
    /**
     * The row whose menu is being swiped or is open; null means no row is engaged, and then every
     * event except ACTION_DOWN goes straight to ListView.
     */
    private SwipeMenuLayout menuLayout;
    private Interpolator closeInterpolator;
    private Interpolator openInterpolator;
    private String itemType;
    // 向左滑动
    public static final int DIRECTION_LEFT = 1;
    // 向右滑动
    public static final int DIRECTION_RIGHT = -1;

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Given in dp and converted to pixels once in init; at density 2.0 they become 10 px vertical
     * and 6 px horizontal.
     */
    private int verticalSlop = 5;
    private int horizontalSlop = 3;

    private void init() {
        horizontalSlop = dpToPx(horizontalSlop);
        verticalSlop = dpToPx(verticalSlop);
        touchState = STATE_IDLE;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(new SwipeMenuAdapter(getContext(), adapter) {
            @Override
            public void createMenu(SwipeMenu menu) {
                // With no creator set, nothing is added to the menu the wrapper builds.
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
            }

            @Override
            public void onItemClick(SwipeMenuView view, SwipeMenu menu,
                                    int index) {
                // The listener's return value decides the menu's fate: true keeps it open, while
                // false or no listener closes the engaged row's menu smoothly.
                boolean keepOpen = false;
                if (menuItemClickListener != null) {
                    keepOpen = menuItemClickListener.onMenuItemClick(view.getPosition(), menu, index);
                }
                if (menuLayout != null && !keepOpen) {
                    menuLayout.smoothCloseMenu();
                }
            }
        });
    }

    public void setCloseInterpolator(Interpolator interpolator) {
        closeInterpolator = interpolator;
    }

    public void setOpenInterpolator(Interpolator interpolator) {
        openInterpolator = interpolator;
    }

    public Interpolator getOpenInterpolator() {
        return openInterpolator;
    }

    public Interpolator getCloseInterpolator() {
        return closeInterpolator;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() != MotionEvent.ACTION_DOWN && menuLayout == null) {
            return super.onTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // oldPos is the row touched by the previous down, used to tell a touch on the
                // already open row from a touch elsewhere.
                int oldPos = touchPosition;
                downX = ev.getX();
                downY = ev.getY();
                touchState = STATE_IDLE;
                touchPosition = pointToPosition((int) ev.getX(), (int) ev
                        .getY());
                // pointToPosition counts header views, so they are subtracted before indexing the
                // raw adapter. The exact class-name match means a subclass of DataProject does not
                // count, and any other item leaves itemType empty.
                int itemPosition = touchPosition - getHeaderViewsCount();
                if (itemPosition >= 0 && adapter != null && itemPosition < adapter.getCount() && adapter.getItem(itemPosition) != null && adapter.getItem(itemPosition).getClass() != null && "com.quaronix.base.android.model.DataProject".equals(adapter.getItem(itemPosition).getClass().getName())) {
                    itemType = ((DataProject)adapter.getItem(itemPosition)).getType();
                } else {
                    itemType = "";
                }
                // Touching the row whose menu is already open puts the gesture straight into
                // SWIPING on that row.
                if (touchPosition == oldPos && menuLayout != null && menuLayout.isOpen()) {
                    touchState = STATE_SWIPING;
                    menuLayout.onSwipe(ev, touchPosition);
                    return true;
                }
                View view = getChildAt(touchPosition - getFirstVisiblePosition());

                // A touch on any other row while a menu is open only closes that menu. A synthetic
                // ACTION_CANCEL is fed back through onTouchEvent, which goes straight to ListView
                // because menuLayout is now null, and the whole down is consumed.
                if (menuLayout != null && menuLayout.isOpen()) {
                    menuLayout.smoothCloseMenu();
                    menuLayout = null;
                    MotionEvent cancelEvent = MotionEvent.obtain(ev);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                    if (menuStateListener != null) {
                        menuStateListener.onMenuClose(oldPos);
                    }
                    return true;
                }
                if (view instanceof SwipeMenuLayout) {
                    menuLayout = (SwipeMenuLayout) view;
                    menuLayout.setSwipeDirection(swipeDirection);
                }
                if (menuLayout != null) {
                    // Swiping is switched on only for items whose DataProject type is "project";
                    // every other row still receives onSwipe, but with swiping disabled.
                    if ("project".equals(itemType)) {
                        menuLayout.setSwipEnable(true);
                    } else {
                        menuLayout.setSwipEnable(false);
                    }
                    menuLayout.onSwipe(ev, touchPosition);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a swipe gesture is finished here; taps and scrolls fall through to
                // ListView.
                if (touchState == STATE_SWIPING) {
                    int swipedPosition = touchPosition;
                    if (menuLayout != null) {
                        // Comparing the open state before and after the final onSwipe fires
                        // onMenuOpen or onMenuClose only on a real change; a menu that was closed
                        // and stays closed fires neither.
                        boolean isBeforeOpen = menuLayout.isOpen();
                        menuLayout.onSwipe(ev, touchPosition);
                        boolean isAfterOpen = menuLayout.isOpen();
                        if (isBeforeOpen != isAfterOpen && menuStateListener != null) {
                            if (isAfterOpen) {
                                menuStateListener.onMenuOpen(touchPosition);
                            } else {
                                menuStateListener.onMenuClose(touchPosition);
                            }
                        }
                        // When the menu ends closed, the row is released, so following non-down
                        // events bypass the swipe logic until the next down.
                        if (!isAfterOpen) {
                            touchPosition = -1;
                            menuLayout = null;
                        }
                    }
                    if (swipeListener != null) {
                        swipeListener.onSwipeEnd(swipedPosition);
                    }
                    // The event's action is rewritten to CANCEL before ListView sees it, so the
                    // finished swipe does not also register as an item click.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The header count is subtracted before comparing with menuLayout.getPosition();
                // the swipe is driven only while the pointer stays over the engaged row and
                // swiping is enabled.
                touchPosition  = pointToPosition((int) ev.getX(), (int) ev.getY()) - getHeaderViewsCount();
                if (menuLayout != null && menuLayout.getSwipEnable() && touchPosition == menuLayout.getPosition()) {
                    float dy = Math.abs((ev.getY() - downY));
                    float dx = Math.abs((ev.getX() - downX));
                    if (touchState == STATE_SWIPING) {
                        if (menuLayout != null) {
                            menuLayout.onSwipe(ev, touchPosition);
                        }
                        // While swiping, the selector highlight is cleared and ListView gets a
                        // CANCEL, which stops it from scrolling or pressing the row during the
                        // drag.
                        getSelector().setState(new int[]{0});
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(ev);
                        return true;
                    } else if (touchState == STATE_IDLE) {
                        // Vertical distance is tested first, so a diagonal move past both slops
                        // becomes a scroll. Example at density 2.0: dx 8 px and dy 4 px give
                        // SWIPING; dx 8 px and dy 12 px give SCROLLING; dx 5 px and dy 4 px leave
                        // IDLE.
                        if (Math.abs(dy) > verticalSlop) {
                            touchState = STATE_SCROLLING;
                        } else if (dx > horizontalSlop) {
                            touchState = STATE_SWIPING;
                            if (swipeListener != null) {
                                swipeListener.onSwipeStart(touchPosition);
                            }
                        }
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void openMenu(int position) {
        // Positions outside the visible range have no child view, so the request is ignored.
        if (position < getFirstVisiblePosition()
                || position > getLastVisiblePosition()) {
            return;
        }
        View view = getChildAt(position - getFirstVisiblePosition());
        if (view instanceof SwipeMenuLayout) {
            touchPosition = position;
            if (menuLayout != null && menuLayout.isOpen()) {
                menuLayout.smoothCloseMenu();
            }
            menuLayout = (SwipeMenuLayout) view;
            menuLayout.setSwipeDirection(swipeDirection);
            menuLayout.smoothOpenMenu();
        }
    }

    public void closeMenu() {
        // Closes the menu smoothly but keeps the menuLayout reference, so touch handling still
        // treats that row as engaged until a later down or up releases it.
        if (menuLayout != null && menuLayout.isOpen()) {
            menuLayout.smoothCloseMenu();
        }
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(
            OnMenuItemClickListener onMenuItemClickListener) {
        this.menuItemClickListener = onMenuItemClickListener;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.swipeListener = onSwipeListener;
    }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener onMenuStateChangeListener) {
        this.menuStateListener = onMenuStateChangeListener;
    }

    public void setSwipeDirection(int swipeDirection) {
        this.swipeDirection = swipeDirection;
    }

    /**
     * 判断点击手势的位置是否在view的范围内
     */
    public static boolean isEventInView(View view, MotionEvent ev) {
        // Uses screen coordinates for both the view and the event, so the test holds regardless of
        // parent offsets; points on the edges count as inside.
        int[] location = new int[2];
        view.getLocationOnScreen(location);// 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
        int left = location[0];
        int top = location[1];

        if (ev.getRawX() < left) {// 点击位置 x 坐标是否小于 view的左边缘
            return false;
        } else if (ev.getRawX() > left + view.getWidth()) {// 点击位置 x 坐标是否大于
            // view的右边缘
            return false;
        } else if (ev.getRawY() < top) {// 点击位置y坐标是否小于 view的上边缘
            return false;
        } else if (ev.getRawY() > top + view.getHeight()) {// 点击位置y坐标是否大于
            // view的下边缘
            return false;
        }
        return true;
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    public interface OnMenuItemClickListener {
        /**
         * Return true to keep the menu open after the click, or false to let the list close it.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * 当前controller监听menu的打开或关闭
     */
    public interface OnMenuStateChangeListener {
        void onMenuOpen(int position);

        void onMenuClose(int position);
    }
}
