/*
 * Maps values from minValue to maxValue onto a horizontal bar, inset by the padding and one thumb
 * radius at each end. It draws the grey bar, the selected span and two round thumbs. On touch down
 * the nearer thumb is picked; it then follows the finger to the rounded value under it, but never
 * past the other thumb. Each real change redraws the view and passes (left, right) to the
 * listener. The chained start setters move the thumbs only once apply() is called.
 */
package com.quaronix.base.android.etherui.rangeseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quaronix.base.android.R;

/**
 * A bar with two thumbs that pick a whole-number range between min_value and max_value. Dragging
 * a thumb reports the new range to the listener; the start values take effect on apply().
 */
public class RangeSeekbar extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Ten dp in pixels. It is also the inset at each end of the bar, so a thumb at min or max
     * stays whole inside the view.
     */
    private final float thumbRadius;

    private final float minValue;
    private final float maxValue;
    private float minStartValue;
    private float maxStartValue;
    /**
     * left and right hold values, not pixels, and every clamp keeps left <= right.
     */
    private float left;
    private float right;
    /**
     * Set on ACTION_DOWN and kept through the following moves, so one gesture drives one thumb.
     */
    private boolean draggingLeft;

    private OnRangeChangeListener listener;

    public RangeSeekbar(Context context) {
        this(context, null);
    }

    public RangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekbar);
        // The defaults are 0 and 100 when the attributes are absent. toX scales by maxValue -
        // minValue, so min_value must be below max_value.
        minValue = a.getFloat(R.styleable.RangeSeekbar_min_value, 0);
        maxValue = a.getFloat(R.styleable.RangeSeekbar_max_value, 100);
        a.recycle();
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
        barPaint.setColor(0xFFDDDDDD);
        barPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        rangePaint.setColor(0xFFFFCE2D);
        rangePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setShadowLayer(2, 0, 1, 0x66000000);
        // Both thumbs start at the ends, covering the whole range.
        minStartValue = left = minValue;
        maxStartValue = right = maxValue;
    }

    public void setOnRangeSeekbarChangeListener(OnRangeChangeListener listener) {
        this.listener = listener;
    }

    public RangeSeekbar setMinStartValue(float value) {
        this.minStartValue = value;
        return this;
    }

    public RangeSeekbar setMaxStartValue(float value) {
        this.maxStartValue = value;
        return this;
    }

    /**
     * Moves the thumbs to the start values.
     */
    public void apply() {
        // left is clamped to the full range first, then right is clamped from left. A min start
        // above the max start gives an empty range: starts 70 and 40 on 0..100 give left 70, right
        // 70.
        left = clamp(minStartValue, minValue, maxValue);
        right = clamp(maxStartValue, left, maxValue);
        invalidate();
        // The listener is called even when the thumbs did not move.
        notifyChange();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits one thumb diameter plus the vertical padding; the width follows the
        // parent's spec.
        int height = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float barStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float barEnd() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float toX(float value) {
        // A linear map. On 0..100 with the bar from 20px to 220px, value 25 gives 20 + 200 * 25 /
        // 100 = 70px.
        return barStart() + (barEnd() - barStart()) * (value - minValue) / (maxValue - minValue);
    }

    private float toValue(float x) {
        // Math.max(1, ...) keeps the divisor positive before layout, when the width is still zero.
        float ratio = (x - barStart()) / Math.max(1, barEnd() - barStart());
        // The ratio is clamped so a touch past either end maps to min or max, then rounded to a
        // whole number. With the bar above, x = 71px gives ratio 0.255, value 25.5, rounded to 26.
        return Math.round(minValue + clamp(ratio, 0, 1) * (maxValue - minValue));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Every shape is drawn on the vertical centre line.
        float y = getHeight() / 2f;
        canvas.drawLine(barStart(), y, barEnd(), y, barPaint);
        // The range line is drawn after the bar so it covers that part of it, and the thumbs come
        // last so they sit on top.
        canvas.drawLine(toX(left), y, toX(right), y, rangePaint);
        canvas.drawCircle(toX(left), y, thumbRadius, thumbPaint);
        canvas.drawCircle(toX(right), y, thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = toValue(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // When the thumbs overlap, a touch at or left of them takes the left thumb and a
                // touch to the right takes the right one, so they can separate either way.
                // Otherwise the nearer thumb wins, and a tie goes to the left.
                draggingLeft = left == right ? event.getX() <= toX(left)
                        : Math.abs(event.getX() - toX(left)) <= Math.abs(event.getX() - toX(right));
                // Stops a scrolling parent from taking the gesture away mid-drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                // The old values are kept so that a move inside the same rounded value neither
                // redraws nor notifies.
                float oldLeft = left;
                float oldRight = right;
                if (draggingLeft) {
                    // Each thumb is bounded by the other, so the thumbs can meet but never cross.
                    left = clamp(value, minValue, right);
                } else {
                    right = clamp(value, left, maxValue);
                }
                if (oldLeft != left || oldRight != right) {
                    invalidate();
                    notifyChange();
                }
                return true;
            // Up, cancel and other actions are consumed without moving anything.
            default:
                return true;
        }
    }

    private void notifyChange() {
        if (listener != null) {
            listener.onRangeChange(left, right);
        }
    }

    /**
     * Needs min <= max, which every caller keeps because left <= right.
     */
    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
