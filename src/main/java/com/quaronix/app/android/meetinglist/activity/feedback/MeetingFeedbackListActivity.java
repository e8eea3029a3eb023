/*
 * Shows a list of meetings that are waiting for feedback and lets the user rate and comment on
 * each one. The list arrives in the "EXTRA" intent extra. onCreate binds the views, reads the
 * list, then hands it to a HolderAdapter whose FeedbackViewHolder writes rating and text edits
 * straight back into the shared feedbackList entries. Pressing submit stores the tapped entry in
 * currentInfo, checks both ratings and sends them. On success that entry is removed, and the
 * screen closes once none remain. Stay and submit events are reported through detectorHelper.
 */
package com.quaronix.app.android.meetinglist.activity.feedback;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import b.l;

import com.quaronix.app.android.meetinglist.R;
import com.quaronix.app.android.meetinglist.model.FounderFeedbackMeetingInfo;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.adapter.HolderAdapter;
import com.quaronix.base.android.adapter.holder.HolderCreator;
import com.quaronix.base.android.adapter.holder.ViewHolder;
import com.quaronix.base.android.application.BaseApplicationLike;
import com.quaronix.base.android.network.api.AuthApi;
import com.quaronix.base.android.network.callback.ApiCallback;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.ui.view.MyEditText;
import com.quaronix.base.android.ui.view.RatingBar;
import com.quaronix.base.android.utils.DateUtils;

import java.util.ArrayList;

/**
 * 会面反馈列表
 */
public class MeetingFeedbackListActivity extends BaseActivity {

    Button backButton;
    TextView titleView;
    Button rightButton;


    ListView feedbackListView;

    private HolderAdapter<FounderFeedbackMeetingInfo> adapter = null;
    /**
     * Backing list shared with the adapter: holders change its entries and the submit callback
     * removes from it, so the adapter must be notified after a removal.
     */
    private ArrayList<FounderFeedbackMeetingInfo> feedbackList = null;
    /**
     * Entry whose submit button was tapped last; set in onClick and removed from feedbackList by
     * submitCallback on success.
     */
    private FounderFeedbackMeetingInfo currentInfo = null;
    @Override
    protected DetectorInfo getStayDetectorInfo() {
        // Stay events from this screen are tagged "FEEDBACK"; onPause adds the project id to the
        // same info object.
        return detectorHelper.createStayDetectorInfo("FEEDBACK");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meetinglist_activity_meeting_feedback_list);

        // Order matters: views must be bound before initViews uses them, and feedbackList must be
        // read before the adapter receives it.
        bindViews();

        readExtras();

        initViews();
    }

    /**
     * 绑定views
     */
    private void bindViews() {
        backButton = (Button) findViewById(R.id.btnBack);
        titleView = (TextView) findViewById(R.id.titleTv);
        rightButton = (Button) findViewById(R.id.btnRight);
        feedbackListView = (ListView) findViewById(R.id.feedback_list_view);
    }


    @Override
    protected void onPause() {
        if (stayDetectorInfo != null) {
            try {
                // The project id is parsed as an int; a missing or non-numeric id throws, the
                // exception is swallowed and the info keeps no int value, so pausing still goes
                // on.
                stayDetectorInfo.setIntValue1(Integer.parseInt(userManager.getUserInfo().getProjectId()));
            }catch (Exception ie) {
            }
        }
        super.onPause();
    }

    /**
     * 解析Bundle
     */
    @SuppressWarnings("unchecked")
    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            feedbackList = (ArrayList<FounderFeedbackMeetingInfo>) extras.getSerializable("EXTRA");
        }
        // An absent or empty list closes the screen since there is nothing to rate; finish only
        // schedules the close, so onCreate still goes on to initViews.
        if (feedbackList == null || feedbackList.isEmpty()) {
            finish();
        }
    }

    /**
     * 初始化view
     */
    private void initViews() {
        // The back and right toolbar buttons are hidden, leaving only the title.
        backButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        titleView.setText(R.string.meeting_feedback);

        adapter = new HolderAdapter<>(new HolderCreator<FounderFeedbackMeetingInfo>() {
            @Override
            public ViewHolder<FounderFeedbackMeetingInfo> createHolder() {
                return new FeedbackViewHolder();
            }
        });

        adapter.setData(feedbackList);

        feedbackListView.setAdapter(adapter);
    }

    /**
     * One row: shows fund, investor and meeting time, and keeps the row's two rating bars and edit
     * box in step with the list entry at its position.
     */
    class FeedbackViewHolder extends ViewHolder<FounderFeedbackMeetingInfo> implements View.OnClickListener {

        TextView fundNameText;
        TextView startTimeText;
        TextView investorInfoText;
        RatingBar attitudeRating;
        RatingBar opinionRating;
        MyEditText feedbackEdit;
        Button submitButton;

        @Override
        public View createView(LayoutInflater inflater) {
            @SuppressLint("InflateParams")
            View convertView = inflater.inflate(R.layout.meetinglist_meeting_feedback_list_item, null, false);
            fundNameText = (TextView) convertView.findViewById(R.id.fund_name_text);
            startTimeText = (TextView) convertView.findViewById(R.id.start_time_text);
            investorInfoText = (TextView) convertView.findViewById(R.id.investor_information_text);
            attitudeRating = (RatingBar) convertView.findViewById(R.id.rating_attitude);
            opinionRating = (RatingBar) convertView.findViewById(R.id.rating_opinion);
            feedbackEdit = (MyEditText) convertView.findViewById(R.id.edit_content);
            submitButton = (Button) convertView.findViewById(R.id.submit_button);
            return convertView;
        }

        @Override
        public void bindData(final int position, final FounderFeedbackMeetingInfo info) {
            String fundName = info.getFundName();
            String investorName = info.getInvestorName();
            String investorPosition = info.getInvestorPosition();
            String investorPhone = info.getInvestorPhone();
            String investorInfo = investorName + " " + investorPosition + " " + investorPhone;
            String startTime = info.getStartTime();
            String format1 = "yyyy-MM-dd HH:mm";
            String format2 = "MM-dd HH:mm";
            // Parses the start time with the full yyyy-MM-dd HH:mm pattern and shows it without
            // the year as MM-dd HH:mm.
            String timeText = DateUtils.formatDate(DateUtils.parseDate(startTime, format1), format2);

            fundNameText.setText(fundName);
            investorInfoText.setText(investorInfo);
            startTimeText.setText(timeText);

            // Listeners write back into feedbackList by position, so when this view is reused and
            // bound again the user's earlier choices can be restored from the entry.
            attitudeRating.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChange(int ratingCount) {
                    feedbackList.get(position).setRatingAttitude(ratingCount);
                }
            });
            opinionRating.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChange(int ratingCount) {
                    feedbackList.get(position).setRatingOpinion(ratingCount);
                }
            });
            // Drops the watcher added by an earlier bind of this reused view; otherwise it would
            // keep writing this view's text into the entry at its old position.
            feedbackEdit.clearTextChangedListeners();
            feedbackEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    feedbackList.get(position).setFeedbackEdit(s.toString());
                }
            });

            // Restores the stored ratings and text into the reused views; getFeedbackEdit must
            // return non-null because its length is used to put the cursor at the end.
            attitudeRating.setStar(info.getRatingAttitude());
            opinionRating.setStar(info.getRatingOpinion());
            feedbackEdit.setText(info.getFeedbackEdit());
            feedbackEdit.setSelection(info.getFeedbackEdit().length());
            submitButton.setOnClickListener(this);
            // The row's entry is kept in the button tag so onClick knows which meeting was tapped.
            submitButton.setTag(info);
        }


        @Override
        public void onClick(View v) {
            // The tag is stored in the shared field before the id check, so any click through this
            // listener replaces currentInfo.
            currentInfo = (FounderFeedbackMeetingInfo) v.getTag();
            if (v.getId() == R.id.submit_button && currentInfo != null) {
                submitFeedback();
            }
        }

        /**
         * 提交反馈
         */
        private void submitFeedback() {
            // Ratings are read from this holder's views, not from the entry; if either is zero a
            // toast is shown and nothing is sent.
            float ratingAttitude = attitudeRating.getRatingCount();
            float ratingOpinion = opinionRating.getRatingCount();
            String editContent = feedbackEdit.getText().toString();
            if (ratingAttitude == 0 || ratingOpinion == 0) {
                BaseApplicationLike.showToast(R.string.submit_empty_meeting_feedback);
                return;
            }
            showWaitDialog(R.string.wait_to_submit);
            // Reporting is skipped when detectorHelper is null; the project id is attached only
            // when it is non-empty.
            if (null != detectorHelper) {
                DetectorInfo info = detectorHelper.createDetectorInfo("SUBMIT_FEEDBACK", "SUBMIT");
                // The meeting id is turned into a string and parsed as a long, so it must be
                // numeric.
                info.setObjectId(Long.parseLong("" + currentInfo.getMeetingId()));
                if (!TextUtils.isEmpty(userManager.getUserInfo().getProjectId())) {
                    info.setIntValue1(Integer.parseInt(userManager.getUserInfo().getProjectId()));
                }
                detectorHelper.report(info);
            }
            // Each rating is cast to int and then multiplied by 20, e.g. a rating of 4 is sent as
            // 80.
            AuthApi.submitMeetingFeedback(getAccessToken(), Integer.parseInt(currentInfo.getMeetingId()),
                    (int) ratingAttitude * 20, (int) ratingOpinion * 20, editContent, submitCallback);
        }

        /**
         * 反馈提交回调
         */
        private ApiCallback<BaseRetrofitModel<Object>> submitCallback = new ApiCallback<BaseRetrofitModel<Object>>() {
            // Removes the submitted entry, refreshes the list and closes the screen once nothing
            // is left.
            @Override
            public void onSuccess(l<BaseRetrofitModel<Object>> call) {
                hideWaitDialog();
                feedbackList.remove(currentInfo);
                adapter.notifyDataSetChanged();
                if (feedbackList.isEmpty()) {
                    finish();
                }
            }

            // On failure only the wait dialog is hidden; the entry stays in the list so the user
            // can submit again.
            @Override
            public void onFailure(Throwable t, l<BaseRetrofitModel<Object>> call) {
                hideWaitDialog();
            }
        };


    }

}
