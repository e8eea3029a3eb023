/*
 * Shows the projects under one subscription label taken from the launching intent, and lets the
 * user subscribe to or unsubscribe from that label. onCreate binds the views, reads the extras
 * into fields, sets up the title and buttons, then adds the list fragment. The first window focus
 * sends the list request, and its callback turns the "flow" array into DataProject items for the
 * fragment or shows the empty view. Subscribe clicks flip the label's status through SubscribeApi;
 * on success they update rssInfo's label list and the buttons. The label and source type also live
 * in static fields, which onResume resets to this instance's values.
 */
package com.quaronix.app.android.projectlist.project;

import android.content.Context;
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

import b.l;

import com.quaronix.project.projectlist.fragment.NewFilterProjectListFragment;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.network.callback.ApiCallback;
import com.quaronix.base.android.network.api.BrandApi;
import com.quaronix.base.android.network.api.SubscribeApi;
import com.quaronix.base.android.model.AdvertiseInfo;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.model.RssInfo;
import com.quaronix.base.android.tinker.session.UserSession;
import com.quaronix.base.android.utils.MessageEvent;
import com.quaronix.base.android.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;
import com.ralsatix.qiaoba.annotation.communication.Provider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Provider("getProjectFind")
public class ProjectFindActivity extends BaseActivity {

  /**
   * Static, so every instance shares these. Each onCreate and onResume overwrites them with that
   * instance's values, and getLabelInfo/getTypeFrom return whatever the latest one stored.
   */
  public static RssInfo.RssLabelInfo labelInfo;
  public static String typeFrom;
  /**
   * Copies of this instance's own label and type, kept so onResume can put them back into the
   * shared static fields after another instance has overwritten them.
   */
  private RssInfo.RssLabelInfo instanceLabelInfo;
  private String instanceTypeFrom;
  ImageView backButton;
  TextView titleView;
  LinearLayout subscribeLayout;
  LinearLayout alreadySubscribeLayout;
  TextView projectCountView;
  TextView emptyView;
  FrameLayout fragmentContainer;
  /**
   * Cleared on the first focus gain, so the list is requested once and not on every return to
   * focus.
   */
  private boolean firstLoad = true;
  /**
   * Sent as the page number; nothing here changes it, so the request is always for page 0.
   */
  private int page = 0;
  private RssInfo rssInfo;
  private NewFilterProjectListFragment listFragment;
  /**
   * Filled from the list response and passed to updateProjectCount only when the parsed list is
   * not empty.
   */
  private String labelDesc;
  private int numByWeek;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(com.quaronix.app.android.projectlist.R.layout.activity_project_find);
    backButton = (ImageView) findViewById(com.quaronix.app.android.projectlist.R.id.btnBack);
    titleView = (TextView) findViewById(com.quaronix.app.android.projectlist.R.id.titleTv);
    projectCountView = (TextView) findViewById(com.quaronix.app.android.projectlist.R.id.txtProjectCount);
    emptyView = (TextView) findViewById(com.quaronix.app.android.projectlist.R.id.emptyTextView);
    subscribeLayout = (LinearLayout) findViewById(com.quaronix.app.android.projectlist.R.id.btnSubscribe);
    alreadySubscribeLayout = (LinearLayout) findViewById(com.quaronix.app.android.projectlist.R.id.btnAlreadySubscribe);
    fragmentContainer = (FrameLayout) findViewById(com.quaronix.app.android.projectlist.R.id.fragmentContent);
    // getData must run before initView, which reads rssInfo and labelInfo. initView and
    // toggleRssStatus return early when either extra was missing, because finish() does not stop
    // the rest of onCreate from running.
    getData();
    initView();
    initFragment();
  }

  @Override
  protected DetectorInfo getStayDetectorInfo() {
    return DetectorUtils.createDetectorInfo("SUBS_PAGE");
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // Both conditions are needed: later focus changes, such as after a dialog closes, leave the
    // list as it is.
    if (hasFocus && firstLoad) {
      firstLoad = false;
      loadProjectList();
    }
  }

  private void loadProjectList() {
    showWaitDialog();
    // Uses the static labelInfo, which getData or onResume has just set to this instance's label.
    // Both paths of projectListCallback hide the dialog shown above.
    BrandApi
        .getProjectFindList(getAccessToken(), rssInfo.getType(), labelInfo.getLabel(), page, projectListCallback);
  }

  private void getData() {
    rssInfo = (RssInfo) getIntent().getSerializableExtra("BUNDLE_KEY_RSS_INFO");
    labelInfo = (RssInfo.RssLabelInfo) getIntent().getSerializableExtra("BUNDLE_KEY_RSSLABEL_INFO");
    typeFrom = getIntent().getStringExtra("EXTRA");
    instanceLabelInfo = labelInfo;
    instanceTypeFrom = typeFrom;
    // A missing extra of either kind closes the screen, and the other methods check the same two
    // fields before they use them.
    if (rssInfo == null || labelInfo == null) {
      finish();
    }
  }

  private void initView() {
    if (rssInfo == null || labelInfo == null) {
      return;
    }
    // An empty label keeps whatever title the layout already has.
    if (!TextUtils.isEmpty(labelInfo.getLabel())) {
      titleView.setText(labelInfo.getLabel());
    }
    backButton.setVisibility(View.VISIBLE);
    // Clicks on all four views go to onClick below, which tells them apart by id.
    backButton.setOnClickListener(this);
    emptyView.setOnClickListener(this);
    toggleRssStatus();
    subscribeLayout.setOnClickListener(this);
    alreadySubscribeLayout.setOnClickListener(this);
  }

  private void toggleRssStatus() {
    if (rssInfo == null || labelInfo == null) {
      return;
    }
    // Status 0 shows the subscribe button and 1 shows the already-subscribed one; any other value
    // leaves both as they were.
    if (labelInfo.getStatus() == 0) {
      subscribeLayout.setVisibility(View.VISIBLE);
      alreadySubscribeLayout.setVisibility(View.GONE);
    } else if (labelInfo.getStatus() == 1) {
      subscribeLayout.setVisibility(View.GONE);
      alreadySubscribeLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    if (v.getId() == com.quaronix.app.android.projectlist.R.id.btnBack) {
      finish();
    } else if (v.getId() == com.quaronix.app.android.projectlist.R.id.btnSubscribe) {
      // Both buttons call the same method, which sends the opposite of the current status.
      updateRssStatus();
    } else if (v.getId() == com.quaronix.app.android.projectlist.R.id.btnAlreadySubscribe) {
      updateRssStatus();
    } else if (v.getId() == com.quaronix.app.android.projectlist.R.id.emptyTextView) {
      finish();
    }
  }

  /**
   * 兴趣标签项目列表fragment
   */
  private void initFragment() {
    listFragment = new NewFilterProjectListFragment();
    // The index is passed to the fragment as is; the other screens give the same fragment class
    // other values.
    listFragment.setListIndex(4);
    getSupportFragmentManager().beginTransaction().add(com.quaronix.app.android.projectlist.R.id.fragmentContent, listFragment).commit();
  }

  private ApiCallback<BaseRetrofitModel<Object>> projectListCallback = new ApiCallback<BaseRetrofitModel<Object>>() {
    @Override
    public void onSuccess(l<BaseRetrofitModel<Object>> response) {
      // The dialog is hidden first, so it goes away even when a null response skips all of the
      // parsing; isLoading is set on both success and failure.
      hideWaitDialog();
      isLoading = true;
      if (response != null) {
        try {
          // The response data is turned back into JSON text so org.json can walk it. Any error
          // here or in the parsing below lands in the outer catch and shows the empty view.
          String data = JsonUtils.toJson(response.e().data);
          JSONObject object = new JSONObject(data);
          if (object != null) {
            // A missing "flow" key means there is nothing to show, so the empty view appears and
            // the project count stays hidden.
            JSONArray flowArray = object.optJSONArray("flow");
            if (flowArray == null) {
              toggleEmptyLayout(1);
            } else {
              try {
                // The opt reads give "" and 0 when the keys are absent, so a missing description
                // or count does not throw.
                labelDesc = object.optString("labelDesc");
                numByWeek = object.optInt("numByWeek");
                // compose list
                JSONArray array = object.getJSONArray("flow");
                List<DataProject> dataProjectList = new ArrayList<DataProject>();
                // Each element's "type" decides how its "data" is read. "advertise" becomes one
                // AdvertiseInfo added to the item's advertise list, "project" becomes a
                // ProjectInfo, and "advertiseList" becomes a whole List<AdvertiseInfo> through the
                // TypeToken. Any other type yields null and is skipped. An element missing "type"
                // or "data" throws, and the inner catch then shows the empty view for the whole
                // page.
                for (int i = 0; i < array.length(); i++) {
                  JSONObject jsonObject = array.getJSONObject(i);
                  String type = jsonObject.getString("type");
                  DataProject dataProject = null;
                  if (type.equals("advertise")) {
                    dataProject = new DataProject();
                    AdvertiseInfo advertiseInfo = JsonUtils
                        .fromJson(AdvertiseInfo.class,
                            jsonObject.getString("data"));
                    dataProject.setType("advertise");
                    dataProject.getAdvertiseInfo().add(advertiseInfo);
                  } else if (type.equals("project")) {
                    dataProject = new DataProject();
                    ProjectInfo project = JsonUtils.fromJson(
                        ProjectInfo.class,
                        jsonObject.getJSONObject("data").toString());
                    dataProject.setType("project");
                    dataProject.setProjectInfo(project);
                  } else if (type.equals("advertiseList")) {
                    dataProject = new DataProject();
                    JSONArray advertiseItems = jsonObject.getJSONArray("data");
                    // The TypeToken keeps the element type List<AdvertiseInfo>, which a plain
                    // class literal would lose to erasure.
                    Type typeAdvertise = new TypeToken<List<AdvertiseInfo>>() {
                    }.getType();
                    dataProject.setType("advertiseList");
                    dataProject.setAdvertiseInfo(JsonUtils.fromJsonType(typeAdvertise,
                        advertiseItems.toString()));
                  }
                  // contains() relies on DataProject's equals, so an item equal to one already
                  // collected is dropped rather than shown twice.
                  if (dataProject != null && !dataProjectList.contains(dataProject)) {
                    dataProjectList.add(dataProject);
                  }

                }
                // For example, a flow holding only unknown types gives an empty list and the empty
                // view, just as a missing flow does.
                if (dataProjectList.size() == 0) {
                  toggleEmptyLayout(1);
                } else {
                  toggleEmptyLayout(0);
                  listFragment.setProjectList(dataProjectList);
                  // numByWeek is made a string here, so a count left at its default 0 is shown as
                  // 0.
                  updateProjectCount(labelDesc, numByWeek + "");
                }
              } catch (Exception e) {
                toggleEmptyLayout(1);
              }
            }
          } else {
            toggleEmptyLayout(1);
          }
        } catch (Exception e) {
          e.printStackTrace();
          toggleEmptyLayout(1);
        }
      }
    }

    @Override
    public void onFailure(Throwable e, l<BaseRetrofitModel<Object>> response) {
      isLoading = true;
      hideWaitDialog();
    }
  };

  /**
   * 订阅、取消订阅
   */
  private void updateRssStatus() {
    showWaitDialog();
    // The new status is the opposite of the current one: 0 becomes 1, and 1 (or any other value)
    // becomes 0.
    final int status = (labelInfo.getStatus() == 0) ? 1 : 0;

    // The subscribe event is recorded before the request is sent, so it is logged even when the
    // request fails.
    DetectorInfo detectorInfo = getDetectHelper().buildDetectorInfo("SUBSCRIBE_PROJECT", "FIND_DETAIL");
    detectorInfo.setIntValue1(status);
    detectorInfo.setStrValue1(rssInfo.getType());
    detectorInfo.setStrValue2(labelInfo.getLabel());
    getDetectHelper().recordDetectorInfo(detectorInfo);

    SubscribeApi.updateLabelSubscribe(UserSession.getInstance().getUserToken(),
        rssInfo.getType(),
        labelInfo.getLabel(),
        status,
        new ApiCallback<BaseRetrofitModel<Object>>() {

          @Override
          public void onSuccess(l<BaseRetrofitModel<Object>> response) {
            hideWaitDialog();
            // The status changes only after the server accepts, so a failed request leaves the
            // label and the buttons as they were.
            labelInfo.setStatus(status);
            int index = -1;
            // indexOf uses RssLabelInfo's equals. A label not yet in the list is appended;
            // otherwise its entry is replaced with this object. An empty list goes straight to the
            // append branch.
            if (rssInfo.getLabelInfoList().size() > 0) {
              index = rssInfo.getLabelInfoList().indexOf(labelInfo);
            }
            if (index == -1) {
              rssInfo.getLabelInfoList().add(labelInfo);
            } else {
              rssInfo.getLabelInfoList().set(index, labelInfo);
            }
            toggleRssStatus();
            // The MessageEvent built here carries rssInfo with its label list already updated.
            org.greenrobot.eventbus.c.a().d(
                new MessageEvent<>(
                    17,
                    rssInfo));
          }

          @Override
          public void onFailure(Throwable e,
              l<BaseRetrofitModel<Object>> response) {
            hideWaitDialog();
          }
        });
  }

  public RssInfo getRssInfo() {
    return rssInfo;
  }

  /**
   * Example: labelDesc "AI" and num "5" give "AI\n一周大约5个新项目", with the span colouring the last
   * "5". An empty num is shown as "0".
   */
  private void updateProjectCount(String labelDesc, String num) {
    if (TextUtils.isEmpty(num)) {
      num = "0";
    }
    String normalText = "";
    if (!TextUtils.isEmpty(labelDesc)) {
      normalText = labelDesc + "\n一周大约" + num + "个新项目";
    } else {
      normalText = "一周大约" + num + "个新项目";
    }

    // lastIndexOf finds the appended count and not the same text inside labelDesc, because the
    // count comes after labelDesc. For example, with labelDesc "Top5" and num "5", start lands on
    // the 5 in the count line.
    int start = normalText.lastIndexOf(num);
    int end = start + num.length();

    SpannableStringBuilder style = new SpannableStringBuilder(normalText);
    style.setSpan(new ForegroundColorSpan(getResources().getColor(com.quaronix.app.android.projectlist.R.color.text_black)), start, end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    projectCountView.setText(style);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    listFragment = null;
  }

  /**
   * 0 shows the list and the count and hides the empty view; any other value, such as the
   * callback's 1, does the opposite.
   */
  private void toggleEmptyLayout(int showEmptyLayout) {
    if (showEmptyLayout == 0) {
      emptyView.setVisibility(View.GONE);
      fragmentContainer.setVisibility(View.VISIBLE);
      projectCountView.setVisibility(View.VISIBLE);
    } else {
      emptyView.setVisibility(View.VISIBLE);
      fragmentContainer.setVisibility(View.GONE);
      projectCountView.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Puts this instance's values back into the statics, which a newer ProjectFindActivity may
    // have overwritten; the getters below read the statics.
    labelInfo = instanceLabelInfo;
    typeFrom = instanceTypeFrom;
  }

  @Override
  protected void onPause() {
    // Before super.onPause() is called, the stay record gets rssInfo's name and the label.
    if (stayDetectorInfo != null) {
      stayDetectorInfo.setStrValue1(rssInfo.getName());
      stayDetectorInfo.setStrValue2(labelInfo.getLabel());
    }
    super.onPause();
  }

  public boolean isEquals(Context context) {
    // True for any ProjectFindActivity or subclass, whatever its label.
    return context instanceof ProjectFindActivity;
  }

  /**
   * Returns the static field, so the value comes from whichever instance last ran getData or
   * onResume.
   */
  public RssInfo.RssLabelInfo getLabelInfo() {
    return labelInfo;
  }

  public String getTypeFrom() {
    return typeFrom;
  }
}
