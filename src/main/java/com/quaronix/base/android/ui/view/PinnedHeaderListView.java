package com.quaronix.base.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 跟着滚动的可置顶header View
 */
public class PinnedHeaderListView extends ListView {

    /**
     * 完全不透明时的透明度
     */
    private static final int MAX_ALPHA = 255;

    /**
     * Adapters used with {@link PinnedHeaderListView}
     * must implement this interface.
     */
    public interface PinnedHeaderAdapter {

        /**
         * Pinned header state: don't show the header.
         */
        public static final int STATE_HIDDEN = 0;

        /**
         * Pinned header state: show the header at the top of the list.
         */
        public static final int STATE_VISIBLE = 1;

        /**
         * Pinned header state: show the header. If the header extends beyond
         * the bottom of the first shown element, push it up and clip.
         */
        public static final int STATE_PUSHED = 2;

        /**
         * Computes the desired state of the pinned header for the given
         * position of the first visible list item. Allowed return values are
         * {@link #STATE_HIDDEN}, {@link #STATE_VISIBLE} or
         * {@link #STATE_PUSHED}.
         */
        int getPinnedState(int position);

        /**
         * Configures the pinned header view to match the first visible list
         * item.
         *
         * @param header          pinned header view.
         * @param position        position of the first visible list item.
         * @param alpha           fading of the header view, between 0 and 255.
         */
        void configurePinnedHeader(View header, int position, int alpha);
    }

    /**
     * The header is never added as a child. It is measured, laid out and drawn by hand.
     */
    private boolean isPinnedVisible;
    private View pinnedHeader;
    private int headerWidth;
    private int headerHeight;
    private PinnedHeaderAdapter pinnedAdapter;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // After the list lays out, the header is placed at the top and its state is refreshed for
        // the first visible row.
        if (pinnedHeader != null) {
            pinnedHeader.layout(0, 0, headerWidth, headerHeight);
            updatePinnedHeader(getFirstVisiblePosition());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pinnedHeader != null) {
            // The header is measured with the list's own specs.
            measureChild(pinnedHeader, widthMeasureSpec, heightMeasureSpec);
            headerWidth = pinnedHeader.getMeasuredWidth();
            headerHeight = pinnedHeader.getMeasuredHeight();
        }
    }

    public void setPinnedHeaderView(View view) {
        pinnedHeader = view;

        if (pinnedHeader != null) {
            // Set only when a header is given; setting the header to null does not restore the
            // fading edge length.
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter must implement PinnedHeaderAdapter, or this cast throws ClassCastException.
        // null passes.
        pinnedAdapter = (PinnedHeaderAdapter) adapter;
    }

    /**
     * position is the first visible item. In this class only onLayout calls this.
     */
    public void updatePinnedHeader(int position) {
        if (pinnedHeader == null || pinnedAdapter == null) {
            return;
        }

        int state = pinnedAdapter.getPinnedState(position);
        switch (state) {
            case PinnedHeaderAdapter.STATE_HIDDEN: {
                isPinnedVisible = false;
                break;
            }

            case PinnedHeaderAdapter.STATE_VISIBLE: {
                pinnedAdapter.configurePinnedHeader(pinnedHeader, position, MAX_ALPHA);
                // The header is laid out again only when it has moved, which avoids needless
                // layout passes.
                if (pinnedHeader.getTop() != 0) {
                    pinnedHeader.layout(0, 0, headerWidth, headerHeight);
                }
                isPinnedVisible = true;
                break;
            }

            case PinnedHeaderAdapter.STATE_PUSHED: {
                View firstView = getChildAt(0);
                // With no children, nothing changes and isPinnedVisible keeps its previous value.
                if (firstView != null) {
                    int bottom = firstView.getBottom();
                    int headerHeight = pinnedHeader.getHeight();
                    int y;
                    int alpha;
                    // The header slides up with the first row's bottom and fades. For example,
                    // height 60 and bottom 45 give y=-15 and alpha 255*45/60=191.
                    if (bottom < headerHeight) {
                        y = (bottom - headerHeight);
                        alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
                    } else {
                        y = 0;
                        alpha = MAX_ALPHA;
                    }
                    pinnedAdapter.configurePinnedHeader(pinnedHeader, position, alpha);
                    if (pinnedHeader.getTop() != y) {
                        // Uses the measured height field, not the local getHeight value, for the
                        // bottom edge.
                        pinnedHeader.layout(0, y, headerWidth, this.headerHeight + y);
                    }
                    isPinnedVisible = true;
                }
                break;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isPinnedVisible) {
            // Drawn after the children, so the header sits on top of the rows.
            drawChild(canvas, pinnedHeader, getDrawingTime());
        }
    }

}
