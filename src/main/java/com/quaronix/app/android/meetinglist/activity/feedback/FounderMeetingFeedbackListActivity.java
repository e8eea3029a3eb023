/*
 * Lists the meetings a founder still has to give feedback on, starting from a list passed in the
 * intent under "EXTRA"; the screen closes at once if that list is missing or empty. A project
 * title passed in the intent is kept as a filter only when every entry belongs to that project.
 * Each row's score button opens the meeting's feedback URL through Router with request code 1.
 * When that returns, onActivityResult fetches the pending meetings again, filters them by the kept
 * project name, and refills the same list the adapter shows. When nothing is left, it shows a
 * toast and finishes.
 */
package com.quaronix.app.android.meetinglist.activity.feedback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import b.l;

import com.quaronix.app.android.meetinglist.R;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.adapter.CommonAdapter;
import com.quaronix.base.android.adapter.holder.BaseHolder;
import com.quaronix.base.android.adapter.holder.HolderCreator;
import com.quaronix.base.android.application.BaseApplicationLike;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.FeedbackMeetingInfo;
import com.quaronix.base.android.network.api.AuthApi;
import com.quaronix.base.android.network.callback.ApiCallback;
import com.quaronix.base.android.utils.DateUtils;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.Router;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FounderMeetingFeedbackListActivity extends BaseActivity {

    Button backButton;
    TextView titleText;
    Button rightButton;
    ListView feedbackListView;
    /**
     * The same list object is given to the adapter, and feedbackCallback clears and refills it in
     * place so notifyDataSetChanged shows the new rows.
     */
    private List<FeedbackMeetingInfo> feedbackList = null;
    private CommonAdapter<FeedbackMeetingInfo> feedbackAdapter = null;
    private FeedbackMeetingInfo selectedFeedback = null;
    /**
     * After resolveProjectName, holds either the project name shared by every entry or null.
     * feedbackCallback uses it to filter the results, and null keeps every entry.
     */
    private String projectName;

    @Override
    protected DetectorInfo getStayDetectorInfo() {
        return detector.createStayInfo("FEEDBACK");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meetinglist_activity_founder_meeting_feedback_list);
        initViews();
        // loadExtras must run before setupViews, because setupViews hands feedbackList to the
        // adapter.
        loadExtras();
        setupViews();
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.btnBack);
        titleText = (TextView) findViewById(R.id.titleTv);
        rightButton = (Button) findViewById(R.id.btnRight);
        feedbackListView = (ListView) findViewById(R.id.feedback_list_view);
    }

    private void loadExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null) {
            feedbackList =  (ArrayList<FeedbackMeetingInfo>)bundle.getSerializable("EXTRA");
            projectName = bundle.getString("BUDLE_KEY_PROJECT_TITLE");
        }

        if (null == feedbackList || feedbackList.isEmpty()) {
            // finish() does not return from onCreate, so setupViews still runs after it.
            finish();
        }

        projectName = resolveProjectName(projectName,feedbackList);
    }

    // Keeps the project name only when every meeting in the list belongs to that project
    private String resolveProjectName(String projectName,List<FeedbackMeetingInfo> feedbackList) {
        // Returns null for a missing or empty list or an empty name. For example, "Alpha" with
        // entries Alpha and Alpha stays "Alpha", while Alpha and Beta gives null.
        if (null == feedbackList || feedbackList.isEmpty() || TextUtils.isEmpty(projectName)) {
            return null;
        }
        boolean allMatch = true;
        Iterator<FeedbackMeetingInfo> iterator = feedbackList.iterator();
        while(iterator.hasNext()) {
            FeedbackMeetingInfo info = iterator.next();
            // Stops at the first mismatch. An entry whose project name is null also counts as a
            // mismatch.
            if (!projectName.equals(info.getProjectName())) {
                allMatch = false;
                break;
            }
        }
        if (!allMatch) {
            projectName = null;
        }

        return projectName;
    }

    private void setupViews() {
        backButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        titleText.setText(R.string.meeting_feedback);

        // The adapter builds a new FeedbackItemHolder through this creator whenever it needs one
        // for a row.
        feedbackAdapter = new CommonAdapter<FeedbackMeetingInfo>(new HolderCreator<FeedbackMeetingInfo>() {
            @Override
            public BaseHolder<FeedbackMeetingInfo> createHolder() {
                return new FeedbackItemHolder();
            }
        });

        feedbackAdapter.setData(feedbackList);

        feedbackListView.setAdapter(feedbackAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 matches the Router.open call in FeedbackItemHolder.onClick. Any result code
        // triggers a refetch, including when the user backs out of the feedback page.
        if (requestCode == 1) {
            fetchFeedbacks();
        }
    }

    private void fetchFeedbacks() {
        AuthApi.getFeedbackMeetings(getAccessToken(), feedbackCallback);
    }

    private ApiCallback<BaseRetrofitModel<Object>> feedbackCallback = new ApiCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(l<BaseRetrofitModel<Object>> call) {
            try {
                // A fresh local list that hides the field of the same name, so the shown list is
                // changed only after filtering finds something.
                ArrayList feedbackList = new ArrayList<FeedbackMeetingInfo>();
                BaseRetrofitModel<Object> model = call.e();
                String json = JsonUtils.toJson(model.data);
                if (!TextUtils.isEmpty(json)) {
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i != array.length(); ++i) {
                        FeedbackMeetingInfo info = JsonUtils.fromJson(FeedbackMeetingInfo.class, array.getJSONObject(i).toString());
                        // With no project name every entry is kept; otherwise only entries whose
                        // project name equals it.
                        if (TextUtils.isEmpty(projectName) || projectName.equals(info.getProjectName())) {
                            feedbackList.add(info);
                        }
                    }

                    // When the fetch leaves nothing to show, the screen closes instead of showing
                    // an empty list; an empty JSON string takes the same path below.
                    if (!feedbackList.isEmpty()) {
                        FounderMeetingFeedbackListActivity.this.feedbackList.clear();
                        FounderMeetingFeedbackListActivity.this.feedbackList.addAll(feedbackList);
                        feedbackAdapter.notifyDataSetChanged();
                    } else {
                        BaseApplicationLike.showToast("会议均已反馈完");
                        finish();
                    }
                } else {
                    BaseApplicationLike.showToast("会议均已反馈完");
                    finish();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Throwable throwable, l<BaseRetrofitModel<Object>> call) {
            // A failed fetch is only logged, and the list on screen stays as it was.
            Log.e(FounderMeetingFeedbackListActivity.class.getSimpleName(), throwable.toString());
        }
    };

    /**
     * Holds one row's views, which are looked up once in createView and filled again on every
     * bindData. It is also the score button's click listener and finds the row's item through the
     * button tag.
     */
    class FeedbackItemHolder extends BaseHolder<FeedbackMeetingInfo> implements View.OnClickListener {
        SimpleDraweeView projectIcon;
        TextView projectNameText;
        TextView meetingTimeText;
        TextView scoreButton;

        @Override
        public View createView(LayoutInflater layoutInflater) {
            View convertView = layoutInflater.inflate(R.layout.meetinglist_item_founder_meeting_feedback_list, null, false);
            projectIcon = (SimpleDraweeView) convertView.findViewById(R.id.project_icon);
            projectNameText = (TextView) convertView.findViewById(R.id.project_name);
            meetingTimeText = (TextView) convertView.findViewById(R.id.meeting_time);
            scoreButton = (TextView) convertView.findViewById(R.id.score_btn);
            return convertView;
        }

        @Override
        public void bindData(int position, FeedbackMeetingInfo item) {
            String projectName = item.getProjectName();
            String iconUrl = item.getProjectLogo();
            // The server time, read with seconds, is shown with minute precision, so the seconds
            // are dropped.
            Date startTime = DateUtils.parse(item.getStartTime(), "yyyy-MM-dd HH:mm:ss");
            String startTimeString = DateUtils.format(startTime, "yyyy-MM-dd HH:mm");
            scoreButton.setOnClickListener(this);
            // The icon is set only when there is a logo URL.
            if (!TextUtils.isEmpty(iconUrl)) {
                Uri uri = Uri.parse(iconUrl);
                projectIcon.setImageURI(uri);
            }
            projectNameText.setText(projectName);
            meetingTimeText.setText(startTimeString);
            // Without a button text from the item, the button keeps the text it already has.
            if (!TextUtils.isEmpty(item.getBtnText())) {
                scoreButton.setText(item.getBtnText());
            }
            // The tag carries the row's item, so onClick knows which meeting was tapped.
            scoreButton.setTag(item);
        }

        @Override
        public void onClick(View v) {
            // Reads the item before the id check, so selectedFeedback changes on any click this
            // holder receives.
            selectedFeedback = (FeedbackMeetingInfo) v.getTag();
            int id = v.getId();
            if (id == R.id.score_btn) {
                Router.open(FounderMeetingFeedbackListActivity.this, selectedFeedback.getFeedbackUrl(), 1, true);
            }
        }
    }
}
