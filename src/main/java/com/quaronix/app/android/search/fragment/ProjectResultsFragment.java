/*
 * Shows one tab of search results (project, map, fund or contact) in a refreshable list.
 * newInstance copies the tab index and keyword into fields, and onCreate turns the tab into a list
 * type and a tracking parameter. The overridden base-list hooks wire views, item binders and
 * server model types. requestSearch rebuilds the query parameters from the keyword, list type and
 * filter fields, so a change to those fields takes effect only after requestSearch runs again and
 * a refresh follows. Responses can switch the view to a fund web page; tab, filter and back
 * actions are handed to the host activity, and exposure and no-result events go to detectorStore.
 */
package com.quaronix.app.android.search.fragment;

import retrofit2.Response;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.search.activity.ProjectResultsActivity;
import com.quaronix.app.android.search.adapter2.ConsultantAdapter;
import com.quaronix.app.android.search.adapter2.FieldTypeViewBinder;
import com.quaronix.app.android.search.adapter2.FindMoreViewBinder;
import com.quaronix.app.android.search.adapter2.FriendViewBinder;
import com.quaronix.app.android.search.adapter2.GreyCcViewBinder;
import com.quaronix.app.android.search.adapter2.OfflineProjectBinder;
import com.quaronix.app.android.search.adapter2.ProjectAdapter;
import com.quaronix.app.android.search.adapter2.ProjectCollectionViewBinder;
import com.quaronix.app.android.search.adapter2.ProjectItemBinder;
import com.quaronix.app.android.search.adapter2.SearchProjectBinder;
import com.quaronix.app.android.search.adapter2.SearchResultMapBinder;
import com.quaronix.app.android.search.adapter2.WebViewItemBinder;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.etherui.loadinglayout.ComLoadingLayout;
import com.quaronix.base.android.etherui.tabview.TabViewWithBottomLine;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.ConsultantInfo;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.DotInfo;
import com.quaronix.base.android.model.OffLineProjectInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.model.SearchCollectionItem;
import com.quaronix.base.android.model.SearchFieldType;
import com.quaronix.base.android.model.SearchFindMore;
import com.quaronix.base.android.model.SearchFriendBean.SearchFriend;
import com.quaronix.base.android.model.SearchNewProject;
import com.quaronix.base.android.model.SearchResultMap;
import com.quaronix.base.android.model.WebViewInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.DotInfoUtils;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.LogUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.base.android.utils.StatisticReporter;
import com.quaronix.commonlib.base.EtherBaseListFragment;
import com.quaronix.commonlib.base.ListItemModel;
import com.quaronix.commonlib.base.LoadingUIMode;
import com.quaronix.commonlib.multitype.ItemViewBinder;
import com.quaronix.commonlib.multitype.TypeLinker;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "项目"结果页fragment
 */
public class ProjectResultsFragment extends EtherBaseListFragment implements View.OnClickListener {
    private static final String TAG = "ProjectResultsFragment";
    /**
     * Bundle key read by newInstance. Any value other than the four tab constants leaves listType
     * as "default" and trackingParam empty, because onCreate matches none of its branches.
     */
    public static final String fragmentIndexKey = "fragment_index";
    /**
     * Sent as the "type" request parameter by requestSearch. fundType is also compared against the
     * searchTab field of a response in onPreDataLoad.
     */
    public static final String projectType = "project";
    public static final String mapType = "map";
    public static final String fundType = "fund";
    public static final String friendType = "friend";
    /**
     * JSON keys read from response data in onPreDataLoad. A searchTab equal to fundType switches
     * to the fund tab, and fundUrl becomes the page shown in the added web view item.
     */
    public static final String searchTabKey = "searchTab";
    public static final String fundUrlKey = "fundUrl";
    /**
     * Tab indexes double as child positions in tabContainer. selectTab highlights the child with
     * the same index, and the click listeners pass a child's index to the activity, so the tab
     * order in the layout must match these values.
     */
    public static final int tabProject = 0;
    public static final int tabMap = 1;
    public static final int tabFund = 2;
    public static final int tabFriend = 3;
    public static final int tabCount = 4;
    private static final int initialTab = tabProject;
    private int tabIndex = initialTab;
    private String keyWord = "";
    private String searchSource = "";
    /**
     * Stays "default" unless onCreate recognises tabIndex. showMapTab later overwrites it with
     * mapType.
     */
    private String listType = "default";
    /**
     * Set once by loadLayerFlags from the application's dot list and exposed through the two
     * getters below.
     */
    private boolean agentLayerVisible;
    private boolean founderLayerVisible;
    private LinearLayoutManager layoutManager;
    private EditText searchView;
    private RelativeLayout headerLayout;
    private LinearLayout searchTabContainer;
    private LinearLayout tabContainer;
    private ComLoadingLayout emptyLayout;
    private RelativeLayout filterLayout;
    private LinearLayout filterContainer;
    private TextView countView;
    private ImageView filterIcon;
    private Button backButton;
    /**
     * Set in onCreate. Click handlers, navigation and statistics all call into it.
     */
    private ProjectResultsActivity activity;


    /**
     * When moveToPosition targets an item below the visible range, scrollToPosition only brings it
     * onto the screen. pendingScroll asks the scroll listener in bindViews to finish on the next
     * onScrolled by moving that item's top to the top of the list.
     */
    private int scrollTargetPosition = 0;
    private boolean pendingScroll = false;


    /**
     * Filter values copied in by updateFilterState and sent by requestSearch. They start empty
     * until a filter is applied.
     */
    private String category = "";
    private String stage = "";
    private String country = "";
    private String location = "";
    private String subCategory = "";
    /**
     * Stays null unless newInstance receives a bundle. It is sent as the "source" parameter and
     * used as the subtype of UP_PROJECT_EXPOSE events.
     */
    private String upSource;
    /**
     * Written by recordVisibleRange. reportExposure widens its scan to include this earlier range,
     * so items seen then are still reported.
     */
    private int firstVisibleIndex;
    private int lastVisibleIndex;
    /**
     * Passed as "moduleTpInfo" when openProjectDetail opens a project page.
     */
    private String trackingParam = "";

    /**
     * Values are copied into fields, not kept as fragment arguments. With a null bundle the
     * fragment keeps the project tab, an empty keyword and a null upSource. A missing
     * fragment_index gives 0, which is the project tab.
     */
    public static ProjectResultsFragment newInstance(Bundle args) {
        ProjectResultsFragment fragment = new ProjectResultsFragment();
        if (args != null) {
            fragment.tabIndex = args.getInt(fragmentIndexKey);
            fragment.keyWord = args.getString("key_word", "");
            fragment.searchSource = args.getString("search_source", "");
            fragment.upSource = args.getString("up_source", "");
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a ProjectResultsActivity. Later handlers rely on its
        // finish, selectFragment, openDrawer and statisticId.
        activity = (ProjectResultsActivity) getActivity();
        // Each tab index picks the list type sent to the server and the tracking string forwarded
        // to the detail page. For example, tabFund gives "fund" and "tp_from_list=search_fund".
        if (tabIndex == tabProject) {
            listType = projectType;
            trackingParam = "tp_from_list=search_project";
        } else if (tabIndex == tabMap) {
            listType = mapType;
            trackingParam = "tp_from_list=search_mapping";
        } else if (tabIndex == tabFund) {
            listType = fundType;
            trackingParam = "tp_from_list=search_fund";
        } else if (tabIndex == tabFriend) {
            listType = friendType;
            trackingParam = "tp_from_list=search_contact";
        }
    }

    @Override
    public void setLoadingMode(LoadingUIMode loadingMode) {
        // The requested mode is ignored. Every load in this fragment uses the dialog-style loading
        // indicator.
        this.loadingMode = LoadingUIMode.LOADING_DIALOG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_fragment_project_results;
    }

    @Override
    public void bindViews(View view) {
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_results);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Kept as a typed field so the scroll listener, moveToPosition, recordVisibleRange and
        // reportExposure can ask for the first and last visible positions.
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Finishes a jump that moveToPosition started with pendingScroll. Example: target
                // 20 with first visible item 14 gives movePosition 6. If at least seven children
                // are attached, child 6's top offset is scrolled away, putting item 20 at the top.
                // The flag is cleared first, so this runs once per request.
                if (pendingScroll) {
                    pendingScroll = false;
                    int firstItem = layoutManager.findFirstVisibleItemPosition();
                    int movePosition = scrollTargetPosition - firstItem;
                    // The bounds check skips the adjustment when the target is not among the
                    // attached children after the first scroll.
                    if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                        int top = recyclerView.getChildAt(movePosition).getTop();
                        recyclerView.scrollBy(0, top);
                    }
                }
            }
        });
        searchView = (EditText) view.findViewById(R.id.result_search_view);
        searchView.setText(keyWord);
        // Not focusable in touch mode, so a tap does not open the keyboard. The click listener
        // from bindClickListeners closes the activity instead.
        searchView.setFocusableInTouchMode(false);
        backButton = (Button) view.findViewById(R.id.search_result_back);
        headerLayout = (RelativeLayout) view.findViewById(R.id.result_header);
        searchTabContainer = (LinearLayout) view.findViewById(R.id.search_ll_tab_container);
        searchTabContainer.setVisibility(View.VISIBLE);
        tabContainer = (LinearLayout) view.findViewById(R.id.tab_container);
        emptyLayout = (ComLoadingLayout) view.findViewById(R.id.empty_layout);
        filterLayout = (RelativeLayout) view.findViewById(R.id.rl_filter);
        filterContainer = (LinearLayout) view.findViewById(R.id.ll_filter);
        // Only the filter container uses this fragment's own onClick. The other views get
        // anonymous listeners in bindClickListeners.
        filterContainer.setOnClickListener(this);
        countView = (TextView) view.findViewById(R.id.tv_count);
        filterIcon = (ImageView) view.findViewById(R.id.iv_filter_icon);

        // Must come after the lookups above, because selectTab reads tabContainer and filterLayout
        // and also uses refreshLayout.
        selectTab(tabIndex);
    }

    @Override
    public void initComponents() {
        // Order matters. bindClickListeners uses views found in bindViews, and requestSearch must
        // set the URL and parameters before refreshList asks for the first page.
        super.initComponents();
        loadLayerFlags();
        bindClickListeners();
        requestSearch();
        refreshList();
    }

    @Override
    public void initEvents() {
        if (null != adapter) {
            adapter.register(ConsultantInfo.class, new ConsultantAdapter(this));
            // ProjectInfo items share one class but use two binders, chosen by modelType. "UpCC"
            // uses ProjectAdapter and "upProject" uses ProjectItemBinder. Any other modelType gets
            // no binder class from this linker.
            adapter.registerMany(ProjectInfo.class)
                    .withBinders(new ProjectAdapter(this), new ProjectItemBinder(this))
                    .withLinker(new TypeLinker<ProjectInfo>() {
                        @NonNull
                        @Override
                        public Class<? extends ItemViewBinder<ProjectInfo, ?>> binderFor(int position, @NonNull ProjectInfo item) {
                            if ("UpCC".equals(item.modelType)) {
                                // The raw Class cast is needed because the binder's generic type
                                // does not match the wildcard return type exactly.
                                return (Class) ProjectAdapter.class;
                            } else if ("upProject".equals(item.modelType)) {
                                return ProjectItemBinder.class;
                            }
                            return null;
                        }
                    });
            adapter.register(SearchFieldType.class, new FieldTypeViewBinder());
            // Generic list items are routed by modelType: "findMore", "GreyCC" and "collection"
            // each map to their own binder.
            adapter.registerMany(ListItemModel.class)
                    .withBinders(new FindMoreViewBinder(this), new GreyCcViewBinder(this), new ProjectCollectionViewBinder(this))
                    .withLinker(new TypeLinker<ListItemModel>() {
                        @NonNull
                        @Override
                        public Class<? extends ItemViewBinder<ListItemModel, ?>> binderFor(int position, @NonNull ListItemModel item) {
                            if ("findMore".equals(item.modelType)) {
                                return (Class) FindMoreViewBinder.class;
                            } else if ("GreyCC".equals(item.modelType)) {
                                return (Class) GreyCcViewBinder.class;
                            } else if ("collection".equals(item.modelType)) {
                                return (Class) ProjectCollectionViewBinder.class;
                            }
                            return null;
                        }
                    });
            adapter.register(SearchFriend.class, new FriendViewBinder(this));
            adapter.register(SearchNewProject.class, new SearchProjectBinder(this));
            adapter.register(OffLineProjectInfo.class, new OfflineProjectBinder(this));
            adapter.register(SearchResultMap.class, new SearchResultMapBinder(this));
            adapter.register(WebViewInfo.class, new WebViewItemBinder(this));
        }
    }

    @Override
    public void initData() {
        if (null != presenter) {
            // Maps each server modelType string to the class its item is parsed into. These
            // strings must match the ones compared by the linkers above and by reportExposure.
            // "UpCC" and "upProject" both parse to ProjectInfo and differ only in their binder.
            presenter.registerModel("UpCC", ProjectInfo.class);
            presenter.registerModel("GreyCC", ListItemModel.class);
            presenter.registerModel("project", SearchNewProject.class);
            // 线下活动
            presenter.registerModel("offlineProject", OffLineProjectInfo.class);
            presenter.registerModel("webview", WebViewInfo.class);
            presenter.registerModel("agentHasDetail", ConsultantInfo.class);
            presenter.registerModel("upProject", ProjectInfo.class);
            presenter.registerModel("fieldType", SearchFieldType.class);
            presenter.registerModel("map", SearchResultMap.class);
            presenter.registerModel("findMore", SearchFindMore.class);
            presenter.registerModel("friend", SearchFriend.class);
            // "collection" is registered as an array type, so its payload is parsed as a list of
            // SearchCollectionItem.
            presenter.registerModelList("collection", SearchCollectionItem[].class);
        }
    }

    /**
     * Stores the current visible window for later use by reportExposure. A negative position, such
     * as when the layout has no items, is stored as 0.
     */
    public void recordVisibleRange() {
        if (layoutManager != null) {
            firstVisibleIndex = layoutManager.findFirstVisibleItemPosition() < 0 ? 0
                    : layoutManager.findFirstVisibleItemPosition();
            lastVisibleIndex = layoutManager.findLastVisibleItemPosition() < 0 ? 0
                    : layoutManager.findLastVisibleItemPosition();
        }
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public String getSearchSource() {
        return searchSource;
    }

    public String getKeyWord() {
        return keyWord;
    }

    /**
     * Reflects whether the SEARCH_RESULT_AGENT_LAYER dot type was present when initComponents ran.
     */
    public boolean isAgentLayerVisible() {
        return agentLayerVisible;
    }

    public boolean isFounderLayerVisible() {
        return founderLayerVisible;
    }

    /**
     * Reads the application-wide dot list once. The two flags are not recomputed if that list
     * changes later.
     */
    private void loadLayerFlags() {
        List<DotInfo> dotInfos = AppContext.getApplicationLike().getDotInfoList();
        agentLayerVisible = DotInfoUtils.hasDotType("SEARCH_RESULT_AGENT_LAYER", dotInfos);
        founderLayerVisible = DotInfoUtils.hasDotType("SEARCH_RESULT_FOUNDER_LAYER", dotInfos);
    }

    /**
     * Builds a new parameter map on each call from the current keyword, list type, filters and
     * upSource. Callers follow it with refreshList or autoRefresh so the next load uses these
     * values.
     */
    private void requestSearch() {
        if (presenter != null) {
            presenter.setPathPaging(true);
            Map<String, Object> params = new HashMap<>();
            params.put("keyword", keyWord);
            params.put("type", listType);
            params.put("category", category);
            params.put("stage", stage);
            params.put("country", country);
            params.put("location", location);
            params.put("subCategory", subCategory);
            // upSource may be null here when newInstance received no bundle.
            params.put("source", upSource);
            presenter.setUrlAndParams("s/project/searchProjects", params);
        }
    }

    /**
     * Scrolls so the given item sits at the top of the list. Example with items 3 to 8 visible:
     * target 1 uses scrollToPosition, which brings it in at the top. Target 5 is child 2, and
     * scrolling by that child's top lifts it to the top. Target 12 uses scrollToPosition, which
     * leaves it near the bottom, so pendingScroll lets the listener finish the move.
     */
    private void moveToPosition(int itemPosition) {
        // Positions outside the adapter's range are logged and ignored.
        if (itemPosition >= 0 && itemPosition < adapter.getItemCount()) {
            scrollTargetPosition = itemPosition;
            // Stops any fling in progress so it does not carry on after the positioning below.
            recyclerView.stopScroll();
            int firstItem = layoutManager.findFirstVisibleItemPosition();
            int lastItem = layoutManager.findLastVisibleItemPosition();
            //然后区分情况
            if (itemPosition <= firstItem) {
                //当要置顶的项在当前显示的第一个项的前面时
                recyclerView.scrollToPosition(itemPosition);
            } else if (itemPosition <= lastItem) {
                //当要置顶的项已经在可见的项中时
                int movePosition = itemPosition - firstItem;
                // movePosition is an offset among attached children, not an adapter position,
                // which is why firstItem is subtracted.
                int top = recyclerView.getChildAt(movePosition).getTop();
                recyclerView.scrollBy(0, top);
            } else {
                //当要置顶的项在当前显示的最后一项的后面时
                recyclerView.scrollToPosition(itemPosition);
                pendingScroll = true;
            }
        } else {
            LogUtils.error(TAG, "moveToPosition itemPosition error");
        }
    }

    private void bindClickListeners() {
        // The search box, back button and header all finish the activity, returning to the
        // previous screen instead of editing in place.
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != activity) {
                    activity.finish();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != activity) {
                    activity.finish();
                }
            }
        });

        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != activity) {
                    activity.finish();
                }
            }
        });

        // Each tab child gets a listener that records a click event and asks the activity to
        // switch fragments.
        if (tabContainer != null && tabContainer.getChildCount() > 0) {
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                final int index = i;//为了在onClick中使用变量
                tabContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DetectorInfo detectorInfo = null;
                        // Only the project and fund tabs create a click event. The map and friend
                        // branches are empty, so no event is saved for them.
                        if (index == tabProject) {
                            //报点：项目
                            detectorInfo = detectorStore.createWithSubtype("SEARCH_TAB_CLICK", "PROJECT");
                        } else if (index == tabMap) {
                        } else if (index == tabFund) {
                            //报点：股权融资
                            detectorInfo = detectorStore.createWithSubtype("SEARCH_TAB_CLICK", "FUND");
                        } else if (index == tabFriend) {
                        }

                        if (detectorInfo != null) {
                            detectorInfo.setStrValue1(keyWord);
                            detectorStore.saveSafely(detectorInfo);
                        }

                        // Tab switching is left to the activity. This fragment only reports the
                        // click.
                        activity.selectFragment(index);
                    }
                });
            }
        }
    }

    /**
     * Only TabViewWithBottomLine children are restyled; other child views are skipped. The filter
     * bar shows only on the project tab, and load-more is turned off only on the fund tab.
     */
    private void selectTab(int index) {
        if (tabContainer != null && tabContainer.getChildCount() > 0) {
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                if (tabContainer.getChildAt(i) instanceof TabViewWithBottomLine) {
                    TabViewWithBottomLine tabViewWithBottomLine = (TabViewWithBottomLine) tabContainer.getChildAt(i);
                    if (i == index) {
                        tabViewWithBottomLine.setSelected(true);
                        tabViewWithBottomLine.setTextColor(getResources().getColor(R.color.text_black));
                    } else {
                        tabViewWithBottomLine.setSelected(false);
                        tabViewWithBottomLine.setTextColor(getResources().getColor(R.color.text_color));
                    }
                }
            }
        }

        if (index == tabProject) {
            filterLayout.setVisibility(View.VISIBLE);
        } else {
            filterLayout.setVisibility(View.GONE);
        }

        if (index == tabFund) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * Asks the presenter for a page using whatever URL and parameters requestSearch last set.
     */
    public void refreshList() {
        if (presenter != null) {
            presenter.requestPage(true, null);
        }
    }

    /**
     * Counts as no result when the list holds exactly one item and that item is an "UpCC" or
     * "GreyCC" entry. For example, a list with one GreyCC item saves a NO_RESULT event with the
     * keyword.
     */
    private void reportNoResult() {
        if (dataList.size() == 1 && !TextUtils.isEmpty(dataList.get(0).getModelType()) &&
                ("UpCC".equals(dataList.get(0).getModelType()) || "GreyCC".equals(dataList.get(0).getModelType()))) {
            DetectorInfo detectorInfo = detectorStore.createWithType("NO_RESULT");
            detectorInfo.setStrValue1(keyWord);
            detectorStore.saveSafely(detectorInfo);
        }
    }

    /**
     * On the first open, marks the project as viewed and adds one to its view count. Later opens
     * leave both unchanged. notifyDataSetChanged then rebinds the whole list so the change shows.
     */
    public void openProjectDetail(SearchNewProject project){
        if (project.getViewed() == 0) {
            project.setViewed(1);
            int viewedCount = project.getViewedCount() + 1;
            project.setViewedCount(viewedCount);
        }
        adapter.notifyDataSetChanged();

        String detailSource;
        // Only a "HOT" search source is labelled "hot_search"; every other source, including
        // empty, becomes "search".
        if (!TextUtils.isEmpty(searchSource) && searchSource.equals("HOT")) {
            detailSource = "hot_search";
        } else {
            detailSource = "search";
        }
        Bundle param = new Bundle();
        param.putSerializable("EXTRA", project);
        param.putString("BUNDLE_KEY_PROJECT_DETAIL_SOURCE", detailSource);
        param.putString("sourceForCount", detailSource);
        param.putString("BUNDLE_KEY_SHARE_ID", "");
        param.putString("BUNDLE_KEY_SEARCH_KEY_WORD", keyWord);
        param.putSerializable("EXTRA_CLASS", ProjectResultsActivity.class);
        param.putString("moduleTpInfo", trackingParam);
        // Navigation goes through RouteHelper with the bundle above, the detail route and the host
        // activity.
        RouteHelper.navigateByUserStatus(param, "/projectdetail/page", 0, activity);
    }
    /**
     * Restyles the tabs, rebuilds the request with the map type, then triggers a refresh so the
     * list reloads with that type.
     */
    public void showMapTab() {
        selectTab(tabMap);
        // The request parameters are rebuilt so the refresh uses the map type.
        listType = mapType;
        requestSearch();
        refreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_filter) {
            activity.openDrawer();
        }
    }

    /**
     * A count of 0 shows the plain filter icon; any other count replaces it with the number. The
     * filter values are only stored here, and onFilterApplied sends them.
     */
    public void updateFilterState(int filterCount, String category, String stage, String country, String location, String subCategory) {
        if (filterCount == 0) {
            countView.setVisibility(View.GONE);
            filterIcon.setVisibility(View.VISIBLE);
        } else {
            countView.setVisibility(View.VISIBLE);
            countView.setText(String.valueOf(filterCount));
            filterIcon.setVisibility(View.GONE);
        }
        this.category = category;
        this.stage = stage;
        this.country = country;
        this.location = location;
        this.subCategory = subCategory;
    }

    /**
     * Reports an exposure event for each reportable item in the visible range, widened by the
     * range saved in recordVisibleRange. The work runs inside a Runnable passed to the
     * application's executeBlock.
     */
    public void reportExposure() {
        AppContext.getApplicationLike().executeBlock(new Runnable() {
            @Override
            public void run() {
                int i;
                int last;
                if (recyclerView != null && dataList != null && dataList.size() > 0) {
                    // Maps the search source to the event subtype. HOT becomes HOT_SEARCH, NORMAL
                    // becomes SEARCH and HISTORY becomes SEARCH_HISTORY; any other value leaves it
                    // empty.
                    String inSource = "";
                    if (!TextUtils.isEmpty(searchSource)) {
                        switch (searchSource) {
                            case "HOT":
                                inSource = "HOT_SEARCH";
                                break;
                            case "NORMAL":
                                inSource = "SEARCH";
                                break;
                            case "HISTORY":
                                inSource = "SEARCH_HISTORY";
                                break;
                        }
                    }
                    DetectorInfo detectorInfo;
                    // A negative visible position is treated as 0, the same way recordVisibleRange
                    // treats it.
                    i = layoutManager.findFirstVisibleItemPosition() < 0 ? 0 : layoutManager.findFirstVisibleItemPosition();
                    last = layoutManager.findLastVisibleItemPosition() < 0 ? 0 : layoutManager.findLastVisibleItemPosition();
                    // 扩展到之前记录的可见范围，避免漏报
                    if (i >= firstVisibleIndex) {
                        i = firstVisibleIndex;
                    }
                    if (last <= lastVisibleIndex) {
                        last = lastVisibleIndex;
                    }

                    // Clamps the end of the range to the list. Example: visible 4 to 9, recorded 2
                    // to 6, and a list of 8 items gives a scan from 2 to 7.
                    if (last >= dataList.size()) {
                        last = dataList.size() - 1;
                    }

                    while (i >= 0 && i <= last) {
                        detectorInfo = null;
                        ListItemModel listItemModel = dataList.get(i);

                        if (null != listItemModel) {
                            // "UpCC" items never produce an exposure event. Other model types
                            // outside the four below also produce none.
                            if (!listItemModel.getModelType().equals("UpCC")) {
                                if (listItemModel.getModelType().equals("project")) {
                                    //报点：项目
                                    detectorInfo = detectorStore.createWithSubtype("PROJECT_EXPOSE", inSource);
                                    detectorInfo.setIntValue1(i);
                                    detectorInfo.setStrValue1(keyWord);
                                    // Online and offline projects build the same event, differing
                                    // only in their id source and in the "ONLINE" or "OFFLINE"
                                    // marker.
                                    detectorInfo.setObjectId(Long.parseLong(((SearchNewProject) listItemModel).getProjectId()));
                                    detectorInfo.setStrValue2("ONLINE");
                                } else if (listItemModel.getModelType().equals("offlineProject")) {
                                    //报点：线下活动
                                    detectorInfo = detectorStore.createWithSubtype("PROJECT_EXPOSE", inSource);
                                    detectorInfo.setIntValue1(i);
                                    detectorInfo.setStrValue1(keyWord);
                                    detectorInfo.setObjectId(Long.parseLong(((OffLineProjectInfo) listItemModel).getProjectId()));
                                    detectorInfo.setStrValue2("OFFLINE");
                                } else if (listItemModel.getModelType().equals("webview")) {//股权融资
                                    detectorInfo = detectorStore.createWithSubtype("WEBVIEW_EXPOSE", inSource);
                                    // Problems reading the web view item are logged, but the event
                                    // created above is still saved without the fields that failed.
                                    try {
                                        WebViewInfo webViewInfo = (WebViewInfo) listItemModel;
                                        detectorInfo.setObjectId(Long.parseLong(webViewInfo.getFlowId()));
                                        detectorInfo.setStrValue1(webViewInfo.getDisplayUrl());
                                    } catch (Exception e) {
                                        LogUtils.error(TAG, "set WebViewInfo error", e);
                                    }
                                } else if (listItemModel.getModelType().equals("upProject")) {
                                    //搜索结果页上拉项目 展现曝光
                                    detectorInfo = detectorStore.createWithSubtype("UP_PROJECT_EXPOSE", upSource);
                                    detectorInfo.setIntValue1(i);
                                    detectorInfo.setStrValue1(((ProjectInfo) listItemModel).getProjectId());
                                    detectorInfo.setStrValue2(keyWord);
                                }
                            }
                            // Each event is logged before it is saved so reported values can be
                            // traced.
                            if (detectorInfo != null) {
                                LogUtils.info(TAG, "report : " + detectorInfo.getType() + " | " + detectorInfo.getSubtype() + " | "
                                        + detectorInfo.getObjectId() + " | " + detectorInfo.getStrValue1() + " | " + detectorInfo.getStrValue2());
                                detectorStore.saveSafely(detectorInfo);
                            }
                        }

                        i++;
                    }
                }
            }
        });
    }


    public void onFilterApplied() {
        // Records the chosen filters as one comma-joined string. Then it rebuilds the parameters,
        // returns to the top and loads the first page, in that order, so the refresh uses the new
        // filters.
        StatisticReporter.getInstance(activity).addActionStatEvent(
                "search_by_filter",
                "click",
                category + "," + subCategory + "," + country + "," + location, activity.statisticId);
        requestSearch();
        moveToPosition(0);
        refreshList();
    }

    /**
     * Only result code 22 triggers a reload. The list is cleared before the request so the new
     * page starts from an empty list.
     */
    public void onRefreshEvent(ResponseResult responseResult) {
        if (responseResult.getCode() == 22) {
            requestSearch();
            dataList.clear();
            refreshList();
        }
    }

    @Override
    public void onPreDataLoad(Response<BaseRetrofitModel<Object>> response, List<ListItemModel> listItemModels) {
        if (response != null && response.body() != null
                && response.body().data != null) {
            // Re-serialises the response data and reads it as a JSON object to look for the
            // fund-tab marker.
            String exposedJson = JsonUtils.toExposedJson(response.body().data);
            try {
                JSONObject jsonObject = new JSONObject(exposedJson);
                // When the server marks the result as a fund result, the fund tab is selected and
                // one web view item is added to this page's items. The ratio is height over width,
                // so a 1080-wide, 1920-high screen gives "1.7777778".
                if (jsonObject != null &&
                        fundType.equals(jsonObject.optString(searchTabKey))) {
                    selectTab(tabFund);
                    String fundUrl = jsonObject.optString(fundUrlKey);
                    WebViewInfo webViewInfo = new WebViewInfo();
                    webViewInfo.setDisplayUrl(fundUrl);
                    float width = CommonUtils.getScreenWidth(activity);
                    // Skips the ratio when the screen width reads as 0, which avoids dividing by
                    // zero.
                    if (width != 0.0f) {
                        float height = CommonUtils.getScreenHeight(activity);
                        webViewInfo.setHwRatio(height / width + "");
                    }
                    listItemModels.add(webViewInfo);
                }
            } catch (JSONException e) {
                LogUtils.error(TAG, "preParserData error", e);
            }
        }
    }

    @Override
    public void onPostDataLoad(Response<BaseRetrofitModel<Object>> response, List<ListItemModel> listItemModels) {
        // Runs the empty-view check before the no-result report. Both read dataList after the page
        // has been merged.
        updateEmptyView();
        reportNoResult();
    }

    /**
     * Swaps the list for the empty layout when there are no items, and restores the list
     * otherwise.
     */
    private void updateEmptyView() {
        if (dataList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.showEmpty();
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

}
