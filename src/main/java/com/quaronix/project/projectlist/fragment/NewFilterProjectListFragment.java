/*
 * Shows one of many server-driven project lists, with listMode choosing the request, preference
 * key, list header and exposure subtype. Refresh and load-more go through loadTabData to
 * dispatchAction and one loader per mode. Each loader's callback calls parseResponse, whose
 * parseFlow turns the response's "flow" array into typed DataProject rows in projectList.
 * loadCachedProjects replays the saved first page when the view is created. Scrolling widens a
 * window of positions, from clickCount up to maxScrollBottom, that reportExposures walks, skipping
 * ids already held in HomeDataCache sets. In the home mode the inner FilterHeader runs the sticky
 * tabs and reloads through applyFilter.
 */
package com.quaronix.project.projectlist.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.BaseFragment;
import com.quaronix.base.android.callback.StateCallback;
import com.quaronix.base.android.etherui.tabview.TabViewWithBottomLine;
import com.quaronix.base.android.model.AdvertiseInfo;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.BrandInfo;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.DotInfo;
import com.quaronix.base.android.model.PrivilegeInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.api2.FriendUserApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.ui.SwipeMenuListView.SwipeMenuCreator;
import com.quaronix.base.android.ui.SwipeMenuListView.SwipeMenuListView;
import com.quaronix.base.android.ui.loadmore.LoadMoreListViewContainer;
import com.quaronix.base.android.ui.refreshlayout.QuaronixRefreshLayout;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.PreferenceUtils;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.commonlib.util.ToastUtil;
import com.quaronix.project.R;
import com.quaronix.project.projectlist.adapter.ProjectListAdapter;
import com.quaronix.project.projectlist.viewholder.BaseProjectViewHolder;
import com.quaronix.project.projectlist.viewholder.ProjectFilterViewHolder;
import com.quaronix.project.projectlist.viewholder.ProjectSortViewHolder;
import java.util.ArrayList;
import java.util.List;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quaronix.base.android.adapter.listener.ItemClickListener;
import com.quaronix.base.android.application.HomeDataCache;
import com.quaronix.base.android.utils.DotInfoUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.commonlib.arouter.IMeetingManagerService;
import com.quaronix.project.projectlist.activity.CollectAndHistoryActivity;
import com.quaronix.project.projectlist.activity.ProjectFindActivity;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.animation.BounceInterpolator;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quaronix.base.android.model.RecommendProjectInfo;
import com.quaronix.base.android.ui.SwipeMenuListView.SwipeMenu;
import com.quaronix.base.android.ui.SwipeMenuListView.SwipeMenuItem;
import com.quaronix.base.android.ui.loadmore.LoadMoreHandler;
import com.quaronix.base.android.ui.loadmore.LoadMoreState;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import java.util.HashMap;
import java.util.Map;
import com.quaronix.base.android.model.PrefectureInfo;
import com.quaronix.base.android.ui.view.MyViewPager;
import com.quaronix.project.projectlist.activity.AgentSubProjectList;
import com.quaronix.project.projectlist.activity.BossColumnProjectActivity;
import com.quaronix.project.projectlist.activity.DailyNewProjectActivity;
import com.quaronix.project.projectlist.activity.EliteProjectActivity;
import com.quaronix.project.projectlist.activity.GeneralProjectListActivity;
import com.quaronix.project.projectlist.activity.RankProjectActivity;
import com.quaronix.project.projectlist.activity.RecommendProjectActivity;
import com.quaronix.project.projectlist.activity.RpTopProjectActivity;
import com.quaronix.project.projectlist.activity.ShareProjectActivity;
import com.quaronix.base.android.api2.ProjectApi;
import org.json.JSONException;
import org.json.JSONObject;
import android.util.Log;
import com.quaronix.base.android.model.ColumnInfo;
import com.quaronix.base.android.model.EliteFilterInfo;
import com.quaronix.base.android.model.OrderFilterArea;
import com.quaronix.base.android.model.RecommandArticleInfo;
import com.quaronix.base.android.model.RecommendDateInfo;
import com.quaronix.base.android.model.RecommendModuleInfo;
import com.quaronix.base.android.model.RssReminderInfo;
import com.quaronix.base.android.model.SourceRecommendInfo;
import com.quaronix.base.android.model.StarFieldInfo;
import com.quaronix.base.android.model.VendorInfo;
import com.quaronix.base.android.model.WebViewInfo;
import java.lang.reflect.Type;
import org.json.JSONArray;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import com.quaronix.base.android.utils.LogUtils;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import com.quaronix.base.android.model.OrderFilterInfo;
import com.quaronix.base.android.utils.DetectorInfoManager;


/**
 * This fragment shows a project list whose behaviour depends on listMode, one of the TYPE_
 * constants. Load results arrive through one of three callbacks, and the first page of each is
 * cached per user.
 * 首页筛选项目列表，也用于收藏、历史、分享等项目列表页; 可以过滤的日流、流水项目列表.
 * listMode picks the cache key, the optional list header, which events apply and whether the
 * filter header exists, so it has to be set before the fragment is created. Each loader reports
 * into the same projectList, adapter and firstPage flag, with pull-to-refresh and load-more.
 */
public class NewFilterProjectListFragment extends BaseFragment implements StateCallback {
    /**
     * Event names matched in eventCallback's switch. This one, DELETE_PROJECT_EVENT and
     * EVENT_SUBSCRIBE_RSS all take an Integer row position and end in removeProject(int), which
     * drops that row and reports exposures again.
     */
    public static final String EVENT_REMOVE_REMINDER = "EVENT_REMOVE_REMINDER";
    public static final String BANNER_TYPE = "banner";
    public static final String SUBSCRIBE_TYPE = "subscribe";
    /**
     * Mode 0 is the home list. Only for this mode does onCreate build a FilterHeader, initViews
     * show the search header and initSwipeMenu add the ignore item. dispatchAction also picks
     * between the focus, sort-keyword and by-date requests for it.
     */
    public static final int TYPE_HOME2 = 0;
    private static final String TAG = "NewFilterProjectListFragment";
    public static int instanceCount;
    /**
     * Mode 2 requests getCollectedProjects. When event 30 returns rows for it, the list scrolls to
     * the top and refreshes instead of restoring the tapped position.
     */
    public static final int TYPE_COLLECT = 2;//收藏
    /**
     * Value 3 reaches dispatchAction's history case, which requests getHistoryProjects with
     * historyLoadCallback.
     */
    public static final int TYPE_THREE = 3;
    /**
     * Mode 4 requests through loadFilteredProjects, which returns early unless the host is a
     * ProjectFindActivity. initViews disables pull-to-refresh for it and resetListPosition skips
     * it.
     */
    public static final int TYPE_FOCUS = 4;
    /**
     * Mode 5 loads one share through loadShareProjects with no page argument. parseFlow closes
     * load-more after every response in this mode, and openProjectDetail sends "share" as the
     * entry method together with the host's share id.
     */
    public static final int TYPE_SHARE2 = 5;
    /**
     * Mode 6 requests the flow of advertiseInfo through loadFlowProjects and uses advertiseInfo's
     * data key as the project exposure subtype. setAdvertiseInfo therefore has to be called before
     * the first load or exposure.
     */
    public static final int TYPE_BANNER = 6;
    /**
     * Mode 7 goes to loadRecommendProjects. Its "recommend" rows record AGENT_RECOMMEND exposures,
     * marked FORWARD or RECOMMEND depending on whether they carry forward text.
     */
    public static final int TYPE_AGENT_RECOMMEND2 = 7;
    /**
     * Mode 8 goes to loadEliteProjects with filterState as the origin. Event 26 can set
     * filterState from an Integer and then refresh.
     */
    public static final int TYPE_QUARONIX2 = 8;
    /**
     * Same value, 9, as TYPE_AGENT_SUBS1, which dispatchAction sends to loadAgentSubProjects.
     */
    public static final int ITEM_TYPE_SUBFILTER = 9;
    /**
     * Mode 10 goes to loadMeetingRateProjects, and addTopHeaderItem puts a meeting_rate top_header
     * row first on its first page.
     */
    public static final int TYPE_MEETING_RATE2 = 10;
    /**
     * Value 11 reaches the dispatchAction case that requests getMeetingCountList through
     * loadMeetingTimeProjects.
     */
    public static final int TYPE_ELEVEN = 11;
    /**
     * Mode 12 goes to loadInvestorScoreProjects and gets an investor_grade top_header row on its
     * first page.
     */
    public static final int TYPE_INVESTOR_GRADE2 = 12;
    /**
     * Shares the value 13 with TYPE_BRAND_COLUMN2 and TYPE_PREFECTURE, so a switch on listMode
     * cannot tell them apart.
     */
    public static final int ITEM_TYPE_ERROR = 13;
    /**
     * Mode 14 adds a daily header view to the ListView, so tapped positions are shifted by one.
     * updateProjects numbers its cached rows, and DAILY exposures are tagged with dailyKey.
     */
    public static final int TYPE_DAILY_NEW = 14;
    /**
     * Value 15 reaches the dispatchAction case that calls loadFollowProjects with subjectId.
     */
    public static final int TYPE_FIFTEEN = 15;
    /**
     * Same value as TYPE_GENERAL_PROJECT3, the RSS or by-type list in dispatchAction.
     */
    public static final int TYPE_SIXTEEN = 16;
    /**
     * Same value as TYPE_TEST_ELITE1, the RP top list.
     */
    public static final int TYPE_SEVENTEEN = 17;
    /**
     * Same value as TYPE_USER_PREFERENCE and LOAD_TYPE_EIGHTEEN; loadTabData forwards 18 to
     * loadRecommended.
     */
    public static final int TYPE_EIGHTEEN = 18;
    /**
     * Equal to TYPE_REC_BY_DATE. loadTabData has no case for 19, so a listMode of 19 loads nothing
     * through it.
     */
    public static final int LOAD_TYPE_NINETEEN = 19;
    /**
     * Sent as BUNDLE_KEY_PROJECT_DETAIL_SOURCE when a recommend or prefecture-recommend row opens
     * the detail page.
     */
    public static final String SOURCE_DEFAULT = "default";
    public static final String SHARE_TYPE = "share";

    /**
     * 0x21 is 33, the same value as REQUEST_CODE. Both detail routes in this class ask for a
     * result with it.
     */
    public final static int REQUEST_CODE_REFRESH = 0x21;
    /**
     * The payload is an int[] of at least two values, list position then pager page, which
     * eventCallback forwards to exposeAdvertise.
     */
    public static final String AD_EXPOSE_EVENT = "EVENT_AD_EXPOSE";
    public static final String DELETE_PROJECT_EVENT = "EVENT_DELETE_PROJECT";
    public static final String EVENT_SUBSCRIBE_RSS = "EVENT_SUBSCRIBE_RSS_FIELD";
    /**
     * Same string as EVENT_RSS_CHECK_MORE, so either constant matches the case in eventCallback
     * that opens the RSS field page.
     */
    public static final String RSS_CHECK_MORE_EVENT = "EVENT_RSS_CHECK_MORE";

    /**
     * Red-dot records looked up by key in applyDotInfos. Both applyDotInfos and parseFlow copy
     * them onto "prefectures" rows, and copy focusListDotInfo onto "orderArea" rows.
     * focusListDotInfo also drives tipText and the WITH_DOT flag of ORDER_CLICK records.
     */
    DotInfo focusListDotInfo;
    DotInfo recommendDotInfo;
    DotInfo rssDotInfo;
    DotInfo brandDotInfo;
    DotInfo articleDotInfo;
    DotInfo bossRecommendDotInfo;
    /**
     * Shown only in the home mode. ImmersionBar offsets it below the status bar, and showTipPopup
     * anchors its popup under it.
     */
    RelativeLayout headerLayout;
    ImageView headerImage;
    Button backButton;
    /**
     * Bound to the search bar, not to an empty state. Its click creates a SEARCH_IN_MAIN detector
     * and routes to the search page with strValue as up_source.
     */
    LinearLayout emptyLayout;
    TextView emptyText;
    Button emptyButton;
    ImageView emptyImage;
    /**
     * errorLayout and errorText are hidden in initViews and are not made visible anywhere else in
     * this class.
     */
    LinearLayout errorLayout;
    TextView errorText;
    /**
     * Added to the returned index when event 30 restores a list position.
     */
    private int listOffset;
    /**
     * Required in mode 6: loadFlowProjects reads its flow id, and banner exposures read its data
     * key.
     */
    private AdvertiseInfo advertiseInfo;

    /**
     * Created in onCreate. Delayed refresh and exposure posts go through it, so callbacks rely on
     * onCreate having run; updateProjects checks it for null.
     */
    private Handler handler;
    DotInfo dailyNewDotInfo;
    List<DotInfo> dotInfoList;
    TabViewWithBottomLine tabView;
    /**
     * The fragment's tip_layout row, which parseFlow shows only when the focus sort has a focus
     * description. Inside FilterHeader the same name refers to the header's own filterLayout field
     * instead.
     */
    RelativeLayout filterLayout;

    /**
     * When non-empty, passed to the detail page as BUNDLE_KEY_SEARCH_KEY_WORD.
     */
    private String extraFilter;
    public SwipeMenuCreator swipeMenuCreator;
    /**
     * Shared by FilterHeader.showTipPopup, which creates it lazily, and onPause, which dismisses
     * it and sets it to null. The next popup then builds a new window.
     */
    PopupWindow popupWindow;
    SwipeMenuListView projectListView;
    LoadMoreListViewContainer loadMoreContainer;
    QuaronixRefreshLayout refreshLayout;

    /**
     * Non-null only if listMode was 0 when onCreate ran. The fragment's uses of it check for null
     * first.
     */
    public NewFilterProjectListFragment.FilterHeader filterView;
    /**
     * Bound by FilterHeader.bindViews. applyFilter shows it for the focus and sort tabs and hides
     * it for the timeline.
     */
    View emptyOverlay;
    /**
     * The host, cast to BaseActivity in onCreate. Its moduleTpInfo is added to every route bundle
     * built here.
     */
    private BaseActivity activity;
    /**
     * agentId and brandId are sent with every detail page opened by openProjectDetail, and
     * updateBrandAndAgentIds overwrites both from tapped rows. brandId also appears in cache keys
     * and in brand, general and elite exposure records.
     */
    private int agentId;
    private int brandId;
    /**
     * Set by submitDetector or event 26. When above 0 it is sent as tab_index, and TEST_ELITE
     * exposures record it as intValue2.
     */
    private int eliteId;
    /**
     * RP filter value. It is passed to getRpTopProjects in mode 17 and used in that mode's cache
     * key and in openProjectDetail's areaName JSON.
     */
    private String filterValue;
    /**
     * Focus description from the latest "orderArea" entry; updateTabStyles and parseFlow show it
     * in the tip row.
     */
    private String filterKeyword;
    /**
     * Rewritten by openProjectDetail for the tapped mode. showModuleTip checks it for the
     * mayMissProjects page name.
     */
    private String moduleUrl;
    private String moduleInfo;
    /**
     * Holds JSON text for the detail context. In mode 16 it is also the suffix of the RSS cache
     * key read by loadCachedProjects.
     */
    private String areaName;
    /**
     * Row to remove once removeProject(ProjectInfo) raises DELETE_PROJECT_EVENT.
     */
    private int deletePosition;
    /**
     * One Toast reused by showTip, which creates it only when null.
     */
    private Toast toast;
    /**
     * Extra pixel offset added to showTip's vertical position.
     */
    private int pendingCount;
    /**
     * Unread label written by FilterHeader.refreshUnreadLabel.
     */
    private TextView hintTextView;
    /**
     * Shows the focus-list dot value when applyDotInfos finds one; hidden otherwise.
     */
    private TextView tipText;
    /**
     * Bound to the view with id filterLayout. parseFlow shows it, with countTextView, when the
     * response has a non-empty labelDesc.
     */
    private LinearLayout bottomLayout;


    /**
     * Optional listener from setOnScrollListener. The fragment's own scroll listener forwards both
     * callbacks to it.
     */
    private AbsListView.OnScrollListener scrollListener = null;
    private TextView countTextView;
    private String filterType;
    /**
     * Set through setStatisticsTag. In mode 16 a non-empty value sends refresh and load-more to
     * loadRecByType, picks the by-type cache key and hides rows before the date split.
     */
    private String extraParam;
    private int currentPage = 0;

    /**
     * -1 means no "orderArea" entry has been parsed yet. bestTitleIndex uses -1 the same way.
     */
    private int currentIndex = -1;
    private String lastQuery = "";
    /**
     * Built in initViews on projectList. adapterListener, eventCallback and filterItemListener
     * receive its row callbacks.
     */
    private ProjectListAdapter adapter = null;
    /**
     * The single row list shared by the adapter, every loader and the exposure walk. parseFlow may
     * replace it with the list returned by HomeDataCache, in the home timeline and in mode 16 with
     * extraParam.
     */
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
    // It also picks the subtype for exposure events.
    private int listMode = 0;
    /**
     * Next page to request. parseFlow resets it to 0 on a first page and adds one after each
     * parsed page, so after the first page it is 1 and load-more asks for pages 1, 2, 3 in turn. A
     * refresh asks for page 0.
     */
    private int pageIndex = 0;
    /**
     * First-page flag of the home, collect and history callbacks only. onRefreshBegin sets it, and
     * each of those callbacks clears it after its first success.
     */
    private boolean isFirstPage = true;
    /**
     * Starts true, so the first resetListPosition call, if its other conditions hold, jumps to the
     * top and auto-refreshes.
     */
    private boolean hasMore = true;
    /**
     * Lower bound of the exposure window. onScroll only lowers it; removeProject, and
     * reportVisibleExposure after a cache clear, move it to the first visible row.
     */
    private int clickCount = 0;
    /**
     * Visible row count from the last onScroll while the fragment was visible.
     */
    private int exposeCount = 0;
    private int firstVisibleItem = 0;

    /**
     * Exclusive upper bound of the exposure window: the largest first-visible position plus
     * visible count seen so far. parseFlow resets it to 1 on a first page.
     */
    private int maxScrollBottom = 0;
    /**
     * Guard for reportExposures, so a call that arrives during a walk returns at once.
     */
    private boolean exposing = false;
    /**
     * exposeAdvertise records nothing until this is true. reportVisibleExposure and onResult set
     * it.
     */
    private boolean adExposeEnabled = false;
    /**
     * True in the home timeline tab. Refresh and load-more then call loadRecByDate, and parseFlow
     * hands rows to markDateSplits.
     */
    private boolean byDate = false;
    /**
     * Default value for the detail page's sourceForCount. resolveExposeModuleName and the
     * recommend exposure runnables set it.
     */
    String exposeModuleName = "default";
    /**
     * Index of the "bestTitle" entry in the last page's array. Event 24 shifts removal positions
     * that lie after it.
     */
    private int bestTitleIndex = -1;
    private boolean firstLoad = true;
    /**
     * Current sort key: "focus" for the focus list and "" for the timeline. It gates the home
     * cache write, tags home exposures and is sent to the detail page as sortKey.
     */
    private String currentFilter = "default";
    private boolean tipShown = false;
    /**
     * Last recommendation date from a rec_date row. It is cleared when the timeline is refreshed
     * or selected.
     */
    private String currentSearch = "";
    private boolean hasLoaded = false;

    /**
     * This forwards filter row clicks to the filter header. The second argument tells a sub-tab
     * click (the order sub-tabs are recoloured) apart from a primary tab click.
     */
    private ProjectFilterViewHolder.OnFilterTabListener filterItemListener = new ProjectFilterViewHolder.OnFilterTabListener() {
        @Override
        public void onPrimaryTabClick(int position) {
            // A primary tab click stores position as FilterHeader's displayMode, and a sub-tab
            // click stores it as tabIndex. Both then reload through applyFilter.
            if (filterView != null) {
                filterView.selectTab(position, false);
            }
        }

        @Override
        public void onSubTabClick(int position) {
            if (filterView != null) {
                filterView.selectTab(position, true);
            }
        }
    };

    /**
     * Called by the adapter as it binds each row. Only the home mode with a filter header reacts,
     * keeping the unread label, the order-area position and the tip holder in step with the bound
     * rows.
     */
    private ProjectListAdapter.OnItemBindListener adapterListener = new ProjectListAdapter.OnItemBindListener() {
        @Override
        public void onBind(int position, DataProject project, BaseProjectViewHolder<DataProject> viewHolder) {
            if (project != null) {

                if (project.getProjectInfo() != null) {
                    if (filterView != null && listMode == TYPE_HOME2) {
                        int min = projectListView.getFirstVisiblePosition();
                        int max = projectListView.getLastVisiblePosition();
                        // Rows bound more than one position outside the visible range are ignored.
                        // For example, with rows 4 to 9 visible, positions 3 to 10 update the
                        // unread label.
                        if (position >= 0 && (position >= min - 1) && (position <= max + 1)) {
                            // After a reset, binding counts 5, 3 and 8 leaves 3 on the label,
                            // because trackUnread keeps the smallest.
                            filterView.trackUnread(project.getProjectInfo().getUnExposeCnt());
                            filterView.refreshUnreadLabel();
                        }
                    }
                } else {
                    // A row without projectInfo but with an order area is the sort bar. Its
                    // position becomes minVisibleIndex, which later decides the sticky header's
                    // visibility, the tab key and the scroll target of selectTab.
                    if (project.getOrderFilterArea() != null) {
                        if (filterView != null && listMode == TYPE_HOME2) {
                            filterView.setSelectedPosition(position);
                            filterView.updateFilterCount(project.getOrderFilterArea());
                            if (viewHolder != null) {
                                try {
                                    // Only a ProjectSortViewHolder is kept as the tip holder.
                                    // FilterHeader.showTip and hideTip do nothing until one is
                                    // set.
                                    if (viewHolder instanceof ProjectSortViewHolder) {
                                        filterView.setTipHolder((ProjectSortViewHolder) viewHolder);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Routes a tap first by the user's status, then by row type. Only reviewed users open content;
     * other statuses are sent to certification, verification or the profile page.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Modes 14 and 17 add a header view in onCreateView, so ListView positions are one
            // ahead of projectList. Tapping ListView row 3 opens index 2.
            if (listMode == TYPE_DAILY_NEW || listMode == TYPE_TEST_ELITE1) {
                position--;
            }

            // The range check comes after the shift, so a tap on that header (position -1 after
            // the shift) does nothing.
            if (projectList != null && position >= 0 && position < projectList.size()) {
                if (AppContext.getApplicationLike().getUserStatus() == UserInfo.STATUS_REVIEWED) {
                    DataProject dataProject = projectList.get(position);
                    if (dataProject.getType().equals("project") || dataProject.getType().equals("br_focus_project") ||
                            dataProject.getType().equals("brand_project") || dataProject.getType().equals("br_home_project")) {
                        // Privilege code 2 opens the detail at once, and 4 asks the server for a
                        // remaining count first. Any other code leaves the tap with no effect.
                        int nPrivilege = AppContext.getApplicationLike().hasPrivileges("projectview");
                        if (nPrivilege == 2) {
                            openProjectDetail(position);

                        } else if (nPrivilege == 4) {

                            ((BaseActivity) getActivity()).showLoading2();
                            // The position is copied to a final local so the callback can use it.
                            final int clickedPosition = position;

                            FriendUserApi.getPrivilegeCount(AppContext.getApplicationLike().getUserToken(),
                                    dataProject.getProjectInfo().getProjectId(), "viewProject",
                                    new Callback<BaseRetrofitModel<PrivilegeInfo>>() {
                                        @Override
                                        public void onResponse(Call<BaseRetrofitModel<PrivilegeInfo>> call, Response<BaseRetrofitModel<PrivilegeInfo>> response) {
                                            // The host may be gone when the request returns. Both
                                            // callbacks then return early, before touching the
                                            // loading dialog.
                                            if (getActivity() == null) {
                                                return;
                                            }
                                            ((BaseActivity) getActivity()).hideLoading2();
                                            // A missing body or data ends in the catch, which
                                            // shows the same error toast as a failed request.
                                            try {
                                                BaseRetrofitModel<PrivilegeInfo> body = response.body();
                                                PrivilegeInfo data = body.data;
                                                String title = data.getTitle();
                                                String comment = data.getComment();
                                                int count = data.getCount();
                                                // Count -1 opens the detail at once, and 0 only
                                                // shows the server's title and comment. Any positive
                                                // count opens it after the user confirms.
                                                if (count == -1) {
                                                    openProjectDetail(clickedPosition);
                                                } else if (count == 0) {
                                                    CommonUtils.showAlertDialog(getActivity(), title, comment);
                                                } else {
                                                    CommonUtils.showConfirmDialog(getActivity(), title, comment, new CommonUtils.ConfirmCallback() {
                                                        @Override
                                                        public void onConfirm() {
                                                            openProjectDetail(clickedPosition);
                                                        }
                                                    });
                                                }
                                            } catch (Exception e) {
                                                ToastUtil.showToast(com.quaronix.project.R.string.privilege_error_tip);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<BaseRetrofitModel<PrivilegeInfo>> call, Throwable t) {
                                            if (getActivity() == null) {
                                                return;
                                            }
                                            ((BaseActivity) getActivity()).hideLoading2();
                                            ToastUtil.showToast(com.quaronix.project.R.string.privilege_error_tip);
                                        }
                                    });
                        }
                    } else if ("vendor".equals(dataProject.getType())) {
                        // Vendor rows open their link in the JS web view and save a FOUND_CLCIK
                        // detector created with the vendor name, with the link as strValue1.
                        Bundle bundle = new Bundle();
                        String linkUrl = projectList.get(position).getVendorInfo().getLinkUrl();

                        bundle.putString("BUNDLE_KEY_WEB_URL", linkUrl);
                        bundle.putString("moduleTpInfo", activity.moduleTpInfo);
                        RouteHelper.navigateWithFlags(bundle, "/main/webiewforjs", -1, getActivity());
                        DetectorInfo detectorInfo = detectorStore.createWithSubtype("FOUND_CLCIK", dataProject.getVendorInfo().getName());
                        detectorInfo.setStrValue1(dataProject.getVendorInfo().getLinkUrl());
                        detectorStore.saveSafely(detectorInfo);
                    } else if ("recommend".equals(dataProject.getType()) || "prefecture_recommend".equals(dataProject.getType())) {
                        // Recommend rows carry a RecommendProjectInfo. It is converted because the
                        // detail page receives a ProjectInfo under EXTRA, and a null conversion
                        // skips navigation.
                        ProjectInfo projectInfo = convertRecommendProject(projectList.get(position).getRecommendProjectInfo());
                        if (projectInfo != null) {
                            // Prefecture recommendations count as BRAND_COLUMN. Plain
                            // recommendations count as AGENT_FORWARD when they carry forward text,
                            // otherwise AGENT_RECOMMEND.
                            String source = "BRAND_COLUMN";
                            if ("recommend".equals(dataProject.getType())) {
                                source = dataProject.getRecommendProjectInfo() != null
                                        && dataProject.getRecommendProjectInfo().getData() != null
                                        && !TextUtils.isEmpty(dataProject.getRecommendProjectInfo().getData().getForwardText())
                                        ? "AGENT_FORWARD" : "AGENT_RECOMMEND";
                            }

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("EXTRA", projectInfo);
                            bundle.putString("BUNDLE_KEY_SHARE_ID", "");
                            bundle.putString("BUNDLE_KEY_PROJECT_DETAIL_SOURCE", SOURCE_DEFAULT);
                            bundle.putString("sourceForCount", source);
                            try {
                                // brandId starts at 0, so the field is sent unless a negative id
                                // was set. Only then is the project's first brand id parsed,
                                // giving 0 for a missing or empty id.
                                if (brandId > -1) {
                                    bundle.putInt("brand_id", brandId);
                                } else {
                                    List<BrandInfo> brandInfos = projectInfo != null ? projectInfo.getBrandInfo() : null;
                                    bundle.putInt("brand_id", ((brandInfos != null && brandInfos.size() > 0
                                            && brandInfos.get(0) != null
                                            && !TextUtils.isEmpty(brandInfos.get(0).getBrandId())) ? Integer.parseInt(brandInfos.get(0).getBrandId()) : 0));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            bundle.putString("moduleTpInfo", activity.moduleTpInfo);
                            RouteHelper.navigateForResult(bundle, "/projectdetail/page", REQUEST_CODE_REFRESH,getActivity());
                        }
                    } else if ("article".equals(dataProject.getType())) {
                        // Article rows without a link do nothing.
                        if (dataProject.getRecommandArticleInfo() != null && !TextUtils.isEmpty(dataProject.getRecommandArticleInfo().getLink())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("BUNDLE_KEY_WEB_URL", dataProject.getRecommandArticleInfo().getLink());
                            bundle.putString("moduleTpInfo", activity.moduleTpInfo);
                            RouteHelper.navigateWithFlags(bundle, "/main/webiewforjs", -1, getActivity());
                        }
                    } else if ("agent_focus_project".equals(dataProject.getType()) ||
                            "agent_home_project".equals(dataProject.getType())) {
                        // These types first copy the tapped project's first brand id and agent id
                        // into brandId and agentId, which openProjectDetail then sends.
                        updateBrandAndAgentIds(position);
                        openProjectDetail(position);
                    } else if ("home_rec_project".equals(dataProject.getType())) {
                        updateBrandAndAgentIds(position);
                        openProjectDetail(position);
                    }

                }else if (AppContext.getApplicationLike().getUserStatus() == UserInfo.STATUS_NOT_REVIEW) {
                    // Unreviewed users go to identity certification.
                    Bundle bundle= new Bundle();
                    bundle.putString("moduleTpInfo",activity.moduleTpInfo);
                    RouteHelper.navigateWithBundle(bundle,"/logincertificate/certificateIdentity",getActivity());
                }else  if (AppContext.getApplicationLike().getUserStatus() == UserInfo.STATUS_CLOSURE) {
                    // Closure status goes to the verifying page.
                    Bundle bundle= new Bundle();
                    bundle.putString("moduleTpInfo",activity.moduleTpInfo);
                    RouteHelper.navigateWithBundle(bundle,"/logincertificate/verfying",getActivity());
                }else {
                    // Any other status goes to the profile page with KEY_CERTIFY_SOURC 0.
                    Bundle bundle= new Bundle();
                    bundle.putInt("KEY_CERTIFY_SOURC",0);
                    bundle.putString("moduleTpInfo",activity.moduleTpInfo);
                    RouteHelper.navigateWithBundle(bundle,"/main/myinformationactivity",getActivity());
                }

            }
        }
    };

    /**
     * Home-list callback used by loadProjectsByKeyword. The first page is cached only while
     * currentFilter is "default", so a page loaded under another sort never replaces the cached
     * home list.
     */
    private BaseCallback<BaseRetrofitModel<Object>> projectLoadCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
            // Responses that arrive after the host has finished are dropped, because the views and
            // the loading dialog belong to it.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            // A failed later page marks the load-more footer with an error. A failed first page
            // only stops the refresh and hides the loading dialog.
            if (!isFirstPage) {
                loadMoreContainer.loadMoreError(0, "");
            }
            ((BaseActivity) getActivity()).hideLoading2();
        }

        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // The footer is reset with (false, true) before parsing; parseFlow sets it again only
            // for pages after the first.
            if (isFirstPage) {
                loadMoreContainer.loadMoreFinish(false, true);
            }

            parseResponse(response);

            if (isFirstPage) {
                // Cleared here, so later successes of this callback count as later pages until
                // onRefreshBegin sets it again.
                isFirstPage = false;
                // 缓存数据
                if ("default".equals(currentFilter)) {
                    // The key is KEY_PROJECT_LIST_ALL_ plus the user id, the one
                    // loadCachedProjects reads in mode 0.
                    PreferenceUtils.putString("KEY_PROJECT_LIST_ALL_" + AppContext.getApplicationLike().getUserID(), JsonUtils.toExposedJson(projectList), getActivity());
                }
            }
            if (refreshLayout != null) {
                refreshLayout.setRefreshSuccess();
                refreshLayout.finishRefresh();
                // Exposure reporting is posted to run 50 ms later on the fragment's handler rather
                // than inside this callback.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reportExposures();
                    }
                }, 50L);
            }
            ((BaseActivity) getActivity()).hideLoading2();
        }
    };


    /**
     * History callback. It mirrors the collect callback but posts no exposure report after a
     * success; neither callback hides the loading dialog.
     */
    private BaseCallback<BaseRetrofitModel<Object>> historyLoadCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            if (!isFirstPage) {
                loadMoreContainer.loadMoreError(0, "");
            }
        }

        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // A null container means the view is gone, so the response is dropped before parsing.
            if (loadMoreContainer == null) {
                return;
            }

            if (isFirstPage) {
                loadMoreContainer.loadMoreFinish(false, true);
            }

            parseResponse(response);

            if (isFirstPage) {
                isFirstPage = false;
                // Written under KEY_PROJECT_LIST_HISTORY_ plus the user id, the key
                // loadCachedProjects reads for the history mode.
                PreferenceUtils.putString("KEY_PROJECT_LIST_HISTORY_" + AppContext.getApplicationLike().getUserID(), JsonUtils.toExposedJson(projectList), getActivity());
            }
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
        }
    };

    /**
     * Collect callback. Its first page is written under KEY_PROJECT_LIST_COLLECT_ plus the user
     * id, the key loadCachedProjects reads in mode 2.
     */
    private BaseCallback<BaseRetrofitModel<Object>> collectLoadCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            if (!isFirstPage) {
                loadMoreContainer.loadMoreError(0, "");
            }
        }

        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (isFirstPage) {
                loadMoreContainer.loadMoreFinish(false, true);
            }

            parseResponse(response);

            if (isFirstPage) {
                isFirstPage = false;
                PreferenceUtils.putString("KEY_PROJECT_LIST_COLLECT_" + AppContext.getApplicationLike().getUserID(), JsonUtils.toExposedJson(projectList), getActivity());
            }
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reportExposures();
                    }
                }, 50L);
            }
        }
    };

    /**
     * Set together with rssEcho by setSubFilter.
     */
    private String subFilter;

    /**
     * Every dot whose key begins with PREFECTURE_, copied onto "prefectures" rows.
     */
    List<DotInfo> prefectureDotInfos;

    /**
     * Page flag read by parseFlow and most loaders. When true, parseFlow empties projectList,
     * resets pageIndex and restarts the exposure window before adding rows. onRefreshBegin and
     * applyFilter set it; onLoadMore and the first success of several loaders clear it.
     */
    private boolean firstPage = true;
    /**
     * Set by event 14, and by onResult when the app is in the background. reportVisibleExposure
     * then restarts the exposure window at the visible rows.
     */
    private boolean cacheCleared = false;
    /**
     * Set by event 27. onResume clears it and reselects the tab at currentIndex.
     */
    private boolean isCollapsed = false;

    /**
     * Shared callback of loadFilteredProjects. It reads firstPage but never clears it and writes
     * no cache; onLoadMore clears the flag instead.
     */
    private BaseCallback<BaseRetrofitModel<Object>> refreshCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (firstPage) {
                    loadMoreContainer.loadMoreFinish(false, true);
                }

                parseResponse(response);
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reportExposures();
                        }
                    }, 50);
                }
            }
        }

        @Override
        public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                }
                if (!firstPage) {
                    loadMoreContainer.loadMoreError(0, "");
                }
            }
        }
    };

    /**
     * Same handling as refreshCallback, used by loadShareProjects.
     */
    private BaseCallback<BaseRetrofitModel<Object>> loadMoreCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (firstPage) {
                    loadMoreContainer.loadMoreFinish(false, true);
                }

                parseResponse(response);
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reportExposures();
                        }
                    }, 50);
                }
            }
        }

        @Override
        public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                }
                if (!firstPage) {
                    loadMoreContainer.loadMoreError(0, "");
                }
            }
        }
    };

    /**
     * Row events raised through the adapter. A payload of the wrong type is caught and ignored, so
     * it changes nothing.
     */
    private ItemClickListener eventCallback = new ItemClickListener() {
        @Override
        public void onEvent(String type, Object item) {
            if (type == null) {
                return;
            }
            switch (type) {
                case AD_EXPOSE_EVENT:
                    try {
                        // Arrays shorter than two entries are ignored.
                        if (item != null && item instanceof int[]) {
                            if (((int[]) item).length > 1) {
                                exposeAdvertise(((int[]) item)[0], ((int[]) item)[1]);
                            }
                        }
                    } catch (Exception e) {

                    }
                    break;
                case "EVENT_DELETE_PROJECT":
                    try {
                        // The Integer payload is unboxed to a row position.
                        removeProject((Integer) item);
                    } catch (Exception e) {

                    }
                    break;
                case "EVENT_SUBSCRIBE_RSS_FIELD":
                    try {
                        removeProject((Integer) item);
                    } catch (Exception e) {

                    }
                    break;
                case "EVENT_REMOVE_REMINDER":
                    try {
                        removeProject((Integer) item);
                    } catch (Exception e) {

                    }
                    break;
                case "EVENT_RSS_CHECK_MORE":
                    try {
                        // Opens the RSS field page with the host's moduleTpInfo.
                        Bundle bundle = new Bundle();
                        bundle.putString("moduleTpInfo", activity.moduleTpInfo);
                        RouteHelper.navigateWithBundle(bundle, "/main/rssfield", getActivity());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };
    // Callback that ignores both result and failure
    private BaseCallback<BaseRetrofitModel<Object>> emptyCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {

        }

        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {

        }
    };

    /**
     * Order matters here. filterView depends on listMode as it stands now, before readArguments
     * may change it. The handler must also exist before any delayed refresh or exposure is posted.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
        if (listMode == TYPE_HOME2) {
            filterView = new FilterHeader();

        }
        handler = new Handler();
        readArguments(getArguments());
    }

    /**
     * The page-stay record of this list follows its host's visibility: recording starts when the
     * page becomes visible and is submitted when it is hidden.
     */
    public void setPageVisible(boolean visible) {
        recordProject(visible, NewFilterProjectListFragment.class.getSimpleName());
    }

    /**
     * Sets filterValue, the RP filter for mode 17's request and cache key; event 26 can overwrite
     * it.
     */
    public void prepareTabDetector(String value) {
        filterValue = value;

    }

    /**
     * Sets eliteId, which is sent as tab_index when above 0 and recorded in TEST_ELITE exposures.
     */
    public void submitDetector(int value) {
        eliteId = value;
    }



    /**
     * Only a non-negative index is applied. A missing key yields the -1 default and leaves
     * listMode as it is.
     */
    private void readArguments(Bundle arguments) {
        if (arguments != null) {
            int index = arguments.getInt("BUDLE_KEY_PROJECT_LIST_INDEX", -1);
            if (index > -1) {
                setListType(index);
            }
        }
    }



    /**
     * ImmersionBar moves headerLayout below the status bar and sets a white status bar with dark
     * icons.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.with(this).titleBarMarginTop((RelativeLayout) view.findViewById(R.id.headerLayout))
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * Inflates the layout, adds the mode's header view, binds FilterHeader and builds the adapter
     * in initViews. It then shows cached rows from preferences, before any network response
     * arrives, and registers for EventBus last.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fiter_project_list, container, false);
        refreshLayout = (QuaronixRefreshLayout) view.findViewById(R.id.refresh_layout);

        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.load_more_list_view_container);
        projectListView = (SwipeMenuListView) view.findViewById(R.id.projectListView);

        // Modes 14 and 17 get a header view as the ListView's first row, and the item click
        // listener subtracts one for it.
        if (listMode == TYPE_DAILY_NEW) {
            View headerView = inflater.inflate(R.layout.project_item_daily_header, projectListView, false);
            projectListView.addHeaderView(headerView);
        } else if (listMode == TYPE_TEST_ELITE1) {
            View headerView = inflater.inflate(R.layout.project_item_rptop_header, projectListView, false);
            projectListView.addHeaderView(headerView);
        }

        countTextView = (TextView) view.findViewById(R.id.tip_title);
        tipText = (TextView) view.findViewById(R.id.tip_txt);
        bottomLayout = (LinearLayout) view.findViewById(R.id.filterLayout);
        filterLayout = (RelativeLayout) view.findViewById(R.id.tip_layout);

        hintTextView = (TextView) view.findViewById(R.id.tip_circle_txt);

        tabView = (TabViewWithBottomLine) view.findViewById(R.id.focus_line);

        // bindViews looks the header views up in this fragment layout, so the sticky tabs sit
        // outside the list rows.
        if (filterView != null) {
            filterView.bindViews(view);
        }

        initViews(view);
        loadCachedProjects();
        // Paired with the unregister in onDestroyView, so a recreated view registers again.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * On each resume this calls setPageVisible(true) for the two finder hosts and runs the pending
     * jump-to-top refresh. It also reports visible-row exposure, applies the FA header layout and
     * performs a pending reselection from event 27.
     */
    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        if (activity != null && (activity instanceof CollectAndHistoryActivity ||activity instanceof ProjectFindActivity)) {
            setPageVisible(true);
        }
        resetListPosition();
        reportVisibleExposure();
        // FA users see only the sub-tab strip; the main tab row and the fragment's tip row are
        // hidden.
        if (AppContext.getApplicationLike().isFa()) {
            if (filterView != null) {
                filterView.mainOrderLayout.setVisibility(View.GONE);
                filterView.orderListBtn.setVisibility(View.VISIBLE);
            }
            filterLayout.setVisibility(View.GONE);
        } else {
            if (filterView != null) {
                filterView.mainOrderLayout.setVisibility(View.VISIBLE);
            }
        }
        // The reselection runs as a sub-tab click, so it reloads the list through applyFilter with
        // currentIndex as tabIndex.
        if (isCollapsed) {
            isCollapsed = false;

            if (filterView != null) {
                filterView.selectTab(currentIndex, true);
            }

        }
    }

    /**
     * Mirrors onResume's setPageVisible call with false. It also closes the header popup, the sort
     * holder's tip and any popup window.
     */
    @Override
    public void onPause() {
        super.onPause();
        FragmentActivity activity = getActivity();
        if (activity != null && (activity instanceof CollectAndHistoryActivity ||activity instanceof ProjectFindActivity)) {
            setPageVisible(false);
        }

        if (filterView != null) {
            filterView.dismissPopup();
            filterView.hideTip();
        }

        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Jumps to the top and schedules one auto-refresh while hasMore is set. When both a parent
     * fragment and a meeting service exist, canHandleMeeting can block this by returning false; if
     * either is missing, the refresh goes ahead.
     */
    public void resetListPosition() {
        IMeetingManagerService meetingService = ARouter.getInstance().navigation(IMeetingManagerService.class);
        boolean isMeetingHandled = true;
        if (getParentFragment() != null && meetingService != null) {
            isMeetingHandled = meetingService.canHandleMeeting(getParentFragment());
        }
        boolean hasProjects = projectListView != null;
        // Modes 4 and 5 are never auto-refreshed here, matching their disabled pull-to-refresh.
        if (hasMore && listMode != TYPE_FOCUS && listMode != TYPE_SHARE2 && hasProjects && isMeetingHandled) {
            projectListView.setSelection(0);
            // hasMore works as a refresh-pending flag. Clearing it stops later resumes from
            // refreshing again until onDismiss or event 17 sets it.
            hasMore = false;
            // autoRefresh runs 150 ms later, and only if the refresh layout still exists.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (refreshLayout != null) {
                        refreshLayout.autoRefresh();
                    }
                }
            }, 150);
        }
    }

    /**
     * StateCallback hook. It sets the pending flag and runs resetListPosition at once, so the list
     * jumps to the top and refreshes.
     */
    @Override
    public void onDismiss() {
        hasMore = true;
        resetListPosition();
    }


    /**
     * Calls autoRefresh after 150 ms; onRefreshBegin then reloads page 0 unless load-more is
     * running. Event 26 uses this after changing a filter.
     */
    public void scheduleRefresh() {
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
     * Paired with the register call in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus handler that switches on the result code. 14 clears exposure caches, 15 reapplies
     * dots, 17 arms the refresh and 24 removes a row. 26 changes a filter, 27 marks a reselect and
     * 30 restores a returned list. Other codes do nothing.
     */
    @Subscribe
    public void onEventMainThread(ResponseResult response) {
        int code = response.getCode();

        switch (code) {
            case 14:
                clearProjectCache();
                break;
            case 15:
                applyDotInfos(AppContext.getApplicationLike().getDotInfoList());
                break;

            case 17:
                hasMore = true;
                break;

            case 24:
                // The payload must be the position as decimal text. A non-numeric text throws from
                // Integer.parseInt, and the exception is not caught here.
                String posText = (String) response.getData();
                if (posText instanceof String) {
                    int pos = Integer.parseInt(posText);

                    // Positions after bestTitleIndex move down by one. For example, with
                    // bestTitleIndex 3, position 7 removes index 6 while position 3 removes index
                    // 3. Negative results remove nothing.
                    if (bestTitleIndex >= 0 && bestTitleIndex < pos) {
                        pos -= 1;

                    }
                    if (pos >= 0) {
                        projectList.remove(pos);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 26:
                // Mode 8 takes the elite filter from an Integer. Mode 17 takes a filter string, where
                // "level1" gives eliteId 1 and any other string gives 2. The home mode just
                // refreshes, and other modes ignore the event.
                if (listMode == TYPE_QUARONIX2) {
                    filterState = (Integer) response.getData();
                    scheduleRefresh();
                } else if (listMode == TYPE_TEST_ELITE1) {
                    if (response.getData() != null && response.getData() instanceof String) {
                        filterValue = (String) response.getData();
                        if ("level1".equals(filterValue)) {
                            eliteId = 1;
                        } else {
                            eliteId = 2;
                        }
                        scheduleRefresh();
                    }
                } else if (listMode == TYPE_HOME2) {
                    scheduleRefresh();
                }


                break;
            case 27:
                isCollapsed = true;

                break;
            case 30:
                // Only a fragment whose listMode equals page_index takes the bundle. extras holds
                // the full row list and index the row to scroll to. BUNDLE_KEY_PAGE is the page
                // counter to continue from, the same key openProjectDetail sends.
                Bundle extra = (Bundle) response.getData();
                int pageIndex = extra.getInt("page_index", -1);
                if (listMode == pageIndex) {
                    ArrayList<DataProject> list = (ArrayList<DataProject>) extra.getSerializable("extras");

                    int index = extra.getInt("index", 0);
                    this.pageIndex = extra.getInt("BUNDLE_KEY_PAGE");
                    // Rows and click counts are replaced together, as in updateProjects and
                    // parseFlow.
                    projectList.clear();
                    clickCounts.clear();
                    projectList.addAll(list);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (listMode != TYPE_COLLECT) {
                        // The selection lands one row above index plus listOffset. For example,
                        // index 5 with offset 0 selects row 4, and index 0 selects row 0 rather
                        // than -1.
                        if (listOffset + index > 0) {
                            projectListView.setSelection(listOffset + index - 1);
                        } else {
                            projectListView.setSelection(listOffset + index);
                        }

                    } else if (projectListView != null && adapter != null && adapter.getCount() > 0) {
                        // Mode 2 instead scrolls to the top and refreshes 150 ms later, provided
                        // the adapter has rows.
                        projectListView.setSelection(0);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (refreshLayout != null) {
                                    refreshLayout.autoRefresh();
                                }
                            }
                        }, 150);

                    }
                }
                break;
        }
    }

    /**
     * Looks up each dot by key in the given list and shows the focus-list dot value in tipText. It
     * then copies the dots onto existing rows. tipText must already be bound, so this needs the
     * view.
     */
    private void applyDotInfos(List<DotInfo> dotInfos) {

        recommendDotInfo = DotInfoUtils.findDotInfo("PROJECT_RECOMMEND_DOT", dotInfos);
        rssDotInfo = DotInfoUtils.findDotInfo("PROJECT_FOCUS_DOT", dotInfos);


        brandDotInfo = DotInfoUtils.findDotInfo("PROJECT_ELITE_DOT", dotInfos);


        articleDotInfo = DotInfoUtils.findDotInfo("PROJECT_TOP_LIST_DOT", dotInfos);
        bossRecommendDotInfo = DotInfoUtils.findDotInfo("PROJECT_BOSS_RECOMMEND_DOT", dotInfos);
        dailyNewDotInfo = DotInfoUtils.findDotInfo("PROJECT_DAILY_NEW_DOT", dotInfos);


        prefectureDotInfos = DotInfoUtils.filterPrefectureDots("PREFECTURE_", dotInfos);
        focusListDotInfo = DotInfoUtils.findDotInfo("PROJECT_FOCUS_LIST_DOT", dotInfos);

        if (focusListDotInfo != null && !TextUtils.isEmpty(focusListDotInfo.getValue())) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(focusListDotInfo.getValue());
        } else {
            tipText.setVisibility(View.GONE);
        }
        // The dots are attached to the rows that need them. The adapter must exist whenever the
        // list has rows.
        if (projectList != null && projectList.size() != 0) {
            for (DataProject item : projectList) {
                if (item != null && "orderArea".equals(item.getType())) {
                    item.setFocusListDotInfo(focusListDotInfo);
                }
                if (item != null && "prefectures".equals(item.getType())) {
                    item.setRecommendDotInfo(recommendDotInfo);
                    item.setRssDotInfo(rssDotInfo);
                    item.setSelectedDotInfo(brandDotInfo);
                    item.setTopProjectDotInfo(articleDotInfo);
                    item.setBossRecommendDotInfo(bossRecommendDotInfo);
                    item.setDailyNewDotInfo(dailyNewDotInfo);
                    item.setPrefectureDotInfo(prefectureDotInfos);
                }
            }
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Sets strValue, which the search bar sends as up_source and onResult uses as the subtype in
     * mode 13.
     */
    public void prepareProjectDetector(String value) {
        strValue = value;
    }

    /**
     * Sets brandId and subjectId to the same id. Mode 13's cache is read with brandId but written
     * with subjectId. subjectId is also the id the prefecture, follow and RSS requests send, so
     * the two must agree.
     */
    public void setRegionId(int regionId) {
        this.brandId = regionId;
        this.subjectId = regionId;
    }

    /**
     * Sets agentId, which is sent to the detail page as agent_id.
     */
    public void setFilterId(int filterId) {
        this.agentId = filterId;
    }

    /**
     * Sets areaName and rssSession together. rssSession is the JSON that loadRssProjects sends as
     * a Map and the suffix its cache is written under. areaName is the suffix loadCachedProjects
     * reads, so the two keys match.
     */
    public void setRssKey(String rssKey) {
        this.areaName = rssKey;
        this.rssSession = rssKey;
    }

    /**
     * Sets subFilter and rssEcho; rssEcho is the echo argument of loadRssProjects.
     */
    public void setSubFilter(String moduleUrl) {
        this.subFilter = moduleUrl;
        this.rssEcho = moduleUrl;
    }

    public void setExtraFilter(String extraFilter) {
        this.extraFilter = extraFilter;
    }

    /**
     * Also forwards the mode to the adapter if it exists; initViews forwards it when the adapter
     * is built. Call this before onCreate for FilterHeader and before onCreateView for the header
     * views.
     */
    public void setListType(int listType) {
        this.tabType = listType;
        this.listMode = listType;
        if (adapter != null) {
            adapter.setFilterMode(this.listMode);
        }
    }

    /**
     * Picks the preference key for the mode and shows the cached rows. For example, user 42 in
     * mode 0 reads KEY_PROJECT_LIST_ALL_42, and mode 13 with brandId 7 reads
     * KEY_FREFECTURE_PROJECT_INFO_42_7. An empty value, the default, leaves the list alone.
     */
    private void loadCachedProjects() {
        String cachedProjects = "";
        switch (listMode) {
            case TYPE_HOME2:
                cachedProjects = PreferenceUtils.getString("KEY_PROJECT_LIST_ALL_" + AppContext.getApplicationLike().getUserID(), AppContext.getContext(), "");

                break;
            case TYPE_COLLECT:
                cachedProjects = PreferenceUtils.getString("KEY_PROJECT_LIST_COLLECT_" + AppContext.getApplicationLike().getUserID(), AppContext.getContext(), "");

                break;
            case TYPE_HISTORY:
                cachedProjects = PreferenceUtils.getString("KEY_PROJECT_LIST_HISTORY_" + AppContext.getApplicationLike().getUserID(), AppContext.getContext(), "");

                break;
            case TYPE_AGENT_RECOMMEND2:
                cachedProjects = PreferenceUtils.getString("KEY_PROJECT_LIST_RECOMMEND_" + AppContext.getApplicationLike().getUserID(), AppContext.getContext(), "");

                break;
            case TYPE_QUARONIX2:
                cachedProjects = PreferenceUtils.getString("KEY_PROJECT_LIST_ELITE_" + AppContext.getApplicationLike().getUserID(), AppContext.getContext(), "");
                break;
            case TYPE_AGENT_SUBS1:
                cachedProjects = PreferenceUtils.getString("KEY_PROJECT_LIST_AGENT_SUB_" + AppContext.getApplicationLike().getUserID(), AppContext.getContext(), "");
                break;
            case TYPE_MEETING_RATE2:
                cachedProjects = PreferenceUtils.getString("KEY_MEETING_RATE_PROJECT_INFOT_" + AppContext.getApplicationLike().getUserID(), AppContext.getContext(), "");
                break;
            case TYPE_MEETING_COUNT:
                cachedProjects = PreferenceUtils.getString("KEY_MEETING_TIME_PROJECT_INFO_" + AppContext.getApplicationLike().getUserID(), AppContext.getContext(), "");
                break;
            case TYPE_INVESTOR_GRADE2:
                cachedProjects = PreferenceUtils.getString("KEY_INVESTOR_SCORE_PROJECT_INFO_" + AppContext.getApplicationLike().getUserID(), AppContext.getContext(), "");

                break;
            case TYPE_BRAND_COLUMN2:
                cachedProjects = PreferenceUtils.getString("KEY_FREFECTURE_PROJECT_INFO_" + AppContext.getApplicationLike().getUserID() + "_" + brandId, AppContext.getContext(), "");
                break;
            case TYPE_DAILY_NEW:
                cachedProjects = PreferenceUtils.getString("KEY_DAILY_PROJECT_INFO_" + AppContext.getApplicationLike().getUserID(), AppContext.getContext(), "");
                break;
            case TYPE_GENERAL_PROJECT:
                cachedProjects = PreferenceUtils.getString("KEY_FOLLOW_PROJECT_INFO_" + AppContext.getApplicationLike().getUserID() + "_" + brandId, AppContext.getContext(), "");
                break;
            case TYPE_GENERAL_PROJECT3:
                // Mode 16 has two caches. Without extraParam it reads the RSS key ending in
                // areaName; with extraParam it reads the by-type key that loadRecByType writes.
                if (TextUtils.isEmpty(extraParam)) {
                    cachedProjects = PreferenceUtils.getString("KEY_RSS_PROJECT_INFO_" + AppContext.getApplicationLike().getUserID() + "_" + areaName, AppContext.getContext(), "");
                } else {
                    cachedProjects = PreferenceUtils.getString("KEY_REC_BY_TYPE_" + AppContext.getApplicationLike().getUserID(), AppContext.getContext(), "");
                }
                break;
            // The filter value comes before the user id here, matching the key loadRpTopProjects
            // writes.
            case TYPE_TEST_ELITE1:
                cachedProjects = PreferenceUtils.getString("KEY_RP_TOP_PROJECT_INFO_" + filterValue + "_" + AppContext.getApplicationLike().getUserID(), AppContext.getContext(), "");
                break;

        }
        // The JSON is read back as a DataProject list and goes through updateProjects.
        if (!TextUtils.isEmpty(cachedProjects)) {
            List<DataProject> list = JsonUtils.listFromExposedJson(new TypeToken<List<DataProject>>() {
            }.getType(), cachedProjects);
            updateProjects(list);

        }
    }

    /**
     * Empties HomeDataCache's caches and selected ids. It then sets cacheCleared, so the next
     * reportVisibleExposure restarts its window at the visible rows.
     */
    public void clearProjectCache() {
        HomeDataCache.getInstance().clearCaches();
        if (HomeDataCache.getInstance().getSelectedIds() != null) {
            HomeDataCache.getInstance().getSelectedIds().clear();
        }
        cacheCleared = true;

    }

    /**
     * A non-empty list replaces the rows; null or empty input keeps the current rows. Either way,
     * exposures are posted 50 ms later when the handler exists.
     */
    public void updateProjects(List<DataProject> list) {
        if (this.projectList == null) {
            this.projectList = new ArrayList<>();
        }

        if (list != null && list.size() > 0) {
            // Cached rows skip parseFlow, so in modes 14, 17 and 16 every row's real index is set
            // here from incrementClickCount by row type.
            if (listMode == TYPE_DAILY_NEW || listMode == TYPE_TEST_ELITE1 || listMode == TYPE_GENERAL_PROJECT3) {
                for (DataProject project : list) {
                    project.setRealIndex(incrementClickCount(project.getType()));
                }
            }
            projectList.clear();
            clickCounts.clear();
            projectList.addAll(list);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        }
        // The exposure post runs even when the list was left unchanged.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportExposures();
                }
            }, 50);
        }


    }

    /**
     * Must be set before a mode 6 load or exposure, because both read it without a null check.
     */
    public void setAdvertiseInfo(AdvertiseInfo advertiseInfo) {
        this.advertiseInfo = advertiseInfo;
    }

    /**
     * Removes PROJECT_FOCUS_LIST_DOT from the application's dot list when it has a value.
     * selectTab calls this on every tab change.
     */
    private void clearFocusDot() {
        List<DotInfo> dotInfoList = AppContext.getApplicationLike().getDotInfoList();
        DotInfo dotInfo = DotInfoUtils.findDotInfo("PROJECT_FOCUS_LIST_DOT", dotInfoList);
        if (dotInfo != null && !TextUtils.isEmpty(dotInfo.getValue())) {
            DotInfoUtils.removeDotInfo("PROJECT_FOCUS_LIST_DOT", dotInfoList);//删除我关注的RSS更新标示
        }
    }

    /**
     * 初始化向左滑动的Menu
     */
    public void initSwipeMenu() {
        // Installs the one-item swipe menu only for reviewed users in mode 0; other lists have no
        // menu.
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

            // Pull-to-refresh is disabled while a row is swiped and enabled again 5 seconds after
            // the swipe ends, so the refresh layout cannot start a refresh in between.
            projectListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
                @Override
                public void onSwipeStart(int pisition) {
                    if (refreshLayout != null) {
                        refreshLayout.setEnabled(false);
                    }
                }

                @Override
                public void onSwipeEnd(int pisition) {
                    // new Handler() here binds to the calling thread's looper, which is the UI
                    // thread for touch callbacks.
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
                    // Index 0 is the only item. Only "project" rows can be ignored, after
                    // confirmation. Recommend and webview rows get an explanatory dialog, and
                    // other types get nothing.
                    switch (index) {
                        case 0:
                            // A position at or past the list size returns without showing a
                            // dialog.
                            if (projectList == null || position >= projectList.size()) {
                                return false;
                            }
                            if (projectList.get(position).getType().equals("project")) {
                                CommonUtils.showOkCancelDialog(getActivity(), "提示", getActivity().getString(R.string.delete_project_dialog_content),
                                        new MaterialDialog.ButtonCallback() {
                                            @Override
                                            public void onPositive(MaterialDialog dialog) {
                                                super.onPositive(dialog);
                                                // deletePosition is stored first because
                                                // removeProject(ProjectInfo) ends by raising
                                                // DELETE_PROJECT_EVENT with it. That event removes
                                                // the row locally without waiting for the server.
                                                deletePosition = position;
                                                ProjectInfo projectInfo = projectList.get(position).getProjectInfo();
                                                NewFilterProjectListFragment.this.removeProject(projectInfo);
                                            }
                                        });
                            } else if (projectList.get(position).getType().equals("recommend")) {
                                CommonUtils.showOkDialog(getActivity(), "提示", "推荐项目暂时不支持删除",
                                        new MaterialDialog.ButtonCallback() {
                                            @Override
                                            public void onPositive(MaterialDialog dialog) {
                                                super.onPositive(dialog);
                                            }
                                        });
                            } else if (projectList.get(position).getType().equals("webview")) {
                                CommonUtils.showOkDialog(getActivity(), "提示", "网页项目暂时不支持删除",
                                        new MaterialDialog.ButtonCallback() {
                                            @Override
                                            public void onPositive(MaterialDialog dialog) {
                                                super.onPositive(dialog);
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
     * Binds the header views, builds the adapter on projectList and wires the click, load-more,
     * scroll and pull-to-refresh handlers. The closing resetListPosition call may schedule the
     * first auto-refresh.
     */
    private void initViews(View view) {
        headerLayout = (RelativeLayout) view.findViewById(R.id.headerLayout);
        // The search header is shown only in the home mode.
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
                detectorStore.createWithType("SEARCH_IN_MAIN");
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

        // projectList may already hold rows from an earlier view or an earlier updateProjects
        // call, so a new list is made only when it is null.
        if (projectList == null) {
            projectList = new ArrayList<>();
        }
        adapter = new ProjectListAdapter(getActivity(), projectList, this);
        adapter.setRefreshLayout(refreshLayout);
        // These setters route the adapter's row events, filter-tab clicks and per-row binds back
        // to this fragment's listeners.
        adapter.setAdvertiseAdapter(eventCallback);
        adapter.setOnFilterBtnClickListener(filterItemListener);
        adapter.setListener(adapterListener);
        adapter.setFilterMode(listMode);
        adapter.notifyDataSetChanged();

        // Auto load-more is turned on, and the footer starts in the (false, true) state that
        // parseFlow also uses for a page with entries.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setPreLoad(false);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.loadMoreFinish(false, true);

        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(final LoadMoreState state) {
                // While a refresh runs, the load-more request is skipped and only the footer is
                // reset, so a refresh and a load never both fill the list.
                if (!refreshLayout.isRefreshing()) {
                    // Clears firstPage and isFirstQuery but not isFirstPage, which the home,
                    // collect and history callbacks clear themselves.
                    firstPage = isFirstQuery = false;
                    // pageIndex 0 means no page has been parsed yet, so page 1 is requested. After
                    // a first page, parseFlow has already left it at 1.
                    if (pageIndex == 0) {
                        pageIndex = 1;
                    }
                    // Same routing as onRefreshBegin: mode 16 with extraParam loads by type, the
                    // timeline loads by date, and everything else loads by listMode.
                    if (listMode == TYPE_GENERAL_PROJECT3 && !TextUtils.isEmpty(extraParam)) {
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

        // One-shot flag. The first onScroll while the fragment is visible reports exposures and
        // sets it to false.
        loadMoreContainer.setTag(true);
        loadMoreContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Each time scrolling settles, the window is reported before the optional listener
                // hears of it.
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
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // Window bookkeeping: maxScrollBottom only grows and clickCount only falls, so the
                // window spans every row scrolled past. For example, first visible 10 with 6
                // visible raises maxScrollBottom to at least 16.
                NewFilterProjectListFragment.this.firstVisibleItem = firstVisibleItem;
                if (isVisible()) {
                    exposeCount = visibleItemCount;
                    int currentBottom = firstVisibleItem + exposeCount;
                    maxScrollBottom = Math.max(maxScrollBottom, currentBottom);
                    clickCount = Math.min(clickCount, firstVisibleItem);
                    if (loadMoreContainer != null && (boolean) loadMoreContainer.getTag()) {
                        loadMoreContainer.setTag(false);
                        reportExposures();
                    }
                }
                // The sticky header follows the first visible row only in mode 0.
                if (NewFilterProjectListFragment.this.filterView != null && NewFilterProjectListFragment.this.listMode == TYPE_HOME2) {
                    NewFilterProjectListFragment.this.filterView.updateFilterVisibility(firstVisibleItem);
                }
            }
        });

        refreshLayout.setLoadingMinTime(650);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when PtrDefaultHandler finds the list at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, projectListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A running load-more blocks the refresh, which is closed at once. Otherwise all
                // three first-page flags are set, so whichever callback answers treats the
                // response as page 0.
                if (!loadMoreContainer.isLoading()) {
                    firstPage = isFirstQuery = isFirstPage = true;
                    // Dots are fetched again with every refresh.
                    DotInfoUtils.fetchDotInfos();

                    try {
                        projectListView.setSelection(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (listMode == TYPE_GENERAL_PROJECT3 && !TextUtils.isEmpty(extraParam)) {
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

        // Modes 4 and 5 cannot be pulled to refresh.
        if (listMode == TYPE_FOCUS || listMode == TYPE_SHARE2) {
            refreshLayout.setEnabled(false);
        }
        // Sets the adapter's page name for modes 14 and 17 and for the mayMissProjects list in
        // mode 16.
        showModuleTip(listMode);

        resetListPosition();
    }

    /**
     * Returns 0 without one-for-one info. A non-numeric agent id throws to the caller, which
     * catches it.
     */
    private int parseAgentId(ProjectInfo dataProject) {
        if (dataProject != null && dataProject.getOneForOneInfo() != null) {
            return Integer.parseInt(dataProject.getOneForOneInfo().getAgentId());
        }
        return 0;
    }

    /**
     * Returns 0 for a missing entry or an index beyond the brand list. A non-numeric id throws,
     * and the caller catches it.
     */
    private int parseBrandId(ProjectInfo dataProject, int index) {
        if (dataProject != null && dataProject.getBrandInfo() != null && index < dataProject.getBrandInfo().size() && dataProject.getBrandInfo().get(index) != null) {
            return Integer.parseInt(dataProject.getBrandInfo().get(index).getBrandId());
        }
        return 0;
    }

    /**
     * Uses two separate try blocks so a bad brand id does not stop the agent id from being read. A
     * failure leaves that field's previous value in place.
     */
    private void updateBrandAndAgentIds(final int position) {
        try {
            brandId = parseBrandId(projectList.get(position).getProjectInfo(), 0);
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
     * Marks the row viewed and builds the entry method, source and module context for the mode and
     * row type. It then opens the detail page with REQUEST_CODE_REFRESH. The row must carry a
     * ProjectInfo.
     */
    private void openProjectDetail(final int position) {
        // A first view of a project with viewedCount 4 sets viewed to 1 and the count to 5; later
        // taps leave both alone.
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
        // Share lists send "share" as the entry method and the share id as text; an unreadable id
        // stays "".
        if (listMode == TYPE_SHARE2) {
            enterMethod = "share";
            shareId = parseShareId();
            if (shareId != -1) {
                strShareId = "" + shareId;
            }
        }
        // Defaults to the module name from resolveExposeModuleName. "project" rows then take a
        // source from the mode, and brand and agent rows from their type.
        sourceForCount = exposeModuleName;
        DataProject dataProject = projectList.get(position);
        Bundle bundle = new Bundle();
        if (brandId > -1) {
            bundle.putInt("brand_id", brandId);
        }
        if (dataProject.getType().equals("project")) {
            switch (listMode) {
                case TYPE_HOME2:
                    // FA users and investor or operator users get different module paths; anyone
                    // else keeps the previous moduleUrl.
                    if (AppContext.getApplicationLike().isFa()) {
                        moduleUrl = "s/project/getHomeProjectsByFa";
                    } else if (AppContext.getApplicationLike().isInvestorOnly() || AppContext.getApplicationLike().isOperator()) {
                        moduleUrl = "s/project/getHomeProjects";
                    }
                    // areaName becomes a one-key JSON object holding the sort, for example
                    // orderType "default".
                    Map<String, Object> map = new HashMap<>();
                    map.put("orderType", currentFilter);
                    areaName = JsonUtils.toExposedJson(map);
                    sourceForCount = "HOME";
                    break;
                case TYPE_COLLECT:
                    moduleUrl = "s/project/myProjects";
                    Map<String, Object> collectMap = new HashMap<>();
                    collectMap.put("type", "collected");
                    areaName = JsonUtils.toExposedJson(collectMap);
                    sourceForCount = "COLLECT";
                    break;
                case TYPE_HISTORY:
                    moduleUrl = "s/project/myProjects";
                    Map<String, Object> historyMap = new HashMap<>();
                    historyMap.put("type", "history");
                    areaName = JsonUtils.toExposedJson(historyMap);
                    sourceForCount = "HISTORY";
                    break;
                case TYPE_QUARONIX2:
                    areaName = "";
                    moduleUrl = "s/project/getEliteProjects";
                    sourceForCount = "QUARONIX";
                    break;
                case TYPE_AGENT_SUBS1:
                    sourceForCount = "AGENT_SUBS";
                    break;
                case TYPE_MEETING_RATE2:
                    moduleUrl = "s/project/meetingRateList";
                    areaName = "";
                    sourceForCount = "MEETING_RATE";
                    break;
                case TYPE_MEETING_COUNT:
                    areaName = "";
                    moduleUrl = "s/project/meetingCountList";
                    sourceForCount = "MEETING_COUNT";
                    break;
                case TYPE_INVESTOR_GRADE2:
                    areaName = "";
                    moduleUrl = "s/project/investorScoreList";
                    sourceForCount = "INVESTOR_GRADE";
                    break;
                case TYPE_DAILY_NEW:
                    areaName = "";
                    moduleUrl = "s/project/dailyNewList";
                    sourceForCount = "DAILY";
                    break;
                case TYPE_GENERAL_PROJECT:
                case TYPE_GENERAL_PROJECT3:
                    // For the general modes, an existing areaName JSON gets a PrefectureId entry
                    // with brandId as text; brandId 7 adds PrefectureId "7". In mode 16 areaName
                    // is also the cache suffix loadCachedProjects reads, so any later read uses
                    // the new text.
                    if (!TextUtils.isEmpty(areaName)) {
                        Map<String, String> tmp = JsonUtils.fromExposedJson(Map.class, areaName);
                        tmp.put("PrefectureId", String.valueOf(brandId));
                        areaName = JsonUtils.toExposedJson(tmp);
                    }
                    sourceForCount = "GENERAL_PROJECT";
                    break;
                case TYPE_TEST_ELITE1:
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
            // Inside a brand column, brand rows count as BRAND_DETAIL. Elsewhere they count by
            // whether the focus sort is active.
            if (TYPE_BRAND_COLUMN2 == listMode) {
                // 进入品牌详情后的列表
                sourceForCount = "BRAND_DETAIL";

            } else {
                sourceForCount = "focus".equals(currentFilter) ? "HOME_RSS_TAB" : "HOME_ORDER_TAB";
                try {
                    DataProject project = projectList.get(position);
                    List<BrandInfo> brandInfos = project.getProjectInfo() == null ? null : project.getProjectInfo().getBrandInfo();
                    int parsedBrandId;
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
        // The detail page receives the row's ProjectInfo, entry method, source, sort key, host
        // class, page and share id. It also gets the optional tab and keyword and the brand, agent
        // and module context.
        bundle.putSerializable("EXTRA", projectList.get(position).getProjectInfo());
        bundle.putString("BUNDLE_KEY_PROJECT_DETAIL_SOURCE", enterMethod);// 默认取到的是default
        bundle.putString("sourceForCount", sourceForCount);
        bundle.putString("sortKey", currentFilter);
        // EXTRA_CLASS carries the host activity class, and BUNDLE_KEY_PAGE carries pageIndex under
        // the key event 30 reads back.
        bundle.putSerializable("EXTRA_CLASS", getActivity().getClass());
        bundle.putInt("BUNDLE_KEY_PAGE", pageIndex);
        bundle.putString("BUNDLE_KEY_SHARE_ID", strShareId);
        // tab_index is sent only when eliteId is positive.
        if (eliteId > 0) {
            bundle.putInt("tab_index", eliteId);
        }
        if (!TextUtils.isEmpty(extraFilter)) {
            bundle.putString("BUNDLE_KEY_SEARCH_KEY_WORD", extraFilter);
        }
        bundle.putInt("brand_id", brandId);
        bundle.putInt("agent_id", agentId);
        bundle.putString("moduleTpInfo", activity.moduleTpInfo);

        RouteHelper.navigateForResult(bundle, "/projectdetail/page", REQUEST_CODE_REFRESH, getActivity());
    }

    /**
     * 把RecommendProjectInfo转化成ProjectInfo
     */
    private ProjectInfo convertRecommendProject(RecommendProjectInfo projectInfo) {
        // Null input returns null, which makes the caller skip navigation. Without data, only the
        // id is copied, as text.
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
    /**
     * Mode 13, a brand column. Its cache key, its BRAND_COLUMN exposures and onResult's failure
     * branch all use brandId.
     */
    public static final int TYPE_BRAND_COLUMN2 = 13;
    /**
     * Update time of the daily list, taken from an updateTimeDaily entry and added as strValue3 to
     * DAILY project exposures.
     */
    private String dailyKey;

    /**
     * Runs on every resume and refreshes exposeModuleName. Only for the listed host activities
     * does it enable ad exposure and report the window; any other host reports nothing here.
     */
    private void reportVisibleExposure(){
        resolveExposeModuleName();
        boolean knownHost = false;
        knownHost = knownHost || getActivity() instanceof CollectAndHistoryActivity;
        knownHost = knownHost || getActivity() instanceof ProjectFindActivity;
        knownHost = knownHost || getActivity() instanceof RecommendProjectActivity;
        knownHost = knownHost || getActivity() instanceof EliteProjectActivity;
        knownHost = knownHost || getActivity() instanceof AgentSubProjectList;
        knownHost = knownHost || getActivity() instanceof RankProjectActivity;
        knownHost = knownHost || getActivity() instanceof DailyNewProjectActivity;
        knownHost = knownHost || getActivity() instanceof RpTopProjectActivity;
        knownHost = knownHost || getActivity() instanceof BossColumnProjectActivity;
        knownHost = knownHost || getActivity() instanceof GeneralProjectListActivity;
        if (knownHost) {
            adExposeEnabled = true;
            // After a cache clear, the window restarts at what is visible. For example, first
            // visible 12 with 5 visible rows gives positions 12 to 16.
            if (cacheCleared) {
                clickCount = firstVisibleItem;
                maxScrollBottom = clickCount + exposeCount;
            }
            reportExposures();
        }
    }

    /**
     * Walks positions from clickCount up to, but not including, maxScrollBottom and records
     * exposures for rows of known types. Ids already recorded are skipped through HomeDataCache,
     * so walking the same window again adds nothing. Positions past the end of the list are
     * skipped.
     */
    public void reportExposures() {
        // A call that arrives while a walk is running returns at once instead of walking twice.
        if (!exposing) {
            exposing = true;
            for (int i = clickCount; i < maxScrollBottom; i++) {
                if (projectList.size() > i) {
                    if ("project".equals(projectList.get(i).getType())) {
                        final String projectId = projectList.get(i).getProjectInfo().getProjectId();
                        // Home project rows dedupe through addToKeyedSet, with the current sort as
                        // the second argument. A true result skips the row; otherwise a HOME
                        // exposure is saved with the sort, or "default".
                        if (listMode == TYPE_HOME2) {
                            if (HomeDataCache.getInstance().addToKeyedSet(projectId, currentFilter)) {
                                continue;
                            }
                            // Saving is handed to executeBlock. The project id must be numeric for
                            // Long.parseLong.
                            AppContext.getApplicationLike().executeBlock(new Runnable() {
                                @Override
                                public void run() {
                                    DetectorInfo detector = detectorStore.createWithType
                                            ("PROJECT_EXPOSE");
                                    detector.setObjectId(Long.parseLong(projectId));
                                    detector.setSubtype("HOME");
                                    if (!TextUtils.isEmpty(currentFilter)) {
                                        detector.setStrValue2(currentFilter);
                                    } else {
                                        detector.setStrValue2("default");
                                    }
                                    detectorStore.saveSafely(detector);
                                }
                            });
                            continue;
                        }
                        // Other modes dedupe by id and listMode; a true result skips the row.
                        if (HomeDataCache.getInstance().addIfAbsent(projectId, listMode)) {
                            continue;
                        }
                        AppContext.getApplicationLike().executeBlock(new Runnable() {
                            @Override
                            public void run() {
                                DetectorInfo detector = detectorStore.createWithType("PROJECT_EXPOSE");
                                detector.setObjectId(Long.parseLong(projectId));
                                // Sets the subtype and extra values by mode. A mode without a case
                                // saves the exposure with no subtype.
                                switch (listMode) {
                                    case TYPE_COLLECT:
                                        detector.setSubtype("COLLECTED");
                                        break;
                                    case TYPE_HISTORY:
                                        detector.setSubtype("HISTORY");
                                        break;
                                    // When the host is a ProjectFindActivity, SUBSCRIBE exposures
                                    // add the finder's current label and extra data.
                                    case TYPE_FOCUS:
                                        detector.setSubtype("SUBSCRIBE");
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
                                            int businessId = parseShareId();
                                            if (businessId != -1) {
                                                detector.setIntValue1(businessId);
                                            }
                                        }
                                        break;
                                    // Banner exposures take advertiseInfo's data key as the
                                    // subtype.
                                    case TYPE_BANNER:
                                        detector.setSubtype(advertiseInfo.getData().getKey());
                                        break;
                                    case TYPE_AGENT_RECOMMEND2:
                                        detector.setSubtype("AGENT_RECOMMEND");
                                        break;
                                    case TYPE_QUARONIX2:
                                        detector.setSubtype("QUARONIX");
                                        break;
                                    case TYPE_AGENT_SUBS1:
                                        detector.setSubtype("AGENT_SUBS");
                                        break;
                                    case TYPE_MEETING_RATE2:
                                        detector.setSubtype("MEETING_RATE");
                                        break;
                                    case TYPE_MEETING_COUNT:
                                        detector.setSubtype("MEETING_COUNT");
                                        break;
                                    case TYPE_INVESTOR_GRADE2:
                                        detector.setSubtype("INVESTOR_GRADE");
                                        break;
                                    case TYPE_BRAND_COLUMN2://品牌专栏
                                        detector.setSubtype("BRAND_COLUMN");
                                        detector.setIntValue1(brandId);
                                        break;
                                    case TYPE_DAILY_NEW:
                                        detector.setSubtype("DAILY");
                                        // dailyKey is added only when an updateTimeDaily entry has
                                        // set it.
                                        if (!TextUtils.isEmpty(dailyKey)) {
                                            detector.setStrValue3(dailyKey);
                                        }
                                        break;
                                    case TYPE_GENERAL_PROJECT:
                                    case TYPE_GENERAL_PROJECT3:
                                        detector.setSubtype("GENERAL_PROJECT");
                                        detector.setIntValue1(brandId);
                                        break;
                                    case TYPE_TEST_ELITE1:
                                        detector.setSubtype("TEST_ELITE");
                                        detector.setIntValue1(brandId);
                                        detector.setIntValue2(eliteId);
                                        break;
                                    default:
                                        break;
                                }
                                detectorStore.saveSafely(detector);
                            }
                        });
                    } else if ("brand_project".equals(projectList.get(i).getType()) ||
                            "br_focus_project".equals(projectList.get(i).getType()) || "br_home_project".equals
                            (projectList.get(i).getType())
                            ) {
                        // Brand rows dedupe through HomeDataCache's clicked-id set. They save
                        // BRAND_DETAIL in mode 13, otherwise HOME_RSS_TAB or HOME_ORDER_TAB by
                        // sort, with the project's first brand id as strValue1.
                        final String projectId = projectList.get(i).getProjectInfo().getProjectId();
                        if (!TextUtils.isEmpty(projectId) && HomeDataCache.getInstance().getClickedIds() != null && !HomeDataCache
                                .getInstance().getClickedIds().contains(projectId)) {
                            // The runnable checks the position against projectList's size again,
                            // because it runs later, when rows may have been removed.
                            final int position = i;

                            HomeDataCache.getInstance().getClickedIds().add(projectId);

                            AppContext.getApplicationLike().executeBlock(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        DetectorInfo detector = detectorStore.createWithType
                                                ("PROJECT_EXPOSE");
                                        detector.setObjectId(Long.parseLong(projectId));
                                        String projectSubType = (TYPE_BRAND_COLUMN2 == listMode) ? "BRAND_DETAIL" :
                                                ("focus".equals(currentFilter)) ?
                                                        "HOME_RSS_TAB" : "HOME_ORDER_TAB";
                                        String brandId = "";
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
                                        detectorStore.saveSafely(detector);
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    } else if ("brandRecommend".equals(projectList.get(i).getType())) {
                        // A brand-recommend row holds several prefectures. Each branch id is
                        // recorded once as COLUMN_AD_EXPOSE, deduped through the viewed-id set.
                        for (int index = 0; index < projectList.get(i).getPrefectureInfos().size(); index++) {
                            final String branchId = projectList.get(i).getPrefectureInfos()
                                    .get(index).getBranchId();
                            if (!TextUtils.isEmpty(branchId) && HomeDataCache.getInstance().getViewedIds() != null &&
                                    !HomeDataCache.getInstance().getViewedIds()
                                            .contains(branchId)) {
                                HomeDataCache.getInstance().getViewedIds().add(branchId);
                                AppContext.getApplicationLike().executeBlock(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            DetectorInfo detector = detectorStore.createWithType
                                                    ("COLUMN_AD_EXPOSE");
                                            detector.setObjectId(Long.parseLong(branchId));
                                            detector.setSubtype(TYPE_BRAND_COLUMN2 == listMode ? "BRAND_DETAIL" :
                                                    "focus".equals
                                                            (currentFilter) ? "HOME_RSS_TAB" : "HOME_ORDER_TAB");
                                            detectorStore.saveSafely(detector);
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                        }
                    } else if ("advertiseList".equals(projectList.get(i).getType()) || "advertise".equals(projectList.get(i).getType())) {
                        // Ad rows report only the page their pager currently shows.
                        reportAdvertiseExposure(i);
                    } else if ("field".equals(projectList.get(i).getType())) {
                        reportRssExposure(i);
                    } else if ("webview".equals(projectList.get(i).getType())) {
                        // Webview rows dedupe by flow id and listMode; an empty flow id is saved
                        // without an object id.
                        final String flowId = projectList.get(i).getWebViewInfo().getFlowId();
                        final String displayUrl = projectList.get(i).getWebViewInfo().getDisplayUrl();
                        if(!HomeDataCache.getInstance().addIfAbsent(flowId,listMode)){
                            AppContext.getApplicationLike().executeBlock(new Runnable() {
                                @Override
                                public void run() {
                                    DetectorInfo detector = detectorStore.createWithType("WEBVIEW_EXPOSE");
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
                                        case TYPE_HISTORY:
                                            detector.setSubtype("HISTORY");
                                            break;
                                        case TYPE_FOCUS:
                                            detector.setSubtype("SUBSCRIBE");
                                            break;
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
                                        case TYPE_AGENT_SUBS1:
                                            detector.setSubtype("AGENT_SUBS");
                                            break;
                                        case TYPE_MEETING_RATE2:
                                            detector.setSubtype("MEETING_RATE");
                                            break;
                                        case TYPE_MEETING_COUNT:
                                            detector.setSubtype("MEETING_COUNT");
                                            break;
                                        case TYPE_INVESTOR_GRADE2:
                                            detector.setSubtype("INVESTOR_GRADE");
                                            break;
                                        case TYPE_BRAND_COLUMN2://品牌专栏
                                            detector.setSubtype("BRAND_COLUMN");
                                            detector.setIntValue1(brandId);
                                            break;
                                        case TYPE_DAILY_NEW:
                                            detector.setSubtype("DAILY");
                                            break;
                                        case TYPE_GENERAL_PROJECT:
                                        case TYPE_GENERAL_PROJECT3:
                                            detector.setSubtype("GENERAL_PROJECT");
                                            detector.setIntValue1(brandId);
                                            break;
                                        case TYPE_TEST_ELITE1:
                                            detector.setSubtype("TEST_ELITE");
                                            detector.setIntValue1(brandId);
                                            detector.setIntValue2(eliteId);
                                            break;
                                        default:
                                            break;
                                    }
                                    detectorStore.saveSafely(detector);
                                }
                            });
                        }
                    }else if ("recommend".equals(projectList.get(i).getType())) {
                        // Outside mode 7, recommend exposures are saved without a subtype. In mode
                        // 7 the runnable also sets exposeModuleName.
                        final RecommendProjectInfo recommendInfo = projectList.get(i).getRecommendProjectInfo();
                        if(recommendInfo != null) {
                            final int projectIdInt = recommendInfo.getProjectId();
                            if (HomeDataCache.getInstance().addIfAbsent("" + projectIdInt, listMode)){ continue;}
                            AppContext.getApplicationLike().executeBlock(new Runnable() {
                                @Override
                                public void run() {
                                    DetectorInfo detector = detectorStore.createWithType("PROJECT_EXPOSE");
                                    detector.setObjectId((long) projectIdInt);
                                    switch (listMode){
                                        case TYPE_AGENT_RECOMMEND2:
                                            detector.setSubtype("AGENT_RECOMMEND");
                                            detector.setStrValue1(recommendInfo.getData() != null && !TextUtils.isEmpty(recommendInfo.getData().getForwardText()) ? "FORWARD" : "RECOMMEND");
                                            exposeModuleName = "AGENT_RECOMMEND";
                                            break;
                                    }
                                    detectorStore.saveSafely(detector);
                                }
                            });
                        }
                    }else if ("prefecture_recommend".equals(projectList.get(i).getType())) {
                        // Only in mode 13 do prefecture recommendations get BRAND_COLUMN and
                        // brandId.
                        final RecommendProjectInfo recommendInfo = projectList.get(i).getRecommendProjectInfo();
                        if(recommendInfo != null) {
                            final int projectIdInt = recommendInfo.getProjectId();
                            if (HomeDataCache.getInstance().addIfAbsent("" + projectIdInt, listMode)){ continue;}
                            AppContext.getApplicationLike().executeBlock(new Runnable() {
                                @Override
                                public void run() {
                                    DetectorInfo detector = detectorStore.createWithType("PROJECT_EXPOSE");
                                    detector.setObjectId((long) projectIdInt);
                                    if (listMode == TYPE_BRAND_COLUMN2){
                                        detector.setSubtype("BRAND_COLUMN");
                                        exposeModuleName = "BRAND_COLUMN";
                                        detector.setIntValue1(brandId);
                                    }
                                    detectorStore.saveSafely(detector);
                                }
                            });
                        }
                    }
                }
            }
            exposing = false;
        }
    }

    /**
     * RSS rows save PROJECT_EXPOSE with subtype RSS once per flow id, through the marked-id set. A
     * non-numeric id is caught inside the runnable.
     */
    private void reportRssExposure(int i) {
        final String rssFlowId = projectList.get(i).getRssReminderInfo().getRssFlowId();
        if (!TextUtils.isEmpty(rssFlowId) && HomeDataCache.getInstance().getMarkedIds() != null && !HomeDataCache.getInstance().getMarkedIds()
                .contains(rssFlowId)) {

            HomeDataCache.getInstance().getMarkedIds().add(rssFlowId);
            AppContext.getApplicationLike().executeBlock(new Runnable() {
                @Override
                public void run() {
                    try {
                        DetectorInfo detector = detectorStore.createWithType("PROJECT_EXPOSE");
                        detector.setObjectId(Long.parseLong(rssFlowId));
                        detector.setSubtype("RSS");
                        detectorStore.saveSafely(detector);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }


    /**
     * Returns the host's share id as an int, or -1 when there is no ShareProjectActivity host or
     * the id is not numeric.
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
     * Finds the row's on-screen child by subtracting the first visible position. A row with no
     * child view or no pager records nothing.
     */
    private void reportAdvertiseExposure(int i) {
        int viewpagerIndex = 0;
        View view = projectListView.getChildAt(i - projectListView.getFirstVisiblePosition());
        MyViewPager viewPager = null;
        if (view != null) {
            viewPager = (MyViewPager) view.findViewById(R.id.mViewPager);
        }
        if (viewPager != null) {
            // With 3 ads, page 0 maps to ad 2, page 4 to ad 0 and page 2 to ad 1; a single ad
            // keeps index 0. Without ads the raw page is used, but the range check then finds
            // nothing.
            int index = viewPager.getCurrentItem();
            List<AdvertiseInfo> advertiseList = projectList.get(i).getAdvertiseInfo();
            // 多张广告循环轮播时首尾各有一页占位，换算成实际下标
            if (advertiseList != null && advertiseList.size() > 0) {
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
                viewpagerIndex = index;
            }
            final AdvertiseInfo currentAdvertiseInfo = advertiseList != null && (viewpagerIndex >= 0 && viewpagerIndex < advertiseList.size()) ?
                    advertiseList.get(viewpagerIndex) : null;
            if (currentAdvertiseInfo != null) {
                final String flowId = advertiseList.get(viewpagerIndex).getFlowId();
                // The flagged-id set is shared with exposeAdvertise, so a pager turn and a scroll
                // report the same ad only once.
                if (HomeDataCache.getInstance().getFlaggedIds() != null && !HomeDataCache.getInstance().getFlaggedIds()
                        .contains(flowId)) {
                    HomeDataCache.getInstance().getFlaggedIds().add(flowId);
                    AppContext.getApplicationLike().executeBlock(new Runnable() {
                        @Override
                        public void run() {
                            DetectorInfo detector = detectorStore.createWithType("ADVERTISE_EXPOSE");
                            if (!TextUtils.isEmpty(flowId)) {
                                detector.setObjectId(Long.parseLong(flowId));
                            }
                            detectorStore.saveSafely(detector);
                        }
                    });
                }
            }
        }
    }

    /**
     * Passes listMode itself to dispatchAction as the action code, along with the requested page.
     * listModes without a case, such as 19, load nothing.
     */
    private void loadTabData(int mode) {
        switch (listMode) {
            case TYPE_HOME2:
            case TYPE_COLLECT:
            case TYPE_HISTORY:
            case TYPE_FOCUS:
            case TYPE_SHARE2:
            case TYPE_BANNER:
            case TYPE_AGENT_RECOMMEND2:
            case TYPE_QUARONIX2:
            case TYPE_AGENT_SUBS1:
            case TYPE_MEETING_RATE2:
            case TYPE_MEETING_COUNT:
            case TYPE_INVESTOR_GRADE2:
            case TYPE_BRAND_COLUMN2:
            case TYPE_DAILY_NEW:
            case TYPE_GENERAL_PROJECT:
            case TYPE_GENERAL_PROJECT3:
            case TYPE_TEST_ELITE1:
            // The literal 18 is the preference-based list, which dispatchAction sends to
            // loadRecommended.
            case 18:
                dispatchAction(listMode, mode);
                break;
            default:
                break;
        }
    }
    /**
     * Action codes compared with listMode in dispatchAction. Several equal TYPE_ constants above:
     * TYPE_DAILY and TYPE_HOME2 are both 0, TYPE_FILTER and TYPE_FOCUS are 4, and TYPE_FLOW and
     * TYPE_BANNER are 6.
     */
    public static final int TYPE_DAILY = 0;//日流
    public static final int TYPE_FILTER = 4;//筛选
    public static final int TYPE_SHARE = 5;//分享
    public static final int TYPE_FLOW = 6;//流水
    public static final int TYPE_RECOMMEND = 7;//推荐
    public static final int TYPE_ELITE = 8;//精英
    public static final int TYPE_INVESTOR_FOCUS = 12;//投资人关注
    public static final int TYPE_PREFECTURE = 13;//版块项目
    public static final int TYPE_RSS = 16;//rss
    public static final int TYPE_RP_TOP = 17;//rp top
    public static final int TYPE_USER_PREFERENCE = 18;//根据用户偏好推荐项目
    public static final int TYPE_REC_BY_DATE = 19;//根据投资人日期获取推荐项目
    public static final String KEY_SHARE = "share";
    /**
     * Same value as REQUEST_CODE_REFRESH.
     */
    public static final int REQUEST_CODE = 33;
    public static final String EVENT_RSS_CHECK_MORE = "EVENT_RSS_CHECK_MORE";

    private int subjectId;//查询投资项目的主体方id

    private String rssSession;//rss查询条件（json格式）

    private String rssEcho;//rss的echo

    private String rpId;//rp top查询的rp

    /**
     * 根据type查询推荐项目的type
     */
    private String recType;

    /**
     * Origin for loadEliteProjects; event 26 sets it from an Integer in mode 8.
     */
    private int filterState = 0;

    /**
     * Alias set to projectList after each parse. The isFirstQuery loaders that cache serialise it
     * into their preference keys.
     */
    private ArrayList<DataProject> projects = null;//所有的项目

    /**
     * 第一次查询
     */
    private boolean isFirstQuery = true;

    private String sortOption = "default";//当前排序选项

    private String recDate = "";//根据投资人日期获取推荐项目的日期

    /**
     * Read only by dispatchAction's home case, where true switches to loadRecByDate.
     */
    private boolean isRecByDate = false;

    /**
     * Sends one request per action code. By listMode: 0 home, 2 collected, 3 history, 4 finder
     * label, 5 share, 6 ad flow, 7 recommend, 8 elite, 9 agent subs, 10 meeting rate, 11 meeting
     * count, 12 investor score, 13 prefecture, 14 daily new, 15 follow, 16 RSS or by type, 17 RP
     * top, 18 preference. Codes without a case do nothing.
     */
    public void dispatchAction(int action, int page) {
        switch (action) {
            case TYPE_DAILY://获取每日日流
                if (isRecByDate) {
                    loadRecByDate(page);
                } else {
                    // The home list reads sortOption: "focus" loads the focus list, and any other
                    // value loads the home list sorted by that key.
                    if ("focus".equals(sortOption)) {
                        loadProjectsByPage(page);
                    } else {
                        loadProjectsByKeyword(page, sortOption);
                    }
                }
                break;
            case TYPE_COLLECT://获取收藏
                ProjectApi.getCollectedProjects(getUserToken3(),
                        page, collectLoadCallback);
                break;
            case 3://历史
                ProjectApi.getHistoryProjects(getUserToken3(),
                        page, historyLoadCallback);
                break;
            case TYPE_FILTER://筛选
                loadFilteredProjects(page);
                break;
            case TYPE_SHARE:
                loadShareProjects();
                break;
            case TYPE_FLOW://流水
                loadFlowProjects();
                break;
            case TYPE_RECOMMEND://推荐
                loadRecommendProjects(page);
                break;
            case TYPE_ELITE://精英
                loadEliteProjects(page, filterState);
                break;
            case 9://代理找项目接口
                loadAgentSubProjects(page);
                break;
            case 10://投资人会议
                loadMeetingRateProjects(page);
                break;
            case 11://高关注会议室
                loadMeetingTimeProjects(page);
                break;
            case TYPE_INVESTOR_FOCUS://投资人关注（投资人评分列表）
                loadInvestorScoreProjects(page);
                break;
            case TYPE_PREFECTURE://版块项目列表
                loadPrefectureProjects(subjectId, page);
                break;
            case 14://每日新项目
                loadDailyProjects(page);
                break;
            case 15://创投界版块项目
                loadFollowProjects(subjectId, page);
                break;
            case TYPE_RSS:
                //根据分析结果推荐项目，有type时根据type查询
                if (!TextUtils.isEmpty(recType)) {
                    loadRecByType(recType, page);
                } else {
                    loadRssProjects(rssEcho, rssSession, page);
                }
                break;
            case TYPE_RP_TOP:
                loadRpTopProjects(page, filterValue);
                break;
            case TYPE_USER_PREFERENCE:
                loadRecommended(page);
                break;
        }
    }

    /**
     * 获取制定时间的项目
     *
     * @param page pageNumber
     */
    private void loadRecByDate(final int page) {
        // Timeline request for recDate. Unlike its siblings, it hides the loading dialog on both
        // outcomes. Its first success writes KEY_REC_BY_DATE_ plus the user id.
        ProjectApi.getRecProjectsByDate(AppContext.getApplicationLike().getUserToken(), recDate, page,
                new BaseCallback<BaseRetrofitModel<Object>>() {

                    @Override
                    public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                            // Load errors are shown only for pages after the first query.
                            if (!isFirstQuery) {
                                loadMoreContainer.showLoadError(0, "");
                            }
                        }
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).hideLoading2();
                        }
                    }

                    @Override
                    public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).hideLoading2();
                        }
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (loadMoreContainer != null) {
                                //设置hasMore为false，当前homeLoadMoreView设置了点击加载更多使用
                                if (isFirstQuery) {
                                    // The footer is reset with (false, true) before the first
                                    // query is parsed.
                                    loadMoreContainer.setLoadState(false, true);
                                }
                                //当所有的数据是最后一页或者是第一页，并且查询的是first
                                parseResponse(response);
                                if (isFirstQuery) {
                                    isFirstQuery = false;
                                    PreferenceUtils.put("KEY_REC_BY_DATE_" + AppContext.getApplicationLike().getUserID(), JsonUtils.toExposedJson(projects), getActivity());
                                }
                                if (refreshLayout != null) {
                                    refreshLayout.finishRefresh();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            reportExposures();

                                        }
                                    }, 50L);
                                }
                            }
                        }

                    }
                });
    }

    /**
     * 根据分析结果推荐项目，根据type查询
     */
    private void loadRecByType(String type, final int page) {
        // The first page is written under KEY_REC_BY_TYPE_ plus the user id, the key mode 16 reads
        // when extraParam is set.
        ProjectApi.getRecProjectsByType(AppContext.getApplicationLike().getUserToken(),
                type, page, new BaseCallback<BaseRetrofitModel<Object>>() {
                    @Override
                    public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                            if (!isFirstQuery) {
                                loadMoreContainer.showLoadError(0, "");
                            }
                        }
                    }

                    @Override
                    public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (loadMoreContainer != null) {
                                //设置hasMore为false，当前homeLoadMoreView设置了点击加载更多使用
                                if (isFirstQuery) {
                                    loadMoreContainer.setLoadState(false, true);
                                }
                                //当所有的数据是最后一页或者是第一页，并且查询的是first
                                parseResponse(response);
                                if (isFirstQuery) {
                                    isFirstQuery = false;
                                    PreferenceUtils.put("KEY_REC_BY_TYPE_" + AppContext.getApplicationLike().getUserID(),JsonUtils.toExposedJson(projects) , getActivity());
                                }
                                if (refreshLayout != null){
                                    refreshLayout.finishRefresh();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            reportExposures();
                                        }
                                    }, 50L);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 获取用户根据分析后的推荐项目
     */
    private void loadRecommended(int page) {
        // Preference-based list. No cache is written, and no exposure report is posted after
        // success.
        ProjectApi.getBrowseProjects(AppContext.getApplicationLike().getUserToken(),
                page, new BaseCallback<BaseRetrofitModel<Object>>() {
                    @Override
                    public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                            if (!isFirstQuery) {
                                loadMoreContainer.showLoadError(0, "");
                            }
                        }
                    }

                    @Override
                    public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (loadMoreContainer != null) {
                                //设置hasMore为false，当前homeLoadMoreView设置了点击加载更多使用
                                if (isFirstQuery) {
                                    loadMoreContainer.setLoadState(false, true);
                                }
                                //当所有的数据是最后一页或者是第一页，并且查询的是first
                                parseResponse(response);
                                if (isFirstQuery) {
                                    isFirstQuery = false;
                                }
                                if (refreshLayout != null) {
                                    refreshLayout.finishRefresh();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 首页RP列表
     */
    private void loadRpTopProjects(int page, final String rp) {
        // Sends "rp" as the filter type with the given value. The first page is cached under a key
        // that puts rp before the user id.
        ProjectApi.getRpTopProjects(AppContext.getApplicationLike().getUserToken(),
                page, "rp", rp, new BaseCallback<BaseRetrofitModel<Object>>() {
                    @Override
                    public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                            if (!isFirstQuery) {
                                loadMoreContainer.showLoadError(0, "");
                            }
                        }
                    }

                    @Override
                    public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (loadMoreContainer != null) {
                                //设置hasMore为false，当前homeLoadMoreView设置了点击加载更多使用
                                if (isFirstQuery) {
                                    loadMoreContainer.setLoadState(false, true);
                                }
                                //当所有的数据是最后一页或者是第一页，并且查询的是first
                                parseResponse(response);
                                if (isFirstQuery) {
                                    isFirstQuery = false;
                                    PreferenceUtils.put("KEY_RP_TOP_PROJECT_INFO_" + rp + "_" + AppContext.getApplicationLike().getUserID(),
                                            JsonUtils.toExposedJson(projects), getActivity());
                                }
                                if (refreshLayout != null) {
                                    refreshLayout.finishRefresh();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            reportExposures();
                                        }
                                    }, 50L);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 首页RSS列表
     */
    private void loadRssProjects(final String echo, String sessionStr, int page) {
        // Sends the echo, subjectId as text and the session JSON parsed into a Map. The first page
        // is cached under the user id and rssSession.
        ProjectApi.postProjectList(getUserToken3(), echo, String.valueOf(subjectId),
                JsonUtils.fromExposedJson(Map.class, sessionStr), page, new BaseCallback<BaseRetrofitModel<Object>>() {

                    @Override
                    public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (loadMoreContainer != null) {
                                //设置hasMore为false，当前homeLoadMoreView设置了点击加载更多使用
                                if (isFirstQuery) {
                                    loadMoreContainer.setLoadState(false, true);
                                }
                                //当所有的数据是最后一页或者是第一页，并且查询的是first
                                parseResponse(response);
                                if (isFirstQuery) {
                                    isFirstQuery = false;
                                    PreferenceUtils.put("KEY_RSS_PROJECT_INFO_" + AppContext.getApplicationLike().getUserID()+ "_" + rssSession,
                                            JsonUtils.toExposedJson(projects), getActivity());
                                }
                                if (refreshLayout != null) {
                                    refreshLayout.finishRefresh();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            reportExposures();
                                        }
                                    }, 50L);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                            }
                            if (!isFirstQuery) {
                                loadMoreContainer.showLoadError(0, "");
                            }
                        }
                    }
                });
    }

    /**
     * 首页每日新项目列表
     */
    private void loadDailyProjects(int page) {
        // Daily list. The first page is cached under KEY_DAILY_PROJECT_INFO_ plus the user id,
        // which mode 14 reads.
        ProjectApi.getDailyNewList(getUserToken3(), page, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (loadMoreContainer != null) {
                        //设置hasMore为false，当前homeLoadMoreView设置了点击加载更多使用
                        if (isFirstQuery) {
                            loadMoreContainer.setLoadState(false, true);
                        }
                        //当所有的数据是最后一页或者是第一页，并且查询的是first
                        parseResponse(response);
                        if (isFirstQuery) {
                            isFirstQuery = false;
                            PreferenceUtils.put("KEY_DAILY_PROJECT_INFO_" + AppContext.getApplicationLike().getUserID(),
                                    JsonUtils.toExposedJson(projects), getActivity());
                        }
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reportExposures();
                                }
                            }, 50L);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                    if (!isFirstQuery) {
                        loadMoreContainer.showLoadError(0, "");
                    }
                }
            }
        });
    }

    /**
     * 版块项目列表
     */
    private void loadPrefectureProjects(int brandDetailId, int page) {
        // Prefecture list for brandDetailId. The first page is cached under the user id and
        // subjectId, which setRegionId keeps equal to brandId.
        ProjectApi.getBrandProjectList(brandDetailId, getUserToken3(), page, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (loadMoreContainer != null) {
                        //设置hasMore为false，当前homeLoadMoreView设置了点击加载更多使用
                        if (isFirstQuery) {
                            loadMoreContainer.setLoadState(false, true);
                        }
                        //当所有的数据是最后一页或者是第一页，并且查询的是first
                        parseResponse(response);
                        if (isFirstQuery) {
                            isFirstQuery = false;
                            PreferenceUtils.put("KEY_FREFECTURE_PROJECT_INFO_" + AppContext.getApplicationLike().getUserID() + "_" + subjectId,
                                    JsonUtils.toExposedJson(projects), getActivity());
                        }
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reportExposures();
                                }
                            }, 50L);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                    if (!isFirstQuery) {
                        loadMoreContainer.showLoadError(0, "");
                    }
                }
            }
        });
    }





    /**
     * 首页投资人关注列表
     */
    private void loadInvestorScoreProjects(int page) {
        // Investor score list. The first page is cached under KEY_INVESTOR_SCORE_PROJECT_INFO_
        // plus the user id.
        ProjectApi.getInvestorScoreList(getUserToken3(), page, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (loadMoreContainer != null) {
                        //设置hasMore为false，当前homeLoadMoreView设置了点击加载更多使用
                        if (isFirstQuery) {
                            loadMoreContainer.setLoadState(false, true);
                        }
                        //当所有的数据是最后一页或者是第一页，并且查询的是first
                        parseResponse(response);
                        if (isFirstQuery) {
                            isFirstQuery = false;
                            PreferenceUtils.put("KEY_INVESTOR_SCORE_PROJECT_INFO_" + AppContext.getApplicationLike().getUserID(),
                                    JsonUtils.toExposedJson(projects), getActivity());
                        }
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reportExposures();
                                }
                            }, 50L);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                    if (!isFirstQuery) {
                        loadMoreContainer.showLoadError(0, "");
                    }
                }
            }
        });
    }



    /**
     * 首页高关注会议室
     */
    private void loadMeetingTimeProjects(int page) {
        // Meeting count list. The first page is cached under KEY_MEETING_TIME_PROJECT_INFO_ plus
        // the user id, the key read for the meeting count mode.
        ProjectApi.getMeetingCountList(getUserToken3(), page, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (loadMoreContainer != null) {
                        //设置hasMore为false，当前homeLoadMoreView设置了点击加载更多使用
                        if (isFirstQuery) {
                            loadMoreContainer.setLoadState(false, true);
                        }
                        //当所有的数据是最后一页或者是第一页，并且查询的是first
                        parseResponse(response);
                        if (isFirstQuery) {
                            isFirstQuery = false;
                            PreferenceUtils.put("KEY_MEETING_TIME_PROJECT_INFO_" + AppContext.getApplicationLike().getUserID(),
                                    JsonUtils.toExposedJson(projects), getActivity());
                        }
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reportExposures();
                                }
                            }, 50L);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                    if (!isFirstQuery) {
                        loadMoreContainer.showLoadError(0, "");
                    }
                }
            }
        });
    }



    /**
     * Meeting rate list, using the firstPage flag. Its key, spelled with INFOT, matches the one
     * loadCachedProjects reads for mode 10.
     */
    private void loadMeetingRateProjects(int page) {
        ProjectApi.getMeetingRateList(getUserToken3(), page, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
                if(getActivity()==null||getActivity().isFinishing()){
                    return;
                }
                if(refreshLayout!=null) {
                    refreshLayout.refreshComplete();
                }
                if(!firstPage) {
                    loadMoreContainer.loadMoreError(0, "");
                }
            }

            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                if(getActivity()==null||getActivity().isFinishing()||loadMoreContainer==null){
                    return ;
                }
                if(firstPage) {
                    loadMoreContainer.loadMoreFinish(false, true);
                }
                parseResponse(response);
                if (firstPage) {
                    firstPage = false;
                    PreferenceUtils.putString("KEY_MEETING_RATE_PROJECT_INFOT_" + AppContext.getApplicationLike().getUserID(), JsonUtils.toExposedJson(projectList), getActivity());
                }

                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reportExposures();
                        }
                    }, 50);
                }
            }
        });
    }

    /**
     * The first page is cached per user and brandId, with prefectureType and page passed through
     * unchanged.
     */
    private void loadFollowProjects(int prefectureType, int page) {
        // prefectureType is subjectId, as passed by dispatchAction.
        ProjectApi.getPrefectureList(getUserToken3(), prefectureType, page, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onError(Throwable throwable, Response<BaseRetrofitModel<Object>> response) {
                if(getActivity()==null||getActivity().isFinishing()){
                    return;
                }
                if(refreshLayout!=null) {
                    refreshLayout.refreshComplete();
                }
                if(!firstPage) {
                    loadMoreContainer.loadMoreError(0, "");
                }
            }

            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                if(getActivity()==null||getActivity().isFinishing()||loadMoreContainer==null){
                    return ;
                }
                if(firstPage) {
                    loadMoreContainer.loadMoreFinish(false, true);
                }
                parseResponse(response);
                if (firstPage) {
                    firstPage = false;
                    PreferenceUtils.putString("KEY_FOLLOW_PROJECT_INFO_" + AppContext.getApplicationLike().getUserID() + "_" + brandId, JsonUtils.toExposedJson(projectList), getActivity());
                }

                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reportExposures();
                        }
                    }, 50);
                }
            }
        });
    }

    /**
     * One request for advertiseInfo's flow id, without a page argument; nothing is cached.
     */
    private void loadFlowProjects() {
        ProjectApi.getAdvProjects(
                AppContext.getApplicationLike().getUserToken(),
                advertiseInfo.getFlowId(),
                new BaseCallback<BaseRetrofitModel<Object>>() {
                    @Override
                    public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        if (refreshLayout != null) {
                            refreshLayout.refreshComplete();
                        }
                        if (!firstPage) {
                            loadMoreContainer.loadMoreError(0, "");
                        }
                    }

                    @Override
                    public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        parseResponse(response);
                        if (refreshLayout != null) {
                            refreshLayout.refreshComplete();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reportExposures();
                                }
                            }, 50);
                        }
                    }
                });
    }


    /**
     * Recommend list. The first page is cached under KEY_PROJECT_LIST_RECOMMEND_ plus the user id.
     */
    private void loadRecommendProjects(int page) {
        ProjectApi.getRecommendProjects(AppContext.getApplicationLike().getUserToken(), page, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onError(Throwable throwable, Response<BaseRetrofitModel<Object>> response) {
                if(getActivity()==null||getActivity().isFinishing()){
                    return;
                }
                if(refreshLayout!=null) {
                    refreshLayout.refreshComplete();
                }
                if(!firstPage) {
                    loadMoreContainer.loadMoreError(0, "");
                }
            }

            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                if(getActivity()==null||getActivity().isFinishing()||loadMoreContainer==null){
                    return ;
                }
                if(firstPage) {
                    loadMoreContainer.loadMoreFinish(false, true);
                }
                parseResponse(response);
                if (firstPage) {
                    firstPage = false;
                    PreferenceUtils.putString("KEY_PROJECT_LIST_RECOMMEND_" + AppContext.getApplicationLike().getUserID(), JsonUtils.toExposedJson(projectList), getActivity());
                }

                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reportExposures();
                        }
                    }, 50);
                }
            }
        });
    }

    /**
     * The first page is cached per user under the elite key, with page and origin passed through
     * unchanged.
     */
    private void loadEliteProjects(int page, int origin) {
        // origin is filterState, as passed by dispatchAction.
        ProjectApi.getEliteProjects(AppContext.getApplicationLike().getUserToken(),  page, origin, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onError(Throwable throwable, Response<BaseRetrofitModel<Object>> response) {
                if(getActivity()==null||getActivity().isFinishing()){
                    return;
                }
                if(refreshLayout!=null) {
                    refreshLayout.refreshComplete();
                }
                if(!firstPage) {
                    loadMoreContainer.loadMoreError(0, "");
                }
            }

            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                if(getActivity()==null||getActivity().isFinishing()||loadMoreContainer==null){
                    return ;
                }
                if(firstPage) {
                    loadMoreContainer.loadMoreFinish(false, true);
                }
                parseResponse(response);
                if (firstPage) {
                    firstPage = false;
                    PreferenceUtils.putString("KEY_PROJECT_LIST_ELITE_" + AppContext.getApplicationLike().getUserID(), JsonUtils.toExposedJson(projectList), getActivity());
                }

                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reportExposures();
                        }
                    }, 50);
                }
            }
        });
    }


    /**
     * Agent subscription list. The first page is cached under KEY_PROJECT_LIST_AGENT_SUB_ plus the
     * user id.
     */
    private void loadAgentSubProjects(int page) {
        ProjectApi.getFocusProjectList(AppContext.getApplicationLike().getUserToken(), page, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
                if(getActivity()==null||getActivity().isFinishing()){
                    return;
                }
                if(refreshLayout!=null) {
                    refreshLayout.refreshComplete();
                }
                if(!firstPage) {
                    loadMoreContainer.loadMoreError(0, "");
                }
            }

            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                if(getActivity()==null||getActivity().isFinishing()||loadMoreContainer==null){
                    return ;
                }
                if(firstPage) {
                    loadMoreContainer.loadMoreFinish(false, true);
                }
                parseResponse(response);
                if (firstPage) {
                    firstPage = false;
                    PreferenceUtils.putString("KEY_PROJECT_LIST_AGENT_SUB_" + AppContext.getApplicationLike().getUserID(), JsonUtils.toExposedJson(projectList), getActivity());
                }

                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            reportExposures();
                        }
                    }, 50);
                }
            }
        });
    }


    /**
     * Needs a ShareProjectActivity host for the share id; with any other host nothing is sent.
     */
    private void loadShareProjects() {
        if (getActivity() == null || !(getActivity() instanceof ShareProjectActivity)) {
            return;
        }
        ProjectApi.getShareProjects(getUserToken3(), ((ShareProjectActivity) getActivity()).getShareId(), loadMoreCallback);
    }



    /**
     * Home list for one sort key, answered by projectLoadCallback. It passes an empty third string
     * and the user's type.
     */
    private void loadProjectsByKeyword(int page, String keyword) {
        ProjectApi.getHomeProjects(getUserToken3(),  keyword,page,"", projectLoadCallback,AppContext.getApplicationLike().getUserType());
    }

    /**
     * Focus list of the home mode. No cache is written, and both outcomes hide the loading dialog.
     */
    private void loadProjectsByPage(int page) {
        ProjectApi.getFocusProjects(getUserToken3(),page,new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
                if(getActivity()==null||getActivity().isFinishing()){
                    return;
                }
                if(refreshLayout!=null) {
                    refreshLayout.refreshComplete();
                }
                if(!firstPage) {
                    loadMoreContainer.loadMoreError(0, "");
                }
                ((BaseActivity)getActivity()).hideLoading2();
            }

            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                if(getActivity()==null||getActivity().isFinishing()){
                    return ;
                }
                if(firstPage) {
                    loadMoreContainer.loadMoreFinish(false, true);
                }
                parseResponse(response);
                if (firstPage) {
                    firstPage = false;
                }

                if (refreshLayout != null) {
                    refreshLayout.resetRefresh();
                    refreshLayout.refreshComplete();
                }
                ((BaseActivity)getActivity()).hideLoading2();
            }
        });
    }

    /**
     * Uses the finder host's RSS type and current label; with any other host nothing is sent.
     */
    public void loadFilteredProjects(int page) {
        if (getActivity() == null || !(getActivity() instanceof ProjectFindActivity)) {
            return;
        }
        ProjectApi.getRssProjects(getUserToken3(), ((ProjectFindActivity) getActivity()).getRssInfo().getType(), ((ProjectFindActivity) getActivity()).getCurrentLabel().getLabel(), page, refreshCallback);
    }

    /**
     * Turns the body's data back into JSON text so org.json can walk it. It hands the result to
     * parseFlow and points projects at the resulting list. A JSON error closes load-more with
     * (false, false). Like parseFlow, it is synchronised on the fragment.
     */
    private synchronized void parseResponse(Response<BaseRetrofitModel<Object>> response) {
        Object object = response.body().data;
        try {

            JSONObject jsonObject = new JSONObject(JsonUtils.toExposedJson(object));
            if (jsonObject != null) {
                parseFlow(jsonObject);
                projects = projectList;
            } else {
                if (!firstPage) {
                    loadMoreContainer.loadMoreFinish(false, false);
                } else {
                    projectList.clear();
                    clickCounts.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            loadMoreContainer.loadMoreFinish(false, false);
            e.printStackTrace();
        }
    }

    /**
     * Builds one row per "flow" entry; the entry type picks the model parsed from its data, and
     * every row keeps the raw data text. A first page first resets rows, paging, unread tracking
     * and the exposure window. Every page ends by notifying the adapter, setting the footer and
     * advancing pageIndex.
     */
    private synchronized void parseFlow(JSONObject response) throws JSONException {
        if (firstPage) {
            projectList.clear();
            clickCounts.clear();
            pageIndex = 0;
            if (filterView != null) {
                filterView.trackUnread(-1);
                filterView.setSelectedPosition(-1);
            }
            // With clickCount at 0, the window then covers only row 0 until scrolling widens it.
            maxScrollBottom = 1;
        }
        // Ranking modes get their top_header row before the server rows.
        addTopHeaderItem();

        // Without a flow array the method returns before the footer update and pageIndex++, so the
        // page counter stays where it was.
        if (response.optJSONArray("flow") == null) {
            adapter.notifyDataSetChanged();
            return;
        }

        // When present, labelDesc fills the count row at the bottom; otherwise that row is hidden.
        if (response.has("labelDesc") && !TextUtils.isEmpty(response.getString("labelDesc"))) {
            bottomLayout.setVisibility(View.VISIBLE);
            countTextView.setText(response.getString("labelDesc"));
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

        JSONArray array = response.getJSONArray("flow");

        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            String type = json.getString("type");
            DataProject dataProject = new DataProject();
            dataProject.setDataString(json.optString("data"));
            if (type.equals("vendor")) {
                VendorInfo vendorInfo = JsonUtils.fromExposedJson(VendorInfo.class, json.getJSONObject("data").toString());
                dataProject.setType("vendor");
                dataProject.setVendorInfo(vendorInfo);
                // Only "vendor", "project" and "home_rec_project" rows get a real index from
                // incrementClickCount. Other row types keep whatever DataProject sets by default.
                dataProject.setRealIndex(incrementClickCount(type));
            } else if (type.equals("updateTimeDaily")) {
                // The daily update time becomes dailyKey for later DAILY exposures and is also
                // stored on the row.
                dailyKey = json.getJSONObject("data").getString("updateTime");
                dataProject.setType("updateTimeDaily");
                dataProject.setTime(dailyKey);
            } else if (type.equals("advertise")) {
                // A single ad is added to the row's own ad list.
                AdvertiseInfo advertiseInfo = JsonUtils.fromExposedJson(AdvertiseInfo.class, json.getString("data"));
                dataProject.setType("advertise");
                dataProject.getAdvertiseInfo().add(advertiseInfo);
            } else if (type.equals("project")) {
                ProjectInfo projectInfo = JsonUtils.fromExposedJson(ProjectInfo.class, json.getJSONObject("data").toString());
                dataProject.setType("project");
                dataProject.setProjectInfo(projectInfo);
                dataProject.setRealIndex(incrementClickCount(type));
            } else if (type.equals("filterArea")) {
                JSONArray dataArray = json.getJSONArray("data");
                Type listType = new TypeToken<List<DataProject.FilterAreaInfo>>() {
                }.getType();
                dataProject.setType("filterArea");
                dataProject.setFilterAreaList(JsonUtils.listFromExposedJson(listType, dataArray.toString()));
            } else if (type.equals("advertiseList")) {
                JSONArray dataArray = json.getJSONArray("data");
                Type listType = new TypeToken<List<AdvertiseInfo>>() {
                }.getType();
                dataProject.setType("advertiseList");
                dataProject.setAdvertiseInfo(JsonUtils.listFromExposedJson(listType, dataArray.toString()));
            } else if (type.equals("field")) {
                JSONObject obj = json.getJSONObject("data");
                dataProject.setType("field");
                dataProject.setRssReminderInfo(JsonUtils.fromExposedJson(RssReminderInfo.class, obj.toString()));
            } else if (type.equals("line")) {
                String obj = json.optString("data");
                dataProject.setType("line");
                dataProject.setLineInfo(obj);
            } else if (type.equals("webview")) {
                WebViewInfo webViewInfo = JsonUtils.fromExposedJson(WebViewInfo.class, json.optString("data"));
                dataProject.setType("webview");
                dataProject.setWebViewInfo(webViewInfo);
            } else if (type.equals("recommend")) {
                RecommendProjectInfo projectInfo = JsonUtils.fromExposedJson(RecommendProjectInfo.class, json.optString("data"));
                dataProject.setType("recommend");
                dataProject.setRecommendProjectInfo(projectInfo);
                HomeDataCache.getInstance().getExtras().put(projectInfo.getProjectId() + "", projectInfo.getData());
            } else if (type.equals("prefectures")) {
                dataProject.setType("prefectures");
                dataProject.setColumnInfo(JsonUtils.fromExposedJson(ColumnInfo.class, json.optString("data")));
                if (recommendDotInfo != null) {
                    dataProject.setRecommendDotInfo(recommendDotInfo);
                }
                if (rssDotInfo != null) {
                    dataProject.setRssDotInfo(rssDotInfo);
                }
                if (brandDotInfo != null) {
                    dataProject.setSelectedDotInfo(brandDotInfo);
                }
                if (articleDotInfo != null) {
                    dataProject.setTopProjectDotInfo(articleDotInfo);
                }
                if (bossRecommendDotInfo != null) {
                    dataProject.setBossRecommendDotInfo(bossRecommendDotInfo);
                }
                if (dailyNewDotInfo != null) {
                    dataProject.setDailyNewDotInfo(dailyNewDotInfo);
                }
                if (prefectureDotInfos != null) {
                    dataProject.setPrefectureDotInfo(prefectureDotInfos);
                }
            } else if ("prefecture_info".equals(type)) {
                PrefectureInfo prefectureInfo = JsonUtils.fromExposedJson(PrefectureInfo.class, json.optString("data"));
                dataProject.setType("prefecture_info");
                dataProject.setPrefectureInfo(prefectureInfo);
            } else if ("prefecture_recommend".equals(type)) {
                RecommendProjectInfo recommendProjectInfo = JsonUtils.fromExposedJson(RecommendProjectInfo.class, json.optString("data"));
                dataProject.setType("prefecture_recommend");
                dataProject.setRecommendProjectInfo(recommendProjectInfo);
            } else if (type.equals("noBestProject")) {
                dataProject.setType("noBestProject");
            } else if (type.equals("noHomeProject")) {
                dataProject.setType("noHomeProject");
            } else if (type.equals("noRecommendProject")) {
                dataProject.setType("noRecommendProject");
            } else if (type.equals("noFocusProject")) {
                dataProject.setType("noFocusProject");
            } else if (type.equals("bestTitle")) {
                bestTitleIndex = i;
                HomeDataCache.getInstance().setPosition(bestTitleIndex);
            } else if (type.equals("eliteFilterArea")) {
                dataProject.setEliteFilterInfo(JsonUtils.fromExposedJson(EliteFilterInfo.class, json.optString("data")));
                dataProject.setType("eliteFilterArea");
            } else if ("article".equals(type)) {
                RecommandArticleInfo recommandArticleInfo = JsonUtils.fromExposedJson(RecommandArticleInfo.class, json.optString("data"));
                dataProject.setType("article");
                dataProject.setRecommandArticleInfo(recommandArticleInfo);
            } else if ("orderArea".equals(type)) {
                // i is the position in this page's array, not in projectList.
                currentIndex = i;

                final OrderFilterArea filterArea = JsonUtils.fromExposedJson(OrderFilterArea.class, json.optString("data"));
                filterKeyword = filterArea.getFocusFieldDesc();
                if (filterView != null) {
                    if (!TextUtils.isEmpty(filterKeyword) && "focus".equals(currentFilter)) {
                        filterLayout.setVisibility(View.VISIBLE);
                        filterView.filterTipView.setText(filterKeyword);
                    } else {
                        filterLayout.setVisibility(View.GONE);
                    }

                    filterArea.setSelectedIndex(filterView.getFilterMode());
                    filterArea.setSubSelectedIndex(filterView.getTabIndex());

                    if (!TextUtils.isEmpty(filterArea.getToast())) {
                        if (filterView.filterLayout.getVisibility() == View.VISIBLE) {
                            filterView.showTipPopup(getContext(), filterArea.getToast());
                        } else {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    filterView.showTip(filterArea.getToast());
                                }
                            }, 700);
                        }
                    }
                }
                dataProject.setType("orderArea");
                dataProject.setOrderFilterArea(filterArea);
                if (focusListDotInfo != null) {
                    dataProject.setFocusListDotInfo(focusListDotInfo);
                }
            } else if ("sourceRecommend".equals(type)) {
                SourceRecommendInfo recommendInfo = JsonUtils.fromExposedJson(SourceRecommendInfo.class, json.optString("data"));
                dataProject.setType(type);
                dataProject.setSourceRecommendInfo(recommendInfo);
            } else if ("nofocus".equals(type)) {
                JSONArray dataArray = json.getJSONArray("data");
                Type listType = new TypeToken<List<StarFieldInfo.FieldInfo>>() {
                }.getType();
                List<StarFieldInfo.FieldInfo> list = JsonUtils.listFromExposedJson(listType, dataArray.toString());
                dataProject.setType(type);
                dataProject.setFieldInfos(list);
            } else if ("nofind".equals(type)) {
                dataProject.setType(type);
            } else if ("tagRecommend".equals(type)) {
                JSONArray tagArray = json.getJSONObject("data").getJSONArray("tags");
                Type listType = new TypeToken<List<StarFieldInfo.FieldInfo>>() {
                }.getType();
                List<StarFieldInfo.FieldInfo> list = JsonUtils.listFromExposedJson(listType, tagArray.toString());
                dataProject.setType(type);
                dataProject.setFieldInfos(list);
            } else if ("lastView".equals(type)) {
                DataProject.LastViewInfo lastViewInfo = JsonUtils.fromExposedJson(DataProject.LastViewInfo.class, json.optString("data"));
                dataProject.setType(type);
                dataProject.setLastViewInfo(lastViewInfo);
            } else if ("brand_project".equals(type)) {
                ProjectInfo projectInfo = JsonUtils.fromExposedJson(ProjectInfo.class, json.optString("data"));
                dataProject.setType(type);
                dataProject.setProjectInfo(projectInfo);
            } else if ("brandRecommend".equals(type)) {
                JSONArray dataArray = json.getJSONArray("data");
                Type listType = new TypeToken<List<PrefectureInfo>>() {
                }.getType();
                List<PrefectureInfo> list = JsonUtils.listFromExposedJson(listType, dataArray.toString());
                dataProject.setType(type);
                dataProject.setPrefectureInfos(list);
            } else if ("br_home_project".equals(type)) {
                ProjectInfo projectInfo = JsonUtils.fromExposedJson(ProjectInfo.class, json.optString("data"));
                dataProject.setType(type);
                dataProject.setProjectInfo(projectInfo);
            } else if ("br_focus_project".equals(type)) {
                ProjectInfo projectInfo = JsonUtils.fromExposedJson(ProjectInfo.class, json.optString("data"));
                dataProject.setType(type);
                dataProject.setProjectInfo(projectInfo);
            } else if ("agent_focus_project".equals(type)) {
                ProjectInfo projectInfo = JsonUtils.fromExposedJson(ProjectInfo.class, json.optString("data"));
                dataProject.setType(type);
                dataProject.setProjectInfo(projectInfo);
            } else if ("agent_home_project".equals(type)) {
                ProjectInfo projectInfo = JsonUtils.fromExposedJson(ProjectInfo.class, json.optString("data"));
                dataProject.setType(type);
                dataProject.setProjectInfo(projectInfo);
            } else if ("home_rec_project".equals(type)) {
                ProjectInfo projectInfo = JsonUtils.fromExposedJson(ProjectInfo.class, json.optString("data"));
                dataProject.setType(type);
                dataProject.setProjectInfo(projectInfo);
                dataProject.setRealIndex(incrementClickCount(type));
            } else if ("module".equals(type)) {
                RecommendModuleInfo recommendModuleInfo = JsonUtils.fromExposedJson(RecommendModuleInfo.class, json.optString("data"));
                dataProject.setType(type);
                dataProject.setRecommendModuleInfo(recommendModuleInfo);
            } else if ("rec_date".equals(type) || "sub_rec_date".equals(type) ) {
                RecommendDateInfo recommendProjectInfo = JsonUtils.fromExposedJson(RecommendDateInfo.class, json.optString("data"));
                dataProject.setType(type);
                dataProject.setRecommendDateInfo(recommendProjectInfo);
                if (recommendProjectInfo != null && !TextUtils.isEmpty(recommendProjectInfo.getLastRecDate())) {
                    currentSearch = recommendProjectInfo.getLastRecDate();
                }
            }


            if (!TextUtils.isEmpty(dataProject.getType()) && !projectList.contains(dataProject)) {
                projectList.add(dataProject);
            }
        }

        if (listMode == TYPE_HOME2 && !byDate) {
            HomeDataCache.getInstance().setProjects(projectList);
        } else if (listMode == TYPE_HOME2 && byDate) {
            projectList = (ArrayList<DataProject>) HomeDataCache.getInstance().markDateSplits(projectList);
        }

        if (listMode == TYPE_GENERAL_PROJECT3 && !TextUtils.isEmpty(extraParam)) {
            projectList = (ArrayList<DataProject>) HomeDataCache.getInstance().hideSplitBeforeDateProject(projectList);
        }
        adapter.notifyDataSetChanged();

        if (filterView != null) {
            filterView.fitPavedLayoutIfNeeded();
        }

        if (listMode == TYPE_SHARE2 || listMode == TYPE_BANNER) {
            loadMoreContainer.loadMoreFinish(false, false);
        } else if (!firstPage) {
            if (array.length() != 0) {
                loadMoreContainer.loadMoreFinish(false, true);
            } else {
                loadMoreContainer.loadMoreFinish(false, false);
            }
        }

        pageIndex++;
    }

    private void exposeAdvertise(int adPosition, int index) {
        try {
            if (adExposeEnabled) {
                int first = projectListView.getFirstVisiblePosition();
                int last = projectListView.getLastVisiblePosition();
                if (adPosition < first || adPosition > last) {
                    return;
                }

                List<AdvertiseInfo> infoList = projectList.get(adPosition).getAdvertiseInfo();

                // the banner pages wrap around: page 0 shows the last ad, page size + 1 the first
                AdvertiseInfo item = null;
                if (infoList != null && infoList.size() == 1) {
                    item = infoList.get(0);
                } else if (infoList != null) {
                    if (index == 0) {
                        item = infoList.get(infoList.size() - 1);
                    } else if (index == infoList.size() + 1) {
                        item = infoList.get(0);
                    } else {
                        item = infoList.get(index - 1);
                    }
                }

                if (item != null) {
                    final String flowId = item.getFlowId();
                    Log.i("ad", "on page select --- position = " + index + "flow id = " + flowId);
                    // Each flow id is recorded at most once, because getFlaggedIds collects ids already
                    // exposed. If that set is null, nothing is recorded.
                    if (HomeDataCache.getInstance().getFlaggedIds() != null
                            && !HomeDataCache.getInstance().getFlaggedIds().contains(flowId)) {
                        HomeDataCache.getInstance().getFlaggedIds().add(flowId);

                        AppContext.getApplicationLike().executeBlock(new Runnable() {
                            @Override
                            public void run() {
                                DetectorInfo detectorInfo = detectorStore.createWithType("ADVERTISE_EXPOSE");
                                if (!TextUtils.isEmpty(flowId)) {
                                    detectorInfo.setObjectId(Long.parseLong(flowId));
                                }
                                detectorStore.saveSafely(detectorInfo);
                            }
                        });

                    }
                }
            }
        } catch (Exception e) {
            Log.i("tag", e.toString());
        }
    }

    private void removeProject(int position) {
        projectList.remove(position);
        adapter.notifyDataSetChanged();

        clickCount = projectListView.getFirstVisiblePosition();
        reportExposures();
    }
    public static final int LOAD_TYPE_EIGHTEEN = 18;
    public static final int TYPE_AGENT_SUBS1 = 9;
    public static final int TYPE_GENERAL_PROJECT3 = 16;
    public static final int TYPE_TEST_ELITE1 = 17;



    @Override
    public void onResult(boolean success) {
        adExposeEnabled = success;
        if (!success && currentDetector != null) {
            switch (listMode) {
                case TYPE_BRAND_COLUMN2:
                    currentDetector.setObjectId((long) brandId);
                    currentDetector.setSubtype(strValue);
                    currentDetector.setObjectId((long) brandId);
                    break;
                case TYPE_GENERAL_PROJECT:
                case TYPE_GENERAL_PROJECT3:
                case TYPE_TEST_ELITE1:
                    currentDetector.setObjectId((long) brandId);
                    break;
            }

        }
        recordProject(success, NewFilterProjectListFragment.class.getSimpleName());
        if (success && projectListView != null) {
            int firstVisiblePosition = projectListView.getFirstVisiblePosition();
            int endVisiblePosition = projectListView.getLastVisiblePosition();
            while (firstVisiblePosition <= endVisiblePosition) {
                if (projectList != null && projectList.size() > firstVisiblePosition) {
                    if ("project".equals(projectList.get(firstVisiblePosition).getType())) {
                        final String projectId = projectList.get(firstVisiblePosition).getProjectInfo().getProjectId();
                        if (!HomeDataCache.getInstance().addIfAbsent(projectId, listMode)) {
                            AppContext.getApplicationLike().executeBlock(new Runnable() {
                                @Override
                                public void run() {
                                    DetectorInfo detector = detectorStore.createWithType("PROJECT_EXPOSE");
                                    detector.setObjectId(Long.parseLong(projectId));
                                    switch (listMode) {
                                        case TYPE_BANNER:
                                            detector.setSubtype(advertiseInfo.getData().getKey());
                                            break;
                                        case TYPE_HOME2:
                                            detector.setSubtype("HOME");
                                            if (!TextUtils.isEmpty(currentFilter)) {
                                                detector.setStrValue2(currentFilter);
                                            } else {
                                                detector.setStrValue2("default");
                                            }
                                            break;
                                        case TYPE_COLLECT:
                                            detector.setSubtype("COLLECTED");
                                            break;
                                        case TYPE_HISTORY:
                                            detector.setSubtype("HISTORY");
                                            break;
                                        case TYPE_BRAND_COLUMN2:
                                            detector.setSubtype("BRAND_COLUMN");
                                            detector.setIntValue1(brandId);
                                            break;
                                        case TYPE_GENERAL_PROJECT:
                                        case TYPE_GENERAL_PROJECT3:
                                            detector.setSubtype("GENERAL_PROJECT");
                                            detector.setIntValue1(brandId);
                                            break;
                                        case TYPE_DAILY_NEW:
                                            detector.setSubtype("DAILY");
                                            break;
                                        case TYPE_MEETING_RATE2:
                                            detector.setSubtype("MEETING_RATE");
                                            break;
                                        case TYPE_MEETING_COUNT:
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
                                            if (getActivity() != null && getActivity() instanceof ShareProjectActivity) {
                                                int shareId = parseShareId();
                                                if (shareId != -1) {
                                                    detector.setIntValue1(shareId);
                                                }
                                            }
                                            break;
                                        case TYPE_FOCUS:
                                            detector.setSubtype("SUBSCRIBE");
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
                                        default:

                                            break;
                                    }
                                    detectorStore.saveSafely(detector);
                                }
                            });
                        }
                    } else if ("advertiseList".equals(projectList.get(firstVisiblePosition).getType()) || "advertise".equals(projectList.get(firstVisiblePosition).getType())) {
                        reportAdvertiseExposure(firstVisiblePosition);
                    } else if ("recommend".equals(projectList.get(firstVisiblePosition).getType())) {
                        final RecommendProjectInfo recommendProjectInfo = projectList.get(firstVisiblePosition).getRecommendProjectInfo();
                        if (recommendProjectInfo != null) {
                            final int projectId = recommendProjectInfo.getProjectId();
                            if (!HomeDataCache.getInstance().addIfAbsent(projectId + "", listMode)) {
                                AppContext.getApplicationLike().executeBlock(new Runnable() {
                                    @Override
                                    public void run() {
                                        DetectorInfo detector = detectorStore.createWithType("PROJECT_EXPOSE");
                                        detector.setObjectId((long) projectId);
                                        switch (listMode) {
                                            case TYPE_AGENT_RECOMMEND2:
                                                detector.setSubtype("AGENT_RECOMMEND");
                                                exposeModuleName = "AGENT_RECOMMEND";
                                                if (recommendProjectInfo.getData() != null && !TextUtils.isEmpty(recommendProjectInfo.getData().getForwardText())) {
                                                    detector.setStrValue1("FORWARD");
                                                } else {
                                                    detector.setStrValue1("RECOMMEND");
                                                }
                                                break;
                                        }
                                        detectorStore.saveSafely(detector);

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
                                        DetectorInfo detector = detectorStore.createWithType("PROJECT_EXPOSE");
                                        detector.setObjectId((long) projectId);
                                        switch (listMode) {
                                            case TYPE_BRAND_COLUMN2:
                                                detector.setSubtype("BRAND_COLUMN");
                                                exposeModuleName = "BRAND_COLUMN";
                                                detector.setIntValue1(brandId);
                                                break;
                                        }
                                        detectorStore.saveSafely(detector);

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
                switch (CommonUtils.getApplicationState(AppContext.getApplicationLike())) {
                    case STATE_BACKGROUND:
                        cacheCleared = true;
                        break;
                }
            }
        }
    }

    /**
     * 删除通知
     *
     * @param projectInfo 项目信息
     */
    private void removeProject(ProjectInfo projectInfo) {
        if (projectInfo != null) {
            if (projectInfo.getLiked() == 1) {
                ProjectApi.setInvestorLike(AppContext.getApplicationLike().getUserToken(), 0, projectInfo.getProjectId(), emptyCallback);
            }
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


            DetectorInfo removeDetector = detectorStore.createWithType("REMOVE_PROJECT");
            removeDetector.setObjectId(Long.parseLong(projectInfo.getProjectId()));
            detectorStore.saveSafely(removeDetector);

            if (eventCallback != null) {
                eventCallback.onEvent(DELETE_PROJECT_EVENT, deletePosition);
            }
        }
    }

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
            case TYPE_MEETING_COUNT:
                exposeModuleName = "MEETING_COUNT";
                break;
            case TYPE_DAILY_NEW:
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
            case TYPE_GENERAL_PROJECT:
            case TYPE_GENERAL_PROJECT3:
                exposeModuleName = "GENERAL_PROJECT";
                break;
            case TYPE_BANNER:
                exposeModuleName = "banner";
                break;
            case TYPE_AGENT_SUBS1:
                exposeModuleName = "AGENT_SUBS";
                break;
            case TYPE_BRAND_COLUMN2:
                exposeModuleName = "BRAND_COLUMN";
                break;
        }
    }


    public boolean isNewFilterFragment(Fragment fragment) {
        return fragment instanceof NewFilterProjectListFragment;
    }

    private void addTopHeaderItem() {
        if (pageIndex == 0) {
            if (TYPE_MEETING_RATE2 == listMode) {
                DataProject dataProject = new DataProject();
                dataProject.setType("top_header");
                dataProject.setTopType("meeting_rate");
                projectList.add(dataProject);
            } else if (TYPE_MEETING_COUNT == listMode) {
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


    public String getStatisticsTag() {
        return extraParam;
    }

    public void setStatisticsTag(String extraParameter) {
        extraParam = extraParameter;
    }

    public String getStatisticsKey() {
        return moduleInfo;
    }

    public void setStatisticsKey(String param) {
        moduleInfo = param;
    }

    public void showTip(Context context, String text) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.order_tip_layout, null);
        TextView tvToastContent = (TextView) view.findViewById(R.id.tv_toast_content);
        tvToastContent.setText(text);
        if (toast == null) {
            toast = new Toast(context);
        }
        int height = pendingCount + 40 + CommonUtils.dpToPx(getContext(), 80) + CommonUtils.dpToPx(getContext(), 50);
        toast.setGravity(Gravity.TOP, 0, height);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    private void showModuleTip(int mode) {
        LogUtils.debug("FrontStatistic", "initStatisticModuleTpInfo index:" + mode);
        if (mode == TYPE_DAILY_NEW) {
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
    public class FilterHeader{
        private RelativeLayout orderListBtn;
        private LinearLayout mainOrderLayout;
        private LinearLayout filterBtn;

        private TabViewWithBottomLine defaultTab;
        private TabViewWithBottomLine firstTab;
        private TabViewWithBottomLine thirdTab;
        private TabViewWithBottomLine rateLine;

        private String currentKey;
        private String defaultLabel;
        private int lastFilterIndex = -1;

        // Mode: 0-关注列表， 1-主筛选项 2-时间轴
        private int displayMode = 1;
        private int tabIndex = 0;
        private int minVisibleIndex = -1;

        private ProjectSortViewHolder holder;
        private TextView modifyFocusButton;
        private ImageView arrowIcon;
        private TextView numberIcon;
        private TextView filterTipView;

        private void selectTab(int tabIndex, boolean init) {
            // 检查刷新状态，切换 tab 的时候停止刷新、加载更多
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }

            if (loadMoreContainer != null && loadMoreContainer.isLoading()) {
                loadMoreContainer.loadMoreFinish(false, true);
            }
            clearFocusDot();
            scrollToSelected();

            if (init) {
                reportOrderClick(tabIndex);
                setTabIndex(tabIndex);
                updateSubTabColors(tabIndex);
            } else {
                reportOrderClick(tabIndex);
                setFilterMode(tabIndex);
                updateTabStyles(tabIndex);
                // 埋点：点击“关注”/“全部”
                String detail = "FOCUS";
                switch (tabIndex) {
                    case 0:
                        detail = "FOCUS";
                        break;
                    case 1:
                        detail = "ALL";
                        break;
                }
                DetectorInfo info = detectorStore.createWithSubtype("MAIN_TAB_CLICK", detail);
                detectorStore.saveSafely(info);
            }
            applyFilter(this.tabIndex);
        }

        private void scrollToSelected() {
            // move screen to selected item
            if (projectListView != null && adapter != null && minVisibleIndex >= 0 && minVisibleIndex < adapter.getCount()) {
                projectListView.setSelection(minVisibleIndex);
            }
        }

        private void updateTabStyles(int tabIndex) {
            if (tabIndex == 0 && !TextUtils.isEmpty(filterKeyword)) { // 关注列表，有自定义关注主题
                filterLayout.setVisibility(View.VISIBLE);
                filterTipView.setText(filterKeyword);
                orderListBtn.setVisibility(View.GONE);
            } else if (tabIndex == 1) { // 显示主筛选项
                filterLayout.setVisibility(View.GONE);
                orderListBtn.setVisibility(View.VISIBLE);
            } else {
                filterLayout.setVisibility(View.GONE);
                orderListBtn.setVisibility(View.GONE);
            }

            // 顶部筛选项选择状态
            TabViewWithBottomLine tabView;

            for (int i = 0; i < mainOrderLayout.getChildCount(); i++) {
                if (mainOrderLayout.getChildAt(i) instanceof TabViewWithBottomLine) {
                    tabView = (TabViewWithBottomLine) mainOrderLayout.getChildAt(i);
                } else {
                    tabView = defaultTab;
                }
                if (i == tabIndex) {
                    tabView.setSelected(true);
                    tabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tabView.setTextColor(getResources().getColor(R.color.text_black));
                } else {
                    tabView.setSelected(false);
                    tabView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tabView.setTextColor(getResources().getColor(R.color.text_color));
                }
            }
        }

        private void updateSubTabColors(int tabIndex) {
            if (orderListBtn.getChildCount() > 0) {
                TabViewWithBottomLine tabView;
                for (int i = 0; i < orderListBtn.getChildCount(); i++) {
                    if (orderListBtn.getChildAt(i) instanceof TabViewWithBottomLine) {
                        tabView = (TabViewWithBottomLine) orderListBtn.getChildAt(i);
                        if (i == tabIndex) {
                            tabView.setTextColor(getResources().getColor(R.color.text_black));
                        } else {
                            tabView.setTextColor(getResources().getColor(R.color.hint_text));
                        }
                    }
                }
            }
        }

        private void applyFilter(int tabIndex) {
            pageIndex = 0;
            firstPage = isFirstQuery = true;

            if (displayMode == 0) { // “关注”列表
                byDate = false;
                currentFilter = "focus";
                loadProjectsByPage(pageIndex);
                emptyOverlay.setVisibility(View.VISIBLE);
            } else if (displayMode == 1) { // 筛选tab
                byDate = false;
                // 需要获取最顶部项目的筛选内容
                OrderFilterArea orderFilterArea = null;
                if (projectList != null && minVisibleIndex >= 0 && minVisibleIndex < projectList.size()) {
                    DataProject topProject = projectList.get(minVisibleIndex);
                    orderFilterArea = topProject.getOrderFilterArea();
                }
                if (orderFilterArea != null) {
                    int start = AppContext.getApplicationLike().isFa() ? 0 : 1;
                    if (tabIndex >= 0 && tabIndex < orderFilterArea.getOrderFilterList().get(start).getSublist().size()) {
                        currentFilter = orderFilterArea.getOrderFilterList().get(start).getSublist().get(tabIndex).getKey();
                    }
                }
                loadProjectsByKeyword(pageIndex, currentFilter);
                emptyOverlay.setVisibility(View.VISIBLE);
            } else { // 时间轴
                byDate = true;
                currentFilter = "";
                currentSearch = "";
                loadRecByDate(pageIndex);
                emptyOverlay.setVisibility(View.GONE);
            }

            ((BaseActivity) getActivity()).getLoadingDialog();
            firstLoad = false;
        }

        public void trackUnread(int index) {
            if (lastFilterIndex == -1) {
                lastFilterIndex = index;
            } else {
                if (index < lastFilterIndex) {
                    lastFilterIndex = index;
                }
            }
        }

        // 更新未读数展示内容
        private void refreshUnreadLabel() {
            if (lastFilterIndex == 0 || byDate == true) {
                hintTextView.setVisibility(View.GONE);
            } else {
                if (minVisibleIndex != -1 && projectList.get(minVisibleIndex) != null && projectList.get(minVisibleIndex).getOrderFilterArea() != null) {
                    hintTextView.setVisibility(View.VISIBLE);
                    if ("focus".equals(currentFilter)) {
                        hintTextView.setText("未读" + lastFilterIndex + "\n" + "新增" + projectList.get(minVisibleIndex).getOrderFilterArea().getTotalCnt());
                    } else {
                        hintTextView.setText("未读" + lastFilterIndex + "\n" + "共" + projectList.get(minVisibleIndex).getOrderFilterArea().getTotalCnt());
                    }
                }
            }
        }

        public void hideTip() {
            if (holder != null) {
                holder.dismissPopup();
            }
        }

        private void showTip(String text) {
            if (holder != null) {
                holder.showToast(getContext(), text);
            }
        }

        // 小弹窗
        public void showTipPopup(Context context, String text) {
            if (popupWindow == null) {
                popupWindow = new PopupWindow(context);
            }

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.order_tip_layout, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_toast_content);
            textView.setText(text);
            popupWindow.setContentView(view);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(CommonUtils.dpToPx(context, 30));

            int[] xy = new int[2];
            headerLayout.getLocationOnScreen(xy);

            int screenWidth = CommonUtils.getScreenWidth(context);

            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            popupWindow.showAsDropDown(headerLayout, (screenWidth / 2) - (view.getMeasuredWidth() / 2), CommonUtils.dpToPx(context, 12));
            popupWindow.update();

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissPopup();
                }
            }, 4000);
        }

        public void dismissPopup() {
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }

        private void setOrderInfo(String info) {
            if (minVisibleIndex >= 0 && minVisibleIndex < projectList.size() && projectList.get(minVisibleIndex) != null) {
                OrderFilterArea orderFilterArea = projectList.get(minVisibleIndex).getOrderFilterArea();
                if (orderFilterArea != null) {
                    orderFilterArea.setInfo(info);
                }
            }
        }

        public void showDefaultLabel() {
            filterTipView.setText(defaultLabel);
        }

        public void fitPavedLayoutIfNeeded() {
            if (minVisibleIndex > -1 && pageIndex < 1) {
                fitPavedLayout(); // 高度
            }
        }

        private void reportOrderClick(int tabIndex) {
            // 项目卡片上的筛选tab点击
            if (minVisibleIndex >= 0 && projectList != null && minVisibleIndex < projectList.size()) {
                OrderFilterArea orderFilterArea = null;
                // 需要获取最顶部项目的筛选内容
                DataProject topProject = projectList.get(minVisibleIndex);
                orderFilterArea = topProject.getOrderFilterArea();
                if (orderFilterArea != null && orderFilterArea.getOrderFilterList() != null && tabIndex < orderFilterArea.getOrderFilterList().size()) {
                    OrderFilterInfo orderFilterInfo = orderFilterArea.getOrderFilterList().get(tabIndex);
                    if (orderFilterInfo != null) {
                        String mainSubType = orderFilterInfo.getKey();
                        if (!TextUtils.isEmpty(mainSubType)) {
                            // 点击的内容如果包含有红点，进行补充添加
                            DetectorInfo info = DetectorInfoManager.getInstance(AppContext.getApplicationLike().getApplication().getApplicationContext()).createWithSubtype("ORDER_CLICK", mainSubType);
                            if ("focus".equals(mainSubType) && focusListDotInfo != null && !TextUtils.isEmpty(focusListDotInfo.getValue())) { // 关注列表
                                info.setStrValue1("WITH_DOT");
                            } else {
                                info.setStrValue1("WITHOUT_DOT");
                            }
                            detectorStore.saveSafely(info);
                        }
                    }
                }
            }
        }

        private synchronized void fitPavedLayout() {
            if (projectListView.getHeight() <= 0) {
                return;
            }
            boolean adjusted = false;

            int remain = measureRemainingHeight();
            int pavedHeight = measurePavedHeight();
            if (pavedHeight > 0 && remain - pavedHeight > projectListView.getHeight()) {
                // content fills the list even without the paved item, so the paved item is removed
                int index = -1;
                for (int i = minVisibleIndex + 1; i < projectList.size(); i++) {
                    DataProject project = projectList.get(i);
                    if ("fullPavedLayout".equals(project.getType())) {
                        index = i;
                        break;
                    }
                }
                if (index > 0) {
                    // remove the paved section
                    projectList.remove(index);
                    adapter.notifyDataSetChanged();
                }
                return;
            } else if (remain < projectListView.getHeight()) {
                // content is shorter than the list, so a paved item fills the rest
                int targetPavedHeight = projectListView.getHeight() - remain;

                // remove divider's height
                int dc = 8; // divider size
                if (targetPavedHeight > CommonUtils.dpToPx(getActivity(), dc)) {
                    targetPavedHeight -= CommonUtils.dpToPx(getActivity(), dc);
                }

                boolean pavedFound = false;

                for (DataProject project : projectList) {
                    if ("fullPavedLayout".equals(project.getType())) {
                        project.setPavedHeight(targetPavedHeight);
                        pavedFound = true;
                        break;
                    }
                }

                if (!pavedFound) {
                    DataProject project = new DataProject();
                    project.setType("fullPavedLayout");
                    project.setPavedHeight(targetPavedHeight);
                    projectList.add(project);
                }
                adjusted = true;
            }

            if (adjusted) {
                adapter.notifyDataSetChanged();
            }
        }

        private int measurePavedHeight() { // 获取平铺项高度 像素
            int pavedHeight = 0;

            for (int i = minVisibleIndex + 1; i < projectList.size(); i++) {
                DataProject project = projectList.get(i);
                if ("fullPavedLayout".equals(project.getType())) {
                    // skip measure < min visible index
                    View view = adapter.getView(i, null, projectListView);
                    view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    pavedHeight += view.getMeasuredHeight();

                    // + divider
                    int dc = 8; // divider size
                    pavedHeight += CommonUtils.dpToPx(getActivity(), dc);

                    return pavedHeight;
                }
            }

            return pavedHeight;
        }

        private int measureRemainingHeight() {
            int height = 0;

            // skip measure < min visible index
            for (int i = minVisibleIndex + 1; i < adapter.getCount(); i++) {
                View view = adapter.getView(i, null, projectListView);
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                height += view.getMeasuredHeight();
            }

            // footer add height
            View view = projectListView.getAdapter().getView(projectListView.getAdapter().getCount() - 1, null, projectListView);
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            // + dividers and 40dp extra
            int dc = (adapter.getCount() - minVisibleIndex) * 8;
            return (view.getMeasuredHeight() + (height + CommonUtils.dpToPx(getActivity(), dc + 40)));
        }

        public void setFilterKey(String filterKey) {
            this.currentKey = filterKey;
        }

        public void setTipHolder(ProjectSortViewHolder holder) {
            this.holder = holder;
        }

        public void setSelectedPosition(int position) {
            this.minVisibleIndex = position;
        }

        public int getFilterMode() {
            return this.displayMode;
        }

        public void setFilterMode(int mode) {
            this.displayMode = mode;
        }
        private LinearLayout filterLayout;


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
                modifyFocusButton = itemView.findViewById(R.id.modify_focus_btn);
                filterBtn = itemView.findViewById(R.id.btn_filter);
                modifyFocusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("whereFrom", "star");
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
        }}

    public static final int REQUEST_CODE_LOGIN = 16;
    public static final int REQUEST_CODE_DETAIL = 17;
    public static final int REQUEST_CODE_SEARCH = 18;
}
