/*
 * Builds a search bar by inflating a layout into this RelativeLayout, then styling the root
 * background, the input box background, the hint, and whether the text field accepts input. The
 * constructors that take attributes read the styled attributes into fields, and initView then
 * applies them. The public setters restyle the same child views later by finding them by id. Those
 * setters resolve resource ids through mContext, which is only assigned in initAttrArray.
 */
package com.quaronix.base.android.etherui.searchlayout

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.quaronix.base.android.R
import com.quaronix.base.android.util.getEnhancedString

class EtherSearchView : RelativeLayout {

    private lateinit var mContext: Context
    /**
     * 搜索框背景颜色
     */
    private var searchBgColor: Int = 0
    /**
     * 搜索输入样式
     */
    private var searchBoxBgDrawable: Drawable? = null
    /**
     * 搜索输入提示
     */
    private var searchHint: String? = null
    /**
     * 是否可输入
     */
    private var isCanInput: Boolean = false


    constructor(context: Context) : super(context)

    /**
     * Only the constructors that take attributes read them and inflate the layout.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttrArray(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttrArray(context, attrs)

    }

    private fun initAttrArray(context: Context, attrs: AttributeSet) {
        mContext = context

        val attributeArray = mContext.obtainStyledAttributes(attrs, R.styleable.EtherSearchView)

        // If the attribute is missing, the color falls back to a resource color.
        searchBgColor = attributeArray.getColor(R.styleable.EtherSearchView_searchBgColor, ContextCompat.getColor(mContext, R.color.cF3F3F3))

        searchBoxBgDrawable = attributeArray.getDrawable(R.styleable.EtherSearchView_searchBoxBgDrawable)

        searchHint = attributeArray.getString(R.styleable.EtherSearchView_searchHint)

        // Defaults to false, so the field takes no input unless the attribute enables it.
        isCanInput = attributeArray.getBoolean(R.styleable.EtherSearchView_isCanInput, false)

        // The array is released only after every read, because it cannot be read afterwards.
        attributeArray.recycle()

        // initView must run after the fields are filled, since it reads them. It throws when the
        // box drawable or hint attribute is absent.
        initView(context)
    }

    /**
     * 初始化View
     */
    private fun initView(context: Context) {

        // Attaching to this view lets the findViewById calls below find the inflated children.
        LayoutInflater.from(context).inflate(R.layout.search_layout, this, true)

        //加载背景颜色
        findViewById<RelativeLayout>(R.id.rl_search_root).setBackgroundColor(searchBgColor)

        //加载搜索框背景图片
        findViewById<LinearLayout>(R.id.searchll).background = searchBoxBgDrawable ?: throw Exception("你需要配置默认的输入框背景图，参考EtherSearchView的Description说明")

        //加载搜索框提示内容
        findViewById<EditText>(R.id.tv_search).hint = searchHint?.let { it.getEnhancedString() } ?: throw Exception("你需要配置默认的提示文字，参考EtherSearchView的Description说明")

        //是否可输入
        findViewById<EditText>(R.id.tv_search).isFocusable = isCanInput
        // Setting both focusable and enabled stops the field from taking focus or editing.
        findViewById<EditText>(R.id.tv_search).isEnabled = isCanInput
    }

    /**
     * 动态设置背景
     */
    public fun setSearchLayoutBgColor(colorId: Int = R.color.white) {
        // colorId is a resource id that is resolved to a color value, so passing a raw color int
        // here is wrong.
        findViewById<RelativeLayout>(R.id.rl_search_root).setBackgroundColor(ContextCompat.getColor(mContext, colorId))
    }

    /**
     * 动态设置搜索框背景
     */
    public fun setSearchBoxBgDrawable(drawableId: Int = R.drawable.top_search_view_gray) {
        findViewById<LinearLayout>(R.id.searchll).background = ContextCompat.getDrawable(mContext, drawableId)
    }

    /**
     * 动态设置搜索框提示内容
     */
    public fun setSearchHint(searchHintContent: String) {
        // The hint goes through getEnhancedString, the same way as in initView.
        findViewById<EditText>(R.id.tv_search).hint = searchHintContent.getEnhancedString()
    }

    /**
     * 动态设置搜索框内容
     */
    public fun setSearchContent(searchContent: String) {
        findViewById<EditText>(R.id.tv_search).setText(searchContent.getEnhancedString())
    }

    /**
     * 动态设置搜索框是否可输入
     */
    public fun setCanInput(isCanInput: Boolean) {
        findViewById<EditText>(R.id.tv_search).isFocusable = isCanInput
        findViewById<EditText>(R.id.tv_search).isEnabled = isCanInput
    }
}
