/*
 * Glide bitmap transformation that redraws a bitmap at its full size with rounded corners, the
 * radius given in density-independent units. The constructor turns the radius into pixels once,
 * transform draws through a shader onto a pooled or new bitmap, and the radius is added to the
 * disk cache key so each radius is cached separately.
 */
package com.quaronix.base.android.etherui.imageloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransformation {

    private float radius = 0f;

    RoundedCornersTransformation(Context context, int radius) {
        super(context);
        // The system display density is used, not the context's: radius 8 on a density 2.0 screen
        // becomes 16 px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * radius;
    }

    // Transform hook: draws the bitmap with rounded corners
    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return applyRoundedCorners(pool, toTransform);
    }

    private Bitmap applyRoundedCorners(BitmapPool pool, Bitmap toTransform) {
        if(toTransform == null) {
            return null;
        }

        // A free pooled bitmap of the same size and config is reused; otherwise a new one is
        // allocated.
        Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        if(result == null) {
            result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, toTransform.getWidth(), toTransform.getHeight());
        // The rectangle covers the whole bitmap, so only the pixels outside the corner arcs stay
        // undrawn; radius 0 draws a plain rectangle.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    // Cache key hook: adds the class name and radius so rounded results get their own key
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key uses the pixel radius, so it changes with screen density as well as with the
        // given radius, e.g. the class name followed by 16.0.
        messageDigest.update((getClass().getName() + radius).getBytes(CHARSET));
    }
}
