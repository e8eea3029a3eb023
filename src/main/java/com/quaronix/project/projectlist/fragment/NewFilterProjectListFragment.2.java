package com.quaronix.project.projectlist.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.l;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.BaseFragment;
import com.quaronix.base.android.adapter.listener.ItemClickListener;
import com.quaronix.base.android.application.HomeDataCache;
import com.quaronix.base.android.callback.StateCallback;
import com.quaronix.base.android.etherui.tabview.TabViewWithBottomLine;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.DotInfo;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.ui.SwipeMenuListView.SwipeMenuListView;
import com.quaronix.base.android.ui.loadmore.LoadMoreListViewContainer;
import com.quaronix.base.android.ui.refreshlayout.QuaronixRefreshLayout;
import com.quaronix.base.android.utils.DotInfoUtils;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.PreferenceUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.commonlib.arouter.IMeetingManagerService;
import com.quaronix.project.R;
import com.quaronix.project.projectlist.activity.CollectAndHistoryActivity;
import com.quaronix.project.projectlist.activity.ProjectFindActivity;
import com.quaronix.project.projectlist.adapter.ProjectListAdapter;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that shows one project list. listMode picks the cache key, the optional list header,
 * which events apply and whether the filter header exists, so it has to be set before the fragment
 * is created.
 */
public class NewFilterProjectListFragment extends BaseFragment implements StateCallback {
    public final static int TYPE_HOME2 = 0;
    public final static int TYPE_COLLECT = 2;
    public final static int TYPE_FOCUS = 4;
    public final static int TYPE_SHARE2 = 5;
    public final static int TYPE_BANNER = 6;
    public final static int TYPE_AGENT_RECOMMEND2 = 7;
    public final static int TYPE_INVESTOR_GRADE2 = 12;
    public final static int LOAD_TYPE_NINETEEN = 19;
    public final static String AD_EXPOSE_EVENT = "EVENT_AD_EXPOSE";

    private Handler handler;
    private int listOffset;
    private int brandId;
    private int agentId;
    private String areaName;

    private String subFilter;

    private String extraFilter;

    private String filterValue;


    private int eliteId;

    List<DotInfo> prefectureDotInfos;

    public FilterHeader filterView;
    private TextView countTextView;
    private int currentPage = 0;
    private int currentIndex = -1;
    private ProjectListAdapter adapter = null;
    private ArrayList<DataProject> projectList = null;
    private int listMode = TYPE_HOME2;

    private int pageIndex = 0;
    private boolean firstPage = true;
    private boolean hasMore = true;
    private boolean cacheCleared = false;

    private int lastFirstVisible = -1;

    private TextView tipText;

    DotInfo recommendDotInfo;
    DotInfo rssDotInfo;
    DotInfo brandDotInfo;
    DotInfo articleDotInfo;
    DotInfo bossRecommendDotInfo;
    DotInfo dailyNewDotInfo;
    DotInfo focusListDotInfo;

    private int bestTitleIndex = -1;
    private BaseActivity activity;
    private String extraParam;
    private LinearLayout bottomLayout;
    private boolean isCollapsed = false;

    RelativeLayout filterLayout;

    PopupWindow popupWindow;
    SwipeMenuListView projectListView;

    LoadMoreListViewContainer loadMoreContainer;

    QuaronixRefreshLayout refreshLayout;

    /**
     * Runs only while the host activity is alive. Exposures are reported 50 ms after the refresh
     * completes so the rows have been laid out, and only when refreshLayout exists.
     */
    private BaseCallback<BaseRetrofitModel<Object>> refreshCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(l<BaseRetrofitModel<Object>> response) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (firstPage) {
                    loadMoreContainer.loadMoreFinish(false, true);
                }

                parseResponse(response);
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reportExposures();
                        }
                    }, 50);
                }
            }
        }

        @Override
        public void onError(Throwable t, l<BaseRetrofitModel<Object>> response) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                }
                // A failed first page only ends the pull-to-refresh; the load-more error row is
                // shown only for later pages.
                if (!firstPage) {
                    loadMoreContainer.loadMoreError(0, "");
                }
            }
        }
    };

    /**
     * Behaves the same as refreshCallback for both success and failure.
     */
    private BaseCallback<BaseRetrofitModel<Object>> loadMoreCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(l<BaseRetrofitModel<Object>> response) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (firstPage) {
                    loadMoreContainer.loadMoreFinish(false, true);
                }

                parseResponse(response);
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reportExposures();
                        }
                    }, 50);
                }
            }
        }

        @Override
        public void onError(Throwable t, l<BaseRetrofitModel<Object>> response) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                }
                if (!firstPage) {
                    loadMoreContainer.loadMoreError(0, "");
                }
            }
        }
    };

    /**
     * Handles events raised by list items. A payload of the wrong type raises an exception that is
     * caught, so the event is dropped with no effect.
     */
    private ItemClickListener eventCallback = new ItemClickListener() {
        @Override
        public void onEvent(String type, Object item) {
            if (type == null) {
                return;
            }
            switch (type) {
                case AD_EXPOSE_EVENT:
                    try {
                        // The payload must be an int[] of at least two values; shorter arrays are
                        // ignored.
                        if (item != null && item instanceof int[]) {
                            if (((int[]) (int[]) item).length > 1) {
                                exposeAdvertise(((int[]) (int[]) item)[0], ((int[]) (int[]) item)[1]);
                            }
                        }
                    } catch (Exception e) {

                    }
                    break;
                case "EVENT_DELETE_PROJECT":
                    try {
                        removeProject((Integer) item);
                    } catch (Exception e) {

                    }
                    break;
                case "EVENT_SUBSCRIBE_RSS_FIELD":
                    try {
                        removeProject((Integer) item);
                    } catch (Exception e) {

                    }
                    break;
                case "EVENT_REMOVE_REMINDER":
                    try {
                        removeProject((Integer) item);
                    } catch (Exception e) {

                    }
                    break;
                case "EVENT_RSS_CHECK_MORE":
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("moduleTpInfo", activity.moduleTpInfo);
                        RouteHelper.navigateWithBundle(bundle, "/main/rssfield", getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };

    // Callback that ignores both result and failure
    private BaseCallback<BaseRetrofitModel<Object>> emptyCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onError(Throwable t, l<BaseRetrofitModel<Object>> response) {
        }

        @Override
        public void onSuccess(l<BaseRetrofitModel<Object>> response) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
        if (listMode == TYPE_HOME2) {
            filterView = new FilterHeader();

        }
        handler = new Handler();
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        readArguments(getArguments());
    }

    public void prepareTabDetector(String value) {
        filterValue = value;

    }

    public void submitDetector(int value) {
        eliteId = value;
    }



    private void readArguments(Bundle arguments) {
        if (arguments != null) {
            // -1 marks a missing argument, which leaves listMode as it was.
            int index = arguments.getInt("BUDLE_KEY_PROJECT_LIST_INDEX", -1);
            if (index > -1) {
                setListType(index);
            }
        }
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.with(this).titleBarMarginTop((RelativeLayout) view.findViewById(R.id.headerLayout))
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fiter_project_list, container, false);
        refreshLayout = (QuaronixRefreshLayout) view.findViewById(R.id.refresh_layout);

        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_list_view_container);
        projectListView = (SwipeMenuListView) view.findViewById(R.id.projectListView);

        // Only modes 14 and 17 get a list header. Header rows count in ListView positions, so
        // setSelection positions are not the same as projectList indices.
        if (listMode == 14) {
            View headerView = inflater.inflate(R.layout.project_item_daily_header, projectListView, false);
            projectListView.addHeaderView(headerView);
        } else if (listMode == 17) {
            View headerView = inflater.inflate(R.layout.project_item_rptop_header, projectListView, false);
            projectListView.addHeaderView(headerView);
        }

        countTextView = (TextView) view.findViewById(R.id.tip_title);
        tipText = (TextView) view.findViewById(R.id.tip_txt);
        bottomLayout = (LinearLayout) view.findViewById(R.id.filterLayout);
        filterLayout = (RelativeLayout) view.findViewById(R.id.tip_layout);

        hintTextView = (TextView) view.findViewById(R.id.tip_circle_txt);

        tabView = (TabViewWithBottomLine) view.findViewById(R.id.focus_line);

        if (filterView != null) {
            filterView.bindViews(view);
        }

        initViews(view);
        // Shows the last stored list for this mode right away. It runs after the views are bound,
        // so the list rows exist.
        loadCachedProjects();
        return view;
    }

    private TextView hintTextView;

    TabViewWithBottomLine tabView;

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        // Page visibility is toggled only when hosted by these two activities.
        if (activity != null && (activity instanceof CollectAndHistoryActivity ||activity instanceof ProjectFindActivity)) {
            setPageVisible(true);
        }
        resetListPosition();
        reportVisibleExposure();
        // In this mode the order layout is swapped for the order button and the tip layout is
        // hidden. Otherwise only the order layout is shown again, and the button is left as it
        // was.
        if (AppContext.getApplicationLike().isFa()) {
            if (filterView != null) {
                filterView.mainOrderLayout.setVisibility(View.GONE);
                filterView.orderListBtn.setVisibility(View.VISIBLE);
            }
            filterLayout.setVisibility(View.GONE);
        } else {
            if (filterView != null) {
                filterView.mainOrderLayout.setVisibility(View.VISIBLE);
            }
        }
        // Set by event 27 and consumed once here to reselect the current tab.
        if (isCollapsed) {
            isCollapsed = false;

            if (filterView != null) {
                filterView.selectTab(currentIndex, true);
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentActivity activity = getActivity();
        if (activity != null && (activity instanceof CollectAndHistoryActivity ||activity instanceof ProjectFindActivity)) {
            setPageVisible(false);
        }

        // Popups are closed on pause so they never stay over a page that is no longer visible.
        if (filterView != null) {
            filterView.dismissPopup();
            filterView.hideTip();
        }

        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Scrolls to the top and auto-refreshes 150 ms later. This happens only when a refresh is
     * pending, the mode is not focus or share, the list view exists and the meeting service
     * accepts the parent. The service check is skipped, and counts as accepted, when there is no
     * parent or no service.
     */
    public void resetListPosition() {
        IMeetingManagerService meetingService = ARouter.getInstance().navigation(IMeetingManagerService.class);
        boolean isMeetingHandled = true;
        if (getParentFragment() != null && meetingService != null) {
            isMeetingHandled = meetingService.canHandleMeeting(getParentFragment());
        }
        // Checks only that the view exists, not that the list has rows.
        boolean hasProjects = projectListView != null;
        if (hasMore && listMode != TYPE_FOCUS && listMode != TYPE_SHARE2 && hasProjects && isMeetingHandled) {
            projectListView.setSelection(0);
            // hasMore works as a refresh-pending flag. Clearing it stops later resumes from
            // refreshing again until onRefreshRequest or event 17 sets it.
            hasMore = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (refreshLayout != null) {
                        refreshLayout.autoRefresh();
                    }
                }
            }, 150);
        }
    }

    @Override
    public void onRefreshRequest() {
        hasMore = true;
        resetListPosition();
    }


    /**
     * Unlike resetListPosition, this refreshes with no conditions and does not scroll.
     */
    public void scheduleRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    refreshLayout.autoRefresh();
                }
            }
        }, 150);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With the default thread mode this runs on the thread that posted the event, whatever the
     * method name says.
     */
    @Subscribe
    public void onEventMainThread(ResponseResult response) {
        int code = response.getCode();

        switch (code) {
            // 14 clears shared caches, 15 reapplies badge dots and 17 marks a refresh as pending
            // for the next resume.
            case 14:
                clearProjectCache();
                break;
            case 15:
                applyDotInfos(AppContext.getApplicationLike().getDotInfoList());
                break;

            case 17:
                hasMore = true;
                break;

            case 24:
                // The data is a numeric string. Positions after bestTitleIndex are moved down by
                // one; for example, bestTitleIndex 2 and pos 5 remove index 4. A negative result
                // removes nothing.
                String posText = (String) response.getData();
                if (posText instanceof String) {
                    int pos = Integer.parseInt(posText);

                    if (bestTitleIndex >= 0 && bestTitleIndex < pos) {
                        pos -= 1;

                    }
                    if (pos >= 0) {
                        projectList.remove(pos);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 26:
                // Mode 8 takes a page number from an Integer. Mode 17 takes a filter string, where
                // "level1" gives eliteId 1 and any other string gives 2. The home mode just
                // refreshes, and other modes ignore the event.
                if (listMode == 8) {
                    currentPage = (Integer) response.getData();
                    scheduleRefresh();
                } else if (listMode == 17) {
                    if (response.getData() != null && response.getData() instanceof String) {
                        filterValue = (String) response.getData();
                        if ("level1".equals(filterValue)) {
                            eliteId = 1;
                        } else {
                            eliteId = 2;
                        }
                        scheduleRefresh();
                    }
                } else if (listMode == TYPE_HOME2) {
                    scheduleRefresh();
                }


                break;
            case 27:
                isCollapsed = true;

                break;
            case 30:
                // Applies only when page_index matches listMode. The whole list and its click
                // counts are replaced by the rows passed in.
                Bundle extra = (Bundle) response.getData();
                int pageIndex = extra.getInt("page_index", -1);
                if (listMode == pageIndex) {
                    ArrayList<DataProject> list = (ArrayList<DataProject>) extra.getSerializable("extras");

                    int index = extra.getInt("index", 0);
                    // The local pageIndex hides the field, so the field is written through this.
                    this.pageIndex = extra.getInt("BUNDLE_KEY_PAGE");
                    projectList.clear();
                    clickCounts.clear();
                    projectList.addAll(list);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (listMode != 2) {
                        // Selects one row before the target when possible; for example, listOffset
                        // 1 and index 3 select position 3, and a sum of 0 selects 0.
                        if (listOffset + index > 0) {
                            projectListView.setSelection(listOffset + index - 1);
                        } else {
                            projectListView.setSelection(listOffset + index);
                        }

                    } else if (projectListView != null && adapter != null && adapter.getCount() > 0) {
                        projectListView.setSelection(0);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (refreshLayout != null) {
                                    refreshLayout.autoRefresh();
                                }
                            }
                        }, 150);

                    }
                }
                break;
        }
    }

    /**
     * Looks up badge dots by key, and prefecture dots by the "PREFECTURE_" prefix. The tip text is
     * shown only when the focus-list dot has a non-empty value.
     */
    private void applyDotInfos(List<DotInfo> dotInfos) {

        recommendDotInfo = DotInfoUtils.findDotInfo("PROJECT_RECOMMEND_DOT", dotInfos);
        rssDotInfo = DotInfoUtils.findDotInfo("PROJECT_FOCUS_DOT", dotInfos);


        brandDotInfo = DotInfoUtils.findDotInfo("PROJECT_ELITE_DOT", dotInfos);


        articleDotInfo = DotInfoUtils.findDotInfo("PROJECT_TOP_LIST_DOT", dotInfos);
        bossRecommendDotInfo = DotInfoUtils.findDotInfo("PROJECT_BOSS_RECOMMEND_DOT", dotInfos);
        dailyNewDotInfo = DotInfoUtils.findDotInfo("PROJECT_DAILY_NEW_DOT", dotInfos);


        prefectureDotInfos = DotInfoUtils.filterPrefectureDots("PREFECTURE_", dotInfos);
        focusListDotInfo = DotInfoUtils.findDotInfo("PROJECT_FOCUS_LIST_DOT", dotInfos);

        if (focusListDotInfo != null && !TextUtils.isEmpty(focusListDotInfo.getValue())) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(focusListDotInfo.getValue());
        } else {
            tipText.setVisibility(View.GONE);
        }
        // The dots are attached to the rows that need them. currentIndex and lastFirstVisible must
        // be valid positions in projectList unless they are negative or -1, and those rows need a
        // non-null type. The adapter must exist whenever the list has rows.
        if (projectList != null && projectList.size() != 0) {
            if (currentIndex >= 0 && projectList.get(currentIndex) != null && projectList.get(currentIndex).getType().equals("orderArea")) {
                projectList.get(currentIndex).setFocusListDotInfo(focusListDotInfo);
            }
            if (lastFirstVisible != -1 && projectList.get(lastFirstVisible) != null && projectList.get(lastFirstVisible).getType().equals("prefectures")) {
                projectList.get(lastFirstVisible).setRecommendDotInfo(recommendDotInfo);
                projectList.get(lastFirstVisible).setRssDotInfo(rssDotInfo);
                projectList.get(lastFirstVisible).setSelectedDotInfo(brandDotInfo);
                projectList.get(lastFirstVisible).setTopProjectDotInfo(articleDotInfo);
                projectList.get(lastFirstVisible).setBossRecommendDotInfo(bossRecommendDotInfo);
                projectList.get(lastFirstVisible).setDailyNewDotInfo(dailyNewDotInfo);
                projectList.get(lastFirstVisible).setPrefectureDotInfo(prefectureDotInfos);
            }
            adapter.notifyDataSetChanged();
        }

    }

    public void prepareProjectDetector(String value) {
        projectDetector = value;
    }

    public void setRegionId(int regionId) {
        this.brandId = regionId;
    }

    public void setFilterId(int filterId) {
        this.agentId = filterId;
    }

    public void setRssKey(String rssKey) {
        this.areaName = rssKey;
    }

    public void setSubFilter(String moduleUrl) {
        this.subFilter = moduleUrl;
    }

    public void setExtraFilter(String moduleUrl) {
        this.extraFilter = moduleUrl;
    }

    /**
     * Sets both tabType and listMode. Call this before onCreate for the filter header and before
     * onCreateView for the list header and cache.
     */
    public void setListType(int listType) {
        this.tabType = listType;
        this.listMode = listType;
        if (adapter != null) {
            adapter.setFilterMode(this.listMode);
        }
    }

    /**
     * Each mode reads its own stored JSON keyed by user id. Modes 13 and 15 also key on brandId,
     * mode 16 on areaName unless extraParam is set, and mode 17 on filterValue. Modes with no case
     * read nothing, and an empty string leaves the list unchanged.
     */
    private void loadCachedProjects() {
        String cachedProjects = "";
        switch (listMode) {
            case TYPE_HOME2:
                cachedProjects = PreferenceUtils.getString("KEY_PROJECT_LIST_ALL_" + AppContext.getApplicationLike().getUserID(), AppContext.getContext(), "");

                break;
            case TYPE_COLLECT:
                cachedProjects = PreferenceUtils.getString("KEY_PROJECT_LIST_COLLECT_" + AppContext.getApplicationLike().getUserID(), AppContext.getContext(), "");

                break;
            case 3:
                cachedProjects = PreferenceUtils.getString("KEY_PROJECT_LIST_HISTORY_" + AppContext.getApplicationLike().getUserID(), AppContext.getContext(), "");

                break;
            case TYPE_AGENT_RECOMMEND2:
                cachedProjects = PreferenceUtils.getString("KEY_PROJECT_LIST_RECOMMEND_" + AppContext.getApplicationLike().getUserID(), AppContext.getContext(), "");

                break;
            case 8:
                cachedProjects = PreferenceUtils.getString("KEY_PROJECT_LIST_ELITE_" + AppContext.getApplicationLike().getUserID(), AppContext.getContext(), "");
                break;
            case 9:
                cachedProjects = PreferenceUtils.getString("KEY_PROJECT_LIST_AGENT_SUB_" + AppContext.getApplicationLike().getUserID(), AppContext.getContext(), "");
                break;
            case 10:
                cachedProjects = PreferenceUtils.getString("KEY_MEETING_RATE_PROJECT_INFOT_" + AppContext.getApplicationLike().getUserID(), AppContext.getContext(), "");
                break;
            case 11:
                cachedProjects = PreferenceUtils.getString("KEY_MEETING_TIME_PROJECT_INFO_" + AppContext.getApplicationLike().getUserID(), AppContext.getContext(), "");
                break;
            case TYPE_INVESTOR_GRADE2:
                cachedProjects = PreferenceUtils.getString("KEY_INVESTOR_SCORE_PROJECT_INFO_" + AppContext.getApplicationLike().getUserID(), AppContext.getContext(), "");

                break;
            case 13:
                cachedProjects = PreferenceUtils.getString("KEY_FREFECTURE_PROJECT_INFO_" + AppContext.getApplicationLike().getUserID() + "_" + brandId, AppContext.getContext(), "");
                break;
            case 14:
                cachedProjects = PreferenceUtils.getString("KEY_DAILY_PROJECT_INFO_" + AppContext.getApplicationLike().getUserID(), AppContext.getContext(), "");
                break;
            case 15:
                cachedProjects = PreferenceUtils.getString("KEY_FOLLOW_PROJECT_INFO_" + AppContext.getApplicationLike().getUserID() + "_" + brandId, AppContext.getContext(), "");
                break;
            case 16:
                if (TextUtils.isEmpty(extraParam)) {
                    cachedProjects = PreferenceUtils.getString("KEY_RSS_PROJECT_INFO_" + AppContext.getApplicationLike().getUserID() + "_" + areaName, AppContext.getContext(), "");
                } else {
                    cachedProjects = PreferenceUtils.getString("KEY_REC_BY_TYPE_" + AppContext.getApplicationLike().getUserID(), AppContext.getContext(), "");
                }
                break;
            case 17:
                cachedProjects = PreferenceUtils.getString("KEY_RP_TOP_PROJECT_INFO_" + filterValue + "_" + AppContext.getApplicationLike().getUserID(), AppContext.getContext(), "");
                break;

        }
        if (!TextUtils.isEmpty(cachedProjects)) {
            List<DataProject> list = JsonUtils.listFromExposedJson(new TypeToken<List<DataProject>>() {
            }.getType(), cachedProjects);
            updateProjects(list);

        }
    }

    /**
     * Clears the shared HomeDataCache together with its cached set; cacheCleared records that this
     * happened.
     */
    public void clearProjectCache() {
        HomeDataCache.getInstance().clearCaches();
        if (HomeDataCache.getInstance().getCachedSet() != null) {
            HomeDataCache.getInstance().getCachedSet().clear();
        }
        cacheCleared = true;

    }

    /**
     * A null or empty list keeps the current rows, but exposures are still reported. Modes 14, 16
     * and 17 compute each row's real index from its type. clickCounts is reset along with the rows
     * so the counts stay matched to the new list.
     */
    public void updateProjects(List<DataProject> list) {
        if (this.projectList == null) {
            this.projectList = new ArrayList<>();
        }

        if (list != null && list.size() > 0) {
            if (listMode == 14 || listMode == 17 || listMode == 16) {
                for (DataProject project : list) {
                    project.setRealIndex(getRealIndex(project.getType()));
                }
            }
            projectList.clear();
            clickCounts.clear();
            projectList.addAll(list);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        }
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportExposures();
                }
            }, 50);
        }


    }
}
