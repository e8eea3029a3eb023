/*
 * Shows one tab of a tag's atlas page: a map, all projects, online-selected projects or news.
 * Content appears in a RecyclerView with pull-to-refresh and load-more. Each loader sends the user
 * token, page index and tag id to a ProjectApi endpoint; the all-projects loader also sends
 * filterJson. The loader reads the response's "flow" array, turns each entry into a typed bean
 * chosen by its "type" string, appends it to dataList and hands the whole list to AtlasAdapter.
 * The refresh listener, filter popup callbacks and loaders share the paging fields and the
 * firstLoad, firstRefresh, filterLoaded, addFilterPending and filterChanged flags. setFragmentTag
 * must come before onCreateView. onResume either shows data that initFromBundle already loaded or
 * starts a refresh. Scroll events drive the sticky tab bar, the sticky filter bar and the title
 * fade-in.
 */
package com.quaronix.project.atlas.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseFragment;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.etherui.tabview.TabViewWithBottomLine;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.ui.view.EmptyLayout;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.LogUtils;
import com.quaronix.project.R;
import com.quaronix.project.atlas.activity.AtlasActivity;
import com.quaronix.project.atlas.adapter.AtlasAdapter;
import com.quaronix.project.atlas.adapter.AtlasFilterAreaViewHolder;
import com.quaronix.project.atlas.adapter.AtlasFilterItemViewHolder;
import com.quaronix.project.atlas.adapter.AtlasHeaderViewHolder;
import com.quaronix.project.atlas.filter.AtlasFilterPopup;
import com.quaronix.project.atlas.model.AtlasAllNewsBean;
import com.quaronix.project.atlas.model.AtlasAllProjectsBean;
import com.quaronix.project.atlas.model.AtlasBaseBean;
import com.quaronix.project.atlas.model.AtlasFieldTypeBean;
import com.quaronix.project.atlas.model.AtlasFilterAreaBean;
import com.quaronix.project.atlas.model.AtlasFindAllBean;
import com.quaronix.project.atlas.model.AtlasHeaderBean;
import com.quaronix.project.atlas.model.AtlasMapBean;
import com.quaronix.project.atlas.model.AtlasNewsBean;
import com.quaronix.project.atlas.model.AtlasProjectBean;
import com.quaronix.project.atlas.model.AtlasRelatedTagBean;
import com.quaronix.project.atlas.model.AtlasTabAreaBean;
import com.quaronix.project.atlas.model.AtlasTagLevel2Bean;
import com.quaronix.project.atlas.model.AtlasTagLevel3Bean;
import com.quaronix.project.atlas.model.AtlasYXProjectsBean;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图鉴页面标签页内容的页面
 */
public class AtlasFragment extends BaseFragment implements View.OnClickListener,
        AtlasFilterAreaViewHolder.OnFilterAreaClickListener, AtlasFilterItemViewHolder.OnFilterItemSelectListener, AtlasHeaderViewHolder.OnHeaderActionListener,
        AtlasFilterPopup.DismissListener {

    private final static String TAG = "AtlasFragment";
    private final static boolean DEBUG = true;
    private final static int TAB_INDEX_FIRST = 0;
    private final static int TAB_INDEX_SECOND = 1;

    // 刷新
    private EmptyLayout emptyLayout;
    /**
     * Its refresh and load-more callbacks drive paging. Each disables the other gesture until
     * finishRefresh turns it back on.
     */
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Supplies the first and last visible positions used by the scroll listener and by
     * scrollToTabPosition.
     */
    private LinearLayoutManager layoutManager;
    private AtlasAdapter adapter;

    // tag
    private int pageIndex;
    /**
     * Sent with every list request and with the favor toggle.
     */
    private int tagId;
    /**
     * Sum of every dy seen by onScrolled. It goes back to 0 when the list rests on its first item
     * with no movement. updateTitleAlpha turns it into the fade level of the title and star views.
     */
    public int scrollY;
    /**
     * An empty string means no filter. Otherwise it holds the JSON form of the type-to-ids map
     * built by getSelectedFilterIds. Only loadAllProjects sends it.
     */
    private String filterJson;
    /**
     * Only stored and returned here.
     */
    private int currentIndex;
    private String userToken;
    /**
     * Expected values are "map", "allProjects", "youxuanOnline" or "news". The value picks the
     * loader, the highlighted tab, whether load-more is offered and whether the sticky filter bar
     * is used.
     */
    private String fragmentTag;
    /**
     * Last non-null header parsed from any loader. The favor toggle writes the new status into it,
     * and showDataList reapplies it.
     */
    private AtlasHeaderBean headerBean;
    /**
     * Assigned in both onCreateView and initFromBundle. It supplies the title, header and content
     * heights, the current tag name and the loading indicator.
     */
    private AtlasActivity activity;
    private TagLoadListener tagListener;

    // title
    private RelativeLayout titleLayout;
    private ImageView backButton;
    private TextView titleView;

    //filter
    private LinearLayout stickTabLayout;
    /**
     * Sticky filter bar, used only on the all-projects tab. It is also the anchor the filter popup
     * is shown against.
     */
    private RelativeLayout filterLayout;
    private LinearLayout filterContainer;
    private TextView filterContentView;
    private ImageView filterIcon;
    /**
     * Badge with the number of selected filter items. It is hidden when the count is 0, and the
     * filter icon shows instead.
     */
    private TextView countView;
    /**
     * The four tab views start hidden. showTabs reveals the ones named in a tabArea list.
     */
    private TabViewWithBottomLine mapTab;
    private TabViewWithBottomLine allProjectsTab;
    private TabViewWithBottomLine youxuanOnlineTab;
    private TabViewWithBottomLine newsTab;

    /**
     * Exactly one of this and starStatusView is visible at a time. applyHeaderBean and
     * toggleTagFavor choose which one from favorStatus.
     */
    private LinearLayout addStarLayout;
    private TextView starStatusView;

    /**
     * Every loader appends parsed flow items here and hands the whole list to the adapter, so
     * successive pages accumulate; only resetPaging and onFilterConfirmed empty it.
     */
    private List<AtlasBaseBean> dataList = new ArrayList<>();
    /**
     * Popup that edits filterAreaList. It reports back through the filter item, confirm, reset and
     * dismiss callbacks implemented below.
     */
    private AtlasFilterPopup filterPopup;
    /**
     * Confirmed filter selection. resetPaging builds filterJson from it, the summary after reset
     * or dismiss is read from it, and reinserted filter rows carry it.
     */
    private List<AtlasFilterAreaBean> savedFilterAreaList;
    /**
     * Working selection edited by the filter popup; it is copied into savedFilterAreaList only in
     * onFilterConfirmed.
     */
    private List<AtlasFilterAreaBean> filterAreaList;

    /**
     * Set when the first "filterArea" entry is parsed. Later responses skip their filterArea
     * entries, so the popup's working list is never replaced by a fresh parse.
     */
    private boolean filterLoaded = false;
    /**
     * When true, the next successful all-projects load inserts a filter row at index 2. The flag
     * is then cleared whether or not the row fits.
     */
    private boolean addFilterPending = false;
    /**
     * Raised by onFilterConfirmed. The all-projects loader then hides the loading indicator and
     * shows the list through stickTabToTop instead of a plain setItems. The loader or
     * onAllProjectsFailed clears it.
     */
    private boolean filterChanged = false;
    /**
     * Cleared in the first onResume. While true, onTabDataLoaded and onTabDataFailed only
     * notify the listener and leave the list views alone.
     */
    private boolean firstLoad = true;
    /**
     * Distinguishes the first run of the refresh callback from later ones; the first run requests
     * the filter bar reinsertion only if the filter bar was already loaded.
     */
    private boolean firstRefresh = true;
    /**
     * 0 means not favored. applyHeaderBean treats any other header value as favored, and
     * toggleTagFavor only ever writes 0 or 1.
     */
    private int favorStatus = 0;
    /**
     * Delay in milliseconds between stickTabToTop and showing the filter popup.
     */
    private static final int POST_DELAY_MS = 300;

    // 滚动到指定位置：目标位置，以及滚动后是否还需再校正一次
    private int scrollTargetPosition = 0;
    /**
     * Set when the scroll target lies below the last visible item. The next onScrolled call
     * consumes it to finish the scroll.
     */
    private boolean pendingScroll = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The host must be an AtlasActivity, because the cast fails otherwise. initViews must run
     * before setupAdapter, since setupAdapter uses recyclerView, titleView and the star views
     * bound there.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.debug(TAG, "onCreateView");
        activity = (AtlasActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_atlas, container, false);
        initViews(view);
        setupAdapter();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debug(TAG, "onResume mFragmentTag:" + fragmentTag);
        // Only the first resume does any work. If initFromBundle already filled dataList, that
        // list is shown. Otherwise autoRefresh puts the layout into the refreshing state, which
        // runs onRefresh below.
        if (firstLoad) {
            // Hides the activity's loading indicator before the list or refresh appears.
            activity.hideLoading2();
            if (dataList != null && dataList.size() != 0) {
                showDataList(dataList);
            } else {
                refreshLayout.autoRefresh();
            }
            firstLoad = false;
        }
    }

    /**
     * fragmentTag must already be set through setFragmentTag, or no branch matches and nothing
     * is loaded. Results land in dataList and are shown by onResume.
     */
    public void initFromBundle(Bundle bundle, AtlasActivity parentPager) {
        this.activity = parentPager;
        pageIndex = 0;
        // The same paging defaults are written again by setupAdapter when the view is created.
        // dataList is not cleared there, so items loaded here survive.
        userToken = AppContext.getApplicationLike().getUserToken();
        filterJson = "";
        // A null bundle or a missing "tagid" yields 0.
        tagId = bundle == null ? 0 : bundle.getInt("tagid");
        // Each branch asks the activity for its loading dialog and then starts that tab's loader.
        // While firstLoad is still true, the loader only notifies tagListener.
        if ("map".equals(fragmentTag)) {
            this.activity.getLoadingDialog();
            loadMapData();
        } else if ("youxuanOnline".equals(fragmentTag)) {
            this.activity.getLoadingDialog();
            loadYouxuanOnline();
        } else if ("news".equals(fragmentTag)) {
            this.activity.getLoadingDialog();
            loadNews();
        } else if ("allProjects".equals(fragmentTag)) {
            this.activity.getLoadingDialog();
            loadAllProjects();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only logs. Hiding or showing the fragment triggers no reload.
        super.onHiddenChanged(hidden);
        LogUtils.debug(TAG, "onHiddenChanged mFragmentTag:" + fragmentTag + ", hidden:" + hidden);
    }

    private void initViews(View view) {
        // 初始化RecyclerView和刷新布局
        recyclerView = view.findViewById(R.id.rv_list);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        emptyLayout = view.findViewById(R.id.empty_layout);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // The two callbacks lock each other out. Load more disables refresh and refresh disables
        // load more. finishRefresh re-enables them, except that load more stays off on the map
        // tab.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number goes up before the request, so the next page is fetched. Its
                // items are appended to the existing dataList rather than replacing it.
                pageIndex++;
                loadCurrentTabData();
                // Refresh stays disabled while the page loads. finishRefresh's Loading branch
                // turns it back on.
                AtlasFragment.this.refreshLayout.setEnableRefresh(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                resetPaging();
                // 首次刷新之后的刷新需要重新插入筛选栏
                if (firstRefresh) {
                    firstRefresh = false;
                    // On the first refresh, a filter row is reinserted only if filter data was
                    // already parsed, for example by an all-projects load from initFromBundle.
                    // Every later refresh always requests it, because the loader now skips
                    // filterArea entries.
                    addFilterPending = filterLoaded;
                } else {
                    addFilterPending = true;
                }
                // resetPaging has already emptied dataList and rebuilt filterJson from the
                // confirmed selection, so this requests page 0 afresh.
                loadCurrentTabData();
                AtlasFragment.this.refreshLayout.setEnableLoadMore(false);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 增加目标位置附近的吸顶处理，避免无法真正吸顶
                if (pendingScroll) {
                    pendingScroll = false;
                    int n = scrollTargetPosition - layoutManager.findFirstVisibleItemPosition();
                    // The bounds check keeps getChildAt from returning a view that does not match
                    // the target.
                    if (n >= 0 && n < recyclerView.getChildCount()) {
                        View view = recyclerView.getChildAt(n);
                        recyclerView.scrollBy(0, view.getTop());
                    }
                }

                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                LogUtils.debug(TAG, "onScrolled firstVisibleItem=" + firstVisibleItem + ", dy=" + dy);
                // When the list rests on its first item and dy is 0, the accumulated offset is
                // reset so that the title fade restarts from zero.
                if (firstVisibleItem == 0 && dy == 0) {
                    scrollY = 0;
                }
                // The sticky tab, the sticky filter bar and the title fade are all recomputed on
                // every scroll event.
                updateStickTabVisibility(firstVisibleItem);
                updateFilterLayoutVisibility(firstVisibleItem);
                updateTitleAlpha(dy);
            }
        });

        // 初始化标题头布局
        titleLayout = view.findViewById(R.id.rl_title);
        // The listener removes itself, so the title height is recorded once, after the first
        // layout gives it a real size. stickTabToTop reads that value from the activity.
        titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                titleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                activity.titleHeight = titleLayout.getHeight();
            }
        });
        titleView = view.findViewById(R.id.tv_title);

        // 初始化筛选布局
        stickTabLayout = view.findViewById(R.id.stick_tab_layout);
        filterLayout = view.findViewById(R.id.rl_filter);
        filterContainer = view.findViewById(R.id.ll_filter);
        filterContentView = view.findViewById(R.id.tv_filter_content);
        filterIcon = view.findViewById(R.id.iv_filter_icon);
        countView = view.findViewById(R.id.tv_count);
        // A click on the sticky filter bar goes through onClick to onFilterAreaClick, the same
        // path as the filter row inside the list.
        filterContainer.setOnClickListener(this);

        // 初始化tab
        mapTab = view.findViewById(R.id.tab_map);
        allProjectsTab = view.findViewById(R.id.tab_all);
        youxuanOnlineTab = view.findViewById(R.id.tab_fa);
        newsTab = view.findViewById(R.id.tab_news);
        // All tabs start hidden. showTabs reveals only those the server lists.
        mapTab.setVisibility(View.GONE);
        allProjectsTab.setVisibility(View.GONE);
        youxuanOnlineTab.setVisibility(View.GONE);
        newsTab.setVisibility(View.GONE);
        // The tags match the fragmentTag values, so each tab view carries the name of the tab it
        // stands for.
        mapTab.setTag("map");
        allProjectsTab.setTag("allProjects");
        youxuanOnlineTab.setTag("youxuanOnline");
        newsTab.setTag("news");
        mapTab.setOnClickListener(this);
        allProjectsTab.setOnClickListener(this);
        youxuanOnlineTab.setOnClickListener(this);
        newsTab.setOnClickListener(this);

        // 收藏标签
        addStarLayout = view.findViewById(R.id.ll_addstar);
        starStatusView = view.findViewById(R.id.tv_star_status);
        // Both star views toggle the favor state. Only one of them is visible at a time.
        addStarLayout.setOnClickListener(this);
        starStatusView.setOnClickListener(this);

        backButton = view.findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);


        // init filter
        filterPopup = new AtlasFilterPopup(activity, this);
        filterPopup.setFilterClickListener(this);
        filterPopup.setDismissListener(this);
    }

    /**
     * Runs inside onCreateView. It resets paging and re-reads the tag id from the fragment
     * arguments, overwriting what initFromBundle set but keeping any loaded dataList.
     */
    private void setupAdapter() {
        pageIndex = 0;
        userToken = AppContext
                .getApplicationLike().getUserToken();
        filterJson = "";
        // Null arguments yield 0; this reads the same "tagid" key as initFromBundle.
        tagId = getArguments() == null ? 0 : getArguments().getInt("tagid");
        // fragmentTag is passed at construction, so setFragmentTag must be called before
        // onCreateView.
        adapter = new AtlasAdapter(activity, this, fragmentTag);
        // Tab-area and find-all events go to the activity. Filter-area and header events come back
        // to this fragment.
        adapter.setTabAreaListener(activity);
        adapter.setFilterAreaListener(this);
        adapter.setFindAllListener(activity);
        adapter.setHeaderListener(this);
        recyclerView.setAdapter(adapter);
        // The title and star views start fully transparent. updateTitleAlpha fades them in as the
        // list scrolls.
        titleView.setAlpha(0);

        // 收藏标签
        addStarLayout.setAlpha(0);
        starStatusView.setAlpha(0);
        if (titleView != null) {
            // The title starts from the activity's current tag. A non-empty header name from the
            // map or all-projects loader replaces it later.
            titleView.setText(activity.currentTag);
        }
    }

    /**
     * Picks the loader from fragmentTag. With an unmatched tag no request is sent.
     */
    private void loadCurrentTabData() {
        if ("map".equals(fragmentTag)) {
            loadMapData();
        } else if ("allProjects".equals(fragmentTag)) {
            loadAllProjects();
        } else if ("youxuanOnline".equals(fragmentTag)) {
            loadYouxuanOnline();
        } else if ("news".equals(fragmentTag)) {
            loadNews();
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public String getFragmentTag() {
        return fragmentTag;
    }

    public void setFragmentTag(String fragmentTag) {
        this.fragmentTag = fragmentTag;
    }

    /**
     * Parsed items are appended without clearing dataList. Unknown types are still added with only
     * their type set. A JSONException ends in onTabDataFailed.
     */
    private void loadMapData() {
        ProjectApi.getMap(userToken, pageIndex, tagId, new Callback<BaseRetrofitModel<Object>>() {
            @Override
            public void onResponse(Call<BaseRetrofitModel<Object>> call, Response<BaseRetrofitModel<Object>> response) {
                // A response with no body is treated like a network failure.
                if (response.body() == null) {
                    onTabDataFailed("map");
                    return;
                }
                try {
                    // The generic data object is turned back into JSON text so org.json can walk
                    // it. optString on a nested object or array returns its JSON text, which is
                    // then decoded into the bean type matching "type".
                    JSONObject jsonObject = new JSONObject(JsonUtils.toJson(response.body().data));
                    JSONArray jsonArray = jsonObject.optJSONArray("flow");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject itemObj = jsonArray.getJSONObject(i);
                            String type = itemObj.optString("type");
                            String data = itemObj.optString("data");
                            AtlasMapBean mapBean = new AtlasMapBean();
                            mapBean.setType(type);
                            // A header entry also updates the favor state through applyHeaderBean.
                            // A non-empty name becomes the activity's current tag and the title
                            // text.
                            if ("header".equals(type)) {
                                AtlasHeaderBean header = JsonUtils.fromJson(AtlasHeaderBean.class, data);
                                mapBean.setHeaer(header);
                                applyHeaderBean(header);
                                if (header != null && !TextUtils.isEmpty(header.getName())) {
                                    activity.currentTag = header.getName();
                                    if (titleView != null) {
                                        titleView.setText(header.getName());
                                    }
                                }
                            } else if ("tabArea".equals(type)) {
                                List<AtlasTabAreaBean> tabAreaBeanList = JsonUtils.listFromJson(new TypeToken<List<AtlasTabAreaBean>>() {
                                }.getType(), data);
                                mapBean.setTabArea(tabAreaBeanList);
                            } else if ("tagLevel2".equals(type)) {
                                AtlasTagLevel2Bean tagLevel2 = JsonUtils.fromJson(AtlasTagLevel2Bean.class, data);
                                mapBean.setLevel2Tag(tagLevel2);
                            } else if ("tagLevel3".equals(type)) {
                                List<AtlasTagLevel3Bean> tagLevel3 = JsonUtils.listFromJson(new TypeToken<List<AtlasTagLevel3Bean>>() {
                                }.getType(), data);
                                mapBean.setLevel3Tags(tagLevel3);
                            } else if ("relatedTags".equals(type)) {
                                List<AtlasRelatedTagBean> relatedTags = JsonUtils.listFromJson(new TypeToken<List<AtlasRelatedTagBean>>() {
                                }.getType(), data);
                                mapBean.setRelatedTags(relatedTags);
                            } else if ("fieldType".equals(type)) {
                                AtlasFieldTypeBean fieldTypeBean = JsonUtils.fromJson(AtlasFieldTypeBean.class, data);
                                mapBean.setFieldType(fieldTypeBean);
                            }
                            // Every entry is appended, whatever its type. Entries of an
                            // unrecognised type keep only their type string.
                            dataList.add(mapBean);
                        }
                        LogUtils.debug(TAG, "getGetMap data size=" + dataList.size());
                        // The whole accumulated list is passed on, not just this page.
                        onTabDataLoaded("map", dataList);
                    }
                } catch (JSONException e) {
                    LogUtils.error(TAG, "get map error", e);
                    onTabDataFailed("map");
                }
            }

            @Override
            public void onFailure(Call<BaseRetrofitModel<Object>> call, Throwable throwable) {
                LogUtils.error(TAG, "getGetMap error", throwable);
                onTabDataFailed("map");
            }
        });
    }

    /**
     * Updates the UI itself instead of going through onTabDataLoaded. This lets it reinsert the
     * filter row and handle a confirmed filter change. Every failure path ends in
     * onAllProjectsFailed.
     */
    private void loadAllProjects() {
        ProjectApi.getAllProjects(userToken, pageIndex, tagId, filterJson,
                new Callback<BaseRetrofitModel<Object>>() {
                    @Override
                    public void onResponse(Call<BaseRetrofitModel<Object>> call, Response<BaseRetrofitModel<Object>> response) {
                        if (response.body() == null) {
                            onAllProjectsFailed();
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(JsonUtils.toJson(response.body().data));
                            JSONArray jsonArray = jsonObject.optJSONArray("flow");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject itemObj = jsonArray.getJSONObject(i);
                                    String type = itemObj.optString("type");
                                    String data = itemObj.optString("data");
                                    AtlasAllProjectsBean allProjectsBean = new AtlasAllProjectsBean();
                                    allProjectsBean.setType(type);
                                    if ("header".equals(type)) {
                                        AtlasHeaderBean header = JsonUtils.fromJson(AtlasHeaderBean.class, data);
                                        allProjectsBean.setHeaer(header);
                                        applyHeaderBean(header);
                                        if (header != null && !TextUtils.isEmpty(header.getName())) {
                                            activity.currentTag = header.getName();
                                            if (titleView != null) {
                                                titleView.setText(header.getName());
                                            }
                                        }
                                    } else if ("tabArea".equals(type)) {
                                        List<AtlasTabAreaBean> tabAreaBeanList = JsonUtils.listFromJson(new TypeToken<List<AtlasTabAreaBean>>() {
                                        }.getType(), data);
                                        allProjectsBean.setTabArea(tabAreaBeanList);
                                    } else if ("filterArea".equals(type)) {
                                        // 筛选只解析一次
                                        if (filterLoaded) {
                                            continue;
                                        }
                                        // Parsing the same JSON twice gives two separate object
                                        // graphs. The popup can then change item states in
                                        // filterAreaList without touching the confirmed
                                        // savedFilterAreaList.
                                        savedFilterAreaList = JsonUtils.listFromJson(new TypeToken<List<AtlasFilterAreaBean>>() {
                                        }.getType(), data);
                                        filterAreaList = JsonUtils.listFromJson(new TypeToken<List<AtlasFilterAreaBean>>() {
                                        }.getType(), data);
                                        allProjectsBean.setFilterArea(filterAreaList);
                                        filterLoaded = true;
                                    } else if ("fieldType".equals(type)) {
                                        AtlasFieldTypeBean fieldTypeBean = JsonUtils.fromJson(AtlasFieldTypeBean.class, data);
                                        allProjectsBean.setFieldType(fieldTypeBean);
                                    } else if ("findAll".equals(type)) {
                                        AtlasFindAllBean findAllBean = JsonUtils.fromJson(AtlasFindAllBean.class, data);
                                        allProjectsBean.setFindAll(findAllBean);
                                    } else if ("youxuanOnlineProject".equals(type) || "uniqProject".equals(type)) {
                                        AtlasProjectBean projectBean = JsonUtils.fromJson(AtlasProjectBean.class, data);
                                        allProjectsBean.setProject(projectBean);
                                    } else if ("emptyData".equals(type)) {
                                        // emptyData 不需要额外数据
                                    }
                                    dataList.add(allProjectsBean);
                                }

                                // The saved selection is inserted at index 2, shifting later items
                                // down. Example: seven parsed items give eight, with the filter
                                // row third. With two items or fewer, the row is dropped but the
                                // pending flag is still cleared.
                                if (addFilterPending) {
                                    addFilterPending = false;
                                    AtlasAllProjectsBean item = new AtlasAllProjectsBean();
                                    item.setType("filterArea");
                                    item.setFilterArea(savedFilterAreaList);
                                    if (dataList.size() > 2) {
                                        LogUtils.info(TAG, "get all projects add filter data success");
                                        dataList.add(2, item);
                                    }
                                }

                                LogUtils.debug(TAG, "getGetAllProjects data size=" + dataList.size());
                                // Closes the loading dialog opened by onFilterConfirmed.
                                if (filterChanged) {
                                    activity.hideLoading2();
                                }

                                // The listener hears about the first load only while firstLoad is
                                // still set. Unlike onTabDataLoaded, this path goes on to update
                                // the list views at once.
                                if (firstLoad && tagListener != null) {
                                    tagListener.onTagChanged(fragmentTag);
                                }

                                // An empty result swaps the list for the empty layout.
                                if (dataList.isEmpty()) {
                                    recyclerView.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    emptyLayout.setErrorType(EmptyLayout.STATE_EMPTY);
                                    filterChanged = false;
                                } else {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    emptyLayout.setVisibility(View.GONE);
                                    // After a filter change, stickTabToTop sets the items itself
                                    // and scrolls the tab row to the top. Otherwise the adapter is
                                    // simply given the new list.
                                    if (filterChanged) {
                                        stickTabToTop();
                                        filterChanged = false;
                                    } else {
                                        adapter.setItems(dataList);
                                    }
                                }

                                // Ends whichever refresh or load-more gesture is in progress and
                                // re-enables the other one.
                                finishRefresh();
                            }
                        } catch (JSONException e) {
                            LogUtils.error(TAG, "get all projects error", e);
                            onAllProjectsFailed();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRetrofitModel<Object>> call, Throwable throwable) {
                        LogUtils.error(TAG, "getGetAllProjects error", throwable);
                        onAllProjectsFailed();
                    }
                });
    }

    // 优选上线的项目
    private void loadYouxuanOnline() {
        // Unlike the map tab, onError here also calls finishRefresh before onTabDataFailed.
        ProjectApi.getYouxuanOnlineProjects(userToken, pageIndex, tagId,
                new BaseCallback<BaseRetrofitModel<Object>>() {
                    // Uses the same flow parsing as the map loader. Only header, tabArea and
                    // project entries get payloads, and here a header updates the favor state but
                    // not the title.
                    @Override
                    public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(JsonUtils.toJson(response.body().data));
                            JSONArray jsonArray = jsonObject.optJSONArray("flow");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject itemObj = jsonArray.getJSONObject(i);
                                    String type = itemObj.optString("type");
                                    String data = itemObj.optString("data");
                                    AtlasYXProjectsBean projectBean = new AtlasYXProjectsBean();
                                    projectBean.setType(type);
                                    if ("header".equals(type)) {
                                        AtlasHeaderBean header = JsonUtils.fromJson(AtlasHeaderBean.class, data);
                                        projectBean.setHeaer(header);
                                        applyHeaderBean(header);
                                    } else if ("tabArea".equals(type)) {
                                        List<AtlasTabAreaBean> tabAreaBeanList = JsonUtils.listFromJson(new TypeToken<List<AtlasTabAreaBean>>() {
                                        }.getType(), data);
                                        projectBean.setTabArea(tabAreaBeanList);
                                    } else if ("youxuanOnlineProject".equals(type) || "uniqProject".equals(type)) {
                                        AtlasProjectBean projectBeanItem = JsonUtils.fromJson(AtlasProjectBean.class, data);
                                        projectBean.setProject(projectBeanItem);
                                    }
                                    dataList.add(projectBean);
                                }

                                LogUtils.debug(TAG, "getGetYXOnlineProjects data size=" + dataList.size());
                                // The whole accumulated list is passed on. On this tab
                                // onTabDataLoaded re-enables load-more during the first load.
                                onTabDataLoaded("youxuanOnline", dataList);
                            }
                        } catch (JSONException e) {
                            LogUtils.error(TAG, "get YXOnlineProjects error", e);
                            onTabDataFailed("youxuanOnline");
                        }
                    }

                    @Override
                    public void onError(Throwable e, Response<BaseRetrofitModel<Object>> errorResponse) {
                        // finishRefresh runs here whatever firstLoad is. onTabDataFailed then
                        // calls it again once firstLoad is cleared.
                        LogUtils.error(TAG, "getGetYXOnlineProjects error", e);
                        finishRefresh();
                        onTabDataFailed("youxuanOnline");
                    }
                });
    }

    // 资讯列表
    private void loadNews() {
        // Uses the same flow parsing as the other loaders. Only header, tabArea and news entries
        // get payloads, and a header does not change the title.
        ProjectApi.getMapNews(userToken, pageIndex, tagId,
                new BaseCallback<BaseRetrofitModel<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(JsonUtils.toJson(response.body().data));
                            JSONArray jsonArray = jsonObject.optJSONArray("flow");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject itemObj = jsonArray.getJSONObject(i);
                                    String type = itemObj.optString("type");
                                    String data = itemObj.optString("data");
                                    AtlasAllNewsBean allNewsBean = new AtlasAllNewsBean();
                                    allNewsBean.setType(type);
                                    if ("header".equals(type)) {
                                        AtlasHeaderBean header = JsonUtils.fromJson(AtlasHeaderBean.class, data);
                                        allNewsBean.setHeaer(header);
                                        applyHeaderBean(header);
                                    } else if ("tabArea".equals(type)) {
                                        List<AtlasTabAreaBean> tabAreaBeanList = JsonUtils.listFromJson(new TypeToken<List<AtlasTabAreaBean>>() {
                                        }.getType(), data);
                                        allNewsBean.setTabArea(tabAreaBeanList);
                                    } else if ("news".equals(type)) {
                                        AtlasNewsBean newsBean = JsonUtils.fromJson(AtlasNewsBean.class, data);
                                        allNewsBean.setNews(newsBean);
                                    }
                                    dataList.add(allNewsBean);
                                }

                                LogUtils.debug(TAG, "getGetNews data size=" + dataList.size());
                                onTabDataLoaded("news", dataList);
                            }
                        } catch (JSONException e) {
                            LogUtils.error(TAG, "get news error", e);
                            onTabDataFailed("news");
                        }
                    }

                    @Override
                    public void onError(Throwable e, Response<BaseRetrofitModel<Object>> errorResponse) {
                        LogUtils.error(TAG, "getGetNews error", e);
                        onTabDataFailed("news");
                    }
                });
    }

    /**
     * 收藏/取消收藏
     */
    public void toggleTagFavor() {
        // The same request is sent whether the tag is favored or not. On success the local state
        // flips according to favorStatus, not the response content. An error changes nothing.
        ProjectApi.getOutTags(userToken, tagId, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                LogUtils.info(TAG, "getOutTagsInfo success code:" + response.code()
                        + ", message:" + response.message() + ", favorstatus:" + favorStatus);
                if (favorStatus == 0) {
                    starStatusView.setVisibility(View.VISIBLE);
                    addStarLayout.setVisibility(View.GONE);
                    // The header row inside the list, the star views, favorStatus and headerBean
                    // are all updated together so they stay in step.
                    adapter.updateHeaderFollowState(1);
                    favorStatus = 1;
                    headerBean.setTagFavorStatus(1);
                } else {
                    starStatusView.setVisibility(View.GONE);
                    addStarLayout.setVisibility(View.VISIBLE);
                    adapter.updateHeaderFollowState(0);
                    favorStatus = 0;
                    headerBean.setTagFavorStatus(0);
                }
            }

            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> errorResponse) {
                LogUtils.error(TAG, "getOutTagsInfo error", e);
            }
        });
    }

    /**
     * Each state is checked on its own, so a layout in neither state is left untouched. The map
     * tab passes false to setEnableLoadMore, every other tab true.
     */
    private void finishRefresh() {
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
            refreshLayout.setEnableLoadMore(!"map".equals(fragmentTag));
        }

        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
            refreshLayout.setEnableRefresh(true);
        }
    }

    /**
     * Hides the loading indicator from a confirmed filter change and clears filterChanged, so the
     * next successful load uses the plain setItems path.
     */
    private void onAllProjectsFailed() {
        if (filterChanged) {
            activity.hideLoading2();
            filterChanged = false;
        }
        finishRefresh();
    }

    // 清理掉数据
    private void resetPaging() {
        // filterJson is rebuilt from the confirmed selection, so unconfirmed popup edits never
        // reach a refresh request. Example: city ids 3 and 7 selected become {"city":["3","7"]};
        // with nothing selected it becomes "".
        pageIndex = 0;
        filterJson = getSelectedFilterIds(savedFilterAreaList).isEmpty() ? "" : JsonUtils.toJson(getSelectedFilterIds(savedFilterAreaList));
        dataList.clear();
    }

    // 滑动过程中吸顶tab
    private void updateStickTabVisibility(int firstVisibleItem) {
        // The sticky bar appears as soon as item 0 is no longer the first visible item.
        if (firstVisibleItem >= 1) {
            stickTabLayout.setVisibility(View.VISIBLE);
        } else {
            stickTabLayout.setVisibility(View.GONE);
        }
    }

    // 滑动过程中吸顶筛选
    private void updateFilterLayoutVisibility(int firstVisibleItem) {
        // Other tabs never show the sticky filter bar from here.
        if ("allProjects".equals(fragmentTag)) {
            if (firstVisibleItem >= 1) {
                filterLayout.setVisibility(View.VISIBLE);
            } else {
                filterLayout.setVisibility(View.GONE);
            }
        }
    }

    // 更新筛选内容
    public void updateFilterSummary(String filterContent, int filterCount) {
        // The count badge and the filter icon take turns: a count of 0 shows the icon and hides
        // the badge. The filter row inside the list is updated with the same text and count.
        filterContentView.setText(filterContent);
        countView.setVisibility(filterCount == 0 ? View.GONE : View.VISIBLE);
        countView.setText(String.valueOf(filterCount));
        filterIcon.setVisibility(filterCount == 0 ? View.VISIBLE : View.GONE);
        adapter.updateFilterArea(filterContent, filterCount);
    }

    // 监听滑动距离，让title慢慢变标题
    private void updateTitleAlpha(int dy) {
        // For example, a header height of 200 with scrollY 50
        // gives alpha 0.25, and scrollY 200 or more gives 1.
        int mHeaderHeight = activity.headerHeight;
        // Negative dy when scrolling back up lowers the offset, so the title fades out again.
        scrollY += dy;
        LogUtils.debug(TAG, "changeTitleView mScollYHeight=" + scrollY + ", mHeaderHeight=" + mHeaderHeight);
        float alpha = scrollY < mHeaderHeight ? scrollY / (1.0f * mHeaderHeight) : 1;
        // Until the activity reports a header height, the title and star views stay fully
        // transparent.
        if (mHeaderHeight == 0) {
            titleView.setAlpha(0);
            addStarLayout.setAlpha(0);
            starStatusView.setAlpha(0);
        } else {
            titleView.setAlpha(alpha);
            addStarLayout.setAlpha(alpha);
            starStatusView.setAlpha(alpha);
        }
    }

    /**
     * 切换标签页，加粗项目Tab
     */
    public void updateTabSelection() {
        // 根据当前的tab值来控制选中状态和文字加粗
        mapTab.setSelected("map".equals(fragmentTag));
        allProjectsTab.setSelected("allProjects".equals(fragmentTag));
        youxuanOnlineTab.setSelected("youxuanOnline".equals(fragmentTag));
        newsTab.setSelected("news".equals(fragmentTag));
        // Passing null keeps the view's current font family and changes only the weight.
        mapTab.setTypeface(null, "map".equals(fragmentTag) ? Typeface.BOLD : Typeface.NORMAL);
        allProjectsTab.setTypeface(null, "allProjects".equals(fragmentTag) ? Typeface.BOLD : Typeface.NORMAL);
        youxuanOnlineTab.setTypeface(null, "youxuanOnline".equals(fragmentTag) ? Typeface.BOLD : Typeface.NORMAL);
        newsTab.setTypeface(null, "news".equals(fragmentTag) ? Typeface.BOLD : Typeface.NORMAL);
    }

    @Override
    public void onClick(View v) {
        // Tab clicks go to the activity, which switches tabs. Star clicks toggle the favor, back
        // closes the activity, and the filter bar opens the popup.
        int id = v.getId();
        if (id == R.id.tab_map || id == R.id.tab_all || id == R.id.tab_fa || id == R.id.tab_news) {
            activity.onTabClick(v);
        } else if (id == R.id.ll_addstar || id == R.id.tv_star_status) {
            LogUtils.info(TAG, "current tag favor status " + favorStatus);
            toggleTagFavor();
        } else if (id == R.id.iv_back) {
            activity.finish();
        } else if (id == R.id.ll_filter) {
            onFilterAreaClick(filterContainer);
        }
    }

    /**
     * 更新标签页
     */
    public void showTabs(List<AtlasTabAreaBean> tabAreaBeanList) {
        // Only tabs named in the list are made visible and titled. Tabs already visible are never
        // hidden, and entries with other tab names are ignored.
        for (AtlasTabAreaBean tabAreaBean : tabAreaBeanList) {
            if ("map".equals(tabAreaBean.getTab())) {
                mapTab.setVisibility(View.VISIBLE);
                mapTab.setText(tabAreaBean.getTitle());
            } else if ("allProjects".equals(tabAreaBean.getTab())) {
                allProjectsTab.setVisibility(View.VISIBLE);
                allProjectsTab.setText(tabAreaBean.getTitle());
            } else if ("youxuanOnline".equals(tabAreaBean.getTab())) {
                youxuanOnlineTab.setVisibility(View.VISIBLE);
                youxuanOnlineTab.setText(tabAreaBean.getTitle());
            } else if ("news".equals(tabAreaBean.getTab())) {
                newsTab.setVisibility(View.VISIBLE);
                newsTab.setText(tabAreaBean.getTitle());
            }
        }
        updateTabSelection();
    }

    /**
     * 统一处理吸顶
     */
    public void stickTabToTop() {
        // Runs only when the sticky bar is not yet showing or a filter was just confirmed. The
        // listener waits for the layout pass after setItems, so positions and the scroll range
        // match the new data.
        if (stickTabLayout != null && (stickTabLayout.getVisibility() != View.VISIBLE || filterChanged)) {
            adapter.setItems(dataList);
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The item at position 1 is the one scrolled to below. If it is laid out, the
                    // sticky bar and, on the all-projects tab, the sticky filter bar are shown.
                    View stickNavTabView = layoutManager.findViewByPosition(1);
                    LogUtils.info(TAG, "autoStickTop get tab view " + (stickNavTabView != null ? "success " : "failed"));
                    if (stickNavTabView != null) {
                        stickTabLayout.setVisibility(View.VISIBLE);
                        filterLayout.setVisibility("allProjects".equals(fragmentTag) ? View.VISIBLE : View.GONE);
                    }

                    // 内容不足时在底部补足高度，保证能滚动到吸顶位置
                    int pageHeight = activity.contentHeight;
                    int mHeaderHeight = activity.headerHeight;
                    int contentHeight = recyclerView.computeVerticalScrollRange();
                    int titleHeight = activity.titleHeight;
                    LogUtils.info(TAG, "autoStickTop pageHeight："
                            + pageHeight + " titleHeight："
                            + titleHeight + " headerHeight："
                            + mHeaderHeight + " contentHeight："
                            + contentHeight
                    );
                    // The list must be tall enough to scroll the header off screen. Example: a
                    // content range of 1500 px with a 1600 px page, a 100 px title and a 400 px
                    // header gives 1500 - 1500 - 400 = -400, so a 400 px footer is added.
                    int diffHeight = contentHeight - (pageHeight - titleHeight) - mHeaderHeight;
                    LogUtils.debug(TAG, "autoStickTop diffHeight："
                            + diffHeight
                    );
                    if (diffHeight < 0) {
                        LogUtils.debug(TAG, "autoStickTop add none view height:" + Math.abs(diffHeight));
                        adapter.setItemsWithNoneFooter(dataList, Math.abs(diffHeight));
                    }
                    LogUtils.debug(TAG, "autoStickTop move to tab view positon");
                    // Brings position 1 to the top, using the two-step path when it lies below the
                    // visible items.
                    scrollToTabPosition(1);
                }
            });
        }
    }

    // 筛选区域点击
    @Override
    public void onFilterAreaClick(View view) {
        // The list is first scrolled to the sticky position. The popup opens 300 ms later,
        // anchored to filterLayout once it is in place, and shows the working filter list.
        stickTabToTop();
        filterLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                filterPopup.show(filterLayout, filterAreaList);
            }
        }, POST_DELAY_MS);
    }

    @Override
    public void onItemSelected(String type, AtlasFilterAreaBean.ListBean item) {
        // 筛选浮层的点击事件，更新已选筛选项的数量
        filterPopup.setResultCount(countSelectedFilters(filterAreaList));
    }

    @Override
    public void onFilterConfirmed() {
        // 把当前的筛选选择拷贝到保存的筛选列表
        copyFilterAreas(filterAreaList, savedFilterAreaList);
        // When nothing is selected, the summary shows the default all-cities, all-rounds text
        // instead of an empty string.
        updateFilterSummary(TextUtils.isEmpty(getSelectedFilterNames(filterAreaList)) ? "全部城市、全部轮次" :
                        getSelectedFilterNames(filterAreaList),
                countSelectedFilters(filterAreaList));
        // 按新的筛选条件重新查询
        filterChanged = true;
        dataList.clear();
        pageIndex = 0;
        filterJson = getSelectedFilterIds(filterAreaList).isEmpty() ? "" : JsonUtils.toJson(getSelectedFilterIds(filterAreaList));
        activity.getLoadingDialog();
        // 查询结果中重新插入筛选栏
        addFilterPending = true;
        loadAllProjects();
        // 关闭浮层
        filterPopup.dismiss();
    }

    @Override
    public void onFilterReset() {
        // 全部筛选项置为未选择状态，浮层同时更新
        if (filterAreaList != null) {
            for (AtlasFilterAreaBean areaBean : filterAreaList) {
                List<AtlasFilterAreaBean.ListBean> listBeans = areaBean.getList();
                if (listBeans != null) {
                    for (AtlasFilterAreaBean.ListBean listBean : listBeans) {
                        listBean.setStatus(0);
                    }
                }
            }
            filterPopup.setFilterData(filterAreaList);
        }

        // 已选数量置为0
        filterPopup.setResultCount(0);

        updateFilterSummary(TextUtils.isEmpty(getSelectedFilterNames(savedFilterAreaList)) ? "全部城市、全部轮次" :
                        getSelectedFilterNames(savedFilterAreaList),
                countSelectedFilters(savedFilterAreaList));
    }

    @Override
    public void onDismiss() {
        // 关闭弹窗要更新当前显示的内容
        updateFilterSummary(TextUtils.isEmpty(getSelectedFilterNames(savedFilterAreaList)) ? "全部城市、全部轮次" :
                        getSelectedFilterNames(savedFilterAreaList),
                countSelectedFilters(savedFilterAreaList));
    }

    /**
     * 获取已选中的筛选，按筛选类型分组的id列表
     */
    private Map<String, List<String>> getSelectedFilterIds(List<AtlasFilterAreaBean> list) {
        // Groups the ids of items with status 1 under their area type, as strings. Areas with
        // nothing selected get no key, and two areas with the same type share one list. Example:
        // city items 3 and 7 selected give {"city":["3","7"]}. A null list or no selection gives
        // an empty map.
        Map<String, List<String>> selectedFilterIds = new HashMap<>();
        if (list != null) {
            for (AtlasFilterAreaBean bean : list) {
                List<AtlasFilterAreaBean.ListBean> filterList = bean.getList();
                if (filterList != null) {
                    for (AtlasFilterAreaBean.ListBean subBean : filterList) {
                        if (subBean.getStatus() == 1) {
                            if (selectedFilterIds.get(bean.getType()) == null) {
                                List<String> filterIds = new ArrayList<>();
                                filterIds.add(String.valueOf(subBean.getId()));
                                selectedFilterIds.put(bean.getType(), filterIds);
                            } else {
                                selectedFilterIds.get(bean.getType()).add(String.valueOf(subBean.getId()));
                            }
                        }
                    }
                }
            }
        }
        return selectedFilterIds;
    }

    /**
     * 把筛选列表深拷贝到另一个列表中
     *
     * @param currentAreas 源列表
     * @param copiedAreas  目标列表，会先被清空
     */
    private void copyFilterAreas(List<AtlasFilterAreaBean> currentAreas, List<AtlasFilterAreaBean> copiedAreas) {
        // A null source leaves the target untouched and uncleared. Each area and item is a new
        // object, so later edits to the source do not reach the copy.
        if (currentAreas != null) {
            copiedAreas.clear();
            for (AtlasFilterAreaBean filterAreaBean : currentAreas) {
                String type = filterAreaBean.getType();
                String title = filterAreaBean.getTitle();
                List<AtlasFilterAreaBean.ListBean> listBeans = filterAreaBean.getList();

                AtlasFilterAreaBean filterArea = new AtlasFilterAreaBean();
                filterArea.setType(type);
                filterArea.setTitle(title);
                List<AtlasFilterAreaBean.ListBean> listBeanArray = new ArrayList<>();

                for (AtlasFilterAreaBean.ListBean listBean : listBeans) {
                    AtlasFilterAreaBean.ListBean filterItem = new AtlasFilterAreaBean.ListBean();
                    filterItem.setId(listBean.getId());
                    filterItem.setName(listBean.getName());
                    filterItem.setStatus(listBean.getStatus());
                    listBeanArray.add(filterItem);
                }
                filterArea.setList(listBeanArray);
                copiedAreas.add(filterArea);
            }
        }
    }

    /**
     * Each area with a selection adds its joined names followed by "、", and the final separator is
     * cut off. Example: city A, B, C and round X give "A、B等、X". With no selection the result is
     * "".
     */
    private String getSelectedFilterNames(List<AtlasFilterAreaBean> list) {
        StringBuffer selectedNames = new StringBuffer();
        if (list != null) {
            for (AtlasFilterAreaBean bean : list) {
                List<String> itemNames = new ArrayList<>();
                List<AtlasFilterAreaBean.ListBean> filterList = bean.getList();
                if (filterList != null) {
                    for (AtlasFilterAreaBean.ListBean subBean : filterList) {
                        if (subBean.getStatus() == 1) {
                            itemNames.add(subBean.getName());
                        }
                    }
                }
                if (!itemNames.isEmpty()) {
                    selectedNames.append(joinNames(itemNames));
                    selectedNames.append("、");
                }
            }
        }

        // Each group ends with a separator, so lastIndexOf finds the trailing one rather than one
        // inside a name group.
        if (selectedNames.indexOf("、") != -1) {
            return selectedNames.substring(0, selectedNames.lastIndexOf("、"));
        } else {
            return selectedNames.toString();
        }
    }

    /**
     * Up to two names are joined with "、". With more than two, only the first two are kept and "等"
     * is added. Example: [A, B, C, D] gives "A、B等" and [A, B] gives "A、B". A null or empty list
     * gives "".
     */
    private String joinNames(List<String> names) {
        StringBuffer itemNames = new StringBuffer();
        if (names != null && !names.isEmpty()) {
            if (names.size() > 2) {
                for (int i = 0; i < 2; i++) {
                    itemNames.append(names.get(i));
                    if (i == 0) {
                        itemNames.append("、");
                    }
                }
                itemNames.append("等");
            } else {
                for (int i = 0; i < names.size(); i++) {
                    itemNames.append(names.get(i));
                    if (i != names.size() - 1) {
                        itemNames.append("、");
                    }
                }
            }
        }
        return itemNames.toString();
    }

    /**
     * Counts items with status 1 across all areas. A null list or null item lists count as 0.
     */
    public int countSelectedFilters(List<AtlasFilterAreaBean> list) {
        int filterCount = 0;
        if (list != null) {
            for (AtlasFilterAreaBean bean : list) {
                List<AtlasFilterAreaBean.ListBean> filterList = bean.getList();
                if (filterList != null) {
                    for (AtlasFilterAreaBean.ListBean subBean : filterList) {
                        if (subBean.getStatus() == 1) {
                            filterCount++;
                        }
                    }
                }
            }
        }
        return filterCount;
    }

    @Override
    public void onHeaderActionClick(View view) {
        toggleTagFavor();
    }

    /**
     * A null header leaves all favor state unchanged. The view null checks let this run before
     * initViews has bound the views; showDataList reapplies the stored header once they exist.
     */
    private void applyHeaderBean(AtlasHeaderBean header) {
        if (header != null) {
            headerBean = header;
            favorStatus = header.getTagFavorStatus();
            if (favorStatus == 0) {
                if (starStatusView != null) {
                    starStatusView.setVisibility(View.GONE);
                }
                if (addStarLayout != null) {
                    addStarLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (starStatusView != null) {
                    starStatusView.setVisibility(View.VISIBLE);
                }
                if (addStarLayout != null) {
                    addStarLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * During the first load, only the listener is told and load-more is enabled for tabs other
     * than map. onResume shows the list later through showDataList. After that, the data or the
     * empty layout is shown and the gesture is finished.
     */
    private void onTabDataLoaded(String tab, List<AtlasBaseBean> data) {
        if (firstLoad) {
            if (tagListener != null) {
                tagListener.onTagChanged(tab);
            }
            refreshLayout.setEnableLoadMore(!"map".equals(fragmentTag));
        } else {
            if (data.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                emptyLayout.setErrorType(EmptyLayout.STATE_EMPTY);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                adapter.setItems(data);
            }
            finishRefresh();
        }
    }

    /**
     * No error view is shown. Before the first resume only the listener is told; afterwards the
     * gesture is just finished, leaving whatever list was shown.
     */
    private void onTabDataFailed(String tab) {
        if (firstLoad) {
            if (tagListener != null) {
                tagListener.onTagChanged(tab);
            }
            refreshLayout.setEnableLoadMore(!"map".equals(fragmentTag));
        } else {
            finishRefresh();
        }
    }

    /**
     * Called from the first onResume with data loaded earlier. The header is reapplied because the
     * star views may not have existed when it was parsed, and then the list is scrolled to the tab
     * row.
     */
    private void showDataList(List<AtlasBaseBean> data) {
        applyHeaderBean(headerBean);
        if (data.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setErrorType(EmptyLayout.STATE_EMPTY);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            adapter.setItems(data);
            stickTabToTop();
        }
    }

    /**
     * A target outside the adapter range is logged and ignored, leaving scrollTargetPosition
     * unchanged. The stored target is what the scroll listener uses for the second step.
     */
    private void scrollToTabPosition(int itemPosition) {
        if (itemPosition < 0 || itemPosition >= adapter.getItemCount()) {
            LogUtils.error(TAG, "moveToPosition itemPosition error");
            return;
        }
        scrollTargetPosition = itemPosition;
        recyclerView.stopScroll();
        int firstItemPstion = layoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = layoutManager.findLastVisibleItemPosition();
        // A target at or above the first visible item goes straight through scrollToPosition,
        // which places it at the top edge.
        if (itemPosition <= firstItemPstion) {
            // 跳转位置在第一个可见位置之前，用scrollToPosition直接跳转
            recyclerView.scrollToPosition(itemPosition);
        } else if (itemPosition <= lastItemPosition) {
            // 跳转位置在第一个可见项之后，最后一个可见项之前,正在展示的，那就直接滚动
            int movePosition = itemPosition - firstItemPstion;
            // Children are attached in adapter order starting at the first visible position, so
            // the offset from it is the child index. Example: first visible 0 and target 1 use
            // child 1.
            int top = recyclerView.getChildAt(movePosition).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            // 如果要跳转的位置在最后可见项之后，则先调用scrollToPosition将要跳转的位置滚动到可见位， 再通过onScrolled 再次调用 scrollBy 滚动到指定位置
            recyclerView.scrollToPosition(itemPosition);
            pendingScroll = true;
        }
    }

    public void setTagListener(TagLoadListener listener) {
        this.tagListener = listener;
    }

    /**
     * 标签页数据加载回调
     */
    public interface TagLoadListener {
        /**
         * Receives the tab name, a fragmentTag value, whose load finished or failed while
         * firstLoad was still set.
         */
        void onTagChanged(String tag);
    }
}
