package com.quaronix.base.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * Page backgrounds that repeat a text (the viewer's name, say) slanted and faint over white.
 */
public class WatermarkUtils {

    /** A tiled watermark of the text, or null when there is no text. */
    public static Drawable createWatermark(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        float density = context.getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.argb(40, 0, 0, 0));
        paint.setTextSize(14 * density);
        int width = (int) (paint.measureText(text) + 60 * density);
        int height = (int) (100 * density);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.rotate(-20, width / 2f, height / 2f);
        canvas.drawText(text, 30 * density, height / 2f, paint);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        return drawable;
    }
}
