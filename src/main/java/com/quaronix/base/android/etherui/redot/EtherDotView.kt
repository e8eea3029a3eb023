/*
 * A View that hands its size and its drawing to an EtherDotViewUtil built from the same
 * attributes. The helper holds the count. setNum stores the count, recomputes the size, then asks
 * for a new layout and a redraw, because onMeasure takes its width and height from the helper.
 */
package com.quaronix.base.android.etherui.redot

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

/**
 * A red dot with an unread count, drawn by EtherDotViewUtil and sized to the dot.
 */
class EtherDotView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    private val dotUtil = EtherDotViewUtil(this, context, attrs)

    fun setNum(num: Int) {
        dotUtil.setCount(num)
        // The helper recomputes from the current width and height before the new layout.
        dotUtil.onSizeChanged(width, height, true)
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The measure specs are ignored. The helper is given a zero size, and the width and height
        // it reports become the measured size.
        dotUtil.onSizeChanged(0, 0, true)
        setMeasuredDimension(dotUtil.getRedDotWidth(), dotUtil.getRedDotHeight())
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Passes the laid-out size back to the helper, so draw works with the final bounds.
        dotUtil.onSizeChanged(w, h, true)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        dotUtil.draw(canvas)
    }
}
