/*
 * Runs the app's main tabbed screen. It builds a list of tab fragments that depends on the user's
 * role, shows them in a non-swipeable pager with an indicator bar, and routes push extras, jump
 * intents and event-bus results to a tab or to another screen. onCreate creates the views and
 * messageHandler, fills the fragment list and builds the adapter. It then binds MessageService,
 * starts background loads and logs into the IM SDK. Each tab's position is its fragment's page
 * type, read through the role fields with 0 as the fallback. Worker threads reach views only
 * through messageHandler, and red dots are kept per position in redDotViews.
 */
package com.quaronix.app.android.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Response;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.crashlytics.android.Crashlytics;
import com.quaronix.app.android.BuildConfig;
import com.quaronix.app.android.R;
import com.quaronix.app.android.application.MyApplicationLike;
import com.quaronix.app.android.fragment.FounderMySettingFragment;
import com.quaronix.app.android.fragment.FounderProjectFragment;
import com.quaronix.app.android.fragment.InvestorHomeFragment;
import com.quaronix.app.android.fragment.InvestorMySettingFragment;
import com.quaronix.app.android.fragment.MessageListFragment;
import com.quaronix.app.android.fragment.WebviewFragment;
import com.quaronix.app.android.fragment.WindFragment;
import com.quaronix.app.android.service.MessageService;
import com.quaronix.app.android.utils.ActivityNavigator;
import com.quaronix.app.android.utils.CalendarSyncManager;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.BaseFragment;
import com.quaronix.base.android.api2.FriendUserApi;
import com.quaronix.base.android.api2.MeetingApi;
import com.quaronix.base.android.api2.WebViewApi;
import com.quaronix.base.android.api2.WindRetrofitApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.DotInfo;
import com.quaronix.base.android.model.FeedbackMeetingInfo;
import com.quaronix.base.android.model.MeetingInfo;
import com.quaronix.base.android.model.MessageGroup;
import com.quaronix.base.android.model.MessageInfo;
import com.quaronix.base.android.model.MessageProject;
import com.quaronix.base.android.model.MessageSystem;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.model.StarNoticeInfo;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.model.WebEntranceInfo;
import com.quaronix.base.android.ui.dialog.ServicePopView;
import com.quaronix.base.android.ui.dialog.TipPopView;
import com.quaronix.base.android.ui.indicator.FixedIndicatorView;
import com.quaronix.base.android.ui.indicator.IndicatorViewPager;
import com.quaronix.base.android.ui.view.FullScreenShadeView;
import com.quaronix.base.android.ui.view.PageActionListener;
import com.quaronix.base.android.ui.viewpager.ViewPager;
import com.quaronix.base.android.utils.AppOpsUtils;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.DateUtils;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.base.android.utils.DialogManager;
import com.quaronix.base.android.utils.DotInfoUtils;
import com.quaronix.base.android.utils.HandlerTimer;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.LogUtils;
import com.quaronix.base.android.utils.NotifyManager;
import com.quaronix.base.android.utils.PreferenceUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.StatisticReporter;
import com.quaronix.base.android.utils.WebViewUtils;
import com.quaronix.commonlib.db.DatabaseManager;
import com.quaronix.commonlib.db.dao.MessageGroupDao;
import com.quaronix.commonlib.db.dao.MessageProjectDao;
import com.quaronix.commonlib.db.dao.MessageSystemDao;
import com.quaronix.commonlib.util.ToastUtil;
import com.quaronix.im.event.ConversationEventBus;
import com.quaronix.im.event.FriendshipEvent;
import com.quaronix.im.event.GroupEvent;
import com.quaronix.im.event.MessageNotifier;
import com.quaronix.im.fragment.ConversationFragment;
import com.quaronix.im.model.ContactCache;
import com.quaronix.im.model.GroupCache;
import com.quaronix.im.model.ImUserInfo;
import com.quaronix.im.sdk.ImSdkInitializer;
import com.quaronix.im.sdk.LoginBusiness;
import com.quaronix.im.utils.ImPushHelper;
import com.quaronix.meeting.meetinglist.adapter.ServiceManagerAdapter;
import com.quaronix.meeting.meetinglist.fragment.MeetingManagerFragment;
import com.quaronix.meeting.meetinglist.fragment.ServicesManagerFragment;
import com.quaronix.meeting.meetinglist.listener.MeetingListListener;
import com.quaronix.meeting.meetinglist.model.FounderFeedbackMeetingInfo;
import com.quaronix.project.projectlist.activity.AgentSubProjectList;
import com.quaronix.project.projectlist.activity.BossColumnProjectActivity;
import com.quaronix.project.projectlist.activity.DailyNewProjectActivity;
import com.quaronix.project.projectlist.activity.EliteProjectActivity;
import com.quaronix.project.projectlist.activity.RankProjectActivity;
import com.quaronix.project.projectlist.activity.RecommendProjectActivity;
import com.quaronix.project.projectlist.fragment.NewFilterProjectListFragment;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.bugly.beta.Beta;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.message.TIMManagerExt;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached through the router path below. Besides being the screen, the class receives the IM login
 * result in onSuccess and onError further down. It is also the PageActionListener that the tab
 * highlight shade calls back.
 */
@Route(path = "/main/home")
public class MainActivity extends BaseActivity implements View.OnClickListener, PageActionListener, TIMCallBack {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Request code sent with the READ_PHONE_STATE request in requestPhoneStatePermission.
     */
    private static final int REQUEST_PHONE_STATE_PERMISSION = 0x11111;
    /**
     * These request codes are public so other screens can be started for a result. A RESULT_OK
     * reply to REQUEST_REFRESH_TAB selects the message tab, and one to REQUEST_PROJECT_DETAIL
     * forwards the returned project on the event bus.
     */
    public final static int REQUEST_REFRESH_TAB = 0x31;
    public final static int REQUEST_PROJECT_DETAIL = 0x21;
    /**
     * Passed when a chat screen is opened from a push or a stored group; no branch in
     * onActivityResult handles it.
     */
    public final static int REQUEST_CHAT_DETAIL = 0x10;
    public static int MODE_NORMAL = 0;
    public static int MODE_SPECIAL = 0;
    /**
     * Tab type handed to fundFragment when the vendor tab is added in setupTabFragments.
     */
    public static int MODE_FUND = 1;
    /**
     * Request code for the combined calendar read and write request that is made once the message
     * service connects.
     */
    private static final int REQUEST_CALENDAR_PERMISSION = 17;
    /**
     * Same object as this; used where inner classes and inflaters need a Context.
     */
    private Context context;

    /**
     * Position of the selected page, set by the indicator listener. Checks compare it with a
     * fragment's page type or with the literal positions 0 and 1.
     */
    private int currentTabIndex = 0;
    /**
     * Created in initViews. It posts worker-thread results to the main thread and is the reply
     * target handed to MessageService.
     */
    private MessageHandler messageHandler;
    /**
     * Tab fragments in display order; the adapter reads the count, icons and pages from this list
     * live. setupTabFragments clears and refills the same list, so after setup each element's page
     * type equals its index.
     */
    private List<BaseFragment> fragments;
    /**
     * Binds tabIndicator to mainViewPager; any replacement adapter is installed through it.
     */
    private IndicatorViewPager tabController;
    /**
     * Time of the last first back press; a second press less than 2000 ms later exits.
     */
    private long lastBackPressTime;
    /**
     * Becomes true once the exit path in onBackPressed starts; recordExit reads it.
     */
    private boolean exiting = false;
    /**
     * User type the current tabs were built for, seeded in loadUserInfo. Event 29 rebuilds the
     * tabs when the stored user info reports a different type.
     */
    private int userType = 0;
    //管理红点
    private SparseArray<ImageView> redDotViews;

    /**
     * Overlay currently added to the content view, or null. While it is non-null and visible,
     * showHomeLayer and showUpLayer add nothing.
     */
    private RelativeLayout shadeLayout;
    /**
     * Highlight view inside the tab promotion shade; onDestroy clears its listener.
     */
    private FullScreenShadeView fullShadeView;
    /**
     * Content view the shade was added to; removeShade needs it to take the shade off again.
     */
    private View rootView;


    /*
    项目页
     */
    private BaseFragment projectFragment;
    /*
    源头页
     */
    private WebviewFragment sourceFragment;
    /*
    融资页
     */
    private WebviewFragment fundFragment;
    /*
    会议页
     */
    private BaseFragment meetingFragment;
    /*
    消息
     */
    private BaseFragment messageFragment;
    /*
    风页
     */
    private WindFragment windFragment;
    /*
    我的
     */
    private BaseFragment mySettingFragment;

    private List<Integer> tabIds;

    /**
     * Created on the first tab change, in notifyTabChanged.
     */
    private TabSwitchHandler tabSwitchHandler;
    /**
     * Created in onCreate only when the wind tab is enabled. onResume and onPause check it for
     * null before they schedule or cancel unreadRefresher.
     */
    private HandlerTimer timer;
    /**
     * Holds the service binding and the database work for incoming message lists.
     */
    private MessageSyncHelper messageHelper = new MessageSyncHelper();
    /**
     * Set when MessageService connects and null until then, so every send checks it first.
     */
    private Messenger serviceMessenger;

    ViewPager mainViewPager;
    FixedIndicatorView tabIndicator;
    /**
     * Investor floating popup. It is dismissed and cleared on pause and when an investor leaves
     * the project tab, and closeSearchTip checks it.
     */
    PopupWindow floatingPopup;
    /**
     * Wall-clock time of the last pause; onResume turns the gap into whole hours.
     */
    long lastPauseTime;

    /**
     * Set by updateRedDots from the dot list. The project layer is shown at once if tab 0 is
     * current. The source and service flags wait for their tab to be selected, show their layer
     * once, then reset to false.
     */
    private boolean projectUpLayerShown = false;
    private boolean sourceUpLayerShown = false;
    private boolean serviceUpLayerShown = false;

    /**
     * Order matters here. initViews creates the pager, the indicator and messageHandler.
     * setupTabFragments fills the list the adapter reads. initTabs then builds the adapter from
     * both. Binding the service after that means the connection callback always finds
     * messageHandler to wrap as its reply target.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Beta setup runs first; any exception from it is caught and logged, so it cannot stop
        // onCreate.
        initBugly();
        context = this;

        setContentView(R.layout.activity_main);
        initViews();
        setupTabFragments();
        initTabs();

        // 绑定消息服务
        messageHelper.bindMessageService();

        // Started after the tabs exist, because userInfoCallback may rebuild them through
        // setupTabFragments and refreshTabFragments.
        loadInitialData();

        //初始化IM
        initImSdk();

        // The launch intent gets the same push and enhance-URL handling as onNewIntent, but not
        // the jump keys. Both handlers do nothing when their key is absent.
        handlePushMessage(getIntent().getExtras());
        handleEnhanceUrl(getIntent().getExtras());

        //初始化红点数据
        DotInfoUtils.fetchStarNotices("");

        //初始化数据红点，在风页面启用的时候才启动
        if (isWindEnabled()) {
            // The unread count and the refresh timer exist only when the wind tab is enabled. The
            // count is fetched once here, then again from the timer that onResume schedules.
            loadUnreadCount();
            timer = new HandlerTimer(new Handler());
        }

    }

    /**
     * Dark status-bar text over a white navigation bar, with the keyboard option of the bar
     * library turned on.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .navigationBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * Starts the IM SDK, copies the app user's ID and signature into ImUserInfo, then configures
     * listeners and logs in.
     */
    private void initImSdk() {
        // Release builds pass the OFF level and every other build type logs at DEBUG. The level is
        // passed as the enum's ordinal.
        if ("release".equals(BuildConfig.BUILD_TYPE)) {
            ImSdkInitializer.initSdkWithLogLevel(getApplicationContext(), TIMLogLevel.OFF.ordinal());
        } else {
            ImSdkInitializer.initSdkWithLogLevel(getApplicationContext(), TIMLogLevel.DEBUG.ordinal());
        }
        // The signature is copied only when user info exists; otherwise ImUserInfo keeps the
        // signature it already held when login runs.
        ImUserInfo.getInstance().setId(AppContext.getApplicationLike().getUserID());
        if (null != AppContext.getApplicationLike().getUserInfo()) {
            ImUserInfo.getInstance().setUserSig(AppContext.getApplicationLike().getUserInfo().getUserSig());
        }

        // Must come after the ID and signature are assigned, because initImConfig logs in with
        // them.
        initImConfig();
    }

    private void initImConfig() {
        // The status and connection listeners only log; nothing here reacts to a forced offline or
        // an expired signature.
        TIMUserConfig userConfig = new TIMUserConfig();
        userConfig.setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                Log.d(TAG, "receive force offline message");
            }

            @Override
            public void onUserSigExpired() {
                Log.e(TAG, "need new user sig");
            }
        }).setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
                Log.i(TAG, "onConnected");
            }

            @Override
            public void onDisconnected(int code, String desc) {
                Log.i(TAG, "onDisconnected");
            }

            @Override
            public void onWifiNeedAuth(String name) {
                Log.i(TAG, "onWifiNeedAuth");
            }
        });

        // Each IM module adds its listeners to the same config. The event bus edits it in place,
        // while the other three return it, so their result is reassigned before the next step.
        ConversationEventBus.getInstance().init(userConfig);
        userConfig = FriendshipEvent.getInstance().init(userConfig);
        userConfig = GroupEvent.getInstance().init(userConfig);
        userConfig = MessageNotifier.getInstance().enhanceConfig(userConfig);
        // The finished config is installed before storage init and login, so every listener is in
        // place for the session.
        TIMManager.getInstance().setUserConfig(userConfig);
        TIMManagerExt.getInstance().initStorage(ImUserInfo.getInstance().getId(), null);
        // The login result arrives in this activity's onSuccess or onError.
        LoginBusiness.login(ImUserInfo.getInstance().getId(), ImUserInfo.getInstance().getUserSig(), this);
    }

    private void initBugly() {
        // Initialises Beta's upgrade module and asks for an upgrade check, both with false flags.
        // Any exception is sent to Crashlytics instead of crashing startup.
        try {
            Beta.init(getApplication(), false);
            Beta.checkUpgrade(false, false);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void onResume() {
        // shouldReload comes from the base activity. When it is set, calendar meetings are
        // uploaded again and the founder project tab, if attached, is told to load as it does on
        // first show.
        if (shouldReload) {
            uploadCalendarSync();
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            // findFragmentByClass matches by simple class name, so the cast only ever sees a
            // FounderProjectFragment or null.
            FounderProjectFragment fragment = (FounderProjectFragment) findFragmentByClass(FounderProjectFragment.class.getSimpleName(), fragments);
            if (null != fragment) {
                fragment.setFirstLoad(true);
            }
        }

        // Hours since the last pause, using integer division. A 90-minute gap is 5,400,000 ms /
        // 3,600,000 = 1, so the page reloads; 59 minutes gives 0. Before the first pause
        // lastPauseTime is 0, so the gap is very large.
        long diff = (System.currentTimeMillis() - lastPauseTime) / (1000 * 60 * 60);
        // Reloads only when position 1 is current and sourceFragment exists.
        if (currentTabIndex == 1 && sourceFragment != null && diff >= 1) {
            sourceFragment.loadUrl();
        }
        super.onResume();
        // Dot infos and web entrance data are fetched again on every resume.
        DotInfoUtils.fetchDotInfos();
        loadWebEntranceInfo();
        // unreadRefresher is scheduled 60000 ms ahead. onPause cancels it, so leaving the screen
        // before then stops the refresh.
        if (isWindEnabled() && timer != null) {
            timer.schedule(unreadRefresher, 60000);
        }
        // Returning to the screen clears IM push notifications and lets NotifyManager check its
        // pending notices against this activity.
        ImPushHelper.getInstance().clearNotification();

        NotifyManager.getInstance().attachActivity(this);
        NotifyManager.getInstance().checkPendingNotify(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Recorded for the hour check in onResume.
        lastPauseTime = System.currentTimeMillis();
        // Dismissed and cleared, so later tab changes and search-tip closes find no popup to act
        // on.
        if (floatingPopup != null) {
            floatingPopup.dismiss();
            floatingPopup = null;
        }
        // Stops the pending unread refresh while the screen is not in front.
        if (isWindEnabled() && timer != null) {
            timer.cancel(unreadRefresher);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Uploads calendar meetings again on stop when the base activity asked for a reload.
        if (shouldReload) {
            uploadCalendarSync();
        }
    }

    /**
     * Decides whether to show the calendar-sync dialog. The per-user key is -1 when never set, 1
     * for on and 0 for off. When it is unset, nothing happens unless no dialog is showing and the
     * user is reviewed. Then on API 19 to 22 the dialog shows only if a calendar app-op is denied,
     * and below 19 both keys are set to 1 without asking. On API 23 and later the unset case is
     * left to the runtime request in onServiceConnected.
     */
    private void checkCalendarSync() {
        if (appLike != null) {
            int isSyncEnable = PreferenceUtils.get("KEY_SETTING_IS_SYNC_MEETING_" + appLike.getUserID(), AppContext.getContext(), -1);
            if (isSyncEnable == -1) {
                if (!DialogManager.getInstance().isDialogShowing() && appLike.getUserStatus() == UserInfo.STATUS_REVIEWED) {

                    //判断是否具备权限，6.0以下版本
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            boolean checkWriteCalendarPermissionResult = AppOpsUtils.checkAppOp(getBaseContext(), "OP_WRITE_CALENDAR");
                            boolean checkReadCalendarPermissionResult = AppOpsUtils.checkAppOp(getBaseContext(), "OP_READ_CALENDAR");

                            // Either denied app-op is enough to ask.
                            if (!checkWriteCalendarPermissionResult || !checkReadCalendarPermissionResult) {
                                showSyncMeetingDialog();
                            }
                        } else {
                            // Below API 19 there is no app-op check, so sync and the check flag
                            // are both switched on without a prompt.
                            PreferenceUtils.put("KEY_SETTING_IS_SYNC_MEETING_" + appLike.getUserID(), 1, AppContext.getContext());
                            PreferenceUtils.put("KEY_SETTING_IS_SYNC_MEETING_PERMISSION_CHECK_" + appLike.getUserID(), 1, AppContext.getContext());
                        }
                    }
                }
            } else {
                //用户已有设置，直接进行权限判断
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // With a saved choice, the dialog shows again only when an app-op is denied
                    // and the separate permission-check key has never been written (-1). Either
                    // dialog button writes that key when a user ID is known.
                    boolean checkWriteCalendarPermissionResult = AppOpsUtils.checkAppOp(getBaseContext(), "OP_WRITE_CALENDAR");
                    boolean checkReadCalendarPermissionResult = AppOpsUtils.checkAppOp(getBaseContext(), "OP_READ_CALENDAR");

                    if (!checkWriteCalendarPermissionResult || !checkReadCalendarPermissionResult) {
                        //如果没有再次进行检查的标志位，则需要进行一次检查
                        int userChooseToCheck = PreferenceUtils.get("KEY_SETTING_IS_SYNC_MEETING_PERMISSION_CHECK_" + appLike.getUserID(), AppContext.getContext(), -1);
                        if (userChooseToCheck == -1) {
                            showSyncMeetingDialog();
                        }
                    }
                }

            }
        }
    }

    /**
     * Builds the sync dialog. API 19 and later get different body text. Each button logs a
     * detector record and, when a user ID exists, stores 1 or 0 under both per-user keys.
     */
    private void showSyncMeetingDialog() {

        String message = getString(R.string.sync_meeting_content);
        if (Build.VERSION.SDK_INT >= 19) {
            message = getString(R.string.sync_meeting_tips_above);
        }
        MaterialDialog syncDialog = CommonUtils.createOkCancelDialog(this, getString(R.string.sync_meeting_title),
                message, new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // Without a user ID, the positive button records nothing and skips the
                        // phone-state request, but it still releases the dialog counter.
                        if (!TextUtils.isEmpty(appLike.getUserID())) {
                            DetectorInfo openCalendar = DetectorInfoManager.getInstance(MainActivity.this).createWithSubtype("SET_SYNC", "OPEN");
                            openCalendar.setStrValue1("MAIN");
                            DetectorInfoManager.getInstance(getBaseContext()).saveSafely(openCalendar);
                            PreferenceUtils.put("KEY_SETTING_IS_SYNC_MEETING_" + appLike.getUserID(), 1, MainActivity.this);
                            PreferenceUtils.put("KEY_SETTING_IS_SYNC_MEETING_PERMISSION_CHECK_" + appLike.getUserID(), 1, MainActivity.this);
                            requestPhoneStatePermission();
                        }
                        MyApplicationLike.globalDialogCounter.set(0);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        DetectorInfo closeCanlendat = DetectorInfoManager.getInstance(MainActivity.this).createWithSubtype("SET_SYNC", "CLOSE");
                        closeCanlendat.setStrValue1("MAIN");
                        DetectorInfoManager.getInstance(getBaseContext()).saveSafely(closeCanlendat);
                        if (!TextUtils.isEmpty(appLike.getUserID())) {
                            PreferenceUtils.put("KEY_SETTING_IS_SYNC_MEETING_" + appLike.getUserID(), 0, MainActivity.this);
                            PreferenceUtils.put("KEY_SETTING_IS_SYNC_MEETING_PERMISSION_CHECK_" + appLike.getUserID(), 0, MainActivity.this);
                        }
                        requestPhoneStatePermission();
                        MyApplicationLike.globalDialogCounter.set(0);
                    }
                });
        // The dialog cannot be dismissed by an outside touch or back, so it closes only through a
        // button, and both buttons reset the global counter to 0.
        syncDialog.setCanceledOnTouchOutside(false);
        syncDialog.setCancelable(false);
        // The application-wide counter lets only one such dialog show at a time. This one shows
        // only at 0 and then sets the counter to 1; if another dialog holds the counter, this one
        // is built but never shown.
        if (MyApplicationLike.globalDialogCounter.get() == 0) {
            syncDialog.show();
            MyApplicationLike.globalDialogCounter.set(1);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With no intent or no extras there is nothing to route.
        if (intent == null) {
            return;
        }
        Bundle exts = intent.getExtras();
        if (exts == null) {
            return;
        }

        // The keys are tried in this order and only the first one present is handled. An intent
        // that carries both push data and a jump key runs only the push handler.
        if (exts.containsKey("jpush_message_type")) {
            handlePushMessage(exts);
        } else if (exts.containsKey("BUNDLE_KEY_HANDLE_JUMP")) {
            handleJumpExtras(exts);
        } else if (exts.containsKey("BUNDLE_KEY_WIND_JUMP")) {
            // A wind jump selects the wind tab's position, or 0 when no wind tab was built.
            selectTab(windFragment != null ? windFragment.getPageType() : 0);
        } else if (exts.containsKey("BUNDLE_KEY_UP_JUMP")) {
            try {
                // Acts only when the source tab sits at position 1. The reload goes to the first
                // attached WebviewFragment found by simple class name; any exception is printed
                // and ignored.
                int pagerType = (sourceFragment != null) ? sourceFragment.getPageType() : 0;
                if (pagerType == 1) {
                    selectTab(pagerType);
                    List<Fragment> fragments = getSupportFragmentManager().getFragments();
                    WebviewFragment fragment = (WebviewFragment) findFragmentByClass(WebviewFragment.class.getSimpleName(), fragments);
                    if (fragment != null) {
                        fragment.loadUrl();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (exts.containsKey("BUNDLE_KEY_ENHANCE_URL_FROM_REMOTE")) {
            handleEnhanceUrl(exts);
        }
    }


    @Override
    protected void onDestroy() {
        // Unbinds the message service and drops the shade's highlight listener, so it no longer
        // calls back into this activity.
        super.onDestroy();
        if (messageServiceConnection != null) {
            unbindService(messageServiceConnection);
        }
        if (fullShadeView != null) {
            fullShadeView.clearListener();
        }

        //存储当前时间
        PreferenceUtils.put("key_is_today", DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"), this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled; cancelled screens change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_REFRESH_TAB:

                    // Selects the message tab's position, or 0 when there is no message tab.
                    int index = messageFragment != null ? messageFragment.getPageType() : 0;
                    selectTab(index);
                    break;
                case REQUEST_PROJECT_DETAIL:
                    if (data != null) {
                        ProjectInfo projectInfo = (ProjectInfo) data.getSerializableExtra("EXTRA");
                        if (projectInfo != null) {
                            // Re-broadcasts the returned project under event code 9 to any
                            // subscriber.
                            EventBus.getDefault().post(new ResponseResult(9, projectInfo));
                        }
                    }
                    break;
            }
        }
    }


    @Override
    public void onBackPressed() {
        // The first press stores the time and shows the hint toast; a second press under 2000 ms
        // exits. Example: presses at 10,000 and 11,500 ms are 1,500 ms apart, which is under 2000,
        // so the app exits. A press at 12,100 after one at 10,000 only resets the timer.
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            super.onBackPressed();
            // Set before appLike.exit so that recordExit skips the base record while this activity
            // is closing on purpose.
            exiting = true;
            DetectorInfo exit = infoManager.createWithType("EXIT");
            // The exit record carries ALLOW only when the per-user sync key is 1; both 0 and the
            // unset -1 give FORBIDDEN.
            if (PreferenceUtils.get("KEY_SETTING_IS_SYNC_MEETING_" + AppContext.getApplicationLike().getUserID(), MainActivity.this, -1) == 1) {
                exit.setStrValue2("ALLOW");
            } else {
                exit.setStrValue2("FORBIDDEN");
            }
            infoManager.saveSafely(exit);
            // Message 48 goes to the service only while it is bound. A failed send is printed and
            // the exit continues.
            if (serviceMessenger != null) {
                Message msg = Message.obtain();
                msg.what = 48;
                try {
                    serviceMessenger.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            // The application-level exit runs last, after the record is saved and the service is
            // notified.
            appLike.exit();

        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtil.showToast(R.string.tip_click_back_again_to_exist);
        }
    }

    /**
     * For every other way the activity ends, this falls through to the base record.
     */
    @Override
    protected void recordExit() {
        if (!exiting) {
            super.recordExit();
        }
    }

    /**
     * Each call creates a new single-thread executor. The three loads are called one after another
     * on that thread, and any UI work they cause goes through messageHandler.
     */
    private void loadInitialData() {
        // The three calls run in this order on the worker thread; the first two hand their results
        // to the callback fields declared below.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                loadFeedbackMeetings();

                loadUserInfo();
                uploadCalendarSync();
            }
        });
    }

    /**
     * Fetches web entrance info on every resume. The response data is turned back into JSON and
     * parsed as a list of WebEntranceInfo, which replaces the list on appLike. A parse exception
     * is printed and the old list stays; request errors are ignored.
     */
    private void loadWebEntranceInfo() {
        WebViewApi.fetchSimples(appLike.getUserToken(), new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                if (null != response) {
                    try {
                        TypeToken<List<WebEntranceInfo>> typeToken = new TypeToken<List<WebEntranceInfo>>() {
                        };
                        String webviewJson = JsonUtils.toExposedJson(response.body().data);
                        List<WebEntranceInfo> infoList = JsonUtils.listFromExposedJson(typeToken.getType(), webviewJson);
                        appLike.setWebEntranceInfoList(infoList);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable t, Response<BaseRetrofitModel<Object>> errorResponse) {

            }
        });
    }

    /**
     * Uploads meetings to the calendar when allowed. Below API 19 the upload needs the per-user
     * sync key to be 1. From API 19 it needs both calendar app-ops granted, whatever the key says.
     * Investors fetch remind meetings and everyone else fetches the founder's meetings that have
     * not ended; both replies go to createMeetingSyncCallback.
     */
    private void uploadCalendarSync() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            int isSyncEnable = PreferenceUtils.get("KEY_SETTING_IS_SYNC_MEETING_" + appLike.getUserID(), MainActivity.this, -1);

            if (isSyncEnable == 1) {
                if (appLike.isInvestor()) {
                    MeetingApi.getRemindMeeting(appLike.getUserToken(), createMeetingSyncCallback(true));
                } else {
                    MeetingApi.syncNotEndedMeetingFounder(appLike.getUserToken(), createMeetingSyncCallback(false));
                }
            }
        } else {
            boolean checkWriteCalendarPermissionResult = AppOpsUtils.checkAppOp(getBaseContext(), "OP_WRITE_CALENDAR");
            boolean checkReadCalendarPermissionResult = AppOpsUtils.checkAppOp(getBaseContext(), "OP_READ_CALENDAR");

            if (checkWriteCalendarPermissionResult && checkReadCalendarPermissionResult) {
                if (appLike.isInvestor()) {
                    MeetingApi.getRemindMeeting(appLike.getUserToken(), createMeetingSyncCallback(true));
                } else {
                    MeetingApi.syncNotEndedMeetingFounder(appLike.getUserToken(), createMeetingSyncCallback(false));
                }
            }
        }

    }

    /**
     * Builds the reply handler for uploadCalendarSync. The flag goes to the BaseCallback
     * constructor; the handler body treats both roles the same way.
     */
    public BaseCallback<BaseRetrofitModel<Object>> createMeetingSyncCallback(boolean isInvestor) {
        return new BaseCallback<BaseRetrofitModel<Object>>(isInvestor) {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                // The data is re-serialised and read as a MeetingInfo list; a null JSON string
                // means nothing is written to the calendar.
                String listStringResluts = JsonUtils.toExposedJson(response.body().data);
                if (listStringResluts != null) {

                    final List<MeetingInfo> meetingInfoList = JsonUtils.listFromExposedJson(new TypeToken<List<MeetingInfo>>() {
                    }.getType(), listStringResluts);

                    // The calendar write is handed to appLike.executeBlock rather than run inline
                    // in the callback.
                    appLike.executeBlock(new Runnable() {
                        @Override
                        public void run() {
                            CalendarSyncManager.getInstance().syncMeetingsToCalendar(MainActivity.this, meetingInfoList);
                        }
                    });

                }
            }

            @Override
            public void onError(Throwable t, Response<BaseRetrofitModel<Object>> errorResponse) {
                // A failed request only logs; nothing is written to the calendar.
                Log.i(TAG, "onfailure");
            }
        };
    }

    /**
     * 处理跳转到指定tab的参数
     *
     * @param extras
     */
    private void handleJumpExtras(Bundle extras) {
        // Expects JSON such as {"PageName":"ServiceTab","Params":{...}}. ProjectTab, ServiceTab,
        // MessageTab and PersonalTab select their tab's position, or 0 when that tab is absent;
        // only ServiceTab also forwards Params. Other names and an empty name do nothing, and
        // malformed JSON is caught and printed.
        try {
            String jumpInfo = extras.getString("BUNDLE_KEY_HANDLE_JUMP");
            JSONObject jsonSource = new JSONObject(jumpInfo);
            String pageName = jsonSource.optString("PageName");
            JSONObject params = jsonSource.optJSONObject("Params");
            if (!TextUtils.isEmpty(pageName)) {
                switch (pageName) {
                    case "ProjectTab":
                        selectTab(projectFragment != null ? projectFragment.getPageType() : 0);
                        break;
                    case "ServiceTab":
                        selectTab(meetingFragment != null ? meetingFragment.getPageType() : 0);
                        sendMeetingFilter(params);
                        break;
                    case "MessageTab":
                        selectTab(messageFragment != null ? messageFragment.getPageType() : 0);
                        break;
                    case "PersonalTab":
                        selectTab(mySettingFragment != null ? mySettingFragment.getPageType() : 0);
                        break;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    private void sendMeetingFilter(JSONObject params) {
        // Only founders get the filter, since only their meeting tab is a MeetingManagerFragment.
        // The first attached one receives the Params object, which may be null.
        if (appLike.isFounder()) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            MeetingManagerFragment fragment = (MeetingManagerFragment) findFragmentByClass(MeetingManagerFragment.class.getSimpleName(), fragments);
            fragment.selectTabFromJson(params);
        }
    }

    private void handleEnhanceUrl(Bundle extras) {
        // Passes the remote enhance-URL string to WebViewUtils. A bundle without the key does
        // nothing, and exceptions are printed.
        try {
            if (extras != null && extras.containsKey("BUNDLE_KEY_ENHANCE_URL_FROM_REMOTE")) {
                String jumpInfo = extras.getString("BUNDLE_KEY_ENHANCE_URL_FROM_REMOTE");
                WebViewUtils.handleEnhanceUrl(jumpInfo, this);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    private void handlePushMessage(Bundle extras) {
        // Routes a push by its type string. The data string, when present, is parsed before the
        // switch, so malformed data throws JSONException and no case runs.
        if (extras == null) {
            return;
        }

        String type = extras.getString("jpush_message_type");
        String data = extras.getString("jpush_message_data");
        try {
            // A missing or empty type does nothing, which lets launch intents without push extras
            // pass through.
            if (!TextUtils.isEmpty(type)) {
                JSONObject jsonObject = null;
                if (data != null) {
                    jsonObject = new JSONObject(data);
                }
                switch (type) {
                    // Tab switches here skip the page animation and fall back to position 0 when
                    // the target fragment field is null.
                    case "SCHEDULE":
                        if (tabController != null) {
                            tabController.setCurrentItem(meetingFragment != null ? meetingFragment.getPageType() : 0, false);
                        }
                        break;
                    case "SYSTEM":
                        if (tabController != null) {
                            tabController.setCurrentItem(messageFragment != null ? messageFragment.getPageType() : 0, false);
                            // After switching to messages, each attached MessageListFragment opens
                            // its system-message view.
                            refreshMessageFragments();
                        }
                        break;
                    case "IM":
                        if (tabController != null) {
                            tabController.setCurrentItem(messageFragment != null ? messageFragment.getPageType() : 0, false);
                        }
                        // getString throws when groupId exists but title is missing; the catch at
                        // the end then stops the handling after the tab switch.
                        if (jsonObject != null && jsonObject.has("groupId")) {
                            String groupId = jsonObject.getString("groupId");
                            String groupName = jsonObject.getString("title");
                            messageHelper.openMessageGroup(groupId, groupName);
                        }
                        break;
                    case "PROJECT":
                        // Project pushes open a detail screen only for investors; here the subtype
                        // comes from the data JSON.
                        if (jsonObject != null && jsonObject.has("projectId")) {
                            String projectId = jsonObject.optString("projectId");
                            String subtype = jsonObject.optString("jpush_message_subtype");
                            openProjectDetail(projectId, subtype);
                        }
                        break;
                    case "SERVICE":
                        if (this.tabController != null) {
                            tabController.setCurrentItem(meetingFragment != null ? meetingFragment.getPageType() : 0, false);
                            // Unlike PROJECT, SERVICE reads its subtype from the bundle, not the
                            // JSON, and only SERVICE_CC_SUCCESS refreshes the services tab.
                            String subtype = extras.getString("jpush_message_subtype");
                            if ("SERVICE_CC_SUCCESS".equals(subtype)) {
                                refreshServiceFragments();
                            }
                        }
                        break;

                    case "SOURCE":
                        if (this.tabController != null) {
                            tabController.setCurrentItem(sourceFragment != null ? sourceFragment.getPageType() : 0, false);
                            if (jsonObject != null) {
                                // The URL reaches WebviewFragments only when the source tab is
                                // open; a missing url key passes an empty string.
                                loadWebviewUrl(jsonObject.optString("url"));
                            }
                        }
                        break;
                    case "AGENT_FEEDBACK":
                        // Skipped for investors. Other users land on the settings tab and then on
                        // the consultant evaluation screen.
                        if (!appLike.isInvestor() && this.tabController != null) {
                            tabController.setCurrentItem(mySettingFragment != null ? mySettingFragment.getPageType() : 0, false);
                            ActivityNavigator.startEvaluationConsultant(MainActivity.this);
                        }
                        break;
                    case "PROJECT_LIST":
                        // The subtype from the bundle picks the list screen, and every launch
                        // except BRAND is tagged with the source PUSH. BRAND needs columnId in the
                        // data and passes its id and title. An unknown subtype opens nothing.
                        String projectListType = extras.getString("jpush_message_subtype");
                        //项目排行
                        if ("TOP".equals(projectListType)) {
                            ActivityNavigator.startActivityAndMaybeFinishWithSource(context, RankProjectActivity.class, null, false, "PUSH");
                        } //项目精选
                        else if ("ELITE".equals(projectListType)) {
                            ActivityNavigator.startActivityAndMaybeFinishWithSource(context, EliteProjectActivity.class, null, false, "PUSH");
                        } //品牌专栏
                        else if ("BRAND".equals(projectListType)) {
                            if (jsonObject != null && jsonObject.has("columnId")) {
                                int id = jsonObject.optInt("columnId");
                                String title = jsonObject.optString("title");
                                Bundle bundle = new Bundle();
                                bundle.putInt("brand_id", id);
                                bundle.putString("brand_title", title);
                                ActivityNavigator.startActivityAndMaybeFinish(context, BossColumnProjectActivity.class, bundle, false);
                            }
                        } //精选推荐
                        else if ("AGENT_RECOMMEND".equals(projectListType)) {
                            ActivityNavigator.startActivityAndMaybeFinishWithSource(context, RecommendProjectActivity.class, null, false, "PUSH");
                        } //最新项目
                        else if ("DAILY".equals(projectListType)) {
                            ActivityNavigator.startActivityAndMaybeFinishWithSource(context, DailyNewProjectActivity.class, null, false, "PUSH");
                        } //订阅
                        else if ("AGENT_SUBSCRIBE".equals(projectListType)) {
                            ActivityNavigator.startActivityAndMaybeFinishWithSource(context, AgentSubProjectList.class, null, false, "PUSH");
                        }
                        break;
                    case "AVALIABLETIME":
                        ActivityNavigator.startFounderAvailableTime(MainActivity.this, "type_setting");
                        break;
                    case "PUSH_TYPE_SHARE":
                        // Share pushes need a share ID in the bundle and an investor user; the
                        // whole bundle goes to the share screen.
                        if (extras.containsKey("BUNDLE_KEY_SHARE_ID") && appLike.isInvestor()) {
                            ActivityNavigator.startShareProject(this, extras);
                        }
                        break;
                    case "PUSH_TYPE_MESSAGE_NOTIFY":
                        // The raw data string is parsed as NotifyData. The message tab's dot is
                        // cleared on the switch, and a TYPE_SINGLE notice opens its chat for
                        // REQUEST_CHAT_DETAIL.
                        NotifyManager.NotifyData notifyData = JsonUtils.fromExposedJson(NotifyManager.NotifyData.class, data);
                        if (tabController != null) {
                            tabController.setCurrentItem(messageFragment != null ? messageFragment.getPageType() : 0, false);
                            setMessageTabDot(false);
                        }
                        if ("TYPE_SINGLE".equals(notifyData.getType())) {
                            MessageGroup messageGroup = notifyData.getMessageGroup();
                            Bundle msgBundle = new Bundle();
                            msgBundle.putSerializable("EXTRA", messageGroup);
                            ActivityNavigator.startProjectMessage(this, msgBundle, MainActivity.REQUEST_CHAT_DETAIL, "PUSH", null);
                        }
                        break;
                    case "WEB_VIEW":
                        // Opens webUrl in a web view screen; without that key nothing happens.
                        if (jsonObject != null && jsonObject.has("webUrl")) {
                            String webUrl = jsonObject.getString("webUrl");
                            ActivityNavigator.startWebView(this, webUrl);
                        }
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void refreshMessageFragments() {
        // Searches the FragmentManager's attached fragments, not the tab list, so any
        // MessageListFragment currently added gets the call.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof MessageListFragment) {
                    ((MessageListFragment) fragment).openSystemMessages();
                }
            }
        }
    }

    private void refreshServiceFragments() {
        // Walks the tab list rather than the FragmentManager; only a ServicesManagerFragment in it
        // is told to show its processed URL.
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof ServicesManagerFragment) {
                    ((ServicesManagerFragment) fragment).showProcessedUrl();
                }
            }
        }
    }

    public void loadWebviewUrl(String url) {
        // Every WebviewFragment in the tab list gets the URL, so a vendor tab built as a
        // WebviewFragment receives it too. Nothing happens unless the source tab is open and the
        // list is non-empty.
        if (isSourceTabOpen() && fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof WebviewFragment) {
                    ((WebviewFragment) fragment).loadNewUrl(url);
                }
            }
        }
    }


    /**
     * 项目详情
     *
     * @param id
     */
    private void openProjectDetail(String id, String type) {
        // Empty IDs and non-investors are ignored. A TOP subtype tags the source as PUSH_RECOMMEND
        // and anything else as push. The result returns to onActivityResult under
        // REQUEST_PROJECT_DETAIL.
        if (!TextUtils.isEmpty(id)) {
            if (appLike.isInvestor()) {
                ProjectInfo info = new ProjectInfo();
                info.setProjectId(id);
                ActivityNavigator.startProjectDetailForResult(this, info, "push", "", !TextUtils.isEmpty(type) && "TOP".equals(type) ? "PUSH_RECOMMEND" : "push", REQUEST_PROJECT_DETAIL);
            }
        }
    }

    /**
     * 会议反馈
     */
    private void loadFeedbackMeetings() {
        // Investors and founders call different endpoints and get different reply handlers;
        // getUserToken2 comes from the base activity.
        if (appLike.isInvestor()) {
            MeetingApi.getMeetingsNeedFeedback(getUserToken2(), meetingFeedbackCallback);
        } else {
            MeetingApi.getMeetingsNeedFeedbackFounder(getUserToken2(), founderFeedbackCallback);
        }
    }

    private void loadUserInfo() {
        // Seeds userType from the cached info before the request, so event 29 has a baseline even
        // if the request fails.
        if (appLike.getUserInfo() != null) {
            userType = appLike.getUserInfo().getType();
        }
        FriendUserApi.getUserInfo(AppContext.getApplicationLike().getUserToken(), userInfoCallback);
    }

    /************************************** message callbacks ****************************************/
    private ServiceConnection messageServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is wrapped for sending. Message 32 carries messageHandler's Messenger as
            // replyTo, so the service can answer this activity.
            serviceMessenger = new Messenger(service);
            Messenger messenger = new Messenger(messageHandler);
            Message msg = new Message();
            msg.what = 32;
            msg.replyTo = messenger;
            try {
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            //检测用户日历授权
            checkCalendarSync();

            // On API 23 and later, this runtime calendar request takes the place of
            // checkCalendarSync's dialog path. It runs only when the per-user key is still -1, no
            // dialog is showing and the user is reviewed.
            int existNotice = PreferenceUtils.get("KEY_SETTING_IS_SYNC_MEETING_" + appLike.getUserID(), AppContext.getContext(), -1);

            if (existNotice == -1 && !DialogManager.getInstance().isDialogShowing() && appLike.getUserStatus() == UserInfo.STATUS_REVIEWED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // onGranted stores 1 and onResult stores 0; both then move on to the
                    // phone-state request.
                    requestPermissionsSafely(REQUEST_CALENDAR_PERMISSION, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            PreferenceUtils.put("KEY_SETTING_IS_SYNC_MEETING_" + appLike.getUserID(), 1, AppContext.getContext());
                            requestPhoneStatePermission();
                        }

                        @Override
                        public void onResult(boolean hasGranted) {
                            PreferenceUtils.put("KEY_SETTING_IS_SYNC_MEETING_" + appLike.getUserID(), 0, AppContext.getContext());
                            requestPhoneStatePermission();
                        }
                    });

                }
            }
        }

        // Nothing is cleared on disconnect, so serviceMessenger keeps its last value.
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Stores the category JSON string under a per-user key. Null JSON from the body data stores
     * nothing, and request errors are ignored.
     */
    @Deprecated
    private BaseCallback<BaseRetrofitModel<Object>> saveCategoriesCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            if (response != null) {
                String categoriesJson = JsonUtils.toExposedJson(response.body().data);
                if (categoriesJson != null) {
                    try {
                        PreferenceUtils.put("KEY_CATEGORIES_" + appLike.getUserID(), categoriesJson, MainActivity.this);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onError(Throwable t, Response<BaseRetrofitModel<Object>> errorResponse) {

        }
    };


    /**
     * If any meetings need feedback, one opens its feedback page directly and several open the
     * list. The 700 ms delay on messageHandler lets the main screen finish appearing first.
     */
    private BaseCallback<BaseRetrofitModel<Object>> meetingFeedbackCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            try {
                final List<FeedbackMeetingInfo> meetingInfos = new ArrayList<>();
                // Empty JSON means no meeting needs feedback and nothing opens.
                String json = JsonUtils.toExposedJson(response.body().data);
                if (!TextUtils.isEmpty(json)) {
                    JSONArray array = new JSONArray(json);
                    // Each array element is re-serialised and parsed on its own into
                    // FeedbackMeetingInfo. A malformed array is caught as JSONException and opens
                    // nothing.
                    for (int i = 0; i != array.length(); i++) {
                        FeedbackMeetingInfo info = JsonUtils.fromExposedJson
                                (FeedbackMeetingInfo.class, array.getJSONObject(i).toString());
                        meetingInfos.add(info);
                    }
                    if (!meetingInfos.isEmpty()) {
                        messageHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (meetingInfos.size() == 1) {
                                    // A single meeting goes straight to its feedback URL page; two
                                    // or more open the list screen with all of them.
                                    ActivityNavigator.startWebViewForJsStraightExit(MainActivity.this, meetingInfos.get(0).getFeedbackUrl(), true);
                                } else {
                                    ActivityNavigator.startFounderMeetingFeedbackList(MainActivity.this, (ArrayList<FeedbackMeetingInfo>) meetingInfos);
                                }
                            }
                        }, 700);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable t, Response<BaseRetrofitModel<Object>> errorResponse) {
            Log.e(MainActivity.class.getSimpleName(), t.toString());
        }
    };


    private BaseCallback<BaseRetrofitModel<Object>> founderFeedbackCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            try {
                final List<FounderFeedbackMeetingInfo> meetingInfos = new ArrayList<>();
                Log.d("feedback founder: ", response.body().data.toString());
                String json = JsonUtils.toExposedJson(response.body().data);
                // Founders get the list screen even for a single meeting, 700 ms later on
                // messageHandler. A null JSON string or an empty array opens nothing.
                if (json != null) {
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i != array.length(); i++) {
                        FounderFeedbackMeetingInfo info = JsonUtils.fromExposedJson(FounderFeedbackMeetingInfo.class, array.getJSONObject(i).toString());
                        meetingInfos.add(info);
                    }
                    if (!meetingInfos.isEmpty()) {
                        messageHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ActivityNavigator.startMeetingFeedbackList(MainActivity.this, (ArrayList<FounderFeedbackMeetingInfo>) meetingInfos);
                            }
                        }, 700);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable t, Response<BaseRetrofitModel<Object>> errorResponse) {
        }
    };

    private BaseCallback<BaseRetrofitModel<Object>> userInfoCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            // Re-parses the fresh user info. The type comparison reads appLike's stored type
            // before setUserInfo replaces it; swapping those two steps would hide every type
            // change.
            String json = JsonUtils.toExposedJson(response.body().data);
            if (!TextUtils.isEmpty(json)) {
                UserInfo userInfo = JsonUtils.fromExposedJson(UserInfo.class, json);

                boolean typeChanged = false;
                if (null != userInfo) {
                    userType = userInfo.getType();
                    if (userInfo.getType() != appLike.getUserType()) {
                        typeChanged = true;
                    }
                    appLike.setUserInfo(userInfo);
                }

                // Crash reports get the user's ID, name and email only when Fabric is initialised
                // and user info is present.
                if (io.fabric.sdk.android.Fabric.isInitialized() && appLike.getUserInfo() != null) {
                    Crashlytics.setUserIdentifier(appLike.getUserID());
                    Crashlytics.setUserName(appLike.getUserInfo().getName());
                    Crashlytics.setUserEmail(appLike.getUserInfo().getEmail());
                }

                // A changed type rebuilds the tab list for the new role and installs a fresh
                // adapter, landing on tab 0.
                if (typeChanged) {
                    setupTabFragments();
                    refreshTabFragments();
                }


            }
        }

        @Override
        public void onError(Throwable t, Response<BaseRetrofitModel<Object>> errorResponse) {

        }
    };


    @Override
    @Subscribe
    public void onEventMainThread(ResponseResult event) {
        // Dispatches event-bus results by code; unknown codes are ignored.
        switch (event.getCode()) {
            case 12: {
                // Code 12 re-uploads calendar meetings.
                uploadCalendarSync();
            }
            break;
            case 3: {
                // Codes 3, 4 and 5 carry group, project and system message lists for messageHelper
                // to store.
                messageHelper.saveGroupMessages(event.getList());
            }
            break;
            case 4: {
                messageHelper.saveProjectMessages(event.getList());
            }
            break;
            case 5: {
                messageHelper.saveSystemMessages(event.getList());
            }
            break;
            case 74: {
                // Code 74 carries the unread count as a string. A positive count shows the message
                // tab's dot and 0 hides it; a non-numeric string throws NumberFormatException.
                int msgUnread = Integer.parseInt(event.getMessage());
                int index = messageFragment != null ? messageFragment.getPageType() : 0;
                postTabDot(index, msgUnread > 0);
            }
            break;

            case 18: {
                // Codes 18 and 19 lock and unlock the screen, but only while the activity is
                // active.
                if (isActive()) {
                    lockScreen();
                }
            }
            break;

            case 19: {
                if (isActive()) {
                    unlockScreen();
                }
            }
            break;

            case 29: {
                // Code 29 rebuilds the tabs when the stored user info now has a type other than
                // the one they were built for.
                if (appLike.getUserInfo() != null) {
                    if (userType != appLike.getUserInfo().getType()) {
                        setupTabFragments();
                        refreshTabFragments();
                    }
                }
            }
            break;

            case 27:
                //重置远程webview的patchInfo
                boolean needReset = (boolean) event.getData();
                // The boolean data of code 27 chooses between storing BootActivity's patch name
                // and clearing the stored value.
                if (needReset) {
                    PreferenceUtils.put("patch_name", BootActivity.patchName, AppContext.getContext());
                } else {
                    PreferenceUtils.put("patch_name", "", AppContext.getContext());
                }
                break;
            case 63: {
                // Code 63 may show the project CC finish popup, code 15 redraws dots from the
                // cached dot list, and code 125 carries an int unread count for the wind tab.
                showStarNotice(event);
                break;
            }

            case 15:
                updateRedDots(appLike.getDotInfoList());
                break;
            case 125:
                int count = (int) event.getData();
                LogUtils.error(MainActivity.class.getSimpleName(), "unreadcount===" + count);
                updateUnreadBadge(count);
                break;
            default:
                break;
        }
    }


    private void showStarNotice(ResponseResult event) {
        // Takes the value of the last TAB_PROJECT_CC_FINISH_LAYER entry. An empty value or "0"
        // shows nothing; any other value is used as HTML for the popup above the tab bar.
        String value = "";
        List<StarNoticeInfo> infoList = event.getList();
        if (infoList != null) {
            for (int i = 0; i < infoList.size(); i++) {
                if (infoList.get(i) != null && "TAB_PROJECT_CC_FINISH_LAYER".equals(infoList.get(i).getType())) {
                    value = infoList.get(i).getValue();
                }
            }
        }
        if (!TextUtils.isEmpty(value) && !"0".equals(value)) {
            showServicePop(value, tabIndicator);
        }
    }


    /**
     * 更新红点数据
     *
     * @param dotInfos
     */
    private void updateRedDots(final List<DotInfo> dotInfos) {
        // Runs the dot checks on a new single-thread executor and posts every view change through
        // messageHandler. Calling shutdown right after execute lets the queued task finish and
        // then lets the thread end.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                //[我的]按钮设置数据
                boolean hasMyDot = DotInfoUtils.hasDotType("MYTAB_DOT", dotInfos);
                int index = mySettingFragment != null ? mySettingFragment.getPageType() : 0;
                postTabDot(index, hasMyDot);

                //[消息]按钮设置数据
                boolean hasMessageDot = DotInfoUtils.hasDotType("TAB_SOCIAL_DOT", dotInfos);
                int messageIndex = messageFragment != null ? messageFragment.getPageType() : 0;
                postTabDot(messageIndex, hasMessageDot);

                //[服务]按钮设置数据
                boolean hasMeetingDot = DotInfoUtils.hasDotType("MEETING_TAB_DOT", dotInfos);

                // The meeting dot shows when either the dot list or the star notices contain
                // MEETING_TAB_DOT.
                boolean hasPopNotice = hasMeetingDot(AppContext.getApplicationLike().getStarNoticeInfos());
                int meetingIndex = meetingFragment != null ? meetingFragment.getPageType() : 0;
                if (!hasMeetingDot && !hasPopNotice) {
                    postTabDot(meetingIndex, false);
                } else {
                    postTabDot(meetingIndex, true);
                }


                boolean hasSourceDot = DotInfoUtils.hasDotType("SOURCE_TAB_DOT", dotInfos);
                int sourceIndex = sourceFragment != null ? sourceFragment.getPageType() : 0;
                postTabDot(sourceIndex, hasSourceDot);


                // Search tips are for investors only; the online variant wins when both flags are
                // set.
                if (appLike.isInvestor()) {
                    final boolean showSerachOnline = DotInfoUtils.hasDotType("SEARCH_INPUT_ONLINE_LAYER", dotInfos);
                    final boolean showSearchAll = DotInfoUtils.hasDotType("SEARCH_INPUT_ALL_LAYER", dotInfos);
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (showSerachOnline || showSearchAll) {
                                showSearchInputTip(showSerachOnline);
                            }
                        }
                    });
                }

                // When both layers are present, the search layer is posted first. The home layer
                // then finds a visible shade and adds nothing.
                if (DotInfoUtils.hasDotType("PROJECT_SEARCH_LAYER", dotInfos)) {
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showHomeLayer("PROJECT_SEARCH_LAYER");
                        }
                    });
                }

                if (DotInfoUtils.hasDotType("PROJECT_HOME_LAYER", dotInfos)) {
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showHomeLayer("PROJECT_HOME_LAYER");
                        }
                    });
                }

                // These three fields are written from the worker thread. Only the project layer is
                // shown from here, and only while tab 0 is current.
                projectUpLayerShown = DotInfoUtils.hasDotType("TAB_PROJECT_UP_LAYER", dotInfos);
                if (projectUpLayerShown && currentTabIndex == 0) {
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showUpLayer("TAB_PROJECT_UP_LAYER");
                        }
                    });
                }
                sourceUpLayerShown = DotInfoUtils.hasDotType("TAB_SOURCE_UP_LAYER", dotInfos);
                serviceUpLayerShown = DotInfoUtils.hasDotType("TAB_SERVICE_UP_LAYER", dotInfos);

            }
        });
        executorService.shutdown();
    }

    private boolean hasMeetingDot(List<StarNoticeInfo> infoList) {

        // True if any non-null entry has type MEETING_TAB_DOT; a null or empty list gives false.
        boolean hasMeetingDot = false;
        if (infoList != null) {
            for (int i = 0; i < infoList.size(); i++) {
                if (infoList.get(i) != null && "MEETING_TAB_DOT".equals(infoList.get(i).getType())) {
                    hasMeetingDot = true;
                }
            }
        }

        return hasMeetingDot;
    }

    /**
     * 显示tip
     */
    private void showSearchInputTip(final boolean isOnline) {
        // The flag picks the online or the all variant of the tip.
        showTipPop(isOnline);
    }


    private void showTipPop(final boolean isOnline) {
        // Configures a TipPopView whose cancel action calls closeSearchTip with the same online
        // flag, then sets the text and background for that variant.
        TipPopView tipPopView = new TipPopView(this);
        tipPopView.setOnTipPopCancelListener(new TipPopView.OnTipPopCancelListener() {
            @Override
            public void onCancel() {
                closeSearchTip(isOnline);
            }
        });

        String text = isOnline ?
                getString(R.string.open_project_library_text) :
                getString(R.string.close_project_library_text);

        tipPopView.setTip_text(text);
        tipPopView.setBackground_drawable(getResources().getDrawable(R.drawable.floatinglayer_right));
    }

    private void closeSearchTip(final boolean isOnline) {
        // Does nothing unless floatingPopup exists. Otherwise it dismisses the popup and reports
        // the closed layer to the server under the online or all name; the reply is only logged.
        if (floatingPopup != null) {
            floatingPopup.dismiss();

            final String name = isOnline ?
                    "SEARCH_INPUT_ONLINE_LAYER" :
                    "SEARCH_INPUT_ALL_LAYER";
            FriendUserApi.closeNotice(appLike.getUserToken(), name, new BaseCallback<BaseRetrofitModel<Object>>() {
                @Override
                public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                    Log.i("UserInfo", "[ close tip " + name + " success" + " ]");
                }

                @Override
                public void onError(Throwable t, Response<BaseRetrofitModel<Object>> errorResponse) {
                    Log.i("UserInfo", "[ close tip " + name + " failed" + " ]");
                }
            });
        }
    }

    /**
     * Created once by showServicePop and not cleared on dismiss, so its popup is shown at most
     * once per activity instance.
     */
    PopupWindow servicePopup;

    private void showServicePop(String tipHtml, View view) {
        // Later calls find the existing popup and do nothing, keeping the first HTML text.
        if (servicePopup == null) {
            final ServicePopView tipPopView = new ServicePopView(this);
            tipPopView.setTipTextHtml(tipHtml);
            servicePopup = new PopupWindow(this);
            //设置popupwindow显示的内容
            servicePopup.setContentView(tipPopView);
            // The popup is neither focusable nor touchable, so taps reach the tab bar beneath it.
            servicePopup.setFocusable(false);
            servicePopup.setOutsideTouchable(false);
            servicePopup.setTouchable(false);
            servicePopup.setBackgroundDrawable(new BitmapDrawable());

            servicePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            servicePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            // Positioning waits for view.post so the indicator has been laid out and has a screen
            // location. The popup is anchored on tabIndicator and placed 10 px below the
            // calculated top.
            view.post(new Runnable() {
                @Override
                public void run() {
                    int[] locations = calculatePopupPosition(tabIndicator, tipPopView);
                    servicePopup.showAtLocation(tabIndicator, Gravity.NO_GRAVITY, locations[0], locations[1] + 10);
                }
            });
            servicePopup.update();
        }
    }

    private void dismissServicePopup() {
        if (servicePopup != null && servicePopup.isShowing()) {
            servicePopup.dismiss();
        }
    }

    private int[] calculatePopupPosition(View anchor, View view) {
        // Returns {x, y} in screen pixels for a popup that sits on top of the anchor over the
        // second tab. x centres the popup in the second of five equal slots when wind is enabled,
        // otherwise in the second of four. Example with a 1080 px screen and a 300 px popup: with
        // wind, 216 + 108 - 150 = 174; without, 270 + 135 - 150 = 255. Only the wind case clamps a
        // negative x to 0.
        int[] popupPosition = new int[2];
        int[] position = new int[2];
        anchor.getLocationOnScreen(position);

        int anchorH = anchor.getHeight();
        Log.e("calculate", "anchor===" + anchor.getWidth() + "=====" + anchorH + "==" + position[0] + "==" + position[1]);

        CommonUtils.getContentHeight(anchor.getContext());
        int screenW = CommonUtils.getScreenWidth(anchor.getContext());

        // measure(0, 0) uses unspecified specs, which gives the popup's natural size before it is
        // shown.
        view.measure(0, 0);

        int popH = view.getMeasuredHeight();
        int popW = view.getMeasuredWidth();

        Log.e("calculate", "window===" + popW + "=====" + popH);

        if (isWindEnabled()) {
            popupPosition[0] = screenW / 5 + screenW / 5 / 2 - popW / 2;

            if (popupPosition[0] < 0) {
                popupPosition[0] = 0;
            }
        } else {
            popupPosition[0] = screenW / 4 + screenW / 4 / 2 - popW / 2;
        }

        // y is the anchor's top minus the popup height, so the popup's bottom meets the
        // indicator's top. Example: an anchor at 1800 and a popup 120 px tall give 1680.
        popupPosition[1] = position[1] - popH;
        Log.e("calculate", "windowpos====" + popupPosition[0] + "===" + popupPosition[1]);
        return popupPosition;
    }


    /**********************************
     * 设置所有的红点显示
     **********************************/

    /**
     * 设置显示红点
     *
     * @param index
     * @param visible
     */
    public void setTabDotVisible(int index, boolean visible) {
        // Changes the view at once, so call it on the main thread. The bound check uses the number
        // of stored dots, which matches positions while every tab view has been created. Hidden
        // dots are set INVISIBLE, so they keep their space.
        if (index >= 0 && redDotViews != null && index < redDotViews.size()) {
            ImageView imageView = redDotViews.get(index);
            if (imageView != null) {
                if (visible) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 获取红点状态（是否可见）
     *
     * @param index
     */
    private boolean isTabDotVisible(int index) {
        // Reads the same dot map; out-of-range positions and missing views count as not visible.
        boolean dotVisible = false;
        if (index >= 0 && redDotViews != null && index < redDotViews.size()) {
            ImageView imageView = redDotViews.get(index);
            if (imageView != null) {
                if (imageView.getVisibility() == View.VISIBLE) {
                    dotVisible = true;
                }
            }
        }
        return dotVisible;
    }

    /**
     * Use this from background threads. It defers to the main thread through messageHandler, while
     * setTabDotVisible changes the view at once.
     */
    public void postTabDot(final int index, final boolean visible) {
        // The index and flag are captured as finals for the posted runnable.
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                setTabDotVisible(index, visible);
            }
        });
    }

    private RelativeLayout atlasPopLayout;
    private TextView atlasContentText;

    private void initViews() {

        // The atlas hint shows until its preference is true. Tapping it, or showing or hiding any
        // tab other than the filter project list, writes that preference and hides the hint.
        atlasPopLayout = (RelativeLayout) findViewById(R.id.rl_home_atlas_pop);
        atlasContentText = (TextView) findViewById(R.id.tv_content);
        atlasContentText.setText(Html.fromHtml(getResources().getString(R.string.str_home_atlas_pop_content)));
        if (!PreferenceUtils.get("is_show_atlas_more", this, false)) {
            atlasPopLayout.setVisibility(View.VISIBLE);
        }

        mainViewPager = (ViewPager) findViewById(R.id.mainTabViewPager);
        tabIndicator = (FixedIndicatorView) findViewById(R.id.mainTabIndicator);

        atlasPopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceUtils.put("is_show_atlas_more", true, MainActivity.this);
                atlasPopLayout.setVisibility(View.GONE);
            }
        });

        // Must exist before initTabs and the service binding, because both post through it.
        messageHandler = new MessageHandler(this);
    }

    private void initTabs() {
        // The dot map is rebuilt here; createTabIndicatorView fills it as the adapter makes each
        // tab view.
        redDotViews = new SparseArray<>();
        tabController = new IndicatorViewPager(tabIndicator, mainViewPager);
        tabController.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        tabController.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {
            @Override
            public void onIndicatorPageChange(int preItem, int currentItem) {
                // The old tab is notified while currentTabIndex still holds its position; then the
                // index moves and the new tab is notified.
                notifyTabChanged(false, preItem);
                currentTabIndex = currentItem;
                notifyTabChanged(true, currentItem);

                // Investor-only and operator users entering position 1 lose the service popup and
                // trigger a star-notice fetch for the service page.
                if (currentTabIndex == 1 && (AppContext.getApplicationLike().isInvestorOnly() || AppContext.getApplicationLike().isOperator())) {
                    dismissServicePopup();
                    DotInfoUtils.fetchStarNotices(DotInfoUtils.serviceName);
                }

                // Opening the message tab clears its dot.
                int messageIndex = messageFragment != null ? messageFragment.getPageType() : 0;
                if (currentTabIndex == messageIndex) {
                    postTabDot(messageIndex, false);
                }

                //设置底部bar颜色
                ImmersionBar.with(MainActivity.this)
                        .statusBarDarkFont(true)
                        .navigationBarColor(R.color.white)
                        .init();

            }
        });

        // Swiping is off, so tabs change only through the indicator or code; up to four off-screen
        // pages are kept alive on each side.
        mainViewPager.setCanScroll(false);
        mainViewPager.setOffscreenPageLimit(4);
        mainViewPager.setPrepareNumber(0);
    }

    private void notifyTabChanged(boolean isSelected, int position) {
        // Each tab change calls this twice: first with false for the old position, then with true
        // for the new one.
        if (tabSwitchHandler == null) {
            tabSwitchHandler = new TabSwitchHandler();
        }
        tabSwitchHandler.dismissFloatingPopup(isSelected, position);
        tabSwitchHandler.onTabSelected(position, isSelected);
    }

    @Override
    public void onError(int code, String desc) {

        // An IM login failure is only logged; no retry follows.
        Log.e(TAG, "login error : code " + code + " " + desc);
        switch (code) {
            default:
                break;

        }
    }


    @Override
    public void onSuccess() {
        // Calls getInstance on both helpers so they exist once login has succeeded.
        ImPushHelper.getInstance();
        MessageNotifier.getInstance();
        String manufacturer = Build.MANUFACTURER;
        // The first manufacturer match registers with MiPushClient, and only from the main
        // process. The second match requests a token from the pushagent PushManager. Other devices
        // register nothing here.
        if (manufacturer.equals("Xiaomi") && isMainProcess()) {
            MiPushClient.registerPush(getApplicationContext(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        } else if (manufacturer.equals("HUAWEI")) {
            com.huawei.android.pushagent.api.PushManager.requestToken(this);
        }

        Log.d(TAG, "imsdk env " + TIMManager.getInstance().getEnv());

        // Loads conversation peers to fill the group and contact caches.
        loadImConversations();
    }

    private void loadImConversations() {
        // Splits local conversations by type name: Group peers and C2C peers go to separate lists,
        // and other types are skipped.
        List<TIMConversation> conversationList = TIMManagerExt.getInstance().getConversationList();
        List<String> c2cPeers = new ArrayList<>();
        List<String> groupPeers = new ArrayList<>();
        for (int i = 0; i < conversationList.size(); i++) {
            // 群
            if (conversationList.get(i).getType().name().equals("Group")) {
                groupPeers.add(conversationList.get(i).getPeer());
            }
            // 用户
            else if (conversationList.get(i).getType().name().equals("C2C")) {
                c2cPeers.add(conversationList.get(i).getPeer());
            }
        }

        // Group details fill GroupCache; on an error the cache stays as it was.
        TIMGroupManagerExt.getInstance().getGroupDetailInfo(groupPeers, new TIMValueCallBack() {
            @Override
            public void onSuccess(Object o) {
                saveGroupDetails((List<TIMGroupDetailInfo>) o);
            }

            @Override
            public void onError(int i, String s) {

            }

            public void saveGroupDetails(List<TIMGroupDetailInfo> results) {
                GroupCache.getInstance().update(results);
            }
        });

        // User profiles for one-to-one peers fill ContactCache; errors are likewise ignored.
        TIMFriendshipManager.getInstance().getUsersProfile(c2cPeers, new TIMValueCallBack() {
            @Override
            public void onSuccess(Object o) {
                saveUserProfiles((List<TIMUserProfile>) o);
            }

            @Override
            public void onError(int i, String s) {

            }

            public void saveUserProfiles(List<TIMUserProfile> results) {
                ContactCache.getInstance().update(results);
            }
        });
    }

    private boolean isMainProcess() {
        // True when a running process has this pid and the package name as its process name, which
        // is the default process rather than a named sub-process.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    private void clearNotifications() {
        // Cancels every notification this app posted, then clears MiPushClient's notifications.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        MiPushClient.clearNotification(getApplicationContext());
    }

    public void setMessageTabDot(final boolean enable) {
        // Changes the view directly, for main-thread callers; the position falls back to 0 when
        // there is no message tab.
        int index = messageFragment != null ? messageFragment.getPageType() : 0;
        setTabDotVisible(index, enable);
    }

    public void selectTab(final int index) {
        // Selects a position without animation; tabController is set in initTabs, right after
        // mainViewPager exists.
        if (mainViewPager != null) {

            tabController.setCurrentItem(index, false);
        }
    }

    public void sendRefreshMessage() {
        // Message 64 asks the service to refresh; with no binding yet it is dropped.
        if (serviceMessenger != null) {
            Message message = Message.obtain();
            message.what = 64;
            try {
                serviceMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    private Fragment findFragmentByClass(String tarFragmentClassName, List<Fragment> fragments) {
        // The first fragment whose simple class name equals the target wins. Subclasses with other
        // names are not matched, and null is returned when nothing fits.
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) != null && fragments.get(i).getClass().getSimpleName().equals(tarFragmentClassName)) {
                    return fragments.get(i);
                }
            }
        }
        return null;
    }


    /**
     * 首页图层
     */
    private void showHomeLayer(final String layerName) {
        // Shows a full-screen guide layer, in the home or search variant, unless a shade is
        // already visible. The root listener swallows taps meant for views underneath, and the
        // close button removes the layer. The layer is attached only while tab 0 is current.
        if (shadeLayout == null || shadeLayout.getVisibility() != View.VISIBLE) {
            switch (layerName) {
                case "PROJECT_HOME_LAYER":
                    shadeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shade_auto_sub, null);
                    break;
                case "PROJECT_SEARCH_LAYER":
                    shadeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shade_up_search, null);
                    break;
                default:
                    break;
            }

            if (shadeLayout != null) {
                shadeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                Button shadeClose = (Button) shadeLayout.findViewById(R.id.shade_close);
                shadeClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeShade(layerName);
                    }
                });

                rootView = findViewById(android.R.id.content);
                if (rootView != null && rootView instanceof ViewGroup && currentTabIndex == 0) {
                    ((ViewGroup) rootView).addView(shadeLayout);
                }
            }
        }
    }

    /**
     * 显示tab推广图层
     */
    private void showUpLayer(final String layerType) {
        // Builds the tab promotion shade, with a highlight circle over the promoted tab and its
        // caption.
        if (shadeLayout == null || shadeLayout.getVisibility() != View.VISIBLE) {

            float maskOffsetX = 0.0f;
            shadeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shade_remind_tab, null);

            if (shadeLayout == null) {
            }


            Button shadeClose = (Button) shadeLayout.findViewById(R.id.shade_close);
            TextView txt = (TextView) shadeLayout.findViewById(R.id.txt);
            ImageView img1 = (ImageView) shadeLayout.findViewById(R.id.img1);
            ImageView img2 = (ImageView) shadeLayout.findViewById(R.id.img2);
            ImageView img3 = (ImageView) shadeLayout.findViewById(R.id.img3);

            fullShadeView = (FullScreenShadeView) shadeLayout.findViewById(R.id.fullShade);

            // Tapping the highlight calls onPageStart on this activity.
            fullShadeView.registHighlightClickListener(MainActivity.this);

            // The horizontal offset is one tab width per earlier tab, plus 16. Example for a 1080
            // px screen with 4 tabs: project 16, source 270 + 16 = 286, and service 556 when the
            // source tab is open, otherwise 286. The screen width is divided as an integer before
            // the float math.
            final int tabCount = getTabCount();

            int res = 0;

            if ("TAB_PROJECT_UP_LAYER".equals(layerType)) {
                img1.setVisibility(View.VISIBLE);
                img2.setVisibility(View.GONE);
                img3.setVisibility(View.GONE);

                maskOffsetX = 16.0f;
                txt.setText("FA合作的优质融资中项目，提供安排会议服务");
                res = R.mipmap.project_mask_icon;

            } else if ("TAB_SOURCE_UP_LAYER".equals(layerType)) {

                img1.setVisibility(View.GONE);
                img2.setVisibility(View.VISIBLE);
                img3.setVisibility(View.GONE);

                maskOffsetX = CommonUtils.getScreenWidth(context) / tabCount + 16.0f;
                txt.setText("汇总当日全新闻渠道更新项目，帮助对接创始团队");
                res = R.mipmap.info_mask_icon;
            } else if ("TAB_SERVICE_UP_LAYER".equals(layerType)) {
                if (isSourceTabOpen()) {
                    img1.setVisibility(View.GONE);
                    img2.setVisibility(View.GONE);
                    img3.setVisibility(View.VISIBLE);
                    maskOffsetX = CommonUtils.getScreenWidth(context) / tabCount * 2.0f + 16.0f;
                } else {
                    img1.setVisibility(View.GONE);
                    img2.setVisibility(View.VISIBLE);
                    img3.setVisibility(View.GONE);
                    maskOffsetX = CommonUtils.getScreenWidth(context) / tabCount + 16.0f;
                }
                txt.setText("排会、对接创始团队服务信息都在这里");
                res = R.mipmap.service_mask_icon;
            }


            // The highlight sits 50 dp plus 10 px above the bottom of the screen, over the tab
            // bar, with a 26 dp radius.
            float shadeY = CommonUtils.getScreenHeight(context) - CommonUtils.dpToPx(context, 50) - 10.0f;
            float shadeRoundRadius = CommonUtils.dpToPx(context, 26);
            fullShadeView.setHighlightIcon(maskOffsetX, shadeY, shadeRoundRadius, res);

            // An empty listener consumes taps so they do not reach the screen under the shade.
            fullShadeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //      avoid shade view touch event
                }
            });

            shadeClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeShade(layerType);
                }
            });

            rootView = findViewById(android.R.id.content);
            if (rootView != null && rootView instanceof ViewGroup) {
                ((ViewGroup) rootView).addView(shadeLayout);
            }


        }
    }


    /**
     * 关闭推广引导，并将关闭request发送server
     *
     * @param type
     */
    private void removeShade(String type) {
        // Only a visible, attached shade is removed. The field is cleared so the next layer can
        // show, and the server is told that this layer type is closed; the reply is ignored.
        if (shadeLayout != null && shadeLayout.getVisibility() == View.VISIBLE && rootView != null) {
            ((ViewGroup) rootView).removeView(shadeLayout);

            shadeLayout = null;

            FriendUserApi.closeNotice(
                    appLike.getUserToken(), type,
                    new BaseCallback<BaseRetrofitModel<Object>>() {
                        @Override
                        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                        }

                        @Override
                        public void onError(Throwable t, Response<BaseRetrofitModel<Object>> errorResponse) {
                        }
                    });
        }
    }


    /************************************** 搜索图层回调 ****************************************/
    @Override
    public void onPageStart() {
        // Highlight tap: closes the shade, reporting it under PROJECT_SEARCH_LAYER, then selects
        // the source tab's position, or 0 when it is absent.
        removeShade("PROJECT_SEARCH_LAYER");


        int sourceTab = sourceFragment != null ? sourceFragment.getPageType() : 0;
        selectTab(sourceTab);
    }

    @Override
    public void onPageEnd() {
    }


    public int getCurrentTab() {
        return currentTabIndex;
    }

    public void sendWebviewData(JSONArray pendingMessages) {
        // Pending web messages reach the first attached WebviewFragment only while the source tab
        // is current; otherwise nothing is passed on.
        int sourceTab = sourceFragment != null ? sourceFragment.getPageType() : 0;
        if (currentTabIndex == sourceTab) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null && fragments.size() > 0) {
                WebviewFragment fragment = (WebviewFragment) findFragmentByClass(WebviewFragment.class.getSimpleName(), fragments);
                if (fragment != null) {
                    fragment.setPendingMessages(pendingMessages);
                }
            }
        }

    }


    private void requestPhoneStatePermission() {
        // On API 23 and later, the phone-state permission is requested only when the detector has
        // no device ID yet. When onResult reports true, a dialog with the settings tip is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String udid = DetectorInfoManager.getInstance(this).getUdid();
            if (TextUtils.isEmpty(udid)) {
                requestPermissionsSafely(REQUEST_PHONE_STATE_PERMISSION, new String[]{Manifest.permission.READ_PHONE_STATE}, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                    }

                    @Override
                    public void onResult(boolean hasGranted) {
                        if (hasGranted) {
                            showPermissionDialog(getString(R.string.tip_phone_state_perm_to_setting), "");
                        }
                    }
                });
            }
        }
    }

    private boolean hasVendorTab() {
        // The vendor tab needs user info with a vendor tab entry whose link URL is non-empty.
        return appLike.getUserInfo() != null
                && appLike.getUserInfo().getVendorTab() != null
                && !TextUtils.isEmpty(appLike.getUserInfo().getVendorTab().getLinkUrl());
    }

    private boolean isSourceTabOpen() {
        boolean isOpen = false;
        // The source tab counts as open only for reviewed users whose tab info has open == 1.
        // Missing user info throws inside the try and leaves false.
        if (appLike.getUserStatus() == UserInfo.STATUS_REVIEWED) {
            try {
                UserInfo userInfo = appLike.getUserInfo();
                UserInfo.TabInfo tabInfo = userInfo.getTabInfo();

                isOpen = tabInfo != null && tabInfo.getOpen() == 1;

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return isOpen;
    }

    private boolean isMessageTabOpen() {
        boolean isOpen = false;
        // Same open == 1 rule for the message tab, without the review check; any exception leaves
        // false.
        try {
            UserInfo userInfo = appLike.getUserInfo();
            UserInfo.MessageTab messageTab = userInfo.getMessageTab();
            if (messageTab != null) {
                isOpen = messageTab.getOpen() == 1;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return isOpen;
    }

    private boolean isWindEnabled() {
        // Wind features are on only when the app flag equals 1.
        return AppContext.getApplicationLike().getIsCanUseWind() == 1;
    }

    private void refreshTabFragments() {

        // Installs a fresh adapter over the rebuilt list and returns to position 0, so the
        // indicator views and the dot map are recreated.
        if (tabController != null) {
            TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
            tabController.setAdapter(pagerAdapter);
            tabController.setCurrentItem(0, false);
        }
    }

    private int getTabCount() {
        // Zero until setupTabFragments first runs.
        return fragments != null ? fragments.size() : 0;
    }

    private View createTabIndicatorView(LayoutInflater inflater,
                                        int index, View convertView, ViewGroup container) {
        // Reuses a recycled tab view when one is given. Each call records the dot view for its
        // position and sets the icon from the fragment's subType, which holds a drawable ID.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tab_indicator, container, false);
        }

        ImageView iconImage = (ImageView) convertView.findViewById(R.id.tab_icon);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.tab_red_tip);

        redDotViews.put(index, imageView);

        if (fragments != null && fragments.size() > 0 && index < fragments.size()) {
            iconImage.setImageResource(fragments.get(index).getSubType());
        }
        return convertView;
    }

    private Fragment getTabFragment(int index) {
        Fragment tabFragment = null;
        // Out-of-range positions get a blank Fragment, so the pager never receives null.
        if (fragments != null && index < fragments.size()) {
            tabFragment = fragments.get(index);
        }

        if (tabFragment == null) {
            tabFragment = new Fragment();
        }

        return tabFragment;
    }


    private void setupTabFragments() {

        // Builds the tabs by role in this order: project, meeting, wind, vendor, message,
        // settings. Each added tab takes the next page type, counting up from -1. Example for a
        // founder without a wind or vendor tab: project 0, meeting 1, message 2, settings 3.
        int pageTypeIndex = -1;

        if (fragments == null) {
            fragments = new ArrayList<>();
        }

        // The list is cleared and refilled in place because the adapter reads this same object.
        fragments.clear();

        /**
         * 项目
         */
        if (appLike.isFounder()) {
            // Founders get the founder project page, FA users the filter list of type 0, and
            // investor-only and operator users the investor home.
            projectFragment = new FounderProjectFragment();
        } else if (appLike.isFa()) {
            projectFragment = new NewFilterProjectListFragment();
            if (projectFragment instanceof NewFilterProjectListFragment) {
                NewFilterProjectListFragment filterFragment = (NewFilterProjectListFragment) projectFragment;
                filterFragment.setListType(0);
            }
        } else if (appLike.isInvestorOnly() || appLike.isOperator()) {
            projectFragment = new InvestorHomeFragment();
        }

        if (projectFragment != null) {
            pageTypeIndex++;
            projectFragment.setPageType(pageTypeIndex);
            if (appLike.isInvestorOnly() || appLike.isOperator() || appLike.isFa()) {
                projectFragment.setSubType(R.drawable.ic_tab_project_bg);
            } else {
                projectFragment.setSubType(R.drawable.ic_tab_project_bg_funder);

            }
            fragments.add(projectFragment);
        }

        /**
         * 会议
         */
        if (!appLike.isFa()) {
            // FA users get no meeting tab; founders get the meeting manager and everyone else the
            // services manager.
            if (appLike.isFounder()) {
                meetingFragment = createMeetingFragment();
            } else {
                meetingFragment = createServicesFragment();
            }
            pageTypeIndex++;
            meetingFragment.setPageType(pageTypeIndex);
            if (appLike.isInvestorOnly() || appLike.isOperator()) {
                meetingFragment.setSubType(R.drawable.ic_tab_metting_bg);
            } else {
                meetingFragment.setSubType(R.drawable.ic_tab_metting_bg_old);
            }
            if (meetingFragment != null) {
                fragments.add(meetingFragment);
            }

        }

        /**
         * 风
         */
        if (isWindEnabled()) {
            // When wind is enabled, its tab is created anew on each build.
            windFragment = new WindFragment();
            pageTypeIndex++;
            windFragment.setPageType(pageTypeIndex);
            windFragment.setSubType(R.drawable.ic_tab_wind_bg);
            fragments.add(windFragment);
        }

        if (hasVendorTab()) {
            // The vendor WebviewFragment is made once and reused across rebuilds, unlike the other
            // tabs.
            if (fundFragment == null) {
                fundFragment = new WebviewFragment();
            }
            pageTypeIndex++;
            fundFragment.setPageType(pageTypeIndex);
            fundFragment.setSubType(R.drawable.ic_tab_fund_bg);
            fragments.add(fundFragment);
            fundFragment.setTabType(MODE_FUND);
        }

        /**
         * 消息
         */
        if (appLike.isFa()) {
            // FA users get the message tab only when their message tab is open; every other role
            // gets it.
            if (isMessageTabOpen()) {
                messageFragment = new ConversationFragment();
                messageFragment.setSubType(R.drawable.ic_tab_message_bg);
            }
        } else {
            messageFragment = new ConversationFragment();
            messageFragment.setSubType(R.drawable.ic_tab_message_bg);
        }
        if (messageFragment != null) {
            pageTypeIndex++;
            messageFragment.setPageType(pageTypeIndex);
            fragments.add(messageFragment);
        }

        /**
         * 我的
         */
        if (appLike.isFounder()) {
            // Founders get the founder settings page and all others the investor one.
            mySettingFragment = new FounderMySettingFragment();
        } else {
            mySettingFragment = new InvestorMySettingFragment();
        }
        mySettingFragment.setSubType(R.drawable.ic_tab_user_bg);

        if (mySettingFragment != null) {
            pageTypeIndex++;
            mySettingFragment.setPageType(pageTypeIndex);
            fragments.add(mySettingFragment);
        }

        // On API 24 and later the list is sorted by page type; since tabs were added in rising
        // order, this keeps the order. Renumbering then sets each page type to its index on every
        // API level.
        if (fragments != null && fragments.size() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fragments.sort(new Comparator<BaseFragment>() {
                    @Override
                    public int compare(BaseFragment fragment1, BaseFragment fragment2) {
                        return comparePosition(fragment1, fragment2);
                    }

                    public int comparePosition(BaseFragment fragment1, BaseFragment fragment2) {
                        if (fragment1.getPageType() > fragment2.getPageType()) {
                            return 1;
                        } else if (fragment1.getPageType() < fragment2.getPageType()) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
            }

            for (int index = 0; index < fragments.size(); index++) {
                fragments.get(index).setPageType(index);
            }
        }

    }

    /**
     * isMeetingTabShown returns true only while the meeting tab is current. onCheckProject jumps
     * to tab 0.
     */
    private BaseFragment createMeetingFragment() {
        MeetingManagerFragment managerFragment = new MeetingManagerFragment();
        managerFragment.setListener(new MeetingListListener() {
            @Override
            public void onCheckProject() {
                selectTab(0);
            }

            @Override
            public boolean isMeetingTabShown() {
                int index = meetingFragment != null ? meetingFragment.getPageType() : 0;
                return currentTabIndex == index;
            }

        });

        // The fragment's arguments store 0 under DEFAULT_SHOW_KEY.
        Bundle bundle = new Bundle();
        bundle.putInt(ServiceManagerAdapter.DEFAULT_SHOW_KEY, 0);
        managerFragment.setArguments(bundle);
        return managerFragment;
    }

    private BaseFragment createServicesFragment() {
        return new ServicesManagerFragment();
    }

    private class TabPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        /**
         * Application-context inflater for tab views. The count, views and pages are all read from
         * the activity's live tab list.
         */
        private LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return getTabCount();
        }

        @Override
        public View getViewForTab(int i, View view, ViewGroup viewGroup) {
            return createTabIndicatorView(inflater, i, view, viewGroup);
        }

        @Override
        public Fragment getFragmentForPage(int i) {
            return getTabFragment(i);
        }
    }

    /**
     * 业务处理handler
     */
    private class MessageSyncHelper {
        /**
         * Binds with BIND_AUTO_CREATE, so the service is created if needed; the connection field
         * handles the callback.
         */
        void bindMessageService() {
            Intent intent = new Intent();
            intent.setClass(MainActivity.this, MessageService.class);
            bindService(intent, messageServiceConnection, Context.BIND_AUTO_CREATE);
        }

        void openMessageGroup(String groupId, String groupName) {
            // Looks the group up in the local database. If it is absent, a new MessageGroup is
            // built from the push's ID, parsed as a long, and its title; otherwise the first
            // stored row is used. Either way the chat opens for REQUEST_CHAT_DETAIL with source
            // PUSH.
            if (!TextUtils.isEmpty(groupId)) {
                List<MessageGroup> groups = DatabaseManager.getInstance(AppContext.getContext())
                        .getMessageGroupDao().queryBuilder()
                        .where(MessageGroupDao.Properties.groupId.eq(groupId))
                        .list();

                if (groups == null || groups.size() == 0) {
                    MessageGroup group = new MessageGroup();
                    group.setGroupId(Long.parseLong(groupId));
                    group.setName(groupName);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("EXTRA", group);
                    ActivityNavigator.startProjectMessage(MainActivity.this, bundle, REQUEST_CHAT_DETAIL, "PUSH", null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("EXTRA", groups.get(0));
                    ActivityNavigator.startProjectMessage(MainActivity.this, bundle, REQUEST_CHAT_DETAIL, "PUSH", null);
                }
            }
        }

        void saveProjectMessages(List<MessageProject> projects) {
            // Stores each project message, matching on group and message ID. A stored match is
            // replaced with received = 1. An unseen message is inserted with received = 0 and
            // marks the batch as new. The attached MessageInfo takes the message ID as its key
            // before it is stored.
            boolean isNewMessage = false;
            for (int i = 0; i < projects.size(); i++) {
                MessageProject project = projects.get(i);
                int groupId = project.getGroupId();
                List<MessageProject> existedProjectMessages =
                        DatabaseManager.getInstance(AppContext.getContext())
                                .getMessageProjectDao()
                                .queryBuilder()
                                .where(MessageProjectDao.Properties.GroupId.eq(groupId), MessageProjectDao.Properties.MessageId.eq(project.getMessageId()))
                                .orderDesc(MessageProjectDao.Properties.MessageId)
                                .limit(1)
                                .list();
                if (existedProjectMessages != null && existedProjectMessages.size() > 0) {
                    project.setReceived(1);// 不是新消息
                    DatabaseManager.getInstance(AppContext.getContext())
                            .getMessageProjectDao()
                            .insertOrReplace(project);

                    // 存在消息，则更新消息
                    MessageInfo info = project.getMessageInfo();
                    if (info != null) {
                        info.setId(project.getMessageId());
                        DatabaseManager.getInstance(AppContext.getContext())
                                .getMessageInfoDao().insertOrReplace(info);
                    }
                } else { // 新消息
                    isNewMessage = true;
                    project.setReceived(0); // 新消息
                    DatabaseManager.getInstance(AppContext.getContext())
                            .getMessageProjectDao()
                            .insertOrReplaceInTx(project);

                    MessageInfo info = project.getMessageInfo();
                    if (info != null) {
                        info.setId(project.getMessageId());
                        DatabaseManager.getInstance(AppContext.getContext())
                                .getMessageInfoDao().insertOrReplace(info);
                    }
                }
            }
            // The tab dot is set only when at least one message was new and the pager is not on
            // the message tab.
            if (mainViewPager.getCurrentItem() != (messageFragment != null ? messageFragment.getPageType() : 0) && isNewMessage) {
                setMessageTabDot(true);
            }

            // Code 6 is posted after all rows are stored, so subscribers read the updated tables.
            EventBus.getDefault().post(new ResponseResult(6));
        }

        void saveGroupMessages(final List<MessageGroup> groups) {

            // The newness check runs before the insert because it compares incoming groups with
            // the stored ones; after the insert every group would already be present.
            if (mainViewPager.getCurrentItem() != (messageFragment != null ? messageFragment.getPageType() : 0)) {
                notifyNewGroupMessages(groups);
            }
            DatabaseManager.getInstance(AppContext.getContext())
                    .getMessageGroupDao().insertOrReplaceInTx(groups);
            // Every attached MessageListFragment merges the incoming groups into its list.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    if (fragment instanceof MessageListFragment) {
                        MessageListFragment messageListFragment = (MessageListFragment) fragment;
                        messageListFragment.mergeGroups(groups);
                    }
                }
            }
        }

        void notifyNewGroupMessages(final List<MessageGroup> groups) {

            // Sets the message dot once if any incoming group is not equal to a stored one. An
            // empty table skips the check, so the first batch never sets the dot.
            List<MessageGroup> savedGroupList = DatabaseManager.getInstance(AppContext.getContext())
                    .getMessageGroupDao().loadAll();
            if (savedGroupList != null && savedGroupList.size() > 0) {
                for (int i = 0; i < groups.size(); i++) {
                    if (!savedGroupList.contains(groups.get(i))) {
                        if (mainViewPager.getCurrentItem() != (messageFragment != null ? messageFragment.getPageType() : 0)) {
                            setMessageTabDot(true);
                            break;
                        }
                    }
                }
            }
        }

        void saveSystemMessages(List<MessageSystem> systems) {
            // With a MessageListFragment attached, the system table is replaced and the fragment
            // reports whether anything is new. Without one, the newest stored ID is compared with
            // the first incoming ID. Example: stored 120 and incoming 121 replace the table and
            // set the dot; equal IDs store nothing; an empty table stores the list without a dot.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            // fragment存在
            if (fragments != null) {
                boolean isVisible = false;
                for (int i = 0; i < fragments.size(); i++) {
                    Fragment fragment = fragments.get(i);
                    if (fragment instanceof MessageListFragment) {
                        isVisible = true;
                        DatabaseManager.getInstance(AppContext.getContext())
                                .getMessageSystemDao().deleteAll();
                        DatabaseManager.getInstance(AppContext.getContext())
                                .getMessageSystemDao().insertOrReplaceInTx(systems);

                        MessageListFragment messageListFragment = (MessageListFragment) fragment;
                        boolean newMessage = messageListFragment.refreshSystemMessage();
                        if (mainViewPager.getCurrentItem() != (messageFragment != null ? messageFragment.getPageType() : 0) && newMessage) {
                            setMessageTabDot(true);
                        }

                    }
                }
                // fragment未显示
                if (!isVisible) {
                    List<MessageSystem> messageSystems = DatabaseManager.getInstance(AppContext.getContext())
                            .getMessageSystemDao().queryBuilder()
                            .orderDesc(MessageSystemDao.Properties.MessageId)
                            .limit(1)
                            .list();

                    if (messageSystems != null && messageSystems.size() > 0) {
                        MessageSystem messageSystem = messageSystems.get(0);
                        if (!systems.isEmpty() && systems.get(0).getMessageId() != null && messageSystem.getMessageId() != null
                                && systems.get(0).getMessageId().longValue() != messageSystem.getMessageId().longValue()) {
                            DatabaseManager.getInstance(AppContext.getContext())
                                    .getMessageSystemDao().deleteAll();
                            DatabaseManager.getInstance(AppContext.getContext())
                                    .getMessageSystemDao().insertOrReplaceInTx(systems);
                            if (mainViewPager.getCurrentItem() != (messageFragment != null ? messageFragment.getPageType() : 0)) {
                                setMessageTabDot(true);
                            }

                        }
                    } else {
                        DatabaseManager.getInstance(AppContext.getContext())
                                .getMessageSystemDao().deleteAll();
                        DatabaseManager.getInstance(AppContext.getContext())
                                .getMessageSystemDao().insertOrReplaceInTx(systems);
                    }
                }
            }
        }
    }


    private class TabSwitchHandler {
        /**
         * Runs once for the tab being hidden and once for the tab being shown, dispatching on the
         * fragment's class. Webview, services and conversation tabs log a click statistic when
         * shown, recording whether their dot was visible.
         */
        void onTabSelected(int index, boolean isVisible) {
            if (fragments != null && index < fragments.size()) {
                Fragment fragment = fragments.get(index);

                if (fragment != null) {
                    if (fragment instanceof FounderProjectFragment) {
                        FounderProjectFragment filterFragment = (FounderProjectFragment) fragment;
                        handleFounderProjectTab(filterFragment, isVisible);
                    } else if (fragment instanceof NewFilterProjectListFragment) {
                        NewFilterProjectListFragment filterFragment = (NewFilterProjectListFragment) fragment;
                        handleFilterProjectTab(filterFragment, isVisible);
                    } else if (fragment instanceof InvestorHomeFragment) {
                        InvestorHomeFragment filterFragment = (InvestorHomeFragment) fragment;
                        handleInvestorHomeTab(filterFragment, isVisible);
                    } else if (fragment instanceof WebviewFragment) {
                        // This branch handles any WebviewFragment, including a vendor tab, but it
                        // reports the dot at sourceFragment's position.
                        if (isVisible) {
                            int type = sourceFragment != null ? sourceFragment.getPageType() : 0;
                            String red_dot = isTabDotVisible(type) ? "with_notice" : "without_notice";
                            StatisticReporter.getInstance(context)
                                    .addActionStatEvent("click_source_tab", "click", red_dot, statisticId);
                        }

                        // Each promotion layer shows once per dot update, because its flag is
                        // cleared after showing.
                        if (sourceUpLayerShown && isVisible) {
                            showUpLayer("TAB_SOURCE_UP_LAYER");
                            sourceUpLayerShown = false;
                        }
                        handleWebviewTab((WebviewFragment) fragment, isVisible);
                        reportSourceTabDot(isVisible);
                    } else if (fragment instanceof ServicesManagerFragment) {
                        if (isVisible) {
                            int type = meetingFragment != null ? meetingFragment.getPageType() : 0;
                            String red_dot = isTabDotVisible(type) ? "with_notice" : "without_notice";
                            StatisticReporter.getInstance(context)
                                    .addActionStatEvent("click_meeting_tab", "click", red_dot, statisticId);
                        }

                        if (serviceUpLayerShown && isVisible) {
                            showUpLayer("TAB_SERVICE_UP_LAYER");
                            serviceUpLayerShown = false;
                        }
                        handleServicesTab((ServicesManagerFragment) fragment, isVisible);
                    } else if (fragment instanceof MessageListFragment) {
                        handleMessageListTab((MessageListFragment) fragment, isVisible);
                    } else if (fragment instanceof ConversationFragment) {
                        if (isVisible) {
                            int type = messageFragment != null ? messageFragment.getPageType() : 0;
                            String red_dot = isTabDotVisible(type) ? "with_notice" : "without_notice";
                            StatisticReporter.getInstance(context)
                                    .addActionStatEvent("click_social_tab", "click", red_dot, statisticId);
                        }
                        handleConversationTab((ConversationFragment) fragment, isVisible);
                    } else if (fragment instanceof InvestorMySettingFragment) {
                        InvestorMySettingFragment settingFragment = (InvestorMySettingFragment) fragment;
                        handleInvestorSettingTab(settingFragment, isVisible);
                    } else if (fragment instanceof FounderMySettingFragment) {
                        FounderMySettingFragment settingFragment = (FounderMySettingFragment) fragment;
                        handleFounderSettingTab(settingFragment, isVisible);
                    } else if (fragment instanceof MeetingManagerFragment) {
                        MeetingManagerFragment meetingFragment = (MeetingManagerFragment) fragment;
                        handleMeetingTab(meetingFragment, isVisible);
                    }

                    // Showing or hiding any tab other than the filter project list hides the atlas
                    // hint for good by writing its preference.
                    if (!(fragment instanceof NewFilterProjectListFragment)) {
                        PreferenceUtils.put("is_show_atlas_more", true, MainActivity.this);
                        atlasPopLayout.setVisibility(View.GONE);
                    }
                }
            }
        }

        private void handleMeetingTab(MeetingManagerFragment meetingFragment, boolean isVisible) {
            // A shown tab refetches dot infos; the meeting manager is told the visibility along
            // with its own inner tab.
            if (isVisible) {
                DotInfoUtils.fetchDotInfos();
            }
            if (meetingFragment != null) {
                int currentTab = meetingFragment.getCurrentTab();
                meetingFragment.dispatchTabVisibility(isVisible, currentTab);
            }
        }

        void dismissFloatingPopup(boolean isVisible, int position) {
            // Investors who select any tab other than the project tab lose the floating popup.
            int index = projectFragment != null ? projectFragment.getPageType() : 0;
            // 切换Tab，如果浮窗显示，则移除
            if (appLike.isInvestor() && isVisible && position != index && floatingPopup != null) {
                floatingPopup.dismiss();
                floatingPopup = null;
            }
        }

        private void handleInvestorHomeTab(InvestorHomeFragment homeFragment, boolean isVisible) {
            if (isVisible) {
                DotInfoUtils.fetchDotInfos();
            }
        }

        private void handleFounderProjectTab(FounderProjectFragment founderProjectFragment, boolean isVisible) {
            // Showing the founder project tab schedules a refresh; both show and hide are
            // recorded.
            if (null != founderProjectFragment) {
                if (isVisible) {
                    founderProjectFragment.scheduleRefresh();
                }

                founderProjectFragment.recordProject(isVisible, FounderProjectFragment.class.getSimpleName());
            }
        }

        private void handleFilterProjectTab(NewFilterProjectListFragment filterFragment, boolean isVisible) {
            // The filter list resets its scroll position on both show and hide, and rebuilds its
            // swipe menu when a creator exists.
            if (isVisible) {
                DotInfoUtils.fetchDotInfos();
            }
            if (filterFragment != null) {
                filterFragment.setPageVisible(isVisible);
                filterFragment.resetListPosition();
                if (filterFragment.swipeMenuCreator != null) {
                    filterFragment.initSwipeMenu();
                }
            }
        }

        private void handleWebviewTab(WebviewFragment webviewFragment, boolean isVisible) {
            if (isVisible) {
                DotInfoUtils.fetchDotInfos();
            }
        }

        private void handleServicesTab(ServicesManagerFragment servicesFragment, boolean isVisible) {
            if (isVisible) {
                DotInfoUtils.fetchDotInfos();
            }

            if (servicesFragment != null) {
                servicesFragment.recordTab(isVisible, "SERVICE_TAB");

            }
        }

        private void handleMessageListTab(MessageListFragment messageFragment, boolean isVisible) {
            // Message tabs ask the service to refresh on both show and hide, then record the
            // visibility under MESSAGE_TAB.
            if (isVisible) {
                DotInfoUtils.fetchDotInfos();
            }
            if (messageFragment != null) {
                sendRefreshMessage();
                messageFragment.recordTab(isVisible, "MESSAGE_TAB");
            }
        }

        private void handleConversationTab(ConversationFragment conversationFragment, boolean isVisible) {
            if (isVisible) {
                DotInfoUtils.fetchDotInfos();
            }
            if (conversationFragment != null) {
                sendRefreshMessage();
                conversationFragment.recordTab(isVisible, "MESSAGE_TAB");

            }
        }

        private void handleInvestorSettingTab(InvestorMySettingFragment settingFragment, boolean isVisible) {
            // Settings tabs refetch dots when shown and record their visibility under their own
            // name.
            if (isVisible) {
                DotInfoUtils.fetchDotInfos();
            }
            if (settingFragment != null) {
                settingFragment.recordTab(isVisible, "MY_TAB");
            }

        }

        private void handleFounderSettingTab(FounderMySettingFragment settingFragment, boolean isVisible) {
            if (isVisible) {
                DotInfoUtils.fetchDotInfos();
            }
            if (settingFragment != null) {
                settingFragment.recordTab(isVisible, FounderMySettingFragment.class.getSimpleName());
            }
        }

        private void reportSourceTabDot(boolean isVisible) {
            // While the cached dot list still has SOURCE_TAB_DOT, the source dot is hidden at once
            // and the server is told to close it; the reply is only logged.
            boolean hasSourceDot = DotInfoUtils.hasDotType("SOURCE_TAB_DOT", appLike.getDotInfoList());
            if (hasSourceDot) {

                int index = sourceFragment != null ? sourceFragment.getPageType() : 0;
                setTabDotVisible(index, false);
                FriendUserApi.closeNotice(appLike.getUserToken(), "SOURCE_TAB_DOT", new BaseCallback<BaseRetrofitModel<Object>>() {
                    @Override
                    public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                        Log.i("UserInfo", "[ close tip FINDTAB_SYSTEM_DOT success ]");
                    }

                    @Override
                    public void onError(Throwable t, Response<BaseRetrofitModel<Object>> errorResponse) {
                        Log.i("UserInfo", "[ close tip FINDTAB_SYSTEM_DOT failed ]");
                    }
                });
            }
        }
    }

    private static class MessageHandler extends Handler {

        /**
         * A weak reference, so queued posts do not keep a finished activity alive.
         */
        private WeakReference<MainActivity> activityRef;

        MessageHandler(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Plain messages are ignored. Runnables posted through this handler still run, because
            // Handler runs a message's callback before handleMessage.
            final MainActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                default:
                    break;
            }
        }
    }

    @Override
    public String getUrlPath() {
        // Path this screen reports to the base activity.
        return "/deal_ease/index";
    }

    @Override
    public int getStatisticId() {
        // While the source tab sits at position 1 and is current, statistics use the ID from the
        // last onStatusCode, which is -1 before any arrives; otherwise they use the base ID.
        int index = sourceFragment != null ? sourceFragment.getPageType() : 0;
        return (index == 1 && getCurrentTab() == index) ? pendingTabId : super.getStatisticId();
    }

    /**
     * Last code from onStatusCode, read by getStatisticId.
     */
    private int pendingTabId = -1;
    /**
     * Sum of the wind and chat unread counts from the last fetch.
     */
    private int unreadCount = 0;

    @Override
    public void onStatusCode(int code) {
        pendingTabId = code;
    }

    class UnreadRefresher implements Runnable {
        /**
         * One shared instance, so onPause cancels the same runnable that onResume scheduled.
         */
        @Override
        public void run() {
            loadUnreadCount();
        }
    }

    private UnreadRefresher unreadRefresher = new UnreadRefresher();

    private void loadUnreadCount() {
        BaseCallback<BaseRetrofitModel<Object>> callback = new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                // Adds the wind and chat counts under unreadNum; optInt gives 0 for a missing key,
                // so wind 3 with no chat gives 3. The total goes to the wind page and to the tab
                // dot.
                String json = JsonUtils.toExposedJson(response.body().data);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject unread = jsonObject.optJSONObject("unreadNum");
                    unreadCount = unread.optInt("wind") + unread.optInt("chat");
                    if (windFragment != null) {
                        windFragment.updateUnReadMsgInfo(unreadCount);
                    }
                    updateUnreadBadge(unreadCount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable t, Response<BaseRetrofitModel<Object>> errorResponse) {

            }
        };
        WindRetrofitApi.Companion.getWindUnReadCount(callback);
    }

    public void updateUnreadBadge(int count) {
        // Any positive count shows the wind tab's dot, and 0 or less hides it; without a wind tab,
        // position 0 is used. It can be called from any thread, since it goes through postTabDot.
        int index = windFragment != null ? windFragment.getPageType() : 0;
        if (count > 0) {
            postTabDot(index, true);
        } else {
            postTabDot(index, false);
        }
    }
}
