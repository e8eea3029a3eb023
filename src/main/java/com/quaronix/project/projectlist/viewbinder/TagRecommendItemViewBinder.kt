/*
 * Shows a row of recommended tags in a flow layout and lets the user subscribe or unsubscribe by
 * tapping one. Binding treats the item's modelData as a mutable list of FieldInfo, builds a
 * TagAdapter that styles each tag by its status (0 unfocused, 1 focused), and installs a click
 * listener. A tap sends a single-subscribe request; on success the tapped tag's status is flipped
 * in that same list, its view is restyled in place, and a detector record is saved. Because the
 * adapter and the callback share the list, later getView calls show the toggled status.
 */
package com.quaronix.project.projectlist.viewbinder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import retrofit2.Response
import com.quaronix.base.android.AppContext
import com.quaronix.base.android.api2.FocusTagApi
import com.quaronix.base.android.etherui.flowtag.FlowLayout
import com.quaronix.base.android.etherui.flowtag.TagAdapter
import com.quaronix.base.android.etherui.flowtag.TagFlowLayout
import com.quaronix.base.android.model.BaseRetrofitModel
import com.quaronix.base.android.model.StarFieldInfo
import com.quaronix.base.android.network.BaseCallback
import com.quaronix.base.android.utils.DetectorInfoManager
import com.quaronix.commonlib.base.EthBaseModel
import com.quaronix.commonlib.multitype.ItemViewBinder
import com.quaronix.project.R

class TagRecommendItemViewBinder(private val context: Context)
    : ItemViewBinder<EthBaseModel, TagRecommendItemViewBinder.ViewHolder>() {

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.rss_label_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: EthBaseModel) {
        // The cast is unchecked, so modelData must hold FieldInfo elements; this list object is
        // the one the subscribe callback later mutates.
        val labels = item.modelData as MutableList<StarFieldInfo.FieldInfo>
        holder.itemView.findViewById<TagFlowLayout>(R.id.labelLayout).adapter = getTagAdapter(labels)
        holder.itemView.findViewById<TagFlowLayout>(R.id.labelLayout).setOnTagClickListener (object :TagFlowLayout.OnTagClickListener{
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                onSendLabelSubscribe(holder, labels, position)
                return false
            }

        })
    }
    
    /**
     * Sends the tapped tag's id and flag with the user's token; the model's status is changed only
     * inside onSuccess, after the request succeeds.
     */
    private fun onSendLabelSubscribe(holder: ViewHolder,list:List<StarFieldInfo.FieldInfo>, position: Int) {
        val id = list.get(position).id
        val flag = list.get(position).flag
        FocusTagApi.singleSubscribe(id, 1, flag, AppContext.getApplicationLike().userToken, object :BaseCallback<BaseRetrofitModel<Any>>(){
            override fun onSuccess(response: Response<BaseRetrofitModel<Any>>) {
                // Only the child at the tapped index is restyled; the adapter is not reset.
                val subView = holder.itemView.findViewById<TagFlowLayout>(R.id.labelLayout).getChildAt(position)
                var itemLayout = subView.findViewById<LinearLayout>(R.id.layout)
                var labelText = subView.findViewById<TextView>(R.id.label_txt)
                var labelIcon = subView.findViewById<ImageView>(R.id.label_icon)
                // Toggle the subscription state of the tapped label
                if (list.get(position).status == 0) {
                    list.get(position).status = 1
                    labelIcon.setImageResource(R.mipmap.focused_icon)
                    itemLayout.setBackgroundResource(R.drawable.focused_label_bg)
                    labelText.setTextColor(context.resources.getColor(R.color.white))
                } else if (list.get(position).status == 1) {
                    list.get(position).status = 0
                    labelIcon.setImageResource(R.mipmap.unfocused_icon)
                    labelText.setTextColor(context.resources.getColor(R.color.name_blue))
                    itemLayout.setBackgroundResource(R.drawable.un_focused_label_bg)
                }
                // The record is saved after the toggle, so intValue1 holds the new status, for
                // example 1 after tapping a tag whose status was 0; the id must be non-null, since
                // it is forced with !! before conversion to Long.
                val detectorInfoManager = DetectorInfoManager.getInstance(context)
                var info = detectorInfoManager.createWithSubtype("MAIN_RECOMMOND_TAG", list?.get(position)?.getName())
                info.objectId = list?.get(position)?.id!!.toLong()
                info.intValue1 = list.get(position).status
                detectorInfoManager.saveSafely(info)

            }

            // A failed request does nothing, so the tag keeps its previous status and styling.
            override fun onError(throwable: Throwable, response: Response<BaseRetrofitModel<Any>>) {
                
            }

        })
    }

    /**
     * Builds a new adapter over the list on every bind. getView inflates a fresh tag view each
     * time, sets its name, and chooses icon, text color and background from the status; a status
     * other than 0 or 1 keeps the layout's defaults.
     */
    private fun getTagAdapter(list: List<StarFieldInfo.FieldInfo>): TagAdapter<*>? {
        return object :TagAdapter<Any>(list){
            override fun getView(parent: FlowLayout, position: Int, o: Any): View {
                val view = LayoutInflater.from(context).inflate(R.layout.rss_label_item_layout, parent, false)
                var itemLayout = view.findViewById<LinearLayout>(R.id.layout)
                var labelText = view.findViewById<TextView>(R.id.label_txt)
                var labelIcon = view.findViewById<ImageView>(R.id.label_icon)
                if (list?.get(position)?.status == 0) {
                    labelIcon.setImageResource(R.mipmap.unfocused_icon)
                    labelText.setTextColor(context.resources.getColor(R.color.name_blue))
                    itemLayout.setBackgroundResource(R.drawable.un_focused_label_bg)
                }else if (list?.get(position)?.status == 1){
                    labelIcon.setImageResource(R.mipmap.focused_icon)
                    labelText.setTextColor(context.resources.getColor(R.color.white))
                    itemLayout.setBackgroundResource(R.drawable.focused_label_bg)
                }
                labelText.setText(list?.get(position)?.getName())
                return view
            }
        }
    }
}
