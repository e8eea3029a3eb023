/*
 * Shows the results of one keyword search in a single list that works either in a project mode,
 * with tabs and a multi-type adapter, or in a friend mode with a plain friend adapter. onCreate
 * reads the keyword, source and search type from the launching intent, builds the list, then
 * starts an automatic refresh. The refresh listener resets paging state and calls requestResults
 * or requestFriendList, and their callbacks parse the server data into resultInfos or friendBeans
 * and hand it to the adapter. Tab clicks and the find-more hook change tabType, swap adapters and
 * refresh again. Item clicks open detail pages, and exposure, tab and no-result events are saved
 * through infoManager.
 */
package com.quaronix.app.android.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.quaronix.app.android.R;
import com.quaronix.app.android.search.adapter.SearchResultAdapter;
import com.quaronix.app.android.search.adapter.SearchResultAdapter2;
import com.quaronix.app.android.search.adapter.holder.FindMoreViewHolder;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.api2.FriendUserApi;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.etherui.loadinglayout.ComLoadingLayout;
import com.quaronix.base.android.etherui.tabview.TabViewWithBottomLine;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.ConsultantInfo;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.DotInfo;
import com.quaronix.base.android.model.OffLineProjectInfo;
import com.quaronix.base.android.model.PrivilegeInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.model.SearchFieldType;
import com.quaronix.base.android.model.SearchFindMore;
import com.quaronix.base.android.model.SearchFriendBean;
import com.quaronix.base.android.model.SearchResultInfo;
import com.quaronix.base.android.model.SearchResultMap;
import com.quaronix.base.android.model.WebViewInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.DotInfoUtils;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultsActivity extends BaseActivity implements FindMoreViewHolder.OnFindMoreListener {
    private static final String TAG = "SearchResultsActivity";

    /**
     * Tab indexes are compared with child positions inside tabContainer, so they must follow the
     * order of the tab views in the layout.
     */
    private static final int TAB_INDEX_PROJECT = 0;
    private static final int TAB_INDEX_MAP = 1;
    private static final int TAB_INDEX_FUND = 2;
    private static final int TAB_INDEX_FRIEND = 3;

    /**
     * These values are compared both with the intent's "type" extra and with the "searchTab" field
     * of the server response, and are also sent to the server as tabType.
     */
    private static final String SEARCH_TAB_PROJECT = "project";
    private static final String SEARCH_TAB_MAP = "map";
    private static final String SEARCH_TAB_FUND = "fund";
    private static final String SEARCH_TAB_FRIEND = "friend";
    /**
     * Friend paging starts from this page, while project paging starts from 1; resetFriendState
     * and resetProjectState restore the matching start.
     */
    private static final int DEFAULT_PAGE_NUMBER = 0;
    /**
     * Taken from the "type" extra; "friend" selects friend mode, and only "project" or "friend"
     * make the refresh and load-more handlers send a request.
     */
    private String searchType = "";
    /**
     * Holds the page most recently requested; onLoadMore increments it before the request, and
     * each refresh resets it.
     */
    private int pageNumber = 1;
    private ListView resultList;
    private TextView emptyText;
    private ComLoadingLayout loadingLayout;
    private String keyWord = "";

    private SearchResultAdapter2 resultAdapter;
    private SearchResultAdapter friendAdapter;

    private EditText searchView;
    private Button backButton;
    private RelativeLayout headerLayout;
    private LinearLayout searchTabContainer;
    private String upSource;
    private String searchSource = "";
    private List<SearchResultInfo> resultInfos = new ArrayList<>();
    private List<SearchFriendBean> friendBeans = new ArrayList<>();
    private RefreshLayout refreshLayout;
    private LinearLayout tabContainer;
    /**
     * Sent as the tab argument of requestResults; it stays "default" until a tab or the find-more
     * entry sets one of the SEARCH_TAB_ values.
     */
    private String tabType = "default";
    /**
     * Both flags come from loadDotInfo and are passed to the project adapter, so they must be set
     * before initViews builds it.
     */
    private boolean showAgentLayer;
    private boolean showFounderLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: the dot flags and the intent extras must be read before initViews
        // uses keyWord, searchType and the two flags, and setupRefresh comes last because its
        // autoRefresh starts a request that touches the views.
        setContentView(R.layout.activity_search_results_list);
        loadDotInfo();
        readIntentExtras();
        initViews();
        setListeners();
        setupRefresh();
    }

    @Override
    public String getUrlPath() {
        return "/deal_ease/project/search_result";
    }

    @Override
    public String getTpPath() {
        return "tp_from_list=app_search";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The visible range is stored on resume so reportExposure can widen it with the range seen
        // when the screen stops; until the list has been laid out, both positions may not reflect
        // real rows.
        if (resultList != null) {
            savedFirstVisible = resultList.getFirstVisiblePosition();
            savedLastVisible = resultList.getLastVisiblePosition();
        }
    }

    @Override
    public void onEventMainThread(ResponseResult event) {
        // This event clears the adapters and, outside friend mode, puts the project adapter back on
        // the list before calling the refresh layout.
        if (event.getCode() == 22) {
            if (refreshLayout != null) {
                if (resultAdapter != null) {
                    resultAdapter.setItems(null);
                    resultList.setAdapter(resultAdapter);
                }
                friendAdapter.setItems(null);
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    protected void onPause() {
        // The keyword is written into the detector record kept by the base activity, so the search
        // term goes with that screen record when the activity pauses.
        if (!TextUtils.isEmpty(keyWord) && currentDetectorInfo != null) {
            currentDetectorInfo.setStrValue1(keyWord);
        }
        super.onPause();
    }

    /**
     * Appends one page of friend results to friendBeans, which only a refresh clears, so
     * successive load-more pages accumulate in the friend adapter. The page is passed as a string,
     * for example "0" for the first friend page. Results are dropped once the activity is
     * finishing, and stopRefreshing runs on both success and error so the pull gesture always
     * ends.
     */
    private void requestFriendList(final String page, String keyword) {
        ProjectApi.searchRelations(page, keyword, AppContext.getApplicationLike().getUserToken(), new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                LogUtils.info(TAG, "getFriendSearchRelationsList response success === page" + page);
                if (!isFinishing()) {
                    BaseRetrofitModel<Object> body = response.body();
                    // The generic data payload is turned back into JSON and read again as a typed
                    // list, because the response body is declared with Object data.
                    String json = JsonUtils.toJson(body.data);
                    List<SearchFriendBean> list = JsonUtils.listFromJson(new TypeToken<ArrayList<SearchFriendBean>>() {
                    }.getType(), json);
                    friendBeans.addAll(list);
                    friendAdapter.setItems(friendBeans);
                    // An empty list shows the plain empty text rather than the loading layout's
                    // empty state that parseNetData uses.
                    if (friendBeans.isEmpty()) {
                        emptyText.setVisibility(View.VISIBLE);
                        resultList.setVisibility(View.GONE);
                    } else {
                        emptyText.setVisibility(View.GONE);
                        resultList.setVisibility(View.VISIBLE);
                    }
                    stopRefreshing();
                }
            }

            @Override
            public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
                LogUtils.error(TAG, "getFriendSearchRelationsList response error", t);
                if (!isFinishing()) {
                    stopRefreshing();
                }
            }
        });
    }

    private void loadDotInfo() {
        // Each layer flag is true only when the app's dot list holds an entry of that type.
        List<DotInfo> dotInfoList = appLike.getDotInfoList();
        showAgentLayer = DotInfoUtils.hasDotType("SEARCH_RESULT_AGENT_LAYER", dotInfoList);
        showFounderLayer = DotInfoUtils.hasDotType("SEARCH_RESULT_FOUNDER_LAYER", dotInfoList);
    }

    private void initViews() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        resultList = (ListView) findViewById(R.id.search_result_list);
        searchView = (EditText) findViewById(R.id.result_search_view);
        searchView.setText(keyWord);
        // The search box is not editable here; a tap on it reaches the click listener set in
        // setListeners, which closes this screen.
        searchView.setFocusableInTouchMode(false);
        backButton = (Button) findViewById(R.id.search_result_back);
        headerLayout = (RelativeLayout) findViewById(R.id.result_header);
        searchTabContainer = (LinearLayout) findViewById(R.id.search_ll_tab_container);
        tabContainer = (LinearLayout) findViewById(R.id.tab_container);
        emptyText = (TextView) findViewById(R.id.search_tv_result_empty);
        loadingLayout = (ComLoadingLayout) findViewById(R.id.empty_layout);
        // The friend adapter is always created, because tab clicks and the find-more hook clear it
        // in every mode, while the project adapter exists only outside friend mode.
        friendAdapter = new SearchResultAdapter(this);
        // The tab strip is hidden in friend mode, so the tab listeners cannot be reached there.
        if (searchType.equals(SEARCH_TAB_FRIEND)) {
            searchTabContainer.setVisibility(View.GONE);
            pageNumber = DEFAULT_PAGE_NUMBER;
            resultList.setAdapter(friendAdapter);
        } else {
            pageNumber = 1;
            searchTabContainer.setVisibility(View.VISIBLE);
            resultAdapter = new SearchResultAdapter2(this, showAgentLayer, showFounderLayer);
            resultAdapter.setListener(this);
            resultAdapter.setKeyword(keyWord);
            resultList.setAdapter(resultAdapter);
        }

    }

    /**
     * 更新tab选中状态
     *
     * @param position 选中位置
     */
    private void updateTabSelection(int position) {
        // Each child's index is compared with the position, so a child that is not a tab view is
        // skipped but still takes up an index. The selected tab gets the black text color and
        // every other tab the regular text color.
        if (tabContainer != null && tabContainer.getChildCount() > 0) {
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                if (tabContainer.getChildAt(i) instanceof TabViewWithBottomLine) {
                    TabViewWithBottomLine tabView = (TabViewWithBottomLine) tabContainer.getChildAt(i);
                    if (i == position) {
                        tabView.setSelected(true);
                        tabView.setTextColor(getResources().getColor(R.color.text_black));
                    } else {
                        tabView.setSelected(false);
                        tabView.setTextColor(getResources().getColor(R.color.text_color));
                    }
                }
            }
        }
    }

    private void setupRefresh() {
        // Refresh and load-more are kept apart: starting one disables the other, and
        // stopRefreshing enables it again once the matching request finishes.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The page is advanced before the request, so with project paging starting at 1
                // the first load-more asks for page 2.
                pageNumber++;
                if (searchType.equals(SEARCH_TAB_PROJECT)) {
                    requestResults(pageNumber, tabType);
                } else if (searchType.equals(SEARCH_TAB_FRIEND)) {
                    requestFriendList("" + pageNumber, keyWord);
                }
                refreshLayout.setEnableRefresh(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                if (searchType.equals(SEARCH_TAB_PROJECT)) {
                    resetProjectState();
                    requestResults(pageNumber, tabType);
                } else if (searchType.equals(SEARCH_TAB_FRIEND)) {
                    resetFriendState();
                    requestFriendList("" + pageNumber, keyWord);
                }
                refreshLayout.setEnableLoadMore(false);
            }
        });
        // This first automatic refresh goes through onRefresh and makes the initial request.
        refreshLayout.autoRefresh();
    }

    /**
     * Both result lists are cleared, so a refresh never keeps rows from an earlier tab or page;
     * the views are set back to showing the list, and the parse callback then decides what to
     * show.
     */
    private void resetProjectState() {
        pageNumber = 1;
        resultInfos.clear();
        friendBeans.clear();
        emptyText.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);

    }

    private void resetFriendState() {
        pageNumber = DEFAULT_PAGE_NUMBER;
        resultInfos.clear();
        friendBeans.clear();
        emptyText.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);

    }

    /**
     * 解析服务端返回的数据类型
     */
    private void parseNetData(String json) {
        // An empty string only logs, leaving the list and the empty layout as they were.
        if (TextUtils.isEmpty(json)) {
            LogUtils.error(TAG, "json is null");
        } else {
            String type;
            String data;
            SearchResultInfo info;
            try {
                JSONObject jsonObject = new JSONObject(json);
                String searchTab = jsonObject.optString("searchTab");
                LogUtils.info(TAG, "parseNetData searchTab:" + searchTab);
                // Project and map responses add to resultInfos without clearing it, which lets
                // load-more pages pile up; a refresh or reset clears the list first.
                if (SEARCH_TAB_PROJECT.equals(searchTab)) {
                    // getJSONArray throws when "flow" is missing, and the catch block below then
                    // shows the empty state.
                    JSONArray flowJsonArray = jsonObject.getJSONArray("flow");


                    if (flowJsonArray != null) {
                        for (int i = 0; i < flowJsonArray.length(); i++) {
                            JSONObject dataJsonObject = flowJsonArray.getJSONObject(i);
                            // optString returns an empty string for a missing type or data field,
                            // so such an entry still becomes a row with no model set.
                            type = dataJsonObject.optString("type");
                            data = dataJsonObject.optString("data");
                            //不支持的类型（判断如果是添加的emptyData，则不显示）
                            if (!"emptyData".equals(type)) {
                                info = new SearchResultInfo();
                                info.setType(type);
                                // Entries with types not listed here, and "GreyCC" entries, are
                                // still added with only their type set, and the adapter decides
                                // how to show them.
                                if (type.equals("UpCC")) {
                                    info.setProjectInfo(JsonUtils.fromExposedJson(ProjectInfo.class, data));
                                } else if (type.equals("GreyCC")) {
                                } else if (type.equals("project")) {
                                    info.setProjectInfo(JsonUtils.fromExposedJson(ProjectInfo.class, data));
                                } else if (type.equals("offlineProject")) {
                                    info.setOffLineProjectInfo(JsonUtils.fromExposedJson(OffLineProjectInfo.class, data));
                                } else if (type.equals("webview")) {
                                    info.setWebViewInfo(JsonUtils.fromExposedJson(WebViewInfo.class, data));
                                } else if (type.equals("agentHasDetail")) {
                                    info.setConsultantInfo(JsonUtils.fromExposedJson(ConsultantInfo.class, data));
                                } else if (type.equals("upProject")) {
                                    info.setProjectInfo(JsonUtils.fromExposedJson(ProjectInfo.class, data));
                                } else if ("fieldType".equals(type)) {
                                    SearchFieldType searchFieldType = JsonUtils.fromJson(SearchFieldType.class, data);
                                    info.setFieldType(searchFieldType);
                                } else if ("map".equals(type)) {
                                    SearchResultMap searchResultMap = JsonUtils.fromJson(SearchResultMap.class, data);
                                    info.setMap(searchResultMap);
                                } else if ("findMore".equals(type)) {
                                    SearchFindMore searchFindMore = JsonUtils.fromJson(SearchFindMore.class, data);
                                    info.setFindMore(searchFindMore);
                                }

                                resultInfos.add(info);
                            }
                        }

                        // An empty result after parsing shows the loading layout's empty view
                        // instead of the list.
                        if (resultInfos.isEmpty()) {
                            resultList.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.VISIBLE);
                            loadingLayout.showEmpty();
                        } else {
                            resultList.setVisibility(View.VISIBLE);
                            loadingLayout.setVisibility(View.GONE);
                            resultAdapter.setItems(resultInfos);
                        }
                    }
                } else if (SEARCH_TAB_FUND.equals(searchTab)) {
                    // A fund response becomes one webview row holding the fund URL, and it
                    // replaces everything in resultInfos.
                    updateTabSelection(TAB_INDEX_FUND);
                    info = new SearchResultInfo();
                    WebViewInfo webViewInfo = new WebViewInfo();
                    String fundUrl = jsonObject.optString("fundUrl");
                    webViewInfo.setDisplayUrl(fundUrl);
                    // The row's height-to-width ratio comes from the screen size, for example 1920
                    // / 1080 gives "1.7777778". The check skips the ratio when the width is zero,
                    // which would make the division meaningless.
                    float width = CommonUtils.getScreenWidth(this);
                    if (width != 0) {
                        float height = CommonUtils.getScreenHeight(this);
                        webViewInfo.setHwRatio(height / width + "");
                    }
                    info.setType("webview");
                    info.setWebViewInfo(webViewInfo);
                    resultInfos.clear();
                    resultInfos.add(info);
                    resultList.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    resultAdapter.setItems(resultInfos);
                } else if (SEARCH_TAB_MAP.equals(searchTab)) {
                    JSONArray flowJsonArray = jsonObject.getJSONArray("flow");
                    if (flowJsonArray != null) {
                        for (int i = 0; i < flowJsonArray.length(); i++) {
                            JSONObject dataJsonObject = flowJsonArray.getJSONObject(i);
                            type = dataJsonObject.optString("type");
                            data = dataJsonObject.optString("data");
                            //不支持的类型（判断如果是添加的emptyData，则不显示）
                            if (!"emptyData".equals(type)) {
                                info = new SearchResultInfo();
                                info.setType(type);
                                // In map responses only "map" entries get a parsed model; any
                                // other non-empty type becomes a row with just its type.
                                if ("map".equals(type)) {
                                    info.setMap(JsonUtils.fromJson(SearchResultMap.class, data));
                                }
                                resultInfos.add(info);
                            }
                        }

                        if (resultInfos.isEmpty()) {
                            resultList.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.VISIBLE);
                            loadingLayout.showEmpty();
                        } else {
                            resultList.setVisibility(View.VISIBLE);
                            loadingLayout.setVisibility(View.GONE);
                            resultAdapter.setItems(resultInfos);
                        }
                    }
                } else if (SEARCH_TAB_FRIEND.equals(searchTab)) {
                    // A friend tab response fills friendBeans and the friend adapter rather than
                    // resultInfos.
                    JSONArray flowJsonArray = jsonObject.getJSONArray("flow");
                    if (flowJsonArray != null) {
                        for (int i = 0; i < flowJsonArray.length(); i++) {
                            JSONObject dataJsonObject = flowJsonArray.getJSONObject(i);
                            type = dataJsonObject.optString("type");
                            data = dataJsonObject.optString("data");
                            //不支持的类型（判断如果是添加的emptyData，则不显示）
                            if (!"emptyData".equals(type)) {
                                SearchFriendBean friendBean = new SearchFriendBean();
                                friendBean.setType(type);
                                if ("friend".equals(type)) {
                                    friendBean.setData(JsonUtils.fromJson(SearchFriendBean.SearchFriend.class, data));
                                }
                                friendBeans.add(friendBean);
                            }
                        }

                        if (friendBeans.isEmpty()) {
                            resultList.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.VISIBLE);
                            loadingLayout.showEmpty();
                        } else {
                            resultList.setVisibility(View.VISIBLE);
                            loadingLayout.setVisibility(View.GONE);
                            friendAdapter.setItems(friendBeans);
                        }
                    }
                } else {
                    LogUtils.info(TAG, "parseNetData searchTab not found!");
                    resultList.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingLayout.showEmpty();
                }
            } catch (Exception e) {
                LogUtils.error(TAG, "parseNetData error", e);
                resultList.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadingLayout.showEmpty();
            }
        }
    }

    /**
     * 无搜索结果上报
     */
    private void reportNoResult() {
        // A single result whose type is "UpCC" or "GreyCC" counts as no result, and a NO_RESULT
        // record is saved with the keyword. Because resultInfos grows across pages, this can only
        // match when the whole list has exactly that one row.
        if (resultInfos.size() == 1
                && !TextUtils.isEmpty(resultInfos.get(0).getType())
                && ("UpCC".equals(resultInfos.get(0).getType())
                || "GreyCC".equals(resultInfos.get(0).getType()))) {
            DetectorInfo detectorInfo = infoManager.createWithType("NO_RESULT");
            detectorInfo.setStrValue1(keyWord);
            infoManager.saveSafely(detectorInfo);
        }
    }

    /**
     * Visible range captured in onResume and combined with the range seen when the screen stops.
     */
    private int savedFirstVisible;
    private int savedLastVisible;

    /**
     * 获取列表项目信息
     */
    public void requestResults(int number, String tabType) {
        // The user token, page, keyword, tab type and upSource are passed; the five empty strings
        // fill the unused arguments. On success the data is parsed first, so reportNoResult sees
        // the new rows, and stopRefreshing then ends the gesture.
        ProjectApi.searchProjects(getUserToken2(), number, keyWord, tabType, "", "", "", "", "", upSource, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
                LogUtils.error(TAG, "getResultInfo response error", t);
                if (!isFinishing()) {
                    stopRefreshing();
                }
            }

            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                LogUtils.info(TAG, "getResultInfo response success");
                if (!isFinishing()) {
                    BaseRetrofitModel<Object> body = response.body();
                    parseNetData(JsonUtils.toJson(body.data));
                    reportNoResult();
                    stopRefreshing();
                }

            }
        });
    }

    @Override
    protected void onStop() {
        // Exposure is reported before the base class stops, while the list still holds its rows
        // and positions.
        reportExposure();
        super.onStop();
    }

    private void reportExposure() {
        appLike.executeBlock(new Runnable() {
            @Override
            public void run() {
                if (resultList != null && resultInfos != null && resultInfos.size() > 0) {
                    String subtype = "";
                    // The search source is mapped to an exposure subtype, for example "HISTORY"
                    // gives "SEARCH_HISTORY"; any other value leaves it empty.
                    if (!TextUtils.isEmpty(searchSource)) {
                        switch (searchSource) {
                            case "HOT":
                                subtype = "HOT_SEARCH";
                                break;
                            case "NORMAL":
                                subtype = "SEARCH";
                                break;
                            case "HISTORY":
                                subtype = "SEARCH_HISTORY";
                                break;
                            default:
                                break;
                        }
                    }
                    //曝光上报
                    int minPosition = resultList.getFirstVisiblePosition() < savedFirstVisible ? resultList.getFirstVisiblePosition() :
                            savedFirstVisible;
                    int maxPosition = resultList.getLastVisiblePosition() > savedLastVisible ? resultList.getLastVisiblePosition() : savedLastVisible;
                    if (maxPosition >= resultInfos.size()) {
                        maxPosition = resultInfos.size() - 1;
                    }
                    for (int i = minPosition; i <= maxPosition; i++) {
                        SearchResultInfo resultInfo = resultInfos.get(i);
                        // "UpCC" rows are never reported, and rows of other unlisted types leave
                        // detectorInfo null, so nothing is saved for them.
                        if (resultInfo != null && !resultInfo.getType().equals("UpCC")) {
                            DetectorInfo detectorInfo = null;
                            if (resultInfo.getType().equals("project")) {
                                detectorInfo = infoManager.createWithSubtype("PROJECT_EXPOSE", subtype);
                                detectorInfo.setIntValue1(i);
                                detectorInfo.setStrValue1(keyWord);
                                // Project exposure records store the list position, the keyword
                                // and the numeric project id; the ONLINE or OFFLINE mark tells the
                                // two project kinds apart.
                                detectorInfo.setObjectId(Long.parseLong(resultInfo.getProjectInfo().getProjectId()));
                                detectorInfo.setStrValue2("ONLINE");
                            } else if (resultInfo.getType().equals("offlineProject")) {
                                detectorInfo = infoManager.createWithSubtype("PROJECT_EXPOSE", subtype);
                                detectorInfo.setIntValue1(i);
                                detectorInfo.setStrValue1(keyWord);
                                detectorInfo.setObjectId(Long.parseLong(resultInfo.getOffLineProjectInfo().getProjectId()));
                                detectorInfo.setStrValue2("OFFLINE");
                            } else if (resultInfo.getType().equals("webview")) {
                                detectorInfo = infoManager.createWithSubtype("WEBVIEW_EXPOSE", subtype);
                                try {
                                    detectorInfo.setObjectId(Long.parseLong(resultInfo.getWebViewInfo().getFlowId()));
                                    detectorInfo.setStrValue1(resultInfo.getWebViewInfo().getDisplayUrl());
                                } catch (Exception e) {
                                }
                            } else if (resultInfo.getType().equals("upProject")) {
                                // Up-project exposure uses upSource as its subtype and stores the
                                // project id as text, with the keyword in the second string.
                                detectorInfo = infoManager.createWithSubtype("UP_PROJECT_EXPOSE", upSource);
                                detectorInfo.setIntValue1(i);
                                detectorInfo.setStrValue1(resultInfo.getProjectInfo().getProjectId());
                                detectorInfo.setStrValue2(keyWord);
                            }
                            if (detectorInfo != null) {
                                Log.i(TAG, "report : " + detectorInfo.getType() + " | " + detectorInfo.getSubtype() + " | "
                                        + detectorInfo.getObjectId() + " | " + detectorInfo.getStrValue1() + " | " + detectorInfo.getStrValue2());
                                infoManager.saveSafely(detectorInfo);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected DetectorInfo createDetectorInfo() {
        // Each screen record gets the SEARCH_RESULT type, and the search source becomes its
        // subtype when one was passed in.
        DetectorInfo detectorInfo = infoManager.createWithType("SEARCH_RESULT");
        if (!TextUtils.isEmpty(searchSource)) {
            detectorInfo.setSubtype(searchSource);
        }
        return detectorInfo;
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // The click position is checked against both lists, and each list's branch runs only
            // when the position falls inside it.
            if (friendBeans != null && position < friendBeans.size()) {
                Bundle bundle = new Bundle();
                bundle.putString("friendId", "" + friendBeans.get(position).getData().getUserId());
                bundle.putString("name", friendBeans.get(position).getData().getName());
                RouteHelper.navigateWithBundle(bundle, "/main/consultantinfo", SearchResultsActivity.this);
            }
            if (resultInfos != null && position < resultInfos.size()) {
                final SearchResultInfo resultInfo = resultInfos.get(position);
                if (resultInfo.getType().equals("project")) {//项目
                    // A privilege value of 2 opens the project directly; 4 first asks the server
                    // how many views remain, and any other value does nothing.
                    int privileges = AppContext.getApplicationLike().hasPrivileges("projectview");
                    if (privileges == 2) {
                        openProjectDetail(position);
                    } else if (privileges == 4) {
                        getLoadingDialog();
                        FriendUserApi.getPrivilegeCount(AppContext.getApplicationLike().getUserToken(),
                                resultInfo.getProjectInfo().getProjectId(),
                                "viewProject",
                                new Callback<BaseRetrofitModel<PrivilegeInfo>>() {
                                    @Override
                                    public void onResponse(Call<BaseRetrofitModel<PrivilegeInfo>> call, Response<BaseRetrofitModel<PrivilegeInfo>> response) {
                                        hideLoading2();
                                        try {
                                            PrivilegeInfo privilegeInfo = response.body().data;
                                            String title = privilegeInfo.getTitle();
                                            String comment = privilegeInfo.getComment();
                                            int count = privilegeInfo.getCount();
                                            // The remaining count decides the action: -1 opens the
                                            // detail page, 0 shows an alert with the server's
                                            // title and comment, and any other count asks for
                                            // confirmation before opening.
                                            if (count == -1) {//打开项目详情页
                                                openProjectDetail(position);
                                            } else if (count == 0) {//没有权限
                                                CommonUtils.showAlertDialog(SearchResultsActivity.this, title, comment);
                                            } else {//有次数-可以点击
                                                CommonUtils.showConfirmDialog(SearchResultsActivity.this, title, comment, new CommonUtils.ConfirmCallback() {
                                                    @Override
                                                    public void onConfirm() {
                                                        openProjectDetail(position);
                                                    }
                                                });
                                            }
                                        } catch (Exception e) {
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<BaseRetrofitModel<PrivilegeInfo>> call, Throwable t) {
                                        // The loading dialog is hidden on failure as well as on
                                        // success, so a failed privilege query never leaves it on
                                        // screen.
                                        hideLoading2();
                                    }
                                });
                    }
                } else if (resultInfo.getType().equals("offlineProject")) {//线下项目  --不需要
                } else if (resultInfo.getType().equals("webview")) {//h5活动-- 不需要
                } else if (resultInfo.getType().equals("agentHasDetail")) {//顾问详情
                    // The consultant page is opened with the consultant model from this row and
                    // null project and agent ids.
                    Bundle bundle = new Bundle();
                    bundle.putString("projectId", null);
                    bundle.putString("agentId", null);
                    bundle.putSerializable("consultInfo", resultInfos.get(position).getConsultantInfo());
                    bundle.putBoolean("ifShowMessage", false);
                    bundle.putString("sourceForCount", "SEARCH");
                    RouteHelper.navigateForResult(bundle, "/main/consultantinfo", 0, SearchResultsActivity.this);
                } else if (resultInfo.getType().equals("upProject")) {//UP 项目
                    // The click is recorded before navigation, with the list position and the
                    // project id.
                    DetectorInfo detectorInfo = infoManager.createWithType("UP_PROJECT_CLICK");
                    detectorInfo.setDuration("0");
                    detectorInfo.setIntValue2(position);
                    detectorInfo.setStrValue1(resultInfos.get(position).getProjectInfo().getProjectId());

                    infoManager.saveSafely(detectorInfo);
                    String projectId = "";
                    if (resultInfo.getProjectInfo() != null && !TextUtils.isEmpty(resultInfo.getProjectInfo().getProjectId())) {
                        projectId = resultInfo.getProjectInfo().getProjectId();
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("BUNDLE_KEY_OUT_ID", resultInfos.get(position).getProjectInfo().getProjectId());
                    // The detail path uses the project id checked above, which falls back to an
                    // empty string, and the base class's statistic id as the referrer.
                    String upUrl = "/detail?outId=" + projectId + "&uids_refer=" + statisticId;
                    bundle.putString("BUNDLE_KEY_UP_URL", upUrl);
                    RouteHelper.navigateWithBundle(bundle, "/projectdetail/lib/page", SearchResultsActivity.this);
                }
            }
        }
    };

    private void openProjectDetail(int position) {
        // On the first open the row is marked viewed and its view count goes up by one, for
        // example from 12 to 13; notifyDataSetChanged then redraws the list so the row shows the
        // change when the user comes back.
        if (resultInfos.get(position).getProjectInfo().getViewed() == 0) {
            resultInfos.get(position).getProjectInfo().setViewed(1);
            int viewedCount = resultInfos.get(position).getProjectInfo().getViewedCount();
            resultInfos.get(position).getProjectInfo().setViewedCount(viewedCount + 1);
        }
        resultAdapter.notifyDataSetChanged();
        String source;
        // Only a "HOT" search source gives "hot_search"; every other source, including none, gives
        // "search", and the same value goes into both source keys.
        if (!TextUtils.isEmpty(searchSource) && searchSource.equals("HOT")) {
            source = "hot_search";
        } else {
            source = "search";
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA", resultInfos.get(position).getProjectInfo());
        bundle.putString("BUNDLE_KEY_PROJECT_DETAIL_SOURCE", source);
        bundle.putString("sourceForCount", source);
        bundle.putString("BUNDLE_KEY_SHARE_ID", "");
        bundle.putString("BUNDLE_KEY_SEARCH_KEY_WORD", keyWord);
        bundle.putSerializable("EXTRA_CLASS", SearchResultsActivity.class);
        RouteHelper.navigateForResult(bundle, "/projectdetail/page", 0, SearchResultsActivity.this);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        Bundle bundle = null;
        // Missing extras leave keyWord and searchSource empty, searchType at its empty default and
        // upSource null.
        if (intent != null) {
            bundle = intent.getExtras();
        }
        if (bundle != null) {
            keyWord = bundle.getString("key_word", "");
            searchSource = bundle.getString("search_source", "");
            upSource = bundle.getString("up_source", "");
            // The type is read without a default, so a bundle without "type" sets searchType to
            // null.
            searchType = getIntent().getExtras().getString("type");
        }
    }

    private void setListeners() {
        resultList.setOnItemClickListener(itemClickListener);

        // The search box, the back button and the header each close this screen.
        searchView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //搜索结果tab切换
        if (tabContainer != null && tabContainer.getChildCount() > 0) {
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                final int index = i;
                tabContainer.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DetectorInfo detectorInfo = null;
                        updateTabSelection(index);
                        if (index == TAB_INDEX_PROJECT) {
                            tabType = SEARCH_TAB_PROJECT;
                            resultAdapter.setItems(null);
                            friendAdapter.setItems(null);
                            resultList.setAdapter(resultAdapter);
                            detectorInfo = infoManager.createWithSubtype("SEARCH_TAB_CLICK", "PROJECT");
                        } else if (index == TAB_INDEX_MAP) {
                            tabType = SEARCH_TAB_MAP;
                            resultAdapter.setItems(null);
                            friendAdapter.setItems(null);
                            resultList.setAdapter(resultAdapter);
                        } else if (index == TAB_INDEX_FUND) {
                            tabType = SEARCH_TAB_FUND;
                            resultAdapter.setItems(null);
                            friendAdapter.setItems(null);
                            resultList.setAdapter(resultAdapter);
                            detectorInfo = infoManager.createWithSubtype("SEARCH_TAB_CLICK", "FUND");
                        } else if (index == TAB_INDEX_FRIEND) {
                            tabType = SEARCH_TAB_FRIEND;
                            resultAdapter.setItems(null);
                            friendAdapter.setItems(null);
                            resultList.setAdapter(friendAdapter);
                        }
                        refreshLayout.autoRefresh();
                        if (detectorInfo != null) {
                            detectorInfo.setStrValue1(keyWord);
                            infoManager.saveSafely(detectorInfo);
                        }
                    }
                });
            }
        }
    }

    private void stopRefreshing() {
        // Each finished gesture re-enables the other one that was disabled when it started, so
        // after a refresh load-more works again, and after a load-more pulling to refresh works
        // again.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
            refreshLayout.setEnableLoadMore(true);
        }
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
            refreshLayout.setEnableRefresh(true);
        }
    }

    @Override
    public void onFindMoreClick(View view) {
        //点击找更多，切换到地图tab
        updateTabSelection(TAB_INDEX_MAP);
        // Moves to the map tab the same way a map tab click does, without saving a tab click
        // record.
        tabType = SEARCH_TAB_MAP;
        resultAdapter.setItems(null);
        friendAdapter.setItems(null);
        resultList.setAdapter(resultAdapter);
        refreshLayout.autoRefresh();
    }
}
