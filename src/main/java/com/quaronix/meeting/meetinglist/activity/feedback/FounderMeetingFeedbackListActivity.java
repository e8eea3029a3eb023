/*
 * Shows the founder's meetings that still need feedback, starting from the list the caller passes
 * in, and reloads them from the server each time a feedback page returns. onCreate binds the
 * views, loadIntentData reads the list under "EXTRA" and an optional project title, and setupList
 * hands that same list instance to an ItemAdapter of FeedbackItemHolder rows. Tapping a row's
 * score button opens its feedback URL with request code 1. onActivityResult for that code calls
 * getMeetingsNeedFeedback, and feedbackCallback refills the list in place, filtered by
 * projectTitle, or closes the page when nothing is left.
 */
package com.quaronix.meeting.meetinglist.activity.feedback;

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

import retrofit2.Response;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.app.android.meeting.R;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.adapter.ItemAdapter;
import com.quaronix.base.android.adapter.holder.ItemHolder;
import com.quaronix.base.android.adapter.holder.ItemHolderCreator;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.FeedbackMeetingInfo;
import com.quaronix.base.android.api2.MeetingApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.DateUtils;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.commonlib.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@Route(path = "/meetinglist/founderMeetingFeedbackList")
public class FounderMeetingFeedbackListActivity extends BaseActivity {
    Button backButton;
    TextView titleView;
    Button rightButton;
    ListView feedbackListView;

    /**
     * The same instance the adapter holds; it is refilled in place rather than replaced, so the
     * adapter keeps seeing it.
     */
    private List<FeedbackMeetingInfo> feedbackList = null;
    private ItemAdapter<FeedbackMeetingInfo> adapter = null;
    /**
     * Item of the last tapped score button, taken from the button's tag.
     */
    private FeedbackMeetingInfo selectedFeedback = null;
    /**
     * Filter for reloaded meetings; null or empty keeps every meeting.
     */
    private String projectTitle;

    @Override
    protected DetectorInfo createDetectorInfo() {
        return infoManager.createWithType("FEEDBACK");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meetinglist_activity_founder_meeting_feedback_list);
        initViews();
        loadIntentData();
        setupList();
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.titleTv);
        rightButton = (Button) findViewById(R.id.btnRight);
        feedbackListView = (ListView) findViewById(R.id.feedback_list_view);
    }

    @SuppressWarnings("unchecked")
    private void loadIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The list arrives as a Serializable under "EXTRA" and the title under
            // "BUDLE_KEY_PROJECT_TITLE"; with no extras both stay null.
            feedbackList = (ArrayList<FeedbackMeetingInfo>) bundle.getSerializable("EXTRA");
            projectTitle = bundle.getString("BUDLE_KEY_PROJECT_TITLE");
        }
        if (feedbackList == null || feedbackList.isEmpty()) {
            // finish does not return from onCreate, so resolveProjectTitle and setupList still run
            // after this call.
            finish();
        }
        // Example: title "P" with meetings of projects P and P stays "P"; with P and Q it becomes
        // null, and later reloads then keep every meeting.
        projectTitle = resolveProjectTitle(projectTitle, feedbackList);
    }

    // Keeps the title only when every meeting in the list belongs to that project.
    private String resolveProjectTitle(String title, List<FeedbackMeetingInfo> feedbackList) {
        // A null or empty list, or an empty title, always yields null.
        if (feedbackList != null && !feedbackList.isEmpty() && !TextUtils.isEmpty(title)) {
            for (FeedbackMeetingInfo info : feedbackList) {
                if (!title.equals(info.getProjectName())) {
                    title = null;
                    break;
                }
            }
        } else {
            title = null;
        }
        return title;
    }

    private void setupList() {
        backButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.GONE);
        titleView.setText(R.string.meeting_feedback);
        adapter = new ItemAdapter<>(new ItemHolderCreator<FeedbackMeetingInfo>() {
            @Override
            public ItemHolder<FeedbackMeetingInfo> createHolder() {
                return new FeedbackItemHolder();
            }
        });
        // Because the adapter shares feedbackList, feedbackCallback's clear and addAll followed by
        // notifyDataSetChanged are enough to redraw the rows.
        adapter.setItems(feedbackList);
        feedbackListView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the one FeedbackItemHolder passes to RouteHelper.openWebPage, so every return
        // from a feedback page reloads the list, whatever the resultCode.
        if (requestCode == 1) {
            loadFeedbacks();
        }
    }

    private void loadFeedbacks() {
        MeetingApi.getMeetingsNeedFeedback(getUserToken2(), feedbackCallback);
    }

    /**
     * One holder per row: createView looks up the views once, and bindData rewrites every one of
     * them on each bind, since rows are reused for other items.
     */
    class FeedbackItemHolder extends ItemHolder<FeedbackMeetingInfo> implements View.OnClickListener {
        SimpleDraweeView projectIcon;
        TextView projectNameView;
        TextView meetingTimeView;
        TextView scoreButton;
        CharSequence defaultBtnText;

        @Override
        public View createView(LayoutInflater inflater) {
            final View view = inflater.inflate(R.layout.meetinglist_item_founder_meeting_feedback_list, null, false);
            projectIcon = (SimpleDraweeView) view.findViewById(R.id.project_icon);
            projectNameView = (TextView) view.findViewById(R.id.project_name);
            meetingTimeView = (TextView) view.findViewById(R.id.meeting_time);
            scoreButton = (TextView) view.findViewById(R.id.score_btn);
            // The layout's own button text is kept so that a reused row whose item has no btnText
            // goes back to it.
            defaultBtnText = scoreButton.getText();
            return view;
        }

        @Override
        public void bindData(int position, FeedbackMeetingInfo data) {
            String projectName = data.getProjectName();
            String projectLogo = data.getProjectLogo();
            // The start time is read with seconds and shown without them.
            String meetingTime = DateUtils.formatDate(DateUtils.parseDate(data.getStartTime(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm");
            scoreButton.setOnClickListener(this);
            if (!TextUtils.isEmpty(projectLogo)) {
                Uri uri = Uri.parse(projectLogo);
                projectIcon.setImageURI(uri);
            } else {
                // Setting a null URI clears a logo left over from the item this reused row showed
                // before.
                projectIcon.setImageURI((Uri) null);
            }
            projectNameView.setText(projectName);
            meetingTimeView.setText(meetingTime);
            if (!TextUtils.isEmpty(data.getBtnText())) {
                scoreButton.setText(data.getBtnText());
            } else {
                scoreButton.setText(defaultBtnText);
            }
            // The row's item is stored on the button, so the one shared onClick can tell which
            // meeting was tapped.
            scoreButton.setTag(data);
        }

        @Override
        public void onClick(View v) {
            selectedFeedback = (FeedbackMeetingInfo) v.getTag();
            if (v.getId() == R.id.score_btn) {
                // Request code 1 is what onActivityResult checks before reloading the list.
                RouteHelper.openWebPage(FounderMeetingFeedbackListActivity.this, selectedFeedback.getFeedbackUrl(), 1, true);
            }
        }
    }

    private BaseCallback<BaseRetrofitModel<Object>> feedbackCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            try {
                List<FeedbackMeetingInfo> list = new ArrayList<>();
                // The data is turned back into JSON and read as an array of objects; each is
                // parsed into FeedbackMeetingInfo and kept only when projectTitle is empty or
                // equals its project name.
                String data = JsonUtils.toExposedJson(response.body().data);
                if (!TextUtils.isEmpty(data)) {
                    JSONArray iArray = new JSONArray(data);
                    for (int i = 0; i != iArray.length(); i++) {
                        FeedbackMeetingInfo info = JsonUtils.fromExposedJson(FeedbackMeetingInfo.class, iArray.getJSONObject(i).toString());
                        if (TextUtils.isEmpty(projectTitle) || projectTitle.equals(info.getProjectName())) {
                            list.add(info);
                        }
                    }
                    // A non-empty filtered list replaces the rows; an empty result, like empty
                    // data below, shows a toast and closes the page.
                    if (!list.isEmpty()) {
                        feedbackList.clear();
                        feedbackList.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast("会议均已反馈完");
                        finish();
                    }
                } else {
                    ToastUtil.showToast("会议均已反馈完");
                    finish();
                }
            } catch (JSONException e) {
                // On a JSON error the list and rows stay as they were.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
            // Errors are only logged; the current rows remain.
            Log.e(FounderMeetingFeedbackListActivity.class.getSimpleName(), e.toString());
        }
    };
}
