/*
 * A centered text tab that draws its own selected state. When selected, it shows bold dark text
 * with a bar in the line color, as wide as the text, along the bottom edge. When unselected, it
 * shows normal-weight grey text. Line height, line color and initial selection are read from XML
 * attributes once in init. setSelected stores the flag and invalidates, so onDraw reapplies the
 * style and bar. It also carries the same lazy id-to-view cache as TabView.
 */
package com.quaronix.base.android.etherui.tabview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import com.quaronix.base.android.R
import com.quaronix.base.android.util.dp2px
import java.util.HashMap

/**
 * - @description 带底部下划线的tab view
 */
class TabViewWithBottomLine @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyleAttr:Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {
    companion object {
        private var DEFAULT_LINE_HEIGHT = 2
        private var DEFAULT_LINE_COLOR = 0xFFFFCD2E.toInt()
    }

    private var mLineHeight:Int = 0
    private var mLineColor:Int = 0
    private lateinit var mPaint:Paint
    private var mIsSelected = false
    private lateinit var mContext:Context

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet) {
        mContext = context
        val array = context.obtainStyledAttributes(attrs, R.styleable.TabViewWithBottomLine)
        // The lineHeight attribute is read as a dimension in pixels. When it is absent, 2 dp is
        // converted to pixels by dp2px.
        mLineHeight = array.getDimension(R.styleable.TabViewWithBottomLine_lineHeight, dp2px(DEFAULT_LINE_HEIGHT, mContext).toFloat()).toInt()
        mLineColor = array.getColor(R.styleable.TabViewWithBottomLine_lineColor, DEFAULT_LINE_COLOR)
        mIsSelected = array.getBoolean(R.styleable.TabViewWithBottomLine_isSelected, false)
        array.recycle()

        gravity = Gravity.CENTER
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        // The paint uses the view's text size so that measureText in onDraw returns the width of
        // the text as drawn. The same paint also draws the bar.
        mPaint.textSize = textSize
        mPaint.color = mLineColor
    }

    /**
     * mIsSelected drives onDraw, and invalidate schedules that redraw.
     */
    override fun setSelected(selected: Boolean) {
        mIsSelected = selected
        invalidate()
        super.setSelected(selected)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (mIsSelected) {
            // Example: viewWidth 200, textWidth 80, viewHeight 48, mLineHeight 4 gives a rect from
            // (60, 44) to (140, 48). That is a bar centered horizontally, exactly text-wide,
            // sitting on the bottom edge.
            val textWidth = mPaint.measureText(text.toString())
            val viewWidth = measuredWidth
            val viewHeight = measuredHeight
            // Typeface and color are set during drawing, so the style follows mIsSelected on every
            // draw rather than only when selection changes.
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            setTextColor(ContextCompat.getColor(mContext, R.color.c111111))
            canvas.drawRect(((viewWidth - textWidth) / 2), (viewHeight - mLineHeight).toFloat(), (viewWidth / 2 + textWidth / 2), viewHeight.toFloat(), mPaint)
        } else {
            typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            setTextColor(ContextCompat.getColor(mContext, R.color.c8A8A8A))
        }
    }
    /**
     * Works like TabView's cache. On this TextView, findViewById matches only the view's own id.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * @description 常用View缓存
     * @param id id
     * @return View
     */
    open fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        if (view == null) {
            view = findViewById<View>(id)
            viewCache?.put(id, view)
        }
        return view
    }

    /**
     * @description 清除缓存view
     */
    open fun clearCachedViews() {
        viewCache?.clear()
    }

}
