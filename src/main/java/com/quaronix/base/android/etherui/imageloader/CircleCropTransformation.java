/*
 * Glide bitmap transformation that turns a bitmap into a circle whose diameter is the shorter
 * side. transform passes the work to a static helper, and the disk cache key is extended so
 * circular results are cached apart from plain ones.
 */
package com.quaronix.base.android.etherui.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleCropTransformation extends BitmapTransformation {

    CircleCropTransformation(Context context) {
        super(context);
    }

    // Transform hook: crops the bitmap to a centered circle
    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not read; the output size comes from the source bitmap alone.
        return applyCircleCrop(pool, toTransform);
    }

    private static Bitmap applyCircleCrop(BitmapPool pool, Bitmap toTransform) {
        if(toTransform == null) {
            return null;
        }

        // Example: a 300x200 input gives size 200, x = 50 and y = 0, so the centre 200x200 square
        // is kept and 50 px are trimmed from each side.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if(result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader paints the squared pixels wherever the circle is drawn, so only the disc of
        // that square reaches result.
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // A float radius keeps the circle centred; size 200 gives a circle at (100, 100) with
        // radius 100.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    // Cache key hook: adds the class name so circle-cropped results get their own key
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(getClass().getName().getBytes(CHARSET));
    }
}
