/*
 * A vertical letter index drawn as 27 equal cells, A to Z then #. A touch down or move maps the
 * finger's y to a cell and reports the letter only when the cell changes, tracked in lastIndex. Up
 * or cancel resets lastIndex and reports the release, so the next gesture reports its first letter
 * again even if it is the same one.
 */
package com.quaronix.im.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The address book's letter bar: touching a letter reports it, lifting the finger reports the
 * release.
 */
public class QuickIndexBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchIndexListener onTouchIndexListener;
    private OnTouchReleaseListener onTouchReleaseListener;
    /**
     * -1 means no letter has been reported in the current gesture.
     */
    private int lastIndex = -1;

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchIndexListener(OnTouchIndexListener listener) {
        this.onTouchIndexListener = listener;
    }

    public void setOnTouchReleaseListener(OnTouchReleaseListener listener) {
        this.onTouchReleaseListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The cell height is the view height over 27. For example, 540px gives 20px cells.
        float cellHeight = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // Each baseline sits a quarter cell above the cell's bottom. With 20px cells, A is
            // drawn at y 15 and B at y 35.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cellHeight * (i + 1) - cellHeight / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Truncating y over the cell height: y 45 with 20px cells gives 2, which is C. A y
                // just above the top, between -1 cell and 0, also truncates to 0. Below the bar
                // the index is 27 or more and is dropped by the range check.
                int index = (int) (event.getY() / (getHeight() / (float) LETTERS.length));
                if (index >= 0 && index < LETTERS.length && index != lastIndex) {
                    lastIndex = index;
                    if (onTouchIndexListener != null) {
                        onTouchIndexListener.onTouchIndex(LETTERS[index]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastIndex = -1;
                if (onTouchReleaseListener != null) {
                    onTouchReleaseListener.onTouchRelease();
                }
                break;
            default:
                break;
        }
        // Returns true for every action, so the view keeps receiving the move and up events after
        // a down.
        return true;
    }

    public interface OnTouchIndexListener {
        void onTouchIndex(String letter);
    }

    public interface OnTouchReleaseListener {
        void onTouchRelease();
    }
}
