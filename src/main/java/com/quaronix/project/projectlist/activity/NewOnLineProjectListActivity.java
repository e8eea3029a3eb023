/*
 * Shows the daily newest-projects list on top of EtherBaseListActivity, filling one adapter with
 * update-time rows and project rows. onCreate requests page 0 from the server, shows the last
 * response cached in preferences for the current user, and starts a pull refresh. onResponse
 * rewrites that cache, and onPostDataLoad copies the projects into HomeDataCache. Scrolling widens
 * an index range that reportExposure walks to queue exposure records, and tapping a project row
 * marks it viewed and opens its detail page; onProjectClick adds user-status and privilege checks
 * before opening.
 */
package com.quaronix.project.projectlist.activity;

import android.content.Context;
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
import com.quaronix.project.projectlist.model.UpdateTimeDailyModel;
import com.quaronix.project.projectlist.viewbinder.ProjectItemViewBinder;
import com.quaronix.project.projectlist.viewbinder.UpdateTimeDailyBinder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最新上线列表
 */
@Route(path = "/projectlist/dailyproject")
public class NewOnLineProjectListActivity extends EtherBaseListActivity {

    private LinearLayoutManager layoutManager;
    private CommonHeadView headView; //自定义头部布局
    /**
     * Captured so that anonymous callbacks can pass the activity as a Context.
     */
    private Context context = this;  //上下文对象

    private String sourceType = "DAILY";
    private boolean isPaused = false;
    private boolean isExposing = false; //是否在上报曝光
    /**
     * Set by event 14 and read in onResume. Once set it stays true for the activity's life, so
     * every later onResume resets the exposure range to the current screen.
     */
    private boolean isRefreshPending = false;
    /**
     * Together with firstVisibleIndex, this bounds the half-open range [firstVisibleIndex,
     * lastVisibleIndex) of dataList positions that reportExposure checks. Both start at 0, so
     * nothing is reported until a downward scroll or restoreVisibleRange widens the range.
     */
    private int lastVisibleIndex = 0;
    private int firstVisibleIndex = 0;
    private int visibleCount = 0; //最多有可能露出的数量
    /**
     * These are the keys that initData registers with the presenter for the project model and the
     * update-time model.
     */
    public static String PROJECT_KEY = "project";
    public static final String SOURCE_DEFAULT = "default";
    public static String UPDATE_TIME_KEY = "updateTimeDaily";
    /**
     * Holds the first visible position from the latest downward scroll; restoreVisibleRange reads
     * it.
     */
    private int firstVisibleItem = 0;
    /**
     * Passed to HomeDataCache.addToKeyedSet with each project id; in this class it stays
     * SOURCE_DEFAULT.
     */
    private String sourceName = SOURCE_DEFAULT;
    public static final String SOURCE_SHARE = "share";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is sent before the cached list is loaded, so the cache fills the screen
        // while the response is pending. loadCachedList calls presenter without a null check, so
        // presenter must be set once super.onCreate returns.
        requestDailyList();
        loadCachedList();

        // refreshLayout is assigned in initEvents, so this check skips the refresh if that hook
        // has not run.
        if (refreshLayout != null) {
            refreshLayout.autoRefresh(); //手动刷新
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.project_activity_new_online_project_layout;
    }


    /**
     * 注册控件事件
     */
    @Override
    public void initEvents() {
        // This hook assigns the base class's refreshLayout and recyclerView fields, which
        // onCreate, the scroll listener and setupItemTouch rely on.
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        headView = (CommonHeadView) findViewById(R.id.common_header_title);
        headView.setLeftImgVisible(true);
        headView.setLeftImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headView.setTitle("最新上线");

        recyclerView = (RecyclerView) findViewById(R.id.rv_results);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        setupItemTouch();
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each time scrolling settles, the current range is reported again; inside
                // reportExposure, projects for which addToKeyedSet returns true are skipped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {  //recyclerView已停止滚动
                    if (dataList != null)
                        reportExposure();//上报曝光
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls move the range, so scrolling back up never shrinks or
                // shifts it.
                if (dy > 0) { //判断往下滑

                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    firstVisibleItem = pastVisibleItems;

                    if (isActive()) {
                        visibleCount = visibleItemCount;

                        // Example: a first visible position of 4 with 6 child views gives
                        // lastIndex 10, so positions up to 9 become eligible. Because
                        // firstVisibleIndex starts at 0 and min keeps the smaller value, the range
                        // keeps growing toward the furthest bottom reached.
                        int lastIndex = visibleCount + pastVisibleItems;
                        //计算出从第一次进入列表到现在为止，最大曝光和最小曝光到那一个点上
                        lastVisibleIndex = Math.max(lastVisibleIndex, lastIndex);
                        firstVisibleIndex = Math.min(firstVisibleIndex, pastVisibleItems);
                        reportExposure();
                    }

                }
            }
        });
    }


    /**
     * 注册列表项的绑定器
     */
    @Override
    public void initViews() {
        if (adapter != null) {
            // Each model class is bound to its own binder, so the adapter can draw update-time
            // rows and project rows in one list.
            adapter.register(UpdateTimeDailyModel.class, new UpdateTimeDailyBinder());
            adapter.register(ProjectInfo.class, new ProjectItemViewBinder(this, "", ""));
            //项目列表的item布局
        }
    }


    /**
     * 注册数据类型
     */
    @Override
    public void initData() {
        if (presenter != null) {
            presenter.registerModel(UPDATE_TIME_KEY, UpdateTimeDailyModel.class);
            presenter.registerModel(PROJECT_KEY, ProjectInfo.class);
        }
    }

    /**
     * 加载本地数据
     */
    private void loadCachedList() {
        // The key joins a fixed prefix, this class's name and the user id, so each user reads only
        // their own cached list; onResponse writes under the same key.
        String json = PreferenceUtils.getString("KEY_DAILY_PROJECT_INFO_" + NewOnLineProjectListActivity.class.getName() + "_" + AppContext.getApplicationLike().getUserID()
                , AppContext.getContext(), "");
        if (!TextUtils.isEmpty(json)) {
            List<ListItemModel> list = presenter.parseFlow(json);
            setListData(list, true);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (isPaused) {
            isPaused = false;
        }

        restoreVisibleRange();//重置当前item的位置信息

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 事件 14：清理缓存并标记待刷新
     *
     * @param eventCode
     */
    @Override
    public void onEventMainThread(ResponseResult eventCode) {
        switch (eventCode.getCode()) {
            case 14:
                finishRefreshing();
                break;
            default:
                break;
        }
    }

    public void finishRefreshing() {
        HomeDataCache.getInstance().clearCaches();

        // The flag defers the range reset to the next onResume instead of applying it while the
        // event is handled.
        isRefreshPending = true;
    }

    private void restoreVisibleRange() {
        if (isRefreshPending) {

            // Example: if the last downward scroll had a first visible position of 12 and 5
            // visible children, the range becomes 12 to 17, so only positions 12 to 16 are
            // checked.
            firstVisibleIndex = firstVisibleItem;
            lastVisibleIndex = firstVisibleIndex + visibleCount;
        }
        reportExposure();

    }

    /**
     * 上报曝光
     */
    private void reportExposure() {
        // The flag blocks re-entry while the loop runs; the loop itself is synchronous and clears
        // the flag when it ends.
        if (isExposing) return;

        isExposing = true;
        for (int i = firstVisibleIndex; i < lastVisibleIndex; i++) { //只循环每屏露出的项目
            // Indexes past the end of dataList are skipped, so a range wider than the loaded list
            // does nothing extra.
            if (dataList.size() > i) {
                // updateTime is read from the same item that must be a ProjectInfo below, so it is
                // non-empty only for an item that is both types.
                final String updateTime;
                if (dataList.get(i) instanceof UpdateTimeDailyModel) {
                    updateTime = ((UpdateTimeDailyModel) dataList.get(i)).getUpdateTime();
                } else {
                    updateTime = "";
                }
                if (dataList.get(i) instanceof ProjectInfo) {
                    final String projectId = ((ProjectInfo) dataList.get(i)).getProjectId();
                    if (!TextUtils.isEmpty(projectId)) {

                        // A record is queued only when addToKeyedSet returns false for this pair
                        // of project id and sourceName.
                        if (!HomeDataCache.getInstance().addToKeyedSet(projectId, sourceName)) {

                            // The record is built and saved inside executeBlock; projectId must be
                            // a decimal number, or Long.parseLong throws inside that block.
                            AppContext.getApplicationLike().executeBlock(new Runnable() {
                                @Override
                                public void run() {
                                    DetectorInfo detectorInfo = infoManager.createWithType("PROJECT_EXPOSE");
                                    detectorInfo.setObjectId(Long.parseLong(projectId));
                                    detectorInfo.setSubtype("DAILY");

                                    if (!TextUtils.isEmpty(updateTime))
                                        detectorInfo.setStrValue3(updateTime);
                                    infoManager.saveSafely(detectorInfo);

                                }
                            });
                        }
                    }
                }

            }
        }
        isExposing = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public String getUrlPath() {
        return "/deal_ease/project/daily";
    }

    @Override
    public String getTpPath() {
        return "tp_from_list=prefecture_daily";
    }


    /**
     * 请求列表
     */
    private void requestDailyList() {
        if (presenter != null) {
            // Resets paging to page 0 and sends an empty parameter map to the daily list endpoint;
            // results come back through the response callbacks overridden below.
            presenter.setStartPage(0);
            Map<String, String> map = new HashMap<>();
            presenter.requestData("s/project/dailyNewList", map);
        }
    }



    /**
     * 缓存接口返回的数据
     *
     * @param response
     */
    @Override
    public void onResponse(Response<BaseRetrofitModel<Object>> response) {
        super.onResponse(response);

        // Only a response with a body and data is cached, so a failed or empty response leaves the
        // previous cache in place.
        if (response != null && response.body() != null && response.body().data != null) {
            // The JSON written here is what loadCachedList parses back through presenter.parseFlow
            // the next time the activity is created.
            String json = JsonUtils.toExposedJson(response.body().data);

            if (!TextUtils.isEmpty(json)) {
                PreferenceUtils.putString("KEY_DAILY_PROJECT_INFO_" + NewOnLineProjectListActivity.class.getName() + "_" + AppContext.getApplicationLike().getUserID()
                        , json, this);
            }
        }


    }


    private void assignRealIndex(List<ListItemModel> data) {
        // Null or empty data leaves what HomeDataCache already holds untouched. Otherwise each
        // ProjectInfo is wrapped in a DataProject and the list is handed to setProjects, while
        // update-time rows are left out.
        if (data != null && data.size() > 0) {

            ArrayList<DataProject> projectArrayList = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) { //循环集合
                if (data.get(i) instanceof ProjectInfo) {
                    ProjectInfo projectDetail = (ProjectInfo) data.get(i);
                    DataProject dataProject = new DataProject();
                    dataProject.setProjectInfo(projectDetail);
                    projectArrayList.add(dataProject);
                }
            }
            HomeDataCache.getInstance().setProjects(projectArrayList);
        }

    }


    /**
     * 获取网络数据失败
     */
    @Override
    public void onEmpty() {
        super.onEmpty();

        ToastUtil.showCancelStarToast(this, "数据加载出错，请稍后再试!");
    }

    /**
     * 设置item点击事件
     */
    private void setupItemTouch() {
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item must exist in the adapter, be a ProjectInfo and have model type
                // "project". Such taps open the detail page directly, without the status and
                // privilege checks in onProjectClick.
                if (adapter.getItems() != null && adapter.getItems().size() > 0) {
                    if (position < adapter.getItems().size()) {
                        if (adapter.getItems().get(position) instanceof ProjectInfo) {
                            if (((ProjectInfo) adapter.getItems().get(position)).getModelType().equals("project")) {
                                openProjectDetail(((ProjectInfo) adapter.getItems().get(position)), position);
                            }
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    /**
     * 跳转到详情页面
     *
     * @param project  点击的项目
     * @param position 点击项目在列表中的位置
     */
    public void onProjectClick(ProjectInfo project, final int position) {

        // Nothing happens while dataList is null or empty.
        if (dataList != null && dataList.size() > 0) {
            if (AppContext.getApplicationLike().getUserStatus() == UserInfo.STATUS_REVIEWED) {

                int hasPrivileges = AppContext.getApplicationLike().hasPrivileges("projectview");
                // A privilege value of 2 opens the page at once, 4 asks the server first, and any
                // other value does nothing.
                if (hasPrivileges == 2) {
                    openProjectDetail(project, position);
                } else if (hasPrivileges == 4) {//4 需要向服务器后台判断
                    checkPrivilegeThenOpen(project, position);
                }
            } else if (AppContext.getApplicationLike().getUserStatus() == UserInfo.STATUS_NOT_REVIEW) {
                // Each redirect passes the base class's moduleTpInfo on to the target page.
                Bundle bundle = new Bundle();

                bundle.putString("moduleTpInfo", moduleTpInfo);
                RouteHelper.navigateWithBundle(bundle, "/logincertificate/certificateIdentity", this);
            } else if (AppContext.getApplicationLike().getUserStatus() == UserInfo.STATUS_CLOSURE) {
                Bundle bundle = new Bundle();

                bundle.putString("moduleTpInfo", moduleTpInfo);
                RouteHelper.navigateWithBundle(bundle, "/logincertificate/verfying", this);
            } else {
                // Users with any other status go to the personal-information page, with
                // KEY_CERTIFY_SOURC set to 0.
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_CERTIFY_SOURC", 0);
                bundle.putString("moduleTpInfo", moduleTpInfo);
                RouteHelper.navigateWithBundle(bundle, "/main/myinformationactivity", this);
            }
        }
    }

    /**
     * 检查动作，通过之后跳转到详情页，未通过显示对应的提示信息
     *
     * @param project  项目信息
     * @param position 项目所在位置
     */
    private void checkPrivilegeThenOpen(final ProjectInfo project, final int position) {
        // Both callbacks hide the loading dialog first, so it does not stay up after the request
        // ends.
        getLoadingDialog();
        FriendUserApi.getPrivilegeCount(AppContext.getApplicationLike().getUserToken(), project.getProjectId(), "viewProject", new Callback<BaseRetrofitModel<PrivilegeInfo>>() {

            @Override
            public void onResponse(Call<BaseRetrofitModel<PrivilegeInfo>> call, Response<BaseRetrofitModel<PrivilegeInfo>> response) {
                hideLoading2();
                // A missing body or missing data throws inside the try and ends in the same error
                // toast as a network failure.
                try {
                    PrivilegeInfo priv = response.body().data;
                    String title = priv.getTitle();
                    String msg = priv.getComment();
                    int count = priv.getCount();
                    if (count == -1) { //-1 次数不限
                        openProjectDetail(project, position);
                    } else if (count == 0) {//0 没有次数
                        CommonUtils.showAlertDialog(NewOnLineProjectListActivity.this, title, msg);
                    } else {//>0 可以使用的次数
                        CommonUtils.showConfirmDialog(context, title, msg, new CommonUtils.ConfirmCallback() {
                            @Override
                            public void onConfirm() {
                                openProjectDetail(project, position);
                            }
                        });
                    }
                } catch (Exception e) {
                    ToastUtil.showToast(R.string.privilege_error_tip);
                }
            }

            @Override
            public void onFailure(Call<BaseRetrofitModel<PrivilegeInfo>> call, Throwable t) {
                hideLoading2();
                ToastUtil.showToast(R.string.privilege_error_tip);
            }
        });
    }

    /**
     * 跳转到详情页面
     *
     * @param project  当前点击的项目
     * @param position 当前项目的位置
     */
    private void openProjectDetail(ProjectInfo project, int position) {
        // position indexes dataList, so it must point to the same ProjectInfo there as in the list
        // the caller used; a non-ProjectInfo item at that position throws ClassCastException.
        LogUtils.error("project", project.title + "======" + position + "======" + ((ProjectInfo) dataList.get(position)).title);

        // Only the first open raises the viewed flag and count; for example, a viewedCount of 7
        // becomes 8. notifyDataSetChanged then redraws every row so the change shows.
        if (project.getViewed() == 0) {
            //修改项目浏览的状态
            ((ProjectInfo) dataList.get(position)).setViewed(1);
            int count = ((ProjectInfo) dataList.get(position)).getViewedCount();
            ((ProjectInfo) dataList.get(position)).setViewedCount(count + 1);
        }
        adapter.notifyDataSetChanged(); //重新加载适配器

        Bundle bundle = new Bundle();

        bundle.putSerializable("EXTRA", project);
        bundle.putString("BUNDLE_KEY_PROJECT_DETAIL_SOURCE", SOURCE_DEFAULT);
        bundle.putString("sourceForCount", "DAILY");
        bundle.putString("BUNDLE_KEY_SHARE_ID", "");

        RouteHelper.navigateWithBundle(bundle, "/projectdetail/page", context);
    }


    @Override
    public void onPostDataLoad(Response<BaseRetrofitModel<Object>> response, List<ListItemModel> data) {
        // Runs after each data load, so HomeDataCache holds the projects from the latest non-empty
        // page.
        assignRealIndex(data);
    }


}
