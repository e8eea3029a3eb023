/*
 * Draws the span's drawable with its middle on the middle of the text line's glyphs.
 */
package com.quaronix.base.android.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An ImageSpan whose drawable (bounds already set) sits centred on the line's text.
 */
public class DrawableImageSpan extends ImageSpan {

    public DrawableImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Ascent is negative, so the average is the text's middle relative to baseline y; e.g. y
        // 100, ascent -40, descent 10 and a height of 30 give 85 - 15 = 70.
        int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
