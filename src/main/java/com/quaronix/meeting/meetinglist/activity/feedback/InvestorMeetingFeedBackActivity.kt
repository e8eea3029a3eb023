/*
 * Collects an investor's feedback on one meeting, read from the "meetingInfo" intent extra, and
 * submits it through MeetingApi.submitFeedback. Star bars for the project and the service fill
 * score fields, and the project rating also loads a grid of tags; typed text is added to these. A
 * failure dialog or a "feedback later" dialog gives two other ways to submit. Every path ends in
 * commitFeedBack, which sends the current values of all the shared fields. A successful submission
 * closes any open dialog, posts an EventBus event and finishes the activity.
 */
package com.quaronix.meeting.meetinglist.activity.feedback

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.quaronix.app.android.meeting.R
import com.quaronix.meeting.meetinglist.adapter.viewholder.ProjectEvaluateAdapter
import com.quaronix.meeting.meetinglist.model.FeedBackItem
import com.quaronix.base.android.BaseActivity
import com.quaronix.base.android.AppContext
import com.quaronix.base.android.api2.MeetingApi
import com.quaronix.base.android.etherui.tagview.EtherTagView
import com.quaronix.base.android.model.BaseRetrofitModel
import com.quaronix.base.android.model.MeetingInfo
import com.quaronix.base.android.network.BaseCallback
import com.quaronix.base.android.ui.view.MyGridView
import com.quaronix.base.android.ui.view.RatingBar
import com.quaronix.base.android.utils.ResponseResult
import com.facebook.drawee.view.SimpleDraweeView
import org.greenrobot.eventbus.EventBus
import retrofit2.Response

public class InvestorMeetingFeedBackActivity : BaseActivity() {

    /**
     * Required: set in initBundle and read by initProjectInfo and commitFeedBack.
     */
    lateinit var meetingInfo: MeetingInfo

    /**
     * 用户反馈状态，主要是代表用户选择了哪一种项目失败的反馈
     * USER_FEEDBACK_2 = 2,临时取消
     * USER_FEEDBACK_3 = 3,更换日期
     */
    private var userFeedBackStatus = 0

    /**
     * Created in initProjectFeedBack. It holds the current tag list, and the commit button reads
     * the tags' selection status from it.
     */
    private var projectEvaluatorAdapter: ProjectEvaluateAdapter? = null

    /**
     * Project score of 20–100, which is the star count times 20. It stays 0 and is sent as "0"
     * until a rating is chosen.
     */
    private var projectFbStar = 0
    /**
     * Service score, on the same 20–100 scale as projectFbStar and also 0 until a star is chosen.
     */
    private var serviceFbStar = 0

    /**
     * Kept so that a successful submission can dismiss the dialog. It is replaced each time the
     * dialog is shown.
     */
    private var meetingFailureDialog: Dialog? = null
    /**
     * Kept so that onSuccess can dismiss the later dialog. Like meetingFailureDialog, it is null
     * until first shown.
     */
    private var feedBackLaterDialog: Dialog? = null

    /**
     * The label of the chosen "later" option, sent verbatim. It is empty unless the later dialog
     * set it.
     */
    private var laterOnTime = ""
    /**
     * The contents of the selected tags joined by commas. It is rebuilt on each commit-button tap;
     * the dialog submissions reuse its last value.
     */
    private var selectFeedBackValue = ""

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.meeting_activity_investor_feedback)
        // Must run before initView, because initProjectInfo reads meetingInfo.
        initBundle()
        initView()
    }

    private fun initBundle() {
        val bundle = intent.extras
        // If the extra is missing, meetingInfo stays uninitialized, and the first read in
        // initProjectInfo throws UninitializedPropertyAccessException.
        if (bundle?.getSerializable("meetingInfo") != null) {
            meetingInfo = bundle.getSerializable("meetingInfo") as MeetingInfo
        }
    }

    private fun initView() {
        initTitle()
        initProjectInfo()
        initProjectFeedBack()
        initServiceFeedBack()
        initFeedBackCommit()
        initFeedBackLater()
    }

    /**
     * Shows the title. The back button finishes without submitting.
     */
    private fun initTitle() {
        (findViewById(R.id.titleTv) as TextView).visibility = View.VISIBLE
        (findViewById(R.id.titleTv) as TextView).text = "会议反馈"
        (findViewById(R.id.btnBack) as Button).setOnClickListener { view -> finish() }
    }

    private fun initProjectInfo() {
        // Empty or null fields leave the layout's default image or text in place.
        if (!TextUtils.isEmpty(meetingInfo.projectLogo)) {
            (findViewById(R.id.meeting_icon_project) as SimpleDraweeView).setImageURI(meetingInfo.projectLogo)
        }

        if (!TextUtils.isEmpty(meetingInfo.projectName)) {
            (findViewById(R.id.meeting_tv_title) as TextView).text = meetingInfo.projectName
        }
        // The time comes from the meetingInfo object nested inside MeetingInfo.
        if (!TextUtils.isEmpty(meetingInfo.meetingInfo.time)) {
            (findViewById(R.id.meeting_tv_time) as TextView).text = meetingInfo.meetingInfo.time
        }
        (findViewById(R.id.meeting_tag_failure) as EtherTagView).setOnClickListener { showMeetingFailureDialog() }
    }

    private fun initProjectFeedBack() {
        // The grid starts with no tags. It is filled only when the user first picks a project
        // rating.
        projectEvaluatorAdapter = ProjectEvaluateAdapter(this, ArrayList<FeedBackItem>())
        (findViewById(R.id.meeting_gv_feedback) as MyGridView).setAdapter(projectEvaluatorAdapter)
        (findViewById(R.id.meeting_rating_bar_project) as RatingBar).setStar(0)
        (findViewById(R.id.meeting_rating_bar_project) as RatingBar).setOnRatingChangeListener { ratingCount ->
            (findViewById(R.id.meeting_ll_feedback_details) as LinearLayout).visibility = View.VISIBLE

            // Switches on the bar's own ratingCount, not on the listener argument. Each star count
            // n sets the score to n*20 and swaps in a new list of unselected tags. This means any
            // tags picked under an earlier rating are dropped. For example, 3 stars gives 60, the
            // "common" tags and the hint 多点评几句.... A count outside 1–5 leaves the score and tags
            // unchanged.
            when ((findViewById(R.id.meeting_rating_bar_project) as RatingBar).ratingCount) {
                1 -> {
                    projectFbStar = UPEVALUATE_20
                    changeProjectEvaluatorData("多吐槽几句...", getFeedBackList(resources.getStringArray(R.array.feedback_bad)))
                }
                2 -> {
                    projectFbStar = UPEVALUATE_40
                    changeProjectEvaluatorData("多吐槽几句...", getFeedBackList(resources.getStringArray(R.array.feedback_bad)))
                }
                3 -> {
                    projectFbStar = UPEVALUATE_60
                    changeProjectEvaluatorData("多点评几句...", getFeedBackList(resources.getStringArray(R.array.feedback_common)))
                }
                4 -> {
                    projectFbStar = UPEVALUATE_80
                    changeProjectEvaluatorData("多夸奖几句...", getFeedBackList(resources.getStringArray(R.array.feedback_good)))
                }
                5 -> {
                    projectFbStar = UPEVALUATE_100
                    changeProjectEvaluatorData("多夸奖几句...", getFeedBackList(resources.getStringArray(R.array.feedback_good)))
                }
            }
        }
    }

    /**
     * Uses the same star-to-score mapping as the project bar, but loads no tags.
     */
    private fun initServiceFeedBack() {
        (findViewById(R.id.meeting_rating_bar_service) as RatingBar).setStar(0)
        (findViewById(R.id.meeting_rating_bar_service) as RatingBar).setOnRatingChangeListener { ratingCount ->
            when ((findViewById(R.id.meeting_rating_bar_service) as RatingBar).ratingCount) {
                1 -> serviceFbStar = UPEVALUATE_20
                2 -> serviceFbStar = UPEVALUATE_40
                3 -> serviceFbStar = UPEVALUATE_60
                4 -> serviceFbStar = UPEVALUATE_80
                5 -> serviceFbStar = UPEVALUATE_100
            }
        }
    }

    private fun initFeedBackCommit() {
        (findViewById(R.id.tag_commit_feedback) as EtherTagView).setOnClickListener {
            // Null only if initProjectFeedBack has not run. In that case the value stays an empty
            // string.
            val data = projectEvaluatorAdapter?.getDataList()
            val feedBackValueStr = StringBuilder("")
            if (data != null) {
                for (i in data.indices) {
                    // Only items marked with status 1 are sent. Items built by getFeedBackList
                    // start at 0.
                    if (data[i].status == 1) {
                        feedBackValueStr.append(data[i].content + ",")
                    }
                }
            }
            selectFeedBackValue = feedBackValueStr.toString()
            // Removes the trailing comma. For example, tags A and B give "A,B," and then "A,B".
            // With nothing selected the string is empty and stays empty.
            if (selectFeedBackValue.contains(",")) {
                selectFeedBackValue = selectFeedBackValue.substring(0, feedBackValueStr.length - 1)
            }
            commitFeedBack()
        }
    }

    /**
     * Shared by the commit button, both failure-dialog tags and the later dialog's confirm button.
     * Each call sends every field as it is, so a failure or later submission also carries any
     * stars, text or status set earlier.
     */
    private fun commitFeedBack() {
        getLoadingDialog()
        MeetingApi.submitFeedback(
                AppContext.getApplicationLike().userToken, meetingInfo.meetingId,
                projectFbStar.toString(), serviceFbStar.toString(),
                (
                        findViewById(R.id.meeting_edt_feedback_content) as EditText
                                ).text.toString(), selectFeedBackValue, userFeedBackStatus.toString(), laterOnTime,
                object : BaseCallback<BaseRetrofitModel<Any>>() {
                    // Either dialog may never have been created, so each is dismissed only if it
                    // is non-null.
                    override fun onSuccess(response: Response<BaseRetrofitModel<Any>>?) {
                        hideLoading2()
                        if (meetingFailureDialog != null) {
                            meetingFailureDialog!!.dismiss()
                        }
                        if (feedBackLaterDialog != null) {
                            feedBackLaterDialog!!.dismiss()
                        }
                        // Posts a ResponseResult with code 122 on the default bus for any
                        // subscriber, then closes this screen.
                        EventBus.getDefault().post(ResponseResult<Any>(122))
                        finish()
                    }

                    // Only the loading indicator is hidden. Dialogs stay open and fields keep
                    // their values, so the user can submit again.
                    override fun onError(t: Throwable?, response: Response<BaseRetrofitModel<Any>>?) {
                        hideLoading2()
                    }
                })
    }

    /**
     * Replaces the grid's tags and changes the text box hint to match the rating band.
     */
    private fun changeProjectEvaluatorData(hintContent: String, bottomTagList: List<FeedBackItem>) {
        projectEvaluatorAdapter?.setDataList(bottomTagList)
        (findViewById(R.id.meeting_edt_feedback_content) as EditText).hint = hintContent
    }

    /**
     * 获取“项目反馈”评价列表
     */
    private fun getFeedBackList(feedBackArray: Array<String>): List<FeedBackItem> {
        // Builds one unselected item (status 0) per string, keeping the array's order.
        val bottomTagList = ArrayList<FeedBackItem>()
        for (i in feedBackArray.indices) {
            val item = FeedBackItem(0, feedBackArray[i])
            bottomTagList.add(item)
        }
        return bottomTagList
    }


    private fun initFeedBackLater() {
        (findViewById(R.id.tag_commit_later) as EtherTagView).setOnClickListener { showFeedBackLaterDialog() }
    }

    /**
     * 显示项目失败的Dialog
     */
    private fun showMeetingFailureDialog() {
        // Builds a new dialog on each tap. Touching outside it does not close it.
        meetingFailureDialog = Dialog(this, R.style.dialog_common)
        meetingFailureDialog!!.setContentView(R.layout.meeting_dialog_meeting_failure)
        val changeDateTagView = meetingFailureDialog!!.findViewById(R.id.tag_change_date) as EtherTagView
        val temporaryCancleTagView = meetingFailureDialog!!.findViewById(R.id.tag_cancle_temporary) as EtherTagView
        meetingFailureDialog!!.show()
        meetingFailureDialog!!.setCanceledOnTouchOutside(false)

        // The status is set before submitting and stays set if the request fails. A later
        // commit-button submission would send it too.
        changeDateTagView.setOnClickListener {
            userFeedBackStatus = USER_FEEDBACK_3
            commitFeedBack()
        }

        temporaryCancleTagView.setOnClickListener {
            userFeedBackStatus = USER_FEEDBACK_2
            commitFeedBack()
        }
    }

    /**
     * 显示稍后反馈的Dialog
     */
    private fun showFeedBackLaterDialog() {
        // Like the failure dialog, it is rebuilt on each tap, and touching outside it does not
        // close it.
        feedBackLaterDialog = Dialog(this, R.style.dialog_common)
        feedBackLaterDialog!!.setContentView(R.layout.meeting_dialog_meeting_feedback_later)
        val tomorrowTagView = feedBackLaterDialog!!.findViewById(R.id.tag_feedback_1) as EtherTagView
        val afterTomorrowTagView = feedBackLaterDialog!!.findViewById(R.id.tag_feedback_2) as EtherTagView
        val afterOneWeekTagView = feedBackLaterDialog!!.findViewById(R.id.tag_feedback_3) as EtherTagView
        val afterTwoWeekTagView = feedBackLaterDialog!!.findViewById(R.id.tag_feedback_4) as EtherTagView
        // The four handlers keep the choice exclusive: each stores its own label and marks only
        // its own tag as selected.
        tomorrowTagView.setOnClickListener {
            laterOnTime = "明天"
            changeTagBg(tomorrowTagView, true)
            changeTagBg(afterTomorrowTagView, false)
            changeTagBg(afterOneWeekTagView, false)
            changeTagBg(afterTwoWeekTagView, false)
        }

        afterTomorrowTagView.setOnClickListener {
            laterOnTime = "后天"
            changeTagBg(tomorrowTagView, false)
            changeTagBg(afterTomorrowTagView, true)
            changeTagBg(afterOneWeekTagView, false)
            changeTagBg(afterTwoWeekTagView, false)
        }

        afterOneWeekTagView.setOnClickListener {
            laterOnTime = "一周后"
            changeTagBg(tomorrowTagView, false)
            changeTagBg(afterTomorrowTagView, false)
            changeTagBg(afterOneWeekTagView, true)
            changeTagBg(afterTwoWeekTagView, false)
        }

        afterTwoWeekTagView.setOnClickListener {
            laterOnTime = "两周后"
            changeTagBg(tomorrowTagView, false)
            changeTagBg(afterTomorrowTagView, false)
            changeTagBg(afterOneWeekTagView, false)
            changeTagBg(afterTwoWeekTagView, true)
        }

        val cancleTagView = feedBackLaterDialog!!.findViewById(R.id.tag_feedback_cancle) as EtherTagView
        val sureTagView = feedBackLaterDialog!!.findViewById(R.id.tag_feedback_sure) as EtherTagView

        // Cancel closes the dialog and drops any pick; confirm submits. Without a pick, laterOnTime
        // is sent as "".
        cancleTagView.setOnClickListener {
            laterOnTime = ""
            feedBackLaterDialog!!.dismiss()
        }

        // Submits even if no option was picked, and sends userFeedBackStatus as it is, which is 0
        // unless a failure tag set it.
        sureTagView.setOnClickListener { commitFeedBack() }
        feedBackLaterDialog!!.show()
        feedBackLaterDialog!!.setCanceledOnTouchOutside(false)
    }

    /**
     * Shows selection only through the background drawable. The selection state itself lives in
     * laterOnTime.
     */
    private fun changeTagBg(etherTagView: EtherTagView, isSelected: Boolean) {
        if (isSelected) {
            etherTagView.setBackgroundResource(R.drawable.rss_item_selected)
        } else {
            etherTagView.setBackgroundResource(R.drawable.rss_item_unseleted)
        }
    }

    /**
     * The USER_FEEDBACK values are sent as userFeedBackStatus. The UPEVALUATE values are the
     * scores for one to five stars.
     */
    companion object {
        const val USER_FEEDBACK_1 = 1
        const val USER_FEEDBACK_2 = 2
        const val USER_FEEDBACK_3 = 3
        const val USER_FEEDBACK_4 = 4

        /**
         * 项目评价5颗星对应的分数
         */
        const val UPEVALUATE_20 = 20
        const val UPEVALUATE_40 = 40
        const val UPEVALUATE_60 = 60
        const val UPEVALUATE_80 = 80
        const val UPEVALUATE_100 = 100
        const val DEFAULT_STAR_NUM = 0
    }
}
