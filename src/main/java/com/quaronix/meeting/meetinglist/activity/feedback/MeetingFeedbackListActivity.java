/*
 * Shows the meeting feedback forms passed in the intent's "EXTRA" extra, one row per meeting,
 * where the user rates attitude and opinion, writes optional text and submits each row separately.
 * onCreate binds the header views, reads the list and hands that same list to a
 * ListViewDataAdapter whose rows are FeedbackItemHolder instances. Each holder writes rating and
 * text edits back into the list element at its position, so reused rows restore their state from
 * the model. A successful submit removes the item from the shared list, and the activity finishes
 * once the list is empty.
 */
package com.quaronix.meeting.meetinglist.activity.feedback;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import retrofit2.Response;

import com.quaronix.app.android.meeting.R;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.adapter.ListViewDataAdapter;
import com.quaronix.base.android.adapter.holder.ViewHolderBase;
import com.quaronix.base.android.adapter.holder.ViewHolderCreator;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.api2.MeetingApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.ui.view.MyEditText;
import com.quaronix.base.android.ui.view.RatingBar;
import com.quaronix.base.android.utils.DateUtils;
import com.quaronix.commonlib.util.ToastUtil;
import com.quaronix.meeting.meetinglist.model.FounderFeedbackMeetingInfo;

import java.util.ArrayList;

/**
 * 反馈列表页
 */
public class MeetingFeedbackListActivity extends BaseActivity {
    Button backButton;
    TextView titleView;
    Button rightButton;
    ListView feedbackListView;
    private ListViewDataAdapter<FounderFeedbackMeetingInfo> adapter = null;
    private ArrayList<FounderFeedbackMeetingInfo> feedbackList = null;
    /**
     * The item whose submit button was last clicked. It is an activity field shared by every
     * holder, set in onClick and read both by submitFeedback and later by submitCallback to remove
     * it.
     */
    private FounderFeedbackMeetingInfo selectedInfo = null;

    class FeedbackItemHolder extends ViewHolderBase<FounderFeedbackMeetingInfo> implements View.OnClickListener {
        TextView fundNameText;
        TextView startTimeText;
        TextView investorInfoText;
        RatingBar attitudeRating;
        RatingBar opinionRating;
        MyEditText contentEdit;
        Button submitButton;
        private BaseCallback<BaseRetrofitModel<Object>> submitCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                hideLoading2();
                // Removes the item by object equality and redraws, so the remaining rows rebind
                // with their new positions. On error the item stays in the list and can be
                // submitted again.
                feedbackList.remove(selectedInfo);
                adapter.notifyDataSetChanged();
                if (feedbackList.isEmpty()) {
                    finish();
                }
            }

            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
                hideLoading2();
            }
        };

        @Override
        public View createView(LayoutInflater inflater) {
            View convertView = inflater.inflate(R.layout.meetinglist_meeting_feedback_list_item, null, false);
            fundNameText = (TextView) convertView.findViewById(R.id.fund_name_text);
            startTimeText = (TextView) convertView.findViewById(R.id.start_time_text);
            investorInfoText = (TextView) convertView.findViewById(R.id.investor_information_text);
            attitudeRating = (RatingBar) convertView.findViewById(R.id.rating_attitude);
            opinionRating = (RatingBar) convertView.findViewById(R.id.rating_opinion);
            contentEdit = (MyEditText) convertView.findViewById(R.id.edit_content);
            submitButton = (Button) convertView.findViewById(R.id.submit_button);
            return convertView;
        }

        @Override
        public void showData(final int position, FounderFeedbackMeetingInfo data) {
            String fundName = data.getFundName();
            // Null fields are concatenated as the text "null".
            String baseInfo = data.getInvestorName() + " " + data.getInvestorPosition() + " " + data.getInvestorPhone();
            String startTime = data.getStartTime();
            // Reparses the server time "yyyy-MM-dd HH:mm" and shows it as "MM-dd HH:mm", dropping
            // the year.
            startTime = DateUtils.formatDate(DateUtils.parseDate(startTime, "yyyy-MM-dd HH:mm"), "MM-dd HH:mm");
            fundNameText.setText(fundName);
            investorInfoText.setText(baseInfo);
            startTimeText.setText(startTime);
            // Listeners are replaced on every bind because a holder's views are reused for other
            // positions, and each listener captures the current position.
            attitudeRating.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChanged(int count) {
                    feedbackList.get(position).setRatingAttitude(count);
                }
            });
            opinionRating.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
                @Override
                public void onRatingChanged(int count) {
                    feedbackList.get(position).setRatingOpinion(count);
                }
            });
            // Clearing first matters: without it, watchers from earlier binds would pile up and
            // keep writing text into items at old positions.
            contentEdit.clearWatchers();
            contentEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    feedbackList.get(position).setFeedbackEdit(editable.toString());
                }
            });

            attitudeRating.setStar(data.getRatingAttitude());
            opinionRating.setStar(data.getRatingOpinion());
            // setText fires the watcher added above, which writes the same text back into the
            // item.
            contentEdit.setText(data.getFeedbackEdit());
            // Puts the cursor at the end; this requires getFeedbackEdit to be non-null.
            contentEdit.setSelection(data.getFeedbackEdit().length());
            submitButton.setOnClickListener(FeedbackItemHolder.this);
            // The tag carries the bound item so onClick knows which meeting this button belongs
            // to.
            submitButton.setTag(data);
        }

        @Override
        public void onClick(View view) {
            selectedInfo = (FounderFeedbackMeetingInfo) view.getTag();
            if (view.getId() == R.id.submit_button && selectedInfo != null) {
                submitFeedback();
            }
        }

        private void submitFeedback() {
            // Reads the ratings from this holder's own views, which show the row whose button was
            // clicked.
            float attitudeRatingCount = attitudeRating.getRatingCount();
            float opinionRatingCount = opinionRating.getRatingCount();
            String contentEditStr = contentEdit.getText().toString();
            // Both ratings are required and the text is optional.
            if ((attitudeRatingCount == 0 || opinionRatingCount == 0)) {
                ToastUtil.showToast(R.string.submit_empty_meeting_feedback);
            } else {
                showLoadingRes(R.string.wait_to_submit);
                if (infoManager != null) {
                    // Records a submit event with the meeting id, plus the project id when it is
                    // non-empty.
                    DetectorInfo detectorInfo = infoManager.createWithSubtype("SUBMIT_FEEDBACK", "SUBMIT");
                    detectorInfo.setObjectId(Long.parseLong(selectedInfo.getMeetingId() + ""));
                    if (!TextUtils.isEmpty(appLike.getUserInfo().getProjectId())) {
                        detectorInfo.setIntValue1(Integer.parseInt(appLike.getUserInfo().getProjectId()));
                    }
                    infoManager.saveSafely(detectorInfo);
                }
                // Star counts are scaled by 20; the cast applies before the multiplication, so 3.5
                // stars becomes 3 and then 60.
                MeetingApi.submitMeetingFeedback(getUserToken2(), Integer.parseInt(selectedInfo.getMeetingId()), (int) attitudeRatingCount * 20, (int) opinionRatingCount * 20,
                        contentEditStr, submitCallback);
            }
        }
    }

    /**
     * Supplies the BaseActivity screen event, of type "FEEDBACK".
     */
    @Override
    protected DetectorInfo createDetectorInfo() {
        return infoManager.createWithType("FEEDBACK");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before setupAdapter, which uses the views it binds.
        setContentView(R.layout.meetinglist_activity_meeting_feedback_list);
        initViews();
        readIntentData();
        setupAdapter();
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.btnBack);
        titleView = (TextView) findViewById(R.id.titleTv);
        rightButton = (Button) findViewById(R.id.btnRight);
        feedbackListView = (ListView) findViewById(R.id.feedback_list_view);
    }

    @Override
    protected void onPause() {
        if (currentDetectorInfo != null) {
            try {
                // A missing or non-numeric project id throws and is ignored, leaving the value
                // unchanged.
                currentDetectorInfo.setIntValue1(Integer.parseInt(appLike.getUserInfo().getProjectId()));
            } catch (Exception e) {
            }
        }
        super.onPause();
    }

    private void readIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            feedbackList = (ArrayList<FounderFeedbackMeetingInfo>) bundle.getSerializable("EXTRA");
        }
        // finish() does not stop onCreate, so setupAdapter still runs after this.
        if (feedbackList == null || feedbackList.isEmpty()) {
            finish();
        }
    }

    private void setupAdapter() {
        backButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        titleView.setText(R.string.meeting_feedback);
        adapter = new ListViewDataAdapter<>(new ViewHolderCreator<FounderFeedbackMeetingInfo>() {
            @Override
            public ViewHolderBase<FounderFeedbackMeetingInfo> createViewHolder() {
                return new FeedbackItemHolder();
            }
        });
        // The adapter shares this list instance, so removals in submitCallback show after
        // notifyDataSetChanged.
        adapter.setList(feedbackList);
        feedbackListView.setAdapter(adapter);
    }
}
