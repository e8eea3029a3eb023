package com.quaronix.app.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaronix.app.android.R;
import com.quaronix.app.android.activity.MainActivity;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.BaseFragment;
import com.quaronix.base.android.adapter.listener.ItemClickListener;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.api2.FriendUserApi;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.application.HomeDataCache;
import com.quaronix.base.android.callback.StateCallback;
import com.quaronix.base.android.etherui.tabview.TabViewWithBottomLine;
import com.quaronix.base.android.model.AdvertiseInfo;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.BrandInfo;
import com.quaronix.base.android.model.ColumnInfo;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.DotInfo;
import com.quaronix.base.android.model.EliteFilterInfo;
import com.quaronix.base.android.model.OrderFilterArea;
import com.quaronix.base.android.model.OrderFilterInfo;
import com.quaronix.base.android.model.PrefectureInfo;
import com.quaronix.base.android.model.PrivilegeInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.model.RecommandArticleInfo;
import com.quaronix.base.android.model.RecommendDateInfo;
import com.quaronix.base.android.model.RecommendModuleInfo;
import com.quaronix.base.android.model.RecommendProjectInfo;
import com.quaronix.base.android.model.RssReminderInfo;
import com.quaronix.base.android.model.SourceRecommendInfo;
import com.quaronix.base.android.model.StarFieldInfo;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.model.VendorInfo;
import com.quaronix.base.android.model.WebViewInfo;
import com.quaronix.base.android.ui.SwipeMenuListView.SwipeMenu;
import com.quaronix.base.android.ui.SwipeMenuListView.SwipeMenuCreator;
import com.quaronix.base.android.ui.SwipeMenuListView.SwipeMenuItem;
import com.quaronix.base.android.ui.SwipeMenuListView.SwipeMenuListView;
import com.quaronix.base.android.ui.loadmore.LoadMoreHandler;
import com.quaronix.base.android.ui.loadmore.LoadMoreListViewContainer;
import com.quaronix.base.android.ui.loadmore.LoadMoreState;
import com.quaronix.base.android.ui.refreshlayout.QuaronixRefreshLayout;
import com.quaronix.base.android.ui.view.MyViewPager;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.base.android.utils.DotInfoUtils;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.LogUtils;
import com.quaronix.base.android.utils.PreferenceUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.base.android.utils.StatisticReporter;
import com.quaronix.commonlib.base.DataHelper;
import com.quaronix.commonlib.util.ToastUtil;
import com.quaronix.project.projectlist.activity.ShareProjectActivity;
import com.quaronix.project.projectlist.adapter.ProjectListAdapter;
import com.quaronix.project.projectlist.viewholder.BaseProjectViewHolder;
import com.quaronix.project.projectlist.viewholder.ProjectSortViewHolder;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标的 tab 页， 包括tab ，banner，订单区域，列表广告，首页项目，tag 区域，热门推荐
 */
public class HomeFragment extends BaseFragment implements StateCallback {
    /**
     * Default detail-page source, and the starting value of exposeSource until restoreScrollState
     * switches it to "HOME".
     */
    public final static String DEFAULT_SOURCE = "default";

    private static final String TAG = HomeFragment.class.getSimpleName();
    /**
     * Request code passed to RouteHelper.navigateForResult whenever a project detail page is
     * opened from a list row.
     */
    public static final int PROJECT_DETAIL_REQUEST_CODE = 33;
    public static final String SHARE_SOURCE = "share";
    /**
     * The event names below are what eventListener.onEvent switches on; the adapter reports row
     * actions through them, and deleteProject raises DELETE_PROJECT_EVENT itself after the server
     * calls.
     */
    public final static String AD_EXPOSE_EVENT = "EVENT_AD_EXPOSE";
    public final static String DELETE_PROJECT_EVENT = "EVENT_DELETE_PROJECT";
    public final static String SUBSCRIBE_RSS_FIELD_EVENT = "EVENT_SUBSCRIBE_RSS_FIELD";
    public final static String RSS_CHECK_MORE_EVENT = "EVENT_RSS_CHECK_MORE";
    public final static String REMOVE_REMINDER_EVENT = "EVENT_REMOVE_REMINDER";
    /**
     * The tab constants double as indexes into tabExhausted, as keys of tabScrollPositions and
     * tabScrollOffsets, and as the child index of orderLayout that bindOrderClicks passes to
     * selectTab, so the layout's tab children must appear in this order.
     */
    private static final int TAB_FOCUS = 0;
    private static final int TAB_SORT = 1;
    private static final int TAB_ORDER = 2;
    private final static int INITIAL_INDEX = 0;
    /**
     * First visible adapter position from the last onScroll; restoreScrollState rebuilds the
     * exposure window from it after needReloadOnResume was set.
     */
    private int lastFirstVisiblePosition = 0;
    /**
     * Created in onCreate, before any view exists, so onCreateView can bind it and every later
     * step can reach the tab views through it.
     */
    public HeaderHolder headerHolder;
    SwipeMenuListView projectListView;
    QuaronixRefreshLayout refreshLayout;
    LoadMoreListViewContainer loadMoreContainer;
    private Handler mainHandler;
    private AdvertiseInfo advertiseInfo;
    private ProjectListAdapter listAdapter = null;
    /**
     * List given to the adapter at construction. parseFlow empties it and refills it with the page
     * just received, then copies that page into the current tab's cache; event 24, the swipe
     * delete and the fill-screen spacer all edit it directly.
     */
    private ArrayList<DataProject> projects = null;
    /**
     * Stays 0 unless a subclass or other code changes it; openProjectDetail treats 5 as a
     * shared-project source, and webview exposure picks the subtype from values 0 and 16.
     */
    private int sourceType = 0;
    /**
     * Shared page counter: parseFlow resets it to 0 on a refresh and adds 1 after each parsed
     * page, and loadMore seeds it from the current tab's own counter before requesting.
     */
    private int pageIndex = 0;
    /**
     * True while the next response should replace the current tab's rows rather than add a page;
     * refreshList and switchTabContent set it, and loadMore and each successful response clear it.
     */
    private boolean isRefreshing = true;
    View orderSplitView;
    /**
     * Together with exposeStart this bounds the half-open window [exposeStart, exposeEnd) of
     * positions in projects that reportExposure scans; onScroll only widens it, and a refresh in
     * parseFlow sets the end back to 1.
     */
    private int exposeEnd = 0;
    private int exposeStart = 0;
    private int visibleItemCount = 0;
    /**
     * Re-entry guard so a reportExposure started from one callback is not run again by another
     * before it finishes its loop.
     */
    private boolean isExposing = false;
    RelativeLayout tipLayout;
    /**
     * Position in the flow array of the "bestTitle" item. That item gets no type and is never
     * added to projects, so every later row sits one position lower than its flow index; event 24
     * uses this to shift the index it receives.
     */
    private int bestTitleIndex = -1;
    private TextView tipCircleText;
    private String updateTime;
    /**
     * Set in the delete dialog's positive callback right before deleteProject, which hands it to
     * DELETE_PROJECT_EVENT to remove that row.
     */
    private int pendingDeletePosition;
    private TextView sortNumText;
    private TextView labelText;

    /**
     * Set when the project caches are cleared or the app goes to background; restoreScrollState
     * then rebuilds the exposure window from the last scroll position before reporting.
     */
    private boolean needReloadOnResume = false;
    /**
     * Mirrors the last onResult call; reportAdPageSelected logs nothing while it is false.
     */
    private boolean isUserVisible = false;

    /**
     * Fallback sourceForCount for rows that openProjectDetail does not map to a specific source.
     */
    String exposeSource = DEFAULT_SOURCE;
    /**
     * Filled by updateIds for agent and home-recommend rows and copied into the detail bundle as
     * "brand_id" when no brand id was read from the row itself.
     */
    private int brandId;
    private int agentId;
    TextView titleText;

    LinearLayout searchLayout;
    Button backButton;
    private LinearLayout focusLayout;
    /**
     * Built only for reviewed users in setupSwipeMenu; for other users the list gets no swipe
     * menu.
     */
    public SwipeMenuCreator menuCreator;
    private BaseActivity activity;

    /**
     * Dot infos cached by applyDotInfos; parseFlow copies the non-null ones into the "prefectures"
     * and "orderArea" rows it creates, so new pages carry the current badges.
     */
    DotInfo recommendDotInfo;
    DotInfo rssDotInfo;
    DotInfo selectedDotInfo;
    DotInfo topProjectDotInfo;
    DotInfo bossRecommendDotInfo;
    DotInfo dailyNewDotInfo;
    DotInfo focusListDotInfo;
    /**
     * Flow index of the last "prefectures" item, -1 until one has been parsed; applyDotInfos
     * checks the row type at this index before writing to it.
     */
    private int prefecturesIndex = -1;
    List<DotInfo> prefectureDotInfo;
    RelativeLayout headerLayout;
    TextView refreshText;
    /**
     * Flow index of the last "orderArea" item. applyDotInfos writes the focus-list dot there, and
     * a repeated refresh of the sort or focus tab scrolls to it.
     */
    private int orderAreaIndex = 0;
    String focusFieldDesc;
    OrderFilterArea orderFilterArea;
    // 排序方式
    private String sortKey = "default";
    /**
     * Set by event 27; while true, switchTabContent requests the tab again instead of reusing its
     * cache, and parseFlow clears the tab cache once and resets the flag.
     */
    private boolean forceReload = false;
    private int currentTab = TAB_SORT;
    //标签页加载标记
    private boolean sortTabLoaded = false;
    private boolean orderTabLoaded = false;
    private boolean focusTabLoaded = false;
    //标签页加载耗尽标记（无更多数据）
    private boolean[] tabExhausted = new boolean[3];
    //记录当前分页
    private int sortPage = 0, orderPage = 0, focusPage = 0;
    //各自缓存列表
    private ArrayList<DataProject> sortProjects = new ArrayList<>();
    private ArrayList<DataProject> orderProjects = new ArrayList<>();
    private ArrayList<DataProject> focusProjects = new ArrayList<>();
    /**
     * Position and top offset of the first visible row per tab, recorded by onScroll only at or
     * below the order-area row, and restored with setSelectionFromTop when the tab is reselected.
     */
    private HashMap<Integer, Integer> tabScrollPositions = new HashMap<>();
    private HashMap<Integer, Integer> tabScrollOffsets = new HashMap<>();
    /**
     * While false, a refresh of an already loaded sort or focus tab jumps to orderAreaIndex after
     * parsing; refreshList sets it to true and a fresh order-tab load sets it back to false.
     */
    private boolean scrollRestored = false;

    Button rightButton;
    ImageView socialImage;
    /**
     * One-shot guard for scrollListToTopAndRefresh, cleared on use and set again by event 17 and
     * onDismiss.
     */
    private boolean scrollToTopPending = true;
    /**
     * Marks that the next refresh came from refreshWithHint, so onRefreshBegin reports it under
     * the button label and then clears it.
     */
    private boolean refreshByButton = false;
    ImageView searchLeftIcon;
    LinearLayout myFocusLayout;
    //曝光数据缓存
    private Set<String> exposedProjectIds = new HashSet<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug(TAG, "homeFragment init success ! ");
        // The host is cast to BaseActivity here and reused for moduleTpInfo, statisticId and
        // statistics, so the fragment requires a BaseActivity host.
        activity = ((BaseActivity) getActivity());
        headerHolder = new HeaderHolder();
        mainHandler = new Handler();
        // Loads the preference-cached rows into projects before any view exists, so the adapter
        // built in bindViews starts with them while the first refresh runs.
        loadCachedProjects();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment_list, container, false);
        // The header is bound before bindViews, because bindViews and the scroll listener use the
        // order tab views and filter layout that bindView looks up.
        if (null != headerHolder) { // 绑定头
            headerHolder.bindView(view);
        }
        bindViews(view);
        // Registration is tied to the view's lifetime and paired with the unregister in
        // onDestroyView.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast assumes MainActivity hosts this fragment; exposure is recorded only when
        // MainActivity reports tab 0 as current.
        if (getActivity() != null && ((MainActivity) (getActivity())).getCurrentTab() == 0) {
            onResult(true);
        }
        // Sets the exposure source and visibility, then reports the current window, rebuilt from
        // the last scroll position if a reload was pending.
        restoreScrollState();
        // When isFa is true the tab row is hidden and the filter list layout shown, along with
        // hiding the focus tip; otherwise the tab row stays visible.
        if (AppContext.getApplicationLike().isFa()) {
            if (null != headerHolder) {
                headerHolder.orderLayout.setVisibility(View.GONE);
                headerHolder.orderListLayout.setVisibility(View.VISIBLE);
            }
            tipLayout.setVisibility(View.GONE);
        } else {
            if (null != headerHolder) {
                headerHolder.orderLayout.setVisibility(View.VISIBLE);
            }
        }
        // Event 27 set forceReload and currentTab to TAB_ORDER, so this reselects the order tab
        // and switchTabContent requests it again.
        if (forceReload) {
            if (null != headerHolder) {
                headerHolder.selectTab(currentTab);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: marks the fragment not visible and, if the app is in background, sets
        // needReloadOnResume.
        if (getActivity() != null && ((MainActivity) (getActivity())).getCurrentTab() == 0) {
            onResult(false);
        }
        if (null != headerHolder) {
            // Closes any popup still open on the filter view holder so it does not outlive the
            // paused screen.
            headerHolder.onHostPause();
            headerHolder.dismissHint();
        }
    }

    /**
     * list滚动到顶部并支持下拉刷新
     */
    public void scrollListToTopAndRefresh() {
        // The list may not be bound yet, since bindViews calls this as its last step and events
        // can call it at any time.
        boolean listBound = projectListView != null;

        // Runs only once per arming of scrollToTopPending: jump to row 0, then start the refresh
        // 150 ms later on mainHandler; startRefresh leads to onRefreshBegin and then refreshList.
        if (scrollToTopPending && listBound) {
            projectListView.setSelection(0);
            scrollToTopPending = false;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (refreshLayout != null) {
                        refreshLayout.startRefresh();
                    }
                }
            }, 150);
        }
    }

    @Override
    public void onDismiss() {
        // Arms the one-shot flag first so the call below scrolls to the top and refreshes.
        scrollToTopPending = true;
        scrollListToTopAndRefresh();
    }

    public void refreshWithHint() {
        // The flag is set inside the delayed runnable, right before startRefresh, so
        // onRefreshBegin is the next reader and labels this refresh as a button refresh.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    refreshByButton = true;
                    refreshLayout.startRefresh();
                }
            }
        }, 150);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the register in onCreateView, so no event reaches a fragment whose views are
        // gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(ResponseResult event) {
        // Event codes: 14 drops caches, 15 reapplies dot badges, 17 arms scroll-to-top, 24 removes
        // a deleted row, 26 refreshes and marks sort and focus for reload, 27 forces the order tab
        // on resume, 123 refreshes.
        switch (event.getCode()) {
            case 14:
                clearProjectCache();
                break;
            case 15: // 标的首页红点更新
                applyDotInfos(AppContext.getApplicationLike().getDotInfoList());
                break;
            case 17:
                scrollToTopPending = true;
                break;
            case 24: {
                // The event data must be a decimal position string; Integer.parseInt throws
                // NumberFormatException for anything else.
                String deletedProjectId = (String) event.getData();
                if (deletedProjectId instanceof String) {
                    int deletedIndex = Integer.parseInt(deletedProjectId);
                    // The given index counts the dropped "bestTitle" item, so positions after it
                    // move down one: with bestTitleIndex 3 and data "7", row 6 of projects is
                    // removed.
                    if (bestTitleIndex >= 0 && bestTitleIndex < deletedIndex) {
                        deletedIndex = deletedIndex - 1;
                    }
                    if (deletedIndex >= 0) {
                        projects.remove(deletedIndex);
                        listAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            case 26:
                refreshWithHint();
                // Clearing both loaded flags makes the next switch to the focus or sort tab
                // request page 0 instead of reusing its cache.
                focusTabLoaded = false;
                sortTabLoaded = false;
                break;
            case 27:
                // Only records the intent here; onResume sees forceReload and reselects TAB_ORDER.
                forceReload = true;
                currentTab = TAB_ORDER;
                break;
            case 123:
                refreshWithHint();
                break;
            default:
                break;
        }
    }

    private void applyDotInfos(List<DotInfo> dotInfoList) {
        // Looks up each badge by its key in the app-wide dot list; a key that is missing leaves
        // the field null.
        recommendDotInfo = DotInfoUtils.findDotInfo("PROJECT_RECOMMEND_DOT", dotInfoList);
        rssDotInfo = DotInfoUtils.findDotInfo("PROJECT_FOCUS_DOT", dotInfoList);
        selectedDotInfo = DotInfoUtils.findDotInfo("PROJECT_ELITE_DOT", dotInfoList);
        topProjectDotInfo = DotInfoUtils.findDotInfo("PROJECT_TOP_LIST_DOT", dotInfoList);
        bossRecommendDotInfo = DotInfoUtils.findDotInfo("PROJECT_BOSS_RECOMMEND_DOT", dotInfoList);
        dailyNewDotInfo = DotInfoUtils.findDotInfo("PROJECT_DAILY_NEW_DOT", dotInfoList);
        prefectureDotInfo = DotInfoUtils.filterPrefectureDots("PREFECTURE_", dotInfoList);
        focusListDotInfo = DotInfoUtils.findDotInfo("PROJECT_FOCUS_LIST_DOT", dotInfoList);
        // The focus-list dot value becomes the badge text beside the sort tab, and an empty or
        // missing value hides the badge.
        if (focusListDotInfo != null && !TextUtils.isEmpty(focusListDotInfo.getValue())) {
            sortNumText.setVisibility(View.VISIBLE);
            sortNumText.setText(focusListDotInfo.getValue());
        } else {
            sortNumText.setVisibility(View.GONE);
        }
        // Without rows there is nothing to update, and the adapter is not notified.
        if (null == projects || 0 == projects.size()) {
            return;
        }
        // The stored indexes come from the last parsed page, so the row type is checked before the
        // dot is written, and a mismatch skips the write.
        if (orderAreaIndex >= 0 && orderAreaIndex < projects.size() && null != projects.get(orderAreaIndex)
                && projects.get(orderAreaIndex).getType().equals("orderArea")) {
            projects.get(orderAreaIndex).setFocusListDotInfo(focusListDotInfo);
        }
        if (prefecturesIndex != -1 && prefecturesIndex < projects.size() && null != projects.get(prefecturesIndex)
                && projects.get(prefecturesIndex).getType().equals("prefectures")) {
            projects.get(prefecturesIndex).setRecommendDotInfo(recommendDotInfo);
            projects.get(prefecturesIndex).setRssDotInfo(rssDotInfo);
            projects.get(prefecturesIndex).setSelectedDotInfo(selectedDotInfo);
            projects.get(prefecturesIndex).setTopProjectDotInfo(topProjectDotInfo);
            projects.get(prefecturesIndex).setBossRecommendDotInfo(bossRecommendDotInfo);
            projects.get(prefecturesIndex).setDailyNewDotInfo(dailyNewDotInfo);
            projects.get(prefecturesIndex).setPrefectureDotInfo(prefectureDotInfo);
        }
        listAdapter.notifyDataSetChanged();
    }

    public void setUpSource(String type) {
        // Kept in strValue and sent as "up_source" when openSearch opens the search page.
        this.strValue = type;
    }

    public void setAgentId(int agentId) {
        this.agentId = agentId;
    }

    private void loadCachedProjects() {
        // Key is per user ID, and requestProjects writes it only after a refresh with sortKey
        // "default"; an empty stored value leaves projects untouched.
        String userProjectsCache = PreferenceUtils.getString("KEY_PROJECT_LIST_ALL_" + AppContext.getApplicationLike().getUserID(), AppContext.getContext(), "");
        if (!TextUtils.isEmpty(userProjectsCache)) {
            List<DataProject> cachedProjects;
            // The anonymous TypeToken subclass keeps the generic List<DataProject> type so
            // JsonUtils can build typed elements.
            Type listType = new TypeToken<List<DataProject>>() {
            }.getType();
            cachedProjects = JsonUtils.listFromExposedJson(listType, userProjectsCache);
            updateProjects(cachedProjects);
        }
    }

    public void clearProjectCache() {
        // Clears the HomeDataCache sets, including the flagged ad ids, so the same ids can be
        // logged again, and marks that onResume must rebuild the exposure window.
        HomeDataCache.getInstance().clearCaches();
        if (HomeDataCache.getInstance().getFlaggedIds() != null) {
            HomeDataCache.getInstance().getFlaggedIds().clear();
        }
        needReloadOnResume = true;
    }

    public void updateProjects(List<DataProject> tempProjects) {
        // Creates the list lazily because this can run from onCreate before bindViews has created
        // it.
        if (null == projects) {
            projects = new ArrayList<DataProject>();
        }
        // A null or empty input keeps the existing rows; only a non-empty list replaces them.
        if (null != tempProjects && tempProjects.size() > 0) {
            // Each row gets its realIndex from incrementClickCount keyed by its type, before the
            // counters are cleared for the next parse.
            for (DataProject tempProject : tempProjects) {
                tempProject.setRealIndex(incrementClickCount(tempProject.getType()));
            }
            projects.clear();
            clickCounts.clear();
            projects.addAll(tempProjects);

            if (null != listAdapter) {
                listAdapter.notifyDataSetChanged();
            }

        }
        // Exposure is reported 50 ms later on mainHandler, even when the input was empty, so the
        // adapter can lay out the new rows first.
        if (null != mainHandler) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportExposure();
                }
            }, 50);
        }
    }

    private void clearFocusListDot() {
        // Removes the focus-list dot from the app-wide list only if it exists with a non-empty
        // value; applyDotInfos is not called here, so the badge updates on the next event 15.
        List<DotInfo> dotInfoList = AppContext.getApplicationLike().getDotInfoList();
        DotInfo dotInfo = DotInfoUtils.findDotInfo("PROJECT_FOCUS_LIST_DOT", dotInfoList);
        if (dotInfo == null || TextUtils.isEmpty(dotInfo.getValue())) {
            return;
        }
        DotInfoUtils.removeDotInfo("PROJECT_FOCUS_LIST_DOT", dotInfoList);
    }

    public void setupSwipeMenu() {
        // Only reviewed users get the swipe menu, its swipe listener and its item click handler.
        if (AppContext.getApplicationLike().getUserStatus() == UserInfo.STATUS_REVIEWED) {
            menuCreator = new SwipeMenuCreator() {

                @Override
                public void create(SwipeMenu menu) {
                    // Builds one "not interested" item, 200 wide, so the menu click handler below
                    // only needs to handle index 0.
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            getActivity());
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x55, 0x59)));
                    deleteItem.setWidth(200);
                    deleteItem.setIcon(R.mipmap.uninteresting_icon);
                    deleteItem.setTitle("没兴趣");
                    deleteItem.setTitleSize(12);
                    deleteItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(deleteItem);
                }
            };

            projectListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
                @Override
                public void onSwipeStart(int position) {
                    // Pull-to-refresh is turned off while a row is swiped, so the horizontal
                    // gesture is not taken as a pull.
                    if (refreshLayout != null) {
                        refreshLayout.setEnabled(false);
                    }
                }

                @Override
                public void onSwipeEnd(int position) {
                    // Pull-to-refresh comes back 5000 ms after the swipe ends rather than at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (refreshLayout != null) {
                                refreshLayout.setEnabled(true);
                            }
                        }
                    }, 5000);
                }
            });
            projectListView.setOpenInterpolator(new BounceInterpolator());
            projectListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                    switch (index) {
                        case 0:
                            // The position is checked against projects, which is the list this
                            // handler reads, before any row is touched.
                            if (projects != null && position < projects.size()) {
                                if (projects.get(position).getType().equals("project")) {
                                    // All three row types show a dialog, but showDeleteConfirm
                                    // only deletes when the type is "project"; for the other two
                                    // the dialog is just a notice.
                                    showDeleteConfirm("project", "提示", getActivity().getString(R.string.delete_project_dialog_content), position);
                                } else if (projects.get(position).getType().equals("recommend")) {
                                    showDeleteConfirm("recommend", "提示", "推荐项目暂时不支持删除", position);
                                } else if (projects.get(position).getType().equals("webview")) {
                                    showDeleteConfirm("webview", "提示", "网页项目暂时不支持删除", position);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // Returning false lets SwipeMenuListView apply its default behavior after the
                    // click.
                    return false;
                }
            });

            projectListView.setMenuCreator(menuCreator);

            // Direction 1 is passed as-is to SwipeMenuListView.
            projectListView.setSwipeDirection(1);
        }
    }

    private void showDeleteConfirm(final String type, String title, String content, final int position) {
        CommonUtils.showOkDialog(this.getActivity(), title, content, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                // Records the row position first, because deleteProject removes the row through
                // DELETE_PROJECT_EVENT using pendingDeletePosition.
                if ("project".equals(type)) {
                    pendingDeletePosition = position;
                    ProjectInfo projectInfo = projects.get(position).getProjectInfo();
                    deleteProject(projectInfo);
                }
            }
        });
    }


    private void bindViews(View view) {

        // Fields are looked up before setupSwipeMenu and the adapter, since both use
        // projectListView and refreshLayout.
        refreshLayout = (QuaronixRefreshLayout) view.findViewById(R.id.refresh_layout);
        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_list_view_container);

        projectListView = (SwipeMenuListView) view.findViewById(R.id.projectListView);
        sortNumText = (TextView) view.findViewById(R.id.project_tv_sort_num);
        tipLayout = (RelativeLayout) view.findViewById(R.id.tip_layout);
        tipCircleText = (TextView) view.findViewById(R.id.tip_circle_txt);

        headerLayout = (RelativeLayout) view.findViewById(R.id.headerLayout);
        headerLayout.setVisibility(View.VISIBLE);

        myFocusLayout = (LinearLayout) view.findViewById(R.id.myfocus_layout);
        myFocusLayout.setVisibility(View.GONE);


        refreshText = (TextView) view.findViewById(R.id.refreshTxt);
        refreshText.setVisibility(View.GONE);

        searchLeftIcon = (ImageView) view.findViewById(R.id.btnSearchLeft);


        // This id comes from the im module's R class, not this module's, and the back button is
        // hidden on this screen.
        backButton = (Button) view.findViewById(com.quaronix.im.R.id.btnBack);
        backButton.setVisibility(View.GONE);

        searchLayout = (LinearLayout) view.findViewById(R.id.searchll);
        searchLayout.setVisibility(View.VISIBLE);
        // Tapping the search bar opens the search page with the current source and module info.
        searchLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openSearch();
            }
        });

        titleText = (TextView) view.findViewById(com.quaronix.base.android.R.id.titleTv);
        titleText.setVisibility(View.GONE);

        rightButton = (Button) view.findViewById(R.id.btnRight);
        rightButton.setVisibility(View.GONE);
        socialImage = (ImageView) view.findViewById(R.id.img_social);
        socialImage.setVisibility(View.GONE);

        setupSwipeMenu();
        projectListView.setOnItemClickListener(itemClickListener);
        // projects can still be null if no cache was loaded in onCreate, and the adapter needs a
        // list instance.
        if (null == projects) {
            projects = new ArrayList<DataProject>();
        }

        // The adapter gets the refresh layout and four callbacks: ad and row events, sort-tab
        // clicks, and row binds that feed the unread count and filter position.
        listAdapter = new ProjectListAdapter(getActivity(), projects, this);
        listAdapter.setRefreshLayout(refreshLayout);
        listAdapter.setAdvertiseAdapter(eventListener);
        listAdapter.setOnFilterBtnClickListener(filterClickListener);
        listAdapter.setListener(itemExposeListener);
        listAdapter.notifyDataSetChanged();

        // The footer starts in a loadable state; across this class the second argument of
        // loadMoreFinish is true when more pages may follow and false once a tab is exhausted.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setPreLoad(false);
        loadMoreContainer.setupFooter();
        loadMoreContainer.loadMoreFinish(false, true);
        // Reaching the footer calls loadMore, which requests the next page for the current tab.
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreState state) {
                loadMore();
            }
        });
        projectListView.setAdapter(listAdapter);
        // One-shot tag: the first scroll event while the fragment is visible reports exposure,
        // then the tag is set to false.
        loadMoreContainer.setTag(true);
        loadMoreContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Height and top of the first visible child, stored per adapter position as the list
            // scrolls, so scrollOffset can estimate the distance scrolled.
            private SparseArray<ChildMetrics> metricsCache = new SparseArray<>(0);
            private int cachedFirst = 0;

            class ChildMetrics {
                int height = 0;
                int top = 0;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Exposure is reported each time scrolling stops, which covers rows that came into
                // view during a fling.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (null != projects) {
                        reportExposure();
                    }
                }
                // The same scroll events are passed on to externalScrollListener when one has been
                // set.
                if (null != externalScrollListener) {
                    externalScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (null != externalScrollListener) {
                    externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // cachedFirst must be updated before the child metrics are stored, because
                // scrollOffset reads metrics up to this position.
                cachedFirst = firstVisibleItem;
                View childAt = view.getChildAt(0);
                if (childAt != null) {
                    ChildMetrics metric = metricsCache.get(firstVisibleItem);
                    if (metric == null) {
                        metric = new ChildMetrics();
                    }
                    metric.height = childAt.getHeight();
                    metric.top = childAt.getTop();
                    // append both adds and overwrites the stored metrics for this position.
                    metricsCache.append(firstVisibleItem, metric);
                    if (scrollOffset() >= 0 && scrollOffset() <= (childAt.getHeight() - headerLayout.getHeight())) {
                        float alpha = (float) scrollOffset() / (childAt.getHeight() - headerLayout.getHeight()) * 255;
                    }
                }
                lastFirstVisiblePosition = firstVisibleItem;
                int top = childAt != null ? childAt.getTop() : 0;
                LogUtils.error("setSelection", currentTab + "=====" + firstVisibleItem + "=====" + top);
                // Positions are saved only at or below the order-area row; with orderPosition 4,
                // scrolling to row 6 at top -20 stores 6 and -20 for the current tab.
                if (headerHolder != null && headerHolder.orderPosition <= firstVisibleItem) {
                    tabScrollPositions.put(currentTab, firstVisibleItem);
                    tabScrollOffsets.put(currentTab, top);
                }
                // The exposure window only grows: with first visible 5 and 4 visible rows,
                // exposeEnd becomes at least 9.
                if (isVisible()) {
                    HomeFragment.this.visibleItemCount = visibleItemCount;
                    int currentMaxPos = HomeFragment.this.visibleItemCount + firstVisibleItem;
                    exposeEnd = Math.max(exposeEnd, currentMaxPos);
                    exposeStart = Math.min(exposeStart, firstVisibleItem);
                    if (null != loadMoreContainer && (Boolean) loadMoreContainer.getTag()) {
                        loadMoreContainer.setTag(false);
                        reportExposure();
                    }
                }
                //订单区域显隐
                if (headerHolder != null) {
                    // Shows or hides the pinned filter area for the new first visible position.
                    headerHolder.updateOrderVisibility(firstVisibleItem);
                }
            }

            private int scrollOffset() {
                // Sums stored heights of positions above cachedFirst and subtracts the current
                // top: heights 300 and 200 above position 2 with top -50 give 550.
                int y = 0;
                if (metricsCache != null) {
                    for (int i = 0; i < cachedFirst; i++) {
                        ChildMetrics metric = metricsCache.get(i);
                        if (metric != null) y += metric.height;
                    }
                }
                // Uses a blank metrics object, top 0, when nothing is stored for the current
                // position.
                ChildMetrics metric = metricsCache.get(cachedFirst, new ChildMetrics());
                return y - metric.top;
            }
        });

        // The refresh header stays for at least 650 before it can close.
        refreshLayout.setLoadingMinTime(650);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when projectListView cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, projectListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh statistics are sent only while tabIndex is 1 (TAB_SORT), labelled by
                // whether the refresh came from the hint button.
                if (headerHolder != null && headerHolder.tabIndex == 1) {
                    String method = "下拉刷新";
                    if (refreshByButton) {
                        refreshByButton = false;
                        method = "点击刷新提示按钮刷新";
                    }
                    StatisticReporter.getInstance(activity)
                            .addActionStatEvent("标的首页列表刷新", method, "智能排序", activity.statisticId);
                }
                refreshList();
            }
        });
        // Sets the default module info and page name for the sort list before the first refresh
        // starts.
        initModuleInfo();
        // scrollToTopPending starts true, so this first call jumps to row 0 and starts the initial
        // refresh.
        scrollListToTopAndRefresh();
    }

    private void refreshList() {
        // If a page load is running, the refresh is dropped and its spinner stopped, so only the
        // page load writes the rows.
        if (null == loadMoreContainer || loadMoreContainer.isLoading()) {
            refreshLayout.stopRefresh();
            headerLayout.setVisibility(View.VISIBLE);
            return;
        }
        headerLayout.setVisibility(View.VISIBLE);
        isRefreshing = true;
        // Dot infos are fetched again with every refresh, so badges can change through event 15.
        DotInfoUtils.fetchDotInfos();
        try {
            projectListView.setSelection(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the current tab's cache and page counter are reset; the other tabs keep theirs
        // until they are refreshed.
        if (currentTab == TAB_SORT) {
            sortProjects.clear();
            sortPage = 0;
        } else if (currentTab == TAB_ORDER) {
            orderProjects.clear();
            orderPage = 0;
        } else if (currentTab == TAB_FOCUS) {
            focusProjects.clear();
            focusPage = 0;
        }
        // A refreshed tab can load more again, and scrollRestored true keeps parseFlow from
        // jumping to the order area after this refresh.
        tabExhausted[currentTab] = false;
        scrollRestored = true;
        loadByType(0, currentTab);
    }

    private void openSearch() {
        // Logs a SEARCH_IN_MAIN event before opening the search page.
        detectorStore.createWithType("SEARCH_IN_MAIN");
        Bundle args = new Bundle();
        args.putString("up_source", strValue);
        args.putString("type", "project");
        args.putString("moduleTpInfo", activity.moduleTpInfo);
        RouteHelper.navigateWithBundle(args, "/search/searchactivity", getActivity());
    }

    private void loadMore() {
        // While a refresh runs, the load-more request is dropped and the footer reset to loadable.
        if (refreshLayout.isRefreshRunning()) {
            loadMoreContainer.loadMoreFinish(false, true);
        } else {
            isRefreshing = false;
            if (currentTab == TAB_FOCUS) {
                // A loaded tab continues from its own counter; otherwise the shared pageIndex is
                // kept, and a 0 becomes 1 so load-more never asks for page 0 again, which belongs
                // to refresh.
                if (focusTabLoaded) pageIndex = focusPage;
                if (pageIndex == 0) pageIndex = 1;
                loadByType(pageIndex, TAB_FOCUS);
            } else if (currentTab == TAB_SORT) {
                if (sortTabLoaded) pageIndex = sortPage;
                if (pageIndex == 0) pageIndex = 1;
                loadByType(pageIndex, TAB_SORT);
            } else if (currentTab == TAB_ORDER) {
                if (orderTabLoaded) pageIndex = orderPage;
                if (pageIndex == 0) pageIndex = 1;
                loadByType(pageIndex, TAB_ORDER);
            }
        }
    }

    private void updateIds(int position) {
        // Brand and agent ids are parsed in separate try blocks, so a bad brand id does not stop
        // the agent id from updating.
        try {
            brandId = getBrandIdOf(projects.get(position).getProjectInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            agentId = getAgentIdOf(projects.get(position).getProjectInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getAgentIdOf(ProjectInfo projectInfo) {
        // Integer.parseInt throws for a non-numeric agent id; updateIds catches it and keeps the
        // old value.
        return projectInfo != null && projectInfo.getOneForOneInfo() != null ? Integer.parseInt(projectInfo.getOneForOneInfo().getAgentId()) : 0;
    }

    private int getBrandIdOf(ProjectInfo projectInfo) {
        // Takes the first brand entry only; a null info, empty list or null first entry gives 0.
        return projectInfo != null && projectInfo.getBrandInfo() != null
                && projectInfo.getBrandInfo().size() > 0 && projectInfo.getBrandInfo().get(0) != null ? Integer.parseInt(projectInfo.getBrandInfo().get(0).getBrandId()) : 0;
    }

    private void openProjectDetail(final int position) {
        // A first view marks the row viewed and adds 1 to its view count, so the list shows the
        // change without a reload.
        if (projects.get(position).getProjectInfo().getViewed() == 0) {
            projects.get(position).getProjectInfo().setViewed(1);
            int viewedCount = projects.get(position).getProjectInfo().getViewedCount();
            projects.get(position).getProjectInfo().setViewedCount(viewedCount + 1);
        }
        listAdapter.notifyDataSetChanged();

        String projectDetailSource = DEFAULT_SOURCE;
        String shareId = "";
        // sourceType 5 marks a shared source; parseShareId returns -1 when the host is not
        // ShareProjectActivity or its id is not numeric, and then the share id stays empty.
        if (sourceType == 5) {
            projectDetailSource = SHARE_SOURCE;
            int id = parseShareId();
            if (-1 != id) shareId = id + "";
        }

        String sourceForCount = exposeSource;
        DataProject dataProject = projects.get(position);
        Bundle bundle = new Bundle();
        if (dataProject.getType().equals("project")) {
            sourceForCount = "HOME";
        } else if (dataProject.getType().equals("brand_project") || dataProject.getType().equals("br_focus_project") || dataProject.getType().equals("br_home_project")) {
            sourceForCount = "focus".equals(sortKey) ? "HOME_RSS_TAB" : "HOME_ORDER_TAB";
            try {
                int brand_id = 0;
                ProjectInfo projectInfo;
                List<BrandInfo> brandInfos;
                if (dataProject.getProjectInfo() != null && (brandInfos = (projectInfo = dataProject.getProjectInfo()).getBrandInfo()) != null && brandInfos.size() > 0 && brandInfos.get(0) != null && !TextUtils.isEmpty(brandInfos.get(0).getBrandId())) {
                    brand_id = Integer.parseInt(brandInfos.get(0).getBrandId());
                }
                bundle.putInt("brand_id", brand_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("agent_focus_project".equals(dataProject.getType())) {
            sourceForCount = "HOME_RSS_FA_REC";
        } else if ("agent_home_project".equals(dataProject.getType())) {
            sourceForCount = "HOME_ORDER_FA_REC";
        }
        bundle.putSerializable("EXTRA", projects.get(position).getProjectInfo());
        bundle.putString("BUNDLE_KEY_PROJECT_DETAIL_SOURCE", projectDetailSource);
        bundle.putString("sourceForCount", sourceForCount);
        bundle.putString("sortKey", sortKey);
        bundle.putSerializable("EXTRA_CLASS", getActivity().getClass());
        bundle.putInt("BUNDLE_KEY_PAGE", pageIndex);
        bundle.putString("BUNDLE_KEY_SHARE_ID", shareId);
        // Falls back to the brandId field only when the brand branch above did not already store a
        // brand id.
        if (!bundle.containsKey("brand_id")) bundle.putInt("brand_id", brandId);
        bundle.putInt("agent_id", agentId);
        bundle.putString("moduleTpInfo", activity.moduleTpInfo);
        RouteHelper.navigateForResult(bundle, "/projectdetail/page",
                PROJECT_DETAIL_REQUEST_CODE, getActivity());
    }

    private ProjectInfo toProjectInfo(RecommendProjectInfo recommendProjectInfo) {
        // A null input gives null, and callers skip navigation in that case; only id, title and
        // flag fields are copied.
        ProjectInfo projectInfo = null;
        if (recommendProjectInfo != null) {
            projectInfo = new ProjectInfo();
            projectInfo.setProjectId(recommendProjectInfo.getProjectId() + "");
            if (recommendProjectInfo.getData() != null) {
                projectInfo.setTitle(recommendProjectInfo.getData().getTitle());
                projectInfo.setViewed(recommendProjectInfo.getData().getViewed());
                projectInfo.setIsService(recommendProjectInfo.getData().getIsService());
                projectInfo.setIsNew(recommendProjectInfo.getData().getIsNew());
                projectInfo.setIsHot(recommendProjectInfo.getData().getIsHot());
                projectInfo.setIsElite(recommendProjectInfo.getData().getIsElite());
                projectInfo.setLogoUrl(recommendProjectInfo.getData().getLogoUrl());
                projectInfo.setLiked(recommendProjectInfo.getData().getLiked());
            }
        }
        return projectInfo;
    }

    private void restoreScrollState() {
        // Called from onResume: marks the fragment visible with source "HOME" and rebuilds the
        // window if a reload is pending, e.g. last first position 10 with 5 visible rows gives
        // [10, 15).
        exposeSource = "HOME";
        isUserVisible = true;
        if (needReloadOnResume) {
            this.exposeStart = lastFirstVisiblePosition;
            this.exposeEnd = exposeStart + visibleItemCount;
        }
        reportExposure();
    }

    /**
     * 主页的曝光上报
     */
    public void reportExposure() {
        if (isExposing) {
            return;
        }
        isExposing = true;

        // The loop stops at the end of projects, since the window can reach beyond the current
        // rows after a refresh or removal.
        for (int index = exposeStart; index < exposeEnd; index++) {
            if (projects.size() <= index) {
                break;
            }
            if ("project".equals(projects.get(index).getType())) {
                final String projectId = projects.get(index).getProjectInfo().getProjectId();
                // 缓存曝光id，用于去重
                exposedProjectIds.add(projectId);
                // A PROJECT_EXPOSE event is logged only when addToKeyedSet returns false for this
                // id and sortKey; the event is built inside executeBlock.
                if (!HomeDataCache.getInstance().addToKeyedSet(projectId, sortKey)) {
                    AppContext.getApplicationLike().executeBlock(new Runnable() {
                        @Override
                        public void run() {
                            DetectorInfo info = detectorStore.createWithType("PROJECT_EXPOSE");
                            info.setObjectId(Long.parseLong(projectId));
                            info.setSubtype("HOME");
                            if (!TextUtils.isEmpty(sortKey)) {
                                info.setStrValue2(sortKey);
                            } else {
                                info.setStrValue2("default");
                            }
                            detectorStore.saveSafely(info);
                        }
                    });
                }
            } else if ("brand_project".equals(projects.get(index).getType())
                    || "br_focus_project".equals(projects.get(index).getType())
                    || "br_home_project".equals(projects.get(index).getType())) {
                final String projectId = projects.get(index).getProjectInfo().getProjectId();
                // 缓存曝光id，用于去重
                exposedProjectIds.add(projectId);
                // Brand rows use the set from getClickedIds to log each project id once; an empty
                // id or missing set logs nothing.
                if (!TextUtils.isEmpty(projectId) && HomeDataCache.getInstance().getClickedIds() != null && !HomeDataCache.getInstance().getClickedIds().contains(projectId)) {
                    HomeDataCache.getInstance().getClickedIds().add(projectId);
                    final int pos = index;
                    AppContext.getApplicationLike().executeBlock(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                DetectorInfo info = detectorStore.createWithType("PROJECT_EXPOSE");
                                info.setObjectId(Long.parseLong(projectId));
                                final String source = "focus".equals(sortKey) ? "HOME_RSS_TAB" : "HOME_ORDER_TAB";
                                String brandId = "";
                                ProjectInfo projectInfo;
                                List<BrandInfo> brandInfos;
                                // The row is read again inside the runnable, so its position is
                                // checked against the list size first.
                                if (pos < projects.size() && (projectInfo = projects.get(pos).getProjectInfo()) != null && (brandInfos = projectInfo.getBrandInfo()) != null && brandInfos.size() > 0 && brandInfos.get(0) != null && !TextUtils.isEmpty(brandInfos.get(0).getBrandId())) {
                                    brandId = brandInfos.get(0).getBrandId();
                                }
                                info.setStrValue1(brandId);
                                info.setSubtype(source);
                                detectorStore.saveSafely(info);
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            } else if ("brandRecommend".equals(projects.get(index).getType())) {
                // 专栏组件的日志
                for (int i = 0; i < projects.get(index).getPrefectureInfos().size(); i++) {
                    final String branchId = projects.get(index).getPrefectureInfos().get(i).getBranchId();
                    if (!TextUtils.isEmpty(branchId) && HomeDataCache.getInstance().getViewedIds() != null && !HomeDataCache.getInstance().getViewedIds().contains(branchId)) {
                        HomeDataCache.getInstance().getViewedIds().add(branchId);
                        AppContext.getApplicationLike().executeBlock(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    DetectorInfo info = detectorStore.createWithType("COLUMN_AD_EXPOSE");
                                    info.setObjectId(Long.parseLong(branchId));
                                    String source = "focus".equals(sortKey) ? "HOME_RSS_TAB" :
                                            "HOME_ORDER_TAB";
                                    info.setSubtype(source);
                                    detectorStore.saveSafely(info);
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                }
            } else if ("advertiseList".equals(projects.get(index).getType())
                    || "advertise".equals(projects.get(index).getType())) {
                reportAdExposure(index);
            } else if ("field".equals(projects.get(index).getType())) {
                reportRssExposure(index);// 提醒曝光日志
            } else if ("webview".equals(projects.get(index).getType())) {
                // Webview rows use addIfAbsent with the flow id and sourceType; an empty flow id
                // still logs, without an object id.
                final String flowId = projects.get(index).getWebViewInfo().getFlowId();
                final String linkUrl = projects.get(index).getWebViewInfo().getDisplayUrl();
                if (!HomeDataCache.getInstance().addIfAbsent(flowId, sourceType)) {
                    AppContext.getApplicationLike().executeBlock(new Runnable() {
                        @Override
                        public void run() {
                            DetectorInfo info = detectorStore.createWithType("WEBVIEW_EXPOSE");
                            if (!TextUtils.isEmpty(flowId)) {
                                info.setObjectId(Long.parseLong(flowId));
                            }
                            info.setStrValue1(linkUrl);
                            switch (sourceType) {
                                case 0:
                                    info.setSubtype("HOME");
                                    break;
                                case 16:
                                    info.setSubtype("GENERAL_PROJECT");
                                    info.setIntValue1(brandId);
                                    break;
                                default:
                                    break;
                            }
                            detectorStore.saveSafely(info);
                        }
                    });
                }
            }
        }
        // Cleared only after the whole window has been scanned, so the guard covers the full loop.
        isExposing = false;
    }

    private void reportRssExposure(int index) {
        // 订阅条
        final String rssFlowId = projects.get(index).getRssReminderInfo().getRssFlowId();
        if (!TextUtils.isEmpty(rssFlowId) && HomeDataCache.getInstance().getMarkedIds() != null && !HomeDataCache.getInstance().getMarkedIds().contains(rssFlowId)) {
            HomeDataCache.getInstance().getMarkedIds().add(rssFlowId);
            AppContext.getApplicationLike().executeBlock(new Runnable() {
                @Override
                public void run() {
                    try {
                        DetectorInfo info = detectorStore.createWithType("PROJECT_EXPOSE");
                        info.setObjectId(Long.parseLong(rssFlowId));
                        info.setSubtype("RSS");
                        detectorStore.saveSafely(info);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    private int parseShareId() {
        int shareId = -1;
        try {
            // The cast throws when the host is not ShareProjectActivity, and parseInt throws on a
            // non-numeric id; both leave -1.
            shareId = Integer.parseInt(((ShareProjectActivity) getActivity()).getShareId());
        } catch (Exception e) {
        }
        return shareId;
    }

    private void reportAdExposure(int index) {
        // 广告条
        int pos = index - projectListView.getFirstVisiblePosition();
        View view = projectListView.getChildAt(pos);
        MyViewPager advertiseViewPager = null;
        if (view != null) {
            advertiseViewPager = (MyViewPager) view.findViewById(R.id.mViewPager);
        }
        if (null != advertiseViewPager) {
            int currentItem = advertiseViewPager.getCurrentItem();
            int adIndex = 0;
            List<AdvertiseInfo> list = projects.get(index).getAdvertiseInfo();
            if (null != list && list.size() > 0) {
                // With several ads the pager index maps as item 0 to the last ad, item n+1 to the
                // first, and item k to ad k-1; for 3 ads item 0 gives ad 2 and item 2 gives ad 1.
                if (list.size() > 1) {
                    if (currentItem == 0) {
                        adIndex = list.size() - 1;
                    } else if (currentItem != list.size() + 1) {
                        adIndex = currentItem - 1;
                    }
                }
            } else {
                adIndex = currentItem;
            }
            AdvertiseInfo tempAd = null;
            // The range check covers an empty list and out-of-range pager indexes, which log
            // nothing.
            if (null != list && adIndex >= 0 && adIndex < list.size()) {
                tempAd = list.get(adIndex);
            }
            if (null != tempAd) {
                final String flowId = list.get(adIndex).getFlowId();
                // Flagged ids are shared with reportAdPageSelected and cleared by
                // clearProjectCache, so each ad flow id is logged once per cache lifetime.
                if (HomeDataCache.getInstance().getFlaggedIds() != null && !HomeDataCache.getInstance().getFlaggedIds().contains(flowId)) {
                    HomeDataCache.getInstance().getFlaggedIds().add(flowId);

                    AppContext.getApplicationLike().executeBlock(new Runnable() {
                        @Override
                        public void run() {
                            DetectorInfo info = detectorStore.createWithType("ADVERTISE_EXPOSE");
                            if (!TextUtils.isEmpty(flowId)) {
                                info.setObjectId(Long.parseLong(flowId));
                            }
                            detectorStore.saveSafely(info);
                        }
                    });
                }
            }
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapter, View arg1, final int position, long arg3) {
            // Positions outside projects are ignored, since the adapter may show a different tab
            // list than projects holds.
            if (null != projects && position >= 0 && position < projects.size()) {
                if (AppContext.getApplicationLike().getUserStatus() == UserInfo.STATUS_REVIEWED) {
                    final DataProject dataProject = projects.get(position);// 获取当前项目
                    if (dataProject.getType().equals("project") || dataProject.getType().equals("br_focus_project") || dataProject.getType().equals("brand_project") || dataProject.getType().equals("br_home_project")) {
                        // hasPrivileges result 2 opens the detail at once; 4 asks the server for a
                        // remaining count first; any other result does nothing.
                        int projectViewStatus = AppContext.getApplicationLike().hasPrivileges("projectview");
                        if (projectViewStatus == 2) {
                            openProjectDetail(position);
                        } else if (projectViewStatus == 4) {
                            ((BaseActivity) getActivity()).getLoadingDialog();
                            FriendUserApi.getPrivilegeCount(AppContext.getApplicationLike().getUserToken(), dataProject.getProjectInfo().getProjectId(), "viewProject", new Callback<BaseRetrofitModel<PrivilegeInfo>>() {
                                @Override
                                public void onResponse(Call<BaseRetrofitModel<PrivilegeInfo>> call, Response<BaseRetrofitModel<PrivilegeInfo>> response) {
                                    ((BaseActivity) getActivity()).hideLoading2();
                                    try {
                                        PrivilegeInfo item = response.body().data;
                                        String title = item.getTitle();
                                        String content = item.getComment();
                                        int count = item.getCount();

                                        // Count -1 opens the detail, 0 shows only an alert, and
                                        // any other count asks for confirmation before opening.
                                        if (count == -1) {
                                            openProjectDetail(position);
                                        } else if (count == 0) {
                                            CommonUtils.showAlertDialog(getActivity(), title, content);
                                        } else {
                                            CommonUtils.showConfirmDialog(getActivity(), title, content, new CommonUtils.ConfirmCallback() {
                                                @Override
                                                public void onConfirm() {
                                                    openProjectDetail(position);
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        ToastUtil.showToast(R.string.privilege_error_tip);
                                    }
                                }

                                @Override
                                public void onFailure(Call<BaseRetrofitModel<PrivilegeInfo>> call, Throwable t) {
                                    ((BaseActivity) getActivity()).hideLoading2();
                                    ToastUtil.showToast(R.string.privilege_error_tip);
                                }
                            });
                        }
                    } else if (dataProject.getType().equals("recommend") || dataProject.getType().equals("prefecture_recommend")) {
                        final ProjectInfo projectInfo = toProjectInfo(projects.get(position).getRecommendProjectInfo());
                        if (projectInfo != null) {
                            final String sourcrForCount;
                            // "recommend" rows count as forwarded when their data has forward
                            // text, else as agent recommended; "prefecture_recommend" rows count
                            // as brand column.
                            if ("recommend".equals(dataProject.getType())) {
                                if (projects.get(position).getRecommendProjectInfo() != null && projects.get(position).getRecommendProjectInfo().getData() != null && !TextUtils.isEmpty(projects.get(position).getRecommendProjectInfo().getData().getForwardText())) {
                                    sourcrForCount = "AGENT_FORWARD";
                                } else {
                                    sourcrForCount = "AGENT_RECOMMEND";
                                }
                            } else {
                                sourcrForCount = "BRAND_COLUMN";
                            }
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("EXTRA", projectInfo);
                            bundle.putString("BUNDLE_KEY_SHARE_ID", "");
                            bundle.putString("BUNDLE_KEY_PROJECT_DETAIL_SOURCE", "default");
                            bundle.putString("sourceForCount", sourcrForCount);
                            try {
                                // brandId starts at 0, so the stored field is used unless it was
                                // set negative; otherwise the first brand id of the built info is
                                // parsed.
                                if (brandId > -1) {
                                    bundle.putInt("brand_id", brandId);
                                } else {
                                    int brand_id = 0;
                                    if (projectInfo != null && projectInfo.getBrandInfo() != null
                                            && projectInfo.getBrandInfo().size() > 0 && projectInfo.getBrandInfo().get(0) != null && !TextUtils.isEmpty(projectInfo.getBrandInfo().get(0).getBrandId())) {
                                        brand_id = Integer.parseInt(projectInfo.getBrandInfo().get(0).getBrandId());
                                    }
                                    bundle.putInt("brand_id", brand_id);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            bundle.putString("moduleTpInfo", activity.moduleTpInfo);
                            RouteHelper.navigateForResult(bundle, "/projectdetail/page",
                                    PROJECT_DETAIL_REQUEST_CODE, getActivity());
                        }
                    } else if (dataProject.getType().equals("vendor")) {
                        Bundle bundle = new Bundle();
                        // Opens the vendor link in the web page route and logs a FOUND_CLCIK event
                        // with the vendor name and link.
                        bundle.putString("BUNDLE_KEY_WEB_URL", projects.get(position).getVendorInfo().getLinkUrl());
                        bundle.putString("moduleTpInfo", activity.moduleTpInfo);
                        RouteHelper.navigateWithFlags(bundle, "/main/webiewforjs", -1, getActivity());
                        DetectorInfo detectorInfo = detectorStore.createWithSubtype("FOUND_CLCIK", projects.get(position).getVendorInfo().getName());
                        detectorInfo.setStrValue1(projects.get(position).getVendorInfo().getLinkUrl());
                        detectorStore.saveSafely(detectorInfo);
                    } else if ("article".equals(dataProject.getType())) {
                        // Articles without a link do nothing on click.
                        if (projects.get(position).getRecommandArticleInfo() != null && !TextUtils.isEmpty(projects.get(position).getRecommandArticleInfo().getLink())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("BUNDLE_KEY_WEB_URL", projects.get(position).getRecommandArticleInfo().getLink());
                            bundle.putString("moduleTpInfo", activity.moduleTpInfo);
                            RouteHelper.navigateWithFlags(bundle, "/main/webiewforjs", -1, getActivity());
                        }
                    } else if ("agent_focus_project".equals(dataProject.getType()) || "agent_home_project".equals(dataProject.getType())) {
                        // Ids are refreshed from this row first, so openProjectDetail puts this
                        // row's brand and agent into the bundle.
                        updateIds(position);
                        openProjectDetail(position);
                    } else if ("home_rec_project".equals(dataProject.getType())) {
                        updateIds(position);
                        openProjectDetail(position);
                    }
                } else if (AppContext.getApplicationLike().getUserStatus() == UserInfo.STATUS_NOT_REVIEW) {
                    Bundle bundle = new Bundle();
                    bundle.putString("moduleTpInfo", activity.moduleTpInfo);
                    RouteHelper.navigateWithBundle(bundle, "/logincertificate/certificateIdentity", getActivity());
                } else if (AppContext.getApplicationLike().getUserStatus() == UserInfo.STATUS_CLOSURE) {
                    Bundle bundle = new Bundle();
                    bundle.putString("moduleTpInfo", activity.moduleTpInfo);
                    RouteHelper.navigateWithBundle(bundle, "/logincertificate/verfying", getActivity());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("KEY_CERTIFY_SOURC", 0);
                    bundle.putString("moduleTpInfo", activity.moduleTpInfo);
                    RouteHelper.navigateWithBundle(bundle, "/main/myinformationactivity", getActivity());
                }
            }
        }
    };

    private ItemClickListener eventListener = new ItemClickListener() {
        @Override
        public void onEvent(String type, Object value) {
            // A null event type is ignored; each case swallows its own exceptions, so a bad value
            // never escapes the adapter callback.
            if (null == type) {
                return;
            }
            switch (type) {
                case AD_EXPOSE_EVENT:
                    try {
                        // The value must be an int array of at least two entries, the row position
                        // then the pager item.
                        if (null != value && value instanceof int[] && ((int[]) value).length > 1) {
                            reportAdPageSelected(((int[]) value)[0], ((int[]) value)[1]);
                        }
                    } catch (Exception e) {
                    }
                    break;
                case DELETE_PROJECT_EVENT:
                    try {
                        // The value is unboxed to an int row position; a wrong type or an
                        // out-of-range index throws and is swallowed.
                        removeProjectAt((int) value);
                    } catch (Exception e) {
                    }
                    break;
                case SUBSCRIBE_RSS_FIELD_EVENT:
                    try {
                        removeProjectAt((int) value);
                    } catch (Exception e) {
                    }
                    break;
                case REMOVE_REMINDER_EVENT:
                    try {
                        removeProjectAt((int) value);
                    } catch (Exception e) {
                    }
                    break;
                case RSS_CHECK_MORE_EVENT:
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("moduleTpInfo", activity.moduleTpInfo);
                        RouteHelper.navigateWithBundle(bundle, "/main/rssfield", getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Used for the like and ignore calls in deleteProject, whose results are not acted on.
     */
    private BaseCallback<BaseRetrofitModel<Object>> emptyCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {

        }

        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {

        }
    };

    private void loadByType(final int pageNumber, int type) {
        // Sort tab asks for home projects with sortKey, order tab for focus projects, and focus
        // tab calls its endpoint through DataHelper with the page number as suffix.
        if (type == TAB_SORT) {
            requestProjects(pageNumber, sortKey);
        } else if (type == TAB_ORDER) {
            requestRemarkPage(pageNumber);
        } else if (type == TAB_FOCUS) {
            DataHelper dataHelper = new DataHelper();
            dataHelper.setUrlAndParams("s/project/getHomeProjectsRemark", null);
            dataHelper.requestWithSuffix("" + pageNumber, new BaseCallback<BaseRetrofitModel<Object>>() {
                @Override
                public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                    // Responses that arrive after the activity is gone or finishing are dropped.
                    if (null == getActivity() || getActivity().isFinishing()) {
                        return;
                    }
                    // On a refresh the footer is reset to loadable before parsing; when loading
                    // more, parseFlow sets the footer from the page size.
                    if (isRefreshing) loadMoreContainer.loadMoreFinish(false, true);
                    handleResponse(response);
                    if (isRefreshing) isRefreshing = false;
                    if (null != refreshLayout) {
                        refreshLayout.markRefreshed();
                        refreshLayout.stopRefresh();
                    }
                    ((BaseActivity) getActivity()).hideLoading2();
                }

                @Override
                public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
                    if (null == getActivity() || getActivity().isFinishing()) {
                        return;
                    }
                    if (null != refreshLayout) {
                        refreshLayout.stopRefresh();
                    }
                    // Only a failed load-more shows the footer error; a failed refresh just stops
                    // the spinner.
                    if (!isRefreshing) {
                        loadMoreContainer.loadMoreError(0, "");
                    }
                    ((BaseActivity) getActivity()).hideLoading2();
                }
            });
        }
    }

    private void requestProjects(final int pageNumber, String sort) {
        // 把已曝光的标的ids放入请求参数中
        String ids = "";
        // The exposed ids go out as one string made by stripping the brackets from the set's
        // toString, e.g. "[12, 34]" becomes "12, 34"; an empty set sends "".
        if (!exposedProjectIds.isEmpty()) {
            ids = exposedProjectIds.toString();
            ids = ids.substring(1, ids.length() - 1);
        }
        ProjectApi.getHomeProjects(getUserToken3(), sort, pageNumber, ids, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
                // The header is shown again even when the activity is gone, before the finishing
                // check.
                headerLayout.setVisibility(View.VISIBLE);
                if (null == getActivity() || getActivity().isFinishing()) {
                    return;
                }
                if (null != refreshLayout) {
                    refreshLayout.stopRefresh();
                }
                if (!isRefreshing) {
                    loadMoreContainer.loadMoreError(0, "");
                }
                ((BaseActivity) getActivity()).hideLoading2();
            }

            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                if (null == getActivity() || getActivity().isFinishing()) {
                    return;
                }
                if (isRefreshing) loadMoreContainer.loadMoreFinish(false, true);
                handleResponse(response);
                if (isRefreshing) {
                    isRefreshing = false;
                    // Only a refreshed page with sortKey "default" is saved, keyed by user ID,
                    // which loadCachedProjects reads on the next onCreate.
                    if ("default".equals(sortKey)) {
                        PreferenceUtils.putString("KEY_PROJECT_LIST_ALL_" + AppContext.getApplicationLike().getUserID(), JsonUtils.toExposedJson(projects), getActivity());
                    }
                }
                if (null != refreshLayout) {
                    refreshLayout.markRefreshed();
                    refreshLayout.stopRefresh();
                    // Exposure is reported 50 ms after the refresh ends, so the newly bound rows
                    // are on screen.
                    mainHandler.postDelayed(new Runnable() {
                                               @Override
                                               public void run() {
                                                   reportExposure();
                                               }
                                           }
                            , 50);
                }
                ((BaseActivity) getActivity()).hideLoading2();
            }
        }, AppContext.getApplicationLike().getUserType());
    }

    private void requestRemarkPage(int page) {
        // Order-tab request; its callbacks follow the same refresh and load-more rules as the sort
        // tab, without caching or the exposure call.
        ProjectApi.getFocusProjects(getUserToken3(), page, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
                if (null == getActivity() || getActivity().isFinishing()) {
                    return;
                }
                if (null != refreshLayout) {
                    refreshLayout.stopRefresh();
                }
                if (!isRefreshing) {
                    loadMoreContainer.loadMoreError(0, "");
                }
                ((BaseActivity) getActivity()).hideLoading2();
            }

            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                if (null == getActivity() || getActivity().isFinishing()) {
                    return;
                }
                if (isRefreshing) loadMoreContainer.loadMoreFinish(false, true);
                handleResponse(response);
                if (isRefreshing) isRefreshing = false;
                if (null != refreshLayout) {
                    refreshLayout.markRefreshed();
                    refreshLayout.stopRefresh();
                }
                ((BaseActivity) getActivity()).hideLoading2();
            }
        });
    }

    private synchronized void handleResponse(Response<BaseRetrofitModel<Object>> response) {
        headerLayout.setVisibility(View.VISIBLE);
        // The body's data is turned back into JSON text through JsonUtils so it can be read with
        // org.json.
        Object object = response.body().data;
        try {
            String flowJson = JsonUtils.toExposedJson(object);
            JSONObject jsonObj = new JSONObject(flowJson);
            if (null != jsonObj) {
                parseFlow(jsonObj);
            } else {
                if (!isRefreshing) {
                    loadMoreContainer.loadMoreFinish(false, false);
                    tabExhausted[currentTab] = true;
                } else {
                    projects.clear();
                    clickCounts.clear();
                    listAdapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            tabExhausted[currentTab] = true;
            loadMoreContainer.loadMoreFinish(false, false);
            e.printStackTrace();
        }
    }

    private synchronized void parseFlow(JSONObject jsonObj) throws JSONException {
        // A refresh resets the click counters, the page counter, the header's unread minimum and
        // order position, and sets the exposure window end to 1.
        if (isRefreshing) {
            projects.clear();
            clickCounts.clear();
            pageIndex = 0; // 清空
            if (null != headerHolder) {
                headerHolder.setMinUnread(-1);
                headerHolder.setOrderPosition(-1);
            }
            exposeEnd = 1;
        }
        projects.clear();
        // Without a "flow" array the rows stay empty and the method returns before pageIndex and
        // the tab caches change.
        if (jsonObj.optJSONArray("flow") == null) {
            listAdapter.notifyDataSetChanged();
            return;
        }
        JSONArray projectsArray = jsonObj.getJSONArray("flow");
        JSONObject projectJson;
        for (int i = 0; i < projectsArray.length(); i++) {
            projectJson = projectsArray.getJSONObject(i);
            // A missing "type" throws JSONException, which handleResponse turns into an exhausted
            // tab.
            String type = projectJson.getString("type");
            DataProject dataProject = new DataProject();
            // Every row keeps its raw "data" text in addition to the typed object parsed below.
            dataProject.setDataString(projectJson.optString("data"));
            if (type.equals("vendor")) {
                VendorInfo vendorInfo = JsonUtils.fromExposedJson(VendorInfo.class, projectJson.getJSONObject("data").toString());
                dataProject.setType("vendor");
                dataProject.setVendorInfo(vendorInfo);
                // Only "vendor", "project" and "home_rec_project" rows get a realIndex, counted
                // separately per type.
                dataProject.setRealIndex(incrementClickCount(type));
            } else if (type.equals("updateTimeDaily")) {
                // Stored in updateTime as well as in the row, so the latest update time stays
                // available outside the row.
                updateTime = projectJson.getJSONObject("data").getString("updateTime");
                dataProject.setType("updateTimeDaily");
                dataProject.setTime(updateTime);
            } else if (type.equals("advertise")) {
                AdvertiseInfo adInfo = JsonUtils.fromExposedJson(AdvertiseInfo.class, projectJson.getString("data"));
                dataProject.setType("advertise");
                dataProject.getAdvertiseInfo().add(adInfo);
            } else if (type.equals("project")) {
                ProjectInfo projectInfo = JsonUtils.fromExposedJson(ProjectInfo.class, projectJson.getJSONObject("data").toString());
                dataProject.setType("project");
                dataProject.setProjectInfo(projectInfo);
                dataProject.setRealIndex(incrementClickCount(type));
            } else if (type.equals("filterArea")) {
                JSONArray filterAreaArray = projectJson.getJSONArray("data");
                TypeToken<List<DataProject.FilterAreaInfo>> filterAreaToken = new TypeToken<List<DataProject.FilterAreaInfo>>() {
                };
                Type filterAreaType = filterAreaToken.getType();
                dataProject.setType("filterArea");
                dataProject.setFilterAreaList(JsonUtils.listFromExposedJson(filterAreaType, filterAreaArray.toString()));
            } else if (type.equals("advertiseList")) {
                JSONArray advertiseListArray = projectJson.getJSONArray("data");
                TypeToken<List<AdvertiseInfo>> advertiseListToken = new TypeToken<List<AdvertiseInfo>>() {
                };
                Type advertiseListType = advertiseListToken.getType();
                dataProject.setType("advertiseList");
                dataProject.setAdvertiseInfo(JsonUtils.listFromExposedJson(advertiseListType, advertiseListArray.toString()));
            } else if (type.equals("field")) {
                JSONObject fieldObject = projectJson.getJSONObject("data");
                dataProject.setType("field");
                dataProject.setRssReminderInfo(JsonUtils.fromExposedJson(RssReminderInfo.class, fieldObject.toString()));
            } else if (type.equals("line")) {
                String lineInfo = projectJson.optString("data");
                dataProject.setType("line");
                // Line rows remember which tab they were parsed for.
                dataProject.setTabType(currentTab);
                dataProject.setLineInfo(lineInfo);
            } else if (type.equals("webview")) {
                WebViewInfo webViewInfo = JsonUtils.fromExposedJson(WebViewInfo.class, projectJson.optString("data"));
                dataProject.setType("webview");
                dataProject.setWebViewInfo(webViewInfo);
            } else if (type.equals("recommend")) {
                RecommendProjectInfo recommendProjectInfo = JsonUtils.fromExposedJson(RecommendProjectInfo.class, projectJson.optString("data"));
                dataProject.setType("recommend");
                dataProject.setRecommendProjectInfo(recommendProjectInfo);
                // Each recommended project's data is kept in the HomeDataCache extras map under
                // its project id as a string.
                HomeDataCache.getInstance().getExtras().put(recommendProjectInfo.getProjectId() + "", recommendProjectInfo.getData());
            } else if (type.equals("prefectures")) {
                // Stored as the flow index, which can differ from the row's position in projects
                // if earlier items were dropped; applyDotInfos checks the type before using it.
                prefecturesIndex = i;
                dataProject.setType("prefectures");
                ColumnInfo columnInfo = JsonUtils.fromExposedJson(ColumnInfo.class, projectJson.optString("data"));
                dataProject.setColumnInfo(columnInfo);
                if (recommendDotInfo != null)
                    dataProject.setRecommendDotInfo(recommendDotInfo);
                if (rssDotInfo != null)
                    dataProject.setRssDotInfo(rssDotInfo);
                if (selectedDotInfo != null)
                    dataProject.setSelectedDotInfo(selectedDotInfo);
                if (topProjectDotInfo != null)
                    dataProject.setTopProjectDotInfo(topProjectDotInfo);
                if (bossRecommendDotInfo != null)
                    dataProject.setBossRecommendDotInfo(bossRecommendDotInfo);
                if (dailyNewDotInfo != null)
                    dataProject.setDailyNewDotInfo(dailyNewDotInfo);
                if (prefectureDotInfo != null)
                    dataProject.setPrefectureDotInfo(prefectureDotInfo);
            } else if ("prefecture_info".equals(type)) {
                PrefectureInfo prefectureInfo = JsonUtils.fromExposedJson(PrefectureInfo.class, projectJson.optString("data"));
                dataProject.setType("prefecture_info");
                dataProject.setPrefectureInfo(prefectureInfo);
            } else if ("prefecture_recommend".equals(type)) {
                RecommendProjectInfo recommendProjectInfo = JsonUtils.fromExposedJson(RecommendProjectInfo.class, projectJson.optString("data"));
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
                // This item gets no type and is dropped below; only its flow index is kept, here
                // and in HomeDataCache.
                bestTitleIndex = i;
                HomeDataCache.getInstance().setPosition(bestTitleIndex);
            } else if (type.equals("eliteFilterArea")) {
                dataProject.setEliteFilterInfo(JsonUtils.fromExposedJson(EliteFilterInfo.class, projectJson.optString("data")));
                dataProject.setType("eliteFilterArea");
            } else if ("article".equals(type)) {
                RecommandArticleInfo recommandArticleInfo = JsonUtils.fromExposedJson(RecommandArticleInfo.class, projectJson.optString("data"));
                dataProject.setType("article");
                dataProject.setRecommandArticleInfo(recommandArticleInfo);
            } else if ("orderArea".equals(type)) {
                orderAreaIndex = i;
                orderFilterArea = JsonUtils.fromExposedJson(OrderFilterArea.class, projectJson.optString("data"));
                // Three order filters show the paid-comment tab, any other count hides it.
                if (orderFilterArea.getOrderFilterList().size() == 3) {
                    headerHolder.payCommentTab.setVisibility(View.VISIBLE);
                } else {
                    headerHolder.payCommentTab.setVisibility(View.GONE);
                }
                if (null != headerHolder) {
                    // On the order tab a non-empty focus field description shows the tip bar; on
                    // other tabs the filter text, if any, goes into the reminder view and the tip
                    // bar is hidden.
                    if (currentTab == TAB_ORDER) {
                        focusFieldDesc = orderFilterArea.getFocusFieldDesc();
                        if (!TextUtils.isEmpty(focusFieldDesc)) {
                            tipLayout.setVisibility(View.VISIBLE);
                            headerHolder.filterTipText.setText(focusFieldDesc);
                        } else {
                            tipLayout.setVisibility(View.GONE);
                        }
                    } else {
                        if (!TextUtils.isEmpty(orderFilterArea.getFilterText())) {
                            headerHolder.filterRemindText.setText(orderFilterArea.getFilterText());
                        }
                        tipLayout.setVisibility(View.GONE);
                    }
                    //刷新订单tab选中
                    orderFilterArea.setSelectedIndex(headerHolder.getTabIndex());
                    if (!TextUtils.isEmpty(orderFilterArea.getToast())) {
                        // A server toast is shown 700 ms later through the filter view holder,
                        // which must already be set.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                headerHolder.showCustomTip(orderFilterArea.getToast());
                            }
                        }, 700);
                    }
                }
                dataProject.setType("orderArea");
                dataProject.setOrderFilterArea(orderFilterArea);
                if (focusListDotInfo != null) {
                    dataProject.setFocusListDotInfo(focusListDotInfo);
                }
            } else if ("sourceRecommend".equals(type)) {
                SourceRecommendInfo recommendInfo = JsonUtils.fromExposedJson(SourceRecommendInfo.class, projectJson.optString("data"));
                dataProject.setType(type);
                dataProject.setSourceRecommendInfo(recommendInfo);
            } else if ("nofocus".equals(type)) {
                JSONArray fieldArray = projectJson.getJSONArray("data");
                Type fieldListType = new TypeToken<List<StarFieldInfo.FieldInfo>>() {
                }.getType();
                List<StarFieldInfo.FieldInfo> fieldInfoList = JsonUtils.listFromExposedJson(fieldListType, fieldArray.toString());
                dataProject.setType(type);
                dataProject.setFieldInfos(fieldInfoList);
            } else if ("nofind".equals(type)) {
                dataProject.setType(type);
            } else if ("tagRecommend".equals(type)) {
                JSONObject tagObject = projectJson.getJSONObject("data");
                JSONArray tagArray = tagObject.getJSONArray("tags");
                Type fieldListType = new TypeToken<List<StarFieldInfo.FieldInfo>>() {
                }.getType();
                List<StarFieldInfo.FieldInfo> fieldInfoList = JsonUtils.listFromExposedJson(fieldListType, tagArray.toString());
                dataProject.setType(type);
                dataProject.setFieldInfos(fieldInfoList);
            } else if ("lastView".equals(type)) {
                DataProject.LastViewInfo lastViewInfo = JsonUtils.fromExposedJson(DataProject.LastViewInfo.class, projectJson.optString("data"));
                dataProject.setType(type);
                dataProject.setLastViewInfo(lastViewInfo);
            } else if ("brandRecommend".equals(type)) {
                JSONArray prefectureInfosArray = projectJson.getJSONArray("data");
                Type prefectureListType = new TypeToken<List<PrefectureInfo>>() {
                }.getType();
                List<PrefectureInfo> prefectureInfos = JsonUtils.listFromExposedJson(prefectureListType, prefectureInfosArray.toString());
                dataProject.setType(type);
                dataProject.setPrefectureInfos(prefectureInfos);
            } else if ("agent_focus_project".equals(type)) {
                ProjectInfo projectInfo = JsonUtils.fromExposedJson(ProjectInfo.class, projectJson.optString("data"));
                dataProject.setType(type);
                dataProject.setProjectInfo(projectInfo);
            } else if ("agent_home_project".equals(type)) {
                ProjectInfo projectInfo = JsonUtils.fromExposedJson(ProjectInfo.class, projectJson.optString("data"));
                dataProject.setType(type);
                dataProject.setProjectInfo(projectInfo);
            } else if ("home_rec_project".equals(type)) {
                ProjectInfo projectInfo = JsonUtils.fromExposedJson(ProjectInfo.class, projectJson.optString("data"));
                dataProject.setType(type);
                dataProject.setProjectInfo(projectInfo);
                dataProject.setRealIndex(incrementClickCount(type));
            } else if ("module".equals(type)) {
                RecommendModuleInfo recommendModuleInfo = JsonUtils.fromExposedJson(RecommendModuleInfo.class, projectJson.optString("data"));
                dataProject.setType(type);
                dataProject.setRecommendModuleInfo(recommendModuleInfo);
            } else if ("rec_date".equals(type) || "sub_rec_date".equals(type)) {
                RecommendDateInfo recommendDateInfo = JsonUtils.fromExposedJson(RecommendDateInfo.class, projectJson.optString("data"));
                dataProject.setType(type);
                dataProject.setRecommendDateInfo(recommendDateInfo);
            } else if ("miss_project_entrance".equals(type)) {
                String missProject = projectJson.optString("data");
                dataProject.setType(type);
                dataProject.setMissProjectEntrance(missProject);
            }
            // Items with no type, such as "bestTitle" and any type not handled above, and rows
            // equal to one already added are skipped.
            if (!TextUtils.isEmpty(dataProject.getType()) && !projects.contains(dataProject)) {
                projects.add(dataProject);
            }
        }
        if (null != headerHolder) {
            // Tries to pad the list so the area below the order row fills the screen; it acts only
            // on the first page.
            headerHolder.tryFillScreen();
        }

        // When loading more, an empty page marks the tab exhausted and closes the footer, and any
        // other page keeps it loadable.
        if (!isRefreshing) {
            if (projectsArray.length() != 0) {
                loadMoreContainer.loadMoreFinish(false, true);
            } else {
                tabExhausted[currentTab] = true;
                loadMoreContainer.loadMoreFinish(false, false);
            }
        }
        pageIndex++;
        if (currentTab == TAB_ORDER) {
            // A first load or forced reload starts the tab cache afresh, while later pages are
            // appended, e.g. page 2's 20 rows join page 1's 20 for 40.
            if (forceReload || !orderTabLoaded) {
                forceReload = false;
                orderProjects.clear();
            }
            orderProjects.addAll(projects);
            // The adapter is switched to the tab's cache, and HomeDataCache keeps only the page
            // just parsed.
            listAdapter.replaceProjects(orderProjects);
            orderPage = pageIndex;
            HomeDataCache.getInstance().setProjects(projects);
            orderTabLoaded = true;
        } else if (currentTab == TAB_SORT) {
            if (forceReload || !sortTabLoaded) {
                forceReload = false;
                sortProjects.clear();
            }
            sortProjects.addAll(projects);
            listAdapter.replaceProjects(sortProjects);
            sortPage = pageIndex;
            HomeDataCache.getInstance().setProjects(projects);

            // Re-refreshing an already loaded sort tab while scrollRestored is false jumps to the
            // order-area row and updates the pinned filter for that position.
            if (isRefreshing && sortTabLoaded && !scrollRestored) {
                projectListView.setSelection(orderAreaIndex);
                if (null != headerHolder) {
                    headerHolder.updateOrderVisibility(projectListView.getFirstVisiblePosition());
                }
            }

            sortTabLoaded = true;
        } else if (currentTab == TAB_FOCUS) {
            if (forceReload || !focusTabLoaded) {
                forceReload = false;
                focusProjects.clear();
            }
            focusProjects.addAll(projects);
            listAdapter.replaceProjects(focusProjects);
            focusPage = pageIndex;
            HomeDataCache.getInstance().setProjects(projects);

            // Same jump for the focus tab when it is refreshed again with scrollRestored false.
            if (isRefreshing && focusTabLoaded && !scrollRestored) {
                projectListView.setSelection(orderAreaIndex);
                if (null != headerHolder) {
                    headerHolder.updateOrderVisibility(projectListView.getFirstVisiblePosition());
                }
            }

            focusTabLoaded = true;
        }
    }

    private void reportAdPageSelected(final int position, int currentItem) {
        try {
            if (isUserVisible) {
                int first = projectListView.getFirstVisiblePosition();
                int last = projectListView.getLastVisiblePosition();
                // Page changes of an ad row that is not on screen are not logged.
                if (position < first || position > last) {
                    return;
                }
                AdvertiseInfo tempAd = null;
                List<AdvertiseInfo> list = projects.get(position).getAdvertiseInfo();
                // One ad is used as-is; with more the pager index maps as item 0 to the last ad,
                // item n+1 to the first, and item k to ad k-1, e.g. 3 ads and item 2 give ad 1.
                if (list != null && list.size() == 1) {
                    tempAd = list.get(0);
                } else if (list != null) {
                    if (currentItem == 0) {
                        tempAd = list.get(list.size() - 1);
                    } else if (currentItem == list.size() + 1) {
                        tempAd = list.get(0);
                    } else {
                        tempAd = list.get(currentItem - 1);
                    }
                }
                if (null != tempAd) {
                    final String flowId = tempAd.getFlowId();
                    Log.i("ad", "on page select --- position = " + currentItem + "flow id = " + flowId);
                    // Shares the flagged-id set with reportAdExposure, so an ad seen by either
                    // path is logged once.
                    if (HomeDataCache.getInstance().getFlaggedIds() != null && !HomeDataCache.getInstance().getFlaggedIds().contains(flowId)) {
                        HomeDataCache.getInstance().getFlaggedIds().add(flowId);

                        AppContext.getApplicationLike().executeBlock(new Runnable() {
                            @Override
                            public void run() {
                                DetectorInfo info = detectorStore.createWithType("ADVERTISE_EXPOSE");
                                if (!TextUtils.isEmpty(flowId)) {
                                    info.setObjectId(Long.parseLong(flowId));
                                }
                                detectorStore.saveSafely(info);
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            Log.i("tag", e.toString());
        }
    }

    private void removeProjectAt(int position) {
        // After the removal, exposure restarts from the first visible position, so rows that moved
        // up into view are logged.
        projects.remove(position);
        listAdapter.notifyDataSetChanged();
        exposeStart = projectListView.getFirstVisiblePosition();
        reportExposure();
    }

    @Override
    public void onResult(boolean isVisibleToUser) {
        isUserVisible = isVisibleToUser;
        // The visibility change is also passed to recordProject with this class's simple name.
        recordProject(isVisibleToUser, HomeFragment.class.getSimpleName());
        if (isVisibleToUser && null != projectListView) {
            int start = projectListView.getFirstVisiblePosition();
            int end = projectListView.getLastVisiblePosition();
            // Visible "project" rows are logged once each, tracked by addIfAbsent with sourceType
            // rather than the sortKey set used by reportExposure.
            for (; start <= end; start++) {
                if (projects == null || projects.size() <= start) {
                    continue;
                }
                if ("project".equals(projects.get(start).getType())) {
                    final String projectId = projects.get(start).getProjectInfo().getProjectId();
                    if (!HomeDataCache.getInstance().addIfAbsent(projectId, sourceType)) {
                        AppContext.getApplicationLike().executeBlock(new Runnable() {
                            @Override
                            public void run() {
                                DetectorInfo info = detectorStore.createWithType("PROJECT_EXPOSE");
                                info.setObjectId(Long.parseLong(projectId));
                                info.setSubtype("HOME");
                                if (!TextUtils.isEmpty(sortKey)) {
                                    info.setStrValue2(sortKey);
                                } else {
                                    info.setStrValue2("default");
                                }
                                detectorStore.saveSafely(info);
                            }
                        });
                    }
                }
            }
        } else if (null != getActivity()) {
            // Hiding because the app went to background sets needReloadOnResume, so onResume
            // rebuilds the exposure window.
            switch (CommonUtils.getApplicationState(AppContext.getApplicationLike())) {
                case STATE_BACKGROUND:
                    needReloadOnResume = true;
                    break;
                default:
                    break;
            }
        }
    }

    private void deleteProject(final ProjectInfo projectInfo) {
        if (projectInfo != null) {
            // A liked project is unliked first, then ignored; both calls use emptyCallback, so the
            // row is removed without waiting for the server.
            if (projectInfo.getLiked() == 1) {
                ProjectApi.setInvestorLike(AppContext.getApplicationLike().getUserToken(),
                        0, projectInfo.getProjectId(), emptyCallback);
            }
            ProjectApi.ignoreInvestor(AppContext.getApplicationLike().getUserToken(),
                    projectInfo.getProjectId(), emptyCallback);
            DetectorInfo detectorInfo = detectorStore.createWithType("REMOVE_PROJECT");
            detectorInfo.setObjectId(Long.parseLong(projectInfo.getProjectId()));
            detectorStore.saveSafely(detectorInfo);
            // The row goes through the same DELETE_PROJECT_EVENT path as adapter deletes, at the
            // position stored when the dialog was confirmed.
            if (eventListener != null) {
                eventListener.onEvent(DELETE_PROJECT_EVENT, pendingDeletePosition);
            }
        }
    }

    private void initModuleInfo() {
        LogUtils.debug("FrontStatistic", "initStatisticModuleTpInfo");
        // Sets the module info that every navigation bundle in this class carries as
        // "moduleTpInfo", and the item page name used for row statistics.
        activity.moduleTpInfo = "tp_from_list=project_intelligent";
        // 设置item埋点的pageName
        if (null != listAdapter) {
            listAdapter.setPageName("标的首页智能排序列表");
        }
    }

    /**
     * 用户切换，标的首页 Fragment 页通知列表更新moduleTpInfo
     */
    private void onTabChanged(int tabIndex) {
        String label = "";
        // Only the focus tab gets its own module info, page name and a tab-switch statistic; other
        // tabs reset to the sort values and send nothing.
        switch (tabIndex) {
            case TAB_FOCUS:
                activity.moduleTpInfo = "tp_from_list=home_focus";
                // 设置item埋点的pageName
                if (null != listAdapter) {
                    listAdapter.setPageName("标的首页关注列表");
                }
                label = "关注";
                break;
            default:
                initModuleInfo();
                break;
        }
        if (!TextUtils.isEmpty(label)) {
            StatisticReporter.getInstance(activity).addActionStatEvent(
                    "切换tab", "click", label, activity.statisticId);
        }
    }

    /**
     * Holds the tab strip, pinned filter area and tip views, and tracks the order-row position,
     * the smallest unread count and the selected tab; the fragment calls into it from scrolling,
     * binding and tab events.
     */
    public class HeaderHolder {
        private TabViewWithBottomLine sortTab;
        private TabViewWithBottomLine focusTab;
        private TabViewWithBottomLine payCommentTab;
        private LinearLayout filterButton;
        private TextView toastText;
        private TextView filterRemindText;
        private LinearLayout orderLayout;
        private RelativeLayout orderListLayout;
        private LinearLayout filterLayout;
        private ImageView filterIcon;
        private TextView numberText;
        private ProjectSortViewHolder filterView;
        private TextView filterTipText;
        private TextView modifyFocusButton;
        /**
         * -1 means no unread count yet; setMinUnread keeps the smallest value passed.
         */
        private int unreadMin = -1;
        /**
         * Adapter position of the row holding the order filter area, set when that row binds, and
         * -1 before that.
         */
        private int orderPosition = -1;
        /**
         * Selected tab as a tab constant; switchTabContent reads it, so selectTab sets it before
         * switching.
         */
        private int tabIndex = TAB_SORT;

        public void showOrderArea() {
            if (null != filterLayout) {
                filterLayout.setVisibility(View.VISIBLE);
            }
        }

        public void hideOrderArea() {
            if (null != filterLayout) {
                filterLayout.setVisibility(View.GONE);
            }
        }

        public void bindView(View view) {
            // Views and their listeners are set up only on the first call, while bindOrderClicks
            // runs on each call.
            if (null == filterLayout) {
                filterLayout = (LinearLayout) view.findViewById(R.id.filter_layout);
                orderLayout = (LinearLayout) view.findViewById(R.id.main_order_layout);
                orderListLayout = (RelativeLayout) view.findViewById(R.id.rl_order_list);
                sortTab = (TabViewWithBottomLine) view.findViewById(R.id.project_tv_sort);
                focusTab = (TabViewWithBottomLine) view.findViewById(R.id.project_tv_focus);
                payCommentTab = (TabViewWithBottomLine) view.findViewById(R.id.pay_comment);
                filterIcon = (ImageView) view.findViewById(R.id.filter_icon);
                numberText = (TextView) view.findViewById(R.id.number_icon);
                filterTipText = (TextView) view.findViewById(R.id.txt_filter_tip);
                modifyFocusButton = (TextView) view.findViewById(R.id.modify_focus_btn);
                filterButton = (LinearLayout) view.findViewById(R.id.btn_filter);
                filterRemindText = (TextView) view.findViewById(R.id.project_tv_filter_field_remind);
                toastText = (TextView) view.findViewById(R.id.project_tv_toast);
                orderSplitView = view.findViewById(R.id.view_order_split);
                // Opens the star-field page with CLEAR_TOP and "whereFrom" set to "star".
                modifyFocusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle args = new Bundle();
                        args.putString("whereFrom", "star");
                        args.putString("moduleTpInfo", activity.moduleTpInfo);
                        RouteHelper.navigateWithFlags(args, "/main/starfield",
                                Intent.FLAG_ACTIVITY_CLEAR_TOP, getActivity());
                    }
                });
                filterButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle args = new Bundle();
                        args.putString("moduleTpInfo", activity.moduleTpInfo);
                        RouteHelper.navigateWithBundle(args, "/main/rssfield", getActivity());
                    }
                });

            }
            bindOrderClicks();
        }


        public void updateOrderVisibility(int pos) {
            int loginStatus = AppContext.getApplicationLike().getUserStatus();
            // The pinned filter shows only once the order row is known, the given position is at
            // or past it, and the user is reviewed; with orderPosition 4, position 5 shows it
            // unless a refresh is running.
            if (orderPosition != -1 && pos >= orderPosition && loginStatus == UserInfo.STATUS_REVIEWED) {
                if (refreshLayout.isRefreshRunning()) {
                    hideOrderArea();
                } else {
                    dismissHint();
                    showOrderArea();
                }
            } else {
                hideOrderArea();
            }
        }


        private void updateFilterBadge(OrderFilterArea orderFilterArea) {
            if (filterIcon == null || numberText == null) return;
            // A positive filter count replaces the icon with the number, e.g. 2 shows "2"; zero or
            // less shows the icon.
            if (orderFilterArea.getFilterCount() > 0) {
                filterIcon.setVisibility(View.GONE);
                numberText.setVisibility(View.VISIBLE);
                numberText.setText(orderFilterArea.getFilterCount() + "");
            } else {
                filterIcon.setVisibility(View.VISIBLE);
                numberText.setVisibility(View.GONE);
            }
        }

        private void bindOrderClicks() {
            // Tab clicks are wired only when isFa is false; each child's index is the tab constant
            // it selects.
            if (!AppContext.getApplicationLike().isFa()) {
                for (int i = 0; i < orderLayout.getChildCount(); i++) {
                    final int index = i;
                    orderLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (index == 1) {
                                String showCircle = "without_notice";
                                // Child 1 also logs a click statistic noting whether the
                                // order-area row carries a non-empty focus-list dot.
                                if (projects != null && projects.get(orderAreaIndex).getFocusListDotInfo() != null && !TextUtils.isEmpty(projects.get(orderAreaIndex).getFocusListDotInfo().getValue())) {
                                    showCircle = "with_notice";
                                }
                                StatisticReporter.getInstance(activity).addActionStatEvent(
                                        "click_index_focus_tab", "click", showCircle, activity.statisticId);
                            }
                            selectTab(index);
                        }
                    });
                }
            }
        }

        private void selectTab(int index) {
            // Any running refresh or load-more is stopped first, then the footer is set from the
            // target tab's exhausted flag.
            if (null != refreshLayout && refreshLayout.isRefreshRunning()) {
                refreshLayout.stopRefresh();
            }
            if (null != loadMoreContainer && loadMoreContainer.isLoading()) {
                loadMoreContainer.loadMoreFinish(false, true);
            }
            if (null != loadMoreContainer) {
                if (tabExhausted[index]) {
                    loadMoreContainer.loadMoreFinish(false, false);
                } else {
                    loadMoreContainer.loadMoreFinish(false, true);
                }
            }
            clearFocusListDot();
            reportOrderClick(index);
            // tabIndex must change before switchTabContent, which decides the tab from it.
            setTabIndex(index);
            updateTabStyles(index);
            onTabChanged(index);
            switchTabContent();
        }

        private void scrollToOrderArea() {
            headerLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            // Scrolls only when the order row is known and within the adapter's count.
            if (null != projectListView && null != listAdapter && orderPosition >= 0 && orderPosition < listAdapter.getCount()) {
                projectListView.setSelection(orderPosition);
            }
        }

        private void updateTabStyles(int index) {
            TabViewWithBottomLine tab;
            for (int i = 0; i < orderLayout.getChildCount(); i++) {
                // Children that are not tab views are styled through focusTab; the child at the
                // selected index turns bold and black, others normal.
                if (orderLayout.getChildAt(i) instanceof TabViewWithBottomLine) {
                    tab = (TabViewWithBottomLine) orderLayout.getChildAt(i);
                } else {
                    tab = focusTab;
                }
                if (i == index) {
                    tab.setSelected(true);
                    tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tab.setTextColor(getResources().getColor(R.color.text_black));
                } else {
                    tab.setSelected(false);
                    tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tab.setTextColor(getResources().getColor(R.color.text_color));
                }
            }
            // Indexes above 0 shift down one, so tabs 0 and 1 both show the filter list and tab 2
            // shows the focus tip.
            if (index > 0) {
                index -= 1;
            }
            if (index == 0) {
                tipLayout.setVisibility(View.GONE);
                if (null != orderFilterArea) {
                    // The filter list shows only with non-empty filter text; without an order area
                    // it is hidden.
                    if (!TextUtils.isEmpty(orderFilterArea.getFilterText())) {
                        orderListLayout.setVisibility(View.VISIBLE);
                        filterRemindText.setText(orderFilterArea.getFilterText());
                        if (orderFilterArea.getFilterCount() > 0) {
                            filterIcon.setVisibility(View.GONE);
                            numberText.setVisibility(View.VISIBLE);
                            numberText.setText(orderFilterArea.getFilterCount() + "");
                        } else {
                            filterIcon.setVisibility(View.VISIBLE);
                            numberText.setVisibility(View.GONE);
                        }
                    }
                } else {
                    orderListLayout.setVisibility(View.GONE);
                }
            } else if (index == 1) {
                if (!TextUtils.isEmpty(focusFieldDesc)) {
                    tipLayout.setVisibility(View.VISIBLE);
                    filterTipText.setText(focusFieldDesc);
                } else {
                    tipLayout.setVisibility(View.GONE);
                }
                orderListLayout.setVisibility(View.GONE);
            }
        }

        private void switchTabContent() {
            // A loaded tab that is not forced shows its cache and, if the pinned filter is visible
            // and a nonzero position was saved, returns to that position; otherwise it scrolls to
            // the order row.
            if (tabIndex == TAB_FOCUS) {
                currentTab = TAB_FOCUS;
                if (focusTabLoaded && !forceReload) {
                    listAdapter.replaceProjects(focusProjects);
                    if (null != headerHolder && null != headerHolder.filterLayout
                            && headerHolder.filterLayout.getVisibility() == View.VISIBLE
                            && tabScrollPositions.get(currentTab) != null
                            && tabScrollPositions.get(currentTab) != 0) {
                        projectListView.setSelectionFromTop(tabScrollPositions.get(currentTab), tabScrollOffsets.get(currentTab));
                        headerHolder.updateOrderVisibility(tabScrollPositions.get(currentTab));
                    } else {
                        scrollToOrderArea();
                    }
                } else {
                    // An unloaded or forced tab starts again from page 0 in refresh mode with a
                    // loading dialog, then scrolls to the order row.
                    pageIndex = 0;
                    isRefreshing = true;
                    ((BaseActivity) getActivity()).getLoadingDialog();
                    loadByType(pageIndex, currentTab);
                    scrollToOrderArea();
                }
                orderSplitView.setVisibility(View.VISIBLE);
            } else if (tabIndex == TAB_SORT) {
                currentTab = TAB_SORT;
                if (sortTabLoaded && !forceReload) {
                    listAdapter.replaceProjects(sortProjects);
                    if (null != headerHolder && null != headerHolder.filterLayout && headerHolder.filterLayout.getVisibility() == View.VISIBLE
                            && tabScrollPositions.get(TAB_SORT) != null
                            && tabScrollPositions.get(TAB_SORT) != 0) {
                        projectListView.setSelectionFromTop(tabScrollPositions.get(TAB_SORT), tabScrollOffsets.get(TAB_SORT));
                        headerHolder.updateOrderVisibility(tabScrollPositions.get(TAB_SORT));
                    } else {
                        scrollToOrderArea();
                    }
                } else {
                    pageIndex = 0;
                    isRefreshing = true;
                    ((BaseActivity) getActivity()).getLoadingDialog();
                    loadByType(pageIndex, TAB_SORT);
                    scrollToOrderArea();
                }
                orderSplitView.setVisibility(View.VISIBLE);
            } else if (tabIndex == TAB_ORDER) {
                currentTab = TAB_ORDER;
                OrderFilterArea orderFilterArea = null;
                // Reads the order area from the row at orderPosition, if the position is within
                // projects.
                if (null != projects && orderPosition >= 0 && orderPosition < projects.size()) {
                    orderFilterArea = projects.get(orderPosition).getOrderFilterArea();
                }
                if (null != orderFilterArea) {
                    if (AppContext.getApplicationLike().isFa()) {
                        sortKey = "default";
                    } else {
                        sortKey = "default";
                    }
                }
                if (orderTabLoaded && !forceReload) {
                    listAdapter.replaceProjects(orderProjects);
                    if (null != headerHolder && null != headerHolder.filterLayout
                            && headerHolder.filterLayout.getVisibility() == View.VISIBLE
                            && tabScrollPositions.get(TAB_ORDER) != null
                            && tabScrollPositions.get(TAB_ORDER) != 0) {
                        projectListView.setSelectionFromTop(
                                tabScrollPositions.get(TAB_ORDER), tabScrollOffsets.get(TAB_ORDER));
                        headerHolder.updateOrderVisibility(tabScrollPositions.get(TAB_ORDER));
                    } else {
                        scrollToOrderArea();
                    }
                } else {
                    pageIndex = 0;
                    // The order tab clears its cache here and sets scrollRestored to false before
                    // requesting.
                    orderProjects.clear();
                    isRefreshing = true;
                    ((BaseActivity) getActivity()).getLoadingDialog();
                    scrollRestored = false;
                    loadByType(pageIndex, TAB_ORDER);
                    scrollToOrderArea();
                }
                orderSplitView.setVisibility(View.VISIBLE);
            }
        }

        public void setMinUnread(int unreadMin) {
            // Keeps the smallest value: unset then 7 gives 7, then 3 gives 3, then 5 keeps 3; the
            // -1 that parseFlow passes on refresh is smaller than any count and so resets it.
            if (this.unreadMin == -1) {
                this.unreadMin = unreadMin;
            } else {
                if (unreadMin < this.unreadMin) {
                    this.unreadMin = unreadMin;
                }
            }
        }

        private void updateUnreadText() {
            // Zero unread hides the circle; otherwise it shows the unread count with the order
            // area total, labelled as new on the order tab and as total elsewhere.
            if (unreadMin == 0) {
                tipCircleText.setVisibility(View.GONE);
            } else {
                if (orderPosition != -1 && projects.get(orderPosition) != null && null != projects.get(orderPosition).getOrderFilterArea()) {
                    tipCircleText.setVisibility(View.VISIBLE);
                    if (currentTab == TAB_ORDER) {
                        tipCircleText.setText("未读" + unreadMin + "\n新增" + projects.get(orderPosition).getOrderFilterArea().getTotalCnt());
                    } else {
                        tipCircleText.setText("未读" + unreadMin + "\n共" + projects.get(orderPosition).getOrderFilterArea().getTotalCnt());
                    }
                }
            }
        }

        public void onHostPause() {

        }

        public void dismissHint() {
            // filterView is set only after the order filter row has bound, so before that there is
            // no popup to close.
            if (null != filterView) {
                filterView.dismissPopup();
            }
        }

        private void showCustomTip(String text) {
            if (null != filterView) {
                filterView.showToast(HomeFragment.this.getContext(), text);
            }
        }

        public void showTipText(Context context, String text) {
            // Empty text is ignored; otherwise the tip shows and any earlier hide is cancelled so
            // the new tip stays for 5000 ms.
            if (!TextUtils.isEmpty(text)) {
                toastText.setVisibility(View.VISIBLE);
                toastText.setText(text);
                toastHandler.removeCallbacksAndMessages(null);
                Message msg = toastHandler.obtainMessage(TIP_WHAT);
                toastHandler.sendMessageDelayed(msg, 5000L);
            }
        }

        /**
         * Message code the tip handler checks before hiding the tip.
         */
        private static final int TIP_WHAT = 12;

        private class TipHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == TIP_WHAT && null != toastText) {
                    toastText.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Handler() binds to the Looper of the thread that creates the holder, which is onCreate's
         * thread.
         */
        private Handler toastHandler = new TipHandler();

        public void tryFillScreen() { // 尝试填充屏幕
            // Padding is tried only when the order row is known and pageIndex is still below 1.
            if (orderPosition > -1 && pageIndex < 1) {
                fillScreenWithPaved();
            }
        }

        private void reportOrderClick(int index) {
            // Logs ORDER_CLICK with the key of the filter at the clicked index; an unknown order
            // row, missing list or index past the list logs nothing.
            if (orderPosition < 0 || projects == null || orderPosition >= projects.size()) {
                return;
            }
            OrderFilterArea orderFilterArea = projects.get(orderPosition).getOrderFilterArea();
            if (orderFilterArea == null || orderFilterArea.getOrderFilterList() == null || index >= orderFilterArea.getOrderFilterList().size()) {
                return;
            }
            OrderFilterInfo orderFilterInfo = orderFilterArea.getOrderFilterList().get(index);
            if (orderFilterInfo == null) {
                return;
            }
            final String key = orderFilterInfo.getKey();
            if (!TextUtils.isEmpty(key)) {
                final DetectorInfo orderClick = DetectorInfoManager.getInstance(AppContext.getApplicationLike().getApplication()
                        .getApplicationContext()).createWithSubtype("ORDER_CLICK", key);
                // The focus key is tagged WITH_DOT when the focus-list dot has a value, and every
                // other click WITHOUT_DOT.
                if ("focus".equals(key) && focusListDotInfo != null && !TextUtils.isEmpty(focusListDotInfo.getValue())) {
                    orderClick.setStrValue1("WITH_DOT");
                } else {
                    orderClick.setStrValue1("WITHOUT_DOT");
                }
                detectorStore.saveSafely(orderClick);
            }
        }

        private synchronized void fillScreenWithPaved() {
            // Before layout the list has no height to compare against, so nothing is done.
            if (projectListView.getHeight() <= 0) {
                return;
            }
            int height = measureListHeight();
            int pavedHeight = measurePavedHeight();
            // If the rows after the order area are shorter than the list, a spacer row fills the
            // gap less 8 dp: list 1800 px and rows 1200 px give 600 px minus 8 dp.
            if (height < projectListView.getHeight()) {
                height = projectListView.getHeight() - height;
                if (height > CommonUtils.dpToPx(getActivity(), 8)) {
                    height = height - CommonUtils.dpToPx(getActivity(), 8);
                }

                boolean found = false;
                // An existing spacer is resized instead of adding a second one.
                for (DataProject dataProject : projects) {
                    if ("fullPavedLayout".equals(dataProject.getType())) {
                        found = true;
                        dataProject.setPavedHeight(height);
                        break;
                    }
                }
                if (!found) {
                    DataProject paved = new DataProject();
                    paved.setType("fullPavedLayout");
                    paved.setPavedHeight(height);
                    projects.add(paved);
                }
                listAdapter.notifyDataSetChanged();
            } else if (pavedHeight > 0 && height - pavedHeight > projectListView.getHeight()) {
                int pavedIndex = -1;
                for (int i = orderPosition + 1; i < projects.size(); i++) {
                    if ("fullPavedLayout".equals(projects.get(i).getType())) {
                        pavedIndex = i;
                        break;
                    }
                }
                if (pavedIndex > 0) {
                    projects.remove(pavedIndex);
                    listAdapter.notifyDataSetChanged();
                }

            }
        }

        private int measurePavedHeight() {
            // Measures the first spacer after the order row, unconstrained, plus 8 dp; with no
            // spacer it returns 0.
            for (int i = orderPosition + 1; i < projects.size(); i++) {
                if ("fullPavedLayout".equals(projects.get(i).getType())) {
                    View view = listAdapter.getView(i, null, projectListView);
                    view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int pavedHeight = view.getMeasuredHeight();
                    pavedHeight = pavedHeight + CommonUtils.dpToPx(getActivity(), 8);
                    return pavedHeight;
                }
            }
            return 0;
        }

        private int measureListHeight() {
            int height = 0;
            // Sums unconstrained heights of all rows after the order row, plus the last row a
            // second time.
            for (int i = orderPosition + 1; i < listAdapter.getCount(); i++) {
                View view = listAdapter.getView(i, null, projectListView);
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                height += view.getMeasuredHeight();
            }
            View view = projectListView.getAdapter().getView(projectListView.getAdapter().getCount() - 1, null, projectListView);
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += view.getMeasuredHeight();
            // Adds 40 dp plus 8 dp per row from the order row on, e.g. 10 rows with orderPosition
            // 4 add 88 dp.
            height = height + CommonUtils.dpToPx(getActivity(), 40 + 8 * (listAdapter.getCount() - orderPosition));
            return height;
        }

        public void setFilterView(ProjectSortViewHolder filterView) {
            // Set from the bind listener when the order filter row binds, and used for popups and
            // custom tips.
            this.filterView = filterView;
        }

        public void setOrderPosition(int orderPosition) {
            this.orderPosition = orderPosition;
        }

        public int getTabIndex() {
            return tabIndex;
        }

        public void setTabIndex(int tabIndex) {
            this.tabIndex = tabIndex;
        }
    }

    private ProjectSortViewHolder.OnSortTabListener filterClickListener = new ProjectSortViewHolder.OnSortTabListener() {
        @Override
        public void onTabClick(int index) {
            // Tab clicks inside the order filter row go through the same selectTab path as the
            // header tabs.
            if (null != headerHolder) {
                headerHolder.selectTab(index);
            }
        }
    };
    /**
     * Gets the list's scroll events when not null; the listener in bindViews forwards them.
     */
    private AbsListView.OnScrollListener externalScrollListener;

    private ProjectListAdapter.OnItemBindListener itemExposeListener = new ProjectListAdapter.OnItemBindListener() {
        @Override
        public void onBind(int position, DataProject dataProject, BaseProjectViewHolder<DataProject> holder) {
            if (null != dataProject) {
                if (null != dataProject.getProjectInfo()) {
                    if (null != headerHolder) {
                        int first = projectListView.getFirstVisiblePosition();
                        int last = projectListView.getLastVisiblePosition();
                        // Rows bound from one row above the first visible to one below the last
                        // update the unread minimum, e.g. visible 3 to 8 accepts binds at 2 to 9.
                        first--;
                        if (position >= 0 && position >= first && position <= last + 1) {
                            headerHolder.setMinUnread(dataProject.getProjectInfo().getUnExposeCnt());
                            headerHolder.updateUnreadText();
                        }
                    }

                } else if (dataProject.getOrderFilterArea() != null) {
                    if (null != headerHolder) {
                        // A bound order filter row records its position, updates the filter badge,
                        // and keeps its holder as the filter view when it is a
                        // ProjectSortViewHolder.
                        headerHolder.setOrderPosition(position);
                        headerHolder.updateFilterBadge(dataProject.getOrderFilterArea());
                        if (null != holder) {
                            try {
                                if (holder instanceof ProjectSortViewHolder) {
                                    headerHolder.setFilterView((ProjectSortViewHolder) holder);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    };

}
