package com.quaronix.project.projectlist.fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseFragment;
import com.quaronix.base.android.application.HomeDataCache;
import com.quaronix.base.android.callback.StateCallback;
import com.quaronix.base.android.model.AdvertiseInfo;
import com.quaronix.base.android.model.ColumnInfo;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.DotInfo;
import com.quaronix.base.android.model.EliteFilterInfo;
import com.quaronix.base.android.model.OrderFilterArea;
import com.quaronix.base.android.model.PrefectureInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.model.RecommandArticleInfo;
import com.quaronix.base.android.model.RecommendDateInfo;
import com.quaronix.base.android.model.RecommendModuleInfo;
import com.quaronix.base.android.model.RecommendProjectInfo;
import com.quaronix.base.android.model.RssReminderInfo;
import com.quaronix.base.android.model.SourceRecommendInfo;
import com.quaronix.base.android.model.StarFieldInfo;
import com.quaronix.base.android.model.VendorInfo;
import com.quaronix.base.android.model.WebViewInfo;
import com.quaronix.base.android.ui.SwipeMenuListView.SwipeMenuListView;
import com.quaronix.base.android.ui.loadmore.LoadMoreListViewContainer;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.project.projectlist.adapter.ProjectListAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewFilterProjectListFragment extends BaseFragment implements StateCallback {
    public static final int TYPE_HOME2 = 0;
    public static final int TYPE_COLLECT = 2;
    public static final int TYPE_FOCUS = 4;
    public static final int TYPE_SHARE2 = 5;
    public static final int TYPE_BANNER = 6;
    public static final int TYPE_AGENT_RECOMMEND2 = 7;
    public static final int TYPE_QUARONIX2 = 8;
    public static final int TYPE_MEETING_RATE2 = 10;
    public static final int LOAD_TYPE_NINETEEN = 19;
    DotInfo brandDotInfo;

    private String dailyKey;
    private TextView countTextView;
    private LinearLayout bottomLayout;

    DotInfo recommendDotInfo;
    DotInfo rssDotInfo;
    DotInfo bossRecommendDotInfo;
    DotInfo dailyNewDotInfo;
    List<DotInfo> prefectureDotInfos;
    DotInfo articleDotInfo;
    DotInfo focusListDotInfo;
    public FilterHeader filterView;
    SwipeMenuListView projectListView;
    RelativeLayout filterLayout;
    LoadMoreListViewContainer loadMoreContainer;

    /**
     * -1 means no "orderArea" entry has been parsed yet. lastFirstVisible and bestTitleIndex use
     * -1 the same way.
     */
    private int currentIndex = -1;
    private ProjectListAdapter adapter = null;
    private ArrayList<DataProject> projectList = null;
    private int listMode = 0;
    private int pageIndex = 0;
    private boolean firstPage = true;
    private int maxScrollBottom = 0;
    private int clickCount = 0;
    private boolean adExposeEnabled = false;

    private int lastFirstVisible = -1;
    private int bestTitleIndex = -1;

    public static final String AD_EXPOSE_EVENT = "EVENT_AD_EXPOSE";
    private String currentFilter = "default";

    String filterKeyword;
    private String currentSearch = "";
    private String extraParam;
    private boolean byDate = false;

    /**
     * Rebuilds or extends projectList from one page of the "flow" response. A first page clears
     * the list, the click counters and the page counter before anything is added, so items from an
     * earlier filter never mix with the new ones. It is synchronized so two responses cannot
     * interleave their edits to the shared list.
     */
    private synchronized void parseFlow(JSONObject response) throws JSONException {
        if (firstPage) {
            projectList.clear();
            clickCounts.clear();
            pageIndex = 0;
            if (filterView != null) {
                filterView.trackUnread(-1);
                filterView.setSelectedPosition(-1);
            }
            // Reset to 1, not 0, at the start of a fresh first page.
            maxScrollBottom = 1;
        }
        // Called after the first-page reset and before the "flow" check, so it runs for every
        // response, including ones that return early.
        addTopHeaderItem();

        // A response without "flow" returns before pageIndex++ and before loadMoreFinish, so the
        // page counter does not advance for it.
        if (response.optJSONArray("flow") == null) {
            adapter.notifyDataSetChanged();
            return;
        }

        // The bottom count bar is shown only when "labelDesc" is present and non-empty. Otherwise
        // it is hidden, so a stale label from an earlier page disappears.
        if (response.has("labelDesc") && !TextUtils.isEmpty(response.getString("labelDesc"))) {
            bottomLayout.setVisibility(View.VISIBLE);
            countTextView.setText(response.getString("labelDesc"));
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

        JSONArray array = response.getJSONArray("flow");

        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            String type = json.getString("type");
            DataProject dataProject = new DataProject();
            dataProject.setDataString(json.optString("data"));
            if (type.equals("vendor")) {
                VendorInfo vendorInfo = JsonUtils.fromExposedJson(VendorInfo.class, json.getJSONObject("data").toString());
                dataProject.setType("vendor");
                dataProject.setVendorInfo(vendorInfo);
                // Only "vendor", "project" and "home_rec_project" rows get a real index from
                // addClickCount. Other row types keep whatever DataProject sets by default.
                dataProject.setRealIndex(addClickCount(type));
            } else if (type.equals("updateTimeDaily")) {
                dailyKey = json.getJSONObject("data").getString("updateTime");
                dataProject.setType("updateTimeDaily");
                dataProject.setTime(dailyKey);
            } else if (type.equals("advertise")) {
                AdvertiseInfo advertiseInfo = JsonUtils.fromExposedJson(AdvertiseInfo.class, json.getString("data"));
                dataProject.setType("advertise");
                // Appends to the advertise list that the DataProject already holds rather than
                // replacing it.
                dataProject.getAdvertiseInfo().add(advertiseInfo);
            } else if (type.equals("project")) {
                ProjectInfo projectInfo = JsonUtils.fromExposedJson(ProjectInfo.class, json.getJSONObject("data").toString());
                dataProject.setType("project");
                dataProject.setProjectInfo(projectInfo);
                dataProject.setRealIndex(addClickCount(type));
            } else if (type.equals("filterArea")) {
                JSONArray array1 = json.getJSONArray("data");
                Type listType = new TypeToken<List<DataProject.FilterAreaInfo>>() {
                }.getType();
                dataProject.setType("filterArea");
                dataProject.setFilterAreaList(JsonUtils.listFromExposedJson(listType, array1.toString()));
            } else if (type.equals("advertiseList")) {
                JSONArray array1 = json.getJSONArray("data");
                Type listType = new TypeToken<List<AdvertiseInfo>>() {
                }.getType();
                dataProject.setType("advertiseList");
                dataProject.setAdvertiseInfo(JsonUtils.listFromExposedJson(listType, array1.toString()));
            } else if (type.equals("field")) {
                JSONObject obj = json.getJSONObject("data");
                dataProject.setType("field");
                dataProject.setRssReminderInfo(JsonUtils.fromExposedJson(RssReminderInfo.class, obj.toString()));
            } else if (type.equals("line")) {
                String obj = json.optString("data");
                dataProject.setType("line");
                dataProject.setLineInfo(obj);
            } else if (type.equals("webview")) {
                WebViewInfo webViewInfo = JsonUtils.fromExposedJson(WebViewInfo.class, json.optString("data"));
                dataProject.setType("webview");
                dataProject.setWebViewInfo(webViewInfo);
            } else if (type.equals("recommend")) {
                RecommendProjectInfo projectInfo = JsonUtils.fromExposedJson(RecommendProjectInfo.class, json.optString("data"));
                dataProject.setType("recommend");
                dataProject.setRecommendProjectInfo(projectInfo);
                // Caches the raw data of the recommended project under its id as a string, e.g. id
                // 42 is stored under "42".
                HomeDataCache.getInstance().getExtras().put(projectInfo.getProjectId() + "", projectInfo.getData());
            } else if (type.equals("prefectures")) {
                // i is the position in this page's array, not in projectList. After the first page
                // the two differ by the number of rows already loaded. The same holds for
                // currentIndex and bestTitleIndex.
                lastFirstVisible = i;
                dataProject.setType("prefectures");
                dataProject.setColumnInfo(JsonUtils.fromExposedJson(ColumnInfo.class, json.optString("data")));
                if (recommendDotInfo != null) {
                    dataProject.setRecommendDotInfo(recommendDotInfo);
                }
                if (rssDotInfo != null) {
                    dataProject.setRssDotInfo(rssDotInfo);
                }
                if (brandDotInfo != null) {
                    dataProject.setSelectedDotInfo(brandDotInfo);
                }
                if (articleDotInfo != null) {
                    dataProject.setTopProjectDotInfo(articleDotInfo);
                }
                if (bossRecommendDotInfo != null) {
                    dataProject.setBossRecommendDotInfo(bossRecommendDotInfo);
                }
                if (dailyNewDotInfo != null) {
                    dataProject.setDailyNewDotInfo(dailyNewDotInfo);
                }
                if (prefectureDotInfos != null) {
                    dataProject.setPrefectureDotInfo(prefectureDotInfos);
                }
            } else if ("prefecture_info".equals(type)) {
                PrefectureInfo prefectureInfo = JsonUtils.fromExposedJson(PrefectureInfo.class, json.optString("data"));
                dataProject.setType("prefecture_info");
                dataProject.setPrefectureInfo(prefectureInfo);
            } else if ("prefecture_recommend".equals(type)) {
                RecommendProjectInfo recommendProjectInfo = JsonUtils.fromExposedJson(RecommendProjectInfo.class, json.optString("data"));
                dataProject.setType("prefecture_recommend");
                dataProject.setRecommendProjectInfo(recommendProjectInfo);
            } else if (type.equals("noBestProject")) {
                dataProject.setType("noBestProject");
            } else if (type.equals("noHomeProject")) {
                dataProject.setType("noHomeProject");
            } else if (type.equals("noRecommendProject")) {
                dataProject.setType("noRecommendProject");
            } else if (type.equals("noFocusProject")) {
                dataProject.setType("noFocusProject");
            } else if (type.equals("bestTitle")) {
                bestTitleIndex = i;
                // Publishes the array position of the "bestTitle" entry. The entry itself is never
                // added to the list.
                HomeDataCache.getInstance().setPosition(bestTitleIndex);
            } else if (type.equals("eliteFilterArea")) {
                dataProject.setEliteFilterInfo(JsonUtils.fromExposedJson(EliteFilterInfo.class, json.optString("data")));
                dataProject.setType("eliteFilterArea");
            } else if ("article".equals(type)) {
                RecommandArticleInfo recommandArticleInfo = JsonUtils.fromExposedJson(RecommandArticleInfo.class, json.optString("data"));
                dataProject.setType("article");
                dataProject.setRecommandArticleInfo(recommandArticleInfo);
            } else if ("orderArea".equals(type)) {
                currentIndex = i;

                final OrderFilterArea filterArea = JsonUtils.fromExposedJson(OrderFilterArea.class, json.optString("data"));
                filterKeyword = filterArea.getFocusFieldDesc();
                if (filterView != null) {
                    // The keyword bar appears only under the "focus" filter and only when the
                    // server sent a keyword. Any other case hides it.
                    if (!TextUtils.isEmpty(filterKeyword) && "focus".equals(currentFilter)) {
                        filterLayout.setVisibility(View.VISIBLE);
                        filterView.filterTipView.setText(filterKeyword);
                    } else {
                        filterLayout.setVisibility(View.GONE);
                    }

                    // Copies the filter mode and tab currently chosen in filterView onto the new
                    // area, so a reload keeps the user's selection instead of the server default.
                    filterArea.setSelectedIndex(filterView.getFilterMode());
                    filterArea.setSubSelectedIndex(filterView.getTabIndex());

                    // A toast from the server is shown only when filterView exists.
                    if (!TextUtils.isEmpty(filterArea.getToast())) {
                        if (filterView.filterLayout.getVisibility() == View.VISIBLE) {
                            filterView.showTipPopup(getContext(), filterArea.getToast());
                        } else {
                            // When the filter bar is hidden, the tip is shown on filterView after
                            // 700 ms instead of as a popup. The Handler is bound to the looper of
                            // the thread that runs parseFlow.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    filterView.showTip(filterArea.getToast());
                                }
                            }, 700);
                        }
                    }
                }
                dataProject.setType("orderArea");
                dataProject.setOrderFilterArea(filterArea);
                if (focusListDotInfo != null) {
                    dataProject.setFocusListDotInfo(focusListDotInfo);
                }
            } else if ("sourceRecommend".equals(type)) {
                SourceRecommendInfo recommendInfo = JsonUtils.fromExposedJson(SourceRecommendInfo.class, json.optString("data"));
                dataProject.setType(type);
                dataProject.setSourceRecommendInfo(recommendInfo);
            } else if ("nofocus".equals(type)) {
                JSONArray array1 = json.getJSONArray("data");
                Type listType = new TypeToken<List<StarFieldInfo.FieldInfo>>() {
                }.getType();
                List<StarFieldInfo.FieldInfo> list = JsonUtils.listFromExposedJson(listType, array1.toString());
                dataProject.setType(type);
                dataProject.setFieldInfos(list);
            } else if ("nofind".equals(type)) {
                dataProject.setType(type);
            } else if ("tagRecommend".equals(type)) {
                JSONArray array1 = json.getJSONObject("data").getJSONArray("tags");
                Type listType = new TypeToken<List<StarFieldInfo.FieldInfo>>() {
                }.getType();
                List<StarFieldInfo.FieldInfo> list = JsonUtils.listFromExposedJson(listType, array1.toString());
                dataProject.setType(type);
                dataProject.setFieldInfos(list);
            } else if ("lastView".equals(type)) {
                DataProject.LastViewInfo lastViewInfo = JsonUtils.fromExposedJson(DataProject.LastViewInfo.class, json.optString("data"));
                dataProject.setType(type);
                dataProject.setLastViewInfo(lastViewInfo);
            } else if ("brand_project".equals(type)) {
                ProjectInfo projectInfo = JsonUtils.fromExposedJson(ProjectInfo.class, json.optString("data"));
                dataProject.setType(type);
                dataProject.setProjectInfo(projectInfo);
            } else if ("brandRecommend".equals(type)) {
                JSONArray array1 = json.getJSONArray("data");
                Type listType = new TypeToken<List<PrefectureInfo>>() {
                }.getType();
                List<PrefectureInfo> list = JsonUtils.listFromExposedJson(listType, array1.toString());
                dataProject.setType(type);
                dataProject.setPrefectureInfos(list);
            } else if ("br_home_project".equals(type)) {
                ProjectInfo projectInfo = JsonUtils.fromExposedJson(ProjectInfo.class, json.optString("data"));
                dataProject.setType(type);
                dataProject.setProjectInfo(projectInfo);
            } else if ("br_focus_project".equals(type)) {
                ProjectInfo projectInfo = JsonUtils.fromExposedJson(ProjectInfo.class, json.optString("data"));
                dataProject.setType(type);
                dataProject.setProjectInfo(projectInfo);
            } else if ("agent_focus_project".equals(type)) {
                ProjectInfo projectInfo = JsonUtils.fromExposedJson(ProjectInfo.class, json.optString("data"));
                dataProject.setType(type);
                dataProject.setProjectInfo(projectInfo);
            } else if ("agent_home_project".equals(type)) {
                ProjectInfo projectInfo = JsonUtils.fromExposedJson(ProjectInfo.class, json.optString("data"));
                dataProject.setType(type);
                dataProject.setProjectInfo(projectInfo);
            } else if ("home_rec_project".equals(type)) {
                ProjectInfo projectInfo = JsonUtils.fromExposedJson(ProjectInfo.class, json.optString("data"));
                dataProject.setType(type);
                dataProject.setProjectInfo(projectInfo);
                dataProject.setRealIndex(addClickCount(type));
            } else if ("module".equals(type)) {
                RecommendModuleInfo recommendModuleInfo = JsonUtils.fromExposedJson(RecommendModuleInfo.class, json.optString("data"));
                dataProject.setType(type);
                dataProject.setRecommendModuleInfo(recommendModuleInfo);
            } else if ("rec_date".equals(type) || "sub_rec_date".equals(type) ) {
                RecommendDateInfo recommendProjectInfo = JsonUtils.fromExposedJson(RecommendDateInfo.class, json.optString("data"));
                dataProject.setType(type);
                dataProject.setRecommendDateInfo(recommendProjectInfo);
                // currentSearch keeps the last non-empty date seen. An entry without a date leaves
                // the earlier value in place.
                if (recommendProjectInfo != null && !TextUtils.isEmpty(recommendProjectInfo.getLastRecDate())) {
                    currentSearch = recommendProjectInfo.getLastRecDate();
                }
            }


            // Only entries given a type are kept. Unknown types and "bestTitle" are dropped, and
            // so is any entry that equals one already in the list by DataProject.equals.
            if (!TextUtils.isEmpty(dataProject.getType()) && !projectList.contains(dataProject)) {
                projectList.add(dataProject);
            }
        }

        if (listMode == TYPE_HOME2 && !byDate) {
            HomeDataCache.getInstance().setProjects(projectList);
        } else if (listMode == TYPE_HOME2 && byDate) {
            // In date mode the list is replaced by the result of markDateSplits. That result must
            // be an ArrayList or the cast throws. Only the non-date home list is stored in
            // HomeDataCache.
            projectList = (ArrayList<DataProject>) HomeDataCache.getInstance().markDateSplits(projectList);
        }

        // Mode 16 filters the list through hideSplitBeforeDateProject only when extraParam is set.
        if (listMode == 16 && !TextUtils.isEmpty(extraParam)) {
            projectList = (ArrayList<DataProject>) HomeDataCache.getInstance().hideSplitBeforeDateProject(projectList);
        }
        adapter.notifyDataSetChanged();

        if (filterView != null) {
            filterView.fitPavedLayoutIfNeeded();
        }

        // Share and banner lists never offer another page. Other lists report more pages only
        // while the last page was non-empty. A first page does not finish load-more here at all.
        if (listMode == TYPE_SHARE2 || listMode == TYPE_BANNER) {
            loadMoreContainer.loadMoreFinish(false, false);
        } else if (!firstPage) {
            if (array.length() != 0) {
                loadMoreContainer.loadMoreFinish(false, true);
            } else {
                loadMoreContainer.loadMoreFinish(false, false);
            }
        }

        // Advances only after a page has been fully parsed.
        pageIndex++;
    }

    /**
     * Records an ADVERTISE_EXPOSE detector event for the banner page now shown. It does nothing
     * unless adExposeEnabled is set and the ad row adPosition lies between the first and last
     * visible positions.
     */
    private void exposeAdvertise(int adPosition, int index) {
        try {
            if (adExposeEnabled) {
                int first = projectListView.getFirstVisiblePosition();
                int last = projectListView.getLastVisiblePosition();
                if (adPosition < first || adPosition > last) {
                    return;
                }

                List<AdvertiseInfo> infoList = projectList.get(adPosition).getAdvertiseInfo();

                // the banner pages wrap around: page 0 shows the last ad, page size + 1 the first
                AdvertiseInfo item = null;
                // With one ad the page index is ignored. With three ads, index 0 gives ad 2, index
                // 4 gives ad 0, and index 2 gives ad 1.
                if (infoList != null && infoList.size() == 1) {
                    item = infoList.get(0);
                } else if (infoList != null) {
                    if (index == 0) {
                        item = infoList.get(infoList.size() - 1);
                    } else if (index == infoList.size() + 1) {
                        item = infoList.get(0);
                    } else {
                        item = infoList.get(index - 1);
                    }
                }

                if (item != null) {
                    final String flowId = item.getFlowId();
                    Log.i("ad", "on page select --- position = " + index + "flow id = " + flowId);
                    // Each flow id is recorded at most once, because getSetY collects ids already
                    // exposed. If that set is null, nothing is recorded.
                    if (HomeDataCache.getInstance().getSetY() != null
                            && !HomeDataCache.getInstance().getSetY().contains(flowId)) {
                        HomeDataCache.getInstance().getSetY().add(flowId);

                        AppContext.getApplicationLike().executeBlock(new Runnable() {
                            @Override
                            public void run() {
                                DetectorInfo detectorInfo = detectorStore.createDetectorInfo("ADVERTISE_EXPOSE");
                                // An empty flow id still saves the event, just without an object
                                // id.
                                if (!TextUtils.isEmpty(flowId)) {
                                    detectorInfo.setObjectId(Long.parseLong(flowId));
                                }
                                detectorStore.saveDetectorInfo(detectorInfo);
                            }
                        });

                    }
                }
            }
        } catch (Exception e) {
            Log.i("tag", e.toString());
        }
    }

    private void removeProject(int position) {
        projectList.remove(position);
        adapter.notifyDataSetChanged();

        // After a row is removed, positions shift. clickCount restarts from the first visible row
        // before the exposures are reported again.
        clickCount = projectListView.getFirstVisiblePosition();
        reportExposures();
    }

}
