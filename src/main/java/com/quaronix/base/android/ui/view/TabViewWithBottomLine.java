/*
 * A centered TextView that, while selected, draws a bar along its bottom edge as wide as its text.
 * The bar's height, color and the initial selection come from XML attributes.
 */
package com.quaronix.base.android.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.quaronix.base.android.R;

public class TabViewWithBottomLine extends TextView {

    private boolean selected = false;
    private Paint paint;
    private int lineHeight;
    private int lineColor;

    public TabViewWithBottomLine(Context context) {
        this(context, null);
    }

    public TabViewWithBottomLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabViewWithBottomLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.TabViewWithBottomLine);
        // The 2f fallback is taken as pixels, not dp, and the result is truncated to int.
        lineHeight = (int) arr.getDimension(R.styleable.TabViewWithBottomLine_lineHeight, 2f);
        lineColor = arr.getColor(R.styleable.TabViewWithBottomLine_lineColor, 0xffffcd2e);
        selected = arr.getBoolean(R.styleable.TabViewWithBottomLine_isSelected, false);
        arr.recycle();
        setGravity(Gravity.CENTER);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Matching the text size lets measureText in onDraw approximate the drawn text width.
        paint.setTextSize(getTextSize());
        paint.setColor(lineColor);
    }

    @Override
    public void setSelected(boolean selected) {
        // onDraw reads this flag, and invalidate makes the bar appear or disappear at once.
        this.selected = selected;
        super.setSelected(selected);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selected) {
            float textLength = paint.measureText(getText().toString());
            int measuredWidth = getMeasuredWidth();
            int measuredHeight = getMeasuredHeight();
            // Example: width 200 and text width 80 give left 60 and right 140. right uses integer
            // division, so width 201 gives left 60.5 but right 140.
            float left = (measuredWidth - textLength) / 2;
            float top = measuredHeight - lineHeight;
            float right = measuredWidth / 2 + textLength / 2;
            float bottom = measuredHeight;
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }
}
