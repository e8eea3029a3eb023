/*
 * Shows a user's profile page as a paged list of typed rows from the server, with add-friend,
 * chat, focus and share actions. onCreate binds the views and reads the intent. A posted runnable
 * then picks the profile id and starts an auto-refresh; that refresh calls reloadData, which
 * clears the lists and asks loadFlow for page 0. flowCallback turns each "flow" section into
 * DataProject rows in dataList, putting project rows in projectList too, and the load-more handler
 * fetches later pages. Scroll events record row heights to estimate a vertical offset, which
 * switches the title bar between three styles, and they widen a visible-position window that
 * onPause reports as project exposure records. friendId, friendStatus and userType are overwritten
 * by every loaded page and read by the click handlers.
 */
package com.quaronix.app.android.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Response;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quaronix.app.android.R;
import com.quaronix.app.android.ethersm.utils.StatusBarUtil;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.api2.FriendUserApi;
import com.quaronix.base.android.api2.MessageApi;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.etherui.tagview.EtherTagView;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.ColumnGridInfo;
import com.quaronix.base.android.model.ConsultantInfo;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.model.SpecialColumnInfo;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.ui.loadmore.LoadMoreListViewContainer;
import com.quaronix.base.android.ui.refreshlayout.QuaronixRefreshLayout;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.DialogUtils;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.app.android.adapter.ProjectAdapter;
import com.quaronix.app.android.bean.FriendStatusBean;
import com.quaronix.commonlib.share.EtherShare;
import com.quaronix.commonlib.util.ToastUtil;
import com.quaronix.im.event.FriendshipEvent;
import com.quaronix.im.model.ContactCache;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.umeng.socialize.bean.SHARE_MEDIA;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as a router destination. Callers pass friendId and name in the extras bundle, or
 * agentId, projectId, consultInfo, sourceForCount and isSelf as intent extras; all of these are
 * read below.
 */
@Route(path = "/main/consultantinfo")
public class UserInfoActivity extends BaseActivity {
    /**
     * Friend relation codes as sent in the server's friendStatus field. updateFriendButton maps 1
     * and 2 to disabled grey labels, and maps anything else, including 0, to the active add
     * button.
     */
    public static final int FRIEND_STATUS_NONE = 0;
    public static final int FRIEND_STATUS_FRIEND = 1;
    public static final int FRIEND_STATUS_PENDING = 2;

    public static final int USER_TYPE_AGENT = 2;
    public static final int USER_TYPE_CLIENT = 3;

    public static final int DEFAULT_PAGE_SIZE = 8;

    QuaronixRefreshLayout refreshLayout;
    ListView listView;
    ImageView backButton;
    TextView titleView;
    ImageView shareButton;
    View toolbarLayout;
    LoadMoreListViewContainer loadMoreContainer;


    /**
     * Shown while the profile is focused. addFocusLayout is its counterpart: toggleFocus,
     * updateBottomBar and the focus request's error handler always set the two to opposite
     * visibilities.
     */
    TextView focusStatusView;

    LinearLayout addFocusLayout;

    /**
     * Holds the two focus indicators and is the tap target for toggleFocus. Only
     * applyWhiteTitleBar makes it visible, and only on another user's profile.
     */
    RelativeLayout starStatusLayout;

    /**
     * Taken from the latest headInfo row. An empty value hides the share button and makes shareTo
     * stop with a toast.
     */
    private String shareUrl;
    private String pageTitle;
    /**
     * Comes from the consultInfo extra at start and is replaced by each parsed headInfo row.
     * shareTo reads the name, avatar, intro and sectors from it.
     */
    private ConsultantInfo consultantInfo;
    /**
     * Created on first use by showShareBoard and kept for reuse; the share result callbacks
     * dismiss it.
     */
    private Dialog shareDialog;

    EtherTagView sendMessageView;
    EtherTagView sendFriendView;

    /**
     * Built in initViews around dataList, so rows reach the screen by adding to dataList and then
     * calling notifyDataSetChanged.
     */
    ProjectAdapter projectAdapter;
    /**
     * Profile id used for every request. It comes from the bundle, then from the intent extras,
     * and is then replaced by the server's value after each page load.
     */
    private String friendId;
    /**
     * Read from the isSelf extra, false when absent, and copied into every row.
     */
    private boolean isSelf;
    /**
     * Origin tag from the intent. The value "SHARE" selects the agentId extra, and onPause stores
     * the tag on the page's tracking record.
     */
    private String sourceForCount;
    /**
     * Set to friendId on each load. reportExposure keeps only the part before the first dot and
     * parses it as an int for the exposure records.
     */
    private String sourceId;
    /**
     * Optional project id from the intent. When set, buildDetectorInfo parses it into intValue3 of
     * every record, so it must be a decimal int.
     */
    private String projectId;

    /**
     * Bounds of the rows seen since the last report. Scroll idle widens them (first takes the
     * minimum, last takes the maximum), and onPause reports and then resets them.
     */
    private int lastVisiblePosition = 0;
    private int firstVisiblePosition = 0;

    /**
     * Both are overwritten from each loaded page and copied into the rows built from it.
     * friendStatus also guards the add-friend button and goes into the chat bundle.
     */
    private int userType;
    private int friendStatus;

    /**
     * Page tracking record of type CONSULTANT_INFO. onPause fills in its object id and first
     * string value before calling the base class.
     */
    @Override
    protected DetectorInfo createDetectorInfo() {
        return infoManager.createWithType("CONSULTANT_INFO");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view lookup below depends on this layout, so the lookups must come after
        // setContentView.
        setContentView(R.layout.consultant_info_detail);
        refreshLayout = (QuaronixRefreshLayout) findViewById(R.id.refresh_layout);
        listView = (ListView) findViewById(R.id.agent_list);
        backButton = (ImageView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.title);
        shareButton = (ImageView) findViewById(R.id.share);
        toolbarLayout = findViewById(R.id.toolbarLayout);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        focusStatusView = (TextView) findViewById(R.id.tv_star_status);
        addFocusLayout = (LinearLayout) findViewById(R.id.ll_addstar);
        starStatusLayout = (RelativeLayout) findViewById(R.id.rl_star_status);

        // This runs before initViews, but its main work is posted. That work therefore runs after
        // initViews has created the lists and the adapter that reloadData needs.
        initIntentData();
        initViews();
    }

    /**
     * Sets a yellow status bar with dark icons and a white navigation bar; the title bar styles
     * below repaint the status bar while scrolling.
     */
    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.cFFCE2D)
                .navigationBarColor(R.color.white)
                .init();
    }

    /**
     * Only the bundle branch runs at once. The rest is posted twice, first to the decor view and
     * then to uiHandler, so it runs after onCreate has returned.
     */
    private void initIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A friendId from the bundle takes priority: the fallbacks below run only while
            // friendId is still empty.
            if (bundle.containsKey("friendId")) {
                friendId = bundle.getString("friendId");
                pageTitle = bundle.getString("name");
            }
        }

        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = getIntent();
                        sourceForCount = intent.getStringExtra("sourceForCount");
                        // Fallback order: shared links use agentId. Otherwise the consultInfo
                        // object supplies the id, and only without that object do the agentId and
                        // name extras apply.
                        if (TextUtils.isEmpty(friendId)) {
                            if ("SHARE".equals(sourceForCount)) {
                                //分享过来的
                                friendId = intent.getStringExtra("agentId");
                                projectId = intent.getStringExtra("projectId");
                            } else {
                                consultantInfo = (ConsultantInfo) intent.getSerializableExtra("consultInfo");
                                if (consultantInfo != null) {
                                    friendId = consultantInfo.getAgentUserId();
                                } else {
                                    friendId = intent.getStringExtra("agentId");
                                    pageTitle = intent.getStringExtra("name");
                                }
                                projectId = intent.getStringExtra("projectId");
                            }
                        }
                        backButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                finish();
                            }
                        });
                        shareButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showShareBoard();
                            }
                        });

                        if (refreshLayout != null) {
                            // Keeps the refresh header visible for at least 1000 ms, even when the
                            // response arrives sooner.
                            refreshLayout.setLoadingMinTime(1000);
                            refreshLayout.setPtrHandler(new PtrHandler() {
                                @Override
                                public void onRefreshBegin(PtrFrameLayout frame) {
                                    // Every pull, and the autoRefresh below, restarts from page 0.
                                    reloadData();
                                }

                                @Override
                                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                                    // A pull is allowed only when the list cannot scroll further
                                    // up, so pulling in the middle of the list scrolls instead of
                                    // refreshing.
                                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
                                }
                            });
                            // Triggers onRefreshBegin, which makes the page's first request; there
                            // is no separate initial load.
                            refreshLayout.autoRefresh();
                        }
                    }
                });
            }
        });
    }

    /**
     * Restarts paging; page 0 is requested only from here. Both row lists are emptied and the
     * adapter is notified first, so old rows don't stay on screen while the request runs.
     */
    private void reloadData() {
        pageNumber = 0;
        dataList.clear();
        projectList.clear();
        projectAdapter.notifyDataSetChanged();
        loadFlow(pageNumber);
    }

    /**
     * Next page to request. flowCallback increments it after each fully parsed page, and the
     * load-more handler raises 0 to 1, so page 0 comes only from reloadData.
     */
    private int pageNumber = 0;

    @Override
    protected void onResume() {
        super.onResume();
        if (listView != null) {
            // Starts the exposure window from what is on screen when the page returns to the
            // foreground.
            firstVisiblePosition = listView.getFirstVisiblePosition();
            lastVisiblePosition = listView.getLastVisiblePosition();
        }
    }

    @Override
    public void onEventMainThread(ResponseResult resp) {
        super.onEventMainThread(resp);
        // Result code 108 from the event bus forces a full reload; other codes are left to the
        // base class.
        if (resp.getCode() == 108) {
            reloadData();
        }
    }

    @Override
    protected void onPause() {
        // Reports only when at least one project row exists. The window is passed in (last, first)
        // order.
        if (projectList != null && projectList.size() != 0) {
            reportExposure(lastVisiblePosition, firstVisiblePosition);
            //上报数据后，重置，便于接下来的数据埋点收集
            lastVisiblePosition = 0;
            // Setting first to the list size makes the next minimum come from the list. For
            // example, with 12 rows and a current first of 4, the minimum is 4. Resetting last to
            // 0 lets the current last win.
            firstVisiblePosition = dataList.size();
        }
        try {
            // A non-numeric sourceId makes parseLong throw. The catch then skips the
            // sourceForCount line as well, and super.onPause still runs.
            if (!TextUtils.isEmpty(sourceId)) {
                currentDetectorInfo.setObjectId(Long.parseLong(sourceId));
            }
            currentDetectorInfo.setStrValue1(sourceForCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }


    /**
     * dataList backs the adapter and holds every row in order. projectList holds only project rows
     * and decides whether onPause reports exposure. Both lists are created in initViews.
     */
    private ArrayList<DataProject> dataList = null;
    private ArrayList<DataProject> projectList = null;
    /**
     * Handles the addChat response. The response data becomes a FriendStatusBean, then the IM
     * profile of friendId is fetched and the chat screen is opened. Every failure path hides the
     * loading indicator shown by the send-message click.
     */
    private BaseCallback<BaseRetrofitModel<Object>> userProfileCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            Object realData = response.body().data;
            try {
                // A round trip through JSON converts the untyped data into the bean; a conversion
                // failure lands in the catch below.
                final FriendStatusBean friendStatusBean = JsonUtils.fromExposedJson(FriendStatusBean.class, JsonUtils.toExposedJson(realData));
                // Requests exactly one profile, for the current friendId, so data.get(0) below is
                // that user's profile.
                TIMFriendshipManager.getInstance().getUsersProfile(Arrays.asList(friendId), new TIMValueCallBack() {
                    @Override
                    public void onError(int i, String s) {
                        hideLoading2();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        onProfilesLoaded((List<TIMUserProfile>) data);

                    }

                    public void onProfilesLoaded(List<TIMUserProfile> data) {
                        // The profiles go to the friendship event, and the first one goes to the
                        // contact cache, before navigating.
                        FriendshipEvent.getInstance().OnAddFriends(data);
                        hideLoading2();
                        ContactCache.getInstance().addProfile(data.get(0));
                        Bundle bundle = new Bundle();
                        bundle.putString("identify", friendId);
                        bundle.putString("chat_type", "C2C");
                        // groupId is added only when the bean exists and has a nonzero group id.
                        // friendStatus is the value from the last loaded page.
                        if (friendStatusBean != null && friendStatusBean.getGroupId() != 0) {
                            bundle.putString("groupId", friendStatusBean.getGroupId() + "");
                        }
                        bundle.putInt("friendStatus", friendStatus);
                        RouteHelper.navigateWithBundle(bundle, "/im/chat", UserInfoActivity.this);
                    }
                });
            } catch (Exception e) {
                hideLoading2();
                e.printStackTrace();
            }

        }

        @Override
        public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
            hideLoading2();
        }
    };

    /**
     * Parses one page of the profile flow. The first fields set type, relation and id for the
     * whole page, then each element of the flow array becomes rows according to its type; unknown
     * types are skipped. On a JSON error, rows added before the error stay in dataList.
     */
    private BaseCallback<BaseRetrofitModel<Object>> flowCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            if (refreshLayout != null) {
                // The refresh header is released before parsing, so it ends even when parsing
                // throws.
                refreshLayout.refreshComplete();
            }
            Object realData = response.body().data;
            try {
                String jsonStr = JsonUtils.toExposedJson(realData);
                JSONObject jsonObject = new JSONObject(jsonStr);
                // A missing type or friendStatus throws here and sends the whole page to the
                // catch.
                userType = jsonObject.getInt("type");
                friendStatus = jsonObject.getInt("friendStatus");

                // The button follows the server value on every page, replacing any local pending
                // display.
                updateFriendButton(friendStatus);
                // The server's friendId replaces the one taken from the intent and is the one
                // later used for chat, friend requests, own-profile checks and as the exposure
                // source.
                friendId = jsonObject.getString("friendId");
                sourceId = friendId;
                JSONArray array = jsonObject.getJSONArray("flow");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject section = array.getJSONObject(i);
                    String type = section.getString("type");
                    DataProject dataProject = new DataProject();
                    // A project row always goes into dataList. projectList takes it only if no
                    // equal row is already there, as judged by DataProject's equality.
                    if (type.equals("project")) {
                        ProjectInfo projectInfo = JsonUtils.fromExposedJson(ProjectInfo.class, section.getJSONObject("data").toString());
                        dataProject.setType("project");
                        dataProject.setProjectInfo(projectInfo);
                        if (!projectList.contains(dataProject)) {
                            projectList.add(dataProject);
                        }
                        dataProject.setSelf(isSelf);
                        dataProject.setFriendStatus(friendStatus);
                        dataProject.setUserType(userType);
                        dataList.add(dataProject);
                    } else if (type.equals("headInfo")) {
                        JSONObject dataObject = section.getJSONObject("data");
                        consultantInfo = JsonUtils.fromExposedJson(ConsultantInfo.class, dataObject.toString());
                        dataProject.setType("headInfo");
                        dataProject.setConsultantInfo(consultantInfo);
                        shareUrl = consultantInfo.getShareUrl();
                        if (TextUtils.isEmpty(shareUrl)) {
                            shareButton.setVisibility(View.GONE);
                        } else {
                            shareButton.setVisibility(View.VISIBLE);
                        }
                        dataProject.setSelf(isSelf);
                        dataProject.setFriendId(friendId);
                        dataProject.setFriendStatus(friendStatus);
                        dataProject.setUserType(userType);
                        dataList.add(dataProject);
                    } else if (type.equals("brandList")) {
                        JSONArray dataArray = section.getJSONArray("data");
                        List<SpecialColumnInfo> list = JsonUtils.listFromExposedJson(new TypeToken<List<SpecialColumnInfo>>() {
                        }.getType(), dataArray.toString());
                        dataProject.setType("brandList");
                        dataProject.setColumnInfos(list);
                        dataProject.setSelf(isSelf);
                        dataProject.setFriendStatus(friendStatus);
                        dataProject.setUserType(userType);
                        dataList.add(dataProject);
                    } else if (type.equals("cases")) {
                        JSONArray dataArray = section.getJSONArray("data");
                        List<ColumnGridInfo> list = JsonUtils.listFromExposedJson(new TypeToken<List<ColumnGridInfo>>() {
                        }.getType(), dataArray.toString());
                        dataProject.setType("cases");
                        dataProject.setColumnGridInfos(list);
                        dataProject.setSelf(isSelf);
                        dataProject.setFriendStatus(friendStatus);
                        dataProject.setUserType(userType);
                        dataList.add(dataProject);

                    } else if (type.equals("workInfo")) {
                        JSONArray dataArray = section.getJSONArray("data");
                        List<DataProject.BrandProjectInfo.WorkInfo> list = JsonUtils.listFromExposedJson(new TypeToken<List<DataProject.BrandProjectInfo.WorkInfo>>() {
                        }.getType(), dataArray.toString());

                        if (list != null && list.size() > 0) {
                            for (int j = 0; j < list.size(); j++) {
                                DataProject workProject = new DataProject();
                                workProject.setType("workInfo");
                                workProject.setWorkInfo(list.get(j));
                                dataList.add(workProject);
                                workProject.setSelf(isSelf);
                                workProject.setFriendStatus(friendStatus);
                                workProject.setUserType(userType);
                            }
                        }
                    } else if (type.equals("education")) {
                        // education expands like workInfo, one row per entry.
                        JSONArray dataArray = section.getJSONArray("data");

                        List<DataProject.BrandProjectInfo.EducationInfo> list = JsonUtils.listFromExposedJson(new TypeToken<List<DataProject.BrandProjectInfo.EducationInfo>>() {
                        }.getType(), dataArray.toString());

                        if (list != null && list.size() > 0) {
                            for (int j = 0; j < list.size(); j++) {
                                DataProject educationProject = new DataProject();
                                educationProject.setType("education");
                                educationProject.setEducation(list.get(j));
                                educationProject.setSelf(isSelf);
                                educationProject.setFriendStatus(friendStatus);
                                educationProject.setUserType(userType);
                                dataList.add(educationProject);
                            }
                        }
                    } else if (type.equals("personInfo")) {
                        // The data field is read as a plain string; this row gets no friend
                        // status.
                        String personInfo = section.getString("data");
                        dataProject.setType("personInfo");
                        dataProject.setPersonInfo(personInfo);
                        dataProject.setSelf(isSelf);
                        dataProject.setUserType(userType);
                        dataList.add(dataProject);
                    } else if (type.equals("likedFields")) {
                        JSONArray dataArray = section.getJSONArray("data");
                        ArrayList<String> arrayList = new ArrayList<String>();
                        for (int j = 0; j < dataArray.length(); j++) {
                            arrayList.add((String) dataArray.get(j));
                        }
                        dataProject.setType("likedFields");
                        dataProject.setLikedFields(arrayList);
                        dataProject.setSelf(isSelf);
                        dataProject.setFriendStatus(friendStatus);
                        dataProject.setUserType(userType);
                        dataList.add(dataProject);
                    } else if (type.equals("mainStage")) {
                        JSONArray dataArray = section.getJSONArray("data");
                        ArrayList<String> arrayList = new ArrayList<String>();
                        for (int j = 0; j < dataArray.length(); j++) {
                            arrayList.add((String) dataArray.get(j));
                        }
                        dataProject.setType("mainStage");
                        dataProject.setMainStage(arrayList);
                        dataProject.setSelf(isSelf);
                        dataProject.setFriendStatus(friendStatus);
                        dataProject.setUserType(userType);
                        dataList.add(dataProject);
                    } else if (type.equals("caseInfo")) {
                        JSONArray dataArray = section.getJSONArray("data");
                        List<DataProject.CaseInfo> list = JsonUtils.listFromExposedJson(new TypeToken<List<DataProject.CaseInfo>>() {
                        }.getType(), dataArray.toString());
                        if (list != null && list.size() > 0) {
                            DataProject caseProject = new DataProject();
                            caseProject.setType("caseInfo");
                            caseProject.setCaseInfo((ArrayList<DataProject.CaseInfo>) list);
                            caseProject.setSelf(isSelf);
                            caseProject.setFriendStatus(friendStatus);
                            caseProject.setUserType(userType);
                            dataList.add(caseProject);
                        }

                    } else if (type.equals("scale")) {
                        JSONArray dataArray = section.getJSONArray("data");
                        ArrayList<String> arrayList = new ArrayList<String>();
                        for (int j = 0; j < dataArray.length(); j++) {
                            arrayList.add((String) dataArray.get(j));
                        }
                        dataProject.setType("scale");
                        dataProject.setScale(arrayList);
                        dataProject.setSelf(isSelf);
                        dataProject.setFriendStatus(friendStatus);
                        dataProject.setUserType(userType);
                        dataList.add(dataProject);
                    }
                }
                // Incremented only after the whole array parses, so a failed page is requested
                // again with the same number.
                ++pageNumber;
                // Positions of the first project, workInfo and education rows across all pages so
                // far, for the adapter. A missing type yields the last index.
                projectAdapter.firstProjectPos = indexOfProject(dataList);
                projectAdapter.firstWorkPos = indexOfWorkInfo(dataList);
                projectAdapter.firstEducationPos = indexOfEducation(dataList);
                // The adapter keyword is the agentId extra, not the resolved friendId, so it is
                // null when that extra is absent.
                String agentId = getIntent().getStringExtra("agentId");
                projectAdapter.setKeyword(agentId);
                projectAdapter.notifyDataSetChanged();
                // An empty flow array ends paging; any non-empty page keeps load-more active.
                if (array.length() != 0) {
                    loadMoreContainer.loadMoreFinish(false, true);
                } else {
                    loadMoreContainer.loadMoreEnd(false, false, false);
                }
                // The chat bar is hidden on one's own profile.
                if (!friendId.equals(AppContext.getApplicationLike().getUserID())) {
                    chatWithAgentLayout.setVisibility(View.VISIBLE);
                } else {
                    chatWithAgentLayout.setVisibility(View.GONE);
                }
            } catch (Exception exception) {
                // A parse failure puts the footer into its failed state and hides the chat bar.
                loadMoreContainer.loadMoreFinish(true, false);
                exception.printStackTrace();
                chatWithAgentLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
            // On a network or server failure the header is released, the footer shows an error and
            // the chat bar hides. pageNumber is unchanged, so the next load-more asks for the same
            // page again.
            if (refreshLayout != null) {
                refreshLayout.refreshComplete();
            }
            loadMoreContainer.loadMoreError(0, "");
            chatWithAgentLayout.setVisibility(View.GONE);
        }
    };
    /**
     * Returns the index of the first education row. When there is none it returns the last index,
     * which is -1 for an empty list. indexOfWorkInfo and indexOfProject follow the same rule for
     * their types.
     */
    private int indexOfEducation(ArrayList<DataProject> dataList) {
        for (int i = 0; i < dataList.size(); i++) {
            if ("education".equals(dataList.get(i).getType())) {
                return i;
            }
        }
        return dataList.size() - 1;
    }

    private int indexOfWorkInfo(ArrayList<DataProject> dataList) {
        for (int i = 0; i < dataList.size(); i++) {
            if ("workInfo".equals(dataList.get(i).getType())) {
                return i;
            }
        }
        return dataList.size() - 1;
    }

    private int indexOfProject(ArrayList<DataProject> dataList) {
        for (int i = 0; i < dataList.size(); i++) {
            if ("project".equals(dataList.get(i).getType())) {
                return i;
            }
        }
        return dataList.size() - 1;
    }

    /**
     * Bottom bar with the chat and friend buttons. It is hidden on one's own profile, during
     * flings and after load failures.
     */
    private LinearLayout chatWithAgentLayout;
    private void initViews() {
        // The status bar is tinted here only when the manufacturer string differs from the checked
        // one; the title bar methods repeat this check.
        if (!Build.MANUFACTURER.equals("Xiaomi")) {
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.cFFCE2D));
            StatusBarUtil.refreshStatusBar(this);
        }
        chatWithAgentLayout = (LinearLayout) findViewById(R.id.rl_chat_with_agent);
        starStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFocus();
            }
        });
        sendFriendView = (EtherTagView) findViewById(R.id.app_tv_send_friend);
        sendFriendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored once the last loaded status is pending or friend. Otherwise the
                // toast appears before the request is sent, whatever the request's outcome.
                if (friendStatus == FRIEND_STATUS_PENDING || friendStatus == FRIEND_STATUS_FRIEND) {
                    return;
                }
                ToastUtil.showToast("已发送好友请求");
                // The request sends the pending code as its action.
                sendFriendRequest(FRIEND_STATUS_PENDING);
            }
        });
        sendMessageView = (EtherTagView) findViewById(R.id.app_tv_send_message);
        sendMessageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading indicator stays until userProfileCallback hides it, on any outcome.
                showLoading2();
                MessageApi.addChat(AppContext.getApplicationLike().getUserToken(), friendId, userProfileCallback);

            }
        });

        // The lists are created once and kept. reloadData clears them rather than replacing them,
        // so the adapter keeps the same dataList.
        if (dataList == null) {
            dataList = new ArrayList<DataProject>();
        }
        if (projectList == null) {
            projectList = new ArrayList<DataProject>();
        }
        isSelf = getIntent().getBooleanExtra("isSelf", false);

        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setPreLoad(false);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.loadMoreFinish(false, true);
        loadMoreContainer.setLoadMoreHandler(new com.quaronix.base.android.ui.loadmore.LoadMoreHandler() {
            @Override
            public void onLoadMore(com.quaronix.base.android.ui.loadmore.LoadMoreState state) {
                // While a pull refresh runs, load-more makes no request and only resets the
                // footer.
                if (!refreshLayout.isRefreshing()) {
                    if (pageNumber == 0) {
                        pageNumber = 1;
                    }
                    loadFlow(pageNumber);
                } else {
                    loadMoreContainer.loadMoreFinish(false, true);
                }
            }
        });

        loadMoreContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // On idle the chat bar comes back (except on one's own profile) and the exposure
                // window widens. For example, a window of 3 to 7 and a screen showing 5 to 10 give
                // 3 to 10.
                if (scrollState == SCROLL_STATE_IDLE) {
                    //在此重置
                    if (!friendId.equals(AppContext.getApplicationLike().getUserID())) {
                        chatWithAgentLayout.setVisibility(View.VISIBLE);
                    } else {
                        chatWithAgentLayout.setVisibility(View.GONE);
                    }

                    int currentFirstVisiblePosition = listView.getFirstVisiblePosition();
                    int currentLastVisiblePosition = listView.getLastVisiblePosition();
                    firstVisiblePosition = firstVisiblePosition < currentFirstVisiblePosition ? firstVisiblePosition : currentFirstVisiblePosition;
                    lastVisiblePosition = lastVisiblePosition > currentLastVisiblePosition ? lastVisiblePosition : currentLastVisiblePosition;

                } else if (scrollState == SCROLL_STATE_FLING) {                 //惯性滚动
                    chatWithAgentLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Each scroll stores the height and top of the first visible row under its adapter
                // position, then turns all records into a vertical offset for the title bar.
                currentFirstItem = firstVisibleItem;
                View firstVisibileItemView = view.getChildAt(0);
                if (firstVisibileItemView != null) {
                    ItemRecord itemRecord = (ItemRecord) itemRecords.get(firstVisibleItem);
                    if (itemRecord == null) {
                        itemRecord = new ItemRecord();
                    }
                    itemRecord.height = firstVisibileItemView.getHeight();
                    itemRecord.top = firstVisibileItemView.getTop();
                    // For an existing key, append acts like put, so a row's record is updated
                    // rather than duplicated.
                    itemRecords.append(firstVisibleItem, itemRecord);
                    Log.e("itemRecord", "height ===" + itemRecord.height + "===top===" + itemRecord.top + "====scrollY==" + computeScrollY());
                    UserInfoActivity.this.onScrollChanged(computeScrollY());
                }
            }

            // Records are keyed by adapter position. A row that was never first on screen has no
            // record and counts as zero height.
            private SparseArray itemRecords = new SparseArray(0);
            private int currentFirstItem = 0;
            // The offset is the sum of recorded heights above the first visible row, minus that
            // row's top. For example, heights 200 and 150 for rows 0 and 1 and a top of -40 on row
            // 2 give 390.
            private int computeScrollY() {
                int height = 0;
                if (itemRecords != null) {
                    for (int i = 0; i < currentFirstItem; i++) {
                        ItemRecord itemRecord = (ItemRecord) itemRecords.get(i);
                        if (itemRecord != null) {
                            height += itemRecord.height;
                        }
                    }
                }
                ItemRecord itemRecord = (ItemRecord) itemRecords.get(currentFirstItem);
                if (itemRecord == null) {
                    itemRecord = new ItemRecord();
                }
                return height - itemRecord.top;
            }

            class ItemRecord {
                int height = 0;
                int top = 0;
            }
        });

        // userType is still the field default 0 here, because no page has loaded yet.
        projectAdapter = new ProjectAdapter(UserInfoActivity.this, dataList, isSelf, userType);
        listView.setAdapter(projectAdapter);
    }

    /**
     * Flips the focus flag on the last headInfo row. The request is sent without waiting: the
     * toast, the indicators and the local model change at once; a failed request sets the flag and
     * the indicators back. The list is copied so setDataList receives a new list. Without a
     * headInfo row nothing happens.
     */
    private void toggleFocus() {
        ArrayList<DataProject> newData = new ArrayList<>();
        newData.addAll(projectAdapter.getData());

        int pos = 0;
        ConsultantInfo consultInfo = null;
        for (int i = 0; i < newData.size(); i++) {
            if (newData.get(i).getType().equals("headInfo")) {
                consultInfo = newData.get(i).getConsultantInfo();
                pos = i;
            }
        }
        if (consultInfo != null) {
            if (!TextUtils.isEmpty(consultInfo.getIsFocused() + "")) {
                int likeTag;
                // likeTag is the requested new state: 0 to remove focus when it is currently 1,
                // otherwise 1.
                if (Integer.parseInt("" + consultInfo.getIsFocused()) == 1) {
                    likeTag = 0;
                } else {
                    likeTag = 1;
                }
                final ConsultantInfo info = consultInfo;
                // previous is the state before the tap, the opposite of likeTag. For example,
                // focused 1 gives likeTag 0 and previous 1; the error handler restores this value.
                final int previous = likeTag == 1 ? 0 : 1;
                ProjectApi.agentInvestorLike(AppContext.getApplicationLike().getUserToken(),
                        consultInfo.getAgentUserId(), likeTag, new BaseCallback<BaseRetrofitModel<Object>>() {
                            @Override
                            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {

                            }

                            @Override
                            public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
                                info.setIsFocused(previous);
                                focusStatusView.setVisibility(previous == 1 ? View.VISIBLE : View.GONE);
                                addFocusLayout.setVisibility(previous == 1 ? View.GONE : View.VISIBLE);
                            }
                        });
                // Reads the flag before it is changed below, so this branch depends on the old
                // state.
                if (Integer.parseInt("" + consultInfo.getIsFocused()) == 1) {
                    focusStatusView.setVisibility(View.GONE);
                    addFocusLayout.setVisibility(View.VISIBLE);
                    ToastUtil.showToast("已取消关注");
                    consultInfo.setIsFocused(0);
                } else {
                    focusStatusView.setVisibility(View.VISIBLE);
                    addFocusLayout.setVisibility(View.GONE);
                    ToastUtil.showTitledToast(this, "关注成功", "顾问上线您投资偏好内的项目时，将通过关注列表优先推给您");
                    consultInfo.setIsFocused(1);
                }
            }
            // pos points at the last headInfo row; putting the same object back keeps its place in
            // the copy.
            DataProject dataProject = newData.get(pos);
            dataProject.setConsultantInfo(consultInfo);
            newData.set(pos, dataProject);
            projectAdapter.setData(newData);
        }
    }

    /**
     * Sends the relation change for friendId. Only a success whose data converts to non-null JSON
     * marks the button pending; errors change nothing.
     */
    private void sendFriendRequest(int action) {
        FriendUserApi.updateRelation(AppContext.getApplicationLike().getUserToken(), friendId + "", action, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                if (JsonUtils.toExposedJson(response.body().data) != null) {
                    onFriendRequestSent();
                }
            }

            @Override
            public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {

            }
        });
    }

    private void onFriendRequestSent() {
        // Only the button changes; the friendStatus field keeps its last loaded value until the
        // next page. Event code 109 is also posted on the default bus.
        updateFriendButton(FRIEND_STATUS_PENDING);
        EventBus.getDefault().post(new ResponseResult(109));
    }

    /**
     * The parameter shadows the field: callers pass either the parsed status or the pending code.
     */
    private void updateFriendButton(int friendStatus) {
        if (friendStatus == FRIEND_STATUS_PENDING) {
            sendFriendView.setSolidColor(getResources().getColor(R.color.cDDDDDD));
            sendFriendView.setClickable(false);
            sendFriendView.setText("申请中");
        } else if (friendStatus == FRIEND_STATUS_FRIEND) {
            sendFriendView.setSolidColor(getResources().getColor(R.color.cDDDDDD));
            sendFriendView.setClickable(false);
            sendFriendView.setText("好友");
        } else {
            sendFriendView.setSolidColor(getResources().getColor(R.color.cFFCE2D));
            sendFriendView.setClickable(true);
            sendFriendView.setText("+ 好友");
        }
    }

    /**
     * The page number argument shadows the field, and the field is not changed here.
     */
    private void loadFlow(int pageNumber) {
        FriendUserApi.getFriendInfo(appLike.getUserToken(), pageNumber, friendId, flowCallback);
    }

    /**
     * Picks the title bar style from the scroll offset in pixels: solid yellow below 27dp, fading
     * from 27dp up to just under 57dp, and white beyond 57dp.
     */
    private void onScrollChanged(int y) {
        if (y < CommonUtils.dpToPx(this, 27)) {
            applySolidTitleBar();
        } else if (y >= CommonUtils.dpToPx(this, 27) && y < CommonUtils.dpToPx(this, 60 - 3)) {
            applyFadingTitleBar(y);
        } else if (y > CommonUtils.dpToPx(this, 60 - 3)) {
            applyWhiteTitleBar();
        }
    }

    /**
     * Style used near the top of the page; it also hides the focus indicators.
     */
    private void applySolidTitleBar() {
        backButton.setImageResource(R.mipmap.common_icon_back);
        shareButton.setImageResource(R.mipmap.ic_bp_share);
        if (!TextUtils.isEmpty(pageTitle)) {
            titleView.setText(pageTitle);
        }
        if (!Build.MANUFACTURER.equals("Xiaomi")) {
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.cFFCE2D));
            StatusBarUtil.refreshStatusBar(this);
        }
        toolbarLayout.setBackgroundColor(getResources().getColor(R.color.cFFCE2D));
        starStatusLayout.setVisibility(View.GONE);
    }

    private void applyFadingTitleBar(int y) {
        backButton.setImageResource(R.mipmap.common_icon_back);
        shareButton.setImageResource(R.mipmap.ic_bp_share);
        if (!TextUtils.isEmpty(pageTitle)) {
            titleView.setText(pageTitle);
        }
        // fadeFactor is multiplied by 100 and cut to an int, which becomes the alpha of a white
        // colour for both the toolbar and the status bar.
        float fadeFactor = (y - CommonUtils.dpToPx(this, 60)) / CommonUtils.dpToPx(this, 60 + 30);
        if (!Build.MANUFACTURER.equals("Xiaomi")) {
            StatusBarUtil.setStatusBarColor(this, Color.argb((int) (fadeFactor * 100), 255, 255, 255));
            StatusBarUtil.refreshStatusBar(this);
        }
        toolbarLayout.setBackgroundColor(Color.argb((int) (fadeFactor * 100), 255, 255, 255));
        starStatusLayout.setVisibility(View.GONE);
    }

    private void applyWhiteTitleBar() {
        backButton.setImageResource(R.mipmap.common_icon_back);
        shareButton.setImageResource(R.mipmap.ic_bp_share);
        if (!TextUtils.isEmpty(pageTitle)) {
            titleView.setText(pageTitle);
        }
        if (!Build.MANUFACTURER.equals("Xiaomi")) {
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
            StatusBarUtil.refreshStatusBar(this);
        }

        toolbarLayout.setBackgroundColor(getResources().getColor(R.color.white));
        // The focus indicators and the chat bar appear with the white bar only on another user's
        // profile. updateBottomBar then syncs the indicators with the current model.
        if (!friendId.equals(AppContext.getApplicationLike().getUserID())) {
            starStatusLayout.setVisibility(View.VISIBLE);
            chatWithAgentLayout.setVisibility(View.VISIBLE);
            updateBottomBar();
        } else {
            starStatusLayout.setVisibility(View.GONE);
            chatWithAgentLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Takes the focus flag of the last headInfo row. A value of 1 shows focusStatusView; anything
     * else shows addFocusLayout.
     */
    private void updateBottomBar() {
        ArrayList<DataProject> newData = projectAdapter.getData();
        ConsultantInfo consultinfo = null;
        for (int i = 0; i < newData.size(); i++) {
            consultinfo = newData.get(i).getType().equals("headInfo") ? newData.get(i).getConsultantInfo() : consultinfo;
        }

        if (!TextUtils.isEmpty(consultinfo.getIsFocused() + "")) {
            if (Integer.parseInt("" + consultinfo.getIsFocused()) == 1) {
                focusStatusView.setVisibility(View.VISIBLE);
                addFocusLayout.setVisibility(View.GONE);
            } else {
                focusStatusView.setVisibility(View.GONE);
                addFocusLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Creates and saves one tracking record. Zero or negative numbers and empty strings are left
     * unset, and the intent's projectId goes into intValue3 when present.
     */
    private DetectorInfo buildDetectorInfo(String pageName, String eventName, long objectId,
                                           int intValue1, String strValue1, String strValue2, String duration) {
        DetectorInfo detectorInfo = infoManager.createWithSubtype(pageName, eventName);
        if (objectId > 0) {
            detectorInfo.setObjectId(objectId);
        }
        if (intValue1 > 0) {
            detectorInfo.setIntValue1(intValue1);
        }
        if (!TextUtils.isEmpty(strValue1)) {
            detectorInfo.setStrValue1(strValue1);
        }
        if (!TextUtils.isEmpty(strValue2)) {
            detectorInfo.setStrValue2(strValue2);
        }
        if (!TextUtils.isEmpty(duration)) {
            detectorInfo.setDuration(duration);
        }
        if (!TextUtils.isEmpty(projectId)) {
            detectorInfo.setIntValue3(Integer.parseInt(projectId));
        }
        infoManager.saveSafely(detectorInfo);
        return detectorInfo;
    }


    /**
     * The scanned range runs from the smaller first position to one past the larger last, capped
     * at the list size. For example, with 12 rows, a last of 10 scans up to index 10, and a last
     * of 11 scans up to index 11.
     */
    private void reportExposure(final int lastVisiblePosition, final int firstVisiblePosition) {
        appLike.executeBlock(new Runnable() {
            @Override
            public void run() {
                // The on-screen range at the time the block runs is merged into the window that
                // was passed in.
                int minPos = listView.getFirstVisiblePosition() < firstVisiblePosition ? listView.getFirstVisiblePosition() : firstVisiblePosition;
                int maxPos = listView.getLastVisiblePosition() > lastVisiblePosition ? listView.getLastVisiblePosition() : lastVisiblePosition;
                int totalNum = dataList.size();
                if (totalNum > maxPos + 1) {
                    maxPos = maxPos + 1;
                } else {
                    maxPos = totalNum;
                }
                for (int i = minPos; i < maxPos; i++) {
                    ProjectInfo project = dataList.get(i).getProjectInfo();
                    if (project != null) {
                        if ("project".equals(dataList.get(i).getType())) {
                            if (!TextUtils.isEmpty(project.getProjectId())) {
                                try {
                                    // Only the part before the first dot is kept, and sourceId
                                    // itself is overwritten, so later reports use the shortened
                                    // value. Ids that aren't ints throw, and that row is skipped.
                                    if (sourceId.contains(".")) {
                                        String[] sourceIdParts = sourceId.split("\\.");
                                        sourceId = sourceIdParts[0];
                                    }
                                    String proId = project.getProjectId();
                                    if (proId.contains(".")) {
                                        String[] projectIdParts = proId.split("\\.");
                                        proId = projectIdParts[0];
                                    }
                                    // Writes one record per visible project row with a non-empty
                                    // id, carrying the project id and the source id.
                                    buildDetectorInfo("PROJECT_EXPOSE",
                                            "AGENT_ONLINE_PROJECT", Long.parseLong(proId), Integer.parseInt(sourceId), null, null, null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * The dialog is built once. When it is not already showing, the listeners are rebound and it
     * is shown; a call while it is open does nothing.
     */
    private void showShareBoard() {
        if (shareDialog == null) {
            shareDialog = DialogUtils.createLayoutDialog(this, R.layout.share_board);
        }
        if (!shareDialog.isShowing()) {
            // Touches outside the dialog do not close it; the cancel text or a share target closes
            // it.
            shareDialog.setCanceledOnTouchOutside(false);
            ImageButton wechatCircle = (ImageButton) shareDialog.findViewById(R.id.wechat_circle);
            ImageButton wechat = (ImageButton) shareDialog.findViewById(R.id.wechat);
            TextView cancelTxt = (TextView) shareDialog.findViewById(R.id.cancel_txt);
            shareDialog.show();
            wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The board closes before sharing starts.
                    dismissShareBoard();
                    shareTo(EtherShare.Platform.WEIXIN);
                }
            });

            wechatCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismissShareBoard();
                    shareTo(EtherShare.Platform.WEIXIN_CIRCLE);
                }
            });
            cancelTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Dismisses only a dialog that exists and is showing; otherwise it does nothing.
     */
    private void dismissShareBoard() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    /**
     * Requires a non-empty shareUrl; without one it shows a toast and does not share.
     * consultantInfo must be set, because its fields are read without checks.
     */
    private void shareTo(EtherShare.Platform platform) {
        String sharUrl = "";
        if (!TextUtils.isEmpty(shareUrl)) {
            sharUrl = shareUrl;
        } else {
            Toast.makeText(UserInfoActivity.this, "分享链接失败", Toast.LENGTH_SHORT).show();
            return;
        }

        String summary = "";
        String photoUrl = consultantInfo.getAvatar();
        String title = "";

        switch (platform) {
            case WEIXIN:
                title = "以太-" + consultantInfo.getName();
                summary = consultantInfo.getPersonInfo();
                break;
            case WEIXIN_CIRCLE:
                // With at least one sector, title and summary are the same text, with the names
                // joined by the separator; for example, sectors A and B give "A、B". With no
                // sectors the case falls through to default and both stay empty.
                if (consultantInfo.getSectors().size() > 0) {
                    String sectorNames = "";
                    for (int i = 0; i < consultantInfo.getSectors().size(); i++) {
                        if (i != 0) {
                            sectorNames += "、";
                        }
                        sectorNames += consultantInfo.getSectors().get(i).getName();
                    }
                    title = "以太名片-" + consultantInfo.getName() + "：关注" + sectorNames;
                    summary = "以太名片-" + consultantInfo.getName() + "：关注" + sectorNames;
                    break;
                }
            default:
                break;
        }

        // The share payload is a web card made of the URL, title, description and the avatar as
        // thumbnail.
        EtherShare.Builder mBuilder = new EtherShare.Builder(this);
        mBuilder.platform(platform);

        Map<String, Object> shareParseMap = new HashMap<>();
        shareParseMap.put("type", "web");
        shareParseMap.put("url", sharUrl);
        shareParseMap.put("title", title);
        shareParseMap.put("description", summary);
        shareParseMap.put("thumb", photoUrl);

        mBuilder.data(shareParseMap);
        mBuilder.listener(new EtherShare.ShareCallback() {
            @Override
            public void onStart(Object object) {
                // The callbacks receive the platform as an Object and cast it to the share SDK's
                // media type; start and cancel do nothing.
                handleStart((SHARE_MEDIA) object);
            }

            @Override
            public void onResult(Object object) {
                showShareSuccess((SHARE_MEDIA) object);
            }

            @Override
            public void onError(Object object, Throwable t) {
                showShareFailure((SHARE_MEDIA) object, t);
            }

            @Override
            public void onCancel(Object object) {
                handleCancel((SHARE_MEDIA) object);
            }

            public void handleStart(final SHARE_MEDIA platform) {

            }


            public void showShareSuccess(SHARE_MEDIA platform) {
                // The message is the platform name followed by the string resource, after which
                // the board dialog is dismissed.
                ToastUtil.showMessage(platform.toString() + getResources().getString(R.string.share_success));
                shareDialog.dismiss();

            }

            public void showShareFailure(SHARE_MEDIA platform, Throwable error) {

                ToastUtil.showMessage(platform.toString() + getResources().getString(R.string.share_failure));
                shareDialog.dismiss();

            }

            public void handleCancel(SHARE_MEDIA platform) {

            }
        });
        mBuilder.build().share();
    }
}
