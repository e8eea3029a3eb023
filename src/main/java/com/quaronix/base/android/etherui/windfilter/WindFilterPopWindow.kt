/*
 * Shows a full-width, non-focusable popup with a grid of filter tags. A grid tap is first reported
 * to the OnWindFilterItemClick callback. The tapped item's selection is then toggled and every
 * other selection is cleared. Finally the adapter is refilled from filterItems so the backgrounds
 * redraw. The adapter keeps its own copy of the list, so filterItems and the adapter's items share
 * FilterItem objects but not the list itself.
 */
package com.quaronix.base.android.etherui.windfilter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.PopupWindow
import android.widget.TextView
import com.quaronix.base.android.R
import com.quaronix.base.android.model.FilterItem
import com.quaronix.base.android.ui.view.MyGridView
import java.util.ArrayList

/**
 * filterItems is indexed by grid position, so it must stay in the same order as the adapter's
 * items.
 */
class WindFilterPopWindow(context: Context, private var filterItems: MutableList<FilterItem>, var onWindFilterItemClick: OnWindFilterItemClick) : PopupWindow() {
    private lateinit var filterGridView : MyGridView
    private lateinit var filterAdapter : FilterAdapter
    private lateinit var viewTran : View


    init {
        initPopWindowView(context)
    }

    private fun initPopWindowView(context: Context) {
        val inflater: LayoutInflater =  context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rootView = inflater.inflate(R.layout.app_wind_filter_pop, null)
        filterGridView = rootView.findViewById(R.id.gird_filter)
        viewTran = rootView.findViewById(R.id.view_tran)
        filterAdapter = FilterAdapter(context, filterItems)
        filterGridView.adapter = filterAdapter

        // A tap on view_tran only notifies the callback; the popup does not dismiss itself here.
        viewTran.setOnClickListener(View.OnClickListener {
            onWindFilterItemClick.onTranViewClick()
        })

        filterGridView.setOnItemClickListener { parent, view, position, id ->
            val filterItem = filterItems.get(position)
            // The callback runs before the toggle below, so it sees the item's selected state from
            // before this tap.
            onWindFilterItemClick.getFilterValue(filterItem)
            if (filterItem != null) {
                updateItemBgAfterClick(position, filterItems)
            }
        }

        contentView = rootView
        width = ViewGroup.LayoutParams.MATCH_PARENT

        height = ViewGroup.LayoutParams.WRAP_CONTENT

        // Together with isOutsideTouchable false, this means taps outside the popup do not dismiss
        // it.
        isFocusable = false

        isTouchable = true // 设置PopupWindow可触摸

        isOutsideTouchable = false
    }

    /**
     * Example: with A selected, tapping B selects B and clears A, and tapping B again leaves
     * nothing selected. After any tap at most one item is selected.
     */
    private fun updateItemBgAfterClick(position: Int, filterItems: MutableList<FilterItem>) {
        filterItems.get(position).selected = !filterItems.get(position).selected
        var index = 0;
        for (item:FilterItem in filterItems) {
            if (index != position) {
                if (item.selected) {
                    item.selected = !item.selected
                }
            }
            index++
        }

        // setDatas copies the list into the adapter's own items and skips an empty list.
        filterAdapter.setDatas(filterItems)
        filterAdapter.notifyDataSetChanged()
    }

    /**
     * An empty list is ignored here, so the adapter and filterItems keep their previous items.
     */
    fun updateAdapterDatas(filterItems: MutableList<FilterItem>) {
        if (filterItems.size > 0) this.filterItems = filterItems
        filterAdapter.setDatas(filterItems)
    }

    interface OnWindFilterItemClick {
        fun getFilterValue(filterItem: FilterItem)
        fun onTranViewClick()
    }

    class FilterAdapter(context: Context, filterItems: MutableList<FilterItem>) : BaseAdapter() {
        /**
         * The list is copied, so adding or removing items in the caller's list does not change the
         * grid until setDatas runs. Changes to a shared item's fields still show on the next
         * redraw.
         */
        var items: MutableList<FilterItem> = ArrayList(filterItems)

        fun getDatas(): MutableList<FilterItem> {
            return items
        }

        fun setDatas(datas: MutableList<FilterItem>) {
            if (datas.size > 0) {
                items.clear()
                items.addAll(datas)
                notifyDataSetChanged()
            }
        }

        /**
         * Inflates a new row on every call and picks the background from selected, so a changed
         * flag shows after the next redraw.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view =
                LayoutInflater.from(parent?.getContext()).inflate(R.layout.item_wind_filter, parent, false)
            val holder =
                FilterHolder(view)
            view.tag = holder
            val item = items[position]
            if (item != null) {
                holder.tvTag.text = item.title
                if (item.selected) {
                    holder.tvTag.setBackgroundResource(R.drawable.rss_item_selected)
                } else {
                    holder.tvTag.setBackgroundResource(R.drawable.rss_item_unseleted)
                }
            }
            return view
        }

        override fun getItem(position: Int): Any {
            return items.get(position)
        }

        /**
         * Ids are the positions themselves.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getCount(): Int {
            return items.size;
        }

        class FilterHolder(itemView: View) {
            var tvTag: TextView = itemView.findViewById(R.id.tv_tag)
        }
    }
}
