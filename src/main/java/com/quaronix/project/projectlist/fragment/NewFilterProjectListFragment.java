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

/**
 * This fragment shows a project list whose behaviour depends on listMode, one of the TYPE_
 * constants. Load results arrive through one of three callbacks, and the first page of each is
 * cached per user.
 */
public class NewFilterProjectListFragment extends BaseFragment implements StateCallback {
    public static final String EVENT_REMOVE_REMINDER = "EVENT_REMOVE_REMINDER";
    public static final String BANNER_TYPE = "banner";
    public static final String SUBSCRIBE_TYPE = "subscribe";
    public static final int TYPE_HOME2 = 0;
    private static final String TAG = "NewFilterProjectListFragment";
    public static int instanceCount;
    public static final int TYPE_COLLECT = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOCUS = 4;
    public static final int TYPE_SHARE2 = 5;
    public static final int TYPE_BANNER = 6;
    public static final int TYPE_AGENT_RECOMMEND2 = 7;
    public static final int TYPE_QUARONIX2 = 8;
    public static final int ITEM_TYPE_SUBFILTER = 9;
    public static final int TYPE_MEETING_RATE2 = 10;
    public static final int TYPE_ELEVEN = 11;
    public static final int TYPE_INVESTOR_GRADE2 = 12;
    public static final int ITEM_TYPE_ERROR = 13;
    public static final int TYPE_FOURTEEN = 14;
    public static final int TYPE_FIFTEEN = 15;
    public static final int TYPE_SIXTEEN = 16;
    public static final int TYPE_SEVENTEEN = 17;
    public static final int TYPE_EIGHTEEN = 18;
    public static final int LOAD_TYPE_NINETEEN = 19;
    public static final String SOURCE_DEFAULT = "default";
    public static final String SHARE_TYPE = "share";
    public static final int REQUEST_CODE_REFRESH = 33;
    public static final String AD_EXPOSE_EVENT = "EVENT_AD_EXPOSE";
    public static final String DELETE_PROJECT_EVENT = "EVENT_DELETE_PROJECT";
    public static final String EVENT_SUBSCRIBE_RSS = "EVENT_SUBSCRIBE_RSS_FIELD";
    public static final String RSS_CHECK_MORE_EVENT = "EVENT_RSS_CHECK_MORE";

    DotInfo focusListDotInfo;
    DotInfo recommendDotInfo;
    DotInfo rssDotInfo;
    DotInfo brandDotInfo;
    DotInfo articleDotInfo;
    DotInfo bossRecommendDotInfo;
    RelativeLayout headerLayout;
    ImageView headerImage;
    Button backButton;
    LinearLayout emptyLayout;
    TextView emptyText;
    Button emptyButton;
    ImageView emptyImage;
    LinearLayout errorLayout;
    TextView errorText;
    private int listOffset;
    private AdvertiseInfo advertiseInfo;
    private Handler handler;
    DotInfo dailyNewDotInfo;
    List<DotInfo> dotInfoList;
    TabViewWithBottomLine tabView;
    RelativeLayout filterLayout;
    String extraFilter;
    public SwipeMenuCreator swipeMenuCreator;
    PopupWindow popupWindow;
    SwipeMenuListView projectListView;
    LoadMoreListViewContainer loadMoreContainer;
    QuaronixRefreshLayout refreshLayout;
    public FilterHeader filterView;
    View emptyOverlay;
    private BaseActivity activity;
    private int agentId;
    private int brandId;
    private int eliteId;
    private String filterValue;
    private String filterKeyword;
    private String moduleUrl;
    private String moduleInfo;
    private String areaName;
    private int deletePosition;
    private Toast toast;
    private int pendingCount;
    private TextView hintTextView;
    private TextView tipText;
    private LinearLayout bottomLayout;
    private AbsListView.OnScrollListener scrollListener;
    private TextView countTextView;
    private String filterType;
    private String extraParam;
    private int currentPage = 0;
    private int currentIndex = -1;
    private String lastQuery = "";
    private ProjectListAdapter adapter = null;
    private ArrayList<DataProject> projectList = null;
    private int listMode = 0;
    private int pageIndex = 0;
    /**
     * This is true until the first page of the current load succeeds. The callbacks use it to
     * decide on caching and footer handling.
     */
    private boolean isFirstPage = true;
    private boolean hasMore = true;
    private int clickCount = 0;
    private int exposeCount = 0;
    private int firstVisibleItem = 0;
    private int maxScrollBottom = 0;
    private boolean exposing = false;
    private boolean adExposeEnabled = false;
    private boolean byDate = false;
    String exposeModuleName = "default";
    private int lastFirstVisible = -1;
    private int bestTitleIndex = -1;
    private boolean firstLoad = true;
    private String currentFilter = "default";
    private boolean tipShown = false;
    private String currentSearch = "";
    private boolean hasLoaded = false;

    /**
     * This forwards filter row clicks to the filter header. The second argument tells a repeated
     * click on the same filter apart from a first click.
     */
    private ProjectFilterViewHolder.OnFilterClickListener filterItemListener = new ProjectFilterViewHolder.OnFilterClickListener() {
        @Override
        public void onFilterClick(int position) {
            if (filterView != null) {
                filterView.handleFilterClick(position, false);
            }
        }

        @Override
        public void onFilterRepeatClick(int position) {
            if (filterView != null) {
                filterView.handleFilterClick(position, true);
            }
        }
    };

    /**
     * Runs on every row bind and feeds the filter header, but only in TYPE_HOME2 mode and only
     * when filterView exists.
     */
    private ProjectListAdapter.OnItemBindListener adapterListener = new ProjectListAdapter.OnItemBindListener() {
        @Override
        public void onBind(int position, DataProject project, BaseProjectViewHolder<DataProject> viewHolder) {
            if (project != null) {

                if (project.getProjectInfo() != null) {
                    if (filterView != null && listMode == TYPE_HOME2) {
                        int min = projectListView.getFirstVisiblePosition();
                        int max = projectListView.getLastVisiblePosition();
                        // Only rows inside the visible range, widened by one row on each side, add
                        // to the unread count, so rows bound while off screen are not counted.
                        // With rows 5 to 9 visible, positions 4 to 10 count.
                        if (position >= 0 && (position >= min - 1) && (position <= max + 1)) {
                            filterView.trackUnread(project.getProjectInfo().getUnExposeCnt());
                            filterView.refreshUnreadLabel();
                        }
                    }
                } else {
                    // A row without project info but with an order filter area is treated as the
                    // sort and filter row. Its position and counts go to the header.
                    if (project.getOrderFilterArea() != null) {
                        if (filterView != null && listMode == TYPE_HOME2) {
                            filterView.setSelectedPosition(position);
                            filterView.updateFilterCount(project.getOrderFilterArea());
                            if (viewHolder != null) {
                                try {
                                    // The holder becomes the tip holder only when it is a
                                    // ProjectSortViewHolder.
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
     * Routes a click by user status first and then by row type. Only reviewed users reach the
     * row-type handling.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // In these two modes the clicked position is one ahead of the projectList index. A
            // click on position 0 becomes -1 and the bounds check below ignores it.
            if (listMode == TYPE_FOURTEEN || listMode == TYPE_SEVENTEEN) {
                position--;
            }

            if (projectList != null && position >= 0 && position < projectList.size()) {
                // Users who are not reviewed never open a row. They are sent to certification,
                // verification or their information page.
                if (AppContext.getApplicationLike().getUserStatus() == UserInfo.STATUS_REVIEWED) {
                    DataProject dataProject = projectList.get(position);
                    if (dataProject.getType().equals("project") || dataProject.getType().equals("br_focus_project") ||
                            dataProject.getType().equals("brand_project") || dataProject.getType().equals("br_home_project")) {
                        int nPrivilege = AppContext.getApplicationLike().hasPrivileges("projectview");
                        // A privilege value of 2 opens the detail at once, and 4 asks the server
                        // how many views remain. Any other value does nothing on click.
                        if (nPrivilege == 2) {
                            openProjectDetail(position);

                        } else if (nPrivilege == 4) {

                            ((BaseActivity) getActivity()).showLoading2();
                            // A final copy is needed because position may have been reassigned
                            // above, so the anonymous callback cannot capture it.
                            final int clickedPosition = position;

                            FriendUserApi.getPrivilegeCount(AppContext.getApplicationLike().getUserToken(),
                                    dataProject.getProjectInfo().getProjectId(), "viewProject",
                                    new Callback<BaseRetrofitModel<PrivilegeInfo>>() {
                                        @Override
                                        public void onResponse(Call<BaseRetrofitModel<PrivilegeInfo>> call, Response<BaseRetrofitModel<PrivilegeInfo>> response) {
                                            ((BaseActivity) getActivity()).hideLoading2();
                                            // A null body or null data throws here and lands in
                                            // the catch, which shows the same error toast as a
                                            // network failure.
                                            try {
                                                BaseRetrofitModel<PrivilegeInfo> body = response.body();
                                                PrivilegeInfo data = body.data;
                                                String title = data.getTitle();
                                                String comment = data.getComment();
                                                int count = data.getCount();
                                                // A count of -1 opens with no prompt, 0 only shows
                                                // the dialog and never opens, and any other count
                                                // asks for confirmation before opening.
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
                                            ((BaseActivity) getActivity()).hideLoading2();
                                            ToastUtil.showToast(com.quaronix.project.R.string.privilege_error_tip);
                                        }
                                    });
                        }
                    } else if ("vendor".equals(dataProject.getType())) {
                        // Vendor rows open their link in the web view and record a click with the
                        // vendor name and link.
                        Bundle bundle = new Bundle();
                        String linkUrl = projectList.get(position).getVendorInfo().getLinkUrl();

                        bundle.putString("BUNDLE_KEY_WEB_URL", linkUrl);
                        bundle.putString("moduleTpInfo", activity.moduleTpInfo);
                        RouteHelper.navigateWithFlags(bundle, "/main/webiewforjs", -1, getActivity());
                        DetectorInfo detectorInfo = detectorStore.buildDetectorInfo("FOUND_CLCIK", dataProject.getVendorInfo().getName());
                        detectorInfo.setStrValue1(dataProject.getVendorInfo().getLinkUrl());
                        detectorStore.addDetectorInfo(detectorInfo);
                    } else if ("recommend".equals(dataProject.getType()) || "prefecture_recommend".equals(dataProject.getType())) {
                        ProjectInfo projectInfo = convertRecommendProject(projectList.get(position).getRecommendProjectInfo());
                        if (projectInfo != null) {
                            String source = "BRAND_COLUMN";
                            if ("recommend".equals(dataProject.getType())) {
                                // Plain recommend rows report AGENT_FORWARD when forward text is
                                // present and AGENT_RECOMMEND otherwise. prefecture_recommend rows
                                // keep BRAND_COLUMN.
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
                                // A brandId above -1 is passed through as is. Otherwise the first
                                // brand of the project is used, or 0 when there is none. If that
                                // id does not parse as an int, the catch leaves brand_id out of
                                // the bundle.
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
                        // Article rows open only when a link is present. Otherwise the click does
                        // nothing.
                        if (dataProject.getRecommandArticleInfo() != null && !TextUtils.isEmpty(dataProject.getRecommandArticleInfo().getLink())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("BUNDLE_KEY_WEB_URL", dataProject.getRecommandArticleInfo().getLink());
                            bundle.putString("moduleTpInfo", activity.moduleTpInfo);
                            RouteHelper.navigateWithFlags(bundle, "/main/webiewforjs", -1, getActivity());
                        }
                    } else if ("agent_focus_project".equals(dataProject.getType()) ||
                            "agent_home_project".equals(dataProject.getType())) {
                        // The ids are updated before the detail opens so that openProjectDetail
                        // reads them.
                        updateBrandAndAgentIds(position);
                        openProjectDetail(position);
                    } else if ("home_rec_project".equals(dataProject.getType())) {
                        updateBrandAndAgentIds(position);
                        openProjectDetail(position);
                    }

                }else if (AppContext.getApplicationLike().getUserStatus() == UserInfo.STATUS_NOT_REVIEW) {
                    Bundle bundle= new Bundle();
                    bundle.putString("moduleTpInfo",activity.moduleTpInfo);
                    RouteHelper.navigateWithBundle(bundle,"/logincertificate/certificateIdentity",getActivity());
                }else  if (AppContext.getApplicationLike().getUserStatus() == UserInfo.STATUS_CLOSURE) {
                    Bundle bundle= new Bundle();
                    bundle.putString("moduleTpInfo",activity.moduleTpInfo);
                    RouteHelper.navigateWithBundle(bundle,"/logincertificate/verfying",getActivity());
                }else {
                    Bundle bundle= new Bundle();
                    bundle.putInt("KEY_CERTIFY_SOURC",0);
                    bundle.putString("moduleTpInfo",activity.moduleTpInfo);
                    RouteHelper.navigateWithBundle(bundle,"/main/myinformationactivity",getActivity());
                }

            }
        }
    };

    /**
     * This callback loads the main list. Besides the shared first-page handling it hides the
     * loading dialog on both paths.
     */
    private BaseCallback<BaseRetrofitModel<Object>> projectLoadCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
            // The response can arrive after the activity has gone or is finishing. Returning early
            // avoids touching views and the loading dialog that may no longer exist.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
            // Only a failed later page marks the load-more footer as errored. A failed first page
            // just ends the pull-to-refresh.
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
            // The first page resets the load-more footer before parseResponse fills the list.
            if (isFirstPage) {
                loadMoreContainer.loadMoreFinish(false, true);
            }

            parseResponse(response);

            // isFirstPage is cleared only on success, so after a failed first page the next load
            // is still treated as the first page.
            if (isFirstPage) {
                isFirstPage = false;
                // 缓存数据
                if ("default".equals(currentFilter)) {
                    PreferenceUtils.putString("KEY_PROJECT_LIST_ALL_" + AppContext.getApplicationLike().getUserID(), JsonUtils.toExposedJson(projectList), getActivity());
                }
            }
            if (refreshLayout != null) {
                refreshLayout.setRefreshSuccess();
                refreshLayout.finishRefresh();
                // Exposure reporting is posted 50 ms later on the handler rather than run inside
                // this callback. It only happens when refreshLayout exists.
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
     * This callback loads the history list.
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
            // Unlike the other callbacks, this one returns before parsing when the footer is gone,
            // so the response is dropped.
            if (loadMoreContainer == null) {
                return;
            }

            if (isFirstPage) {
                loadMoreContainer.loadMoreFinish(false, true);
            }

            parseResponse(response);

            // The history list caches its first page under its own per-user key whatever the
            // filter. This callback neither hides the loading dialog nor reports exposures.
            if (isFirstPage) {
                isFirstPage = false;
                PreferenceUtils.putString("KEY_PROJECT_LIST_HISTORY_" + AppContext.getApplicationLike().getUserID(), JsonUtils.toExposedJson(projectList), getActivity());
            }
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
        }
    };

    /**
     * This callback loads the collected list.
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

            // The collect list caches its first page under its own per-user key and reports
            // exposures like the main list. It does not hide the loading dialog.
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
}
