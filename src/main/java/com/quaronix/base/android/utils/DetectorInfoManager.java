/*
 * Records timestamped statistics entries on the device and uploads them in batches. Each entry
 * gets the local time, a shortened timezone and the current user id, and is stored in one of two
 * tables: one for reviewed users with an id, one for everyone else. uploadPending reads up to the
 * configured limit from each table and keeps the entries that pass validation. It sends them as
 * zlib-compressed JSON to one of two endpoints and deletes the sent rows when the request
 * succeeds. Static per-table flags and a combined isSyncing flag stop a new upload from starting
 * while a request is still pending.
 */
package com.quaronix.base.android.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.api2.StatsApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.commonlib.db.DatabaseManager;
import com.quaronix.commonlib.db.dao.DetectorInfoDao;
import com.quaronix.commonlib.db.dao.NoVerifyDetectorInfoDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ScheduledExecutorService;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import pub.devrel.easypermissions.EasyPermissions;

public class DetectorInfoManager {
    public final static int TYPE_VERIFIED = 1;
    public final static int TYPE_UNVERIFIED = 2;
    private static final int DEFAULT_MAX_DURATION = 180;
    private UploadConfig config;
    private ScheduledExecutorService scheduler;
    /**
     * True while either per-table upload flag is set, and uploadPending returns early while it is
     * true; setUploading recomputes it, and finishUpload clears it directly.
     */
    private static boolean isSyncing = false;
    private DetectorInfoDao verifiedDao;
    private NoVerifyDetectorInfoDao unverifiedDao;
    private String udid;
    private static final String PLATFORM = "android";
    private static DetectorInfoManager instance;
    private Context context;

    /**
     * Per-table in-flight flags; each is cleared separately when its upload ends, whatever the
     * outcome.
     */
    private static boolean isVerifiedUploading = false;
    private static boolean isUnverifiedUploading = false;
    private boolean enabled = true;

    /**
     * Builds the single instance on the first call. When no config is given it uses a limit of 500
     * rows per query and a max duration of 180. On every call it reads the device id again if it
     * is still empty, because the READ_PHONE_STATE permission may have been granted after the
     * instance was built.
     */
    private static DetectorInfoManager create(Context context, UploadConfig config) {
        if (instance == null) {
            if (config == null) {
                config = new UploadConfig();
                config.setMaxDuration(DEFAULT_MAX_DURATION);
                config.setLimit(500);
            }
            instance = new DetectorInfoManager(context, config);
        }
        if (instance != null && TextUtils.isEmpty(instance.udid)) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                if(context !=null && EasyPermissions.hasPermissions(context,Manifest.permission.READ_PHONE_STATE)){
                    instance.udid = CommonUtils.getDeviceId(context);
                }
            }

        }

        return instance;

    }

    public String getUdid() {
        return udid;
    }

    public static DetectorInfoManager getInstance(Context context) {
        return create(context, null);
    }

    /**
     * From API 23 (M) on, the device id is read only if READ_PHONE_STATE is granted. Below 23 it
     * is read unconditionally. The DAOs come from the application context, not the context passed
     * in.
     */
    private DetectorInfoManager(Context context, UploadConfig config) {
        this.config = config;
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.context != null && EasyPermissions.hasPermissions(this.context, Manifest.permission.READ_PHONE_STATE)) {
                this.udid = CommonUtils.getDeviceId(this.context);
            }

        } else {
            udid = CommonUtils.getDeviceId(this.context);
        }
        verifiedDao = DatabaseManager.getInstance(AppContext.getContext()).getDetectorInfoDao();
        unverifiedDao = DatabaseManager.getInstance(AppContext.getContext()).getNoVerifyDetectorInfoDao();
    }


    /**
     * Saving must come first because the row id is only assigned on insert. The local id set
     * afterwards is held in memory only until the caller saves again.
     */
    public synchronized DetectorInfo createStoredInfo() {
        DetectorInfo info = createInfo();
        saveToDb(info);

        // the id is only known after the save
        info.setLocalId("" + info.getId());
        return info;
    }


    public DetectorInfo createInfo() {
        DetectorInfo info = new DetectorInfo();
        info.setLocalTime(DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));

        // The short, non-daylight display name is used, for example "GMT+08:00", which the code
        // below compacts.
        String timezone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);

        String[] arr = null;
        boolean isPlus = false;
        if (timezone.contains("+")) {
            arr = timezone.split("\\+");
            isPlus = true;
        } else if (timezone.contains("-")) {
            arr = timezone.split("\\-");
            isPlus = false;
        }
        try {
            if (arr != null && arr.length > 1) {
                // "GMT+08:00" splits to "08" and "00" and becomes "GMT+8", while "GMT+05:30"
                // becomes "GMT+5:30". A value with no colon makes offsetParts[1] throw, and the catch
                // then restores the raw display name.
                String[] offsetParts = arr[1].split(":");
                if (offsetParts.length > 0) {
                    String hour = offsetParts[0];
                    String min = offsetParts[1];
                    String sign = isPlus ? "+" : "-";
                    if (Integer.parseInt(min) > 0) {
                        timezone = arr[0] + sign + Integer.parseInt(hour)
                                + ":" + min;
                    } else {
                        timezone = arr[0] + sign + Integer.parseInt(hour);
                    }
                }

            }

        } catch (Exception e) {
            // Any parse failure, such as a missing minutes part or a non-numeric hour, falls back
            // to the unmodified display name.
            timezone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        }
        info.setTimezone(timezone);

        // user id
        String userId = AppContext.getApplicationLike().getUserID();
        // A null user id is stored as "" so that uploadPending's query on userId "" finds the row.
        info.setUserId(userId == null ? "" : userId);

        return info;
    }

    public synchronized void saveSafely(DetectorInfo info) {
        try {
            saveToDb(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows go to the verified table only when there is a user id and the status equals
     * STATUS_REVIEWED. For example, a user with an id but any other status goes to the unverified
     * table, with that status stored in the verified field. insertOrReplace overwrites a row with
     * the same key, so saving an entry twice updates it.
     */
    public void saveToDb(DetectorInfo info) {
        String userId = AppContext.getApplicationLike().getUserID();
        int userStatus = AppContext.getApplicationLike().getUserStatus();
        if (TextUtils.isEmpty(userId) || userStatus != UserInfo.STATUS_REVIEWED) {
            info.setVerified(userStatus);
            unverifiedDao.insertOrReplace(info);
        } else {
            verifiedDao.insertOrReplace(info);
        }
    }

    /**
     * Every early return clears this type's flag; otherwise isSyncing would stay true and block
     * later uploads. Entries that fail validation are skipped. When force is set, the first
     * ERROR_DURATION or ERROR_OBJECT_ID entry ends the scan instead. For example, [ok, bad
     * duration, ok] sends two entries without force and one with force.
     */
    private void upload(List<DetectorInfo> infos, final int type,final boolean force) {
        if (infos == null || infos.isEmpty() || TextUtils.isEmpty(AppContext.getApplicationLike().getUserToken())) {
            setUploading(type, false);
            return;
        }

        List<DetectorInfo> validInfos = new ArrayList<>();
        for (DetectorInfo info : infos) {
            DetectorInfo.DetectorType validity = info.isValid();
            if(DetectorInfo.DetectorType.SUCCESS.equals(validity)){
                validInfos.add(info);
                continue;
            }

            if(DetectorInfo.DetectorType.ERROR_DURATION.equals(validity)&& force){
                break;
            }

            if(DetectorInfo.DetectorType.ERROR_OBJECT_ID.equals(validity)&&force){
                break;
            }

        }
        // With nothing valid, no request is made and the rows stay in the table.
        if (validInfos.size() > 0){

        } else {
            setUploading(type, false);
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("timestamp", DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
        params.put("udid", udid);
        params.put("platform", "android");
        params.put("version", CommonUtils.getAppVersionName());
        int userType = AppContext.getApplicationLike().getUserType();
        String clientStr = "";
        // Any other user type sends an empty client string.
        switch (userType) {
            case 2:
                clientStr = "INVESTOR";
                break;
            case 4:
                clientStr = "FOUNDER";
                break;
            case 8:
                clientStr = "FA";
                break;
            case 16:
            	clientStr ="OPERATOR";
            	break;
        }
        params.put("client", clientStr);
        params.put("stats", validInfos);
        params.put("accessToken", AppContext.getApplicationLike().getUserToken());
        String json = JsonUtils.toExposedJson(params);
        // The JSON text is compressed, and the body is labelled text/plain.
        byte[] data = ZlibUtils.compress(json.getBytes());
        if (type == TYPE_VERIFIED) {
            StatsApi.syncStats(RequestBody.create(MediaType.parse("text/plain"), data), createCallback(validInfos, type));
        } else if (type == TYPE_UNVERIFIED) {
            StatsApi.syncStatsNotVerified(RequestBody.create(MediaType.parse("text/plain"), data), createCallback(validInfos, type));
        }
    }

    /**
     * On success, exactly the rows that were sent are deleted from the table they came from. On
     * error, only the flag is cleared, so the same rows are picked up again by the next
     * uploadPending.
     */
    private BaseCallback<BaseRetrofitModel<Object>> createCallback(final List<DetectorInfo> infos, final int type) {
        return new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(retrofit2.Response<BaseRetrofitModel<Object>> response) {
                if (type == TYPE_VERIFIED) {
                    verifiedDao.deleteInTx(infos);
                } else if (type == TYPE_UNVERIFIED) {
                    unverifiedDao.deleteInTx(infos);
                }
                setUploading(type, false);
                Log.i("tag", "onSuccess" + response.body().message);

            }

            @Override
            public void onError(Throwable error, retrofit2.Response<BaseRetrofitModel<Object>> response) {
                setUploading(type, false);
            }
        };
    }

    /**
     * isSyncing becomes false only after both types have finished. For example, if the verified
     * upload ends while the unverified one is still pending, isSyncing stays true.
     */
    private void setUploading(int type, boolean status) {
        switch (type) {
            case TYPE_VERIFIED:
                isVerifiedUploading = status;
                break;
            case TYPE_UNVERIFIED:
                isUnverifiedUploading = status;
                break;
        }
        if (isVerifiedUploading || isUnverifiedUploading) {
            isSyncing = true;
        } else {
            isSyncing = false;
        }
    }

    /**
     * Switched off when the user leaves (exit, logout): records already stored stay on the device,
     * and no upload starts afterwards in this process.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * All three flags are set before querying, and each upload clears its own flag when it
     * finishes. Verified rows are filtered by the current user id, with null treated as "".
     * Unverified rows are not filtered by user. Each query is capped at config.getLimit() rows.
     */
    public void uploadPending(final boolean force) {
        if (isSyncing || !enabled) {
            return;
        }
        isSyncing = true;
        isVerifiedUploading = true;
        isUnverifiedUploading = true;

        if (verifiedDao == null || unverifiedDao == null) {
            isSyncing = false;
            isVerifiedUploading = false;
            isUnverifiedUploading = false;
            return;
        }
        List<DetectorInfo> verifiedInfos;
        List<DetectorInfo> unverifiedInfos;
        String userId = AppContext.getApplicationLike().getUserID();
        String id = userId == null ? "" : userId;
        verifiedInfos = verifiedDao.queryBuilder().
                where(DetectorInfoDao.Properties.userId.eq(id))
                .limit(config.getLimit()).list();
        unverifiedInfos = unverifiedDao.queryBuilder().limit(config.getLimit()).list();

        upload(verifiedInfos, TYPE_VERIFIED,force);
        upload(unverifiedInfos, TYPE_UNVERIFIED,force);
    }

    /**
     * Reads only verified rows for the current user and returns an empty list, never null, when
     * there is no user id or no rows. Validation always stops at the first duration or object-id
     * error, as upload does when forced.
     */
    public List<DetectorInfo> loadValidInfos() {
        List<DetectorInfo> infos = null;
        if (verifiedDao != null) {
            String userId = AppContext.getApplicationLike().getUserID();
            if (!TextUtils.isEmpty(userId))
                infos = verifiedDao.queryBuilder().where(DetectorInfoDao.Properties.userId.eq(userId)).limit(config.getLimit()).list();

        }
        List<DetectorInfo> validInfos = new ArrayList<>();
        if (infos == null || infos.isEmpty()) {
            return validInfos;
        }
        for (DetectorInfo info : infos) {
            DetectorInfo.DetectorType validity = info.isValid();
            if(DetectorInfo.DetectorType.SUCCESS.equals(validity)){
                validInfos.add(info);
                continue;
            }

            if(DetectorInfo.DetectorType.ERROR_DURATION.equals(validity)){
                break;
            }

            if(DetectorInfo.DetectorType.ERROR_OBJECT_ID.equals(validity)){
                break;
            }
        }
        return validInfos;
    }

    /**
     * Used to finish a batch from loadValidInfos. It clears isSyncing but not the per-table flags,
     * and only deletes verified rows when success is true and the list is non-empty.
     */
    public void finishUpload(List<DetectorInfo> infos, boolean success) {
        isSyncing = false;
        if (infos != null && infos.size() > 0 && success) {
            verifiedDao.deleteInTx(infos);
        }
    }

    /**
     * The second save replaces the row stored by createStoredInfo, so the type and local id are
     * persisted. saveSafely logs save failures instead of throwing.
     */
    public synchronized DetectorInfo createWithType(String type) {
        DetectorInfo info = createStoredInfo();
        info.setType(type);
        saveSafely(info);
        return info;
    }

    public synchronized DetectorInfo createWithSubtype(String type, String subtype) {
        DetectorInfo info = createStoredInfo();
        info.setType(type);
        info.setSubtype(subtype);
        saveSafely(info);
        return info;
    }

    /**
     * Only the two listed activity names produce an entry; any other name, null or empty, returns
     * null and stores nothing.
     */
    public synchronized DetectorInfo createForPage(String className) {
        DetectorInfo info = null;
        if (!TextUtils.isEmpty(className)) {
            if ("ProjectSearchActivity".equals(className)) {
                info = createWithType("SEARCH_PAGE");
            } else if ("SearchResultsActivity".equals(className)) {
                info = createWithType("SEARCH_RESULT");
            }
        }
        return info;
    }

    /**
     * limit caps how many rows each table query returns.
     */
    public static class UploadConfig {
        private int maxDuration;
        private int limit;

        public int getMaxDuration() {
            return maxDuration;
        }

        public void setMaxDuration(int maxDuration) {
            this.maxDuration = maxDuration;
        }

        public int getLimit() {
            return limit;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }
    }
}
