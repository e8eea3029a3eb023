/*
 * Acts as the Tinker application delegate: it installs MultiDex and Tinker when the base context
 * is attached, then in onCreate sets up crash reporting, Bugly hot-fix and upgrade, Fresco, JPush,
 * ARouter, Stetho and Umeng. It also holds the signed-in user, loading UserInfo lazily from
 * preferences and writing it back on change, so token, ID, type, status and privilege queries all
 * pass through getUserInfo. Two activity collections, a started-activity counter and two executors
 * let app code finish screens, tell foreground from background and run background work. When an
 * access token is rejected, it drains pending detector records, wipes user data and stored
 * messages, finishes cached activities and routes to the login screen.
 */
package com.quaronix.base.android.application;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.android.arouter.launcher.ARouter;
import com.crashlytics.android.Crashlytics;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.AdvertiseInfo;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.DotInfo;
import com.quaronix.base.android.model.LoginInfo;
import com.quaronix.base.android.model.RssInfo;
import com.quaronix.base.android.model.StarNoticeInfo;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.model.WebEntranceInfo;
import com.quaronix.base.android.network.RetrofitClient;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.PreferenceUtils;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.commonlib.db.DatabaseManager;
import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.stetho.Stetho;
import com.meituan.android.walle.WalleChannelReader;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.bugly.beta.ui.UILifecycleListener;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Subclasses pass through the arguments Tinker supplies to the constructor and provide the
 * authorized and unauthorized RSS lists.
 */
public abstract class BaseApplicationLike extends DefaultApplicationLike {

    private static final String TAG = "BaseApplicationLike";

    private UserInfo mUserInfo;
    /**
     * Started minus stopped activities, kept by the lifecycle callback registered in onCreate; 0
     * means no activity is in the started state.
     */
    private int activityCount = 0;
    /**
     * Cached pool used by execute, so submitted tasks may run at the same time on separate
     * threads.
     */
    private ExecutorService mExecutor = Executors.newCachedThreadPool();
    /**
     * Single worker used by executeBlock, so its tasks run one at a time in the order they were
     * submitted.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Filled only by addActivity and emptied only by removeActivity; nothing removes entries on
     * destroy, so callers must pair the two or finished activities stay referenced and exit calls
     * finish on them again.
     */
    private List<Activity> mCacheTaskActivity = new ArrayList<>();
    /**
     * Entries added by addTaskActivity are dropped automatically when the activity is destroyed.
     */
    private Set<Activity> mTaskActivity = new HashSet<>();
    private List<StarNoticeInfo> starNoticeInfos;
    private List<DotInfo> dotInfoList;
    /**
     * Keeps handleWrongAccessToken from logging out more than once; setUserInfo resets it after a
     * new login.
     */
    private boolean isHandleWrongAccess = false;
    /**
     * Holds at most 10 records with fair ordering and is drained by saveSingInfoToDataBase.
     */
    private ArrayBlockingQueue<DetectorInfo> signInfoQueue = new ArrayBlockingQueue<DetectorInfo>(10, true);
    private List<WebEntranceInfo> webEntranceInfoList;
    private String shareId;
    private AdvertiseInfo advertiseInfo;

    public abstract List<RssInfo> getRssInfoList();                      // 已授权RSS源订阅

    public abstract List<RssInfo> getUnAuthorizedRssInfoList();         // 未授权RSS源订阅



    public BaseApplicationLike(Application application, int tinkerFlags,
                               boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
                               long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag,
                applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    /**
     * Each condition compares two string literals, so the "release" branch is taken and its host
     * returned; the other branches differ only in host and log text.
     */
    public static String getH5Url() {
        String result = "";
        if ("release".equals("release")) {
            result = "https://source.quaronix.com";
            Log.i(TAG, "web_config : " + "release");
        } else if ("release".equals("alpha")) {
            result = "https://source.test.quaronix.com";
            Log.i(TAG, "web_config : " + "alpha");
        } else if ("release".equals("beta")) {
            result = "https://source.test.quaronix.com";
            Log.i(TAG, "web_config : " + "beta");
        } else if ("release".equals("vtest")) {
            result = "https://source.test.quaronix.com";
            Log.i(TAG, "web_config : " + "vtest");

        } else {
            result = "https://source.test.quaronix.com";
            Log.i(TAG, "web_config : " + "other");
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        Log.i(TAG, "onBaseContextAttached");

        /**
         * 安装tinker
         */
        MultiDex.install(base);
        // Tinker is installed after MultiDex so that classes in secondary dex files resolve;
        // AppContext then receives this delegate and the Application for static access elsewhere.
        Beta.installTinker(this);

        AppContext.setApplicationLike(this);
        AppContext.setApplication(getApplication());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first because Stetho, Umeng and the database calls later read
        // AppContext.getContext().
        AppContext.setContext(getApplication().getApplicationContext());
        Log.i(TAG, "onCreate BuildType:" + RetrofitClient.getSecondaryBaseUrl() + ", UserID:" + getUserID());
        // Crashlytics starts only when the secondary base URL string equals "release" and the user
        // ID is neither of the two listed IDs; the name and email are set only if a user can be
        // loaded.
        if (RetrofitClient.getSecondaryBaseUrl().equals("release")) {
            if (!"32145".equals(getUserID()) && !"16949".equals(getUserID())) {
                Fabric.with(getApplication(), new Crashlytics());
                //设置 Crashlytics 的初始身份信息:
                Crashlytics.setUserIdentifier(getUserID());
                if (getUserInfo() != null) {
                    Crashlytics.setUserName(getUserInfo().getName());
                    Crashlytics.setUserEmail(getUserInfo().getEmail());
                }
            }
        }

        initBugly();
        initFresco();
        initJPush();

        JPushInterface.setDebugMode(true);
        JPushInterface.init(getApplication());
        // Registers the alias derived from the stored access token right after JPush is
        // initialized.
        setAlias();

        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Together with the decrement in onActivityStopped this keeps activityCount; for
                // example, A started, B started, A stopped gives 1.
                activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing the destroyed activity keeps exitTask from finishing it again;
                // mCacheTaskActivity is left untouched here.
                mTaskActivity.remove(activity);
            }
        });

        // ARouter logging and debug mode are enabled in every build before init.
        ARouter.openLog();
        ARouter.openDebug();
        ARouter.init(getApplication());

        // Stetho is set up only when the manifest marks the app debuggable.
        if ((getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Stetho.initializeWithDefaults(AppContext.getContext());
        }
        initUmeng();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Releases Bugly's Beta module when the application terminates.
        Beta.unInit();
    }

    private void initUmeng() {
        // Registers Umeng for the phone device type and the WeChat credentials with
        // PlatformConfig.
        UMConfigure.init(AppContext.getContext(), "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
    }

    private void initBugly() {
        Beta.autoInit = false;//自动初始化开关 true表示初始化时自动检查升级 false表示不会自动检查升级,需要手动调用Beta.checkUpgrade()方法
        Beta.autoCheckUpgrade = false; //是否自动检查升级(会受到自动初始化开关的影响)
        Beta.showInterruptedStrategy = true; //开启这个弹窗策略会显示上一次用户的策略选择（取消升级或者暂不升级）如果不开启则不会弹窗。false表示每次升级弹窗，无视用户策略
        // Hot-fix patches are downloaded and applied without asking, and the user is then prompted
        // to restart.
        Beta.enableHotfix = true;
        Beta.canAutoDownloadPatch = true;
        Beta.canAutoPatch = true;
        Beta.canNotifyUserRestart = true;
        Beta.betaPatchListener = new BetaPatchListener() {
            @Override
            public void onPatchReceived(String patchUrl) {
                Log.i(TAG, "补丁下载地址" + patchUrl);
            }

            @Override
            public void onDownloadReceived(long savedLength, long totalLength) {
                // Shows progress as an integer percent; 512 of 2048 bytes gives 25%, and a total
                // of 0 yields 0 instead of dividing by zero.
                Log.i(TAG, String.format(Locale.getDefault(), "%s %d%%",
                        Beta.strNotificationDownloading,
                        (int) (totalLength == 0 ? 0 : savedLength * 100 / totalLength)));
            }

            @Override
            public void onDownloadSuccess(String msg) {
                Log.i(TAG, "补丁下载成功");
            }

            @Override
            public void onDownloadFailure(String msg) {
                Log.i(TAG, "补丁下载失败");

            }

            @Override
            public void onApplySuccess(String msg) {
                Log.i(TAG, "补丁应用成功");
            }

            @Override
            public void onApplyFailure(String msg) {
                Log.i(TAG, "补丁应用失败");

            }

            @Override
            public void onPatchRollback() {

            }
        };
        // All Beta fields above are assigned before Bugly.init so init sees them; the last
        // argument turns on Bugly's debug logging.
        Bugly.setIsDevelopmentDevice(getApplication(), false); // true代表调试模式，false代表发布模式
        Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID", true);

        // The listener creates one DetectorInfo of type "upgradeDialog" when it is built and
        // reuses it, so each dialog callback overwrites the subtype and saves the same object
        // again.
        Beta.upgradeDialogLifecycleListener = new UILifecycleListener<UpgradeInfo>() {

            DetectorInfoManager detectorInfoManager = DetectorInfoManager.getInstance(getApplication());
            DetectorInfo detectorInfo = detectorInfoManager.createWithType("upgradeDialog");

            @Override
            public void onCreate(Context context, View view, UpgradeInfo upgradeInfo) {
                Log.d(TAG, "onCreate");
                detectorInfo.setSubtype("onCreate");
                // The user ID must be numeric here, since Long.parseLong throws on any other
                // non-empty value; with no user the object ID is left unchanged.
                if (!TextUtils.isEmpty(getUserID())) detectorInfo.setObjectId(Long.parseLong(getUserID()));
                detectorInfoManager.saveSafely(detectorInfo);
            }

            @Override
            public void onStart(Context context, View view, UpgradeInfo upgradeInfo) {
                Log.d(TAG, "onStart");
                detectorInfo.setSubtype("onStart");
                if (!TextUtils.isEmpty(getUserID())) detectorInfo.setObjectId(Long.parseLong(getUserID()));
                detectorInfoManager.saveSafely(detectorInfo);
            }

            @Override
            public void onResume(Context context, View view, UpgradeInfo upgradeInfo) {
                Log.d(TAG, "onResume");
                detectorInfo.setSubtype("onResume");
                if (!TextUtils.isEmpty(getUserID())) detectorInfo.setObjectId(Long.parseLong(getUserID()));
                detectorInfoManager.saveSafely(detectorInfo);
            }

            @Override
            public void onPause(Context context, View view, UpgradeInfo upgradeInfo) {
                Log.d(TAG, "onPause");
                detectorInfo.setSubtype("onPause");
                if (!TextUtils.isEmpty(getUserID())) detectorInfo.setObjectId(Long.parseLong(getUserID()));
                detectorInfoManager.saveSafely(detectorInfo);
            }

            @Override
            public void onStop(Context context, View view, UpgradeInfo upgradeInfo) {
                Log.d(TAG, "onStop");
                detectorInfo.setSubtype("onStop");
                if (!TextUtils.isEmpty(getUserID())) detectorInfo.setObjectId(Long.parseLong(getUserID()));
                detectorInfoManager.saveSafely(detectorInfo);
            }

            @Override
            public void onDestroy(Context context, View view, UpgradeInfo upgradeInfo) {
                Log.d(TAG, "onDestroy");
                detectorInfo.setSubtype("onDestroy");
                if (!TextUtils.isEmpty(getUserID())) detectorInfo.setObjectId(Long.parseLong(getUserID()));
                detectorInfoManager.saveSafely(detectorInfo);
            }
        };
    }

    private void initFresco() {
        // Downsampling lets Fresco decode large images at a reduced size; FLog at VERBOSE logs
        // everything from the image pipeline.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(getApplication())
                .setDownsampleEnabled(true)
                .build();
        Fresco.initialize(getApplication(), config);
        FLog.setMinimumLoggingLevel(Log.VERBOSE);
    }

    private void initJPush() {

    }

    /**
     * Uses the access token as the push alias, capped at 40 characters: a 64-character token
     * becomes its first 40, and a missing token gives "".
     */
    public void setAlias() {
        String token = getUserToken();
        if (TextUtils.isEmpty(token)) {
            token = "";
        } else if (token.length() > 40) {
            token = token.substring(0, 40);
        }
        JPushInterface.setAlias(getApplication(), token, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                // the alias is derived from the access token, so only the result code is logged
                Log.i("setAlias gotResult", String.valueOf(responseCode));
            }
        });
    }

    /**
     * A null alias is skipped; clearUserInfo passes "" through this method on logout.
     */
    public void setAlias(String alias) {
        if (alias != null) {
            JPushInterface.setAlias(getApplication(), alias, new TagAliasCallback() {
                @Override
                public void gotResult(int responseCode, String alias, Set<String> tags) {
                    Log.i("setAlias gotResult", String.valueOf(responseCode));
                }
            });
        }
    }

    /**
     * Runs the task on the cached pool with no ordering guarantee relative to other tasks.
     */
    public void execute(Runnable task) {
        mExecutor.execute(task);
    }

    /**
     * 单线程顺序执行，以后台优先级运行
     */
    public void executeBlock(Runnable task) {
        // The wrapper lowers the worker thread's priority before each task runs.
        executor.execute(new PriorityRunnable(task));
    }

    public void addActivity(Activity activity) {
        mCacheTaskActivity.add(activity);
    }

    public void removeActivity(Activity activity) {
        mCacheTaskActivity.remove(activity);
    }

    /**
     * Finishes every activity registered through addActivity, used by handleWrongAccessToken
     * before it opens the login screen.
     */
    public void exit() {
        for (Activity activity : mCacheTaskActivity) {
            activity.finish();
        }
    }

    public void addTaskActivity(Activity activity) {
        mTaskActivity.add(activity);
    }

    public void exitTask() {
        for (Activity activity : mTaskActivity) {
            activity.finish();
        }
    }

    /**
     * Prefers the token in UserInfo and falls back to the stored LoginInfo; returns "" when
     * neither has one, never null.
     */
    public String getUserToken() {
        String accessToken = "";
        if (getUserInfo() != null && !TextUtils.isEmpty(getUserInfo().getAccessToken())) {
            accessToken = getUserInfo().getAccessToken();
        } else {
            LoginInfo loginInfo = getLoginInfo();
            if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getAccessToken())) {
                accessToken = loginInfo.getAccessToken();
            }
        }
        return accessToken;
    }

    /**
     * Returns 1 when there is no user, when privileges are 0 or negative, or for any other string.
     * Otherwise it masks the bits: privileges 0x32 give "projectview" 0x32 & 6 = 2 and "bpview"
     * 0x32 & 0x70 = 0x30.
     */
    public int hasPrivileges(String str) {
        int pv = 1;
        if (getUserInfo() != null && getUserInfo().getPrivileges() > 0) {
            if ("projectview".equals(str)) {
                pv = getUserInfo().getPrivileges() & 6;
            } else if ("bpview".equals(str)) {
                pv = getUserInfo().getPrivileges() & 0x70;
            }
        }

        return pv;
    }

    /**
     * Returns "" rather than null when no user or ID is present, so callers can test it with
     * TextUtils.isEmpty.
     */
    public String getUserID() {
        return getUserInfo() != null && !TextUtils.isEmpty(getUserInfo().getUserId()) ? getUserInfo().getUserId() : "";
    }

    public int getIsCanUseWind() {
        return getUserInfo() != null ? getUserInfo().getCanUseWind() : 0;
    }

    public int getUserType() {
        return getUserInfo() != null ? getUserInfo().getType() : -1;
    }

    /**
     * Null is ignored. A non-null user replaces the cached one and re-arms wrong-token handling,
     * but it is written to preferences only when its type is not 0, so a type-0 user is not
     * restored after a restart.
     */
    public void setUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            mUserInfo = userInfo;
            isHandleWrongAccess = false;
            if (mUserInfo.getType() != 0) {
                PreferenceUtils.put("KEY_USER_INFO", JsonUtils.toExposedJson(mUserInfo), getApplication());
            }
        }
    }

    /**
     * 是否是投资人（含FA和运营）
     */
    public boolean isInvestor() {
        // Accepts the type values that isInvestorOnly, isFa and isOperator test for: 2, 8 and 16.
        int type = getUserType();
        return type == 2 || type == 8 || type == 16;
    }

    /**
     * 是否只是投资人
     */
    public boolean isInvestorOnly() {
        int type = getUserType();
        return type == 2;
    }

    /**
     * 是否为创始人端
     */
    public boolean isFounder() {
        return getUserType() == 4;
    }

    /**
     * 是否为FA用户
     */
    public boolean isFa() {
        return getUserType() == 8;
    }

    public boolean isOperator() {
        return getUserType() == 16;
    }

    /**
     * Loads from the "KEY_USER_INFO" preference only while the cache is null, so after
     * clearUserInfo the next call reads the preference that was just emptied.
     */
    public UserInfo getUserInfo() {
        if (mUserInfo == null) {
            mUserInfo = JsonUtils.fromExposedJson(UserInfo.class, PreferenceUtils.get("KEY_USER_INFO", getApplication(), ""));
        }
        return mUserInfo;
    }

    private LoginInfo getLoginInfo() {
        String loginInfoString = PreferenceUtils.get("KEY_LOGIN_INFO", getApplication(), "");
        // An empty preference yields a new, empty LoginInfo, so the caller receives a LoginInfo
        // rather than null in that case.
        return !TextUtils.isEmpty(loginInfoString) ? JsonUtils.fromExposedJson(LoginInfo.class, loginInfoString) : new LoginInfo();
    }

    public void clearAllInfo() {
        // Clears preferences through CommonUtils, then the cached user and push alias, then the
        // project, system, group and message tables.
        CommonUtils.clearUserInfo(getApplication());
        clearUserInfo();
        DatabaseManager.getInstance(AppContext.getContext()).getMessageProjectDao().deleteAll();
        DatabaseManager.getInstance(AppContext.getContext()).getMessageSystemDao().deleteAll();
        DatabaseManager.getInstance(AppContext.getContext()).getMessageGroupDao().deleteAll();
        DatabaseManager.getInstance(AppContext.getContext()).getMessageInfoDao().deleteAll();
    }

    /**
     * Runs only while the flag is unset and a token exists. Detector records are saved first, then
     * the flag is set before clearing, so a repeat call finds both the flag and an empty token and
     * returns. FLAG_ACTIVITY_NEW_TASK is needed because navigation starts from the application
     * context.
     */
    public void handleWrongAccessToken() {
        if (!isHandleWrongAccess && !TextUtils.isEmpty(getUserToken())) {
            saveSingInfoToDataBase();
            isHandleWrongAccess = true;
            clearAllInfo();
            exit();
            Bundle bundle = new Bundle();
            bundle.putInt("BUNDLE_KEY_API_RSP_CODE", 10);
            RouteHelper.navigateWithFlags(bundle, "/logincertificate/userloginregister", Intent.FLAG_ACTIVITY_NEW_TASK,getApplication());
        }
    }

    public void handleForceUpdate() {
        // Checks for an upgrade on demand, since initBugly turns off both automatic init and
        // automatic checks.
        Beta.checkUpgrade(false, false);
    }

    private void clearUserInfo() {
        // Clears the cache before the preferences so the next getUserInfo cannot return the old
        // user.
        mUserInfo = null;
        PreferenceUtils.put("KEY_USER_INFO", "", getApplication());
        PreferenceUtils.put("KEY_LOGIN_INFO", "", getApplication());
        setAlias("");
    }

    /**
     * 保存到本地数据库
     */
    public synchronized void saveSingInfoToDataBase() {
        // Synchronized so two callers cannot drain at once. The size check before take keeps take
        // from blocking on an empty queue. An exception stops the loop and leaves the remaining
        // records queued.
        if (signInfoQueue != null) {
            try {
                while (signInfoQueue.size() != 0) {
                    DetectorInfo detectorInfo = signInfoQueue.take();
                    if (detectorInfo != null) {
                        DetectorInfoManager.getInstance(getApplication()).saveToDb(detectorInfo);
                        // Copies the ID that is present after saveToDb into the local ID, then
                        // saves the record again through saveSafely.
                        detectorInfo.setLocalId(detectorInfo.getId() + "");
                        DetectorInfoManager.getInstance(getApplication()).saveSafely(detectorInfo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 得到app在前台或者后台
     *
     * @return 0 表示在后台
     */
    public int getAppCount() {
        // Returns activityCount; any positive value means at least one activity is started.
        return activityCount;
    }

    /**
     * 获取用户状态
     */
    public int getUserStatus() {
        // With no user ID the result is STATUS_NOT_REVIEW. Otherwise getUserID has already loaded
        // mUserInfo, so its verified value is returned.
        int state = UserInfo.STATUS_REVIEWED;
        if (TextUtils.isEmpty(getUserID())) {
            state = UserInfo.STATUS_NOT_REVIEW;
        } else if (mUserInfo != null) {
            state = mUserInfo.getVerified();
        }
        return state;
    }

    /**
     * 设置用户状态
     */
    public void setUserStatus(int status) {
        // Does nothing when no user is cached. Unlike setUserInfo, it writes to preferences
        // whatever the user type.
        if (mUserInfo != null) {
            mUserInfo.setVerified(status);
            PreferenceUtils.put("KEY_USER_INFO", JsonUtils.toExposedJson(mUserInfo), getApplication());
        }
    }

    /***
     * edit活动有 pre 返回正确时此处将UserInfo 中的status值置为已审核
     */
    public void updateStatusPre(String preU) {
        // Loads the persisted user first so the status is set and saved even when no user was
        // cached yet.
        if (!TextUtils.isEmpty(preU)) {
            if (null == mUserInfo) {
                getUserInfo();
            }
            if (null != mUserInfo) {
                setUserStatus(UserInfo.STATUS_REVIEWED);
            }
        }
    }

    public List<StarNoticeInfo> getStarNoticeInfos() {
        return starNoticeInfos;
    }

    public void setStarNoticeInfos(List<StarNoticeInfo> starNoticeInfos) {
        this.starNoticeInfos = starNoticeInfos;
    }

    public List<DotInfo> getDotInfoList() {
        // Creates an empty list on first use, or again after setDotInfoList(null), so callers
        // never get null.
        if(dotInfoList == null) {
            dotInfoList = new ArrayList<>();
        }
        return dotInfoList;
    }

    public void setDotInfoList(List<DotInfo> dotInfoList) {
        this.dotInfoList = dotInfoList;
    }

    public List<Activity> getCacheTaskActivity() {
        return mCacheTaskActivity;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        // Forwards to the real Application, since this delegate is not itself an Application.
        getApplication().registerActivityLifecycleCallbacks(callback);
    }

    public String getChannel() {
        // Reads the channel that Walle writes into the APK signing block.
        return WalleChannelReader.getChannel(getApplication());
    }

    public List<WebEntranceInfo> getWebEntranceInfoList() {
        return webEntranceInfoList;
    }

    public void setWebEntranceInfoList(List<WebEntranceInfo> webEntranceInfoList) {
        this.webEntranceInfoList = webEntranceInfoList;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public AdvertiseInfo getAdvertiseInfo() {
        return advertiseInfo;
    }

    public void setAdvertiseInfo(AdvertiseInfo advertiseInfo) {
        this.advertiseInfo = advertiseInfo;
    }

    public void clearAdvertiseInfo() {
        advertiseInfo = null;
    }

    /**
     * Wraps a task so it runs at background priority on the executeBlock worker.
     */
    private class PriorityRunnable implements Runnable {
        private Runnable task;

        public PriorityRunnable(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            // Set on every run because the worker thread is reused; the priority stays on that
            // thread after the task ends.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            task.run();
        }

    }
}
