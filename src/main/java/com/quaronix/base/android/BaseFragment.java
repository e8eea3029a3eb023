/*
 * Base fragment that gives its subclasses the logged-in user, page timing with detector records,
 * and a reusable loading dialog. A subclass sets tabType (and strValue), then calls recordTab,
 * recordDetail or recordProject with true to start timing and create currentDetector. Calling it
 * again with false computes the elapsed milliseconds and saves the record through detectorStore.
 * startTime and duration are shared with onResume and onPause, so whichever of these ran last sets
 * the timing baseline. When no login token exists, the user getters send the user to the login
 * route and finish the host activity.
 */
package com.quaronix.base.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.ui.dialog.LoadingDialog;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.base.android.utils.StatisticReporter;
import com.quaronix.commonlib.arouter.IAdvertiseProjectService;
import com.quaronix.commonlib.arouter.IProjectListFragmentService;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment 基类：用户信息、埋点统计与加载对话框
 */
public class BaseFragment extends Fragment {

    /**
     * Values for tabType. prepareProjectDetector maps each one to a detector type and subtype, and
     * 15 and 16 share one subtype. TYPE_UNKNOWN, or any value without a case, creates no detector.
     */
    public static final int TYPE_HOME = 0;
    public static final int TYPE_COLLECTED = 2; //收藏项目页面
    public static final int TYPE_HISTORY = 3; //历史浏览项目页面
    public static final int TYPE_SUBSCRIBE = 4;
    public static final int TYPE_SHARE = 5;

    public static final int TYPE_PROJECT_LIST = 6; //项目池
    public static final int TYPE_AGENT_RECOMMEND = 7; //经纪人推荐
    public static final int TYPE_QUARONIX = 8; //平台推荐
    public static final int TYPE_AGENT_SUBS = 9; //经纪人订阅
    public static final int TYPE_MEETING_RATE = 10; //预约密集度
    public static final int TYPE_MEETING_COUNT = 11; //见面数
    public static final int TYPE_INVESTOR_GRADE = 12; //投资人等级排榜
    public static final int TYPE_COLUMN_VIEWED = 13; //项目栏目

    public static final int TYPE_DAILY = 14;  //当日项目
    public static final int TYPE_GENERAL_PROJECT = 15; //一般项目
    public static final int TYPE_GENERAL_PROJECT_B = 16; //一般项目
    public static final int TYPE_TEST_ELITE = 17;

    public static final int TYPE_UNKNOWN = 18;

    /**
     * pageType and subType are only stored and returned here; detector choice reads tabType
     * instead.
     */
    private int pageType = 0;
    private int subType = 0;

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    protected String tag = getClass().getSimpleName();

    /**
     * Filled by the first getUserToken3 call and not fetched again afterwards unless that token
     * was null.
     */
    protected String cachedToken = null;

    /**
     * recordTab, recordDetail and recordProject do nothing while this is null.
     */
    protected DetectorInfoManager detectorStore = DetectorInfoManager.getInstance(getActivity());

    /**
     * Elapsed milliseconds held as a double. It is reset to 0 whenever timing restarts and written
     * by computeDuration.
     */
    protected double duration = 0;

    private long startTime = 0;
    private boolean resumed = false;

    /**
     * Bound to the main looper, so runnables posted to it run on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Per-key tallies kept by incrementClickCount for as long as the fragment lives.
     */
    public Map<String, Integer> clickCounts = new HashMap<String, Integer>(); // 点击计数

    /**
     * Picks the detector in prepareProjectDetector and turns on the share-id and advertise extras,
     * so subclasses set it before recording.
     */
    protected int tabType;


    /**
     * Copied into strValue3 of TYPE_QUARONIX project detectors when it is not empty.
     */
    protected String strValue;

    public StatisticReporter appHelper;


    /**
     * Created by the prepare methods when a record starts and saved by submitDetector when it
     * stops. It keeps its old value when a prepare method matches nothing, so a later stop saves
     * that earlier record.
     */
    protected DetectorInfo currentDetector;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the fragment attached to an activity at onCreate, because getActivity() is
        // dereferenced here.
        appHelper = StatisticReporter.getInstance(getActivity().getApplicationContext());

    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts the timer, so the duration computed on pause covers only this
        // visible stretch.
        resumed = true;
        startTime = System.currentTimeMillis();
        duration = 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // Leaves duration at the visible time in milliseconds; unlike submitDetector, nothing is
        // saved here.
        this.computeDuration();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /***
     * get userid
     *
     * @return
     */
    public String getUserId() {
        // The ID is read before the token check and is still returned after a redirect, so callers
        // get whatever ID was stored.
        String uid = AppContext.getApplicationLike().getUserID();
        if (TextUtils.isEmpty(AppContext.getApplicationLike().getUserToken())) {
            redirectToLogin();
        }
        return uid;
    }

    public String getUserToken3() {
        // An empty-string token is cached as it is and triggers one redirect. A null token stays
        // uncached, so every call repeats the lookup and the redirect.
        if (cachedToken == null) {
            cachedToken = AppContext.getApplicationLike().getUserToken();
            if (TextUtils.isEmpty(cachedToken)) {
                redirectToLogin();
            }
        }
        return cachedToken;
    }

    public void redirectToLogin() {
        // Nothing happens without an attached activity. Otherwise stored user info is cleared
        // before navigating, and the host activity is finished.
        Activity activity = getActivity();
        if (activity != null) {
            CommonUtils.clearUserInfo(activity);
            RouteHelper.navigateWithBundle(null, "/logincertificate/userloginregister", activity);
            activity.finish();
        }
    }

    public void recordTab(final boolean recording, final String tabName) {
        if (detectorStore != null) {
            // The start or stop work is handed to the application's executeBlock instead of
            // running inline.
            AppContext.getApplicationLike().executeBlock(new Runnable() {
                @Override
                public void run() {
                    if (recording) {
                        startTime = System.currentTimeMillis();
                        duration = 0;
                        prepareTabDetector(tabName);
                    } else {
                        // Stopping always passes code 1, so tab records always carry a duration.
                        submitDetector(1);
                    }
                }
            });
        }
    }

    public void recordDetail(final boolean recording, final String type, final String subtype, final int code) {
        if (detectorStore != null) {
            AppContext.getApplicationLike().executeBlock(new Runnable() {
                @Override
                public void run() {
                    if (recording) { //起始时间
                        startTime = System.currentTimeMillis();
                        duration = 0;
                        prepareDetector(type, subtype);
                    } else {
                        // Only code 1 stores the duration; any other code saves the record without
                        // it.
                        submitDetector(code);
                    }
                }
            });
        }
    }

    /**
     * Computes the elapsed time first, then fills and saves currentDetector. If currentDetector is
     * null, nothing more happens.
     */
    private void submitDetector(int code) {
        this.computeDuration();

        if (currentDetector != null) {
            // Example: 1500 ms elapsed is stored as the string "1500.0", because duration is a
            // double.
            if (code == 1) {
                currentDetector.setDuration(duration + "");
            }

            //用于区分能从哪个分享页面跳转过来的
            if (tabType == TYPE_SHARE && getActivity() != null) {
                // -1 marks that there is no usable share ID. A missing or non-numeric value leaves
                // it at -1, and so does a parsed -1, so the field is set only for other numbers.
                int shareId = -1;
                try {
                    shareId = Integer.parseInt(AppContext.getApplicationLike().getShareId());
                } catch (Exception e) {
                }
                if (shareId != -1) {
                    currentDetector.setIntValue1(shareId);
                }
            }

            detectorStore.saveSafely(currentDetector);
        }
    }

    public void recordProject(final boolean recording, final String id) {
        if (detectorStore != null) {
            AppContext.getApplicationLike().executeBlock(new Runnable() {
                @Override
                public void run() {
                    if (recording) {
                        startTime = System.currentTimeMillis();
                        duration = 0;
                        prepareProjectDetector(id);
                        //广告位添加特殊字段
                        IAdvertiseProjectService advertiseProjectService = ARouter.getInstance().navigation(IAdvertiseProjectService.class);
                        // The advertise key replaces the subtype only on TYPE_PROJECT_LIST pages
                        // whose advertise service exists and allows ads, and only when
                        // currentDetector is set.
                        if (tabType == TYPE_PROJECT_LIST && advertiseProjectService != null && advertiseProjectService.canShowAdvertise(getActivity())
                                && AppContext.getApplicationLike().getAdvertiseInfo() != null && currentDetector != null) {
                            currentDetector.setSubtype(AppContext.getApplicationLike().getAdvertiseInfo().getData().getKey());
                        }
                    } else {
                        submitDetector(1);
                    }
                }
            });
        }
    }

    private void prepareTabDetector(String tabName) {
        // Only these three names create a detector; any other name keeps the previous
        // currentDetector.
        if ("SERVICE_TAB".equals(tabName)) {
            currentDetector = detectorStore.createWithType("SERVICE_TAB");
        } else if ("MESSAGE_TAB".equals(tabName)) {
            currentDetector = detectorStore.createWithType("MESSAGE_TAB");
        } else if ("MY_TAB".equals(tabName)) {
            currentDetector = detectorStore.createWithType("MY_TAB");
        }
    }

    private void prepareDetector(String type, String subtype) {
        if (detectorStore != null) {
            currentDetector = detectorStore.createWithSubtype(type, subtype);
        }
    }

    private void prepareProjectDetector(String id) {
        // An empty id, a missing list service or a refused id leaves currentDetector unchanged.
        if (!TextUtils.isEmpty(id)) {
            IProjectListFragmentService projectListFragmentService = ARouter.getInstance().navigation(IProjectListFragmentService.class);
            if (projectListFragmentService != null && projectListFragmentService.canOpenProjectList(id)) {
                switch (tabType) {
                    case BaseFragment.TYPE_HOME:
                        currentDetector = detectorStore.createWithSubtype("PROJECT_TAB", "HOME");
                        break;
                    case BaseFragment.TYPE_SUBSCRIBE:
                        currentDetector = detectorStore.createWithSubtype("PROJECT_TAB", "SUBSCRIBE");
                        break;
                    case BaseFragment.TYPE_COLLECTED:
                        currentDetector = detectorStore.createWithSubtype("PROJECT_TAB", "COLLECTED");
                        break;
                    case BaseFragment.TYPE_HISTORY:
                        currentDetector = detectorStore.createWithSubtype("PROJECT_TAB", "HISTORY");
                        break;
                    case BaseFragment.TYPE_SHARE:
                        currentDetector = detectorStore.createWithSubtype("PROJECT_TAB", "SHARE");
                        break;
                    case BaseFragment.TYPE_PROJECT_LIST:
                        currentDetector = detectorStore.createWithType("PROJECT_LIST");
                        break;
                    case BaseFragment.TYPE_AGENT_RECOMMEND:
                        currentDetector = detectorStore.createWithSubtype("PROJECT_TAB", "AGENT_RECOMMEND");
                        break;
                    case BaseFragment.TYPE_QUARONIX:
                        currentDetector = detectorStore.createWithSubtype("PROJECT_TAB", "QUARONIX");
                        // When strValue is set, this case also saves the record right away, so it
                        // is saved here and again by submitDetector on stop.
                        if (!TextUtils.isEmpty(strValue)) {
                            currentDetector.setStrValue3(strValue);
                            detectorStore.saveSafely(currentDetector);
                        }
                        break;
                    case BaseFragment.TYPE_AGENT_SUBS:
                        currentDetector = detectorStore.createWithSubtype("PROJECT_TAB", "AGENT_SUBS");
                        break;
                    case BaseFragment.TYPE_MEETING_RATE:
                        currentDetector = detectorStore.createWithSubtype("PROJECT_TAB", "MEETING_RATE");
                        break;
                    case BaseFragment.TYPE_MEETING_COUNT:
                        currentDetector = detectorStore.createWithSubtype("PROJECT_TAB", "MEETING_COUNT");
                        break;
                    case BaseFragment.TYPE_INVESTOR_GRADE:
                        currentDetector = detectorStore.createWithSubtype("PROJECT_TAB", "INVESTOR_GRADE");
                        break;
                    case BaseFragment.TYPE_COLUMN_VIEWED:
                        currentDetector = detectorStore.createWithType("COLUMN_VIEWED");
                        break;
                    case BaseFragment.TYPE_DAILY:
                        currentDetector = detectorStore.createWithSubtype("PROJECT_TAB", "DAILY");
                        break;
                    // Both general-project types record under the same subtype.
                    case BaseFragment.TYPE_GENERAL_PROJECT:
                    case BaseFragment.TYPE_GENERAL_PROJECT_B:
                        currentDetector = detectorStore.createWithSubtype("PROJECT_TAB", "GENERAL_PROJECT");
                        break;
                    case BaseFragment.TYPE_TEST_ELITE:
                        currentDetector = detectorStore.createWithSubtype("PROJECT_TAB", "TEST_ELITE");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public double computeDuration() {
        // 当前时间为新的截止时间
        duration = (System.currentTimeMillis() - startTime);
        return duration;
    }

    public LoadingDialog showLoading2() {
        return showLoadingByResId(R.string.error_view_loading);
    }

    public LoadingDialog showLoadingByResId(int messageResId) {
        String message = getString(messageResId);
        return showLoadingMessage(message);
    }

    public LoadingDialog showLoadingMessage(String message) {
        // One dialog is created lazily and reused for later messages until hideLoading3 drops it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity(), R.style.dialog_waiting);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
        return loadingDialog;
    }

    public void hideLoading3() {
        if (loadingDialog != null) {
            try {
                // The reference is cleared only after a dismiss that succeeds, so if dismiss
                // throws, the same dialog is reused on the next show.
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * showWaitDialog and hideWaitDialog are aliases for showLoading2 and hideLoading3, using the
     * default loading text.
     */
    public LoadingDialog showWaitDialog() {
        return showLoading2();
    }

    public void hideWaitDialog() {
        hideLoading3();
    }

    protected boolean isLoadingShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    public LoadingDialog loadingDialog;

    public int incrementClickCount(String key) {
        // Example: the first call for "like" stores and returns 1, and the next returns 2. Counts
        // are never reset here.
        Integer count = clickCounts.get(key);
        if (count == null) {
            clickCounts.put(key, 1);
        } else {
            clickCounts.put(key, ++count);
        }
        return clickCounts.get(key);
    }
}
