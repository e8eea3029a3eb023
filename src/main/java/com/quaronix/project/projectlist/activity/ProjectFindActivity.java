/*
 * Shows the projects for one subscription-feed label and lets the user subscribe to it or
 * unsubscribe from it. The feed and the label come in as serializable intent extras, and the
 * screen closes if either is missing. On the first window focus it requests that label's projects.
 * The callback turns the returned "flow" array into DataProject items for the embedded
 * NewFilterProjectListFragment and shows the label description with a highlighted weekly count, or
 * shows the empty view when there is no data or any parse error. The subscribe buttons flip the
 * label's status through FocusTagApi, then update the feed's label list and post it on the
 * EventBus.
 */
package com.quaronix.project.projectlist.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import retrofit2.Response;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.AdvertiseInfo;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.model.RssInfo;
import com.quaronix.base.android.api2.FocusTagApi;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.project.R;
import com.quaronix.project.projectlist.fragment.NewFilterProjectListFragment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity for the "Project Discovery" flow.
 */
@Route(path = "/projectlist/projectfind")
public class ProjectFindActivity extends BaseActivity {

    public final static String PROJECT_TYPE = "PROJECT";
    public final static String FIND_TYPE = "FIND";

    ImageView backButton;
    TextView titleView;
    TextView projectCountView;
    TextView emptyView;
    LinearLayout subscribeButton;
    LinearLayout subscribedButton;
    FrameLayout fragmentContainer;
    private static final String defaultTitle = "示例精选";
    private NewFilterProjectListFragment listFragment;
    private RssInfo rssInfo;
    public RssInfo.RssLabelInfo currentLabel;
    private int weeklyCount;
    private String labelDescription;
    /**
     * Makes loadProjects run only on the first focus gain; later focus changes, such as coming
     * back from a dialog, do not reload.
     */
    private boolean firstFocus = true;
    /**
     * Passed as the page argument of every request; nothing in this class changes it, so every
     * request asks for page 0.
     */
    private int pageIndex = 0;

    public String extraData;

    /**
     * Views are bound first because readIntentExtras may finish the screen and setupViews uses
     * them. The extras must be read before setupViews, which needs rssInfo and currentLabel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_find);
        backButton = (ImageView) findViewById(R.id.btnBack);
        titleView = (TextView) findViewById(R.id.titleTv);
        projectCountView = (TextView) findViewById(R.id.txtProjectCount);
        emptyView = (TextView) findViewById(R.id.emptyTextView);
        subscribeButton = (LinearLayout) findViewById(R.id.btnSubscribe);
        subscribedButton = (LinearLayout) findViewById(R.id.btnAlreadySubscribe);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragmentContent);

        readIntentExtras();
        setupViews();
        setupFragment();
    }

    @Override
    protected DetectorInfo createDetectorInfo() {
        // Gives this screen's detector record the type SUBS_PAGE through the inherited
        // infoManager.
        return infoManager.createWithType("SUBS_PAGE");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && firstFocus) {
            firstFocus = false;
            loadProjects();
        }
    }

    /**
     * Shows the loading dialog, then requests the projects for the feed type and the current
     * label. requestCallback handles the reply, and both of its paths hide the dialog again.
     */
    private void loadProjects() {
        getLoadingDialog();
        ProjectApi.getRssProjects(getUserToken2(),
                rssInfo.getType(),
                currentLabel.getLabel(),
                pageIndex,
                requestCallback);
    }

    /**
     * On success the body's data is turned back into JSON text and parsed with org.json. A missing
     * "flow" array, an empty result or any exception (a null body included, through the outer
     * catch) switches the screen to the empty view rather than leaving stale content.
     */
    private BaseCallback<BaseRetrofitModel<Object>> requestCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onError(Throwable throwable, Response<BaseRetrofitModel<Object>> response) {
            // flag inherited from BaseActivity
            reshowDialogOnResume = true;
            hideLoading2();
        }

        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            hideLoading2();
            reshowDialogOnResume = true;
            if (response != null) {
                try {
                    String flowStr = JsonUtils.toExposedJson(response.body().data);
                    JSONObject object = new JSONObject(flowStr);
                    if (object != null) {
                        // optJSONArray returns null both when "flow" is absent and when it is not
                        // an array, so either case counts as empty.
                        if (object.optJSONArray("flow") == null) {
                            //empty reuslt
                            updateEmptyState(1);
                            return;
                        }

                        try {
                            // opt* reads fall back to "" and 0 when the keys are absent, so a
                            // reply without them still shows "0" as the count.
                            labelDescription = object.optString("labelDesc");
                            weeklyCount = object.optInt("numByWeek");

                            JSONArray jsonArray = object.getJSONArray("flow");
                            List<DataProject> dataProjectList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Each entry's "type" picks how its "data" is parsed: "advertise"
                                // gives one AdvertiseInfo added to the item's ad list, "project"
                                // gives one ProjectInfo, and "advertiseList" gives a whole
                                // AdvertiseInfo list. Any other type leaves dataProject null and
                                // is skipped.
                                String dataType = jsonObject.getString("type");

                                DataProject dataProject = null;
                                // process ads
                                if (dataType.equals("advertise")) {
                                    dataProject = new DataProject();
                                    AdvertiseInfo info = JsonUtils.fromExposedJson(AdvertiseInfo.class, jsonObject.getString("data"));
                                    dataProject.setType("advertise");
                                    dataProject.getAdvertiseInfo().add(info);
                                }
                                // process regular projects
                                else if (dataType.equals("project")) {
                                    dataProject = new DataProject();
                                    ProjectInfo projectInfo = JsonUtils.fromExposedJson(ProjectInfo.class, jsonObject.getJSONObject("data").toString());
                                    dataProject.setType("project");
                                    dataProject.setProjectInfo(projectInfo);
                                }
                                // process advertisement lists
                                else if (dataType.equals("advertiseList")) {
                                    dataProject = new DataProject();
                                    JSONArray rankingArray = jsonObject.getJSONArray("data");
                                    TypeToken<List<AdvertiseInfo>> token = new TypeToken<List<AdvertiseInfo>>() {
                                    };
                                    dataProject.setType("advertiseList");
                                    dataProject.setAdvertiseInfo(JsonUtils.listFromExposedJson(token.getType(), rankingArray.toString()));
                                }
                                // Drops the skipped entries and any item equal, by
                                // DataProject.equals, to one already collected.
                                if (dataProject != null && !dataProjectList.contains(dataProject)) {
                                    dataProjectList.add(dataProject);
                                }
                            }

                            // Any exception while building the list ends in the catch below, so a
                            // single malformed entry empties the whole screen.
                            if (dataProjectList.size() == 0) {
                                updateEmptyState(1);
                            } else {
                                // we have items
                                updateEmptyState(0);
                                listFragment.updateProjects(dataProjectList);
                                showProjectCount(labelDescription, "" + weeklyCount);
                            }
                        } catch (Exception e) {
                            // exception
                            updateEmptyState(1);
                        }
                    } else {
                        // empty reuslt
                        updateEmptyState(1);
                        return;
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                    updateEmptyState(1);
                }
            }
        }
    };

    /**
     * Reads data from the intent extras.
     */
    private void readIntentExtras() {
        // Both objects are required. If either extra is absent or null the activity finishes.
        rssInfo = (RssInfo) getIntent().getSerializableExtra("BUNDLE_KEY_RSS_INFO");
        currentLabel = (RssInfo.RssLabelInfo) getIntent().getSerializableExtra("BUNDLE_KEY_RSSLABEL_INFO");
        extraData = getIntent().getStringExtra("EXTRA");

        if (rssInfo == null || currentLabel == null) {
            // finish() does not stop onCreate from going on, which is why setupViews checks for
            // null again.
            finish();
        }
    }

    /**
     * Sets up the UI elements based on the retrieved data.
     */
    private void setupViews() {
        if (rssInfo == null || currentLabel == null) {
            return;
        }

        // The title text is replaced only when the label has text. Otherwise the layout's own
        // title stays.
        if (!TextUtils.isEmpty(currentLabel.getLabel())) {
            titleView.setText(currentLabel.getLabel());
        }
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        emptyView.setOnClickListener(this);

        updateSubscribeButtons();
        subscribeButton.setOnClickListener(this);
        subscribedButton.setOnClickListener(this);
    }

    /**
     * Updates the appearance of the subscribe button, depending on the retrieved data.
     */
    private void updateSubscribeButtons() {
        if (rssInfo == null || currentLabel == null) {
            return;
        }
        // Status 0 shows the subscribe button and status 1 shows the subscribed one. Any other
        // value leaves both as they are.
        if (currentLabel.getStatus() == 0) {
            subscribeButton.setVisibility(View.VISIBLE);
            subscribedButton.setVisibility(View.GONE);
        } else if (currentLabel.getStatus() == 1) {
            subscribeButton.setVisibility(View.GONE);
            subscribedButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Both subscribe buttons run the same toggle, which works out the new state from the
        // label's current status. Tapping the empty view closes the screen.
        if (v.getId() == R.id.btnBack) {
            finish();
        } else if (v.getId() == R.id.btnSubscribe) {
            toggleSubscription();
        } else if (v.getId() == R.id.btnAlreadySubscribe) {
            toggleSubscription();
        } else if (v.getId() == R.id.emptyTextView) {
            finish();
        }
    }

    /**
     * Sets up the fragment data.
     */
    private void setupFragment() {
        listFragment = new NewFilterProjectListFragment();
        // List type 4 selects the fragment's mode for this screen. Its items arrive later through
        // updateProjects in requestCallback.
        listFragment.setListType(4);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContent, listFragment)
                .commit();
    }

    /**
     * Toggles the subscription state of the current label.
     */
    private void toggleSubscription() {
        // Status 0 becomes 1, and any other value becomes 0. The detector event with the new
        // status, feed type and label is saved before the request, so it is recorded even if the
        // request fails.
        getLoadingDialog();

        final int status = (currentLabel.getStatus() == 0) ? 1 : 0;
        DetectorInfo detectorInfo = getInfoManager().createWithSubtype("SUBSCRIBE_PROJECT", "FIND_DETAIL");
        detectorInfo.setIntValue1(status);
        detectorInfo.setStrValue1(rssInfo.getType());
        detectorInfo.setStrValue2(currentLabel.getLabel());
        getInfoManager().saveSafely(detectorInfo);

        FocusTagApi.updateInvestorRssLabels(AppContext.getApplicationLike().getUserToken(),
                rssInfo.getType(),
                currentLabel.getLabel(),
                status,
                new BaseCallback<BaseRetrofitModel<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                        hideLoading2();

                        // Only a successful reply changes the local status. On error the label and
                        // the buttons stay as they were.
                        currentLabel.setStatus(status);
                        // indexOf relies on RssLabelInfo.equals. A label not found in the list, or
                        // an empty list, leads to an append instead of a replacement.
                        int labelIndex = -1;
                        if (rssInfo.getLabelInfoList().size() > 0) {
                            labelIndex = rssInfo.getLabelInfoList().indexOf(currentLabel);
                        }
                        if (labelIndex == -1) {
                            rssInfo.getLabelInfoList().add(currentLabel);
                        } else {
                            rssInfo.getLabelInfoList().set(labelIndex, currentLabel);
                        }

                        updateSubscribeButtons();
                        // Posts the updated feed on the default EventBus with result code 17, for
                        // other screens to refresh their subscriptions.
                        EventBus.getDefault().post(new ResponseResult(17, rssInfo));
                    }

                    @Override
                    public void onError(Throwable throwable, Response<BaseRetrofitModel<Object>> response) {
                        hideLoading2();
                    }
                });
    }

    public RssInfo getRssInfo() {
        return rssInfo;
    }

    public RssInfo.RssLabelInfo getCurrentLabel() {
        return currentLabel;
    }

    public String getExtraData() {
        return extraData;
    }

    /**
     * Shows the "project_count" text view, with the given information.
     *
     * @param description the project description
     * @param count       the project count
     */
    private void showProjectCount(String description, String count) {
        // An empty count is shown as "0". Example: description "AI" and count "12" give "AI", a
        // newline, then the fixed weekly phrase; "12" starts at index 7 (3 characters for "AI" and
        // the newline, then 4 phrase characters), so the black span covers 7 to 9.
        if (TextUtils.isEmpty(count)) {
            count = "0";
        }

        String projectCountText;
        if (!TextUtils.isEmpty(description)) {
            projectCountText = description + "\n" + "一周大约" + count + "个新项目";
        } else {
            projectCountText = "一周大约" + count + "个新项目";
        }

        // the count follows the description, so search from the end
        int startIndex = projectCountText.lastIndexOf(count);
        // Only the count digits get the text_black foreground color. The rest of the text keeps
        // the view's own color.
        SpannableStringBuilder builder = new SpannableStringBuilder(projectCountText);
        ForegroundColorSpan projectCountSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_black));
        builder.setSpan(projectCountSpan, startIndex, startIndex + count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        projectCountView.setText(builder);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listFragment = null;
    }

    /**
     * Updates the "empty" state of the fragments.
     *
     * @param isEmpty 0 to show the list, any other value to show the empty view
     */
    private void updateEmptyState(int isEmpty) {
        // 0 shows the list and the count line. Any other value hides both and shows the empty
        // view, whose tap closes the screen.
        if (isEmpty == 0) {
            // non-empty
            emptyView.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.VISIBLE);
            projectCountView.setVisibility(View.VISIBLE);
        } else {
            // empty
            emptyView.setVisibility(View.VISIBLE);
            fragmentContainer.setVisibility(View.GONE);
            projectCountView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        // Copies the feed name and the label into the page detector's two string fields before the
        // base pause handling runs.
        if (currentDetectorInfo != null) {
            // Assumes rssInfo and currentLabel are set.
            currentDetectorInfo.setStrValue1(rssInfo.getName());
            currentDetectorInfo.setStrValue2(currentLabel.getLabel());
        }

        super.onPause();
    }
}
