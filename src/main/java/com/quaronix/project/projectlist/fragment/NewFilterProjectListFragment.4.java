package com.quaronix.project.projectlist.fragment;

import android.text.TextUtils;
import android.view.View;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseFragment;
import com.quaronix.base.android.application.HomeDataCache;
import com.quaronix.base.android.callback.StateCallback;
import com.quaronix.base.android.model.AdvertiseInfo;
import com.quaronix.base.android.model.BrandInfo;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.PrefectureInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.model.RecommendProjectInfo;
import com.quaronix.base.android.ui.SwipeMenuListView.SwipeMenuListView;
import com.quaronix.base.android.ui.view.MyViewPager;
import com.quaronix.project.R;
import com.quaronix.project.projectlist.activity.AgentSubProjectList;
import com.quaronix.project.projectlist.activity.BossColumnProjectActivity;
import com.quaronix.project.projectlist.activity.CollectAndHistoryActivity;
import com.quaronix.project.projectlist.activity.DailyNewProjectActivity;
import com.quaronix.project.projectlist.activity.EliteProjectActivity;
import com.quaronix.project.projectlist.activity.GeneralProjectListActivity;
import com.quaronix.project.projectlist.activity.ProjectFindActivity;
import com.quaronix.project.projectlist.activity.RankProjectActivity;
import com.quaronix.project.projectlist.activity.RecommendProjectActivity;
import com.quaronix.project.projectlist.activity.RpTopProjectActivity;
import com.quaronix.project.projectlist.activity.ShareProjectActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页筛选项目列表，也用于收藏、历史、分享等项目列表页
 */
public class NewFilterProjectListFragment extends BaseFragment implements StateCallback {
    public static final int TYPE_HOME2 = 0;
    public static final int TYPE_COLLECT = 2;
    public static final int TYPE_SHARE2 = 5;
    public static final int TYPE_BANNER = 6;
    public static final int TYPE_AGENT_RECOMMEND2 = 7;
    public static final int TYPE_QUARONIX2 = 8;
    public static final int TYPE_MEETING_RATE2 = 10;
    public static final int TYPE_INVESTOR_GRADE2 = 12;
    public static final int TYPE_BRAND_COLUMN2 = 13;
    public static final int LOAD_TYPE_NINETEEN = 19;

    private AdvertiseInfo advertiseInfo;
    SwipeMenuListView projectListView;
    private int brandId;
    private String dailyKey;
    private int eliteId;
    private ArrayList<DataProject> projectList = null;
    /**
     * Picks the subtype for exposure events. Some values appear below only as the literals 3, 4,
     * 9, 11 and 14 to 18.
     */
    private int listMode = 0;

    /**
     * Exclusive end of the exposure window. clickCount is its first row.
     */
    private int maxScrollBottom = 0;
    private int clickCount = 0;
    private int exposeCount = 0;
    private int firstVisibleItem = 0;
    /**
     * True while reportExposures is walking the window.
     */
    private boolean exposing = false;
    /**
     * When true, the window is rebuilt from firstVisibleItem and exposeCount before reporting.
     */
    private boolean cacheCleared = false;

    private boolean adExposeEnabled = false;
    String exposeModuleName = "default";
    private String currentFilter = "default";

    /**
     * Reports exposures for the current window, but only when this fragment is hosted by one of
     * the activities listed below. Once that check passes, it also turns ad exposure on.
     */
    private void reportVisibleExposure(){
        resolveExposeModuleName();
        boolean firstPage = false;
        firstPage = firstPage || getActivity() instanceof CollectAndHistoryActivity;
        firstPage = firstPage || getActivity() instanceof ProjectFindActivity;
        firstPage = firstPage || getActivity() instanceof RecommendProjectActivity;
        firstPage = firstPage || getActivity() instanceof EliteProjectActivity;
        firstPage = firstPage || getActivity() instanceof AgentSubProjectList;
        firstPage = firstPage || getActivity() instanceof RankProjectActivity;
        firstPage = firstPage || getActivity() instanceof DailyNewProjectActivity;
        firstPage = firstPage || getActivity() instanceof RpTopProjectActivity;
        firstPage = firstPage || getActivity() instanceof BossColumnProjectActivity;
        firstPage = firstPage || getActivity() instanceof GeneralProjectListActivity;
        if (firstPage) {
            adExposeEnabled = true;
            // After the cache is cleared, the window is rebuilt from the first visible row. For
            // example, firstVisibleItem 5 and exposeCount 4 give rows 5 to 8.
            if (cacheCleared) {
                clickCount = firstVisibleItem;
                maxScrollBottom = clickCount + exposeCount;
            }
            reportExposures();
        }
    }

    public void reportExposures() {
        // This guard keeps a nested call from walking the same window while a pass is in progress.
        if (!exposing) {
            exposing = true;
            // The window is half-open: clickCount is the first row and maxScrollBottom is one past
            // the last.
            for (int i = clickCount; i < maxScrollBottom; i++) {
                // The window can reach past the end of the list, and those indices are skipped.
                if (projectList.size() > i) {
                    if ("project".equals(projectList.get(i).getType())) {
                        final String projectId = projectList.get(i).getProjectInfo().getProjectId();
                        if (listMode == TYPE_HOME2) {
                            // Home mode dedupes per project and current filter. A true result
                            // means the project is already counted for this filter, so it is
                            // skipped.
                            if (HomeDataCache.getInstance().addToKeyedSet(projectId, currentFilter)) {
                                continue;
                            }
                            // The Runnable runs whenever executeBlock runs it, so listMode,
                            // currentFilter and the other fields are read at that moment, not when
                            // the task is queued. Only the final locals are fixed here.
                            AppContext.getApplicationLike().executeBlock(new Runnable() {
                                @Override
                                public void run() {
                                    DetectorInfo detector = detectorStore.createDetector
                                            ("PROJECT_EXPOSE");
                                    detector.setObjectId(Long.parseLong(projectId));
                                    detector.setSubtype("HOME");
                                    // An empty filter is recorded as "default", the same value the
                                    // field starts with.
                                    if (!TextUtils.isEmpty(currentFilter)) {
                                        detector.setStrValue2(currentFilter);
                                    } else {
                                        detector.setStrValue2("default");
                                    }
                                    detectorStore.commit(detector);
                                }
                            });
                            continue;
                        }
                        // Every other mode dedupes per project and listMode. A true result skips
                        // the project.
                        if (HomeDataCache.getInstance().addIfAbsent(projectId, listMode)) {
                            continue;
                        }
                        AppContext.getApplicationLike().executeBlock(new Runnable() {
                            @Override
                            public void run() {
                                DetectorInfo detector = detectorStore.createDetector("PROJECT_EXPOSE");
                                detector.setObjectId(Long.parseLong(projectId));
                                switch (listMode) {
                                    case TYPE_COLLECT:
                                        detector.setSubtype("COLLECTED");
                                        break;
                                    case 3:
                                        detector.setSubtype("HISTORY");
                                        break;
                                    case 4:
                                        detector.setSubtype("SUBSCRIBE");
                                        // The label and extra data are only available when the
                                        // host is ProjectFindActivity.
                                        if (getActivity() != null && getActivity() instanceof
                                                ProjectFindActivity) {
                                            detector.setStrValue1(((ProjectFindActivity)
                                                    getActivity()).getCurrentLabel().getLabel());
                                            detector.setStrValue2(((ProjectFindActivity)
                                                    getActivity()).getExtraData());
                                        }
                                        break;
                                    case TYPE_SHARE2:
                                        if (getActivity() != null && getActivity() instanceof
                                                ShareProjectActivity) {
                                            // A value of -1 means the share id could not be read,
                                            // and intValue1 is then left unset.
                                            int businessId = parseShareId();
                                            if (businessId != -1) {
                                                detector.setIntValue1(businessId);
                                            }
                                        }
                                        break;
                                    // Banner mode needs advertiseInfo and its data to be set,
                                    // because the data key becomes the subtype.
                                    case TYPE_BANNER:
                                        detector.setSubtype(advertiseInfo.getData().getKey());
                                        break;
                                    case TYPE_AGENT_RECOMMEND2:
                                        detector.setSubtype("AGENT_RECOMMEND");
                                        break;
                                    case TYPE_QUARONIX2:
                                        detector.setSubtype("QUARONIX");
                                        break;
                                    case 9:
                                        detector.setSubtype("AGENT_SUBS");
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
                                    case TYPE_BRAND_COLUMN2://品牌专栏
                                        detector.setSubtype("BRAND_COLUMN");
                                        detector.setIntValue1(brandId);
                                        break;
                                    case 14:
                                        detector.setSubtype("DAILY");
                                        if (!TextUtils.isEmpty(dailyKey)) {
                                            detector.setStrValue3(dailyKey);
                                        }
                                        break;
                                    case 15:
                                    case 16:
                                        detector.setSubtype("GENERAL_PROJECT");
                                        detector.setIntValue1(brandId);
                                        break;
                                    case 17:
                                        detector.setSubtype("TEST_ELITE");
                                        detector.setIntValue1(brandId);
                                        detector.setIntValue2(eliteId);
                                        break;
                                    default:
                                        break;
                                }
                                detectorStore.commit(detector);
                            }
                        });
                    } else if ("brand_project".equals(projectList.get(i).getType()) ||
                            "br_focus_project".equals(projectList.get(i).getType()) || "br_home_project".equals
                            (projectList.get(i).getType())
                            ) {
                        final String projectId = projectList.get(i).getProjectInfo().getProjectId();
                        // An empty id, or a missing clicked-id set, means no report. An id already
                        // in the set is reported only once.
                        if (!TextUtils.isEmpty(projectId) && HomeDataCache.getInstance().getClickedIds() != null && !HomeDataCache
                                .getInstance().getClickedIds().contains(projectId)) {
                            // The row position is copied so the task can look up the brand once it
                            // runs.
                            final int position = i;

                            // The id is marked before the task is queued, so a later pass skips it
                            // even if the task has not run yet.
                            HomeDataCache.getInstance().getClickedIds().add(projectId);

                            AppContext.getApplicationLike().executeBlock(new Runnable() {
                                @Override
                                public void run() {
                                    // Any exception, for example a non-numeric id, drops this
                                    // event without a trace. The id stays marked, so it is not
                                    // retried.
                                    try {
                                        DetectorInfo detector = detectorStore.createDetector
                                                ("PROJECT_EXPOSE");
                                        detector.setObjectId(Long.parseLong(projectId));
                                        // In brand-column mode (13) the subtype is BRAND_DETAIL.
                                        // Otherwise, the "focus" filter gives HOME_RSS_TAB and any
                                        // other filter gives HOME_ORDER_TAB.
                                        String projectSubType = (13 == listMode) ? "BRAND_DETAIL" :
                                                ("focus".equals(currentFilter)) ?
                                                        "HOME_RSS_TAB" : "HOME_ORDER_TAB";
                                        // This local String hides the int field brandId. It stays
                                        // empty when the project has no first brand with a
                                        // non-empty id.
                                        String brandId = "";
                                        // The list may have changed by the time the task runs, so
                                        // the position is checked again.
                                        if (position < projectList.size()) {
                                            ProjectInfo projectInfo = projectList.get(position).getProjectInfo();
                                            if (projectInfo != null) {
                                                List<BrandInfo> brandInfo = projectInfo.getBrandInfo();
                                                if (brandInfo != null && brandInfo.size() > 0 && brandInfo.get(0) != null && !TextUtils.isEmpty(brandInfo.get(0).getBrandId())) {
                                                    brandId = brandInfo.get(0).getBrandId();
                                                }
                                            }
                                        }
                                        detector.setStrValue1(brandId);// 项目自带的品牌
                                        detector.setSubtype(projectSubType);
                                        detectorStore.commit(detector);
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    } else if ("brandRecommend".equals(projectList.get(i).getType())) {
                        // Each branch id in the prefecture list gets its own COLUMN_AD_EXPOSE
                        // event, deduped through the viewed-id set.
                        for (int index = 0; index < projectList.get(i).getPrefectureInfos().size(); index++) {
                            final String branchId = ((PrefectureInfo) projectList.get(i).getPrefectureInfos()
                                    .get(index)).getBranchId();
                            if (!TextUtils.isEmpty(branchId) && HomeDataCache.getInstance().getViewedIds() != null &&
                                    !HomeDataCache.getInstance().getViewedIds()
                                            .contains(branchId)) {
                                HomeDataCache.getInstance().getViewedIds().add(branchId);
                                AppContext.getApplicationLike().executeBlock(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The same rules apply here: failures are swallowed,
                                            // and the branch id stays marked in the viewed set.
                                            DetectorInfo detector = detectorStore.createDetector
                                                    ("COLUMN_AD_EXPOSE");
                                            detector.setObjectId(Long.parseLong(branchId));
                                            detector.setSubtype(13 == listMode ? "BRAND_DETAIL" :
                                                    "focus".equals
                                                            (currentFilter) ? "HOME_RSS_TAB" : "HOME_ORDER_TAB");
                                            detectorStore.commit(detector);
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                        }
                    } else if ("advertiseList".equals(projectList.get(i).getType()) || "advertise".equals(projectList.get(i).getType())) {
                        reportAdvertiseExposure(i);
                    } else if ("field".equals(projectList.get(i).getType())) {
                        reportRssExposure(i);
                    } else if ("webview".equals(projectList.get(i).getType())) {
                        final String flowId = projectList.get(i).getWebViewInfo().getFlowId();
                        final String displayUrl = projectList.get(i).getWebViewInfo().getDisplayUrl();
                        // A false result means the flow id was newly added, so this is the first
                        // exposure in this listMode.
                        if(!HomeDataCache.getInstance().addIfAbsent(flowId,listMode)){
                            AppContext.getApplicationLike().executeBlock(new Runnable() {
                                @Override
                                public void run() {
                                    DetectorInfo detector = detectorStore.createDetector("WEBVIEW_EXPOSE");
                                    // An empty flow id leaves objectId unset, but deduping is
                                    // still keyed on that empty id.
                                    if (!TextUtils.isEmpty(flowId)){
                                        detector.setObjectId(Long.parseLong(flowId));
                                    }
                                    detector.setStrValue1(displayUrl);
                                    switch (listMode) {
                                        case TYPE_HOME2:
                                            detector.setSubtype("HOME");
                                            break;
                                        case TYPE_COLLECT:
                                            detector.setSubtype("COLLECTED");
                                            break;
                                        case 3:
                                            detector.setSubtype("HISTORY");
                                            break;
                                        case 4:
                                            detector.setSubtype("SUBSCRIBE");
                                            break;
                                        // Unlike the project branch, the webview branch also sets
                                        // subtype SHARE before adding the share id.
                                        case TYPE_SHARE2:
                                            detector.setSubtype("SHARE");
                                            if (getActivity() != null && getActivity() instanceof
                                                    ShareProjectActivity) {
                                                int businessId = parseShareId();
                                                if (businessId != -1) {
                                                    detector.setIntValue1(businessId);
                                                }
                                            }
                                            break;
                                        case TYPE_BANNER:
                                            detector.setSubtype("BANNER");
                                            detector.setStrValue2(advertiseInfo.getData().getKey());
                                            break;
                                        case TYPE_AGENT_RECOMMEND2:
                                            detector.setSubtype("AGENT_RECOMMEND");
                                            break;
                                        case TYPE_QUARONIX2:
                                            detector.setSubtype("QUARONIX");
                                            break;
                                        case 9:
                                            detector.setSubtype("AGENT_SUBS");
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
                                        case TYPE_BRAND_COLUMN2://品牌专栏
                                            detector.setSubtype("BRAND_COLUMN");
                                            detector.setIntValue1(brandId);
                                            break;
                                        case 14:
                                            detector.setSubtype("DAILY");
                                            break;
                                        case 15:
                                        case 16:
                                            detector.setSubtype("GENERAL_PROJECT");
                                            detector.setIntValue1(brandId);
                                            break;
                                        case 17:
                                            detector.setSubtype("TEST_ELITE");
                                            detector.setIntValue1(brandId);
                                            detector.setIntValue2(eliteId);
                                            break;
                                        default:
                                            break;
                                    }
                                    detectorStore.commit(detector);
                                }
                            });
                        }
                    }else if ("recommend".equals(projectList.get(i).getType())) {
                        final RecommendProjectInfo recommendInfo = projectList.get(i).getRecommendProjectInfo();
                        if(recommendInfo != null) {
                            final int projectIdInt = recommendInfo.getProjectId();
                            // The int id is turned into its decimal string to key the same dedupe
                            // set used for other rows in this listMode.
                            if (HomeDataCache.getInstance().addIfAbsent("" + projectIdInt, listMode)){ continue;}
                            AppContext.getApplicationLike().executeBlock(new Runnable() {
                                @Override
                                public void run() {
                                    DetectorInfo detector = detectorStore.createDetector("PROJECT_EXPOSE");
                                    detector.setObjectId((long) projectIdInt);
                                    // Only agent-recommend mode sets a subtype here. In other
                                    // modes the event carries only the object id.
                                    switch (listMode){
                                        case TYPE_AGENT_RECOMMEND2:
                                            detector.setSubtype("AGENT_RECOMMEND");
                                            detector.setStrValue1(recommendInfo.getData() != null && !TextUtils.isEmpty(recommendInfo.getData().getForwardText()) ? "FORWARD" : "RECOMMEND");
                                            // exposeModuleName is assigned inside the task, so it
                                            // only changes once the task has run.
                                            exposeModuleName = "AGENT_RECOMMEND";
                                            break;
                                    }
                                    detectorStore.commit(detector);
                                }
                            });
                        }
                    }else if ("prefecture_recommend".equals(projectList.get(i).getType())) {
                        final RecommendProjectInfo recommendInfo = projectList.get(i).getRecommendProjectInfo();
                        if(recommendInfo != null) {
                            final int projectIdInt = recommendInfo.getProjectId();
                            if (HomeDataCache.getInstance().addIfAbsent("" + projectIdInt, listMode)){ continue;}
                            AppContext.getApplicationLike().executeBlock(new Runnable() {
                                @Override
                                public void run() {
                                    DetectorInfo detector = detectorStore.createDetector("PROJECT_EXPOSE");
                                    detector.setObjectId((long) projectIdInt);
                                    // Only brand-column mode adds a subtype and brand id. In other
                                    // modes the event carries only the object id.
                                    if (listMode == TYPE_BRAND_COLUMN2){
                                        detector.setSubtype("BRAND_COLUMN");
                                        exposeModuleName = "BRAND_COLUMN";
                                        detector.setIntValue1(brandId);
                                    }
                                    detectorStore.commit(detector);
                                }
                            });
                        }
                    }
                }
            }
            // Clearing the flag lets the next call report again.
            exposing = false;
        }
    }

    /**
     * Reports one RSS exposure per RSS flow id. The id is marked in the shared set before the task
     * is queued.
     */
    private void reportRssExposure(int i) {
        final String rssFlowId = projectList.get(i).getRssReminderInfo().getRssFlowId();
        if (!TextUtils.isEmpty(rssFlowId) && HomeDataCache.getInstance().getRssExposedIds() != null && !HomeDataCache.getInstance().getRssExposedIds()
                .contains(rssFlowId)) {

            HomeDataCache.getInstance().getRssExposedIds().add(rssFlowId);
            AppContext.getApplicationLike().executeBlock(new Runnable() {
                @Override
                public void run() {
                    // Parse failures and other exceptions drop the event, and the id stays marked.
                    try {
                        DetectorInfo detector = detectorStore.createDetector("PROJECT_EXPOSE");
                        detector.setObjectId(Long.parseLong(rssFlowId));
                        detector.setSubtype("RSS");
                        detectorStore.commit(detector);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }


    /**
     * Returns -1 when the share id is missing or not numeric, or when the host is not a
     * ShareProjectActivity. Every exception is caught here.
     */
    private int parseShareId() {
        try {
            return Integer.parseInt(((ShareProjectActivity) getActivity()).getShareId());
        } catch (Exception e) {
            // do nothing
        }
        return -1;
    }

    /**
     * Reports the ad that the carousel in row i is currently showing, once per flow id.
     */
    private void reportAdvertiseExposure(int i) {
        int viewpagerIndex = 0;
        // ListView children exist only for rows on screen, so the child index is the adapter
        // position minus the first visible position. A row that has scrolled off gives null, and
        // no ad exposure is reported for it.
        View view = projectListView.getChildAt(i - projectListView.getFirstVisiblePosition());
        MyViewPager viewPager = null;
        if (view != null) {
            viewPager = (MyViewPager) view.findViewById(R.id.mViewPager);
        }
        if (viewPager != null) {
            int index = viewPager.getCurrentItem();
            List<AdvertiseInfo> advertiseList = projectList.get(i).getAdvertiseInfo();
            // 多张广告循环轮播时首尾各有一页占位，换算成实际下标
            if (advertiseList != null && advertiseList.size() > 0) {
                // With n > 1 ads the pager holds n + 2 pages. Page 0 repeats the last ad and page
                // n + 1 repeats the first. For n = 3, pages 0..4 map to ads 2, 0, 1, 2, 0. With
                // exactly one ad the index stays 0.
                if (advertiseList.size() > 1) {
                    if (index == 0) {
                        viewpagerIndex = advertiseList.size() - 1;
                    } else if (index == advertiseList.size() + 1) {
                        viewpagerIndex = 0;
                    } else {
                        viewpagerIndex = index - 1;
                    }
                }
            } else {
                // When the ad list is null or empty, the raw page index is kept, but the bounds
                // check below then yields null, so nothing is reported.
                viewpagerIndex = index;
            }
            final AdvertiseInfo currentAdvertiseInfo = advertiseList != null && (viewpagerIndex >= 0 && viewpagerIndex < advertiseList.size()) ?
                    advertiseList.get(viewpagerIndex) : null;
            if (currentAdvertiseInfo != null) {
                final String flowId = advertiseList.get(viewpagerIndex).getFlowId();
                // The flow id is marked before the task is queued. A missing set skips reporting
                // altogether.
                if (HomeDataCache.getInstance().getAdExposedIds() != null && !HomeDataCache.getInstance().getAdExposedIds()
                        .contains(flowId)) {
                    HomeDataCache.getInstance().getAdExposedIds().add(flowId);
                    AppContext.getApplicationLike().executeBlock(new Runnable() {
                        @Override
                        public void run() {
                            DetectorInfo detector = detectorStore.createDetector("ADVERTISE_EXPOSE");
                            // An empty flow id leaves objectId unset.
                            if (!TextUtils.isEmpty(flowId)) {
                                detector.setObjectId(Long.parseLong(flowId));
                            }
                            detectorStore.commit(detector);
                        }
                    });
                }
            }
        }
    }

    /**
     * Forwards a load request when the current listMode is one of the known list types.
     */
    private void loadTabData(int mode) {
        // This switches on the field listMode, not on the mode parameter, which is only forwarded.
        // Modes 0 and 2 to 18 dispatch. Any other value, including 1 and 19, does nothing.
        switch (listMode) {
            case TYPE_HOME2:
            case TYPE_COLLECT:
            case 3:
            case 4:
            case TYPE_SHARE2:
            case TYPE_BANNER:
            case TYPE_AGENT_RECOMMEND2:
            case TYPE_QUARONIX2:
            case 9:
            case TYPE_MEETING_RATE2:
            case 11:
            case TYPE_INVESTOR_GRADE2:
            case TYPE_BRAND_COLUMN2:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                dispatchAction(listMode, mode);
                break;
            default:
                break;
        }
    }
}
