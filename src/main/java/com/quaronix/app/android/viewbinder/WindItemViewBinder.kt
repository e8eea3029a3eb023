/*
 * Binds one feed entry of type WindItem into a RecyclerView row. onCreateViewHolder inflates the
 * row and stores the parent's context, which every later step uses for colours, drawables,
 * inflation and page opening. On each bind, onBindViewHolder fills the author header, the content
 * text with its badge icons, the image grid, the vote option rows and the bottom bar of counts in
 * that order, all by findViewById on the holder's itemView. Tapping the like area flips the item's
 * like state in place at once, sends it to WindRetrofitApi, and undoes the change if the request
 * fails.
 */
package com.quaronix.app.android.viewbinder

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.quaronix.app.android.R
import com.quaronix.base.android.AppContext
import com.quaronix.base.android.api2.WindRetrofitApi
import com.quaronix.base.android.network.BaseCallback
import com.quaronix.base.android.etherui.ninegrid.ImageInfo
import com.quaronix.base.android.etherui.ninegrid.NineGridImageLoader
import com.quaronix.base.android.etherui.ninegrid.NineGridView
import com.quaronix.base.android.etherui.ninegrid.preview.NineGridViewClickAdapter
import com.quaronix.base.android.etherui.showalltextview.ShowAllSpan
import com.quaronix.base.android.etherui.showalltextview.ShowAllTextView
import com.quaronix.base.android.etherui.tagview.EtherTagView
import com.quaronix.base.android.model.BaseRetrofitModel
import com.quaronix.base.android.model.WindItem
import com.quaronix.base.android.utils.CheckFastDoubleClickUtils
import com.quaronix.base.android.utils.DrawableImageSpan
import com.quaronix.base.android.utils.RouteHelper
import com.quaronix.base.android.util.dp2px
import com.quaronix.commonlib.multitype.ItemViewBinder
import com.quaronix.commonlib.util.ToastUtil
import retrofit2.Response
import java.net.URLEncoder

/**
 * Description: 首页风item显示
 */

class WindItemViewBinder : ItemViewBinder<WindItem, WindItemViewBinder.ViewHolder>() {

    /**
     * Set on every onCreateViewHolder from the parent view, so any method that reads it runs only
     * after at least one holder has been created; the vote methods also cast it to Activity.
     */
    private lateinit var context: Context

    /**
     * The row is inflated with its parent for layout params but not attached (attachToRoot false),
     * since RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        context = parent.context
        val root = inflater.inflate(R.layout.app_item_wind, parent, false)
        return ViewHolder(root)
    }

    /**
     * The holder is recycled, so each update method both shows and hides its views; otherwise
     * state from an earlier item would stay on this row.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: WindItem) {
        // The whole root opens the detail page; the content text's "show all" span opens the same
        // page.
        updateUserName(item, holder)
        //点击进入详情
        holder.itemView.findViewById<LinearLayout>(R.id.app_ll_wind_root).setOnClickListener { openWindItemDetail(item) }

        updateWindItemContent(item, holder)
        updateWindImageContent(item, holder)
        updateVoteItemContent(item, holder)


        updateWindItemBottomActionBar(item, holder)
    }

    //更新用户的名字+身份
    private fun updateUserName(item: WindItem, holder: ViewHolder) {
        // identityType picks the header: "real_name" gives a tag "实" and "realName company
        // position" joined by single spaces, "fixed_name" gives a tag "昵" and "fixedName
        // identity", and any other value hides the title block.
        val suffixInfo = item.suffixInfo
        if (suffixInfo != null) {
            when (suffixInfo.identityType) {
                "real_name" -> updateTitle(R.color.tag_cff8571, "实", suffixInfo.realName + " " + suffixInfo.company + " " + suffixInfo.position, holder)
                "fixed_name" -> updateTitle(R.color.cFFCE2D, "昵", suffixInfo.fixedName + " " + suffixInfo.identity, holder)
                else -> holder.itemView.findViewById<RelativeLayout>(R.id.ll_title).visibility = View.GONE
            }
        } else {
            // With no suffix info the tag and name text are cleared, and the title block's
            // visibility is left as it is.
            holder.itemView.findViewById<EtherTagView>(R.id.tag_type).setText("")
            holder.itemView.findViewById<TextView>(R.id.app_tv_name).text = ""
        }
    }

    /**
     * solidColor is a colour resource id, resolved through the stored context before it is given
     * to the tag view.
     */
    private fun updateTitle(solidColor: Int, tagValue: String, titleValue: String, holder: ViewHolder) {
        holder.itemView.findViewById<EtherTagView>(R.id.tag_type).setSolidColor(context.resources.getColor(solidColor))
        holder.itemView.findViewById<EtherTagView>(R.id.tag_type).setText(tagValue)
        holder.itemView.findViewById<RelativeLayout>(R.id.ll_title).visibility = View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.app_tv_name).visibility = View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.app_tv_name).text = titleValue
    }

    //打开详情
    private fun openWindItemDetail(item: WindItem) {
        //增加token到detailUrl中
        var detailUrl = item.detailUrl

        // The token is added only when the URL is non-empty and does not already contain "token=",
        // so opening the same item twice never adds a second token.
        if (!TextUtils.isEmpty(detailUrl) && !detailUrl.contains("token=")) {
            val token = AppContext.getApplicationLike().userToken
            // The token is URL-encoded as UTF-8 so characters such as '&' or '=' in it cannot
            // break the query string.
            val encodeToken = URLEncoder.encode(token, "utf-8")

            // The separator depends on an existing query: "page?id=3" becomes "page?id=3&token=…",
            // while "page" becomes "page?token=…".
            if (detailUrl.contains("?")) {
                detailUrl = "$detailUrl&token=$encodeToken"
            } else {
                detailUrl = "$detailUrl?token=$encodeToken"
            }
        }
        RouteHelper.openWebPage(context, detailUrl)
    }

    private fun updateVoteItemContent(item: WindItem, holder: ViewHolder) {
        // voteStatus 255 always shows results; with voteStatus 0 the voted flag picks results (1)
        // or choices (0). Any other combination leaves the vote container as the last bound item
        // left it.
        if (item.voteStatus == 255) {
            addVotedViewForVotedInfo(item, holder)
        } else if (item.voteStatus == 0) {
            if (item.voted == 0) {
                //未进行投票
                addUnVoteViewForVotedInfo(item, holder)
            } else if (item.voted == 1) {
                addVotedViewForVotedInfo(item, holder)
            }
        }
    }

    //已经投票后的UI
    private fun addVotedViewForVotedInfo(item: WindItem, holder: ViewHolder) {
        // A null or empty option list hides the container and skips inflation.
        if (item.voteItems == null || item.voteItems.size == 0) {
            holder.itemView.findViewById<LinearLayout>(R.id.app_ll_wind_content).visibility = View.GONE
            return
        }
        holder.itemView.findViewById<LinearLayout>(R.id.app_ll_wind_content).visibility = View.VISIBLE
        // Old option rows from a recycled holder are cleared before new ones are added.
        holder.itemView.findViewById<LinearLayout>(R.id.app_ll_wind_content).removeAllViews()
        val inflater = (context as Activity).layoutInflater
        var i = 0
        for (votedItem in item.voteItems) {
            val voteView = inflater.inflate(R.layout.com_voteview, null) as LinearLayout
            val tvTitle = voteView.findViewById(R.id.tv_title) as TextView
            val rlExtraInfo = voteView.findViewById(R.id.rl_extra_info) as LinearLayout
            val pbProgress = voteView.findViewById(R.id.pb_progress) as ProgressBar
            val tvCount = voteView.findViewById(R.id.tv_count) as TextView
            val tvPercent = voteView.findViewById(R.id.tv_percent) as TextView
            val tvMore = voteView.findViewById(R.id.app_tv_wind_more) as TextView
            // Only the first three options get a full row, and a fourth becomes a single "more"
            // row. Later options are inflated but not added, so five options give four child rows.
            if (i < 3) {
                tvTitle.visibility = View.VISIBLE
                rlExtraInfo.visibility = View.VISIBLE
                tvMore.visibility = View.GONE

                tvTitle.text = votedItem.title
                tvCount.text = votedItem.num.toString()
                tvPercent.text = votedItem.percent
                // percent is expected to end in one suffix character, which is cut off before
                // parsing: "42%" gives progress 42. A value that is not a number after the cut
                // throws NumberFormatException.
                pbProgress.progress = Integer.parseInt(votedItem.percent.substring(0, votedItem.percent.length - 1))

                // This method runs with voteStatus 0 only when the user has voted, and then uses
                // the enabled bar style; a status of 255 uses the disabled style.
                if (item.voteStatus == 0) {
                    pbProgress.progressDrawable = ContextCompat.getDrawable(context, R.drawable.custom_progress_enable)
                } else {
                    pbProgress.progressDrawable = ContextCompat.getDrawable(context, R.drawable.custom_progress_disable)
                }
                holder.itemView.findViewById<LinearLayout>(R.id.app_ll_wind_content).addView(voteView)
            } else if (i == 3) {
                tvTitle.visibility = View.GONE
                rlExtraInfo.visibility = View.GONE
                tvMore.visibility = View.VISIBLE
                holder.itemView.findViewById<LinearLayout>(R.id.app_ll_wind_content).addView(voteView)
            }
            i++
        }
    }

    //未投票时的UI
    private fun addUnVoteViewForVotedInfo(item: WindItem, holder: ViewHolder) {
        // Same limits as the voted rows: three title rows, then one "more" row, with nothing after
        // the fourth option.
        if (item.voteItems == null || item.voteItems.size == 0) {
            holder.itemView.findViewById<LinearLayout>(R.id.app_ll_wind_content).visibility = View.GONE
            return
        }
        holder.itemView.findViewById<LinearLayout>(R.id.app_ll_wind_content).visibility = View.VISIBLE
        holder.itemView.findViewById<LinearLayout>(R.id.app_ll_wind_content).removeAllViews()
        val inflater = (context as Activity).layoutInflater
        var i = 0
        for (unVotedItem in item.voteItems) {
            val unVoteView = inflater.inflate(R.layout.app_item_wind_no_voted, null) as LinearLayout
            val llWdindUnvote = unVoteView.findViewById(R.id.ll_vote) as LinearLayout
            val tvUnVoteRemind = unVoteView.findViewById(R.id.app_tv_wind_unvote_remind) as TextView
            val tvMore = unVoteView.findViewById(R.id.app_tv_wind_more) as TextView
            if (i < 3) {
                llWdindUnvote.visibility = View.VISIBLE
                tvMore.visibility = View.GONE

                tvUnVoteRemind.text = unVotedItem.title
                holder.itemView.findViewById<LinearLayout>(R.id.app_ll_wind_content).addView(unVoteView)

            } else if (i == 3) {
                llWdindUnvote.visibility = View.GONE
                tvMore.visibility = View.VISIBLE
                holder.itemView.findViewById<LinearLayout>(R.id.app_ll_wind_content).addView(unVoteView)
            }
            i++
        }
    }

    private fun updateWindImageContent(item: WindItem, holder: ViewHolder) {
        // Each attachment maps origin, middle and small to the big, middle and thumbnail URLs. A
        // non-null but empty list still shows the grid, with an empty adapter.
        if (item.attachArr != null) {
            val imageInfos = java.util.ArrayList<ImageInfo>()
            for (itemImg in item.attachArr) {
                val imageInfo = ImageInfo()
                imageInfo.bigImageUrl = itemImg.origin
                imageInfo.middleImageUrl = itemImg.middle
                imageInfo.thumbnailUrl = itemImg.small
                imageInfos.add(imageInfo)
            }


            // setImageLoader is called on the NineGridView class rather than on this grid, and a
            // new loader is set on every bind.
            NineGridView.setImageLoader(NineGridImageLoader())
            val nineGridAdapter = NineGridViewClickAdapter(context, imageInfos)

            holder.itemView.findViewById<NineGridView>(R.id.app_grid_wind).visibility = View.VISIBLE
            holder.itemView.findViewById<NineGridView>(R.id.app_grid_wind).setAdapter(nineGridAdapter)

        } else {
            holder.itemView.findViewById<NineGridView>(R.id.app_grid_wind).visibility = View.GONE
        }
    }

    private fun updateWindItemBottomActionBar(item: WindItem, holder: ViewHolder) {
        // The vote count block is shown only for "vote" items; for "reward" items the like icon is
        // hidden, while the like count and click area stay.
        if (item.type == "vote") {
            holder.itemView.findViewById<LinearLayout>(R.id.app_ll_wind_vote).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.app_tv_wind_vote_num).text = item.voteNum.toString()
        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.app_ll_wind_vote).visibility = View.GONE
        }

        if (item.type == "reward") {
            holder.itemView.findViewById<ImageView>(R.id.app_img_wind_liked).visibility = View.GONE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.app_img_wind_liked).visibility = View.VISIBLE
        }

        // Only 0 and 1 change the icon. Any other value keeps the background from the previous
        // bind of this holder.
        if (item.liked == 0) {
            holder.itemView.findViewById<ImageView>(R.id.app_img_wind_liked).setBackgroundResource(R.mipmap.ic_wind_unlike)
        } else if (item.liked == 1) {
            holder.itemView.findViewById<ImageView>(R.id.app_img_wind_liked).setBackgroundResource(R.mipmap.ic_wind_like)
        }

        // Counts are shown only when they are above zero, and zero or a negative count leaves the
        // text empty. This line also overwrites the vote number written earlier in this method.
        holder.itemView.findViewById<TextView>(R.id.app_tv_wind_vote_num).text = if (item.voteNum > 0 && !TextUtils.isEmpty(item.voteNum.toString())) item.voteNum.toString() else ""

        holder.itemView.findViewById<TextView>(R.id.app_tv_wind_liked_num).text = if (item.like > 0 && !TextUtils.isEmpty(item.like.toString())) item.like.toString() else ""

        holder.itemView.findViewById<TextView>(R.id.app_tv_wind_comment_num).text = if (item.reply > 0 && !TextUtils.isEmpty(item.reply.toString())) item.reply.toString() else ""

        holder.itemView.findViewById<LinearLayout>(R.id.app_ll_wind_liked).setOnClickListener {
            // Taps that come too close together only show a toast and send no request, which keeps
            // the optimistic toggle from running twice at once.
            if (CheckFastDoubleClickUtils.isFastDoubleClick()) {
                ToastUtil.showCancelStarToast(context, "操作过于频繁")
            } else {
                sendWindLikedStatusRequest(item, holder)
            }
        }
    }

    //喜欢某一个feed
    private fun sendWindLikedStatusRequest(item: WindItem, holder: ViewHolder) {
        // Optimistic toggle: the model changes before the request is sent. Example: like 5, liked
        // 0 becomes liked 1, like 6, and status "1" is sent; a liked item sends "2" and drops the
        // count by one.
        val likeStatus: Int
        if (item.liked == 0) {
            item.liked = 1
            item.like = item.like + 1
            likeStatus = 1
        } else {
            item.liked = 0
            item.like = item.like - 1
            likeStatus = 2
        }
        WindRetrofitApi
                .sendWindLikedStatus(item.uid, likeStatus.toString(),
                        callback = object : BaseCallback<BaseRetrofitModel<Any>>() {
                            override fun onSuccess(response: Response<BaseRetrofitModel<Any>>?) {

                                // adapter and getPosition come from ItemViewBinder. Passing the
                                // item as payload makes the adapter rebind this row with the
                                // updated like count and icon.
                                adapter.notifyItemChanged(getPosition(holder), item)
                            }

                            override fun onError(e: Throwable?, response: Response<BaseRetrofitModel<Any>>?) {
                                // Errors undo the optimistic change using the status that was
                                // sent: from liked 1, like 6, a failed like goes back to 0 and 5.
                                // No redraw is requested here.
                                if (likeStatus == 1) {
                                    item.liked = 0
                                    item.like = item.like - 1
                                } else {
                                    item.liked = 1
                                    item.like = item.like + 1
                                }
                            }
                        })
    }

    private fun updateWindItemContent(item: WindItem, holder: ViewHolder) {
        val content = item.content
        if (!TextUtils.isEmpty(content)) {
            // Each badge is inserted at index 0 as two spaces, and an image span covers only the
            // first space, so the second separates the icon from the text.
            val spanableInfo = SpannableStringBuilder(content)
            // Because each insert goes to the front, the badge checked last shows first. A hot
            // essential vote item reads vote, essential, hot, then the content.
            if (item.hot) {
                spanableInfo.insert(0, "  ")
                spanableInfo.setSpan(getImageSpan(R.mipmap.ic_wind_hot), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            if (item.essential) {
                spanableInfo.insert(0, "  ")
                spanableInfo.setSpan(getImageSpan(R.mipmap.ic_wind_jing), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            if (item.type == "vote") {
                spanableInfo.insert(0, "  ")
                spanableInfo.setSpan(getImageSpan(R.mipmap.ic_wind_vote), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }

            // Reward items always get the two spaces, but the price badge is drawn only when
            // rewardPrice is above zero.
            if (item.type == "reward") {
                spanableInfo.insert(0, "  ")
                if (item.rewardPrice > 0) {
                    spanableInfo.setSpan(getImageSpan("￥ " + item.rewardPrice.toString()), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }

            }


            // Text longer than seven lines is cut with a "show all" span, whose click opens the
            // same detail page as the row.
            holder.itemView.findViewById<ShowAllTextView>(R.id.app_tv_wind_content).setMaxShowLines(7)
            holder.itemView.findViewById<ShowAllTextView>(R.id.app_tv_wind_content).setMyText(spanableInfo)
            holder.itemView.findViewById<ShowAllTextView>(R.id.app_tv_wind_content).setOnAllSpanClickListener(object : ShowAllSpan.OnAllSpanClickListener {
                override fun onAllSpanClick(widget: View) {
                    openWindItemDetail(item)
                }
            })

        } else {
            // Empty content still resets the text view, so a recycled row does not keep an earlier
            // item's content.
            holder.itemView.findViewById<ShowAllTextView>(R.id.app_tv_wind_content).setMyText(SpannableStringBuilder(""))
        }
    }

    /**
     * Resource badges are fixed at 28 by 13 dp. The drawable is assumed to exist, so an id that
     * resolves to null throws a NullPointerException.
     */
    private fun getImageSpan(resId: Int): ImageSpan {
        val drawable = ContextCompat.getDrawable(context, resId)
        val width = dp2px(28, context)
        drawable!!.setBounds(0, 0, width, dp2px(13, context))
        return DrawableImageSpan(drawable)
    }

    /**
     * The price badge is wider (63 by 13 dp) to fit text such as "￥ 50". The bitmap is rendered
     * and then scaled into these bounds.
     */
    private fun getImageSpan(price: String): ImageSpan {
        val drawable = getRewardDrawable(price)
        val width = dp2px(63, context)
        drawable.setBounds(0, 0, width, dp2px(13, context))
        return DrawableImageSpan(drawable)
    }

    // Renders the price tag layout into a bitmap drawable
    private fun getRewardDrawable(price: String = "￥100"): Drawable {
        // The view is inflated without a parent and never attached, so it must be measured and
        // laid out by hand before it can be drawn.
        val priceView = LayoutInflater.from(context).inflate(R.layout.icon_reward_price, null)

        val priceTag = priceView.findViewById<EtherTagView>(R.id.tag_price)

        priceTag.setText(price)
        // Any old cache is dropped before the new text is measured, so the bitmap matches the
        // price just set.
        priceView.destroyDrawingCache()
        // UNSPECIFIED specs with size 0 let the layout take its natural size for the price text.
        priceView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED))

        // Without this layout call the view would keep zero width and height, and the drawing
        // cache would have nothing to capture.
        priceView.layout(0, 0, priceView.measuredWidth, priceView.measuredHeight)

        priceView.isDrawingCacheEnabled = true

        // The cached bitmap of the laid-out view becomes the image that getImageSpan bounds and
        // places in the text.
        val cacheBitmap = priceView.getDrawingCache(true)

        return BitmapDrawable(cacheBitmap)
    }

    /**
     * Keeps no view references, so every bind looks up its views with findViewById on itemView.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
