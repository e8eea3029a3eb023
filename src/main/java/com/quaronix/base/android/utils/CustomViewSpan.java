/*
 * Lets any measured View stand in for a stretch of text. setCustomView measures the view and lays
 * it out once. getSize reports the view's width plus extraWidth and reshapes the line's font
 * metrics to fit the view's height. draw translates the canvas to the chosen vertical position and
 * renders the view there. setCustomView must be called before the span is measured or drawn, since
 * getSize and draw read the view with no null check.
 */
package com.quaronix.base.android.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.text.style.ReplacementSpan;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 *
 * 支持自定义View的spannable
 *
 * 和{@link android.text.style.DynamicDrawableSpan}只支持Drawable不一样，CustomViewSpan支持任何类型的View。
 *
 */
public class CustomViewSpan extends ReplacementSpan{
	public static final int ALIGN_BOTTOM = 0;

	public static final int ALIGN_BASELINE = 1;

	public static final int ALIGN_CENTER = 2;

	/**
	 * Source-only annotation, so lint limits alignment values to the three constants above.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@IntDef({ALIGN_BOTTOM,ALIGN_BASELINE,ALIGN_CENTER})
	public  @interface AlignmentType{}

	private  @AlignmentType  int alignment = ALIGN_CENTER;

	public  @AlignmentType int getAlignment() {
		return alignment;
	}

	public  void setAlignment( @AlignmentType int alignment) {
		this.alignment = alignment;
	}

	private  View customView;

	public  void setCustomView(@NonNull View view){
		if (view == null) {
			throw new NullPointerException("The CustomViewSpan's custom view can't be null!!");
		}
		this.customView = view;
		// Under UNSPECIFIED the size is only a hint, so the view takes the size its own content
		// asks for; the same spec is used for both width and height.
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(customView.getContext().getResources().getDisplayMetrics().widthPixels,View.MeasureSpec.UNSPECIFIED);
		customView.measure(widthMeasureSpec,widthMeasureSpec);
		// Laying the view out at the origin gives it real bounds, so draw can render it after
		// translating the canvas.
		customView.layout(0,0,customView.getMeasuredWidth(),customView.getMeasuredHeight());
	}



	private int extraWidth;
	/**
	 * CustomView的大小是根据View对应的布局中的layout_width和layout_height决定的，
	 * 所以需要多少空间就要在layout_width和layout_height中指定。
	 * 如果有需要额外的空间，则可以通过setExtraWidth(int width)方法设置
	 * @param extraWidth
	 */
	public void setExtraWidth(int extraWidth) {
		this.extraWidth = extraWidth;
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
					   Paint.FontMetricsInt fmi) {
		// if fmi is not null, set its ascent, descent, top and bottom from the view's height.
		// When centered, the view is aligned with the center of the text line.
		if(fmi != null)
		{
			// Centered example: a 60px view with a 40px font height gives ascentHeight 20 and
			// descentHeight 40. The line then gets ascent -40 and descent 20, which holds the full
			// 60px raised by a quarter of the font height over the baseline.
			if(alignment == ALIGN_CENTER) {
				Paint.FontMetricsInt  fm = paint.getFontMetricsInt();
				int fontHeight = fm.bottom - fm.top;
				int viewHeight = customView.getMeasuredHeight();
				int ascentHeight = viewHeight/2 - fontHeight/4;
				int descentHeight = viewHeight/2 + fontHeight/4;
				fmi.ascent = -descentHeight;
				fmi.top = -descentHeight;
				fmi.bottom = ascentHeight;
				fmi.descent = ascentHeight;
			}else {
				// For bottom and baseline alignment the whole view height goes above the baseline
				// and nothing below.
				fmi.ascent = -customView.getMeasuredHeight();
				fmi.descent = 0;
				fmi.top = fmi.ascent;
				fmi.bottom = 0;
			}
		}
		// This width is the horizontal space the text layout reserves for the span.
		return this.customView.getMeasuredWidth() + extraWidth;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
					 float x, int top, int y, int bottom, Paint paint) {
		// save and restore keep the translation from carrying into whatever is drawn after this
		// span.
		canvas.save();
		//默认居中
		int transY = (bottom - top - customView.getMeasuredHeight()) / 2 + top;
		if (alignment == ALIGN_BOTTOM) {
			transY = bottom - customView.getMeasuredHeight();
		} else if (alignment == ALIGN_BASELINE) {
			// Baseline alignment lifts the bottom-aligned position by the paint's font descent.
			transY = bottom - customView.getMeasuredHeight() - paint.getFontMetricsInt().descent;
		}
		canvas.translate(x, transY);
		customView.draw(canvas);
		canvas.restore();
	}


}
