/*
 * Keeps a fixed table of emoji strings for the face panel and renders one of them into a square
 * bitmap drawable on request, drawing a new bitmap on each call with no caching.
 */
package com.quaronix.im.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * The emoji of the face panel, drawn from their Unicode characters.
 */
public class EmoticonUtils {

    /**
     * The table order is the panel order; getEmojiDrawable indexes into it directly.
     */
    private static final String[] EMOJI = {
            "\uD83D\uDE00", "\uD83D\uDE01", "\uD83D\uDE02", "\uD83D\uDE03", "\uD83D\uDE04", "\uD83D\uDE05",
            "\uD83D\uDE06", "\uD83D\uDE09", "\uD83D\uDE0A", "\uD83D\uDE0B", "\uD83D\uDE0D", "\uD83D\uDE0E",
            "\uD83D\uDE10", "\uD83D\uDE12", "\uD83D\uDE14", "\uD83D\uDE18", "\uD83D\uDE1C", "\uD83D\uDE20",
            "\uD83D\uDE22", "\uD83D\uDE2D", "\uD83D\uDE31", "\uD83D\uDE33", "\uD83D\uDE37", "\uD83D\uDC4D",
            "\uD83D\uDC4E", "\uD83D\uDC4F", "\uD83D\uDE4F"
    };

    private EmoticonUtils() {
    }

    /** The index one past the last emoji (the delete key's place). */
    public static int getMaxIndex() {
        return EMOJI.length;
    }

    /**
     * index must be from 0 to getMaxIndex() - 1, or the array access throws. The bitmap side is 32
     * times the screen density: density 2 gives a 64-pixel bitmap, text size 51.2, and the text
     * centred at x 32 with its baseline at y 51.2.
     */
    public static Drawable getEmojiDrawable(Context context, int index) {
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(size * 0.8f);
        paint.setTextAlign(Paint.Align.CENTER);
        new Canvas(bitmap).drawText(EMOJI[index], size / 2f, size * 0.8f, paint);
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
