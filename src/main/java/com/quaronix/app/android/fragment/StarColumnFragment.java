/*
 * Shows a pageable list of special columns (brands) for one of three tab types, with
 * pull-to-refresh, automatic load-more and event recording through detectorStore. setTabType has
 * to be called before the view is created, because onCreateView, setupTab and every load read
 * tabType2. A refresh clears the list and loads page 0, and load-more requests nextPage; both end
 * in handleResponse, which appends the parsed "flow" items and gives the adapter a filtered copy.
 * The scroll listener keeps a visible index range, and reportExposure records each brand in that
 * range once, using HomeDataCache. EventBus results can clear that cache (code 14) or refresh the
 * scope tab (code 45).
 */
package com.quaronix.app.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import retrofit2.Response;

import com.quaronix.app.android.R;
import com.quaronix.app.android.adapter.SpecialColumnAdapter;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseFragment;
import com.quaronix.base.android.application.HomeDataCache;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.SpecialColumnInfo;
import com.quaronix.base.android.api2.FocusTagApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.ui.loadmore.LoadMoreListViewContainer;
import com.quaronix.base.android.ui.loadmore.LoadMoreState;
import com.quaronix.base.android.ui.loadmore.LoadMoreHandler;
import com.quaronix.base.android.ui.refreshlayout.QuaronixRefreshLayout;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.RouteHelper;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Item clicks and exposure both index into filterColumns(columns) rather than columns, so that
 * positions match what the adapter shows.
 */
public class StarColumnFragment extends BaseFragment {
    /**
     * Tab type values passed to setTabType; they choose the API in loadByType and the event types
     * in setupTab and reportExposure.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_MY = 1;
    public static final int TYPE_SCOPE = 2;
    private ListView listView;
    private QuaronixRefreshLayout refreshLayout;
    /**
     * Page index for the next load-more. It advances to page + 1 only after a successful response,
     * so a failed page is requested again.
     */
    private int nextPage = 0;
    /**
     * Sent as "sourceForCount" when an item opens; setupTab leaves it null for TYPE_MY.
     */
    private String sourceTab;
    /**
     * Raw items gathered from every page since the last refresh, including nulls and marker
     * entries that filterColumns removes or moves.
     */
    private ArrayList<SpecialColumnInfo> columns = new ArrayList<>();
    SpecialColumnAdapter adapter;
    private LoadMoreListViewContainer loadMoreContainer;

    /**
     * Bounds of the filtered indexes that have been on screen. minVisible starts at 0 and only
     * Math.min lowers it, so until restoreScrollState resets it the range always starts at 0;
     * after scrolling to items 10..15, reportExposure walks 0..15.
     */
    private int maxVisible = 0;
    private int minVisible = 0;
    private int visibleCount = 0;
    private int firstVisible = 0;
    /**
     * Stops a nested reportExposure call from starting a second pass while one is running.
     */
    private boolean isExposing = false;

    private Handler handler;

    /**
     * Set by clearCache; makes restoreScrollState shrink the range to the current screen. Nothing
     * in this class sets it back to false.
     */
    private boolean needRestore = false;
    /**
     * When set, it receives every scroll callback this fragment handles.
     */
    private AbsListView.OnScrollListener scrollListener;
    private int tabType2;
    /**
     * Page-level event created in setupTab for TYPE_ALL and TYPE_MY and saved in onPause; it stays
     * null for TYPE_SCOPE, so nothing is saved for that tab.
     */
    DetectorInfo detectorInfo = null;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The handler is created here, so autoRefresh can only run after the view exists.
        handler = new Handler();
        // The check is needed because onCreateView can run again for the same instance, and
        // EventBus throws when a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rootView = inflater.inflate(R.layout.fragment_star_column, container, false);
        initViews(rootView);
        // Built after initViews so that listView exists; the adapter also gets tabType2, which
        // must already be set.
        adapter = new SpecialColumnAdapter(getActivity(),tabType2);
        listView.setAdapter(adapter);
        setupTab();
        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Saves the page event with the duration as a string, through executeBlock, each time the
        // fragment pauses.
        AppContext.getApplicationLike().executeBlock(new Runnable() {
            @Override
            public void run() {
                if (detectorInfo!=null) {
                    detectorInfo.setDuration(""+duration);
                    detectorStore.saveSafely(detectorInfo);
                }
            }
        });
    }

    private void setupTab() {
        switch (tabType2){
            case TYPE_ALL:
                detectorInfo = detectorStore.createWithType("COLUMN_ALL_PAGE");
                sourceTab = "RSS_ALL_TAB";
                break;
            case TYPE_MY:
                detectorInfo = detectorStore.createWithType("MY_COLUMN_PAGE");
                break;
            case TYPE_SCOPE:
                sourceTab = "RSS_SCOPE_TAB";
                break;
        }
    }

    private void initViews(View view){
        refreshLayout = (QuaronixRefreshLayout) view.findViewById(R.id.refresh_layout);
        loadMoreContainer = (LoadMoreListViewContainer)view.findViewById(R.id.load_more_list_view_container);
        listView = (ListView)view.findViewById(R.id.rss_column);
        // The brand id must be a decimal int, because Integer.parseInt throws on anything else.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is filtered the same way as the adapter's data, so position points at
                // the row the user tapped.
                List<SpecialColumnInfo> shown = filterColumns(columns);
                if (position < shown.size() && shown.get(position) != null){
                    String brandId = shown.get(position).getData().getBrandId();
                    String title = shown.get(position).getData().getTitle();
                    if (!TextUtils.isEmpty(brandId) && !TextUtils.isEmpty(title)){
                        Bundle bundle = new Bundle();
                        bundle.putInt("brand_id", Integer.parseInt(brandId));
                        bundle.putString("brand_title",title);
                        bundle.putString("sourceForCount",sourceTab);
                        RouteHelper.navigateByUserStatus(bundle, "/projectlist/brandColumnProject", -1, getActivity());
                    }
                }
            }
        });


        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setPreLoad(false);
        loadMoreContainer.useDefaultFooter();
        // Starts the footer in the same state that handleResponse sets after an ordinary page.
        loadMoreContainer.loadMoreFinish(false, true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreState loadMoreState) {
                // While a refresh is running, load-more is refused, because the refresh clears
                // columns and reloads page 0.
                if (!refreshLayout.isRefreshing()) {
                    loadByType(tabType2,nextPage);
                } else {
                    loadMoreContainer.loadMoreFinish(false, true);
                }
            }
        });

        // The tag is a one-shot flag: the first onScroll while visible reports exposure for the
        // first screen, then clears it.
        loadMoreContainer.setTag(true);
        loadMoreContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Exposure is reported each time scrolling stops.
                if (scrollState == SCROLL_STATE_IDLE && listView != null) {
                    reportExposure();
                }
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(absListView, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // 第一个可见的位置
                firstVisible = firstVisibleItem;
                // Only a visible fragment widens the range, so a hidden tab does not count rows as
                // seen.
                if (isVisible()) {
                    // 可见item的个数
                    visibleCount = visibleItemCount;
                    // For example, firstVisibleItem 4 with 5 rows visible gives max 9, so indexes
                    // 4..8 become part of the range.
                    int max = firstVisibleItem + visibleCount;
                    maxVisible = Math.max(maxVisible, max);
                    minVisible = Math.min(minVisible, firstVisibleItem);
                    if (loadMoreContainer != null && (boolean) loadMoreContainer.getTag()) {
                        loadMoreContainer.setTag(false);
                        reportExposure();
                    }
                }
            }
        });

        refreshLayout.setEnabled(true);
        // Keeps the refresh header showing for a minimum loading time of 650.
        refreshLayout.setLoadingMinTime(650);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list can be pulled down from its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh that starts during a load-more is ended at once, so pages from two
                // requests are not mixed.
                if (!loadMoreContainer.isLoading()) {
                    try {
                        listView.setSelection(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Clearing before requesting page 0 lets handleResponse append to an empty
                    // list.
                    columns.clear();
                    adapter.notifyDataSetChanged();
                    loadByType(tabType2, 0);//0表示第一页数据
                } else {
                    refreshLayout.refreshComplete();
                }
            }
        });
    }

    /**
     * After the shared cache and archived ids are cleared, the next reportExposure pass starts
     * from the current screen.
     */
    public void clearCache() {
        HomeDataCache.getInstance().clearCaches();
        if (HomeDataCache.getInstance().getArchivedIds() != null) {
            HomeDataCache.getInstance().getArchivedIds().clear();
        }
        needRestore = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads from page 0 each time the fragment resumes, 150 after the post.
        autoRefresh();//自动刷新
        restoreScrollState();
    }

    /**
     * With needRestore, the range becomes the current screen; for example, firstVisible 10 and
     * visibleCount 6 give 10..16.
     */
    private void restoreScrollState() {
        if (needRestore) {
            minVisible = firstVisible;
            maxVisible = minVisible + visibleCount;
        }
        reportExposure();
    }


    /**
     * For each filtered row in [minVisible, maxVisible) that has a brand id, it parses the id as a
     * long and records a COLUMN_EXPOSE event only when addIfAbsent(id, 17) returns false.
     */
    public void reportExposure() {
        if (!isExposing) {
            isExposing = true;
            List<SpecialColumnInfo> shown = filterColumns(columns);
            for (int i = minVisible; i < maxVisible; i++) {
                if (shown.size() > i &&shown.get(i)!= null && shown.get(i).getData()!= null
                        &&  !TextUtils.isEmpty(shown.get(i).getData().getBrandId())){
                    final long brandId = Long.parseLong(shown.get(i).getData().getBrandId());
                    if (!HomeDataCache.getInstance().addIfAbsent(brandId + "", 17)) {
                        AppContext.getApplicationLike().executeBlock(new Runnable() {
                            @Override
                            public void run() {
                                DetectorInfo detectorInfo = null;
                                // TYPE_MY gets no exposure subtype, so that tab records nothing
                                // here.
                                if(tabType2 == TYPE_SCOPE) {
                                    detectorInfo = detectorStore.createWithSubtype("COLUMN_EXPOSE", "RSS_SCOPE_TAB");
                                } else if(tabType2 == TYPE_ALL) {
                                    detectorInfo = detectorStore.createWithSubtype("COLUMN_EXPOSE", "RSS_ALL_TAB");
                                }
                                if (detectorInfo != null) {
                                    detectorInfo.setObjectId(brandId);
                                    detectorStore.saveSafely(detectorInfo);
                                }
                            }
                        });
                    }
                }
            }
            isExposing = false;
        }
    }

    /**
     * An unknown type starts no request.
     */
    private void loadByType(int type, int pageIndex) {
        switch (type) {
            case TYPE_ALL:
                loadAllColumns(pageIndex);
                break;
            case TYPE_MY:
                loadMyColumns(pageIndex);
                break;
            case TYPE_SCOPE:
                loadScopeColumns(pageIndex);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }




    /**
     * Must be called before onCreateView; a later change does not affect the adapter or the events
     * that setupTab already created.
     */
    public void setTabType(int type){
        tabType2 = type;
    }


    /**
     * Each of the three loaders shows loading and requests one page; success goes to
     * handleResponse and failure to onLoadFailed.
     */
    private void loadMyColumns(final int page) {
        showLoading2();
        FocusTagApi.getBrandMyList(getUserToken3(), page, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                handleResponse(response, page);
            }

            @Override
            public void onError(Throwable throwable, Response<BaseRetrofitModel<Object>> response) {
                onLoadFailed();
            }
        });
    }

    private void loadAllColumns(final int page) {
        showLoading2();
        FocusTagApi.getBrandAllList(getUserToken3(), page, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                handleResponse(response, page);
            }

            @Override
            public void onError(Throwable throwable, Response<BaseRetrofitModel<Object>> response) {
                onLoadFailed();
            }
        });
    }


    private void loadScopeColumns(final int page) {
        showLoading2();
        FocusTagApi.getBrandFocusedList(getUserToken3(), page, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                handleResponse(response, page);
            }

            @Override
            public void onError(Throwable throwable, Response<BaseRetrofitModel<Object>> response) {
                onLoadFailed();
            }
        });
    }

    /**
     * Expects the body's data to serialize to an object with a "flow" array. A null body, a
     * missing key or a parse error throws, and onLoadFailed handles it. When the serialized data
     * is null, nothing else runs.
     */
    private void handleResponse(Response<BaseRetrofitModel<Object>> response, int page) {
        hideLoading3();
        try {
            String result = JsonUtils.toExposedJson(response.body().data);

            if(result != null) {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("flow");
                List<SpecialColumnInfo> info = JsonUtils.listFromExposedJson(new TypeToken<ArrayList<SpecialColumnInfo>>() {
                }.getType(), jsonArray.toString());

                if(loadMoreContainer != null && info != null) {
                    if(info.size() > 0) {
                        // A "noFocusedBrand" entry ends load-more with (true, true); other
                        // non-empty pages use (false, true), and an empty page uses (true, false).
                        boolean hasNoFocusedBrand = false;
                        for(int i = 0; i < info.size(); i ++) {
                            if(info.get(i) != null && "noFocusedBrand".equals(info.get(i).getType())) {
                                hasNoFocusedBrand = true;
                            }
                        }

                        if(hasNoFocusedBrand) {
                            loadMoreContainer.loadMoreFinish(true, true);
                        } else {
                            loadMoreContainer.loadMoreFinish(false, true);
                        }
                    } else {
                        loadMoreContainer.loadMoreFinish(true, false);
                    }
                }


                // A null info list makes addAll throw, which the catch block passes to
                // onLoadFailed.
                columns.addAll(info);
                // During a refresh the adapter is replaced with a fresh one, so rows from before
                // the refresh are not reused.
                if (refreshLayout.isRefreshing()) {
                    adapter = new SpecialColumnAdapter(getActivity(),tabType2);
                    listView.setAdapter(adapter);
                }
                adapter.setColumns(filterColumns(columns));
                nextPage = page + 1;

                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            onLoadFailed();
        }
    }

    /**
     * Posted with a delay of 150, so that the refresh runs after the current pass on the handler's
     * thread.
     */
    public void autoRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    refreshLayout.autoRefresh();
                }
            }
        }, 150);
    }

    /**
     * Ends both the refresh and the load-more states, so neither indicator keeps spinning after an
     * error.
     */
    private void onLoadFailed() {
        hideLoading3();
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }
        if (loadMoreContainer != null) {
            loadMoreContainer.loadMoreError(0, "");
        }
    }

    // Drops nulls, drops the "noFocusedBrand" entry when brands are present and moves the first "brandMore" entry to the end.
    private List<SpecialColumnInfo> filterColumns(List<SpecialColumnInfo> columnInfos) {
        // For example, [noFocusedBrand, brandInfo A, brandMore M1, brandInfo B, brandMore M2]
        // loses index 0, then both brandMore entries, then gets M1 back at the end: [A, B, M1].
        List<SpecialColumnInfo> columns = removeNulls(columnInfos);
        List<SpecialColumnInfo> moreInfos = new ArrayList<>();

        // If there is more than one "noFocusedBrand" entry, the index of the last one is kept; it
        // is removed before removeAll, so the index is still valid.
        int invalidPosition = 0;
        boolean needDeleteFirst = false;
        boolean haveManyData = false;

        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i) != null) {
                if ("noFocusedBrand".equals(columns.get(i).getType())) {
                    needDeleteFirst = true;
                    invalidPosition = i;
                }
                if ("brandInfo".equals(columns.get(i).getType())) {
                    haveManyData = true;
                }
                if ("brandMore".equals(columns.get(i).getType())) {
                    moreInfos.add(columns.get(i));
                }
            }
        }

        if (needDeleteFirst && haveManyData) {
            columns.remove(invalidPosition);
        }
        // removeAll uses equals, so any entry equal to a brandMore item is dropped too.
        columns.removeAll(moreInfos);
        if (moreInfos.size() > 0) {
            columns.add(moreInfos.get(0));
        }
        return columns;
    }

    /**
     * Returns a new list and leaves the input, which is the field columns, unchanged.
     */
    private List<SpecialColumnInfo> removeNulls(List<SpecialColumnInfo> specialColumnInfos) {
        List<SpecialColumnInfo> removedNulls = new ArrayList<>();
        for (int i = 0; i < specialColumnInfos.size(); i++) {
            if (specialColumnInfos.get(i) != null) {
                removedNulls.add(specialColumnInfos.get(i));
            }
        }
        return removedNulls;
    }

    /**
     * Only codes 14 and 45 are handled; code 45 refreshes the scope tab only.
     */
    @Subscribe
    public void onEventMainThread(ResponseResult result) {
        switch (result.getCode()) {
            case 14:
                clearCache();
                break;
            case 45:
                if(tabType2 == TYPE_SCOPE) {
                    autoRefresh();
                }
                break;
        }
    }
}
