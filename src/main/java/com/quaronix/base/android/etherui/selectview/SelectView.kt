/*
 * Draws a pill-shaped, two-part text switch and lets the user pick one half by touch. The
 * constructor reads texts, sizes and colours from XML attributes, then init() measures both
 * strings and fixes the view's own width, height, border rectangle and half rectangles. onMeasure
 * reports that fixed size, and onDraw paints the border, the filled selected half and both texts
 * from the shared selectType. Touch release sets selectType from where the finger went down,
 * notifies the listener and redraws. All drawing state is created only when both texts are
 * non-empty; otherwise vWidth and vHeight stay 0, which onMeasure and onDraw check.
 */
package com.quaronix.base.android.etherui.selectview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.quaronix.app.android.ethersm.utils.DisplayUtils
import com.quaronix.base.android.R
import com.quaronix.base.android.utils.LogUtils

/**
 * 左右两段文字的选择控件，尺寸计算与绘制均由自身完成。
 *
 */
class SelectView @JvmOverloads constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(mContext, attrs, defStyleAttr) {

    private val mContext: Context

    private lateinit var textPaint: TextPaint
    private var ascent: Float = 0.toFloat()
    /**
     * Ascent is negative and descent positive, so textOffset is the midpoint of the glyph box
     * relative to the baseline. For example, ascent -11 and descent 3 give an offset of -4, so the
     * baseline is placed at vHeight / 2 + 4 to centre the text.
     */
    private var descent: Float = 0.toFloat()
    private var textOffset: Float = 0.toFloat()

    private var vWidth: Float = 0.toFloat()
    private var vHeight: Float = 0.toFloat()

    private var tLeft: String? = null  // 左侧Text
    private var tRight: String? = null // 右侧Text
    private var dLeftRight: Int = 0    // 内部左侧和右侧距离边框的距离，其实是paddingLeft和paddingRight
    private var dTopBottom: Int = 0  // 内部距离上方和下方的距离，其实就是paddingTop和paddingBottom

    private var tSelectColor: Int = 0  // TextView选中的颜色
    private var tDefaultColor: Int = 0  // TextView默认颜色

    private lateinit var bgRectF: RectF          // 总区域的框
    private lateinit var bgRectFPaint: Paint

    private lateinit var leftF: RectF   // 选中左侧的Rect
    private lateinit var rightF: RectF  // 选中右侧的Rect
    private var bgColor: Int = 0       // 选中区域的背景颜色
    private var borderColor: Int = 0   // 边框颜色
    private lateinit var selectBgPaint: Paint  // 选中颜色的背景色画笔

    private var textSize: Int = 0 // 文字大小，单位为dp
    private var selectType: Int = 0 // 0:未选中（默认未选中）  1:左侧选中  2:右侧选中

    private var downX: Float = 0.toFloat()  // 点击位置的X轴坐标

    private var onSelectTypeChooseListener: OnSelectTypeChooseListener? = null  // 选中区域回调

    init {
        Log.e("MySelectView", "MySelectView")
        this.mContext = mContext

        //获取自定义属性
        val typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.SelectView)
        tLeft = typedArray.getString(R.styleable.SelectView_tLeft)
        tRight = typedArray.getString(R.styleable.SelectView_tRight)
        // Size and spacing attributes are read as plain integers in dp. The two spacing values are
        // converted to px below, while textSize is converted only when the paint is set up.
        textSize = typedArray.getInt(R.styleable.SelectView_tSize, 12)
        dLeftRight = typedArray.getInt(R.styleable.SelectView_dLeftRight, 3)
        dTopBottom = typedArray.getInt(R.styleable.SelectView_dTopBottom, 5)
        tDefaultColor = typedArray.getColor(R.styleable.SelectView_tDefaultColor, Color.BLUE)
        tSelectColor = typedArray.getColor(R.styleable.SelectView_tSelectColor, Color.WHITE)
        borderColor = typedArray.getColor(R.styleable.SelectView_borderColor, Color.BLUE)
        bgColor = typedArray.getColor(R.styleable.SelectView_bgColor, Color.WHITE)

        dLeftRight = DisplayUtils.dip2px(mContext, dLeftRight) // dp转像素点Px
        dTopBottom = DisplayUtils.dip2px(mContext, dTopBottom)
        typedArray.recycle()

        init()
    }

    private fun init() {
        // The lateinit paints and rects are assigned only in this branch. With either text missing
        // they stay unset, and onDraw must not reach them.
        if (!TextUtils.isEmpty(tLeft) && !TextUtils.isEmpty(tRight)) {
            LogUtils.error("SelectView", "init")
            textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
            textPaint.setTextSize(DisplayUtils.dip2px(mContext, textSize).toFloat())
            ascent = textPaint.ascent()
            descent = textPaint.descent()
            textOffset = (ascent + descent) / 2
            val lWidth = textPaint.measureText(tLeft!!)
            val rWidth = textPaint.measureText(tRight!!)
            // Each text gets dLeftRight on its outer side, and there are two more between the
            // texts. For example, widths 30 and 40 with dLeftRight 6 give 30 + 40 + 24 = 94.
            vWidth = (lWidth + rWidth + dLeftRight * 4).toFloat()
            vHeight = descent - ascent + dTopBottom * 2

            bgRectF = RectF()                       // 初始化区域尺寸
            // The 1 px inset keeps the 2 px stroke inside the view bounds.
            bgRectF.left = 1f
            bgRectF.top = 1f
            bgRectF.right = vWidth - 1
            bgRectF.bottom = vHeight - 2
            bgRectFPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            bgRectFPaint.setStyle(Paint.Style.STROKE)
            bgRectFPaint.setStrokeWidth(2f)
            bgRectFPaint.setColor(borderColor)

            leftF = RectF()
            leftF.left = 1f
            leftF.top = 1f
            // The halves split at the geometric centre, not at the boundary between the texts.
            // onTouchEvent uses the same vWidth / 2 line.
            leftF.right = vWidth / 2
            leftF.bottom = vHeight - 2

            rightF = RectF()
            rightF.left = vWidth / 2
            rightF.top = 1f
            rightF.right = vWidth - 1
            rightF.bottom = vHeight - 2

            selectBgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            // The selected half is filled with the border colour.
            selectBgPaint.setColor(borderColor)
            selectBgPaint.setStrokeWidth(2f)
            selectBgPaint.setStyle(Paint.Style.FILL)
        }
    }

    /**
     * @param widthMeasureSpec  getSpecSize()获取宽度，getSpecMode()获取宽度模式
     * @param heightMeasureSpec getSpecSize()获取高度，getSpecMode()获取高度模式
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        Log.e("SelectView", "onMeasure")
        // When no size was computed, the size from super.onMeasure stands. Otherwise the floats
        // are truncated and the parent's measure specs are ignored.
        if (vWidth != 0F && vHeight != 0F) {
            setMeasuredDimension(vWidth.toInt(), vHeight.toInt())
        }
    }

    override fun onDraw(canvas: Canvas) {
        Log.e("SelectView", "onDraw")
        if (!TextUtils.isEmpty(tLeft)
                && !TextUtils.isEmpty(tRight)
                && vWidth != 0F
                && vHeight != 0F) {
            // A corner radius of half the height turns the ends into semicircles.
            canvas.drawRoundRect(bgRectF, vHeight / 2, vHeight / 2, bgRectFPaint)
            // Any type other than 1 or 2 draws both texts in the default colour, with no fill.
            if (selectType == 1) {
                canvas.drawRoundRect(leftF, vHeight / 2, vHeight / 2, selectBgPaint)
                // textPaint is shared by every branch, so colour and alignment are set again
                // before each drawText.
                textPaint.setColor(tSelectColor)
                textPaint.setTextAlign(Paint.Align.LEFT)
                // The left text starts at dLeftRight. With RIGHT alignment, the right text ends at
                // vWidth - dLeftRight.
                canvas.drawText(tLeft!!, dLeftRight.toFloat(), vHeight / 2 - textOffset, textPaint)
                textPaint.setColor(tDefaultColor)
                textPaint.setTextAlign(Paint.Align.RIGHT)
                canvas.drawText(tRight!!, vWidth - dLeftRight, vHeight / 2 - textOffset, textPaint)
            } else if (selectType == 2) {
                textPaint.setColor(tDefaultColor)
                textPaint.setTextAlign(Paint.Align.LEFT)
                canvas.drawText(tLeft!!, dLeftRight.toFloat(), vHeight / 2 - textOffset, textPaint)
                // The fill is drawn before the right text so the text stays visible on top of it.
                canvas.drawRoundRect(rightF, vHeight / 2, vHeight / 2, selectBgPaint)
                textPaint.setColor(tSelectColor)
                textPaint.setTextAlign(Paint.Align.RIGHT)
                canvas.drawText(tRight!!, vWidth - dLeftRight, vHeight / 2 - textOffset, textPaint)
            } else {
                textPaint.setColor(tDefaultColor)
                textPaint.setTextAlign(Paint.Align.LEFT)
                canvas.drawText(tLeft!!, dLeftRight.toFloat(), vHeight / 2 - textOffset, textPaint)
                textPaint.setTextAlign(Paint.Align.RIGHT)
                canvas.drawText(tRight!!, vWidth - dLeftRight, vHeight / 2 - textOffset, textPaint)
            }
        }
    }

    /**
     * 供自定义使用
     */
    fun setSelectType(type: Int) {
        // The listener is not notified here, and any value is accepted. Values other than 1 or 2
        // draw both texts unselected.
        selectType = type
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning true for every event keeps this view receiving the rest of the gesture after
        // ACTION_DOWN.
        super.onTouchEvent(event)
        when (event.action) {
            // 按下事件，记录下按下的位置
            MotionEvent.ACTION_DOWN -> downX = event.x
            // CANCEL is handled like UP, so a cancelled gesture still selects a side. Only downX
            // decides which side. For example, with vWidth 94 a press at x = 47 selects the right
            // half.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (downX >= vWidth / 2) {
                    selectType = 2
                    // The listener fires on every release, even when the same side is chosen
                    // again.
                    onSelectTypeChooseListener?.onSelectTypeChoose(selectType)
                } else {
                    selectType = 1
                    onSelectTypeChooseListener?.onSelectTypeChoose(selectType)
                }
                invalidate()
            }
        }
        return true
    }

    /**
     * 添加左右区域点击监听
     */
    fun setOnSelectTypeChooseListener(onSelectTypeChooseListener: OnSelectTypeChooseListener) {
        this.onSelectTypeChooseListener = onSelectTypeChooseListener
    }

    /**
     * 左右区域点击监听
     */
    interface OnSelectTypeChooseListener {
        /**
         * @param selecteType 0:未选中（默认未选中）  1:左侧选中  2:右侧选中
         */
        fun onSelectTypeChoose(selecteType: Int)
    }
}
