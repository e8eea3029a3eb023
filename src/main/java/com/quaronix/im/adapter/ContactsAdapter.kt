/*
 * Feeds a ListView-style list from a mutable list of ContactBean, using two row layouts chosen by
 * whether an item's type is "title". Title rows wire a search entry and a social entry to
 * RouteHelper paths. Content rows show a contact's name, avatar and liked fields, plus an index
 * label taken from the item's type. getView inflates a new row on every call, stores its holder as
 * the view tag, then fills it. Counts and items are read straight from contactsArrayList on each
 * call.
 */
package com.quaronix.im.adapter

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.quaronix.base.android.adapter.viewholder.BaseTemplateViewHolder
import com.quaronix.base.android.utils.RouteHelper
import com.quaronix.im.R
import com.quaronix.im.model.ContactBean
import com.facebook.drawee.view.SimpleDraweeView

class ContactsAdapter(var context: Context, var contactsArrayList: MutableList<ContactBean>) : BaseAdapter() {


    override fun getCount(): Int {
        return contactsArrayList.size
    }

    override fun getItem(position: Int): Any? {
        return contactsArrayList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * These two values must stay distinct and within 0..1, because getViewTypeCount reports 2
     * types.
     */
    private var TYPE_TITLE = 0
    private var TYPE_CONTENT = 1

    override fun getViewTypeCount(): Int {
        return 2
    }

    override fun getItemViewType(position: Int): Int {
        return if (contactsArrayList[position].type == "title") {
            TYPE_TITLE
        } else {
            TYPE_CONTENT
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // convertView is never reused; both branches overwrite it with a newly inflated row.
        var view = convertView
        val type = getItemViewType(position)

        if (type == TYPE_TITLE) {
            view = LayoutInflater.from(context).inflate(R.layout.im_list_title, parent, false)
            var holder = ContactTitleHolder(view, context)
            view.tag = holder
            holder.setView(contactsArrayList[position], position)
        } else if (type == TYPE_CONTENT) {
            view = LayoutInflater.from(context).inflate(R.layout.im_item_contact, parent, false)
            var contentHolder = ContactItemHolder(view, context)
            view.tag = contentHolder
            contentHolder.setItemView(contactsArrayList, position)
        }

        // getItemViewType returns only TYPE_TITLE or TYPE_CONTENT, so one of the branches above
        // always assigns view.
        return view!!
    }

    class ContactItemHolder(private var convertView: View, private var context: Context) : BaseTemplateViewHolder<ContactBean>(convertView, context) {
        var tvIndex: TextView = convertView.findViewById<View>(R.id.tv_first_char) as TextView
        var tvName: TextView = convertView.findViewById<View>(R.id.tv_im_contact_name) as TextView
        var imgIcon: SimpleDraweeView = convertView.findViewById<View>(R.id.img_icon) as SimpleDraweeView
        var tvStarField: TextView = convertView.findViewById<View>(R.id.tv_im_star_field) as TextView

        /**
         * Takes the whole list rather than one item so it can compare this item's type with the
         * previous item's type.
         */
        fun setItemView(contactList: MutableList<ContactBean>, position: Int) {

            val info = contactList[position].userInfo
            tvName.text = info?.name
            imgIcon.setImageURI(info?.avatar?.let { Uri.parse(it) })
            if (!TextUtils.isEmpty(info?.likedFields)) {
                // isEmpty returned false, so info is non-null here.
                tvStarField.text = "关注领域:" + info!!.likedFields
            } else {
                tvStarField.text = "暂无关注领域"
            }

            // The item's type doubles as the index label. For types A, A, B, the label shows A at
            // position 0, is hidden at 1 and shows B at 2.
            var tag = contactList[position].type
            if (position > 0) {
                if (contactList[position - 1].type == tag) {
                    tvIndex.visibility = View.GONE
                } else {
                    tvIndex.visibility = View.VISIBLE
                    tvIndex.text = tag
                }
            } else {
                tvIndex.visibility = View.VISIBLE
                tvIndex.text = tag
            }
        }

        /**
         * getView fills content rows through setItemView, so this override does nothing.
         */
        override fun setView(data: ContactBean?, position: Int) {

        }

    }

    class ContactTitleHolder(private var convertView: View, private var context: Context) : BaseTemplateViewHolder<ContactBean>(convertView, context) {

        private var llSearch: LinearLayout? = convertView.findViewById<View>(R.id.ll_search) as LinearLayout
        private var rlSocial: RelativeLayout? = convertView.findViewById<View>(R.id.rl_social_extend) as RelativeLayout

        /**
         * Ignores data and position. Each call attaches click listeners that route either to
         * search, passing type "friend", or to the social page.
         */
        override fun setView(data: ContactBean?, position: Int) {

            llSearch!!.setOnClickListener {
                var bundle = Bundle()
                bundle.putString("type", "friend")
                if(context!=null){
                    RouteHelper.navigateWithBundle(bundle,"/search/searchactivity", context)
                }
            }

            rlSocial!!.setOnClickListener {
                RouteHelper.navigateToPath("/search/socialdev", context)
            }
        }

    }
}
