/*
 * Shows a grid of labels taken from the bound item's data, lets the user toggle each label's
 * status, and submits the selected labels. onBindViewHolder swaps in the item's list as rssList,
 * and the inner grid adapter reads that field directly, so toggles write `status` straight back
 * into those data objects. Clicking the "choose more" view runs backAndRefresh. It keeps entries
 * whose status is 1, serializes each to a JSON object in an array string, and sends that with the
 * user token through FocusTagApi.batchSubscribe. A successful response with non-null data posts an
 * event on the default EventBus.
 */
package com.quaronix.project.projectlist.viewbinder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import retrofit2.Response;
import com.quaronix.base.android.AppContext
import com.quaronix.base.android.network.BaseCallback
import com.quaronix.base.android.api2.FocusTagApi
import com.quaronix.base.android.model.BaseRetrofitModel
import com.quaronix.base.android.model.StarFieldInfo
import com.quaronix.base.android.ui.view.MyGridView
import com.quaronix.base.android.utils.JsonUtils
import com.quaronix.base.android.utils.ResponseResult
import com.quaronix.commonlib.base.EthBaseModel
import com.quaronix.commonlib.multitype.ItemViewBinder
import com.quaronix.project.R
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class NoFocusItemViewBinder(private val mContext: Context) : ItemViewBinder<EthBaseModel, NoFocusItemViewBinder.ViewHolder>() {

    /**
     * Reassigned on every bind; the grid adapter and the submit path both read it at call time, so
     * both reflect the most recently bound item.
     */
    private var rssList: MutableList<StarFieldInfo.FieldInfo> = mutableListOf()
    /**
     * One adapter instance is attached to every bound grid; it holds no list of its own.
     */
    private var rssItemGridAdapter: RssItemGridAdapter = RssItemGridAdapter()

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.focus_recommend_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: EthBaseModel) {
        // Only the MutableList type is checked at runtime; element types are not checked until an
        // entry is read as FieldInfo.
        this.rssList = item.modelData as MutableList<StarFieldInfo.FieldInfo>
        holder.itemView.findViewById<MyGridView>(R.id.rssGridView).adapter = rssItemGridAdapter
        holder.itemView.findViewById<TextView>(R.id.modify_txt).setOnClickListener(StarFieldClickListener(holder))
        holder.itemView.findViewById<TextView>(R.id.tv_choose_more_tag).setOnClickListener({ backAndRefresh() })
    }

    inner class RssItemGridAdapter : BaseAdapter() {

        override fun getCount(): Int {
            return rssList.size
        }

        override fun getItem(position: Int): StarFieldInfo.FieldInfo {
            return rssList[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView

            val holder: RssLabelViewHolder?

            if (convertView == null) {
                // The row is inflated once and its label view cached in the tag, so recycled rows
                // skip findViewById.
                convertView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_rss_item_content, parent, false)
                holder = RssLabelViewHolder()
                holder.rssLabelView = convertView!!.findViewById<View>(R.id.txt_rss_item) as TextView
                convertView.tag = holder
            } else {
                holder = convertView.tag as RssLabelViewHolder
            }

            if (holder != null && rssList[position] != null) {
                val fieldInfo = rssList[position]
                val rssItemView = holder.rssLabelView
                rssItemView!!.text = fieldInfo.name
                // Status 1 means selected; any other value is drawn as unselected.
                rssItemView.setBackgroundResource(
                    if (fieldInfo.status == 1)
                        R.drawable.rss_item_selected
                    else
                        R.drawable.rss_item_unseleted)

                // Tapping a label toggles its selection state
                rssItemView.setOnClickListener({
                    // The entry is looked up again at click time, so the toggle applies to
                    // whatever list rssList holds then. A status of 1 becomes 0; any other value,
                    // such as 2, becomes 1.
                    val fieldInfoItem = rssList[position]
                    if (fieldInfoItem.status == 1) {
                        holder.rssLabelView!!.setBackgroundResource(R.drawable.rss_item_unseleted)
                        fieldInfoItem.status = 0
                    } else {
                        holder.rssLabelView!!.setBackgroundResource(R.drawable.rss_item_selected)
                        fieldInfoItem.status = 1
                    }
                })
            }
            return convertView
        }
    }

    private fun backAndRefresh() {
        val data = getCommitStringData()

        val applicationLike = AppContext.getApplicationLike()
        // A failed call is ignored: no event is posted and the selection stays as it is.
        FocusTagApi.batchSubscribe(data, applicationLike.userToken, object : BaseCallback<BaseRetrofitModel<Any>>() {
            override fun onSuccess(response: Response<BaseRetrofitModel<Any>>) {
                // The event is posted only when the response data serializes to non-null JSON;
                // `!!` throws if the body is null.
                if (JsonUtils.toExposedJson(response.body()!!.data) != null) {
                    commitStarField()
                }
            }

            override fun onError(throwable: Throwable, response: Response<BaseRetrofitModel<Any>>) {
            }
        })
    }


    /**
     * For example, if 2 of 3 labels have status 1, this returns a JSON array string holding 2
     * objects, in list order.
     */
    private fun getCommitStringData(): String {
        val fieldInfos = getFieldInfos()
        return getJsonArray(fieldInfos).toString()

    }

    private fun getJsonArray(fieldInfos: List<StarFieldInfo.FieldInfo>): JSONArray {
        val jsonArray = JSONArray()
        for (i in fieldInfos.indices) {
            try {
                // An entry whose JSON cannot be parsed into an object is logged and skipped, so
                // the array can be shorter than the selection.
                jsonArray.put(JSONObject(JsonUtils.toExposedJson(fieldInfos[i])))
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
        return jsonArray

    }

    private fun getFieldInfos(): List<StarFieldInfo.FieldInfo> {
        val starFieldInfos = ArrayList<StarFieldInfo.FieldInfo>()
        for (i in rssList.indices) {
            // Only a status of exactly 1 counts as selected, which matches the rule used for the
            // background.
            if (rssList[i].status == 1) {
                starFieldInfos.add(rssList[i])
            }
        }
        return starFieldInfos
    }

    private fun commitStarField() {
        EventBus.getDefault().post(ResponseResult<Any>(26))

    }

    /**
     * Caches the row's label TextView in the recycled view's tag.
     */
    class RssLabelViewHolder {
        var rssLabelView: TextView? = null
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
