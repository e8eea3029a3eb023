/*
 * Lays out a row's content view at full width with its menu view just outside one edge, then
 * slides both by the same translation so the menu moves in as the content moves out. onSwipe turns
 * touch events into an offset clamped to the menu's width. On release it hands over to animateTo,
 * which calls setOffset on every frame. swipeDirection both signs the finger's movement and picks
 * the edge the menu is laid out on, so onSwipe, setOffset and onLayout must all read the same
 * value. ACTION_DOWN, animateTo and closeMenu each cancel any running animator before they change
 * the offset.
 */
package com.quaronix.base.android.ui.SwipeMenuListView;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * A list row: the row's own view with its menu beside it. Swiping moves both sideways until the
 * menu shows; letting go opens the menu when more than half of it shows and closes it otherwise.
 */
public class SwipeMenuLayout extends FrameLayout {

    private final View contentView;
    private final SwipeMenuView menuView;
    private final Interpolator closeInterpolator;
    private final Interpolator openInterpolator;

    private int position;
    /**
     * Multiplied into both the drag distance and the translation, so this one value decides which
     * way a drag opens the menu and which way the views move.
     */
    private int swipeDirection = SwipeMenuListView.DIRECTION_LEFT;
    private boolean swipEnable = true;
    private boolean open = false;
    /** How far the menu shows, from 0 to its width. */
    private int offset = 0;
    /**
     * The finger position and offset at touch-down; each move is measured from these, so a drag
     * that starts on a half-open menu continues from where it was.
     */
    private float downX;
    private int downOffset;
    private ValueAnimator animator;

    /**
     * Registers itself with the menu through setLayout and uses AbsListView.LayoutParams so a list
     * can hold it directly; the menu's height is fixed later in onMeasure.
     */
    public SwipeMenuLayout(View contentView, SwipeMenuView menuView, Interpolator closeInterpolator, Interpolator openInterpolator) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menuView = menuView;
        this.closeInterpolator = closeInterpolator;
        this.openInterpolator = openInterpolator;
        menuView.setLayout(this);
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public View getContentView() {
        return contentView;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
        menuView.setPosition(position);
    }

    public void setSwipeDirection(int swipeDirection) {
        this.swipeDirection = swipeDirection;
    }

    public void setSwipEnable(boolean swipEnable) {
        this.swipEnable = swipEnable;
    }

    public boolean getSwipEnable() {
        return swipEnable;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Follows a touch of the row at the given position.
     */
    public boolean onSwipe(MotionEvent event, int position) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cancelling leaves offset at the last animated value, so the new drag starts from
                // what is on screen.
                if (animator != null) {
                    animator.cancel();
                }
                downX = event.getX();
                downOffset = offset;
                break;
            case MotionEvent.ACTION_MOVE:
                if (swipEnable) {
                    // Example with swipeDirection 1: down at x 300 with offset 0, move to x 220,
                    // moved is 80; with a 160 px menu the clamp keeps the offset between 0 and 160
                    // however far the finger goes.
                    int moved = (int) ((downX - event.getX()) * swipeDirection);
                    setOffset(Math.max(0, Math.min(menuView.getWidth(), downOffset + moved)));
                }
                break;
            case MotionEvent.ACTION_UP:
                // Example: with a 160 px menu, an offset of 81 opens and 80 closes. Only this
                // close path returns false; every other action returns true.
                if (offset > menuView.getWidth() / 2) {
                    smoothOpenMenu();
                } else {
                    smoothCloseMenu();
                    return false;
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void smoothOpenMenu() {
        // open changes before the animation starts, so isOpen reports the target state while the
        // row is still moving.
        open = true;
        animateTo(menuView.getWidth(), openInterpolator);
    }

    public void smoothCloseMenu() {
        open = false;
        animateTo(0, closeInterpolator);
    }

    /**
     * Closes at once, for a row that is reused for another position.
     */
    public void closeMenu() {
        if (animator != null) {
            animator.cancel();
        }
        // Cancelling first keeps a pending animation frame from moving the row again after the
        // reset.
        open = false;
        setOffset(0);
    }

    private void animateTo(int target, Interpolator interpolator) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current offset, so an animation that interrupts another or follows a
        // partial drag continues without a jump; it always takes 200 ms whatever the distance.
        animator = ValueAnimator.ofInt(offset, target);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(int offset) {
        this.offset = offset;
        // Both views get the same translation, so the menu edge stays against the content edge.
        contentView.setTranslationX(-swipeDirection * offset);
        menuView.setTranslationX(-swipeDirection * offset);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = contentView.getMeasuredHeight();
        // The menu is placed outside the row's bounds (past the right edge for DIRECTION_LEFT,
        // before 0 otherwise), so it stays hidden until translated in; the height comes from the
        // content, not from the given bounds.
        contentView.layout(0, 0, width, height);
        int menuWidth = menuView.getMeasuredWidth();
        if (swipeDirection == SwipeMenuListView.DIRECTION_LEFT) {
            menuView.layout(width, 0, width + menuWidth, height);
        } else {
            menuView.layout(-menuWidth, 0, 0, height);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The menu gets its natural width and exactly the content's height; this must come after
        // super.onMeasure so the content's measured height is known.
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(contentView.getMeasuredHeight(), MeasureSpec.EXACTLY));
    }
}
