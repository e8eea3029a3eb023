/*
 * A list adapter for friend-request reminders. It shows a pending-requests title, pending request
 * rows with agree and ignore buttons, a "may know" title and "may know" rows. setDatas replaces
 * the whole list, recomputes whether any pending request exists and refreshes the list. getView
 * maps each bean's type string to one of four view types, inflates a new row layout on every call
 * and binds it through a holder. Agree and ignore call FriendUserApi.updateRelation, and on
 * success post ResponseResult(110, bean) on EventBus; the adapter itself never removes the handled
 * row.
 */
package com.quaronix.im.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import retrofit2.Response
import com.quaronix.base.android.AppContext
import com.quaronix.base.android.adapter.viewholder.BaseTemplateViewHolder
import com.quaronix.base.android.api2.FriendUserApi
import com.quaronix.base.android.etherui.tagview.EtherTagView
import com.quaronix.base.android.model.BaseRetrofitModel
import com.quaronix.base.android.model.SearchFriendBean
import com.quaronix.base.android.network.BaseCallback
import com.quaronix.base.android.utils.JsonUtils
import com.quaronix.base.android.utils.ResponseResult
import com.quaronix.commonlib.util.ToastUtil
import com.quaronix.im.R
import com.quaronix.im.adapter.search.SearchFriendViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import org.greenrobot.eventbus.EventBus

/**
 * 好友请求提醒列表适配器
 */
class FriendRequestAdapter(var context: Context) : BaseAdapter() {

    /**
     * Backing list in display order, with titles and rows mixed. It is only replaced as a whole by
     * setDatas.
     */
    private val searchFriendList: MutableList<SearchFriendBean> = ArrayList()

    // 找人结果item类型:请求处理、可能认识
    private var typeRequestingTitle = 0
    /**
     * These codes must stay distinct and within 0..3, because getViewTypeCount reports 4 types and
     * the list recycles views by these indices.
     */
    private var typeRequesting = 1
    private var typeMayKnowTitle = 2
    private var typeMayKnow = 3

    /**
     * True when at least one bean has type "requestingInfo". The pending title reads it to decide
     * whether to show its "all handled" banner.
     */
    private var isContainsRequesting = false

    override fun getViewTypeCount(): Int {
        return 4
    }

    /**
     * A null list returns early and keeps the old rows. An empty list clears the rows and still
     * notifies, so the list becomes empty.
     */
    fun setDatas(datas: List<SearchFriendBean>?) {
        if (datas == null || datas.size < 0) {
            return
        }

        searchFriendList.clear()
        searchFriendList.addAll(datas)
        isContainsRequesting = judgeIsContainsRequesting()
        notifyDataSetChanged()
    }

    /**
     * Stops at the first "requestingInfo" bean. It runs after every setDatas, so the flag always
     * matches the current list.
     */
    private fun judgeIsContainsRequesting(): Boolean {
        for (bean in searchFriendList) {
            if (bean.type == "requestingInfo") {
                return true
            }
        }
        return false
    }

    /**
     * Any other type string yields -1, the value AdapterView uses to mean that a row's view is not
     * recycled. getView has no branch for it.
     */
    override fun getItemViewType(position: Int): Int {
        val searchFriend = searchFriendList[position]
        return if (searchFriend.type == "requestingInfoTitle") {
            typeRequestingTitle
        } else if (searchFriend.type == "mayKnowInfoTitle") {
            typeMayKnowTitle
        } else if (searchFriend.type == "requestingInfo") {
            typeRequesting
        } else if (searchFriend.type == "mayKnowInfo") {
            typeMayKnow
        } else {
            -1
        }
    }

    /**
     * Every call inflates a fresh layout rather than reusing convertView. convertView is only
     * returned for an unmatched type.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val viewType = getItemViewType(position)
        var view = convertView

        if (viewType == typeRequestingTitle) {
            val requestingTitleHolder:RequestingInfoTitleHolder
            // Both title types share this layout. Only the pending title changes the banner's
            // visibility.
            view = LayoutInflater.from(context).inflate(R.layout.im_item_friend_request_title, parent, false)
            requestingTitleHolder = RequestingInfoTitleHolder(view,context)
            view.tag = requestingTitleHolder
            requestingTitleHolder.setView(searchFriendList[position],position,isContainsRequesting)
        } else if (viewType == typeMayKnowTitle) {
            view = LayoutInflater.from(context).inflate(R.layout.im_item_friend_request_title, parent, false)
            val mayKnowTitleHolder = MayKnowInfoTitleHolder(view,context)
            view.tag = mayKnowTitleHolder
            mayKnowTitleHolder.setView(searchFriendList[position],position)
        } else if (viewType == typeRequesting) {
            view = LayoutInflater.from(context).inflate(R.layout.im_item_friend_request_handle, parent, false)
            val requestingInfoHolder = RequestingInfoHolder(view,context)
            view.tag = requestingInfoHolder
            requestingInfoHolder.setView(searchFriendList[position],position)
        } else if (viewType == typeMayKnow) {
            view = LayoutInflater.from(context).inflate(R.layout.im_item_friend, parent, false)
            val searchFriendViewHolder = SearchFriendViewHolder(view,context)
            view.tag = searchFriendViewHolder
            searchFriendViewHolder.bind(searchFriendList[position], position)
        }
        // For a type of -1 the recycled view is returned as is, or an empty View when there is
        // none.
        return view ?: View(context)
    }

    override fun getItem(position: Int): Any {
        return searchFriendList[position]
    }

    /**
     * The id is the position, so ids shift whenever setDatas changes the list.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return searchFriendList.size
    }

    // 待处理标题
    class RequestingInfoTitleHolder(convertView: View, context: Context) : BaseTemplateViewHolder<SearchFriendBean>(convertView, context) {
        private val itemView = convertView
        private val context = context
        private val tvTitle: TextView = itemView.findViewById(R.id.im_tv_title) as TextView
        private val rlHandleFinish: RelativeLayout = itemView.findViewById(R.id.im_rl_handle_finish) as RelativeLayout
        private val tvResult: TextView = itemView.findViewById(R.id.img_tv_handle_result) as TextView


        /**
         * Only sets the title text. The adapter calls the three-argument overload, which also
         * controls the banner.
         */
        override fun setView(t: SearchFriendBean?,position: Int) {
            tvTitle.text = "待处理"
        }


        /**
         * Example: for the list [requestingInfoTitle, mayKnowInfoTitle, mayKnowInfo],
         * isContainsRequesting is false, so the banner is shown under the pending title. Once any
         * requestingInfo row exists, the banner is hidden.
         */
        fun setView(t: SearchFriendBean?,position: Int,isContainsRequesting:Boolean) {
            tvTitle.text = "待处理"
            if (!isContainsRequesting) {
                rlHandleFinish.visibility = View.VISIBLE
            } else {
                rlHandleFinish.visibility = View.GONE
            }
            tvResult.text = "所有请求都处理完啦"
        }
    }

    // 可能认识标题
    class MayKnowInfoTitleHolder(convertView: View, context: Context) : BaseTemplateViewHolder<SearchFriendBean>(convertView, context) {
        private val itemView = convertView
        private val context = context
        private val tvTitle: TextView = itemView.findViewById(R.id.im_tv_title) as TextView
        private val rlHandleFinish: RelativeLayout = itemView.findViewById(R.id.im_rl_handle_finish) as RelativeLayout
        private val tvResult: TextView = itemView.findViewById(R.id.img_tv_handle_result) as TextView

        override fun setView(t: SearchFriendBean?,position: Int) {
            tvTitle.text = "你可能认识"
        }
    }

    // 待处理好友信息时
    class RequestingInfoHolder(convertView: View, context: Context) : BaseTemplateViewHolder<SearchFriendBean>(convertView, context) {
        private val itemView = convertView
        private val context = context
        private val friendIcon: SimpleDraweeView = itemView.findViewById(R.id.im_img_friendicon) as SimpleDraweeView
        private val tvName: TextView = itemView.findViewById(R.id.im_tv_name) as TextView
        private val tvType: EtherTagView = itemView.findViewById(R.id.im_tv_type) as EtherTagView
        private val tvAgree: EtherTagView = itemView.findViewById(R.id.tag_tv_agree) as EtherTagView
        private val tvIgnore: EtherTagView = itemView.findViewById(R.id.tag_tv_ignore) as EtherTagView
        private val tvPosition: TextView = itemView.findViewById(R.id.im_tv_position) as TextView

        /**
         * When t or t.data is null, nothing is bound and the freshly inflated layout keeps its
         * defaults. An empty avatar or name also leaves that view untouched.
         */
        override fun setView(t: SearchFriendBean?,position: Int) {
            if(t != null && t.data != null) {
                val bean = t.data
                if (!TextUtils.isEmpty(bean!!.avatar)) {
                    friendIcon.setImageURI(bean.avatar)
                }
                if (!TextUtils.isEmpty(bean.name)) {
                    tvName.text = bean.name
                }
                // The tag is shown only when data.type equals 8.
                if (bean.type == 8) {
                    tvType.visibility = View.VISIBLE
                } else {
                    tvType.visibility = View.GONE
                }

                // Each listener captures this row's bean, so a click acts on the row it was bound
                // to. Status 1 is sent for agree and 3 for ignore.
                tvAgree.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        requestUpdateFriendStatus(t, 1)
                    }
                })

                tvIgnore.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        requestUpdateFriendStatus(t, 3)
                    }
                })

                // Fills the company and position line from the same data object.
                updatePositionInfo(bean)
            }
        }

        /**
         * 调用同意好友申请或忽略好友申请的接口
         */
        private fun requestUpdateFriendStatus(bean: SearchFriendBean, status: Int) {
            // Guards against a bean whose data was cleared before the click. Without data there is
            // no userId to send.
            if (bean.data == null){
                return
            }
            // Keeps the status for the callback, which uses it to pick the agree or ignore toast.
            val removeType = status
            FriendUserApi.updateRelation(
                    AppContext.getApplicationLike().getUserToken(),
                    bean.data?.userId.toString(),
                    status,
                    object : BaseCallback<BaseRetrofitModel<Any>>() {
                        override fun onSuccess(response: Response<BaseRetrofitModel<Any>>) {
                            // Throws if the response has no body.
                            val body = response.body()!!
                            // A null result means no event is posted and no toast is shown, even
                            // though the call succeeded.
                            val toExposedJson = JsonUtils.toExposedJson(body.data)
                            if (toExposedJson != null) {
                                // Carries code 110 and the handled bean to EventBus subscribers.
                                EventBus.getDefault().post(ResponseResult(110, bean))
                                if (removeType == 1) {
                                    ToastUtil.showCancelStarToast(context, "您已同意该好友请求")
                                } else {
                                    ToastUtil.showCancelStarToast(context, "您已忽略该好友请求")
                                }
                            }
                        }

                        override fun onError(throwable: Throwable, response: Response<BaseRetrofitModel<Any>>) {
                            // Every error shows the same retry toast. No event is posted, so the
                            // row stays as it was.
                            ToastUtil.showCancelStarToast(context, "出错了，请稍候重试")
                        }
                    })
        }

        /**
         * Covers four cases. When both fields are set, it shows "company·position". When neither
         * is set, it shows a placeholder. When only one is set, it shows that one alone.
         */
        private fun updatePositionInfo(searchFriend: SearchFriendBean.SearchFriend) {
            if (!TextUtils.isEmpty(searchFriend.company) && !TextUtils.isEmpty(searchFriend.position)) {
                tvPosition.text = searchFriend.company +"·"+ searchFriend.position
            }
            if (TextUtils.isEmpty(searchFriend.company) && TextUtils.isEmpty(searchFriend.position)) {
                tvPosition.text = "暂无机构、职位信息"
            }
            // This condition is true when exactly one of the two fields is non-empty. Example:
            // company "A" with an empty position shows "A".
            if (!TextUtils.isEmpty(searchFriend.company) && TextUtils.isEmpty(searchFriend.position) || TextUtils.isEmpty(searchFriend.company) && !TextUtils.isEmpty(searchFriend.position)) {
                if (!TextUtils.isEmpty(searchFriend.company)) {
                    tvPosition.text = searchFriend.company
                } else if (!TextUtils.isEmpty(searchFriend.position)) {
                    tvPosition.text = searchFriend.position
                }
            }
        }
    }

}
