/*
 * Draws a count badge into the top-right corner of a host View, or sizes that view to the badge
 * itself. resetCaculater picks the badge size from dotCount: no count gives a small plain dot, one
 * digit a circle, and two or more digits a wider rounded rectangle, all scaled from
 * mDefaultRadiusDp and the screen density. draw positions everything from mViewWidth, which only
 * onSizeChanged sets, so that must run before the badge lands at the right edge. Setters change
 * paints or state, then invalidate and request layout so the host can re-measure with
 * getRedDotWidth and getRedDotHeight.
 */
package com.quaronix.base.android.etherui.redot

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import com.quaronix.base.android.R

class EtherDotViewUtil {

    private var mDefaultRadius: Int = 0//红点的半径
    private var mRedDotWidth: Int = 0
    private var mRedDotHeight: Int = 0
    private var mViewWidth: Int = 0
    private var mViewHeight: Int = 0
    /**
     * Bounds of the rounded rectangle used for counts of 10 or more: the right-most mRedDotWidth
     * pixels, from the top down to mRedDotHeight.
     */
    private var rectF: RectF? = null


    private var mDefaultRadiusDp = 8//红点的半径

    private var dotCount = 0//红点的数量

    private var isShowDot = true//是否显示红色

    private var mDefaultBackgroundColor = Color.parseColor("#FF0000")
    private var mDefaultTextColor = Color.WHITE
    private var mDefaultTextSize = 11

    private lateinit var mView: View
    private lateinit var mContext: Context
    private lateinit var mPaint: Paint
    private lateinit var mTextPaint: Paint

    constructor(view: View, context: Context) {
        this.mView = view
        this.mContext = context
        init()
    }

    constructor(view: View, context: Context, attrs: AttributeSet?) {
        this.mView = view
        this.mContext = context

        // Both attributes fall back to the field defaults; init runs after they are read so the
        // paint takes the XML colour and the size fits the XML count.
        val typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.EtherDotView)
        dotCount = typedArray.getInteger(R.styleable.EtherDotView_dot_count, 0)
        mDefaultBackgroundColor = typedArray.getColor(R.styleable.EtherDotView_dot_bg_color, mDefaultBackgroundColor)
        init()
        typedArray.recycle()
    }

    private fun init() {
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mPaint.color = mDefaultBackgroundColor
        mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mTextPaint.textSize = dip2px(mDefaultTextSize).toFloat()
        mTextPaint.color = mDefaultTextColor
        mTextPaint.textAlign = Paint.Align.CENTER
        mTextPaint.isAntiAlias = true
        mTextPaint.isFakeBoldText = false
        resetCount()
    }

    private fun resetCount() {
        resetCaculater()
        rectF = RectF((mViewWidth - mRedDotWidth).toFloat(), 0f, mViewWidth.toFloat(), mRedDotHeight.toFloat())
        mView.invalidate()
    }


    /**
     * The radius is half the width, so for counts of 10 or more it goes unused and draw takes
     * rectF instead; at density 3.0 with 8dp, count 5 gives 48 by 48 and count 12 gives 75 wide by
     * 48 high.
     */
    private fun resetCaculater() {

        when {
            dotCount < 1 -> {
                mRedDotHeight = getNone()
                mRedDotWidth = getNone()
            }
            1 <= dotCount && dotCount < 10 -> {
                mRedDotWidth = getCircleHeight()
                mRedDotHeight = getCircleHeight()
            }
            dotCount >= 10 -> {
                mRedDotWidth = getRectWidth()
                mRedDotHeight = getCircleHeight()
            }
        }

        mDefaultRadius = mRedDotWidth / 2
    }


    fun draw(canvas: Canvas) {

        if (isShowDot) {
            // Counts below 1 also land here, drawing a plain dot sized by getNone with no text.
            if (dotCount < 10) {
                canvas.drawCircle((mViewWidth - mRedDotWidth / 2).toFloat(),
                        (mRedDotHeight / 2).toFloat(), mDefaultRadius.toFloat(), mPaint)
            } else {
                // rectF is rebuilt in onSizeChanged and whenever the count changes.
                canvas.drawRoundRect(rectF, (mRedDotWidth * 0.5).toFloat(), (mRedDotWidth * 0.5).toFloat(), mPaint)
            }

            if (dotCount > 0) {
                var countStr: String? = null
                if (dotCount > 99)
                    countStr = "99+"
                else
                    countStr = dotCount.toString()

                val fontMetricsInt = mTextPaint.getFontMetricsInt()
                // 文字在红点内垂直居中的基线
                val baseline = (0 + mRedDotHeight - fontMetricsInt.bottom - fontMetricsInt.top) / 2

                canvas.drawText(countStr, (mViewWidth - mRedDotWidth / 2).toFloat(), baseline.toFloat(), mTextPaint)
            }

        }


    }


    /**
     * With isAloneView the view is the badge itself: sizes are recomputed first and the dot's own
     * width and height replace w and h.
     */
    fun onSizeChanged(w: Int, h: Int, isAloneView: Boolean = false) {
        if (isAloneView) {
            resetCaculater()
        }
        mViewWidth = if (isAloneView) mRedDotWidth else w
        mViewHeight = if (isAloneView) mRedDotHeight else h
        rectF = RectF((mViewWidth - mRedDotWidth).toFloat(), 0f, mViewWidth.toFloat(), mRedDotHeight.toFloat())
    }

    fun setCount(count: Int): EtherDotViewUtil {
        this.dotCount = count;
        resetCount()
        // Crossing 1 or 10 changes the badge size the host may measure, hence the layout request
        // as well as the redraw.
        mView.requestLayout()
        return this;
    }

    fun getCount(): Int {
        return dotCount;
    }

    fun setShown(isShowDot: Boolean): EtherDotViewUtil {

        this.isShowDot = isShowDot
        mView.invalidate()
        mView.requestLayout()
        return this
    }

    /**
     * Only the paint changes; mDefaultBackgroundColor keeps the XML or built-in value.
     */
    fun setBackgroundColor(color: Int): EtherDotViewUtil {
        this.mPaint.color = color
        mView.invalidate()
        mView.requestLayout()
        return this
    }

    fun setTextColor(color: Int): EtherDotViewUtil {
        this.mTextPaint.color = color
        mView.invalidate()
        mView.requestLayout()
        return this
    }

    /**
     * Stores the dp value only; pixel sizes follow on the next resetCaculater, through setCount or
     * onSizeChanged with isAloneView.
     */
    fun setDefaultRadius(mDefaultRadius: Int): EtherDotViewUtil {

        this.mDefaultRadiusDp = mDefaultRadius
        mView.invalidate()
        mView.requestLayout()
        return this
    }

    fun setmDefaultTextColor(mDefaultTextColor: Int): EtherDotViewUtil {
        this.mDefaultTextColor = mDefaultTextColor
        this.mTextPaint.color = mDefaultTextColor
        mView.invalidate()
        mView.requestLayout()
        return this
    }


    fun getRedDotHeight(): Int {
        return mRedDotHeight
    }

    fun getRedDotWidth(): Int {
        return mRedDotWidth
    }

    /**
     * Up to hdpi this is the radius in pixels plus 2, otherwise twice the radius; with 8dp at
     * density 1.5 that is 12 + 2 = 14.
     */
    fun getCircleHeight(): Int {
        return if (mContext.resources.displayMetrics.densityDpi <= DisplayMetrics.DENSITY_HIGH)
            dip2px(mDefaultRadiusDp) + 2
        else
            dip2px(mDefaultRadiusDp * 2)
    }

    fun getRectWidth(): Int {
        return if (mContext.resources.displayMetrics.densityDpi <= DisplayMetrics.DENSITY_HIGH)
            dip2px(mDefaultRadiusDp * 2)
        else
            dip2px(mDefaultRadiusDp * 2 + 9)
    }

    /**
     * Size of the dot shown for a count of 0 or less, about one radius across.
     */
    fun getNone(): Int {
        return if (mContext.resources.displayMetrics.densityDpi <= DisplayMetrics.DENSITY_HIGH)
            dip2px(mDefaultRadiusDp)
        else
            dip2px(mDefaultRadiusDp + 1)
    }

    /**
     * Rounds by adding 0.5 and truncating, so 9dp at density 1.5 gives 13.5 + 0.5 = 14.
     */
    private fun dip2px(dpValue: Int): Int {

        val scale = mContext.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }
}
