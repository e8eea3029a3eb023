/*
 * Supplies a shared base for app screens: lifecycle hooks, a reused loading dialog, tap-outside
 * keyboard hiding, page tracking and runtime permission requests. onCreate gathers the shared
 * singletons, registers with EventBus and the application-like object, and records a page-view
 * statistic. onResume and onPause time each visit and save a detector record on the application's
 * background executor. onStop, once the whole app has gone to the background, records an exit,
 * flags the next resume for reload and schedules pending uploads. The static shouldReload flag and
 * the single loadingDialog are the main state shared across these callbacks.
 */
package com.quaronix.base.android;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaronix.app.android.ethersm.utils.SystemBarUtils;
import com.quaronix.base.android.application.BaseApplicationLike;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.ui.dialog.LoadingDialog;
import com.quaronix.base.android.ui.dialog.LoadingView;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.base.android.utils.DialogManager;
import com.quaronix.base.android.utils.LogUtils;
import com.quaronix.base.android.utils.NotifyManager;
import com.quaronix.base.android.utils.PreferenceUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.base.android.utils.StatisticReporter;
import com.quaronix.commonlib.db.DatabaseManager;
import com.quaronix.commonlib.db.dao.DetectorInfoDao;
import com.gyf.barlibrary.ImmersionBar;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener,
        LoadingView, EasyPermissions.PermissionCallbacks {
    /**
     * Tracks whether this screen is in the foreground. It is set in onCreate, onResume and after
     * permission results, cleared in onPause, and gates the loading dialog methods so they do
     * nothing on a paused screen.
     */
    private boolean active;
    protected LayoutInflater inflater;

    /**
     * When true, a finger-down outside the focused EditText closes the soft keyboard (see
     * dispatchTouchEvent).
     */
    protected boolean touchToHideKeyboard = true;
    /**
     * Gates the slide animations applied in finish and logoutToLogin.
     */
    protected boolean transitionEnabled = true;

    public DetectorInfo currentDetectorInfo;
    /**
     * Milliseconds of the current visit, kept as a double. It is zeroed on resume and filled in by
     * updateDuration on pause.
     */
    protected double pageDuration = 0;
    private long resumeTimeMillis = 0;

    protected DetectorInfoManager infoManager;
    public com.quaronix.commonlib.base.DataHelper dataHelper;
    protected BaseApplicationLike appLike;
    protected StatisticReporter statisticManager;
    protected String userToken;
    public LoadingDialog loadingDialog;

    protected String simpleName = BaseActivity.class.getSimpleName();

    protected boolean reshowDialogOnResume = false;

    /**
     * Static and shared by every screen. onStop sets it when the app goes to the background, and
     * the next onResume of any screen consumes it once to show pending dialogs and log a wake
     * record.
     */
    public static boolean shouldReload = false;


    public int statisticId = -1;

    public String moduleTpInfo = "";

    /**
     * Keyed by request code. A later request with the same code replaces both the callback and the
     * stored permission array.
     */
    private Map<Integer, PermissionCallback> permissionCallbacks = new HashMap<>();

    private Map<Integer, String[]> requestedPermissions = new HashMap<>();

    // MainActivity 是否存活
    private static boolean mainActivityActive = false;

    // 进入、退出动画资源
    private int enterAnimRes;
    private int exitAnimRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initData so subclasses can post to uiHandler from there. appLike,
        // infoManager and statisticManager are still unset while initData runs.
        uiHandler = new ActivityHandler(this);
        initData(savedInstanceState);
        if ("MainActivity".equals(getClass().getSimpleName())) {
            mainActivityActive = true;
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        active = true;
        inflater = this.getLayoutInflater();
        appLike = AppContext.getApplicationLike();
        // Registration here is paired with unregister in onDestroy. Subscriber methods such as
        // onEventMainThread only receive events between the two calls.
        EventBus.getDefault().register(this);
        appLike.addActivity(this);
        infoManager = DetectorInfoManager.getInstance(this.getApplicationContext());
        statisticManager = StatisticReporter.getInstance(this.getApplicationContext());

        // The status bar colour is left alone on the boot screen and on devices from one
        // manufacturer. initImmersionBar still runs for every screen at the end of onCreate.
        if (!"BootActivity".equals(getClass().getSimpleName()) && !android.os.Build.MANUFACTURER.equals("Xiaomi")) {
            SystemBarUtils.setColor(this, -1);
            SystemBarUtils.apply(this);
        }

        enterAnimRes = R.anim.slide_left_enter;
        exitAnimRes = R.anim.slide_right_exit;

        // A value a subclass already assigned takes precedence over the intent extra. The extra is
        // read before initFrontStatistic, which appends it to the tracking path.
        if (TextUtils.isEmpty(moduleTpInfo) && getIntent() != null
                && !TextUtils.isEmpty(getIntent().getStringExtra("moduleTpInfo"))) {
            moduleTpInfo = getIntent().getStringExtra("moduleTpInfo");
        }

        //前端埋点统计
        initFrontStatistic();

        this.statisticId=StatisticReporter.getInstance(this.getApplicationContext()).getStatisticId();

        //处理完全沉浸式问题
        initImmersionBar();
    }

    /**
     * MainActivity gets the library defaults. Every other screen fits the system windows and uses
     * white bars with dark status icons. onConfigurationChanged calls this again so the bars are
     * reapplied after rotation.
     */
    protected void initImmersionBar() {
        if ("MainActivity".equals(getClass().getSimpleName())) {
            ImmersionBar.with(this)
                    .init();
        } else{
            ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .statusBarDarkFont(true)
                    .statusBarColor(R.color.white)
                    .navigationBarColor(R.color.white)
                    .init();
        }
    }

    /**
     * Both setContentView overloads notify the listener through onShow once the view has been set.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        notifyContentViewSet();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifyContentViewSet();
    }

    /**
     * Empty hook, run early in onCreate before the shared managers are assigned.
     */
    public void initData(Bundle savedInstanceState) {

    }

    public void notifyContentViewSet() {
        if (lifecycleListener != null) lifecycleListener.onShow();
    }

    /**
     * The mapping from lifecycle to listener method is fixed: resume calls onReload, pause calls
     * onRefresh, stop calls onHide, focus changes call onVisibilityChanged and destroy calls
     * onDestroy.
     */
    public void notifyResumed() {
        if (lifecycleListener != null) lifecycleListener.onReload();
    }

    public void notifyPaused() {
        if (lifecycleListener != null) lifecycleListener.onRefresh();
    }

    public void notifyStopped() {
        if (lifecycleListener != null) lifecycleListener.onHide();
    }

    public void notifyWindowFocusChanged(boolean hasFocus) {
        if (lifecycleListener != null) lifecycleListener.onVisibilityChanged(hasFocus);
    }

    public void notifyDestroyed() {
        if (lifecycleListener != null) lifecycleListener.onDestroy();
    }

    @Override
    protected void onResume() {
        // Runs only on the first resume after the app returned from the background, and only for a
        // logged-in user, judged by a non-empty token.
        if (BaseActivity.shouldReload) {

            BaseActivity.shouldReload = false;

            DialogManager.getInstance().showPendingDialogs(this);

            String usertoken = appLike.getUserToken();
            if (!TextUtils.isEmpty(usertoken)) {
                appLike.executeBlock(new Runnable() {
                    @Override
                    public void run() {
                        // Saves a WAKE record, then looks up the row whose id is one lower. If
                        // that row is a LAUNCH record, the WAKE row is deleted, so a cold start is
                        // not logged as a wake too. Example: the WAKE record gets id 8 and row 7
                        // has type LAUNCH, so row 8 is removed. With id 1, currId - 1 is 0 and no
                        // lookup is made.
                        DetectorInfo currInfo = infoManager.createWithType("WAKE");
                        long currId = currInfo.getId();
                        //获取当前数据的上一条，如果是启动，则去除这条唤醒数据
                        if (currId - 1 > 0) {
                            List<DetectorInfo> infoList = DatabaseManager.getInstance(AppContext.getContext()).getDetectorInfoDao().queryBuilder()
                                    .where(DetectorInfoDao.Properties.id.eq(currId - 1)).list();
                            if (infoList != null && infoList.size() > 0) {
                                DetectorInfo lastInfo = infoList.get(0);
                                if (lastInfo != null) {
                                    if ("LAUNCH".equals(lastInfo.getType())) {
                                        DatabaseManager.getInstance(AppContext.getContext()).getDetectorInfoDao().delete(currInfo);
                                    }
                                }
                            }
                        }
                    }
                });
            }

        }
        active = true;
        super.onResume();
        notifyResumed();
        // The start time for updateDuration. pageDuration is reset so a value from the previous
        // visit is not carried over.
        resumeTimeMillis = System.currentTimeMillis();
        pageDuration = 0;

        loadCurrentDetectorInfo();

        // 监听通知心跳
        NotifyManager.getInstance().startListening(this);
        // Consumes the one-shot flag set through setReshowDialogOnResume. If the loading dialog is
        // still up at that point, it is dismissed.
        if (reshowDialogOnResume && isLoadingShowing()) {
            reshowDialogOnResume = false;
            hideLoading2();
        }
    }

    /**
     * Subclasses return the record for this page. The default of null means onPause saves nothing.
     */
    protected DetectorInfo createDetectorInfo() {
        return null;
    }

    /**
     * createDetectorInfo runs on the application executor, not the UI thread. currentDetectorInfo
     * may therefore still hold the previous value when onResume returns.
     */
    protected void loadCurrentDetectorInfo() {
        appLike.executeBlock(new Runnable() {
            @Override
            public void run() {
                currentDetectorInfo = createDetectorInfo();
            }
        });
    }

    protected DetectorInfoManager getInfoManager() {
        if (infoManager == null) infoManager = DetectorInfoManager.getInstance(this);
        return infoManager;
    }


    /**
     * Reports a page view only when a subclass returns a non-empty getUrlPath. moduleTpInfo is
     * joined to the tracking path with "&". Example: tpPath "a=1" and moduleTpInfo "m=2" give
     * "a=1&m=2". An empty tpPath is replaced by moduleTpInfo alone.
     */
    public void initFrontStatistic() {
        LogUtils.debug("FrontStatistic", "=====================>>initFrontStatistic<<=====================");
        String urlPath = getUrlPath();
        LogUtils.debug("FrontStatistic", "urlPath:" + urlPath);
        if (!TextUtils.isEmpty(urlPath)) {
            String tpPath = getTpPath();
            LogUtils.debug("FrontStatistic", "tpPath:" + tpPath);
            LogUtils.debug("FrontStatistic", "moduleTpInfo:" + moduleTpInfo);
            if (!TextUtils.isEmpty(moduleTpInfo)) {
                if (TextUtils.isEmpty(tpPath)) {
                    tpPath = moduleTpInfo;
                } else {
                    tpPath += "&" + moduleTpInfo;
                }
            }
            StatisticReporter.getInstance(this.getApplicationContext()).addPvStatEvent(getUrlPath(), tpPath);
        }

    }

    public String getUrlPath() {
        return "";
    }

    public String getTpPath() {
        return "";
    }

    public int getStatisticId(){
        return this.statisticId;
    }

    public void onStatusCode(int status){

    }

    @Override
    protected void onPause() {
        active = false;
        // The duration is computed on the UI thread before the save task is queued, so the task
        // reads a finished value. Example: resumed at 1000 ms and paused at 4500 ms gives "3500.0"
        // as the saved duration string.
        updateDuration();

        appLike.executeBlock(new Runnable() {
            @Override
            public void run() {
                if (currentDetectorInfo != null) {
                    currentDetectorInfo.setDuration(pageDuration + "");
                    infoManager.saveSafely(currentDetectorInfo);
                }
            }
        });

        // A BACK record is logged only when the screen is actually finishing. The boot,
        // login/register and main screens are excluded.
        if (isFinishing() && !"BootActivity".equals(getClass().getSimpleName())) {
            if (!"UserLoginRegisterActivity".equals(getClass().getSimpleName()) && !"MainActivity".equals(getClass().getSimpleName()))
                recordBackExit();
        }

        super.onPause();
        notifyPaused();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();

        notifyStopped();

        // Only the background state acts. It flags the next resume for reload, logs an exit, and
        // after 2000 ms on uiHandler uploads pending detector records and statistics. It also
        // posts ResponseResult(14) to subscribers and resets a DialogManager dialog that is still
        // showing.
        switch (CommonUtils.getApplicationState(AppContext.getApplicationLike())) {
            case STATE_BACKGROUND:
                shouldReload = true;
                recordExit();
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        infoManager.uploadPending(false);
                        statisticManager.postPendingStats(false);
                    }
                }, 2000);
                EventBus.getDefault().post(new ResponseResult(14));
                if (DialogManager.getInstance().isDialogShowing()) {
                    DialogManager.getInstance().resetDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Saves an EXIT record on the executor. strValue2 is "ALLOW" only when the per-user
     * sync-meeting preference equals 1. A missing preference reads as -1, which gives "FORBIDDEN".
     */
    protected void recordExit() {
        if (null != infoManager) {
            appLike.executeBlock(new Runnable() {
                @Override
                public void run() {
                    DetectorInfo detectorInfo = infoManager.createWithType("EXIT");
                    int isSyncMeeting = PreferenceUtils.getInt("KEY_SETTING_IS_SYNC_MEETING_" + AppContext.getApplicationLike().getUserID(), BaseActivity.this, -1);
                    detectorInfo.setStrValue2(isSyncMeeting == 1 ? "ALLOW" : "FORBIDDEN");
                    infoManager.saveSafely(detectorInfo);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in onCreate. It also clears the MainActivity flag, so
        // isMainActivity reports false afterwards.
        appLike.removeActivity(this);
        EventBus.getDefault().unregister(this);
        if ("MainActivity".equals(getClass().getSimpleName())) {
            mainActivityActive = false;
        }
        // Runs before super.onDestroy so the reflective reference is cleared while the activity is
        // still being torn down.
        clearHuaweiGestureBoost();
        super.onDestroy();
        notifyDestroyed();
        ImmersionBar.with(this).destroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        initImmersionBar();
    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        notifyWindowFocusChanged(hasFocus);
    }

    /**
     * Returns the milliseconds elapsed since the last onResume and stores them in pageDuration.
     */
    public double updateDuration() {
        pageDuration = System.currentTimeMillis() - resumeTimeMillis;
        return pageDuration;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Acts only on ACTION_DOWN. The event is always passed on to super, so the tap still
        // reaches its target after the keyboard is hidden.
        if (event.getAction() == MotionEvent.ACTION_DOWN && touchToHideKeyboard) {
            View currentFocus = getCurrentFocus();
            if (shouldHideKeyboard(currentFocus, event)) {
                CommonUtils.hideSoftInput(getApplicationContext(), currentFocus);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * True only when the focused view is an EditText and the touch falls outside its bounds. Edges
     * count as outside because the comparisons are strict. Example: a field at left 100, top 200,
     * 300 wide and 80 high spans x 100–400 and y 200–280. A touch at (50, 240) returns true and
     * one at (150, 240) returns false. Bounds come from window coordinates, while the touch uses
     * raw screen coordinates.
     */
    private boolean shouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);

            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();

            return !(event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom);

        }
        return false;

    }

    protected View inflateLayout(int layoutId) {
        return inflater.inflate(layoutId, null);
    }

    @Override
    public void onClick(View v) {

    }

    public boolean isActive() {
        return active;
    }

    /**
     * Only records the value in active, which the loading dialog methods check.
     */
    @Override
    public void setVisible(boolean isVisible) {
        this.active = isVisible;
    }

    /**
     * Reads the token from the application-like object on first use and caches any non-null
     * result. An empty token sends the user to login, but the empty value is still returned.
     */
    public String getUserToken2() {
        if (userToken == null) {
            userToken = AppContext.getApplicationLike().getUserToken();
            if (TextUtils.isEmpty(userToken)) {
                logoutToLogin();
            }
        }
        return userToken;
    }

    @Override
    public LoadingDialog getLoadingDialog() {
        return showLoadingRes(R.string.error_view_loading);
    }

    public LoadingDialog showLoading2() {
        return getLoadingDialog();
    }

    @Override
    public LoadingDialog showLoadingRes(int resId) {
        return createDialog(getString(resId));
    }

    /**
     * A single LoadingDialog is reused and only its message is replaced between calls. Returns
     * null without showing anything while the screen is not active.
     */
    @Override
    public LoadingDialog createDialog(String message) {
        if (active) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this, R.style.dialog_waiting);
            }
            loadingDialog.setMessage(message);
            loadingDialog.show();
            return loadingDialog;
        }
        return null;
    }

    @Override
    public void hideLoading2() {
        if (active && loadingDialog != null) {
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected boolean isLoadingShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    /**
     * Finishing is ignored while a DialogManager dialog is showing. The slide animation is applied
     * only when the task reports more than one activity.
     */
    @Override
    public void finish() {
        if (!DialogManager.getInstance().isDialogShowing()) {
            super.finish();
            if (transitionEnabled && getTaskActivityCount() > 1) {
                overridePendingTransition(enterAnimRes, exitAnimRes);
            }
        }
    }

    /**
     * Returns numActivities of the first running task, or 1 when the list is empty.
     */
    protected int getTaskActivityCount() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        @SuppressWarnings("deprecation")
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = am.getRunningTasks(2);
        return runningTaskInfoList.isEmpty() ? 1 : runningTaskInfoList.get(0).numActivities;
    }



    /**
     * Clears stored user data and exits through the application-like object, then opens the
     * login/register route with FLAG_ACTIVITY_NEW_TASK.
     */
    public void logoutToLogin() {
        appLike.clearAllInfo();
        appLike.exit();

        RouteHelper.navigateWithFlags(
                null,
                "/logincertificate/userloginregister",
                Intent.FLAG_ACTIVITY_NEW_TASK,
                this
        );

        if (transitionEnabled) {
            overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_left_exit);
        }
    }

    public void recordBackExit() {
        if (infoManager != null) {
            infoManager.createWithType("BACK");
        }
    }

    public void setReshowDialogOnResume(boolean reshowDialogOnResume) {
        this.reshowDialogOnResume = reshowDialogOnResume;
    }

    protected ViewCallbacks lifecycleListener;

    @Subscribe
    public void onEventMainThread(ResponseResult result) {

    }

    protected ActivityHandler uiHandler;

    /**
     * Both lock methods go through DialogManager. The boolean chooses the locked or unlocked
     * dialog, and while it shows, the startActivity and finish overrides do nothing.
     */
    public void unlockScreen() {
        DialogManager.getInstance().showDialog(this, false);
    }

    public void lockScreen() {
        DialogManager.getInstance().showDialog(this, true);
    }

    /**
     * Each start override silently drops the request while a DialogManager dialog is showing.
     */
    @Override
    public void startActivity(Intent intent) {
        if (!DialogManager.getInstance().isDialogShowing()) {
            super.startActivity(intent);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (!DialogManager.getInstance().isDialogShowing()) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (!DialogManager.getInstance().isDialogShowing()) {
            super.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Holds the activity weakly, so queued messages do not keep a destroyed screen in memory.
     * Messages that arrive after the activity has been collected are dropped. Subclasses handle
     * messages by overriding the two-argument dispatchMessage.
     */
    public static class ActivityHandler extends Handler {
        protected final WeakReference<BaseActivity> activityRef;

        public ActivityHandler(BaseActivity activity) {
            this.activityRef = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = activityRef.get();
            if (activity != null) dispatchMessage(msg, activity);
        }

        public void dispatchMessage(Message msg, BaseActivity activity) {

        }
    }

    /**
     * Reports whether any MainActivity instance is alive, not whether this screen is the main one.
     */
    public boolean isMainActivity() {
        return mainActivityActive;
    }

    public void setTitle(String title) {

    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestPermissionsSafely(int requestCode, String[] permissions, PermissionCallback callback) {
        if (EasyPermissions.hasPermissions(this, permissions))
            callback.onGranted();
        else {
            permissionCallbacks.put(requestCode, callback);
            requestedPermissions.put(requestCode, permissions);
            requestPermissions(permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Marks the screen active again before EasyPermissions dispatches, so callbacks that show
        // the loading dialog are not ignored.
        active = true;
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    //以下方法可在子页面重写
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Calls onGranted on the callback stored for this requestCode once every requested
        // permission is held. If no callback was stored, nothing happens.
        PermissionCallback callback = permissionCallbacks.get(requestCode);
        if (callback != null && EasyPermissions.hasPermissions(this, requestedPermissions.get(requestCode))) {
            callback.onGranted();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // onResult(true) means at least one denied permission was permanently denied, so asking
        // again will not show the system prompt. In that case showPermissionDialog can send the
        // user to the app settings.
        PermissionCallback callback = permissionCallbacks.get(requestCode);
        if (callback != null) {
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                callback.onResult(true);
            } else {
                callback.onResult(false);
            }
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, so the user must pick a button.
     * The positive button opens the app settings, and a title is set only when tips is non-empty.
     */
    public void showPermissionDialog(String permissionTips, @Nullable String tips) {
        MaterialDialog.Builder builder = CommonUtils.createBaseDialogBuilder(this)
                .content(permissionTips)
                .positiveText("去设置")
                .negativeText("暂不")
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        RouteHelper.openAppSettings(BaseActivity.this);
                    }
                });
        if (!TextUtils.isEmpty(tips))
            builder.title(tips);
        MaterialDialog mDialog = builder.build();
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();

    }

    /**
     * Runs on one manufacturer's devices only. Through reflection it nulls a static system
     * manager's context field when that field still points at this activity. Any failure,
     * including a missing class or field, is printed and ignored.
     */
    public void clearHuaweiGestureBoost() {
        if ("HUAWEI".equals(android.os.Build.MANUFACTURER)) {
            try {
                Class<?> cls = Class.forName("android.gestureboost.GestureBoostManager");
                Field field = cls.getField("sGestureBoostManager");
                field.setAccessible(true);
                Object obj = field.get(cls);

                Field fieldContext = cls.getField("mContext");
                fieldContext.setAccessible(true);
                Object objContext = fieldContext.get(obj);

                if (objContext == BaseActivity.this) {
                    fieldContext.set(obj, null);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public interface PermissionCallback {
        void onGranted();

        void onResult(boolean isUserLeave);
    }

    /**
     * The enter/exit pair replaces the default slide animations that finish applies.
     */
    public int getEnterAnim() {
        return enterAnimRes;
    }

    public void setEnterAnim(int enterAnim) {
        this.enterAnimRes = enterAnim;
    }

    public int getExitAnim() {
        return exitAnimRes;
    }

    public void setExitAnim(int exitAnim) {
        this.exitAnimRes = exitAnim;
    }
}
