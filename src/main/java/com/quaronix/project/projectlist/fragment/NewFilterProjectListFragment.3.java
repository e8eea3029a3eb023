package com.quaronix.project.projectlist.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.BaseFragment;
import com.quaronix.base.android.callback.StateCallback;
import com.quaronix.base.android.model.AdvertiseInfo;
import com.quaronix.base.android.model.BrandInfo;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.DotInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.model.RecommendProjectInfo;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.ui.SwipeMenuListView.SwipeMenu;
import com.quaronix.base.android.ui.SwipeMenuListView.SwipeMenuCreator;
import com.quaronix.base.android.ui.SwipeMenuListView.SwipeMenuItem;
import com.quaronix.base.android.ui.SwipeMenuListView.SwipeMenuListView;
import com.quaronix.base.android.ui.loadmore.LoadMoreHandler;
import com.quaronix.base.android.ui.loadmore.LoadMoreListViewContainer;
import com.quaronix.base.android.ui.loadmore.LoadMoreState;
import com.quaronix.base.android.ui.refreshlayout.QuaronixRefreshLayout;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.DotInfoUtils;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.project.R;
import com.quaronix.project.projectlist.adapter.ProjectListAdapter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewFilterProjectListFragment extends BaseFragment implements StateCallback {
    private ProjectListAdapter adapter = null;
    private ArrayList<DataProject> projectList = null;

    // listMode
    // 0 主页
    // 2 我的收藏页面
    // 3 我的查看页面
    // 5 分享出来直接进入的项目列表页
    // 10 中选率排行榜
    // 11 会议排行榜
    // 12 投资者评分排行榜
    // 13 品牌详情页来的
    // 14 日更新榜
    // 15 普通的项目列表页
    private int listMode = 0;

    private int pageIndex = 0;
    private boolean firstPage = true;
    private int maxScrollBottom = 0;
    private int clickCount = 0;
    private int exposeCount = 0;
    private int firstVisibleItem = 0;
    String exposeModuleName = "default";
    private String currentFilter = "default";
    private String currentSearch = "";
    private boolean byDate = false;

    public static final int TYPE_HOME2 = 0;
    public static final int TYPE_COLLECT = 2;
    public static final int TYPE_FOCUS = 4;
    public static final int TYPE_SHARE2 = 5;
    public static final int TYPE_BANNER = 6;
    public static final int TYPE_AGENT_RECOMMEND2 = 7;
    public static final int TYPE_MEETING_RATE2 = 10;
    public static final int TYPE_INVESTOR_GRADE2 = 12;
    public static final int ITEM_TYPE_ERROR = 13;

    public static final String DELETE_PROJECT_EVENT = "EVENT_DELETE_PROJECT";

    SwipeMenuListView projectListView;
    LoadMoreListViewContainer loadMoreContainer;
    QuaronixRefreshLayout refreshLayout;

    public NewFilterProjectListFragment.FilterHeader filterView;

    RelativeLayout headerLayout;
    LinearLayout errorLayout;
    TextView errorText;
    ImageView headerImage;
    Button backButton;
    LinearLayout emptyLayout;
    TextView emptyText;
    Button emptyButton;
    ImageView emptyImage;

    private int deletePosition;
    private int brandId;
    private int agentId;
    private int eliteId;

    private String filterValue;
    private String areaName;
    private String extraFilter;

    private BaseActivity activity;
    private AdvertiseInfo advertiseInfo;
    private AbsListView.OnScrollListener scrollListener;
    private String extraParam;

    private String moduleUrl;

    public void setAdvertiseInfo(AdvertiseInfo advertiseInfo) {
        this.advertiseInfo = advertiseInfo;
    }

    /**
     * The dot is removed only when it exists and carries a non-empty value.
     */
    private void clearFocusDot() {
        List<DotInfo> dotInfoList = AppContext.getApplicationLike().getDotInfoList();
        DotInfo dotInfo = DotInfoUtils.findDotInfo("PROJECT_FOCUS_LIST_DOT", dotInfoList);
        if (dotInfo != null && !TextUtils.isEmpty(dotInfo.getValue())) {
            DotInfoUtils.removeDotInfo("PROJECT_FOCUS_LIST_DOT", dotInfoList);//删除我关注的RSS更新标示
        }
    }

    public SwipeMenuCreator swipeMenuCreator;

    /**
     * 初始化向左滑动的Menu
     */
    public void initSwipeMenu() {
        // The swipe menu is built only for reviewed users in home mode. In every other case no
        // menu creator is set on the list.
        if (AppContext.getApplicationLike().getUserStatus() == UserInfo.STATUS_REVIEWED
                && listMode == TYPE_HOME2) {
            swipeMenuCreator = new SwipeMenuCreator() {

                @Override
                public void create(SwipeMenu menu) {
                    // create "no interest" item
                    SwipeMenuItem noInterestItem = new SwipeMenuItem(
                            getActivity());
                    // set item background
                    noInterestItem.setBackground(new ColorDrawable(Color.rgb(255,
                            85, 89)));
                    // set item width
                    noInterestItem.setWidth(200);
                    // set item icon
                    noInterestItem.setIcon(R.mipmap.uninteresting_icon);
                    // set item title
                    noInterestItem.setTitle("没兴趣");
                    // set item title fontsize
                    noInterestItem.setTitleSize(12);
                    // set item title font color
                    noInterestItem.setTitleColor(Color.WHITE);
                    // add to menu
                    menu.addMenuItem(noInterestItem);
                }
            };

            // Pull-to-refresh is turned off while a row is being swiped, so the two gestures do
            // not compete. It is turned back on 5 seconds after the swipe ends.
            projectListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
                @Override
                public void onSwipeStart(int pisition) {
                    if (refreshLayout != null) {
                        refreshLayout.setEnabled(false);
                    }
                }

                @Override
                public void onSwipeEnd(int pisition) {
                    // Each swipe end posts its own delayed runnable, and none is cancelled. This
                    // Handler is bound to the thread that calls onSwipeEnd.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (refreshLayout != null) {
                                refreshLayout.setEnabled(true);
                            }
                        }
                    }, 5 * 1000);
                }
            });

            projectListView.setOpenInterpolator(new BounceInterpolator());
            projectListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                    // Index 0 is the single "没兴趣" item that the menu creator adds.
                    switch (index) {
                        case 0:
                            // The position can be stale if the list shrank after the menu opened,
                            // so out-of-range rows are ignored.
                            if (projectList == null || position >= projectList.size()) {
                                return false;
                            }
                            // Only "project" rows can be removed, and only after the user
                            // confirms. deletePosition is recorded before removeProject is called.
                            if (projectList.get(position).getType().equals("project")) {
                                CommonUtils.showOkCancelDialog(getActivity(), "提示", getActivity().getString(R.string.delete_project_dialog_content),
                                        new MaterialDialog.ButtonCallback() {
                                            @Override
                                            public void b(MaterialDialog dialog) {
                                                super.b(dialog);
                                                deletePosition = position;
                                                ProjectInfo projectInfo = projectList.get(position).getProjectInfo();
                                                NewFilterProjectListFragment.this.removeProject(projectInfo);
                                            }
                                        });
                            } else if (projectList.get(position).getType().equals("recommend")) {
                                CommonUtils.showOkDialog(getActivity(), "提示", "推荐项目暂时不支持删除",
                                        new MaterialDialog.ButtonCallback() {
                                            @Override
                                            public void b(MaterialDialog dialog) {
                                                super.b(dialog);
                                            }
                                        });
                            } else if (projectList.get(position).getType().equals("webview")) {
                                CommonUtils.showOkDialog(getActivity(), "提示", "网页项目暂时不支持删除",
                                        new MaterialDialog.ButtonCallback() {
                                            @Override
                                            public void b(MaterialDialog dialog) {
                                                super.b(dialog);
                                            }
                                        });
                            }
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });

            projectListView.setMenuCreator(swipeMenuCreator);
            projectListView.setSwipeDirection(1);
        }
    }

    /**
     * projectListView, loadMoreContainer and refreshLayout are not looked up here. They must
     * already be assigned before this runs, because initSwipeMenu and the listeners below use them
     * directly.
     */
    private void initViews(View view) {
        headerLayout = (RelativeLayout) view.findViewById(R.id.headerLayout);
        // The header is shown only in home mode.
        if (this.listMode == TYPE_HOME2) {
            headerLayout.setVisibility(View.VISIBLE);
        } else {
            headerLayout.setVisibility(View.GONE);
        }

        errorLayout = (LinearLayout) view.findViewById(R.id.myfocus_layout);
        errorLayout.setVisibility(View.GONE);

        errorText = (TextView) view.findViewById(R.id.refreshTxt);
        errorText.setVisibility(View.GONE);

        headerImage = (ImageView) view.findViewById(R.id.btnSearchLeft);

        backButton = (Button) view.findViewById(R.id.btnBack);
        backButton.setVisibility(View.GONE);

        emptyLayout = (LinearLayout) view.findViewById(R.id.searchll);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity must be set before this click, since its moduleTpInfo is read
                // here.
                detectorStore.trackEvent("SEARCH_IN_MAIN");
                Bundle bundle = new Bundle();
                bundle.putString("up_source", strValue);
                bundle.putString("type", "project");
                bundle.putString("moduleTpInfo", activity.moduleTpInfo);
                RouteHelper.navigateWithBundle(bundle, "/search/searchactivity", getActivity());
            }
        });

        emptyText = (TextView) view.findViewById(R.id.titleTv);
        emptyText.setVisibility(View.GONE);

        emptyButton = (Button) view.findViewById(R.id.btnRight);
        emptyButton.setVisibility(View.GONE);

        emptyImage = (ImageView) view.findViewById(R.id.img_social);
        emptyImage.setVisibility(View.GONE);

        // 初始化向左滑动的Menu
        initSwipeMenu();
        projectListView.setOnItemClickListener(itemClickListener);

        // An existing list is kept, so data set before the views were created survives. The
        // adapter shares this same list instance.
        if (projectList == null) {
            projectList = new ArrayList<>();
        }
        adapter = new ProjectListAdapter(getActivity(), projectList, this);
        adapter.setRefreshLayout(refreshLayout);
        adapter.setAdvertiseAdapter(eventCallback);
        adapter.setOnFilterBtnClickListener(viewHolderListener);
        adapter.setAdapterListener(adapterListener);
        adapter.setFilterMode(listMode);
        adapter.notifyDataSetChanged();

        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setPreLoad(false);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.loadMoreFinish(false, true);

        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(final LoadMoreState state) {
                // The mirror of the refresh guard: load-more is skipped while a refresh runs. The
                // footer is still finished so it does not stay in the loading state.
                if (!refreshLayout.isRefreshing()) {
                    firstPage = false;
                    // Refresh loads page 0. The first load-more after it moves pageIndex from 0 to
                    // 1, so page 0 is not requested twice.
                    if (pageIndex == 0) {
                        pageIndex = 1;
                    }
                    // This dispatch must stay in step with the one in onRefreshBegin. Refresh also
                    // clears currentSearch for the by-date loader, and load-more does not.
                    if (listMode == 16 && !TextUtils.isEmpty(extraParam)) {
                        loadRecByType(extraParam, pageIndex);
                    } else if (byDate) {
                        loadRecByDate(pageIndex);
                    } else {
                        loadTabData(pageIndex);
                    }
                } else {
                    loadMoreContainer.loadMoreFinish(false, true);
                }
            }
        });
        projectListView.setAdapter(adapter);

        // The tag is a one-shot flag. It starts true, so the first onScroll while the fragment is
        // visible reports exposures once and then sets it to false. The tag must hold a Boolean:
        // the cast throws if it is null or of another type.
        loadMoreContainer.setTag(true);
        loadMoreContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Exposures are reported each time scrolling comes to rest.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (projectList != null) {
                        reportExposures();
                    }
                }
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The outer listener gets each event before this fragment's own bookkeeping.
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                NewFilterProjectListFragment.this.firstVisibleItem = firstVisibleItem;
                if (isVisible()) {
                    exposeCount = visibleItemCount;
                    // The lowest row reached so far. For example, first visible row 10 with 5 rows
                    // visible gives 15, and the value never goes down.
                    int currentBottom = firstVisibleItem + exposeCount;
                    maxScrollBottom = Math.max(maxScrollBottom, currentBottom);
                    clickCount = Math.min(clickCount, firstVisibleItem);
                    if (loadMoreContainer != null && (boolean) loadMoreContainer.getTag()) {
                        loadMoreContainer.setTag(false);
                        reportExposures();
                    }
                }
                // The filter header only follows the scroll position in home mode.
                if (NewFilterProjectListFragment.this.filterView != null && NewFilterProjectListFragment.this.listMode == TYPE_HOME2) {
                    NewFilterProjectListFragment.this.filterView.updateFilterVisibility(firstVisibleItem);
                }
            }
        });

        refreshLayout.setLoadingMinTime(650);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, projectListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh and load-more never run together. If a load-more is in progress, the
                // refresh is completed at once without loading.
                if (!loadMoreContainer.isLoading()) {
                    firstPage = true;
                    DotInfoUtils.fetchDotInfos();

                    // Failures to jump to the top are only logged, and the refresh goes on.
                    try {
                        projectListView.setSelection(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (listMode == 16 && !TextUtils.isEmpty(extraParam)) {
                        loadRecByType(extraParam, 0);
                    } else if (byDate) {
                        currentSearch = "";
                        loadRecByDate(0);
                    } else {
                        loadTabData(0);
                    }
                } else {
                    refreshLayout.refreshComplete();
                }
            }
        });

        // Focus and share lists cannot be pulled to refresh.
        if (listMode == TYPE_FOCUS || listMode == TYPE_SHARE2) {
            refreshLayout.setEnabled(false);
        }
        showModuleTip(listMode);

        // This runs last, after the adapter and listeners are attached.
        resetListPosition();
    }

    /**
     * Returns 0 when there is no one-for-one info. A non-numeric agent id throws
     * NumberFormatException, which the caller catches.
     */
    private int parseAgentId(ProjectInfo dataProject) {
        if (dataProject != null && dataProject.getOneForOneInfo() != null) {
            return Integer.parseInt(dataProject.getOneForOneInfo().getAgentId());
        }
        return 0;
    }

    /**
     * Returns 0 for a missing entry. An index beyond the brand list, or a non-numeric id, throws,
     * and the caller catches it.
     */
    private int parseBrandId(ProjectInfo dataProject, int index) {
        if (dataProject != null && dataProject.getBrandInfo() != null && dataProject.getBrandInfo().get(index) != null) {
            return Integer.parseInt(dataProject.getBrandInfo().get(index).getBrandId());
        }
        return 0;
    }

    /**
     * A failure here is logged and leaves the previous brandId or agentId unchanged.
     */
    private void updateBrandAndAgentIds(final int position) {
        try {
            brandId = parseBrandId(projectList.get(position).getProjectInfo(), position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            agentId = parseAgentId(projectList.get(position).getProjectInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first open of a row marks it viewed and adds one to its count. For example, viewed 0
     * with count 7 becomes viewed 1 with count 8, and later opens leave it at 8.
     */
    private void openProjectDetail(final int position) {
        if (projectList.get(position).getProjectInfo().getViewed() == 0) {
            projectList.get(position).getProjectInfo().setViewed(1);
            int viewedCount = projectList.get(position).getProjectInfo().getViewedCount();
            projectList.get(position).getProjectInfo().setViewedCount(viewedCount + 1);
        }
        adapter.notifyDataSetChanged();
        String enterMethod = "default";
        String sourceForCount;
        int shareId = -1;
        String strShareId = "";
        if (listMode == TYPE_SHARE2) {
            enterMethod = "share";
            // -1 means there is no share id, and it is then sent as an empty string.
            shareId = parseShareId();
            if (shareId != -1) {
                strShareId = "" + shareId;
            }
        }
        sourceForCount = exposeModuleName;
        DataProject dataProject = projectList.get(position);
        Bundle bundle = new Bundle();
        if (brandId > -1) {
            bundle.putInt("brand_id", brandId);
        }
        if (dataProject.getType().equals("project")) {
            // This switch sets moduleUrl, areaName and sourceForCount. They are fields, so a mode
            // that does not set one of them keeps the value left by the previous click.
            switch (listMode) {
                case TYPE_HOME2:
                    // FA is checked first. A user who is neither FA, investor-only nor operator
                    // keeps the earlier moduleUrl.
                    if (AppContext.getApplicationLike().isFa()) {
                        moduleUrl = "s/project/getHomeProjectsByFa";
                    } else if (AppContext.getApplicationLike().isInvestorOnly() || AppContext.getApplicationLike().isOperator()) {
                        moduleUrl = "s/project/getHomeProjects";
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("orderType", currentFilter);
                    areaName = JsonUtils.toExposedJson(map);
                    sourceForCount = "HOME";
                    break;
                case TYPE_COLLECT:
                    moduleUrl = "s/project/myProjects";
                    Map<String, Object> map2 = new HashMap<>();
                    map2.put("type", "collected");
                    areaName = JsonUtils.toExposedJson(map2);
                    sourceForCount = "COLLECT";
                    break;
                case 3:
                    moduleUrl = "s/project/myProjects";
                    Map<String, Object> map3 = new HashMap<>();
                    map3.put("type", "history");
                    areaName = JsonUtils.toExposedJson(map3);
                    sourceForCount = "HISTORY";
                    break;
                case 8:
                    areaName = "";
                    moduleUrl = "s/project/getEliteProjects";
                    sourceForCount = "QUARONIX";
                    break;
                case 9:
                    sourceForCount = "AGENT_SUBS";
                    break;
                case TYPE_MEETING_RATE2:
                    moduleUrl = "s/project/meetingRateList";
                    areaName = "";
                    sourceForCount = "MEETING_RATE";
                    break;
                case 11:
                    areaName = "";
                    moduleUrl = "s/project/meetingCountList";
                    sourceForCount = "MEETING_COUNT";
                    break;
                case TYPE_INVESTOR_GRADE2:
                    areaName = "";
                    moduleUrl = "s/project/investorScoreList";
                    sourceForCount = "INVESTOR_GRADE";
                    break;
                case 14:
                    areaName = "";
                    moduleUrl = "s/project/dailyNewList";
                    sourceForCount = "DAILY";
                    break;
                case 15:
                case 16:
                    // Modes 15 and 16 expect areaName to already be a JSON object, and add the
                    // current brandId to it as a string. For example, brandId 12 adds
                    // "PrefectureId":"12". Because it is a map put, clicking again replaces the
                    // key instead of adding a second one. An empty areaName is left as it is.
                    if (!TextUtils.isEmpty(areaName)) {
                        Map<String, String> tmp = JsonUtils.fromExposedJson(Map.class, areaName);
                        tmp.put("PrefectureId", String.valueOf(brandId));
                        areaName = JsonUtils.toExposedJson(tmp);
                    }
                    sourceForCount = "GENERAL_PROJECT";
                    break;
                case 17:
                    Map<String, Object> advertiserMap = new HashMap<>();
                    advertiserMap.put("filterType", "rp");
                    advertiserMap.put("filterValue", filterValue);
                    moduleUrl = "s/project/getRpTopProjects";
                    areaName = JsonUtils.toExposedJson(advertiserMap);
                    sourceForCount = "TEST_ELITE";
                    break;
                default:
                    break;
            }
        } else if (dataProject.getType().equals("brand_project")
                || dataProject.getType().equals("br_focus_project")
                || dataProject.getType().equals("br_home_project")) {
            // Mode 13 is the list shown inside a brand's detail page.
            if (13 == listMode) {
                // 进入品牌详情后的列表
                sourceForCount = "BRAND_DETAIL";

            } else {
                sourceForCount = "focus".equals(currentFilter) ? "HOME_RSS_TAB" : "HOME_ORDER_TAB";
                try {
                    DataProject project = projectList.get(position);
                    List<BrandInfo> brandInfos = project.getProjectInfo() == null ? null : project.getProjectInfo().getBrandInfo();
                    int parsedBrandId;
                    // The first brand's id is used. A missing list, a null entry or a blank id
                    // gives 0.
                    if (brandInfos == null || brandInfos.size() <= 0 || brandInfos.get(0) == null || TextUtils.isEmpty(brandInfos.get(0).getBrandId())) {
                        parsedBrandId = 0;
                    } else {
                        parsedBrandId = Integer.parseInt(brandInfos.get(0).getBrandId());
                    }
                    bundle.putInt("brand_id", parsedBrandId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ("agent_focus_project".equals(dataProject.getType())) {
            sourceForCount = "HOME_RSS_FA_REC";
        } else if ("agent_home_project".equals(dataProject.getType())) {
            sourceForCount = "HOME_ORDER_FA_REC";
        }
        bundle.putSerializable("EXTRA", projectList.get(position).getProjectInfo());
        bundle.putString("BUNDLE_KEY_PROJECT_DETAIL_SOURCE", enterMethod);// 默认取到的是default
        bundle.putString("sourceForCount", sourceForCount);
        bundle.putString("sortKey", currentFilter);
        bundle.putSerializable("EXTRA_CLASS", getActivity().getClass());
        bundle.putInt("BUNDLE_KEY_PAGE", pageIndex);
        bundle.putString("BUNDLE_KEY_SHARE_ID", strShareId);
        // The tab index is sent only for a positive eliteId.
        if (eliteId > 0) {
            bundle.putInt("tab_index", eliteId);
        }
        if (!TextUtils.isEmpty(extraFilter)) {
            bundle.putString("BUNDLE_KEY_SEARCH_KEY_WORD", extraFilter);
        }
        bundle.putInt("brand_id", brandId);
        bundle.putInt("agent_id", agentId);
        bundle.putString("moduleTpInfo", activity.moduleTpInfo);

        // The detail page is opened for a result with request code 33, so whatever reads that
        // result must match this code.
        RouteHelper.navigateForResult(bundle, "/projectdetail/page", 33, getActivity());
    }

    /**
     * 把RecommendProjectInfo转化成ProjectInfo
     */
    private ProjectInfo convertRecommendProject(RecommendProjectInfo projectInfo) {
        // A null input gives null. Without data, only the project id is copied.
        ProjectInfo ret = null;
        if (projectInfo != null) {
            ret = new ProjectInfo();
            ret.setProjectId("" + projectInfo.getProjectId());
            if (projectInfo.getData() != null) {
                ret.setTitle(projectInfo.getData().getTitle());
                ret.setViewed(projectInfo.getData().getViewed());
                ret.setIsService(projectInfo.getData().getIsService());
                ret.setIsNew(projectInfo.getData().getIsNew());
                ret.setIsHot(projectInfo.getData().getIsHot());
                ret.setIsElite(projectInfo.getData().getIsElite());
                ret.setLogoUrl(projectInfo.getData().getLogoUrl());
                ret.setLiked(projectInfo.getData().getLiked());
            }
        }
        return ret;
    }

}
