/*
 * Records front-end statistic events in a local greenDAO table and uploads them in batches. Each
 * add method starts from createStatisticRecord, which stamps the user id, a per-user UUID, the
 * current page id, the time, an increasing event index and the session id. The method then fills
 * in the event fields and hands the record to saveStatistic for an asynchronous insert.
 * postPendingStats queries one batch for the current user, posts it as a JSON array, and deletes
 * it only after the server accepts it. The uploading flag keeps a second batch from starting while
 * one is in flight.
 */
package com.quaronix.base.android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.api2.StatsApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.commonlib.db.DatabaseManager;
import com.quaronix.commonlib.db.dao.FrontStatisticModelDao;
import com.quaronix.commonlib.db.statistic.FrontStatisticModel;

import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;
import de.greenrobot.dao.async.AsyncSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 前端统计事件的记录与上传
 */
public class StatisticReporter {
    public static final String TAG = "FrontStatistic";

    /**
     * Used as the default retentionDays value (3 * 60 = 180) when no config is supplied.
     */
    private static final int DEFAULT_SEQUENCE_WINDOW = 3 * 60;
    /**
     * Combined with the user id to form the preference key of that user's stored UUID, for example
     * "fe_statistic_42".
     */
    private static final String USER_ID_KEY_PREFIX = "fe_statistic_";
    /**
     * Combined with the user id to form the preference key holding the session id for the next
     * launch.
     */
    private static final String SESSION_KEY_PREFIX = "fe_statistic_session_";

    private static final String SOURCE_DEAL_EASE = "deal_ease";
    private static final String SOURCE_DEAL_EASE_APP = "deal_ease_app";
    private static final String SOURCE_PV = "source_pv";
    private static final String SOURCE_SEQUENCE_EXPOSE = "source_sequence_expose";
    private static final String SOURCE_UP_DETAIL = "source_up_detail";
    private static final String SOURCE_ACTION = "source_action";
    private static final String SOURCE_UP_EXPOSE = "source_up_expose";

    private static StatisticReporter instance;
    /**
     * Static, unlike enabled. It is set when postPendingStats begins and cleared when the batch is
     * empty, when there is no token, when the DAO is missing, or when the server answers.
     */
    private static boolean uploading = false;
    private boolean enabled = true;

    private FrontStatisticModelDao dao;
    private Context context;
    private StatisticConfig config;
    /**
     * 同一用户的不同会话的Id
     */
    private int sessionId = -1;

    //这个用于标记用户浏览的页面，将这个值作为参数传到下一个页面的时候，新页面就
    //可以知道上一个页面是哪个了
    private int statisticId = 1000000;

    //同一用户的同一个会话中的不同的事件的序号，这个字段在同一会话中要单调递增
    private int eventIndex = 0;


    //顺序敏感的事件的序号，在同一个会话中顺序敏感事件要随着用户的操作单调递增
    private int sequenceNumber = -1;

    //设备id
    private String deviceId;

    /**
     * On Android 6 and later, the device id is read only if READ_PHONE_STATE is already granted;
     * on older versions it is read directly. The table comes from the DatabaseManager of the
     * application context, not the context passed in.
     */
    private StatisticReporter(Context context, StatisticConfig config) {
        this.config = config;
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context != null && EasyPermissions.hasPermissions(context, new String[]{Manifest.permission.READ_PHONE_STATE})) {
                deviceId = CommonUtils.getDeviceId(context);
            }
        } else {
            deviceId = CommonUtils.getDeviceId(context);
        }
        dao = DatabaseManager.getInstance(AppContext.getContext()).getFrontStatisticModelDao();
    }

    /**
     * Creates the singleton on the first call; later calls ignore config and keep the first
     * context. With no config, the default uses retentionDays 180 and batch size 500. Every call
     * retries a missing device id in case the permission has since been granted.
     */
    private static StatisticReporter getInstance(Context context, StatisticConfig config) {
        if (instance == null) {
            if (config == null) {
                config = new StatisticConfig();
                config.setRetentionDays(DEFAULT_SEQUENCE_WINDOW);
                config.setBatchSize(500);
            }
            instance = new StatisticReporter(context, config);
        }

        if (instance != null && TextUtils.isEmpty(instance.deviceId) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context != null && EasyPermissions.hasPermissions(context, new String[]{Manifest.permission.READ_PHONE_STATE})) {
                instance.deviceId = CommonUtils.getDeviceId(context);
            }
        }

        return instance;
    }

    public static StatisticReporter getInstance(Context context) {
        return getInstance(context, null);
    }

    public int getStatisticId() {
        return this.statisticId;
    }

    /**
     * Example: starting from 1000000, the first call returns 1000001.
     */
    public int nextStatisticId() {
        this.setStatisticId(this.statisticId + 1);
        return this.statisticId;
    }

    public void setStatisticId(int statisticId) {
        this.statisticId = statisticId;
    }

    /**
     * 获取用户的uuid
     */
    public String getUserUuid() {
        // Returns "" when no user id is set. Otherwise it returns the UUID stored for this user,
        // creating and saving a random one on first use so that it stays the same across launches.
        String uuid = "";
        String userId = AppContext.getApplicationLike().getUserID();
        if (!TextUtils.isEmpty(userId)) {
            String key = USER_ID_KEY_PREFIX + userId;
            uuid = PreferenceUtils.getString(key, context, "");
            if (TextUtils.isEmpty(uuid)) {
                uuid = UUID.randomUUID().toString();
                PreferenceUtils.putString(key, uuid, context);
            }
        }

        return uuid;
    }

    /**
     * 获取用户的会话id，并将下一次的会话id保存起来
     */
    public int getSessionId() {
        // Loaded once per process. A stored value of 4 makes this session 4 and saves 5 for the
        // next launch; with nothing stored, it starts at 0 and saves 1. Without a user id it stays
        // -1, and the lookup is retried on the next call.
        if (this.sessionId == -1) {
            String userId = AppContext.getApplicationLike().getUserID();
            if (!TextUtils.isEmpty(userId)) {
                this.sessionId = PreferenceUtils.getInt(SESSION_KEY_PREFIX + userId, context, -1);
                if (this.sessionId == -1) {
                    this.sessionId = 0;
                }
                this.saveSessionId(this.sessionId + 1);
            }
        }

        return this.sessionId;
    }

    public void saveSessionId(int sessionId) {
        String userId = AppContext.getApplicationLike().getUserID();
        if (!TextUtils.isEmpty(userId)) {
            String key = SESSION_KEY_PREFIX + userId;
            PreferenceUtils.putInt(key, sessionId, context);
        }
    }

    /**
     * 递增并返回事件序号
     */
    public int nextEventIndex() {
        // eventIndex starts at 0, so the first call in a process returns 1.
        this.setEventIndex(this.eventIndex + 1);
        return this.eventIndex;
    }

    public void setEventIndex(int eventIndex) {
        this.eventIndex = eventIndex;
    }

    /**
     * Reads the statistic id of the activity just below the top of the cached task list; with
     * activities [A, B, C] it returns B's id. Returns 0 when there are fewer than two activities
     * or when that activity is not a BaseActivity.
     */
    public int getPrevStatisticId() {
        int prevStatisticId = 0;
        List<Activity> cacheTaskActivity = AppContext.getApplicationLike().getCacheTaskActivity();
        if (cacheTaskActivity.size() > 1) {
            int index = cacheTaskActivity.size() - 2;
            if (index >= 0 && index < cacheTaskActivity.size()) {
                Activity preActivity = cacheTaskActivity.get(index);
                if (preActivity instanceof BaseActivity) {
                    prevStatisticId = ((BaseActivity) preActivity).getStatisticId();
                }
            }
        }
        return prevStatisticId;

    }

    /**
     * 记录一条动作事件
     *
     * @param page       统计页面
     * @param event      统计事件
     * @param category   事件所属
     * @param source_ref 来源
     * @param elementIndex 元素序号
     */
    public void addActionStatEvent(String page, String event, String category, String source_ref, int elementIndex) {
        LogUtils.debug(TAG, "=====================>>addActionStatEvent<<=====================");

        FrontStatisticModel stat = this.createStatisticRecord();
        stat.setUrlPathname(page);
        stat.setAction(event);
        stat.setName(category);
        stat.setUrlOrigin(source_ref);
        // elementIndex goes into the vway stat id field, replacing the current page id that
        // createStatisticRecord placed there.
        stat.setVwayStatId(elementIndex);
        stat.setType(SOURCE_ACTION);
        this.saveStatistic(stat);
    }

    /**
     * Same as the five-argument form, except that no url origin is set.
     */
    public void addActionStatEvent(String page, String event, String category, int elementIndex) {
        LogUtils.debug(TAG, "=====================>>addActionStatEvent<<=====================");

        FrontStatisticModel stat = this.createStatisticRecord();
        stat.setUrlPathname(page);
        stat.setAction(event);
        stat.setName(category);
        stat.setVwayStatId(elementIndex);
        stat.setType(SOURCE_ACTION);
        this.saveStatistic(stat);
    }

    /**
     * 记录一条up详情事件，stats至少需要10项
     *
     * @param page
     * @param elementIndex
     * @param stats
     */
    public void addUpDetailStatEvent(String page, int elementIndex, String... stats) {
        LogUtils.debug(TAG, "=====================>>addUpDetailStatEvent<<=====================");

        FrontStatisticModel stat = this.createStatisticRecord();
        // Null or empty entries become "". stats[0] through stats[9] fill, in order, action, name,
        // rel index, friend up type text, out id, project id, project type, isYx, favor and
        // meeting status.
        stat.setAction(TextUtils.isEmpty(stats[0]) ? "" : stats[0]);
        stat.setName(TextUtils.isEmpty(stats[1]) ? "" : stats[1]);
        stat.setRelIndex(TextUtils.isEmpty(stats[2]) ? "" : stats[2]);
        stat.setFriendUpTypeTxt(TextUtils.isEmpty(stats[3]) ? "" : stats[3]);
        stat.setOutId(TextUtils.isEmpty(stats[4]) ? "" : stats[4]);
        stat.setProjectId(TextUtils.isEmpty(stats[5]) ? "" : stats[5]);
        stat.setProjectType(TextUtils.isEmpty(stats[6]) ? "" : stats[6]);
        stat.setIsYx(TextUtils.isEmpty(stats[7]) ? "" : stats[7]);
        stat.setFavor(TextUtils.isEmpty(stats[8]) ? "" : stats[8]);
        stat.setMeetingStatus(TextUtils.isEmpty(stats[9]) ? "" : stats[9]);
        stat.setUrlOrigin(page);
        stat.setVwayStatId(elementIndex);
        stat.setType(SOURCE_UP_DETAIL);

        this.saveStatistic(stat);
    }

    /**
     * 记录一条up曝光事件，stats至少需要10项
     *
     * @param page
     * @param stats
     */
    public void addUpExposeStatEvent(String page, int elementIndex, String... stats) {
        LogUtils.debug(TAG, "=====================>>addUpExposeStatEvent<<=====================");

        // Fills the same fields as addUpDetailStatEvent and differs only in its type,
        // SOURCE_UP_EXPOSE.
        FrontStatisticModel stat = this.createStatisticRecord();
        stat.setAction(TextUtils.isEmpty(stats[0]) ? "" : stats[0]);
        stat.setName(TextUtils.isEmpty(stats[1]) ? "" : stats[1]);
        stat.setRelIndex(TextUtils.isEmpty(stats[2]) ? "" : stats[2]);

        stat.setFriendUpTypeTxt(TextUtils.isEmpty(stats[3]) ? "" : stats[3]);
        stat.setOutId(TextUtils.isEmpty(stats[4]) ? "" : stats[4]);
        stat.setProjectId(TextUtils.isEmpty(stats[5]) ? "" : stats[5]);
        stat.setProjectType(TextUtils.isEmpty(stats[6]) ? "" : stats[6]);
        stat.setIsYx(TextUtils.isEmpty(stats[7]) ? "" : stats[7]);

        stat.setFavor(TextUtils.isEmpty(stats[8]) ? "" : stats[8]);
        stat.setMeetingStatus(TextUtils.isEmpty(stats[9]) ? "" : stats[9]);
        stat.setUrlOrigin(page);
        stat.setVwayStatId(elementIndex);

        stat.setType(SOURCE_UP_EXPOSE);

        this.saveStatistic(stat);
    }

    /**
     * 记录一条曝光事件，nextEvent作为记录的来源
     *
     * @param page
     * @param prevCategory
     * @param prevEvent
     * @param nextCategory
     * @param nextEvent
     * @param source_ref
     */
    public void addExposeStatEvent(String page, String prevCategory, String prevEvent
            , String nextCategory, String nextEvent, String source_ref, int elementIndex) {
        LogUtils.debug(TAG, "=====================>>addExposeStatEvent<<=====================");

        FrontStatisticModel stat = this.createStatisticRecord();
        stat.setUrlPathname(page);
        stat.setUrlOrigin(source_ref);
        stat.setName(prevCategory);
        stat.setAction(prevEvent);
        addTpInfo(stat, "next_category", nextCategory);
        stat.setVwayStatId(elementIndex);
        // Unlike the other add methods, the record type here is the caller's nextEvent string
        // rather than a fixed source constant.
        stat.setType(nextEvent);

        this.saveStatistic(stat);
    }

    /**
     * 记录一条顺序敏感的曝光事件，序号由内部自增生成，不能由调用者赋值
     */
    public void addSequenceExposeStatEvent(String page, String prevCategory, String prevEvent
            , int prevIndex, int duration, String nextCategory, int elementIndex) {
        LogUtils.debug(TAG, "=====================>>addSequenceExposeeStatEvent<<=====================");
        FrontStatisticModel stat = this.createStatisticRecord();
        // The number is taken as the call arrives, so expose ids follow call order across both
        // native and web exposures.
        stat.setExposeId(String.valueOf(this.nextSequenceNumber()));
        stat.setUrlPathname(page);

        stat.setName(prevCategory);
        stat.setAction(prevEvent);
        stat.setRelIndex(String.valueOf(prevIndex));
        // With duration 1200 and nextCategory "list", the tp info ends with
        // "&duration=1200&next_category=list".
        addTpInfo(stat, "duration", String.valueOf(duration));

        addTpInfo(stat, "next_category", nextCategory);
        stat.setVwayStatId(elementIndex);

        stat.setType(SOURCE_SEQUENCE_EXPOSE);

        this.saveStatistic(stat);
    }

    /**
     * 统计pv
     *
     * @param page
     * @param prevCategory
     */
    public void addPvStatEvent(String page, String prevCategory) {
        LogUtils.debug(TAG, "=====================>>addPvStatEvent<<=====================");

        FrontStatisticModel stat = this.createStatisticRecord();
        // Advancing first gives this page its own id, while the previous page's id comes from
        // getPrevStatisticId.
        stat.setVwayStatId(this.nextStatisticId());
        stat.setUrlOrigin(page);
        addTpInfo(stat, "referrer", prevCategory);
        stat.setType(SOURCE_PV);
        // Refers to the id of the page below in the activity stack, which links the new page to
        // the one it was opened from.
        stat.setUidsRefer(this.getPrevStatisticId());

        this.saveStatistic(stat);
    }

    public FrontStatisticModel createStatisticRecord() {
        FrontStatisticModel stat = new FrontStatisticModel();

        String userId = AppContext.getApplicationLike().getUserID();
        if (userId == null) {
            userId = "";
        }

        stat.setUserId(userId);
        stat.setUtmContent(this.getUserUuid());

        stat.setVwayStatId(this.getStatisticId());
        stat.setStatTime(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        // Every record takes the next event index, so indexes increase across all event kinds
        // within the process.
        stat.setIndex(String.valueOf(this.nextEventIndex()));
        stat.setUidsSession(this.getSessionId());

        // After these two calls, the tp info reads "product=deal_ease&app_name=deal_ease_app";
        // later addTpInfo calls append to it.
        addTpInfo(stat, "product", SOURCE_DEAL_EASE);
        addTpInfo(stat, "app_name", SOURCE_DEAL_EASE_APP);
        stat.setUtmTerm(CommonUtils.getAppVersionName());

        return stat;
    }

    /**
     * 将统计记录实体对象保存到数据库中，由一个异步的session来进行执行
     *
     * @param stat
     */
    public void saveStatistic(FrontStatisticModel stat) {
        LogUtils.debug(TAG, "insert " + stat.toString());
        // Returns before the row is written, because the insert runs on a greenDAO async session.
        // The listener is empty, so insert failures are not reported back, and insertOrReplace
        // overwrites a row with the same key.
        AsyncSession asyncSession = this.dao.getSession().startAsyncSession();
        asyncSession.setListener(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
            }
        });
        asyncSession.insertOrReplace(stat);
    }

    /**
     * 上传统计核心方法
     *
     * @param stats 需要上传的数据库表对象
     */
    private void uploadStatistics(final List<FrontStatisticModel> stats, boolean force) {
        // An empty batch or a missing user token ends the upload without a request and clears
        // uploading, so a later call can try again.
        if (stats == null || stats.isEmpty() || TextUtils.isEmpty(AppContext.getApplicationLike().getUserToken())) {
            this.uploading = false;
            return;
        }

        int count = stats.size();

        if (count > 0) {

            //获取待上传的statList
            List<Object> upLoadStats = new ArrayList<>();
            // Records whose getJSONObject returns null are left out of the request body.
            for (FrontStatisticModel stat : stats) {
                if (stat.getJSONObject() != null) {
                    upLoadStats.add(stat.getJSONObject());
                }
            }

            String json = new JSONArray(upLoadStats).toString();
            StatsApi.reportSiteStat(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json),
                    uploadCallback(stats));
        } else {
            this.uploading = false;
        }
    }

    private BaseCallback<BaseRetrofitModel<Object>> uploadCallback(final List<FrontStatisticModel> stats) {
        return new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(retrofit2.Response<BaseRetrofitModel<Object>> response) {
                LogUtils.debug(TAG, "=====================>>uploadStatisticsSuccess<<=====================");
                //在事务中批量删除对象
                LogUtils.debug(TAG, "delete " + Arrays.toString(stats.toArray()));
                // Deletes the whole queried batch in one transaction, including any record left
                // out of the body, so only rows added since the query remain.
                dao.deleteInTx(stats);
                uploading = false;
                Log.i("tag", "onSuccess" + response.body().message);
            }

            @Override
            public void onError(Throwable e, retrofit2.Response<BaseRetrofitModel<Object>> response) {
                // Nothing is deleted on failure, so the next postPendingStats queries and sends
                // the same rows again.
                uploading = false;
            }
        };
    }

    /**
     * Switched off when the user leaves (exit, logout): records already stored stay on the device,
     * and no upload starts afterwards in this process.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 请求数据库中的数据并封装成json，统一上传（数据库查询）
     */
    public void postPendingStats(boolean force) {
        // Does nothing while a batch is in flight or while reporting is disabled. The flag is set
        // first so that a second call cannot query the same rows.
        if (!uploading && enabled) {
            this.uploading = true;
            if (dao != null) {
                String userId = AppContext.getApplicationLike().getUserID();
                if (userId == null) {
                    userId = "";
                }

                //按用户查询一批统计记录后上传到服务器
                List<FrontStatisticModel> stats = dao.queryBuilder().where(FrontStatisticModelDao.Properties.Userid.eq(userId)).limit(this.config.getBatchSize()).list();
                LogUtils.debug(TAG, "=====================>>postStatsInfo<<=====================");
                LogUtils.debug(TAG, "query " + Arrays.toString(stats.toArray()));
                this.uploadStatistics(stats, force);
            } else {
                this.uploading = false;
            }
        }
    }

    /**
     * Fields the record has no column of its own for travel as "key=value" pairs in
     * general_tp_info, which the upload spreads into the event.
     */
    private static void addTpInfo(FrontStatisticModel stat, String key, String value) {
        String info = stat.getGeneralTpInfo();
        // Example: empty info with key "referrer" and value "home" gives "referrer=home", and a
        // further pair is joined with "&". Values are appended as given, without escaping.
        stat.setGeneralTpInfo((TextUtils.isEmpty(info) ? "" : info + "&") + key + "=" + value);
    }

    /** The current page's statistic id, as web pages know it (uids_page). */
    public int getUidsPage() {
        return getStatisticId();
    }

    /** The session id, as web pages know it (uids_session). */
    public int getUidsSession() {
        // On first use this may load the session id and store the next one, as getSessionId does.
        return getSessionId();
    }

    /** The previous page's statistic id, as web pages know it (uids_refer). */
    public int getUidsRefer() {
        return getPrevStatisticId();
    }

    /** The next sequence number of order-sensitive exposures, for a web page's own exposure. */
    public int getExposeId() {
        // Each call advances the shared sequence, so a number given to a web page is never reused
        // by a native exposure.
        return nextSequenceNumber();
    }

    /**
     * 返回下一个顺序敏感事件的序号
     */
    public int nextSequenceNumber() {
        // sequenceNumber starts at -1, so the first number handed out is 0.
        this.sequenceNumber += 1;
        return this.sequenceNumber;
    }

    /**
     * Holds the batch size that postPendingStats uses as its query limit, plus a retention value.
     * Only the config in place when the singleton is created takes effect.
     */
    public static class StatisticConfig {
        private int retentionDays;

        //当上传的时候，批量上传的个数
        private int batchSize;

        public int getRetentionDays() {
            return this.retentionDays;
        }

        public void setRetentionDays(int retentionDays) {
            this.retentionDays = retentionDays;
        }

        public int getBatchSize() {
            return this.batchSize;
        }

        public void setBatchSize(int batchSize) {
            this.batchSize = batchSize;
        }
    }
}
