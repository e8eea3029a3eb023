/*
 * Runs the project detail screen. It reads the launch bundle and shows a per-user cached copy of
 * the detail right away, then asks ProjectDetailModel for fresh data; the result comes back as an
 * EventBus event tagged with that model. Server-granted privileges become actions: arranging or
 * changing meetings, opening or emailing the business-plan file, and reaching contacts through IM
 * chat or dialer dialogs. Collecting changes the shared ProjectInfoDetail before the request is
 * sent, and the API callbacks undo the change on error. Exposure tracking gathers visible card
 * tags and similar-project ids across reportExposure calls, and onRefresh sends and clears them.
 * onShow registers for events and parses the arguments, so it must run before the other calls;
 * onDestroy clears the context that many methods use.
 */
package com.quaronix.project.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.ViewCallbacks;
import com.quaronix.base.android.application.AppConstants;
import com.quaronix.base.android.application.BaseApplicationLike;
import com.quaronix.base.android.model.AvailableInfo;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.FeedbackMeetingInfo;
import com.quaronix.base.android.model.MessageGroup;
import com.quaronix.base.android.model.PrivilegeInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.api2.FriendUserApi;
import com.quaronix.base.android.api2.MeetingApi2;
import com.quaronix.base.android.api2.MessageApi;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.api2.StatsApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.ui.dialog.TipDialog;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.DateUtils;
import com.quaronix.base.android.utils.DialogUtils;
import com.quaronix.base.android.utils.FileDownloader;
import com.quaronix.base.android.utils.FileUtils;
import com.quaronix.base.android.utils.IosDialogBuilder;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.NetworkUtils;
import com.quaronix.base.android.utils.PreferenceUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.base.android.utils.StorageUtils;
import com.quaronix.commonlib.arouter.ActionCallback;
import com.quaronix.commonlib.arouter.IMessageGroupService;
import com.quaronix.commonlib.base.DataHelper;
import com.quaronix.commonlib.share.EtherShare;
import com.quaronix.commonlib.util.ToastUtil;
import com.quaronix.project.R;
import com.quaronix.project.activity.CommentProjectActivity;
import com.quaronix.project.activity.ProjectDetailActivity;
import com.quaronix.project.adapter.ViewPagerAdapter;
import com.quaronix.project.model.ProjectDetailModel;
import com.quaronix.project.model.ProjectInfoDetail;
import com.quaronix.project.detailsections.FileOpener;
import com.quaronix.project.view.ProjectView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter for the project detail page. It holds the cached detail, the liked state, the contact
 * and BP dialogs, and the exposure lists. Every method that uses context relies on it being set;
 * onDestroy sets it to null.
 */
public class ProjectDetailPresenter extends ViewCallbacks {
    public static final String contactProjectSource = "contact_project";
    private static final String TAG = "ProjectDetailPresenter";
    private static final int requestCode = 0x1111;
    private static final String viewContactAction = "view_contact";
    private static final String callProjectAction = "call_project";
    private String sourceForCount;// 接口统计的source
    private ProjectInfo projectInfo;
    private String projectId;
    private ProjectInfoDetail projectDetail;
    private ProjectDetailModel projectModel;
    private ProjectView view;

    /**
     * Size and URL of the BP attachment. readArguments fills them from the cached detail only when
     * the cached size is non-zero, and onDetailLoaded fills them on every fresh load. An empty URL
     * makes openBp and sendBpEmail show a tip instead of acting.
     */
    private int attachSize = 0;
    private String attachUrl = "";
    /**
     * Holds -1 when the bundle has no brand_id, and meeting bundles include it only when it is
     * above -1. brandIdParam reads the same key with default 0 and is sent as a string in detail
     * requests.
     */
    private int brandId;
    /**
     * Set while the group-join path of handleApplyMeeting that is not a click is in flight.
     * Repeated calls return early until one of its callbacks clears it.
     */
    private boolean requesting = false;
    private FileDownloader bpDownloadTask;
    private String bpFileName;
    protected boolean bpOpened = false;
    private int brandIdParam;
    private int agentId;

    private Dialog shareDialog = null;
    /**
     * The liked value the page started with. finishWithResult hands the updated project back to
     * the caller only when the detail's current liked value differs from it.
     */
    private int likedState = -1;
    private ArrayList<FeedbackMeetingInfo> feedbackMeetings;
    private String shareUrl = "";
    /**
     * Supplied through setPendingAction. groupJoinCallback compares it with the modify-meeting
     * string resource to decide whether to move the meeting to the new group.
     */
    private String pendingAction = "";
    /**
     * Start time of the current contact-dialog viewing. It is set just after a dialog is shown and
     * again in onHide, and the dismiss listeners and onRefresh subtract it from the current time
     * to get the viewing duration.
     */
    private long viewStartTime = 0;

    private MaterialDialog contactWayDialog;
    private MaterialDialog consultantDialog;
    /**
     * Event name and role that the contact-way dialog's dismiss record and onRefresh send. They
     * stay empty until onHide fills them while a contact dialog is showing.
     */
    private String contactAction = "";
    private String contactRole = "";
    private int tabIndex;
    private String callerClassName;
    /**
     * The meeting-type privilege chosen by applyPrivileges. It stays null when the detail grants
     * none, and then the arrange-meeting click does nothing and applyMeetingByFaRec skips its
     * privilege log.
     */
    private ProjectInfoDetail.PrivilegeData arrangeMeetingPrivilege;
    /**
     * Available cities and times from availableInfoCallback, passed into meeting bundles. It is
     * null until that request succeeds.
     */
    private AvailableInfo availableInfo;
    private String shareId;
    private String searchKeyWord;
    private String sortKey;
    private String detailSource;
    /**
     * The contact-type privilege and its type string from applyPrivileges. privilegeType decides
     * whether the contact-agent button opens IM chat or the remark page.
     */
    private ProjectInfoDetail.PrivilegeData contactPrivilege;
    private String privilegeType;
    private String whichCardFrom = "";
    private BaseApplicationLike appLike;

    /**
     * Bound to the main looper, so delayed posts made from network or download callbacks run on
     * the UI thread. handleMessage only calls the default.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Tag of every module seen since the last onRefresh, with no duplicates. reportModuleView
     * reads it and onRefresh clears it.
     */
    private List<String> exposedModules = new ArrayList<>();
    /**
     * Tags visible during the latest reportExposure call that passed isVisibleRect true. That call
     * clears the list before filling it again.
     */
    private List<String> visibleCards = new ArrayList<>();
    /**
     * Similar-project ids already reported, so each id is sent once until onRefresh clears the
     * list.
     */
    private List<String> exposedProjectIds = new ArrayList<>();
    /**
     * Per-card flag so each card's exposure event fires only once. Only clearExposure resets it;
     * onRefresh leaves it as it is.
     */
    private Map<String, Boolean> cardExposedMap = new HashMap<>();
    private ViewPagerAdapter.DetailListener pageCallback;
    private Bundle arguments;
    private Context context;
    private boolean fromSpecialProject;
    private String meetingSource;
    private String searchWord;
    /**
     * Created by the first showOpenBpPopup call and reused after that. openBp and sendBpEmail
     * dismiss it without a null check, and they are reached only by clicks inside its content.
     */
    private PopupWindow bpPopupWindow;

    /**
     * Stores the view, bundle and context but parses nothing; readArguments, called from onShow,
     * does that. The feedback list starts empty, so handlePrivilegeAction can read its size before
     * setFeedbackMeetings supplies any meetings.
     */
    public ProjectDetailPresenter(ProjectView view, Bundle arguments, Context context) {
        this.view = view;
        projectModel = new ProjectDetailModel();
        feedbackMeetings = new ArrayList<>();
        this.arguments = arguments;
        this.context = context;
        appLike = AppContext.getApplicationLike();
    }

    /**
     * Replaces the launch bundle. The new values take effect on the next readArguments call, which
     * onShow makes.
     */
    public void setArguments(Bundle intent) {
        this.arguments = intent;
    }

    public void readArguments() {
        // Without a serialized ProjectInfo under EXTRA, the method reads nothing else, so every
        // other field keeps its earlier value.
        projectInfo = (ProjectInfo) arguments.getSerializable("EXTRA");
        if (projectInfo == null) {
            return;
        }
        projectId = projectInfo.getProjectId();
        detailSource = arguments.getString("BUNDLE_KEY_PROJECT_DETAIL_SOURCE");

        sourceForCount = arguments.getString("sourceForCount");
        // The same key is read twice with different defaults: a missing brand_id gives brandId -1
        // but brandIdParam 0.
        brandId = arguments.getInt("brand_id", -1);
        shareId = arguments.getString("BUNDLE_KEY_SHARE_ID");
        searchKeyWord = arguments.getString("BUNDLE_KEY_SEARCH_KEY_WORD");
        sortKey = arguments.getString("sortKey");
        if (arguments.containsKey("which_card_from")) {
            whichCardFrom = arguments.getString("which_card_from");
        }
        brandIdParam = arguments.getInt("brand_id", 0);
        agentId = arguments.getInt("agent_id", 0);

        // The cache key carries the project id and, when known, the user id, so accounts on one
        // device keep separate cached details.
        String cachedDetailJson = PreferenceUtils.getString(getDetailCacheKey(), context, "");
        try {
            // If the cached JSON cannot be parsed, an empty detail object is used instead, so
            // later getter calls on projectDetail still have an object to work on.
            projectDetail = JsonUtils.fromExposedJson(ProjectInfoDetail.class, cachedDetailJson);
        } catch (Exception e) {
            projectDetail = new ProjectInfoDetail();
        }

        searchWord = arguments.getString("BUNDLE_KEY_SEARCH_KEY_WORD", "");
        tabIndex = arguments.getInt("tab_index", 0);

        // The caller's simple class name later picks the back behaviour in onBack and the
        // finish-or-chat branch in handleApplyMeeting.
        if (arguments.containsKey("EXTRA_CLASS")) {
            Class clazz = (Class) arguments.get("EXTRA_CLASS");
            callerClassName = clazz.getSimpleName();
        }
        // Cached JSON lets the page draw at once, before the fetchProjectDetail response arrives.
        // Attachment fields are copied only when the cached size is non-zero, so a zero size keeps
        // the earlier values.
        if (!TextUtils.isEmpty(cachedDetailJson)) {
            view.showLoadResult(true, cachedDetailJson);
            likedState = projectDetail.getLiked();
            view.showDetailInfo(projectId, detailSource, projectDetail);
            if (projectDetail.getAttachSize() != 0) {
                attachSize = projectDetail.getAttachSize();
                attachUrl = projectDetail.getAttach();
            }
        } else {
            view.showLoadResult(false, "");
        }

        // Pages opened from a share also record a LAUNCH event.
        if ("share".equals(detailSource)) {
            view.recordLaunch();
        }

        // Overrides the cached liked value set above, so likedState matches the list item the page
        // was opened from, which is what finishWithResult reports changes against.
        likedState = projectInfo.getLiked();
        view.showProjectDetail(projectInfo, projectDetail);

    }

    /**
     * Maps list sort keys to detail sources before a request. Sort key focus gives source focus,
     * default gives home, and any other or empty key keeps the source from the bundle.
     */
    private void normalizeSource() {
        if (!TextUtils.isEmpty(sortKey)) {
            if (sortKey.equals("focus")) {
                detailSource = "focus";
            } else if (sortKey.equals("default")) {
                detailSource = "home";
            }
        }

        if (!TextUtils.isEmpty("sourceType")) {
            if ("inbox".equals(detailSource)) {
                detailSource = "inbox";
            }
        }
    }

    public String getDetailSource() {
        return detailSource;

    }

    public int getTabIndex() {
        return tabIndex;
    }

    public String getSource() {
        return sourceForCount;
    }

    /**
     * Scans the detail's privilege list. Progress is hidden first and shown again only when a
     * contact-type entry exists. If several entries of one group appear, the last one wins for the
     * stored privilege and privilegeType.
     */
    public void applyPrivileges() {
        if (projectDetail == null || projectDetail.getPrivilegeDataList() == null) {
            return;
        }
        view.showProgress(View.GONE);
        for (int i = 0; i < projectDetail.getPrivilegeDataList().size(); i++) {
            ProjectInfoDetail.PrivilegeData privilegeData = projectDetail.getPrivilegeDataList().get(i);
            if ("applyMeeting".equals(privilegeData.getType())
                    || "modifyMeeting".equals(privilegeData.getType())
                    || "feedback".equals(privilegeData.getType())) {
                view.onSearch(privilegeData.getValue());
                arrangeMeetingPrivilege = privilegeData;
            } else if ("viewContact".equals(privilegeData.getType())
                    || "projectUserRemark".equals(privilegeData.getType())) {
                view.showProgress(View.VISIBLE);
                contactPrivilege = privilegeData;
                view.showToast(privilegeData.getValue());

                privilegeType = privilegeData.getType();
            }
        }
    }


    /**
     * Loads available meeting times only for investor accounts, and only after readArguments has
     * found a project.
     */
    public void onDataReady() {
        if (projectInfo != null && appLike.isInvestor()) {
            loadAvailableInfo();
        }
    }

    public int getBrandId() {
        return brandId;
    }

    /**
     * Ignores null or empty lists, so the earlier list stays, starting with the empty one made in
     * the constructor.
     */
    public void setFeedbackMeetings(ArrayList<FeedbackMeetingInfo> meetings) {
        if (meetings != null && meetings.size() > 0) {
            this.feedbackMeetings = meetings;
        }
    }

    /**
     * Normalizes the source first so the request carries the mapped value. The brand and agent ids
     * go out as decimal strings, and any exception is dropped silently. The reply arrives later in
     * onEventMainThread.
     */
    public void fetchProjectDetail() {
        try {
            normalizeSource();
            projectModel.requestProjectDetail(appLike.getUserToken(),
                    projectInfo.getProjectId(), detailSource, shareId,
                    searchWord, brandIdParam + "", agentId + "");
        } catch (Exception e) {
        }
    }

    /**
     * Takes only the project id from the given detail; source, share id, search word and the ids
     * still come from this presenter's state.
     */
    public void fetchDetailByInfo(ProjectInfoDetail info) {
        try {
            ProjectInfo projectInfo = info.getProjectInfo();
            projectModel.requestProjectDetail(appLike.getUserToken(),
                    projectInfo.getProjectId(), detailSource, shareId,
                    searchWord, brandIdParam + "", agentId + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * If a contact dialog is open when the page hides, this sets the action and role for that
     * dialog and restarts the timer. The duration sent later by dismiss or onRefresh then counts
     * from this moment.
     */
    @Override
    public void onHide() {
        if (contactWayDialog != null && contactWayDialog.isShowing()) {
            contactAction = "VIEW_CONTACT";
            contactRole = "LINKMAN";
            viewStartTime = System.currentTimeMillis();
        } else if (consultantDialog != null && consultantDialog.isShowing()) {
            contactAction = "VIEW_CONTACT";
            contactRole = "AGENT";
            viewStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Callbacks that arrive after this run with a null context. Unregistering stops further
     * EventBus deliveries.
     */
    @Override
    public void onDestroy() {
        context = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Puts one shared listener on the given view, and that listener routes by view id. The same
     * method is used for page buttons, share-board buttons and BP popup areas, so any new
     * clickable id needs a branch here.
     */
    public void bindClickListeners(View parent) {
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Taps on the confirm button and the label detail are deliberately ignored by this
                // listener.
                if (id == R.id.confirm || id == R.id.label_detail) {
                    return;
                }
                if (id == R.id.back) {
                    onBack();
                } else if (id == R.id.share) {
                    // Loading is shown first; fetchShareUrl hides it and opens the share board
                    // only after a share URL comes back.
                    showLoading(null);
                    fetchShareUrl();
                } else if (id == R.id.bp_action_container) {
                    onBpClicked();
                } else if (id == R.id.bp_txt) {
                    onBpClicked();
                } else if (id == R.id.open_bp_layout) {
                    openBp();
                } else if (id == R.id.send_bp_email_layout) {
                    sendBpEmail();
                } else if (id == R.id.liked_action_nomal_container || id == R.id.liked_action_container) {
                    toggleCollect();
                } else if (id == R.id.liked_action_invalid_container) {
                    toggleCollect();
                } else if (id == R.id.windowLayout) {
                    if (bpPopupWindow != null && bpPopupWindow.isShowing()) {
                        bpPopupWindow.dismiss();
                    }
                } else if (id == R.id.arrange_meeting_txt || id == R.id.arrange_meeting_container) {
                    handlePrivilegeAction(arrangeMeetingPrivilege);
                } else if (id == R.id.contact_agent_action_container) {
                    // privilegeType comes from applyPrivileges. viewContact opens IM chat, and
                    // projectUserRemark first checks remark status on the server.
                    if ("viewContact".equals(privilegeType)) {
                        openImChat();
                    } else if ("projectUserRemark".equals(privilegeType)) {
                        DataHelper dataHelper = new DataHelper();
                        Map params = new HashMap<>();
                        params.put("projectId", projectId);
                        // Only a successful status check opens the comment page. On error, the
                        // server message is shown only when the response code is 1; other failures
                        // just close the loading dialog.
                        dataHelper.setUrlAndParams("s/project/getRemarkStatus", params);
                        showLoading("");
                        dataHelper.requestWithSuffix(null, new BaseCallback<BaseRetrofitModel<Object>>(false) {
                            @Override
                            public void onSuccess(Response<BaseRetrofitModel<Object>> res) {
                                hideLoading();
                                Bundle bundle = new Bundle();
                                bundle.putString("projectId", projectId);
                                RouteHelper.startActivity(context, CommentProjectActivity.class, bundle, false);
                            }

                            @Override
                            public void onError(Throwable throwable, Response<BaseRetrofitModel<Object>> res) {
                                hideLoading();
                                if (res != null && res.body() != null) {
                                    if (res.body().code == 1) {
                                        DialogUtils.showSingleDialog(context, res.body().message, false);
                                    }
                                }
                            }
                        });
                    }
                } else if (id == R.id.contact_agent_invalid_container) {
                    openImChat();
                } else if (id == R.id.btnReturnTop) {
                    view.scrollToTop();
                } else if (id == R.id.wechat) {
                    dismissShareBoard();
                    shareProject(EtherShare.Platform.WEIXIN);
                } else if (id == R.id.wechat_circle) {
                    dismissShareBoard();
                    shareProject(EtherShare.Platform.WEIXIN_CIRCLE);
                } else if (id == R.id.contact_layout) {
                    showConsultantContact();
                } else if (id == R.id.cancel_txt) {
                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                } else if (id == R.id.liked_action_faRec_container) {
                    toggleCollect();
                } else if (id == R.id.ll_bp_action_container) {
                    onBpClicked();
                } else if (id == R.id.ll_see_fa_container) {
                    openImChat();
                } else if (id == R.id.tv_arrange_meeting_txt) {
                    applyMeetingByFaRec();
                }
            }
        });
    }

    /**
     * Records the apply event on the app-wide executor and logs the meeting privilege if one was
     * granted, then routes to the commit-meeting page with project, agent and source. The project
     * id must be numeric for Long.parseLong.
     */
    private void applyMeetingByFaRec() {
        appLike.executeBlock(new Runnable() {
            @Override
            public void run() {
                view.onRecordSaved("APPLY_MEETING_BY_FA_REC", "APPLY_MEETING", Long.parseLong(projectInfo.getProjectId()), agentId, sourceForCount, null);
            }
        });

        if (arrangeMeetingPrivilege != null) {
            recordPrivilegeLog(arrangeMeetingPrivilege.getLogType());
        }
        Bundle bundle = new Bundle();
        bundle.putString("projectId", projectInfo.getProjectId());
        bundle.putInt("agentId", agentId);
        bundle.putString("stringvalue1", sourceForCount);
        RouteHelper.navigateWithBundle(bundle, "/meetingarrage/commitMeeting", context);
    }

    /**
     * Branches on the bpview privilege level. 16 opens the popup with its tip, 64 shows an alert,
     * and 32 asks the server for the remaining count. Any other level does nothing.
     */
    private void onBpClicked() {
        int bpPrivilege = appLike.hasPrivileges("bpview");
        if (bpPrivilege == 16) {
            showOpenBpPopup(true);
        } else if (bpPrivilege == 64) {
            // 普通账户不能下载商业计划书
            CommonUtils.showAlertDialog(context, "普通账号不能查看和下载商业计划书", "账户权限请参见我的-云投精选账号等级");
        } else if (bpPrivilege == 32) {
            // 普通用户
            ((BaseActivity) context).getLoadingDialog();
            FriendUserApi.getPrivilegeCount(appLike.getUserToken(), projectInfo.getProjectId(), "viewBp", new Callback<BaseRetrofitModel<PrivilegeInfo>>() {
                @Override
                public void onResponse(Call<BaseRetrofitModel<PrivilegeInfo>> call, Response<BaseRetrofitModel<PrivilegeInfo>> response) {
                    ((BaseActivity) context).hideLoading2();
                    try {
                        PrivilegeInfo info = response.body().data;
                        String dialogTitle = info.getTitle();
                        String dialogContent = info.getComment();
                        int count = info.getCount();

                        // A count of -1 opens the popup without a confirm, 0 shows the server's
                        // title and comment as an alert, and any other count asks for confirmation
                        // first. A missing body or data lands in the catch block and shows the
                        // privilege error toast.
                        if (count == -1) {
                            showOpenBpPopup(false);
                        } else if (count == 0) {
                            CommonUtils.showAlertDialog(context, dialogTitle, dialogContent);
                        } else {
                            CommonUtils.showConfirmDialog(context, dialogTitle, dialogContent, new CommonUtils.ConfirmCallback() {

                                @Override
                                public void onConfirm() {
                                    showOpenBpPopup(false);

                                }
                            });
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(R.string.privilege_error_tip);
                    }

                }

                @Override
                public void onFailure(Call<BaseRetrofitModel<PrivilegeInfo>> call, Throwable t) {
                    ((BaseActivity) context).hideLoading2();
                    ToastUtil.showToast(R.string.privilege_error_tip);
                }
            });
        }
    }

    /**
     * applyMeeting and modifyMeeting both log the privilege and go to handleApplyMeeting. Apply
     * takes the click path; modify takes the group-join path with a tag that is checked against
     * the modify-meeting string resource.
     */
    private void handlePrivilegeAction(ProjectInfoDetail.PrivilegeData privilegeData) {
        if (privilegeData == null) {
            return;
        }
        if ("applyMeeting".equals(privilegeData.getType())) {
            recordPrivilegeLog(privilegeData.getLogType());
            handleApplyMeeting(true, "", true);
        } else if ("modifyMeeting".equals(privilegeData.getType())) {
            recordPrivilegeLog(privilegeData.getLogType());
            handleApplyMeeting(false, "修改会议", true);
        } else if ("feedback".equals(privilegeData.getType())) {
            recordPrivilegeLog(privilegeData.getLogType());
            view.setEditable(true);
            // Exactly one feedback meeting opens its URL directly. Zero or several meetings open
            // the list page with the whole list, and the project title is added when it is not
            // empty.
            if (feedbackMeetings.size() == 1) {// 只有一个反馈会议
                RouteHelper.openWebPage(context, feedbackMeetings.get(0).getFeedbackUrl(), true);
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA", feedbackMeetings);
                if (projectDetail != null && !TextUtils.isEmpty(projectDetail.getTitle())) {
                    bundle.putString("BUDLE_KEY_PROJECT_TITLE", projectDetail.getTitle());
                }
                RouteHelper.navigateWithBundle(bundle, "/meetinglist/founderMeetingFeedbackList", context);
            }
        }
    }

    /**
     * Logs the contact privilege if one was granted, then asks the server for the agent chat group
     * and opens it as a group chat.
     */
    private void openImChat() {
        if (contactPrivilege != null) {
            recordPrivilegeLog(contactPrivilege.getLogType());
        }

        // Codes 75 and 76 are posted before the request and once it finishes, on success and on
        // error alike, so EventBus subscribers can bracket the call.
        EventBus.getDefault().post(new ResponseResult(75));
        MessageApi.contactAgent(appLike.getUserToken(), projectId, appLike.getUserID(), "project", new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                EventBus.getDefault().post(new ResponseResult(76));
                try {
                    BaseRetrofitModel<Object> object = response.body();
                    String json = JsonUtils.toExposedJson(object.data);
                    JSONObject jsonObject = new JSONObject(json);
                    Object data = object.data;
                    if (data != null) {
                        // The data is turned back into JSON to read groupId. optString gives an
                        // empty string when the field is absent. Any parsing exception shows the
                        // failure toast.
                        String groupId = jsonObject.optString("groupId");
                        Bundle bundle = new Bundle();
                        bundle.putString("identify", "" + groupId);
                        bundle.putString("chat_type", "group");
                        RouteHelper.navigateWithBundle(bundle, "/im/chat", context);
                    }

                } catch (Exception e) {
                    ToastUtil.showToast("获取联系方式失败");
                }
            }

            @Override
            public void onError(Throwable throwable, Response<BaseRetrofitModel<Object>> response) {
                EventBus.getDefault().post(new ResponseResult(76));
                ToastUtil.showToast("获取联系方式失败");
            }
        });
    }

    /**
     * Fire-and-forget statistics call; both callbacks are empty, so a failure is never surfaced to
     * the user.
     */
    private void recordPrivilegeLog(String logType) {

        StatsApi.insertInvestorProjectEvent(appLike.getUserToken(), projectInfo.getProjectId(), logType, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> res) {
            }

            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> res) {
            }
        });
    }

    /**
     * An open BP popup takes the back press and is only dismissed. Share-sourced pages finish
     * directly when ShareProjectActivity opened them; otherwise they start the home or boot route
     * before finishing. All other sources finish through finishWithResult.
     */
    public void onBack() {
        if (bpPopupWindow != null && bpPopupWindow.isShowing()) {
            bpPopupWindow.dismiss();
            return;
        }

        if ("share".equals(detailSource)) {
            // callerClassName is null unless EXTRA_CLASS was in the bundle, so a null value falls
            // through to the home route.
            if (callerClassName != null && "ShareProjectActivity".equals(callerClassName)) {
                ((Activity) context).finish();
            } else {
                CommonUtils.startTargetActivity(context, "/main/home", "/main/boot", (Bundle) null);
                ((Activity) context).finish();
            }
        } else {
            finishWithResult();
        }
    }

    // 展示融资顾问的联系方式
    private void showConsultantContact() {
        // Builds the consultant dialog from projectDetail. An empty WeChat id or phone number is
        // shown as the placeholder text.
        View contactView = LayoutInflater.from(context).inflate(R.layout.view_consultant_contact, null, false);

        TextView txtConsultantName = (TextView) contactView.findViewById(R.id.txtConsultantName);
        TextView txtConsultantWechat = (TextView) contactView.findViewById(R.id.txtConsultantWechat);
        TextView txtPhoneNumber = (TextView) contactView.findViewById(R.id.txtConsultantPhone);
        View btnConfirm = contactView.findViewById(R.id.btnConfirm);
        String consultantWechat = TextUtils.isEmpty(projectDetail.getConsultantWeChat()) ? "暂无" : projectDetail.getConsultantWeChat();
        String consultantPhoneNumber = TextUtils.isEmpty(projectDetail.getConsultantPhoneNumber()) ? "暂无" : projectDetail.getConsultantPhoneNumber();

        txtConsultantName.setText(projectDetail.getConsultantName());
        txtConsultantWechat.setText("微信 ：" + consultantWechat);
        String preStr = "电话号码 ：";
        int preInt = preStr.length();
        int allInt;
        // Only a real number is coloured. With an 11-character number after the 6-character
        // prefix, the span covers characters 6 through 17, which is exactly the number; with the
        // placeholder, allInt equals preInt and plain text is set.
        if (!"暂无".equals(consultantPhoneNumber)) {
            allInt = consultantPhoneNumber.length();
        } else {
            allInt = preInt;
        }
        String allStr = preStr + consultantPhoneNumber;
        if (preInt != allInt) {// ----设置部分文字颜色
            SpannableStringBuilder style = new SpannableStringBuilder(allStr);
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.material_pos_btn)), preInt, preInt
                    + allInt, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtPhoneNumber.setText(style);
        } else {
            txtPhoneNumber.setText(allStr);
        }

        txtPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials only when the detail has a real phone number. The dialog is dismissed
                // first, which also fires the viewing-duration record.
                if (!TextUtils.isEmpty(projectDetail.getConsultantPhoneNumber())) {
                    if (consultantDialog != null && consultantDialog.isShowing()) {
                        consultantDialog.dismiss();
                    }

                    view.onRecordSaved("CALL_PROJECT", "AGENT", Long.parseLong(projectInfo.getProjectId()), 0, null, null);
                    Uri uri = Uri.parse("tel:" + projectDetail.getConsultantPhoneNumber());
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    context.startActivity(intent);
                }
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (consultantDialog != null && consultantDialog.isShowing()) {
                    consultantDialog.dismiss();
                }
            }
        });

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.backgroundColor(context.getResources().getColor(R.color.white)).titleColor(context.getResources().getColor(R.color.black))
                .contentColor(context.getResources().getColor(R.color.main_deep_dark_gray));
        builder.title("提示");
        builder.customView(contactView, true);
        builder.theme(Theme.LIGHT);
        builder.callback(new MaterialDialog.ButtonCallback() {

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);

            }
        });
        consultantDialog = builder.build();
        // Every dismissal, whether by confirm, call or back, records VIEW_CONTACT for AGENT with
        // the milliseconds since viewStartTime.
        consultantDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                long duration = System.currentTimeMillis() - viewStartTime;
                view.onRecordSaved("VIEW_CONTACT", "AGENT", Long.parseLong(projectInfo.getProjectId()), 0, null, String.valueOf(duration));
            }
        });

        consultantDialog.show();
        // The timer starts after show(), so onHide and onRefresh measure from the moment the
        // dialog became visible.
        viewStartTime = System.currentTimeMillis();
    }

    /**
     * A result is set only when the liked value changed. Example: the list item had liked 0 and
     * the user collected once, so the detail now has 1, which differs, and the caller receives
     * RESULT_OK with the new count. Toggling twice gives 0 again, and no result is set.
     */
    private void finishWithResult() {
        // 点赞结果通过Intent传递
        if (projectDetail != null && projectInfo != null && likedState != projectDetail.getLiked()) {
            // 赋值变化的点赞情况
            projectInfo.setLiked(projectDetail.getLiked());
            projectInfo.setLikedCount(projectDetail.getLikedCount());
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("EXTRA", projectInfo);
            intent.putExtras(bundle);
            ((Activity) context).setResult(Activity.RESULT_OK, intent);
        }

        ((Activity) context).finish();
    }

    /**
     * Shows the board only while a detail exists and the Activity is not finishing. A null or
     * non-Activity context passes the check.
     */
    public void showShareBoard(boolean isSpecialProject) {
        if (projectDetail != null && (context == null || !(context instanceof Activity) || !(((Activity) context).isFinishing()))) {
            // The dialog is created once and reused. Its click listeners are bound again on each
            // showing, which is harmless because bindClickListeners replaces the listener.
            if (shareDialog == null) {
                shareDialog = DialogUtils.createLayoutDialog(context, R.layout.detail_share_board);
            }
            if (!shareDialog.isShowing()) {
                shareDialog.setCanceledOnTouchOutside(false);

                ImageButton wechat_circle_btn = (ImageButton) shareDialog.findViewById(R.id.wechat_circle);
                ImageButton wechat_btn = (ImageButton) shareDialog.findViewById(R.id.wechat);
                TextView cancel_txt = (TextView) shareDialog.findViewById(R.id.cancel_txt);
                LinearLayout shareTipLayout = (LinearLayout) shareDialog.findViewById(R.id.share_tip_layout);

                if (isSpecialProject) {
                    shareTipLayout.setVisibility(View.VISIBLE);
                } else {
                    shareTipLayout.setVisibility(View.GONE);
                }

                bindClickListeners(cancel_txt);
                bindClickListeners(wechat_btn);
                bindClickListeners(wechat_circle_btn);

                shareDialog.show();
            }
        }
    }

    private void dismissShareBoard() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    /**
     * Does nothing until fetchShareUrl has stored a URL. The share event is recorded before the
     * share SDK is called, whatever the result turns out to be.
     */
    private void shareProject(EtherShare.Platform platform) {
        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }
        view.onRecordSaved("SHARE_PROJECT", "ACTION", Long.parseLong(projectInfo.getProjectId()), 0, shareUrl, null);
        String title = "";
        String description = projectDetail.getAbs();
        String thumb = projectDetail.getLogo();

        // WeChat friends get the title only; the moments timeline adds the abstract after two
        // spaces. Other platforms send an empty title.
        switch (platform) {
            case WEIXIN:
                title = "向你推荐云投精选项目：" + projectDetail.getTitle();
                break;
            case WEIXIN_CIRCLE:
                title = "云投精选推荐项目：" + projectDetail.getTitle() + "  " + projectDetail.getAbs();
                break;
            default:
                break;
        }
        EtherShare.Builder builder = new EtherShare.Builder(context);
        builder.platform(platform);
        Map data = new HashMap<>();
        data.put("type", "web");
        data.put("url", shareUrl);
        data.put("title", title);
        data.put("description", description);
        data.put("thumb", thumb);
        builder.data(data);
        builder.listener(new EtherShare.ShareCallback() {
            @Override
            public void onStart(Object object) {
                SHARE_MEDIA media = (SHARE_MEDIA) object;
                onStartMedia(media);

            }

            @Override
            public void onError(Object object, Throwable throwable) {
                SHARE_MEDIA media = (SHARE_MEDIA) object;
                onFailureMedia(media, throwable);
            }

            @Override
            public void onResult(Object object) {
                SHARE_MEDIA media = (SHARE_MEDIA) object;
                onSuccessMedia(media);

            }

            @Override
            public void onCancel(Object object) {
                SHARE_MEDIA media = (SHARE_MEDIA) object;
                onCancelMedia(media);
            }

            private void onCancelMedia(SHARE_MEDIA share_media) {
            }

            private void onStartMedia(SHARE_MEDIA share_media) {
            }

            // Success records a second SHARE_PROJECT event with -1 for both ids, shows a toast and
            // closes the share board. Failure only shows a toast and closes the board; start and
            // cancel do nothing.
            private void onSuccessMedia(SHARE_MEDIA share_media) {
                String text = share_media.toString() + context.getResources().getString(R.string.share_success);
                view.onRecordSaved("SHARE_PROJECT", "SUCCESS", -1, -1, shareUrl, null);
                ToastUtil.showToast(text);
                shareDialog.dismiss();
            }

            private void onFailureMedia(SHARE_MEDIA share_media, Throwable throwable) {
                String text = share_media.toString() + context.getResources().getString(R.string.share_failure);
                ToastUtil.showToast(text);
                shareDialog.dismiss();
            }

        });
        EtherShare share = builder.build();
        share.share();
    }

    /**
     * Asks the server for the share URL and type, then opens the share board. The loading dialog
     * from the share click is hidden on success and on error.
     */
    public void fetchShareUrl() {
        ProjectApi.shareProject(appLike.getUserToken(),
                projectInfo.getProjectId(), new BaseCallback<BaseRetrofitModel<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                        hideLoading();
                        if (response != null && response.body().data != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(JsonUtils.toExposedJson(response.body().data));
                                shareUrl = jsonObject.optString("url");
                                final String type = jsonObject.optString("type");
                                if (!TextUtils.isEmpty(shareUrl) && context != null) {
                                    // The board is opened through the main looper, with the tip
                                    // row shown only when the type is SPECIAL_PROJECT. A missing
                                    // URL or a cleared context opens nothing.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if ("SPECIAL_PROJECT".equals(type)) {
                                                showShareBoard(true);
                                            } else {
                                                showShareBoard(false);
                                            }
                                        }
                                    });
                                }
                            } catch (Exception e) {

                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, Response<BaseRetrofitModel<Object>> res) {
                        hideLoading();
                    }
                });
    }

    /**
     * Without connectivity the tap is ignored. Otherwise the liked flag and count flip locally
     * before the request is sent, so the icon updates at once; the callbacks undo the change if
     * the request fails.
     */
    private void toggleCollect() {
        if (!NetworkUtils.hasConnectivityService(context)) {
            return;
        }
        if (projectDetail != null) {
            // Locking on the detail object keeps this flip and the rollback in the callbacks from
            // interleaving. Example: liked 1 with count 10 becomes 0 and 9 here, and becomes 1 and
            // 10 again if uncollect fails.
            synchronized (projectDetail) {
                if (projectDetail.getLiked() == 1) {
                    projectDetail.setLiked(0);
                    projectDetail.setLikedCount(projectDetail.getLikedCount() - 1);
                    // 取消收藏
                    ProjectApi.setInvestorLike(appLike.getUserToken(), projectDetail.getLiked(),
                            projectInfo.getProjectId(),
                            uncollectCallback);
                    appLike.executeBlock(new Runnable() {
                        @Override
                        public void run() {
                            view.onRecordSaved("COLLECT_PROJECT", "UNCOLLECT", Long.parseLong(projectInfo.getProjectId()), 0, null, null);
                        }
                    });

                } else {
                    projectDetail.setLiked(1);
                    projectDetail.setLikedCount(projectDetail.getLikedCount() + 1);
                    ProjectApi.setInvestorLike(appLike.getUserToken(), projectDetail.getLiked(),
                            projectInfo.getProjectId(),
                            collectCallback);
                    appLike.executeBlock(new Runnable() {
                        @Override
                        public void run() {
                            view.onRecordSaved("COLLECT_PROJECT", "COLLECT", Long.parseLong(projectInfo.getProjectId()), 0, null, null);
                        }
                    });

                }
                // Refreshes the icon from the value just set, inside the lock, so it matches the
                // flag.
                updateCollectIcon();
            }
        }
    }

    /**
     * Lights the collect icon only when liked equals 1; any other value, including 0, shows it
     * unlit.
     */
    public void updateCollectIcon() {
        if (projectDetail != null) {
            if (projectDetail.getLiked() == 1) {
                // 点亮
                view.setCollected(true);
            } else {
                // 未点亮
                view.setCollected(false);
            }
        }
    }

    /**
     * Undoes a failed collect by setting liked back to 0 and lowering the count by one. Success
     * needs nothing, because the local state already matches.
     */
    private BaseCallback<BaseRetrofitModel<Object>> collectCallback = new BaseCallback<BaseRetrofitModel<Object>>() {

        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> res) {

        }

        @Override
        public void onError(Throwable e, Response<BaseRetrofitModel<Object>> res) {
            synchronized (projectDetail) {
                projectDetail.setLiked(0);
                projectDetail.setLikedCount(projectDetail.getLikedCount() - 1);
                updateCollectIcon();
            }
        }
    };
    /**
     * Undoes a failed uncollect by setting liked back to 1 and raising the count by one.
     */
    private BaseCallback<BaseRetrofitModel<Object>> uncollectCallback = new BaseCallback<BaseRetrofitModel<Object>>() {

        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> res) {

        }

        @Override
        public void onError(Throwable e, Response<BaseRetrofitModel<Object>> res) {
            synchronized (projectDetail) {
                projectDetail.setLiked(1);
                projectDetail.setLikedCount(projectDetail.getLikedCount() + 1);
                updateCollectIcon();
            }
        }
    };

    /**
     * 打开 bp 的 popupWindow
     */
    private void showOpenBpPopup(boolean showBpTip) {
        // Needs a loaded detail. A fresh content view is inflated on every call, so the tip
        // visibility and the size label always match the current arguments and attachment size.
        if (projectDetail == null) {
            return;
        }
        View popView = LayoutInflater.from(context).inflate(R.layout.dialog_open_bp, null);

        View windowLayout = popView.findViewById(R.id.windowLayout);
        View openBpLayout = popView.findViewById(R.id.open_bp_layout);
        View sendBpEmailLayout = popView.findViewById(R.id.send_bp_email_layout);
        TextView tip = (TextView) popView.findViewById(R.id.tip);
        if (showBpTip) {
            tip.setVisibility(View.VISIBLE);
        } else {
            tip.setVisibility(View.GONE);
        }
        TextView openBpTxt = (TextView) popView.findViewById(R.id.open_bp_text);
        // The popup's open, email and background areas share the page listener; a tap on the
        // background dismisses the popup.
        bindClickListeners(openBpLayout);
        bindClickListeners(sendBpEmailLayout);
        bindClickListeners(windowLayout);

        // The label shows attachSize formatted by CommonUtils. It reads 0 when no attachment size
        // is known yet.
        openBpTxt.setText("直接打开( " + CommonUtils.formatFileSize(attachSize) + " )");

        // The popup window is created once and reused on later calls, each time with the newly
        // inflated view as its content.
        if (bpPopupWindow == null) {
            bpPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            bpPopupWindow.setFocusable(true);
            bpPopupWindow.setOutsideTouchable(true);
            bpPopupWindow.setAnimationStyle(R.style.bottomEnterDialogStyle);
            bpPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            bpPopupWindow.setContentView(popView);
        }

        view.showPopup(bpPopupWindow);
    }

    /**
     * Runs when Back is pressed in any loading dialog shown through showLoading. It hides the
     * dialog and cancels the BP download if one was started.
     */
    private void cancelBpDownload() {
        hideLoading();
        if (bpDownloadTask != null) {
            bpDownloadTask.cancel();
        }
    }

    /**
     * Closes the popup and records the open event first. An empty attachment URL shows a tip;
     * otherwise the file opens locally or downloads, and any exception is printed.
     */
    private void openBp() {
        bpPopupWindow.dismiss();
        appLike.executeBlock(new Runnable() {
            @Override
            public void run() {
                view.onRecordSaved("PROJECT_BP", "OPEN", Long.parseLong(projectInfo.getProjectId()), 0, null, null);
            }
        });

        if (TextUtils.isEmpty(attachUrl)) {
            showTip("项目的BP文件不存在");
        } else {
            try {
                openLocalBp();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The file is stored in the download directory under the name taken from the attachment URL.
     * It opens locally only when it exists and isBpUpToDate agrees; otherwise it downloads again
     * over the same path.
     */
    private void openLocalBp() {
        boolean bpUpToDate = isBpUpToDate();

        bpFileName = FileUtils.getFileName(attachUrl);
        File bpFile = new File(StorageUtils.getDownloadDir(context) + "/" + bpFileName);
        if (bpFile.exists() && bpUpToDate) {
            FileOpener.openDocument(bpFile.getPath(), context, projectInfo.getProjectId() + "", projectInfo.getTitle());
        } else {
            // 远程下载
            showLoading(null);
            downloadBpFile(attachUrl, bpFile.getPath());
        }
    }

    /**
     * Shows a cancelable tip dialog that also closes on an outside touch.
     */
    private void showTip(String tip) {
        TipDialog tipDialog = new TipDialog(context);
        tipDialog.setMessage(tip);
        tipDialog.setCancelable(true);
        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.show();
    }

    /**
     * Gives true when the detail has no attachment update time, so only the file's existence
     * counts. Gives false when nothing was saved for this project or the saved time differs, for
     * example saved T1 against server T2.
     */
    private boolean isBpUpToDate() {
        if (projectDetail != null && !TextUtils.isEmpty(projectDetail.getAttachUpdateTime())) {
            String keyAttachTime = "KEY_BP_UPDATE_TIME_" + projectInfo.getProjectId();
            String savedUpdateTime = PreferenceUtils.getString(keyAttachTime, context, "");
            if (TextUtils.isEmpty(savedUpdateTime) || !savedUpdateTime.equals(projectDetail.getAttachUpdateTime())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Only BaseActivity hosts get a dialog. An empty message uses the default loading dialog, any
     * other text is shown in it.
     */
    private void showLoading(String msg) {
        if (context instanceof BaseActivity) {
            if (TextUtils.isEmpty(msg)) {
                ((BaseActivity) context).getLoadingDialog();
            } else {
                ((BaseActivity) context).createDialog(msg);
            }
            // Back in the loading dialog cancels a running BP download and is consumed, so the key
            // does not also leave the page.
            if (((BaseActivity) context).loadingDialog != null) {
                ((BaseActivity) context).loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            cancelBpDownload();
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
            }
        }
    }

    private void hideLoading() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).hideLoading2();
        }
    }

    /**
     * Keeps the task so cancelBpDownload can stop it. The listener may be called off the UI
     * thread, so the UI work is moved through runOnUiThread and the main-looper handler.
     */
    private void downloadBpFile(String url, final String savePath) {
        bpDownloadTask = new FileDownloader(url, savePath, new FileDownloader.DownloadListener() {

            @Override
            public void onSuccess(String msg) {
                bpOpened = true;
                hideLoading();
                // Saving the server update time after a successful download lets the next
                // openLocalBp reuse the file until the server time changes.
                String keyAttachTime = "KEY_BP_UPDATE_TIME_" + projectInfo.getProjectId();
                PreferenceUtils.putString(keyAttachTime, projectDetail.getAttachUpdateTime(), context);
                try {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast("正在打开");
                            // The document opens 300 ms after the toast.
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    FileOpener.openDocument(savePath, context, projectInfo.getProjectId() + "",
                                            projectInfo.getTitle());
                                }
                            }, 300);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode) {
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtil.showToast(R.string.error_request_failure);
                        hideLoading();
                    }
                });
            }
        });

        bpDownloadTask.start();
    }

    /**
     * Closes the popup, records the email event, and sends the request only when an attachment URL
     * exists; otherwise it shows the missing-file tip.
     */
    private void sendBpEmail() {
        bpPopupWindow.dismiss();

        appLike.executeBlock(new Runnable() {
            @Override
            public void run() {
                view.onRecordSaved("PROJECT_BP", "EMAIL", Long.parseLong(projectInfo.getProjectId()), 0, null, null);
            }
        });

        if (TextUtils.isEmpty(attachUrl)) {
            showTip("项目的BP文件不存在");
        } else {
            showLoading("邮件发送中...");
            // The third argument is always 0 here. The outcome is handled in sendBpEmailCallback.
            ProjectApi.emailBp(appLike.getUserToken(), projectInfo.getProjectId(), 0, sendBpEmailCallback);
        }
    }

    /**
     * Success shows a confirmation toast. On error, a dialog appears only for response code 2006:
     * it shows the server message and offers a button to the level-privilege web page. Other
     * errors just close the loading dialog.
     */
    private BaseCallback<BaseRetrofitModel<Object>> sendBpEmailCallback = new BaseCallback<BaseRetrofitModel<Object>>() {

        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            hideLoading();
            ToastUtil.showToast("邮件发送成功");

        }

        @Override
        public void onError(Throwable throwable, Response<BaseRetrofitModel<Object>> res) {
            hideLoading();

            if (res != null && res.body() != null && res.body().code == 2006) {

                TextView tv = new TextView(context);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tv.setText(res.body().message);
                tv.setTextColor(Color.parseColor("#7B818E"));
                tv.setGravity(Gravity.CENTER);

                final IosDialogBuilder builder = new IosDialogBuilder(context, tv);
                builder.setTitle("发送BP特权未获得").setButton1("知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                }).setButton2("查看全部特权", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                        RouteHelper.openWebPage(context, AppConstants.LEVEL_PRIVILEGE_URL, "PROJECT_DETAIL");
                    }
                }).build().show();
            }
        }
    };
    /**
     * On success with non-null data, editing is turned back on after 300 ms and the
     * meeting-arrange page opens with source, search word, tab, available times and ids. An error
     * only closes the loading dialog.
     */
    private BaseCallback<BaseRetrofitModel<Object>> meetingArrangeCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onError(Throwable e, Response<BaseRetrofitModel<Object>> res) {
            hideLoading();
        }

        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> res) {
            hideLoading();
            Object data = res.body().data;
            if (data != null) {
                if (uiHandler != null) {
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.setEditable(true);
                        }
                    }, 300);
                }

                parseMessageGroup(data);
                Bundle bundle = new Bundle();
                bundle.putString("sourceForCount", sourceForCount);
                if (!TextUtils.isEmpty(searchKeyWord)) {
                    bundle.putString("BUNDLE_KEY_SEARCH_KEY_WORD", searchKeyWord);
                }
                bundle.putInt("tab_index", tabIndex);
                bundle.putSerializable("BUNDLE_KEY_AVAILABLE_TIME", availableInfo);
                bundle.putSerializable("EXTRA", projectInfo.getProjectId());
                bundle.putSerializable("BUNDLE_KEY_PROJECT_NAME", projectInfo.getTitle());
                // brandId is included only when brand_id was given. agentId defaults to 0 and is
                // added whenever it is not negative.
                if (brandId > -1) {
                    bundle.putInt("brand_id", brandId);
                }
                if (agentId > -1) {
                    bundle.putInt("agent_id", agentId);
                }
                RouteHelper.navigateWithBundle(bundle, "/meetingarrange/page", context);
            }
        }
    };
    /**
     * Both outcomes clear requesting and, for detail-page calls, stop the refresh spinner. Only
     * non-null data goes on to the group handling.
     */
    private BaseCallback<BaseRetrofitModel<Object>> groupJoinCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onError(Throwable e, Response<BaseRetrofitModel<Object>> res) {
            if (fromSpecialProject) {
                view.setRefreshing(false);
            }
            requesting = false;
        }

        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> res) {
            if (fromSpecialProject) {
                view.setRefreshing(false);
            }
            Object data = res.body().data;
            requesting = false;
            if (data != null) {
                try {
                    if (fromSpecialProject) {
                        if (uiHandler != null) {
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    view.setEditable(true);
                                }
                            }, 300);
                        }
                    }
                    MessageGroup group = parseMessageGroup(data);
                    Bundle bundle = new Bundle();

                    bundle.putSerializable("EXTRA", group);
                    bundle.putSerializable("EXTRA_CLASS", context.getClass());

                    // When the pending action is the modify-meeting string, the source becomes
                    // MODIFY_DETAIL and the detail's meeting is moved to the returned group. The
                    // changeMeeting callbacks ignore the outcome.
                    if (context.getResources().getString(R.string.agent_action_modify_meeting).equals(pendingAction)) {
                        meetingSource = "MODIFY_DETAIL";
                        if (group != null) {
                            MessageApi.changeMeeting(appLike.getUserToken(), projectDetail.getMeeting().getMeetingId(), "" + group.getGroupId(), new BaseCallback<BaseRetrofitModel<Object>>() {
                                @Override
                                public void onSuccess(Response<BaseRetrofitModel<Object>> res) {

                                }

                                @Override
                                public void onError(Throwable e, Response<BaseRetrofitModel<Object>> res) {
                                }
                            });
                        }
                    }
                    bundle.putString("sourceForCount", meetingSource);
                } catch (Exception e) {

                }
            }
        }
    };
    /**
     * Stores the server's available cities and times for later meeting bundles. An error keeps the
     * earlier value.
     */
    private BaseCallback<BaseRetrofitModel<AvailableInfo>> availableInfoCallback = new BaseCallback<BaseRetrofitModel<AvailableInfo>>() {
        @Override
        public void onError(Throwable e, Response<BaseRetrofitModel<AvailableInfo>> res) {

        }

        @Override
        public void onSuccess(Response<BaseRetrofitModel<AvailableInfo>> res) {
            if (res != null) {
                availableInfo = res.body().data;
            }
        }
    };

    /**
     * Some callers are sent back instead of starting a chat. The click path opens a project group
     * chat with a full meeting bundle; the other path joins the group chat for an existing or
     * modified meeting and is guarded by requesting.
     */
    private void handleApplyMeeting(boolean click, String tag, boolean fromDetail) {
        if (requesting) {
            return;
        }
        // When opened from ProjectMessageActivity, the group-join path just finishes. When opened
        // from PickCityAndTimeActivity, both paths finish, and only the click path sets RESULT_OK.
        if (callerClassName != null && "ProjectMessageActivity".equals(callerClassName)
                && !click) {
            ((Activity) context).finish();
        } else if (callerClassName != null && "PickCityAndTimeActivity".equals(callerClassName)) {
            // 从选择城市页进入时结束当前页
            if (click) {
                ((Activity) context).setResult(Activity.RESULT_OK, null);
            }
            ((Activity) context).finish();
        } else {
            // The click path does not set requesting, so only the loading dialog stands between it
            // and a second tap.
            if (click) {
                showLoading(null);
                Bundle bundle = new Bundle();
                bundle.putString("sourceForCount", sourceForCount);
                if (!TextUtils.isEmpty(searchKeyWord)) {
                    bundle.putString("BUNDLE_KEY_SEARCH_KEY_WORD", searchKeyWord);
                }
                if (!TextUtils.isEmpty(sortKey)) {
                    bundle.putString("sortKey", sortKey);
                }
                bundle.putInt("tab_index", tabIndex);
                bundle.putSerializable("BUNDLE_KEY_AVAILABLE_TIME", availableInfo);
                bundle.putSerializable("EXTRA", projectInfo.getProjectId());
                bundle.putSerializable("BUNDLE_KEY_PROJECT_NAME", projectInfo.getTitle());
                if (brandId > -1) {
                    bundle.putInt("brand_id", brandId);
                }
                if (agentId > -1) {
                    bundle.putInt("agent_id", agentId);
                }

                // The group service is found through ARouter. When no implementation is
                // registered, no chat starts. Both the project id and the user id must be numeric
                // strings for Integer.parseInt.
                IMessageGroupService groupService = ARouter.getInstance().navigation(IMessageGroupService.class);
                    if (groupService != null) {
                        groupService.startGroupChat(
                            appLike.getUserToken(),
                            Integer.parseInt(projectInfo.getProjectId()),
                            Integer.parseInt(appLike.getUserID()),
                            "project",
                            true,
                            context,
                            bundle,
                            new ActionCallback() {
                                @Override
                                public void onSuccess() {
                                  hideLoading();
                                }

                                @Override
                                public void onFailure() {
                                  hideLoading();
                                  if (uiHandler != null) {
                                    uiHandler.postDelayed(new Runnable() {
                                      @Override
                                      public void run() {
                                        view.setEditable(true);
                                      }
                                    }, 300);
                                  }
                                }
                            }
                        );
                }
            } else {
                // Set before the request and cleared in both ActionCallback branches, so a second
                // call returns early at the top while this one is running.
                requesting = true;
                this.fromSpecialProject = fromDetail;

                Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA_CLASS", context.getClass());
                if (this.fromSpecialProject) {
                    meetingSource = "PROJECT_DETAIL";
                    view.setRefreshing(true);
                } else {
                    meetingSource = "AGENT_DETAIL";
                }
                // The modify tag overrides the source picked just above. Example: a detail-page
                // modify call first gets PROJECT_DETAIL and then MODIFY_DETAIL.
                if (context.getResources().getString(R.string.agent_action_modify_meeting).equals(tag)) {
                    meetingSource = "MODIFY_DETAIL";
                }

                bundle.putString("sourceForCount", meetingSource);

                String meetingId = null;

                // meetingId stays null when the detail has no meeting, and the null value is
                // passed on to the group service.
                if (projectDetail != null && projectDetail.getMeeting() != null) {
                    meetingId = projectDetail.getMeeting().getMeetingId();
                }

                IMessageGroupService groupService = ARouter.getInstance().navigation(IMessageGroupService.class);
                if (groupService != null) {
                    groupService.startGroupChat(
                        appLike.getUserToken(),
                        Integer.parseInt(projectInfo.getProjectId()),
                        Integer.parseInt(appLike.getUserID()),
                        meetingId,
                        "project",
                        true,
                        true,
                        context,
                        bundle,
                        false,
                        new ActionCallback() {
                            @Override
                            public void onSuccess() {
                                if (fromSpecialProject) {
                                    view.setRefreshing(false);
                                }
                                requesting = false;
                            }

                            @Override
                            public void onFailure() {
                                if (fromSpecialProject) {
                                    view.setRefreshing(false);
                                }
                                requesting = false;
                                if (fromSpecialProject) {
                                    if (uiHandler != null) {
                                        uiHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                view.setEditable(true);
                                            }
                                        }, 300);
                                    }
                                }
                            }
                        }
                    );
                }
            }
        }
    }

    private MessageGroup parseMessageGroup(Object data) {
        return null;
    }

    /**
     * Logs a view_contact statistic and records VIEW_CONTACT for LINKMAN with id 0. It then shows
     * the project linkman's name and phone, with the placeholder text standing in for empty
     * values.
     */
    private void showContactWay() {
        StatsApi.insertInvestorProjectEvent(appLike.getUserToken(), projectInfo.getProjectId(), viewContactAction, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> res) {
            }

            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> res) {
            }
        });
        view.onRecordSaved("VIEW_CONTACT", "LINKMAN", 0, 0, null, null);
        View contactView = LayoutInflater.from(context).inflate(R.layout.view_contact_way, null, false);
        String linkManName = TextUtils.isEmpty(projectInfo.getLinkmanName()) ? "暂无" : projectInfo.getLinkmanName();
        String linkManPhone = TextUtils.isEmpty(projectInfo.getLinkmanPhone()) ? "暂无" : projectInfo.getLinkmanPhone();

        TextView txtContactWay = (TextView) contactView.findViewById(R.id.txtContactWay);
        View btnConfirm = contactView.findViewById(R.id.btnConfirm);
        View btnCall = contactView.findViewById(R.id.btnCall);
        View btnCopy = contactView.findViewById(R.id.btnCopy);
        String noDetailLinkMan = "此项目无顾问跟进，请直接联系项目方融资联系人\n";
        // The colour span starts after the fixed notice line plus the name and colon. A
        // placeholder phone makes allInt equal preInt, so the text stays plain.
        String preStr = noDetailLinkMan + linkManName + " ：";
        int preInt = preStr.length();
        int allInt;
        if (!"暂无".equals(linkManPhone)) {
            allInt = linkManPhone.length();
        } else {
            allInt = preInt;
        }
        String allStr = preStr + linkManPhone;
        if (preInt != allInt) {// ----设置部分文字颜色
            SpannableStringBuilder style = new SpannableStringBuilder(allStr);
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.material_pos_btn)), preInt, preInt
                    + allInt, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtContactWay.setText(style);
        } else {
            txtContactWay.setText(allStr);
        }

        // With no real phone there is nothing to call or copy, so both buttons are hidden.
        if ("暂无".equals(linkManPhone)) {
            btnCall.setVisibility(View.GONE);
            btnCopy.setVisibility(View.GONE);
        } else {
            btnCall.setVisibility(View.VISIBLE);
            btnCopy.setVisibility(View.VISIBLE);
        }

        txtContactWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"暂无".equals(linkManPhone)) {
                    callLinkman();
                }
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contactWayDialog != null && contactWayDialog.isShowing()) {
                    contactWayDialog.dismiss();
                }
            }
        });
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callLinkman();
            }
        });
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes only when the copy succeeds; on failure it stays open.
                if (CommonUtils.copyToClipboard(linkManPhone, context, "已经成功复制到剪贴板", "复制失败，请长按电话号码进行复制")) {
                    if (contactWayDialog != null && contactWayDialog.isShowing()) {
                        contactWayDialog.dismiss();
                    }
                }
            }
        });

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.backgroundColor(context.getResources().getColor(R.color.white)).titleColor(context.getResources().getColor(R.color.black))
                .contentColor(context.getResources().getColor(R.color.main_deep_dark_gray));
        builder.title("提示");
        builder.customView(contactView, true);
        builder.theme(Theme.LIGHT);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);

            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);

            }

            @Override
            public void onNeutral(MaterialDialog dialog) {
                super.onNeutral(dialog);

            }
        });
        contactWayDialog = builder.build();
        // Sends contactAction and contactRole, which are empty unless onHide filled them while
        // this dialog was showing, together with the viewing time in milliseconds.
        contactWayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                long duration = System.currentTimeMillis() - viewStartTime;
                view.onRecordSaved(contactAction, contactRole, Long.parseLong(projectInfo.getProjectId()), 0, null, String.valueOf(duration));
            }
        });
        contactWayDialog.show();
        viewStartTime = System.currentTimeMillis();
    }

    /**
     * Logs a call_project statistic and a CALL_PROJECT record, closes the contact dialog, then
     * opens the dialer with the linkman phone. It dials the raw field, not the placeholder.
     */
    private void callLinkman() {
        StatsApi.insertInvestorProjectEvent(appLike.getUserToken(), projectInfo.getProjectId(), callProjectAction, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> res) {
            }

            @Override
            public void onError(Throwable e, Response<BaseRetrofitModel<Object>> res) {
            }
        });

        view.onRecordSaved("CALL_PROJECT", "LINKMAN", Long.parseLong(projectInfo.getProjectId()), 0, null, null);

        if (contactWayDialog != null && contactWayDialog.isShowing()) {
            contactWayDialog.dismiss();
        }
        Uri uri = Uri.parse("tel:" + projectInfo.getLinkmanPhone());
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        context.startActivity(intent);
    }

    /**
     * Called as the page scrolls. Tags of the review block, the head title and each visible child
     * of the module container are added to exposedModules, and cards are tracked once each.
     * visibleRect is reused as scratch space by every getLocalVisibleRect call.
     */
    public void reportExposure(ViewGroup review, ViewGroup headTitle, ViewGroup moduleInfo, Rect visibleRect, boolean isVisibleRect) {
        if (visibleCards == null) {
            visibleCards = new ArrayList<>();
        }
        if (exposedModules == null) {
            exposedModules = new ArrayList<>();
        }
        if (exposedProjectIds == null) {
            exposedProjectIds = new ArrayList<>();
        }

        // With isVisibleRect true, visibleCards is rebuilt from this pass alone; with false it is
        // left as it was and only the cumulative lists grow.
        if (isVisibleRect) {
            visibleCards.clear();
        }

        // getLocalVisibleRect is true when any part of the view is on screen, so a partly visible
        // block counts as exposed.
        if (review.getVisibility() == View.VISIBLE && review.getLocalVisibleRect(visibleRect)) {
            String viewTag = getViewTag(review);
            if (!TextUtils.isEmpty(viewTag)) {
                if (!exposedModules.contains(viewTag)) {
                    exposedModules.add(viewTag);
                }

                if (isVisibleRect && !visibleCards.contains(viewTag)) {
                    visibleCards.add(viewTag);
                }
            }
        }

        if (headTitle.getVisibility() == View.VISIBLE && headTitle.getLocalVisibleRect(visibleRect)) {
            String viewTag = getViewTag(headTitle);
            if (!exposedModules.contains(viewTag)) {
                exposedModules.add(viewTag);
            }
            if (isVisibleRect && !visibleCards.contains(viewTag)) {
                visibleCards.add(viewTag);
            }
        }

        if (moduleInfo.getVisibility() == View.VISIBLE && moduleInfo.getLocalVisibleRect(visibleRect)) {
            int childCount = moduleInfo.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = moduleInfo.getChildAt(i);
                if (childAt != null && childAt.getLocalVisibleRect(visibleRect)) {
                    String viewTag = getViewTag(childAt);

                    //相似项目展示
                    if ("DetailSimilarProjectContainer".equals(viewTag)) {
                        reportSimilarExposure(childAt, visibleRect);
                    }

                    if (isVisibleRect && !visibleCards.contains(viewTag)) {
                        visibleCards.add(viewTag);
                    }

                    if (!exposedModules.contains(viewTag)) {
                        exposedModules.add(viewTag);
                    }

                    // 单独模块埋点
                    if (cardExposedMap.get(viewTag) == null || !cardExposedMap.get(viewTag)) {
                        cardExposedMap.put(viewTag, true); // 标记已埋点

                        String event = "";
                        if ("DetailIntroduce".equals(viewTag)) {
                            event = "项目详述卡片曝光";
                        } else if ("Link".equals(viewTag)) {
                            event = "相关链接卡片曝光";
                        } else if ("Option".equals(viewTag)) {
                            event = "运营数据卡片曝光";
                        } else if ("Team".equals(viewTag)) {
                            event = "团队信息卡片曝光";
                        } else if ("RecommendInfo".equals(viewTag)) {
                            event = "推荐方卡片曝光";
                        } else if ("VendorAndConsultantInfo".equals(viewTag)) {
                            event = "FA机构和融资顾问卡片曝光";
                        } else if ("EditorRecInfo".equals(viewTag)) {
                            event = "情报模块编辑推荐卡片曝光";
                        } else if ("LibTeamInfo".equals(viewTag)) {
                            event = "情报模块团队信息卡片曝光";
                        } else if ("LibProductInfo".equals(viewTag)) {
                            event = "情报模块产品介绍卡片曝光";
                        } else if ("LibMoneyHistory".equals(viewTag)) {
                            event = "情报模块融资历史卡片曝光";
                        }

                        // The card's flag is set above even when no event name matches or the host
                        // is not ProjectDetailActivity, so that card is not checked again until
                        // clearExposure.
                        if (context instanceof ProjectDetailActivity) {
                            ProjectDetailActivity activity = (ProjectDetailActivity) context;
                            if (!TextUtils.isEmpty(event)) {
                                activity.trackExposure(event);
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Reports each similar project that becomes visible, once each. The items sit in a nested
     * container that carries the same tag as the outer child.
     */
    private void reportSimilarExposure(View childAt, Rect visibleRect) {
        if (childAt == null || childAt.getVisibility() != View.VISIBLE) {
            return;
        }

        ViewGroup container = findSimilarContainer(childAt, visibleRect);
        if (container != null) {
            int childCount = container.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = container.getChildAt(i);
                if (childView != null && childView.getLocalVisibleRect(visibleRect)) {
                    String viewTag = getViewTag(childView);
                    if (TextUtils.isEmpty(viewTag)) {
                        continue;
                    }

                    if (viewTag.equals("DetailSimilarProjectView")) {
                        // Example: a visible item at child index 3 maps to projectInfos[2]. Index
                        // 0 gives -1, which the range check skips.
                        int count = i - 1; // 首个子视图不是项目条目，所以减一

                        if (projectDetail != null && projectDetail.getProjectInfos() != null) {
                            if (count >= 0 && count < projectDetail.getProjectInfos().size()) {
                                String projectId = projectDetail.getProjectInfos().get(count).getProjectId();
                                // Ids that are already in exposedProjectIds are skipped, so
                                // scrolling back and forth does not send duplicates before
                                // onRefresh.
                                if (!TextUtils.isEmpty(projectId) && !exposedProjectIds.contains(projectId)) {
                                    exposedProjectIds.add(projectId);
                                    reportProjectExpose(projectId);
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Returns the first visible child tagged DetailSimilarProjectContainer that is itself a
     * ViewGroup, or null when none is on screen. The cast assumes childAt is a ViewGroup.
     */
    private ViewGroup findSimilarContainer(View childAt, Rect visibleRect) {
        ViewGroup similarContainer = (ViewGroup) childAt;
        int childCount = similarContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = similarContainer.getChildAt(i);
            if (childView != null && childView.getLocalVisibleRect(visibleRect)) {
                String viewTag = getViewTag(childView);
                if (!TextUtils.isEmpty(viewTag) && viewTag.equals("DetailSimilarProjectContainer")
                        && childView instanceof ViewGroup) {
                    return (ViewGroup) childView;
                }
            }
        }

        return null;
    }
    /**
     * Records the exposure on the app-wide executor. The id is parsed as both long and int, and a
     * parse failure, such as an id beyond the int range, is caught and printed.
     */
    private void reportProjectExpose(final String projectId) {
        appLike.executeBlock(new Runnable() {
            @Override
            public void run() {
                try{
                    view.onRecordSaved("PROJECT_EXPOSE", "PROJECT_DETAIL", Long.parseLong(projectId), Integer.parseInt(projectId), "", null);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    // 展示统计
    public List<String> getExposedModules() {
        // Returns the live list, so the caller sees later additions and the clearing done by
        // onRefresh.
        return exposedModules;
    }

    /**
     * Asks for availability from today up to today plus the days CommonUtils gives. Calendar is
     * lenient, so day 30 plus 5 in a 30-day month rolls over to the 5th of the next month.
     */
    private void loadAvailableInfo() {
        Calendar calendar = Calendar.getInstance();
        String cityStartDate = DateUtils.format(calendar.getTime(), "yyyy-MM-dd");

        int attThirtDay = CommonUtils.getWeekRemainingDays();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + attThirtDay);
        String cityEndDate = DateUtils.format(calendar.getTime(), "yyyy-MM-dd");

        if (!TextUtils.isEmpty(projectInfo.getProjectId())) {
            MeetingApi2.getAvailableCityAndTime(appLike.getUserToken(), projectInfo.getProjectId(), cityStartDate, cityEndDate,
                    availableInfoCallback);
        }
    }

    /**
     * Asks the model for similar projects, with 0 as the last argument, only when a project id is
     * known.
     */
    public @Deprecated void refreshDetailLegacy() {
        if (projectInfo == null || TextUtils.isEmpty(projectInfo.getProjectId())) return;

        projectModel.requestSimilarProjects(appLike.getUserToken(), projectInfo.getProjectId(), 0);
    }

    public @Deprecated void clearLegacy() {

    }

    /**
     * Replaces the detail and refreshes the attachment fields and liked baseline. It then redraws
     * and tells the pager listener, if any.
     */
    private void onDetailLoaded(ProjectInfoDetail info, String source) {
        this.projectDetail = info;
        // The fresh JSON overwrites the per-user cache, so the next readArguments call can show it
        // before its own request returns.
        PreferenceUtils.putString(getDetailCacheKey(), JsonUtils.toExposedJson(projectDetail), context);
        this.attachSize = projectDetail.getAttachSize();
        this.attachUrl = projectDetail.getAttach();
        this.likedState = info.getLiked();
        view.showDetailInfo(projectId, detailSource, info);

        if (pageCallback != null) {
            pageCallback.onDetailSelected(info);
        }
    }

    /**
     * Null data means no response: network_error is shown and the current detail is kept. A
     * Response with HTTP 200 counts as empty data, and any other code or data type gives unknown.
     */
    private void handleLoadError(Object data) {
        if (data == null) {
            view.showDetailInfo(null, "network_error", projectDetail);
        } else if (data instanceof Response) {
            int code = ((Response) data).code();
            if (code == 200) {
                view.showDetailInfo(null, "emptyData", null);
            } else {
                view.showDetailInfo(null, "unknown", null);
            }
        } else {
            view.showDetailInfo(null, "unknown", null);
        }
    }

    public void setPendingAction(String action) {
        this.pendingAction = action;
    }

    private void trackPageEnter() {
        view.showStatus(3, "");
    }

    @Override
    public void onShow() {
        // The guard keeps a second onShow from registering again. Each showing then parses the
        // arguments afresh and, for investors, reloads available times.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        readArguments();
        onDataReady();
    }

    /**
     * Passes the project together with the source, share id, sort key and search word to the view
     * for reporting.
     */
    public void reportDetailEvent() {
        view.showProjectInfo(projectInfo, sourceForCount, shareId, sortKey, searchWord);
    }

    /**
     * Sends the page report and, if a contact dialog is still open, its viewing time so far. It
     * then flushes the module report and clears the three exposure lists; the once-per-card flags
     * stay.
     */
    @Override
    public void onRefresh() {
        if (projectInfo != null) {
            view.showProjectInfo(projectInfo, sourceForCount, shareId, sortKey, searchWord);

            // The open dialog's duration is sent with agentId and the source, unlike the dismiss
            // records, which send 0 and no source.
            if ((contactWayDialog != null && contactWayDialog.isShowing()) || (consultantDialog != null && consultantDialog.isShowing())) {
                long duration = System.currentTimeMillis() - viewStartTime;
                view.onRecordSaved(contactAction, contactRole, Long.parseLong(projectId), agentId, sourceForCount, String.valueOf(duration));
            }
            reportModuleView();

            if (exposedModules != null) {
                exposedModules.clear();
            }
            if (visibleCards != null) {
                visibleCards.clear();
            }
            if (exposedProjectIds != null) {
                exposedProjectIds.clear();
            }
        }
    }

    /**
     * Submits PROJECT_MODULE_VIEW with the four intelligence-module tags that were seen, in
     * exposure order. It submits even when none were seen, and returns the live list.
     */
    @NonNull
    private List<String> reportModuleView() {
        String moduleNames = "";

        // A slash follows the first three tags but not LibMoneyHistory. Example: exposed [Team,
        // LibTeamInfo, LibMoneyHistory] gives "LibTeamInfo/LibMoneyHistory", while LibTeamInfo
        // alone gives "LibTeamInfo/".
        for (int i = 0; i < exposedModules.size(); i++) {
            String viewTag = exposedModules.get(i);
            if (viewTag.equals("EditorRecInfo")) {
                moduleNames += exposedModules.get(i) + "/";
            }
            if (viewTag.equals("LibTeamInfo")) {
                moduleNames += exposedModules.get(i) + "/";
            }
            if (viewTag.equals("LibProductInfo")) {
                moduleNames += exposedModules.get(i) + "/";
            }
            if (viewTag.equals("LibMoneyHistory")) {
                moduleNames += exposedModules.get(i);
            }
        }

        String visibleType = "";
        if (projectDetail != null) {
            visibleType = projectDetail.getVisibleType();
        }
        // projectId must be numeric. The visible type is empty when no detail is loaded.
        view.onRecordSubmitted("PROJECT_MODULE_VIEW", "", Long.parseLong(projectId), agentId, moduleNames, visibleType, "0");
        return exposedModules;
    }

    /**
     * With the default thread mode, EventBus runs this on the thread that posted the event; the
     * method name does not move it. Events arriving while the Activity is finishing are dropped.
     */
    @Subscribe
    public void onEventMainThread(ResponseResult response) {
        if (((Activity) context).isFinishing()) {
            return;
        }

        if (response.getCode() == 1) {
            // The reference check keeps events from other presenters' models from being applied
            // here. A non-empty message means success and the data is a detail; an empty message
            // goes to handleLoadError.
            if (projectModel != response.getTag()) return;

            if (!TextUtils.isEmpty(response.getMessage())) {
                ProjectInfoDetail info = (ProjectInfoDetail) response.getData();
                onDetailLoaded(info, response.getMessage());
            } else {
                handleLoadError(response.getData());
            }
        }

    }


    /**
     * Gives an empty string for a null view, a missing tag or a tag that is not a String, so
     * callers can compare the result without null checks.
     */
    public String getViewTag(View view) {
        if (view == null || view.getTag() == null || !(view.getTag() instanceof String)) {
            return "";
        }
        return (String) view.getTag();
    }

    public void setPageCallback(ViewPagerAdapter.DetailListener callback) {
        this.pageCallback = callback;
    }

    /**
     * Example: project 42 and user 7 give KEY_PROJECT_DETAIL_42_7; without a user id the key stops
     * after the project id. projectInfo must already be set.
     */
    private String getDetailCacheKey() {
        String base = "KEY_PROJECT_DETAIL_" + projectInfo.getProjectId();
        if (appLike != null && !TextUtils.isEmpty(appLike.getUserID())) {
            base += "_" + appLike.getUserID();
        }
        return base;
    }

    public ProjectInfoDetail getProjectDetail() {
        return projectDetail;
    }

    /**
     * Resets only the once-per-card flags, so every card can send its exposure event again; the
     * exposure lists are left alone.
     */
    public void clearExposure() {
        cardExposedMap.clear();
    }

    public interface DetailMode {
        int MODE_ONE = 1;
        int MODE_TWO = 2;
        int MODE_THREE = 3;
    }


}
