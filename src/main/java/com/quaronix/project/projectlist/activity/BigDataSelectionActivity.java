/*
 * Displays a refreshable list of RP top projects, filtered by a level value and preceded by a
 * header row. On create it requests page 0 from s/project/getRpTopProjects, shows any per-user
 * JSON copy saved in preferences by an earlier response, then starts an auto refresh. Each
 * successful response overwrites that saved copy and replaces the projects held in HomeDataCache.
 * Downward scrolling widens a window of list positions that exposeItems walks to record
 * PROJECT_EXPOSE events. Event-bus codes 14 and 26 mark the window for a rebuild and switch the
 * level filter. Tapping a project runs user-status and privilege checks before the detail page is
 * opened for a result.
 */
package com.quaronix.project.projectlist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.api2.FriendUserApi;
import com.quaronix.base.android.application.HomeDataCache;
import com.quaronix.base.android.etherui.head.CommonHeadView;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.PrivilegeInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.LogUtils;
import com.quaronix.base.android.utils.PreferenceUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.commonlib.base.EtherBaseListActivity;
import com.quaronix.commonlib.base.ListItemModel;
import com.quaronix.commonlib.util.ToastUtil;
import com.quaronix.interfaces.ItemClickListener;
import com.quaronix.interfaces.RecyclerTouchListener;
import com.quaronix.project.R;
import com.quaronix.project.projectlist.model.BigDataHeaderModel;
import com.quaronix.project.projectlist.viewbinder.BigDataHeaderBinder;
import com.quaronix.project.projectlist.viewbinder.ProjectItemViewBinder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 精选项目列表
 */
@Route(path = "/projectlist/rp_top")
public class BigDataSelectionActivity extends EtherBaseListActivity {
    private static final String TAG = "BigDataSelectionActivity";

    /**
     * Keys the presenter uses to map list models; the click handler and navigateToDetail compare
     * ProjectInfo.getModelType() against TYPE_PROJECT.
     */
    private static final String TYPE_HEADER = "header";
    private static final String TYPE_PROJECT = "project";

    /**
     * Sent to the detail page as BUNDLE_KEY_PROJECT_DETAIL_SOURCE.
     */
    public static final String DEFAULT = "default";

    /**
     * filterType value sent with every list request and repeated in the filter map built in
     * navigateToDetail.
     */
    private static final String VALUE_RP = "rp";
    /**
     * Request code passed to navigateForResult when the detail page is opened.
     */
    public static final int REQUEST_CODE_DETAIL = 33;

    /** 精选level **/
    private String filterValue = "level1";

    /**
     * Parsed from the prefecture_id extra; 0 when the extra is missing or not numeric.
     */
    private int prefectureId;
    /**
     * 1 when filterValue is "level1", otherwise 2; sent with every exposure event and as tab_index
     * to the detail page.
     */
    private int tabIndex = 1;
    private String sourceForCount = "default";
    /**
     * Second key passed with each project id to HomeDataCache.addToKeyedSet, and forwarded to the
     * detail page.
     */
    private String sortKey = "default";
    private String filterJson = "";
    private String apiPath = "";

    private int agentId;
    private LinearLayoutManager layoutManager;
    private CommonHeadView headView;
    private String searchKeyWord = "";
    private int selectedTab = 0;
    /**
     * Set only for the length of the loop in exposeItems, so a nested call made during that loop
     * returns at once.
     */
    private boolean isExposing = false;
    /**
     * Set by finishRefreshing so the next onResume rebuilds the exposure window from the last
     * scroll position.
     */
    private boolean needsRefresh = false;
    /**
     * Exposure window: exposeItems visits positions from minVisiblePosition up to but not
     * including maxVisiblePosition.
     */
    private int maxVisiblePosition = 0;
    private int minVisiblePosition = 0;
    private int visibleCount = 0;
    /**
     * Last first-visible position and child count seen in onScrolled, kept for resumeExposure.
     */
    private int firstVisiblePosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestProjects loads page 0 from the network, initIntent reads extras and sets the
        // title, the cached JSON is shown at once, and autoRefresh then starts the refresh layout.
        // initIntent uses headView, so initEvents must have bound it before this point.
        requestProjects();
        initIntent(getIntent());

        // 读取大数据精选项目列表缓存
        loadCachedProjects();
        finishRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_big_data_selection;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the prefecture id and title are re-read here; the list is not requested again.
        initIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeExposure();
    }

    /**
     * With needsRefresh set, the window is rebuilt from the last scroll, e.g. firstVisiblePosition
     * 4 and visibleCount 6 give positions 4 to 9. Without it, the accumulated window is exposed as
     * it stands.
     */
    private void resumeExposure() {
        if (needsRefresh) {
            // 如果list发生数据变化，需要刷新暴露范围
            minVisiblePosition = firstVisiblePosition;
            maxVisiblePosition = minVisiblePosition + visibleCount;
        }
        exposeItems();
    }

    /**
     * 获取上个页面传递过来的信息
     */
    private void initIntent(Intent intent) {
        if (intent != null) {
            String mPrefectureIdString = intent.getStringExtra("prefecture_id");
            try {
                // parseInt also throws NumberFormatException for null, so a missing extra ends in
                // the catch and gives 0.
                prefectureId = Integer.parseInt(mPrefectureIdString);
            } catch (NumberFormatException e) {
                LogUtils.error(TAG, "initIntent error", e);
                prefectureId = 0;
            }

            //初始化头部的标题
            headView.setTitleTextVisible(true);
            headView.setTitle("大数据精选");

        }
    }

    @Override
    public void initEvents() {
        // Binds the refresh layout, header, recycler view and adapter fields that the other
        // methods use.
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        headView = (CommonHeadView) findViewById(R.id.header);
        headView.setLeftImgVisible(true);

        headView.setLeftImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(BigDataSelectionActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        setupItemClick();

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the current window is exposed again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && dataList != null) {
                    exposeItems();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls update the window; upward scrolls leave it as it is.
                if (dy > 0) {
                    // 当前可见的子项数量
                    int visibleChildCount = layoutManager.getChildCount();
                    layoutManager.getItemCount();
                    // 第一个可见项的position
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    // resumeExposure later uses visibleChildCount as visibleCount.
                    firstVisiblePosition = firstVisibleItemPosition;

                    if (isActive()) {
                        visibleCount = visibleChildCount;
                        // Example: first visible 3 with 5 children gives possibleMax 8. The
                        // maximum keeps the largest value seen, and the minimum keeps the
                        // smallest, which starts at 0.
                        int possibleMax = visibleCount + firstVisibleItemPosition;
                        maxVisiblePosition = Math.max(maxVisiblePosition, possibleMax);
                        minVisiblePosition = Math.min(minVisiblePosition, firstVisibleItemPosition);

                        exposeItems();
                    }
                }
            }
        });
    }

    @Override
    public void initViews() {
        // Header rows render with BigDataHeaderBinder and projects with ProjectItemViewBinder; the
        // adapter chooses by model class.
        if (adapter != null) {
            adapter.register(BigDataHeaderModel.class, new BigDataHeaderBinder());

            //使用ViewBinder展示项目信息
            adapter.register(ProjectInfo.class, new ProjectItemViewBinder(this, "", ""));
        }
    }

    @Override
    public void initData() {
        // Lets the presenter turn "header" and "project" entries of a response into the matching
        // model classes.
        if (presenter != null) {
            presenter.registerModel(TYPE_HEADER, BigDataHeaderModel.class);
            //注册Model
            presenter.registerModel(TYPE_PROJECT, ProjectInfo.class);
        }
    }

    private void exposeItems() {
        if (!isExposing) {
            isExposing = true;

            for (int exposePosition = minVisiblePosition; exposePosition < maxVisiblePosition; exposePosition++) {
                // The size check skips positions beyond the list, and the instanceof check skips
                // the header row at position 0.
                if (dataList.size() > exposePosition && dataList.get(exposePosition) instanceof ProjectInfo) {
                    final String projectId = ((ProjectInfo) dataList.get(exposePosition)).getProjectId();
                    // An event is queued only for a non-empty id for which
                    // addToKeyedSet(projectId, sortKey) returns false.
                    if (!TextUtils.isEmpty(projectId) && !HomeDataCache.getInstance().addToKeyedSet(projectId, sortKey)) {
                        // The record is built inside a Runnable handed to executeBlock, carrying
                        // the id, subtype TEST_ELITE, prefectureId and tabIndex.
                        AppContext.getApplicationLike().executeBlock(new Runnable() {
                            @Override
                            public void run() {
                                DetectorInfo infoProject = infoManager.createWithType("PROJECT_EXPOSE");
                                // The id must be numeric; otherwise Long.parseLong throws inside
                                // this Runnable.
                                infoProject.setObjectId(Long.parseLong(projectId));
                                infoProject.setSubtype("TEST_ELITE");
                                infoProject.setIntValue1(prefectureId);
                                infoProject.setIntValue2(tabIndex);
                                infoManager.saveSafely(infoProject);
                            }
                        });
                    }
                }
            }
            isExposing = false;
        }
    }

    @Override
    public void onResponse(Response<BaseRetrofitModel<Object>> response) {
        // The base class handles the response first; the raw data object is then serialized and
        // stored for loadCachedProjects.
        super.onResponse(response);

        //保存RP精选列表缓存
        if (response != null && response.body() != null && response.body().data != null) {
            String json = JsonUtils.toExposedJson(response.body().data);
            if (!TextUtils.isEmpty(json)) {
                // This key must match the one read in loadCachedProjects, and it includes the user
                // id so each user gets a separate copy.
                PreferenceUtils.putString("KEY_RP_TOP_PROJECT_INFO_" + BigDataSelectionActivity.class.getName() + "_" + AppContext.getApplicationLike().getUserID(), json, BigDataSelectionActivity.this);
            }
        }
    }

    private void requestProjects() {
        if (presenter != null) {
            // Resetting the start page to 0 makes the response load the first page.
            presenter.setStartPage(0);

            //RP精选项目请求接口
            Map<String, Object> map = new HashMap<>();
            map.put("filterType", VALUE_RP);
            map.put("filterValue", filterValue);
            presenter.requestData("s/project/getRpTopProjects", map);
        }
    }

    /**
     * 读取列表缓存
     */
    private void loadCachedProjects() {
        // The default is "", so nothing is shown when no copy has been saved yet.
        String json = PreferenceUtils.getString("KEY_RP_TOP_PROJECT_INFO_" + BigDataSelectionActivity.class.getName() + "_" + AppContext.getApplicationLike().getUserID(), AppContext.getContext(), "");
        if (!TextUtils.isEmpty(json)) {
            // parseFlow turns the saved JSON into list models; passing override true makes
            // setListData add the header row.
            List<ListItemModel> list = presenter.parseFlow(json);
            setListData(list, true);
        }
    }

    @Override
    public void onPreDataLoad(Response<BaseRetrofitModel<Object>> response, List<ListItemModel> list) {

    }

    @Override
    public void onPostDataLoad(Response<BaseRetrofitModel<Object>> response, List<ListItemModel> list) {
        //缓存项目列表
        assignRealIndex(list);
    }

    @Override
    public void setListData(List<ListItemModel> list, boolean isOverride) {
        // The header is inserted only when a non-empty list replaces the data, so an empty result
        // shows no header. The caller's list is changed in place.
        if (isOverride && list.size() > 0) {
            list.add(0, new BigDataHeaderModel());
        }

        super.setListData(list, isOverride);
    }

    private void assignRealIndex(List<ListItemModel> mListModel) {
        // A null or empty list leaves HomeDataCache unchanged. Otherwise only ProjectInfo items
        // are wrapped in DataProject, in list order, and the header and other models are dropped.
        if (mListModel != null && mListModel.size() > 0) {
            ArrayList<DataProject> dataProjectList = new ArrayList<>();
            for (int i = 0; i < mListModel.size(); i++) {
                if (mListModel.get(i) instanceof ProjectInfo) {
                    ProjectInfo pInfo = (ProjectInfo) mListModel.get(i);
                    DataProject dProject = new DataProject();
                    dProject.setProjectInfo(pInfo);
                    dataProjectList.add(dProject);
                }
            }
            HomeDataCache.getInstance().setProjects(dataProjectList);
        }
    }

    @Override
    public void onEventMainThread(ResponseResult resultEvent) {
        super.onEventMainThread(resultEvent);

        switch (resultEvent.getCode()) {
            // Code 14 clears HomeDataCache and flags the exposure window for a rebuild on the next
            // resume.
            case 14:
                finishRefreshing();
                break;
            case 26:
                //精选tab刷新接口
                if (resultEvent.getData() != null && resultEvent.getData() instanceof String) {
                    filterValue = (String) resultEvent.getData();
                    // Example: "level1" gives tab 1, and "level2" or any other string gives tab 2.
                    // The list is then requested again and a refresh is started.
                    if ("level1".equals(filterValue)) {
                        tabIndex = 1;
                    } else {
                        tabIndex = 2;
                    }
                    requestProjects();
                    finishRefresh();
                }
                break;
            default:
                break;
        }
    }

    public void finishRefreshing() {
        // Clears the HomeDataCache caches and sets needsRefresh, so resumeExposure rebuilds the
        // window from the last scroll position.
        HomeDataCache.getInstance().clearCaches();
        needsRefresh = true;
    }

    private void finishRefresh() {
        // The layout exists only after initEvents; before that the call does nothing.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    private void setupItemClick() {
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The bounds check ignores taps reported for positions outside the adapter's
                // items.
                if (adapter.getItems() != null && adapter.getItems().size() > 0 && position < adapter.getItems().size()) {
                    // Header rows fail the instanceof test, so only project rows whose model type
                    // is "project" open anything.
                    if (adapter.getItems().get(position) instanceof ProjectInfo && ((ProjectInfo) adapter.getItems().get(position)).getModelType().equals(TYPE_PROJECT)) {
                        ProjectInfo pJInfo = (ProjectInfo) adapter.getItems().get(position);
                        checkAndOpenProject(pJInfo);
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

    }

    public void checkAndOpenProject(final ProjectInfo project) {
        // Reviewed users go through the privilege check. Unreviewed, closed and all other statuses
        // are each routed to a different certification or profile page, and each route carries
        // moduleTpInfo.
        if (AppContext.getApplicationLike().getUserStatus() == UserInfo.STATUS_REVIEWED) {
            if (project.getModelType().equals(TYPE_PROJECT)) {
                int projectviewStatus = AppContext.getApplicationLike().hasPrivileges("projectview");
                // Privilege status 2 opens the project directly, and 4 asks the server on every
                // tap. Any other status does nothing.
                if (projectviewStatus == 2) {//已有权限
                    navigateToDetail(project);
                } else if (projectviewStatus == 4) {//每次访问都提示
                    getLoadingDialog();
                    FriendUserApi.getPrivilegeCount(AppContext.getApplicationLike().getUserToken(), project.getProjectId(), "viewProject", new Callback<BaseRetrofitModel<PrivilegeInfo>>() {
                        @Override
                        public void onResponse(Call<BaseRetrofitModel<PrivilegeInfo>> call, Response<BaseRetrofitModel<PrivilegeInfo>> response) {
                            // The loading dialog is hidden first, so it closes on every outcome of
                            // the response.
                            hideLoading2();
                            // Any exception here, such as a null body or null data, ends in the
                            // error toast.
                            try {
                                final PrivilegeInfo pInfo = response.body().data;
                                String title = pInfo.getTitle();
                                String comment = pInfo.getComment();
                                int count = pInfo.getCount();
                                // Count -1 opens the project, 0 shows the server's title and
                                // comment as an alert, and any other count asks for confirmation
                                // before opening.
                                if (count == -1) {
                                    //有永久权限
                                    navigateToDetail(project);
                                } else {
                                    if (count == 0) {
                                        //没有权限
                                        CommonUtils.showAlertDialog(BigDataSelectionActivity.this, title, comment);
                                    } else {
                                        CommonUtils.showConfirmDialog(BigDataSelectionActivity.this, title, comment, new CommonUtils.ConfirmCallback() {
                                            @Override
                                            public void onConfirm() {
                                                navigateToDetail(project);
                                            }
                                        });
                                    }
                                }
                            } catch (Exception e) {
                                ToastUtil.showToast(R.string.privilege_error_tip);
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseRetrofitModel<PrivilegeInfo>> call, Throwable t) {
                            // On a network failure the loading dialog is closed and the same error
                            // toast is shown.
                            hideLoading2();
                            ToastUtil.showToast(R.string.privilege_error_tip);
                        }
                    });
                }
            }
        } else if (AppContext.getApplicationLike().getUserStatus() == UserInfo.STATUS_NOT_REVIEW) {
            Bundle bundle = new Bundle();
            bundle.putString("moduleTpInfo", moduleTpInfo);
            RouteHelper.navigateWithBundle(bundle, "/logincertificate/certificateIdentity", BigDataSelectionActivity.this);
        } else if (AppContext.getApplicationLike().getUserStatus() == UserInfo.STATUS_CLOSURE) {
            Bundle bundle = new Bundle();
            bundle.putString("moduleTpInfo", moduleTpInfo);
            RouteHelper.navigateWithBundle(bundle, "/logincertificate/verfying", BigDataSelectionActivity.this);

        } else {
            Bundle bundle = new Bundle();
            // The certify source flag is 0 here, for the profile page reached by users with any
            // other status.
            bundle.putInt("KEY_CERTIFY_SOURC", 0);
            bundle.putString("moduleTpInfo", moduleTpInfo);
            RouteHelper.navigateWithBundle(bundle, "/main/myinformationactivity", BigDataSelectionActivity.this);
        }
    }

    private void navigateToDetail(ProjectInfo info) {
        // A project's first view marks it as viewed and adds one to its view count. Later taps
        // leave both values unchanged, and the adapter then redraws.
        if (info.getViewed() == 0) {
            info.setViewed(1);
            info.setViewedCount(info.getViewedCount() + 1);
        }
        //adapter刷新
        adapter.notifyDataSetChanged();

        // The source tag defaults to sourceForCount and becomes TEST_ELITE for project models.
        String sourceTag = sourceForCount;
        Bundle params = new Bundle();

        if (prefectureId > -1) {
            params.putInt("brand_id", prefectureId);
        }

        if (TYPE_PROJECT.equals(info.getModelType())) {
            Map<String, Object> filterMap = new HashMap<>();
            filterMap.put("filterType", VALUE_RP);
            filterMap.put("filterValue", filterValue);
            apiPath = "s/project/getRpTopProjects";
            filterJson = JsonUtils.toExposedJson(filterMap);
            sourceTag = "TEST_ELITE";
        }

        params.putSerializable("EXTRA", info);
        params.putString("BUNDLE_KEY_PROJECT_DETAIL_SOURCE", DEFAULT);
        params.putString("sourceForCount", sourceTag);
        params.putString("sortKey", sortKey);
        params.putSerializable("EXTRA_CLASS", this.getClass());
        // Passes the presenter's current page index, or 0 when there is no presenter.
        params.putInt("BUNDLE_KEY_PAGE", presenter != null ? presenter.pageIndex : 0);
        params.putString("BUNDLE_KEY_SHARE_ID", "");
        // tabIndex is always 1 or 2 in this class, so tab_index is always sent.
        if (tabIndex > 0) {
            params.putInt("tab_index", tabIndex);
        }
        if (!TextUtils.isEmpty(searchKeyWord)) {
            params.putString("BUNDLE_KEY_SEARCH_KEY_WORD", searchKeyWord);
        }

        // This unconditional put overwrites the earlier conditional one, so brand_id is present
        // even when prefectureId is negative.
        params.putInt("brand_id", prefectureId);
        params.putInt("agent_id", agentId);
        params.putString("moduleTpInfo", moduleTpInfo);
        // The detail page is opened with REQUEST_CODE_DETAIL, and the bundle includes the tapped
        // ProjectInfo under EXTRA and this activity's class under EXTRA_CLASS.
        RouteHelper.navigateForResult(params, "/projectdetail/page", REQUEST_CODE_DETAIL, BigDataSelectionActivity.this);
    }

    @Override
    public String getUrlPath() {
        return "/deal_ease/project/elite";
    }

    @Override
    public String getTpPath() {
        return "tp_from_list=column_elite";
    }
}
