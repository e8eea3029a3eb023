/*
 * Shows a paged list of advisor cards fed by one of two endpoints chosen by mode: MODE_BROWSE
 * pages through findAgentList, and MODE_FOLLOW pages through getAgentFocusedList. Pull-to-refresh
 * clears faList and fetches page 0, and auto load-more fetches nextPage. Each parsed response is
 * appended to faList, and sortAgents derives shownList, which the adapter, item clicks and
 * exposure reporting all read. Scroll callbacks widen a visible index range, and reportExposure
 * walks it when scrolling stops, on the first visible scroll and on resume, recording agent ids
 * through HomeDataCache and detectorStore. setMode and setWhereFrom take full effect only if
 * called before the view is created, since onCreateView builds the adapter with mode and schedules
 * the first refresh.
 */
package com.quaronix.app.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import retrofit2.Response;

import com.quaronix.app.android.R;
import com.quaronix.app.android.adapter.FaAdapter;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseFragment;
import com.quaronix.base.android.application.HomeDataCache;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.FaInfo;
import com.quaronix.base.android.api2.FocusTagApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.ui.loadmore.LoadMoreListViewContainer;
import com.quaronix.base.android.ui.loadmore.LoadMoreState;
import com.quaronix.base.android.ui.loadmore.LoadMoreHandler;
import com.quaronix.base.android.ui.refreshlayout.QuaronixRefreshLayout;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StarFaFragment extends BaseFragment {

    private ListView listView;
    /**
     * Replaced with a new instance whenever a response arrives while the refresh header is active,
     * so a refresh starts from an empty adapter.
     */
    FaAdapter adapter;

    private QuaronixRefreshLayout refreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private Handler handler;
    private AbsListView.OnScrollListener scrollListener;

    private View rootView;

    /**
     * Page index for the next load-more request, set to page + 1 after each parsed response. A
     * refresh always requests page 0 regardless of this value.
     */
    private int nextPage = 0;
    /**
     * Every item received since the last refresh, in arrival order, including nulls and agentMore
     * entries; it is never handed to the adapter directly.
     */
    private ArrayList<FaInfo> faList = new ArrayList<FaInfo>();
    /**
     * Rebuilt from faList by sortAgents after each response; the adapter shows it, and click
     * positions and exposure indices refer to it.
     */
    private List<FaInfo> shownList = new ArrayList<FaInfo>();

    /**
     * reportExposure walks the half-open range [firstVisible, maxVisible) of shownList rows. While
     * scrolling, the range only widens: rows 3..7 visible gives maxVisible 8, and scrolling back
     * up does not shrink it.
     */
    private int maxVisible = 0;
    /**
     * Lower bound of the exposure range. onScroll can only lower it, so it stays at 0 until
     * restorePosition moves it to the first row last seen.
     */
    private int firstVisible = 0;
    /**
     * Row count from the last onScroll received while the fragment was visible; restorePosition
     * uses it to rebuild the range.
     */
    private int visibleCount = 0;
    /**
     * First visible row from the last onScroll, recorded even while the fragment is hidden.
     */
    private int firstItem  = 0;
    /**
     * Re-entry guard for reportExposure, set only for the duration of its loop.
     */
    private boolean loading = false;

    /**
     * Set by clearCache; while true, each onResume narrows the exposure range to the window last
     * seen before reporting.
     */
    private boolean needRestore = false;
    private boolean pendingFlag = false;
    /**
     * Passed only to findAgentList, so it matters only in MODE_BROWSE.
     */
    private int whereFrom;
    private String extraText;

    DetectorInfo detectorInfo = null;

    /**
     * 分情况讨论，如果已选顾问展示自己想选的，如果是浏览则是浏览的
     */
    private int mode = MODE_FOLLOW;
    public static final int MODE_BROWSE = 0;
    public static final int MODE_FOLLOW = 1;

    @RequiresApi(api = 21)
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Created before startRefresh, which posts its delayed refresh through this handler.
        handler = new Handler();

        // EventBus rejects a second registration of the same subscriber, so this check lets
        // onCreateView run again for the same instance; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        rootView = inflater.inflate(R.layout.fragment_star_column, container, false);

        initViews(rootView);
        // The posted refresh runs on a later main-thread pass, after this method returns, so
        // adapter is already assigned when onRefreshBegin calls it.
        startRefresh();

        // mode is read once here. A later setMode changes requests and exposure tags, but this
        // adapter keeps the old mode until a refresh response replaces it.
        adapter = new FaAdapter(getActivity(), mode);

        listView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs through the application's executeBlock, and only when a detector record is held in
        // detectorInfo.
        AppContext.getApplicationLike().executeBlock(new Runnable() {
            @Override
            public void run() {
                if (detectorInfo != null) {
                    detectorInfo.setDuration("" + duration);
                    detectorStore.saveSafely(detectorInfo);
                }
            }
        });
    }

    @RequiresApi(api = 21)
    private void initViews(View rootView) {
        refreshLayout = (QuaronixRefreshLayout) rootView.findViewById(R.id.refresh_layout);

        loadMoreContainer = (LoadMoreListViewContainer) rootView.findViewById(R.id.load_more_list_view_container);

        listView = (ListView) rootView.findViewById(R.id.rss_column);

        listView.setNestedScrollingEnabled(true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FaInfo fa = position < shownList.size() ? shownList.get(position) : null;
                if (fa != null) {
                    openAgentDetail(position);
                }
            }
        });
        // 设置对应的事件
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setPreLoad(false);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.loadMoreFinish(false, true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {

            @Override
            public void onLoadMore(LoadMoreState state) {
                // Skips the request while a pull-to-refresh is running, so a later page cannot be
                // appended to faList alongside the page-0 reload. The footer is just reset.
                if (!refreshLayout.isRefreshing()) {
                    loadData(mode, nextPage, whereFrom);
                } else {
                    loadMoreContainer.loadMoreFinish(false, true);
                }
            }

        });
        // One-shot flag read in onScroll. The first scroll callback while visible clears it and
        // reports the initial rows before any idle state is reached.
        loadMoreContainer.setTag(true);

        loadMoreContainer.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Exposure is reported once scrolling settles, not on every scroll frame.
                if ((scrollState == SCROLL_STATE_IDLE) && listView != null){
                    reportExposure();
                }

                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }

                firstItem = firstVisibleItem;
                // The range only widens while the fragment is visible, so rows passed while hidden
                // are not counted. Example: firstVisibleItem 12 with 4 visible rows gives maxV 16,
                // which replaces a maxVisible of 9.
                if (isVisible()) {
                    visibleCount = visibleItemCount;
                    int maxV = firstVisibleItem + visibleCount;
                    maxVisible = Math.max(maxVisible, maxV);
                    firstVisible = Math.min(firstVisible, firstVisibleItem);

                    if (loadMoreContainer != null && (boolean)loadMoreContainer.getTag()) {
                        loadMoreContainer.setTag(false);
                        reportExposure();
                    }
                }
            }
        });

        refreshLayout.setEnabled(true);

        refreshLayout.setLoadingMinTime(650);
        refreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when the list itself can no longer scroll up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh started during a running load-more ends at once without clearing
                // anything, so the two loads do not interleave.
                if (loadMoreContainer.isLoadingMore()) {
                    refreshLayout.refreshComplete();
                } else {
                    try {
                        // Any exception from jumping to the top is logged and the reload still
                        // continues.
                        listView.setSelection(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only faList is cleared here; shownList and the adapter keep the old rows
                    // until the page-0 response rebuilds them.
                    faList.clear();
                    adapter.notifyDataSetChanged();
                    loadData(mode, 0, whereFrom);
                }
            }
        });
    }

    private void openAgentDetail(int position) {
        Bundle bundle = new Bundle();
        // Reads shownList by index, so callers must pass a position already checked against its
        // size. The id is sent as a string.
        bundle.putString("agentId", "" + shownList.get(position).getData().getAgentId());
        bundle.putString("name", shownList.get(position).getData().getName());
        RouteHelper.navigateByUserStatus(bundle, "/main/consultantinfo", -1, getActivity());
    }

    public void clearCache() {
        // Clears the shared HomeDataCache, including its selected id set when present, and flags
        // the next onResume to rebuild the exposure range.
        HomeDataCache.getInstance().clearCaches();
        if (HomeDataCache.getInstance().getSelectedIds() != null) {
            HomeDataCache.getInstance().getSelectedIds().clear();
        }
        needRestore = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        restorePosition();
    }

    private void restorePosition() {
        // Example: the last scroll showed rows starting at 10 with 6 visible, so the range becomes
        // [10, 16).
        if (needRestore) {
            firstVisible = firstItem;
            maxVisible = firstVisible + visibleCount;
        }
        reportExposure();
    }

    public void reportExposure() {
        if(loading){
            return;
        }

        loading = true;
        // The size check skips indices past the displayed data, since maxVisible can exceed
        // shownList.
        for (int i = firstVisible; i < maxVisible; i++) {
            if (shownList.size() > i && shownList.get(i) != null && shownList.get(i).getData() != null && !TextUtils.isEmpty(shownList.get(i).getData().getAgentId())) {
                // Only the part before the first dot is reported, so agent id 1024.3 reports 1024.
                // An id with no dot is used whole.
                String[] split = shownList.get(i).getData().getAgentId().split("\\.");
                reportAgentExposure(split[0]);
            }
        }

        loading = false;
    }

    private void reportAgentExposure(String agentId) {
        try {
            // A non-numeric id throws here and is logged by the catch below, so nothing is
            // recorded for it.
            final Long agentIdLong = Long.parseLong(agentId);
            // An exposure record is built and saved through executeBlock only when addIfAbsent
            // returns false for this id.
            if(!HomeDataCache.getInstance().addIfAbsent("" + agentIdLong, 18)){
                AppContext.getApplicationLike().executeBlock(new Runnable() {
                    @Override
                    public void run() {
                        DetectorInfo detectorInfo = detectorStore.createWithType("FA_CARD_EXPOSE");
                        if (detectorInfo != null) {
                            detectorInfo.setObjectId(agentIdLong);
                            // mode is read when the block runs, not when the exposure was seen.
                            if (mode == MODE_BROWSE) {
                                detectorInfo.setStrValue1("FA_PREFECTURE");
                            }
                            detectorStore.saveSafely(detectorInfo);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadData(int mode, final int page, int whereFrom) {
        // Mode values other than the two constants request nothing and just end the refresh.
        switch (mode) {
            case MODE_BROWSE:
                loadAgentPage(page, whereFrom);
                break;
            case MODE_FOLLOW:
                loadFocusedAgents(page);
                break;
            default:
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                }
                break;
        }
    }

    private void loadAgentPage(final int page, final int whereFrom) {
        FocusTagApi.findAgentList(getUserToken3(), page, whereFrom, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                // If data serializes to null, nothing below runs, including refreshComplete.
                String json = JsonUtils.toExposedJson(response.body().data);

                if (json != null) {
                    List<FaInfo> itemList = new ArrayList<>();

                    try {
                        JSONArray array = new JSONArray(json);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject entry = array.getJSONObject(i);
                            // Only entries whose type is agent are kept. An entry without a type
                            // throws JSONException, which ends the loop but keeps the entries
                            // parsed so far.
                            if (entry.get("type").equals("agent")) {
                                itemList.add(JsonUtils.fromExposedJson(FaInfo.class, entry.toString()));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if(loadMoreContainer != null && null != itemList) {

                        // A non-empty page resets the footer with loadMoreFinish; an empty page
                        // calls loadMoreComplete instead, with the flags shown.
                        if (itemList.size() > 0) {
                            loadMoreContainer.loadMoreFinish(false, true);
                        } else {
                            loadMoreContainer.loadMoreComplete(true, false, true);
                        }
                    }

                    faList.addAll(itemList);

                    // refreshComplete is called only after this check, so it is true for the
                    // response to a refresh, and the list then gets a fresh adapter.
                    if (refreshLayout.isRefreshing()) {
                        adapter = new FaAdapter(getActivity(), mode);
                        listView.setAdapter(adapter);
                    }
                    // shownList is rebuilt from all of faList each time, not only from the new
                    // page.
                    shownList = sortAgents(faList);
                    adapter.setItems(shownList);

                    // Derived from the requested page, so the page-0 response of a refresh resets
                    // paging to 1.
                    nextPage = page + 1;
                    if (refreshLayout != null) {
                        refreshLayout.refreshComplete();
                    }
                }
            }

            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
                showLoadError();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setWhereFrom(int whereFrom) {
        this.whereFrom = whereFrom;
    }

    private void loadFocusedAgents(final int page) {
        // Unlike the browse path, this shows a loading indicator, which handleFocusResponse or
        // showLoadError hides.
        showLoading2();

        FocusTagApi.getAgentFocusedList(getUserToken3(), page, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                handleFocusResponse(response, page);
            }

            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
                showLoadError();
            }
        });
    }

    private void handleFocusResponse(Response<BaseRetrofitModel<Object>> response, int page) {
        hideLoading3();
        try {
            String json = JsonUtils.toExposedJson(response.body().data);

            if (json != null) {
                Type type = new TypeToken<List<FaInfo>>() {
                }.getType();
                List<FaInfo> itemlist = null;

                itemlist = JsonUtils.listFromExposedJson(type, json);

                if(loadMoreContainer != null && null != itemlist) {

                    // Example: a page [agent, noFocusedAgent] ends load-more with
                    // loadMoreComplete(false, false, false), while a page of agents only resets
                    // the footer with loadMoreFinish.
                    if (itemlist.size() > 0) {
                        boolean hasNoFaInviteCard = false;
                        for(int i = 0; i < itemlist.size(); i++) {
                            if (itemlist.get(i) != null && "noFocusedAgent".equals(itemlist.get(i).getType())) {
                                hasNoFaInviteCard = true;
                            }
                        }

                        if (hasNoFaInviteCard) {
                            loadMoreContainer.loadMoreComplete(false, false, false);
                        } else {
                            loadMoreContainer.loadMoreFinish(false, true);
                        }
                    } else {
                        loadMoreContainer.loadMoreComplete(true, false, false);
                    }
                }

                // If parsing yields null, addAll throws and the catch below logs it, so the list
                // and refresh state stay as they were.
                faList.addAll(itemlist);

                if (refreshLayout.isRefreshing()) {
                    adapter = new FaAdapter(getActivity(), mode);
                    listView.setAdapter(adapter);
                }

                shownList = sortAgents(faList);
                this.adapter.setItems(shownList);
                nextPage = page + 1;
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void startRefresh() {
        // The delay moves autoRefresh to a later pass, after the views exist. The data itself is
        // requested in onRefreshBegin.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(refreshLayout!=null) {
                    refreshLayout.autoRefresh();
                }
            }
        }, 150);
    }

    private void showLoadError() {
        // Ends both the refresh and the load-more state after a failed request; the footer gets an
        // error with code 0 and an empty message.
        hideLoading3();

        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
        }

        if(loadMoreContainer != null) {
            loadMoreContainer.loadMoreError(0, "");
        }
    }

    /**
     * Works on a null-free copy, so faList itself is not reordered. Example: [noFocusedAgent N,
     * agent A, agentMore M1, agent B, agentMore M2] becomes [A, B, M1]. N is dropped because an
     * agent is present, every agentMore is removed, and only the first is re-appended at the end.
     */
    private List<FaInfo> sortAgents(List<FaInfo> faList) {
        faList = removeNulls(faList);

        List<FaInfo> moreList = new ArrayList<>();
        boolean hasAgent = false;
        boolean hasNoFaInviteCard = false;
        int noFaInviteCardIndex = 0;
        for (int i = 0; i < faList.size(); i++) {
            // If several invite cards exist, only the last one's index is kept, so only that one
            // is removed.
            if (faList.get(i) != null && "noFocusedAgent".equals(faList.get(i).getType())) {
                hasNoFaInviteCard = true;
                noFaInviteCardIndex = i;
            }

            if (faList.get(i) != null && "agent".equals(faList.get(i).getType())) {
                hasAgent = true;
            }

            if (faList.get(i) != null && "agentMore".equals(faList.get(i).getType())) {
                moreList.add(faList.get(i));
            }
        }

        if (hasNoFaInviteCard && hasAgent) {
            // Removal by index happens before removeAll, while the recorded index still points at
            // the card.
            faList.remove(noFaInviteCardIndex);
        }

        // removeAll matches by equals, so all agentMore entries go, including duplicates of the
        // first.
        faList.removeAll(moreList);
        if (moreList.size() > 0) {
            faList.add(moreList.get(0));
        }

        return faList;
    }

    private List<FaInfo> removeNulls(List<FaInfo> faList) {
        // Returns a new list, which is why sortAgents can remove and append without touching the
        // caller's list.
        List<FaInfo> newList = new ArrayList<>();
        for (int i = 0; i < faList.size(); i++) {
            if (faList.get(i) != null) {
                newList.add(faList.get(i));
            }
        }

        return newList;
    }

    @Subscribe
    public void onEventMainThread(ResponseResult event) {
        // Code 14 is the only event handled; it resets the exposure cache through clearCache.
        switch (event.getCode()) {
            case 14:
                clearCache();
                break;
            default:
                break;
        }
    }
}
