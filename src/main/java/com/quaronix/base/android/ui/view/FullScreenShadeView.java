/*
 * Covers the screen with a shade bitmap, which can be cut by a transparent rectangular hole and
 * marked with an icon, and reports taps on those two areas. init sizes the shade to the display
 * and copies a solid fill into shadeBitmap. setHighlightIcon and setHighlightRect store positions
 * that onDraw paints into that bitmap before drawing it to the view. When the finger lifts, a tap
 * inside the icon square calls onPageStart and a tap inside the rectangle calls onPageEnd on the
 * registered PageActionListener.
 */
package com.quaronix.base.android.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

public class FullScreenShadeView extends View {

    private Paint paint;
    private Bitmap shadeBitmap;
    private Canvas shadeCanvas;
    //屏幕大小
    private int screenWidth,screenHeight;
    //交互相关
    private boolean highlightIconVisible;
    private float iconX,iconY,iconSize;
    private boolean highlightRectVisible;
    private float rectLeft,rectTop,rectRight,rectBottom;
    private int iconResId;
    private PageActionListener clickListener;

    public FullScreenShadeView(Context context) {
        super(context);
        init();
    }

    public FullScreenShadeView(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }

    private void init(){
        this.setFocusable(true);
        // Sizes come from the display, not from the view's layout, so the shade has the full
        // screen size in pixels whatever size the view gets.
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        paint = new Paint();
        // With DST_IN the destination keeps only as much alpha as the source has, so alpha 0 turns
        // every pixel under the drawn rectangle fully transparent and cuts a hole in the shade.
        paint.setAlpha(0);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        paint.setAntiAlias(true);
        setCoverShade(createShade());
    }


    private Bitmap createShade(){
        Bitmap shade = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        shade.eraseColor(Color.parseColor("#CD000000"));
        return shade;
    }

    private void setCoverShade(Bitmap shade){
        // shadeBitmap is the mutable target of shadeCanvas, and the fill is drawn into it once so
        // that onDraw can later cut and mark it.
        shadeBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        shadeCanvas = new Canvas();
        shadeCanvas.setBitmap(shadeBitmap);
        shadeCanvas.drawBitmap(shade, 0, 0, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both steps draw into the persistent shadeBitmap, so holes and icons stay there on later
        // draws. The icon is drawn at its natural size, and iconSize only sets the touch area.
        if(highlightIconVisible){
            Bitmap pointer = BitmapFactory.decodeResource(getResources(), iconResId);
            shadeCanvas.drawBitmap(pointer, iconX, iconY, null);
        }
        if(highlightRectVisible){
            shadeCanvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, paint);
        }
        canvas.drawBitmap(shadeBitmap, 0, 0, null);
        super.onDraw(canvas);
    }

    /**
     * Neither setter invalidates the view, so the change appears on the next draw.
     */
    public void setHighlightIcon(float x, float y, float size, int resId){
        highlightIconVisible = true;
        iconX = x;
        iconY = y;
        iconSize = size;
        iconResId = resId;
    }

    public void setHighlightRect(float left, float top, float right, float bottom){
        highlightRectVisible = true;
        rectLeft = left;
        rectTop = top;
        rectRight = right;
        rectBottom = bottom;
    }

    /**
     * 注册回调接口
     */
    public void registHighlightClickListener(PageActionListener clickListener){
        this.clickListener = clickListener;
    }

    public void clearListener(){
        this.clickListener = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                float touchX = event.getX();
                float touchY = event.getY();
                // A tap inside both areas fires onPageStart and then onPageEnd. With the default
                // zero fields both areas are empty because the bounds are strict, so nothing fires
                // before the setters run.
                if(isInIcon(touchX, touchY)){
                    if(clickListener != null){
                        clickListener.onPageStart();
                    }
                }
                if(isInRect(touchX, touchY)){
                    if(clickListener != null){
                        clickListener.onPageEnd();
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 判断此坐标是否在高亮图标上面
     */
    private boolean isInIcon(float touchX, float touchY){
        // The hit area is the square of one size from the icon's origin, e.g. iconX=100 and
        // size=50 accept x in (100, 150). Edges are excluded.
        if((touchX > iconX && touchX < iconX+iconSize)
                && (touchY > iconY && touchY < iconY+iconSize)){
            return true;
        }
        return false;
    }

    private boolean isInRect(float touchX, float touchY){
        // Edges are excluded, and the code assumes left is below right and top is below bottom; a
        // reversed rectangle never matches.
        if((touchX > rectLeft && touchX < rectRight)
                && (touchY > rectTop && touchY < rectBottom)){
            return true;
        }
        return false;
    }

}
