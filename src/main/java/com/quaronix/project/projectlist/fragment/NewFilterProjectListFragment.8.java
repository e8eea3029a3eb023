package com.quaronix.project.projectlist.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Response;

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.BaseFragment;
import com.quaronix.base.android.application.HomeDataCache;
import com.quaronix.base.android.callback.StateCallback;
import com.quaronix.base.android.etherui.tabview.TabViewWithBottomLine;
import com.quaronix.base.android.model.AdvertiseInfo;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.OrderFilterArea;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.model.RecommendProjectInfo;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.ui.SwipeMenuListView.SwipeMenuListView;
import com.quaronix.base.android.ui.refreshlayout.QuaronixRefreshLayout;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.LogUtils;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.project.R;
import com.quaronix.project.projectlist.activity.ProjectFindActivity;
import com.quaronix.project.projectlist.activity.ShareProjectActivity;
import com.quaronix.project.projectlist.adapter.ProjectListAdapter;
import com.quaronix.project.projectlist.viewholder.ProjectSortViewHolder;

import java.util.ArrayList;

/**
 * 项目列表Fragment
 */
public class NewFilterProjectListFragment extends BaseFragment implements StateCallback {


    public static final int LOAD_TYPE_NINETEEN = 19;
    public static final int LOAD_TYPE_EIGHTEEN = 18;
    QuaronixRefreshLayout refreshLayout;
    private ProjectListAdapter adapter = null;
    private ArrayList<DataProject> projectList = null;

    public static final int TYPE_HOME2 = 0;
    public static final int TYPE_COLLECT = 2;
    public static final int TYPE_FOCUS = 4;
    public static final int TYPE_SHARE2 = 5;
    public static final int TYPE_BANNER = 6;
    public static final int TYPE_AGENT_RECOMMEND2 = 7;
    public static final int TYPE_QUARONIX2 = 8;
    public static final int TYPE_AGENT_SUBS1 = 9;
    public static final int TYPE_MEETING_RATE2 = 10;
    public static final int TYPE_INVESTOR_GRADE2 = 12;
    public static final int TYPE_GENERAL_PROJECT3 = 16;
    public static final int TYPE_TEST_ELITE1 = 17;

    private int listMode = TYPE_HOME2;
    SwipeMenuListView projectListView;
    View emptyOverlay;

    private int pageIndex = 0;


    private boolean cacheCleared = false;
    private Toast toast;

    private BaseActivity activity;
    private int pendingCount;
    private String currentFilter = "default";

    private AdvertiseInfo advertiseInfo;

    public static final String AD_EXPOSE_EVENT = "EVENT_AD_EXPOSE";

    private boolean adExposeEnabled = false;
    private BaseCallback<BaseRetrofitModel<Object>> emptyCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {

        }

        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {

        }
    };


    private AbsListView.OnScrollListener scrollListener = null;



    /**
     * Callback for the exposure state check. On success every visible row is reported once, and on
     * failure the detector and cache flags are adjusted instead. The flag below records the last
     * result.
     */
    @Override
    public void onResult(boolean success) {
        adExposeEnabled = success;
        // On failure, the current detector is tagged with brandId (and strValue for mode 13), but
        // only in the brand and general-project modes.
        if (!success && currentDetector != null) {
            switch (listMode) {
                case 13:
                    currentDetector.setObjectId(brandId);
                    currentDetector.setSubtype(strValue);
                    currentDetector.setObjectId(brandId);
                    break;
                case 15:
                case TYPE_GENERAL_PROJECT3:
                case TYPE_TEST_ELITE1:
                    currentDetector.setObjectId(brandId);
                    break;
            }

        }
        // Runs on both outcomes, before any per-row exposure is queued.
        recordProject(success, NewFilterProjectListFragment.class.getSimpleName());
        if (success && projectListView != null) {
            // Both ends are inclusive, so every row on screen, including one partly visible at
            // either edge, is checked.
            int firstVisiblePosition = projectListView.getFirstVisiblePosition();
            int endVisiblePosition = projectListView.getLastVisiblePosition();
            while (firstVisiblePosition <= endVisiblePosition) {
                // Visible positions are used directly as indices into projectList. Positions past
                // its end, or a null list, are skipped without a report.
                if (projectList != null && projectList.size() > firstVisiblePosition) {
                    if ("project".equals(projectList.get(firstVisiblePosition).getType())) {
                        final String projectId = projectList.get(firstVisiblePosition).getProjectInfo().getProjectId();
                        // A report is queued only when addIfAbsent returns false for this id and
                        // list mode. Each row therefore goes through HomeDataCache before any
                        // detector is built.
                        if (!HomeDataCache.getInstance().addIfAbsent(projectId, listMode)) {
                            // The detector is built and reported inside the runnable. listMode,
                            // brandId, eliteId and currentFilter are read when it runs, not when
                            // it is queued.
                            AppContext.getApplicationLike().executeBlock(new Runnable() {
                                @Override
                                public void run() {
                                    DetectorInfo detector = detectorStore.createDetector("PROJECT_EXPOSE");
                                    // Project ids arrive as strings. A non-numeric id makes
                                    // parseLong throw NumberFormatException inside the runnable.
                                    detector.setObjectId(Long.parseLong(projectId));
                                    switch (listMode) {
                                        case TYPE_BANNER:
                                            // Banner mode requires advertiseInfo and its data to
                                            // be set before any exposure is reported.
                                            detector.setSubtype(advertiseInfo.getData().getKey());
                                            break;
                                        case TYPE_HOME2:
                                            detector.setSubtype("HOME");
                                            // An empty or null filter is reported as "default", so
                                            // strValue2 is never blank on home exposures.
                                            if (!TextUtils.isEmpty(currentFilter)) {
                                                detector.setStrValue2(currentFilter);
                                            } else {
                                                detector.setStrValue2("default");
                                            }
                                            break;
                                        case TYPE_COLLECT:
                                            detector.setSubtype("COLLECTED");
                                            break;
                                        case 3:
                                            detector.setSubtype("HISTORY");
                                            break;
                                        case 13:
                                            detector.setSubtype("BRAND_COLUMN");
                                            detector.setIntValue1(brandId);
                                            break;
                                        case 15:
                                        case TYPE_GENERAL_PROJECT3:
                                            detector.setSubtype("GENERAL_PROJECT");
                                            detector.setIntValue1(brandId);
                                            break;
                                        case 14:
                                            detector.setSubtype("DAILY");
                                            break;
                                        case TYPE_MEETING_RATE2:
                                            detector.setSubtype("MEETING_RATE");
                                            break;
                                        case 11:
                                            detector.setSubtype("MEETING_COUNT");
                                            break;
                                        case TYPE_INVESTOR_GRADE2:
                                            detector.setSubtype("INVESTOR_GRADE");
                                            break;
                                        case TYPE_AGENT_SUBS1:
                                            detector.setSubtype("AGENT_SUBS");
                                            break;
                                        case TYPE_QUARONIX2:
                                            detector.setSubtype("QUARONIX");
                                            break;
                                        case TYPE_AGENT_RECOMMEND2:
                                            detector.setSubtype("AGENT_RECOMMEND");
                                            break;
                                        case TYPE_SHARE2:
                                            detector.setSubtype("SHARE");
                                            // The share id is attached only when the host is
                                            // ShareProjectActivity. A result of -1 leaves
                                            // intValue1 unset.
                                            if (getActivity() != null && getActivity() instanceof ShareProjectActivity) {
                                                int shareId = parseShareId();
                                                if (shareId != -1) {
                                                    detector.setIntValue1(shareId);
                                                }
                                            }
                                            break;
                                        case TYPE_FOCUS:
                                            detector.setSubtype("SUBSCRIBE");
                                            // Label and extra data are only available when hosted
                                            // by ProjectFindActivity. Elsewhere, subscribe
                                            // exposures carry only the subtype.
                                            if (getActivity() != null && getActivity() instanceof ProjectFindActivity) {
                                                detector.setStrValue1(((ProjectFindActivity) getActivity()).getCurrentLabel().getLabel());
                                                detector.setStrValue2(((ProjectFindActivity) getActivity()).getExtraData());
                                            }
                                            break;
                                        case TYPE_TEST_ELITE1:
                                            detector.setSubtype("TEST_ELITE");
                                            detector.setIntValue1(brandId);
                                            detector.setIntValue2(eliteId);
                                            break;
                                        // Modes without a case are still reported, with only the
                                        // object id set.
                                        default:

                                            break;
                                    }
                                    detectorStore.report(detector);
                                }
                            });
                        }
                    } else if ("advertiseList".equals(projectList.get(firstVisiblePosition).getType()) || "advertise".equals(projectList.get(firstVisiblePosition).getType())) {
                        // Both advertisement row types go through the shared advertisement
                        // exposure path rather than the project cache.
                        reportAdvertiseExposure(firstVisiblePosition);
                    } else if ("recommend".equals(projectList.get(firstVisiblePosition).getType())) {
                        final RecommendProjectInfo recommendProjectInfo = projectList.get(firstVisiblePosition).getRecommendProjectInfo();
                        if (recommendProjectInfo != null) {
                            final int projectId = recommendProjectInfo.getProjectId();
                            // Recommend ids are ints, turned into strings so they share the same
                            // cache keys as project rows.
                            if (!HomeDataCache.getInstance().addIfAbsent(projectId + "", listMode)) {
                                AppContext.getApplicationLike().executeBlock(new Runnable() {
                                    @Override
                                    public void run() {
                                        DetectorInfo detector = detectorStore.createDetector("PROJECT_EXPOSE");
                                        detector.setObjectId(projectId);
                                        // Only the agent-recommend mode sets a subtype here. In
                                        // other modes the detector is reported with just the
                                        // object id.
                                        switch (listMode) {
                                            case TYPE_AGENT_RECOMMEND2:
                                                detector.setSubtype("AGENT_RECOMMEND");
                                                // This runs inside the runnable, so exposeModuleName
                                                // is overwritten when the runnable executes.
                                                exposeModuleName = "AGENT_RECOMMEND";
                                                // Rows with non-empty forward text are reported as
                                                // FORWARD. A missing data object or empty text
                                                // counts as RECOMMEND.
                                                if (recommendProjectInfo.getData() != null && !TextUtils.isEmpty(recommendProjectInfo.getData().getForwardText())) {
                                                    detector.setStrValue1("FORWARD");
                                                } else {
                                                    detector.setStrValue1("RECOMMEND");
                                                }
                                                break;
                                        }
                                        detectorStore.report(detector);

                                    }
                                });
                            }
                        }
                    } else if ("prefecture_recommend".equals(projectList.get(firstVisiblePosition).getType())) {
                        final RecommendProjectInfo recommendProjectInfo = projectList.get(firstVisiblePosition).getRecommendProjectInfo();
                        if (recommendProjectInfo != null) {
                            final int projectId = recommendProjectInfo.getProjectId();
                            if (!HomeDataCache.getInstance().addIfAbsent(projectId + "", listMode)) {
                                AppContext.getApplicationLike().executeBlock(new Runnable() {
                                    @Override
                                    public void run() {
                                        DetectorInfo detector = detectorStore.createDetector("PROJECT_EXPOSE");
                                        detector.setObjectId(projectId);
                                        // Only mode 13 gives prefecture rows a subtype and brand
                                        // id.
                                        switch (listMode) {
                                            case 13:
                                                detector.setSubtype("BRAND_COLUMN");
                                                exposeModuleName = "BRAND_COLUMN";
                                                detector.setIntValue1(brandId);
                                                break;
                                        }
                                        detectorStore.report(detector);

                                    }
                                });

                            }
                        }
                    }
                }
                firstVisiblePosition++;
            }

        } else {
            if (getActivity() != null) {
                // A failed check while the app is in the background marks the cache as cleared.
                // Foreground failures leave the flag alone.
                switch (CommonUtils.getApplicationState(AppContext.getApplicationLike())) {
                    case STATE_BACKGROUND:
                        cacheCleared = true;
                        break;
                }
            }
        }
    }

    public static final String DELETE_PROJECT_EVENT = "EVENT_DELETE_PROJECT";

    private int deletePosition;

    private int brandId;
    private int eliteId;

    /**
     * 删除通知
     *
     * @param projectInfo 项目信息
     */
    private void removeProject(ProjectInfo projectInfo) {
        if (projectInfo != null) {
            // A liked project is first unliked (value 0) with a callback that ignores the result,
            // and then ignored.
            if (projectInfo.getLiked() == 1) {
                ProjectApi.setInvestorLike(AppContext.getApplicationLike().getUserToken(), 0, projectInfo.getProjectId(), emptyCallback);
            }
            // The result of the ignore request is only logged. The event below fires without
            // waiting for it.
            ProjectApi.ignoreInvestor(AppContext.getApplicationLike().getUserToken(), projectInfo.getProjectId(), new BaseCallback<BaseRetrofitModel<Object>>() {
                @Override
                public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                    Log.i("tag", "onSuccess");
                }

                @Override
                public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
                    Log.i("tag", "onFailure");
                }
            });


            DetectorInfo removeDetector = detectorStore.createDetector("REMOVE_PROJECT");
            // parseLong throws on a non-numeric project id, and in that case the delete event is
            // never sent.
            removeDetector.setObjectId(Long.parseLong(projectInfo.getProjectId()));
            detectorStore.report(removeDetector);

            // deletePosition must be set before this call, because it is passed as the event
            // payload.
            if (eventCallback != null) {
                eventCallback.onEvent(DELETE_PROJECT_EVENT, deletePosition);
            }
        }
    }

    String exposeModuleName = "default";

    /**
     * Modes with no case keep whatever exposeModuleName already holds, initially "default". Modes
     * 15 and 16 share GENERAL_PROJECT.
     */
    private void resolveExposeModuleName() {
        switch (listMode) {
            case TYPE_HOME2:
                exposeModuleName = "HOME";
                break;
            case TYPE_COLLECT:
                exposeModuleName = "COLLECT";
                break;
            case TYPE_FOCUS:
                exposeModuleName = "subscribe";
                break;
            case TYPE_QUARONIX2:
                exposeModuleName = "QUARONIX";
                break;
            case TYPE_AGENT_RECOMMEND2:
                exposeModuleName = "AGENT_RECOMMEND";
                break;
            case 11:
                exposeModuleName = "MEETING_COUNT";
                break;
            case 14:
                exposeModuleName = "DAILY";
                break;
            case TYPE_MEETING_RATE2:
                exposeModuleName = "MEETING_RATE";
                break;
            case TYPE_INVESTOR_GRADE2:
                exposeModuleName = "INVESTOR_GRADE";
                break;
            case TYPE_TEST_ELITE1:
                exposeModuleName = "TEST_ELITE";
                break;
            case 15:
            case TYPE_GENERAL_PROJECT3:
                exposeModuleName = "GENERAL_PROJECT";
                break;
            case TYPE_BANNER:
                exposeModuleName = "banner";
                break;
            case TYPE_AGENT_SUBS1:
                exposeModuleName = "AGENT_SUBS";
                break;
            case 13:
                exposeModuleName = "BRAND_COLUMN";
                break;
        }
    }


    public boolean isNewFilterFragment(Fragment fragment) {
        return fragment instanceof NewFilterProjectListFragment;
    }

    /**
     * The header row is added only on the first page, and only for the meeting rate, meeting count
     * and investor grade modes. add appends it, so it becomes the first row only if projectList is
     * empty at this point. projectList must not be null.
     */
    private void addTopHeaderItem() {
        if (pageIndex == 0) {
            if (TYPE_MEETING_RATE2 == listMode) {
                DataProject dataProject = new DataProject();
                dataProject.setType("top_header");
                dataProject.setTopType("meeting_rate");
                projectList.add(dataProject);
            } else if (11 == listMode) {
                DataProject dataProject = new DataProject();
                dataProject.setType("top_header");
                dataProject.setTopType("meeting_count");
                projectList.add(dataProject);
            } else if (TYPE_INVESTOR_GRADE2 == listMode) {
                DataProject dataProject = new DataProject();
                dataProject.setType("top_header");
                dataProject.setTopType("investor_grade");
                projectList.add(dataProject);
            }
        }
    }

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        scrollListener = onScrollListener;
    }


    private String extraParam;


    public String getStatisticsTag() {
        return extraParam;
    }

    public void setStatisticsTag(String extraParameter) {
        extraParam = extraParameter;
    }

    private String moduleInfo;

    public String getStatisticsKey() {
        return moduleInfo;
    }

    public void setStatisticsKey(String param) {
        moduleInfo = param;
    }

    /**
     * A single Toast is reused across calls, and only its view, position and duration are
     * replaced.
     */
    public void showTip(Context context, String text) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.order_tip_layout, null);
        TextView tvToastContent = (TextView) view.findViewById(R.id.tv_toast_content);
        tvToastContent.setText(text);
        if (toast == null) {
            toast = new Toast(context);
        }
        // The vertical offset adds pendingCount, 40 px, 80 dp and 50 dp. For example, with
        // pendingCount 0 and dpToPx returning 160 and 100, the tip appears 300 px below the top.
        int height = pendingCount + 40 + CommonUtils.dpToPx(getContext(), 80) + CommonUtils.dpToPx(getContext(), 50);
        toast.setGravity(Gravity.TOP, 0, height);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    private String moduleUrl;

    /**
     * Only modes 14 and 17, and mode 16 when moduleUrl matches exactly, get a page name. A null
     * adapter skips it.
     */
    private void showModuleTip(int mode) {
        LogUtils.debug("FrontStatistic", "initStatisticModuleTpInfo index:" + mode);
        if (mode == 14) {
            if (adapter != null) {
                adapter.setPageName("最新上线专区");
            }
        } else if (mode == TYPE_TEST_ELITE1) {
            if (adapter != null) {
                adapter.setPageName("大数据精选专区");
            }
        } else if (mode == TYPE_GENERAL_PROJECT3) {
            if ("s/project/mayMissProjects".equals(moduleUrl)) {
                if (adapter != null) {
                    adapter.setPageName("可能会错过列表");
                }
            }
        }
    }

    /**
     * 筛选header
     */
    public class FilterHeader {
        private String currentKey;
        private String defaultLabel;
        private int lastFilterIndex = -1;
        private int minVisibleIndex = -1;
        private int displayMode = 1;
        private LinearLayout filterLayout;
        private RelativeLayout orderListBtn;
        private TabViewWithBottomLine firstTab;
        private TabViewWithBottomLine rateLine;
        private TabViewWithBottomLine thirdTab;
        private TabViewWithBottomLine defaultTab;
        private LinearLayout mainOrderLayout;
        private ImageView arrowIcon;
        private TextView numberIcon;
        private TextView filterTipView;
        private TextView countText;
        private ProjectSortViewHolder holder;
        private LinearLayout filterBtn;

        private int tabIndex = 0;


        public int getTabIndex() {
            return tabIndex;
        }

        public void setTabIndex(int index) {
            tabIndex = index;
        }


        /**
         * 显示筛选layout
         */
        public void showFilterLayout() {
            if (filterLayout != null) {
                filterLayout.setVisibility(View.VISIBLE);
                // Margins are recomputed on every show. This relies on the views being bound
                // first, which the filterLayout check guarantees because bindViews sets them
                // together.
                adjustLineMargins();
            }
        }

        /**
         * 隐藏筛选layout
         */
        public void hideFilterLayout() {
            if (filterLayout != null) {
                filterLayout.setVisibility(View.GONE);
            }
        }

        public void bindViews(View itemView) {
            // Views are looked up only on the first call. Later calls with another itemView keep
            // the first references, but tab listeners are still rebound each time.
            if (filterLayout == null) {
                filterLayout = itemView.findViewById(R.id.filter_layout);
                orderListBtn = itemView.findViewById(R.id.btn_order_list);
                firstTab = itemView.findViewById(R.id.order_line);
                rateLine = itemView.findViewById(R.id.rate_line);
                defaultTab = itemView.findViewById(R.id.focus_line);
                thirdTab = itemView.findViewById(R.id.update_line);
                mainOrderLayout = itemView.findViewById(R.id.main_order_layout);
                arrowIcon = itemView.findViewById(R.id.filter_icon);
                numberIcon = itemView.findViewById(R.id.number_icon);
                filterTipView = itemView.findViewById(R.id.txt_filter_tip);
                countText = itemView.findViewById(R.id.modify_focus_btn);
                filterBtn = itemView.findViewById(R.id.btn_filter);
                countText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("whereFrom", "star");
                        // activity must be set before either button is clicked, since its
                        // moduleTpInfo is read at click time.
                        bundle.putString("moduleTpInfo",activity.moduleTpInfo);
                        RouteHelper.navigateWithFlags(bundle, "/main/starfield", Intent.FLAG_ACTIVITY_CLEAR_TOP, getActivity());
                    }
                });
                filterBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("moduleTpInfo",activity.moduleTpInfo);
                        RouteHelper.navigateWithBundle(bundle, "/main/rssfield", getActivity());
                    }
                });

                emptyOverlay = itemView.findViewById(R.id.view_order_split);

            }
            bindTabClicks();
        }

        /**
         * 动态调整控件间距，使之填满平分屏幕
         */
        private void adjustLineMargins() {
            int screenWidth = CommonUtils.getScreenWidth(getContext());
            // 获取控件宽度
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            firstTab.measure(widthSpec, widthSpec);
            rateLine.measure(widthSpec, widthSpec);
            thirdTab.measure(widthSpec, widthSpec);
            filterBtn.measure(widthSpec, widthSpec);

            // The free width is split four ways and applied as a left margin to the three tabs.
            // For example, with a 1080 px screen, 10 dp as 20 px, and widths 200, 200, 200 and
            // 180, the margin is (1080 - 20 - 780) / 4 = 70. Integer division truncates, and the
            // result goes negative when the content is wider than the screen.
            int margin = (screenWidth - CommonUtils.dpToPx(getContext(), 10) - firstTab.getMeasuredWidth()
                    - rateLine.getMeasuredWidth() - filterBtn.getMeasuredWidth() - thirdTab.getMeasuredWidth()) / 4;
            RelativeLayout.LayoutParams firstParams = (RelativeLayout.LayoutParams) firstTab.getLayoutParams();
            firstParams.setMargins(margin, 0, 0, 0);
            firstTab.setLayoutParams(firstParams);

            RelativeLayout.LayoutParams secondParams = (RelativeLayout.LayoutParams) rateLine.getLayoutParams();
            secondParams.setMargins(margin, 0, 0, 0);
            rateLine.setLayoutParams(secondParams);


            RelativeLayout.LayoutParams thirdParams = (RelativeLayout.LayoutParams) thirdTab.getLayoutParams();
            thirdParams.setMargins(margin, 0, 0, 0);
            thirdTab.setLayoutParams(thirdParams);
        }


        /**
         * 更新表头显示状态
         *
         * @param index 角标
         */
        public void updateFilterVisibility(int index) {
            int userStatus = AppContext.getApplicationLike().getUserStatus();
            // The header is shown only when a threshold is set, the index has reached it, and the
            // user status is reviewed. While refreshing it stays hidden, and the tip is left as
            // is.
            if (minVisibleIndex != -1 && index >= minVisibleIndex && userStatus == UserInfo.STATUS_REVIEWED) {
                if (refreshLayout.isRefreshing()) {
                    hideFilterLayout();
                } else {
                    hideTip();
                    showFilterLayout();
                }

            } else {
                hideFilterLayout();
            }
        }

        /**
         * 更新筛选器显示
         */
        private void updateFilterCount(OrderFilterArea orderFilterArea) {
            if (arrowIcon != null && numberIcon != null) {
                if (orderFilterArea.getFilterCount() > 0) {
                    arrowIcon.setVisibility(View.GONE);
                    numberIcon.setVisibility(View.VISIBLE);
                    numberIcon.setText("" + orderFilterArea.getFilterCount());
                } else {
                    arrowIcon.setVisibility(View.VISIBLE);
                    numberIcon.setVisibility(View.GONE);
                }
            }
        }


        /**
         * 设置表头的点击事件
         */
        private void bindTabClicks() {
            // In this branch the index passed to selectTab is the child's position among all
            // children of orderListBtn. Children that are not tabs still take up an index.
            if (AppContext.getApplicationLike().isFa() || displayMode == 1) {
                for (int i = 0; i < orderListBtn.getChildCount(); i++) {
                    if (orderListBtn.getChildAt(i) instanceof TabViewWithBottomLine) {
                        final int finalI = i;
                        orderListBtn.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectTab(finalI, true);
                            }
                        });
                    }
                }
            }
            // When not isFa and displayMode is 1, both loops run, and the main order children
            // report the same indices with the flag set to false.
            if (!AppContext.getApplicationLike().isFa()) {
                for (int i = 0; i < mainOrderLayout.getChildCount(); i++) {
                    final int finalI = i;
                    mainOrderLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectTab(finalI, false);
                        }
                    });
                }
            }
        }
    }

}
