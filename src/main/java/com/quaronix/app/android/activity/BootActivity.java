/*
 * Runs the launch splash screen, then sends the user on to the next screen. It shows a cached
 * launch-ad image if its stored beforeTime is still in the future, then asks the server for
 * current ad info and downloads a new image for later launches. For a logged-in user it refreshes
 * user info, clears the user's stored DetectorInfo rows and asks for a LAUNCH record. Navigation
 * starts from either a ResponseResult code 27 event, held until SPLASH_DURATION_MS after onCreate,
 * or a 4000 ms fallback. The firstResume flag lets only the first of these navigate, and
 * navigateNext picks the profile, identity choice, main or login screen.
 */
package com.quaronix.app.android.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import retrofit2.Response;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.crashlytics.android.Crashlytics;
import com.quaronix.app.android.R;
import com.quaronix.app.android.utils.ActivityNavigator;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.api2.AppApi;
import com.quaronix.base.android.api2.FriendUserApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.network.RetrofitClient;
import com.quaronix.base.android.utils.DateUtils;
import com.quaronix.base.android.utils.EnvChecker;
import com.quaronix.base.android.utils.FileDownloader;
import com.quaronix.base.android.utils.FileUtils;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.PreferenceUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.commonlib.db.DatabaseManager;
import com.quaronix.commonlib.db.dao.DetectorInfoDao;
import com.quaronix.logincertificate.IdentityChooseActivity;
import com.quaronix.logincertificate.UserLoginMainActivity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 启动引导页
 */
@Route(path = "/main/boot")
public class BootActivity extends BaseActivity {

    private static final String LOG_TAG = "BootScreen";

    /**
     * Fixed file name in the image directory: downloadAd writes the ad image here and loadAdBitmap
     * reads it back, so each new download replaces the previous image.
     */
    private static final String AD_IMAGE_FILE_NAME = "img_quaronix_ad.jpg";
    /**
     * True until navigateNext first runs; delayed navigation runs only while it is true, and
     * onResume routes again only once it is false.
     */
    protected boolean firstResume = true;
    //启动广告信息
    private AdInfo adInfo;
    //开屏幕图片
    private ImageView splashImage;
    /**
     * Wall-clock time taken at the start of onCreate, used to stretch the splash to
     * SPLASH_DURATION_MS when the code 27 event arrives early.
     */
    private long startTimeMillis;
    /**
     * Minimum splash time in milliseconds, counted from startTimeMillis, applied when navigation
     * is triggered by the code 27 event.
     */
    public static final int SPLASH_DURATION_MS = 2000;
    /**
     * Written to the "patch_name" preference when a code 27 event carries true; static, so one
     * value is shared by every instance.
     */
    public static String patchName;

    @Override
    public void onResume() {
        super.onResume();
        // JPush lifecycle hook, paired with JPushInterface.onPause in onPause.
        JPushInterface.onResume(this);
        // When the user comes back here after navigateNext took a branch that does not call
        // finish, routing runs again.
        if (!firstResume) {
            navigateNext();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    /**
     * Converts the untyped response data to UserInfo by serializing it to JSON and parsing it
     * back; an empty JSON string or a null parse leaves the stored user unchanged.
     */
    private BaseCallback<BaseRetrofitModel<Object>> userInfoCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            String json = JsonUtils.toExposedJson(response.body().data);
            if (!TextUtils.isEmpty(json)) {
                UserInfo userInfo = JsonUtils.fromExposedJson(UserInfo.class, json);
                if (userInfo != null) {
                    appLike.setUserInfo(userInfo);
                }
                // Crash reports get id, name and email only when Fabric is running and a user is
                // known, which can be the user held before this response if parsing returned null.
                if (Fabric.isInitialized() && appLike.getUserInfo() != null) {
                    Crashlytics.setUserIdentifier(appLike.getUserID());
                    Crashlytics.setUserName(appLike.getUserInfo().getName());
                    Crashlytics.setUserEmail(appLike.getUserInfo().getEmail());
                }
            }
        }

        @Override
        public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {

        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only a logged-in user gets an EXIT record; its second string value is ALLOW when the
        // per-user sync-meeting setting equals 1, and FORBIDDEN otherwise, including the default
        // -1 when the setting is unset.
        if (appLike != null && !TextUtils.isEmpty(appLike.getUserToken())) {
            DetectorInfo detectorInfo = infoManager.createWithType("EXIT");
            boolean isSynced = PreferenceUtils.getInt("KEY_SETTING_IS_SYNC_MEETING_" + AppContext.getApplicationLike().getUserID(), this, -1) == 1;
            detectorInfo.setStrValue2(isSynced ? "ALLOW" : "FORBIDDEN");
            infoManager.saveSafely(detectorInfo);
            // Both managers are switched off only after the EXIT record has been saved.
            infoManager.setEnabled(false);
            statisticManager.setEnabled(false);
        }
    }

    private void loadUserInfo() {
        FriendUserApi.getUserInfo(AppContext.getApplicationLike().getUserToken(), userInfoCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken before layout and network calls, so the splash minimum counts from the creation of
        // the activity.
        startTimeMillis = System.currentTimeMillis();
        View decorView = getWindow().getDecorView();
        // Hides both the navigation bar and the status bar for a full-screen splash.
        int option = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(option);

        setContentView(R.layout.activity_boot);
        // The environment check runs only when the secondary base URL is the literal string
        // "release".
        if (RetrofitClient.getSecondaryBaseUrl().equals("release")) {
            //检测环境
            EnvChecker.checkEnvironment(this);
        }

        // User info is fetched asynchronously only for a logged-in user whose status is not
        // UserInfo.STATUS_REVIEWED.
        if (appLike.getUserStatus() != UserInfo.STATUS_REVIEWED && !TextUtils.isEmpty(appLike.getUserToken())) {
            loadUserInfo();
        }

        splashImage = (ImageView) findViewById(R.id.imgSplash);
        // Must come after findViewById, because showCachedAd draws into splashImage.
        showCachedAd();

        if (appLike != null && !TextUtils.isEmpty(appLike.getUserToken())) {
            if (!TextUtils.isEmpty(appLike.getUserID())) {
                // Deletes every stored DetectorInfo row of the current user in one transaction
                // before the LAUNCH record is requested.
                List<DetectorInfo> detectorInfoList = DatabaseManager.getInstance(AppContext.getContext()).getDetectorInfoDao().queryBuilder()
                        .where(DetectorInfoDao.Properties.userId.eq(appLike.getUserID())).list();
                if (detectorInfoList != null && detectorInfoList.size() > 0) {
                    DatabaseManager.getInstance(AppContext.getContext()).getDetectorInfoDao().deleteInTx(detectorInfoList);
                }
            }
            shouldReload = false;
            appLike.executeBlock(new Runnable() {
                @Override
                public void run() {
                    infoManager.createWithType("LAUNCH");
                }
            });
        }

        // Fallback: navigation runs 4000 ms after creation even if no code 27 event arrives;
        // whichever trigger fires second is dropped by the firstResume check in navigateAfter.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                navigateAfter(0);
            }
        }, 4000);
    }

    /**
     * Hides the loading view, then posts navigateNext, which is skipped once navigation has run.
     * A delay of 0 runs it on a later pass of the UI handler.
     */
    private void navigateAfter(long after) {
        hideLoading2();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (firstResume) {
                    navigateNext();
                }
            }
        }, after);
    }

    @Override
    public void onEventMainThread(ResponseResult result) {
        // Only code 27 is handled; its data is cast to Boolean and unboxed.
        switch (result.getCode()) {
            case 27:
                boolean needReset = (Boolean) result.getData();
                if (needReset) {
                    PreferenceUtils.putString("patch_name", patchName, AppContext.getContext());
                } else {
                    PreferenceUtils.putString("patch_name", "", AppContext.getContext());
                }
                // Example: an event 500 ms after onCreate gives a delay of 2000 - 500 = 1500 ms,
                // so the splash lasts 2000 ms in all; at 2500 ms navigation is posted with no
                // delay.
                if (System.currentTimeMillis() - startTimeMillis >= SPLASH_DURATION_MS) {
                    navigateAfter(0);
                } else {
                    navigateAfter(SPLASH_DURATION_MS - System.currentTimeMillis() + startTimeMillis);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uiHandler != null) {
            // Drops pending navigation runnables, including the 4000 ms fallback, so none of them
            // fire after the activity is destroyed.
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    private void showCachedAd() {
        // Try to load the cached image, and then show it.
        String adInfoString = PreferenceUtils.getString("KEY_AD_INFO", this, "");
        // An empty stored string means nothing is cached, or that an earlier fetch or failed
        // download cleared the cache.
        if (!TextUtils.isEmpty(adInfoString)) {
            adInfo = JsonUtils.fromExposedJson(AdInfo.class, adInfoString);
            // The cached image is shown only while beforeTime lies in the future; otherwise
            // splashImage is left as the layout set it.
            if (adInfo != null && !TextUtils.isEmpty(adInfo.getBeforeTime()) && isAdValid()) {
                Bitmap bitmap = loadAdBitmap();
                if (bitmap != null) {
                    splashImage.setImageBitmap(bitmap);
                }
            }
        }

        // The server is queried on every launch, even when a cached ad was shown, so ad changes
        // are picked up.
        fetchAd();
    }

    private boolean isAdValid() {
        boolean isValid = false;
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getBeforeTime())) {
            try {
                // beforeTime is read as yyyy-MM-dd HH:mm:ss; an empty, unparsable or past value
                // leaves the ad invalid, and parse errors are swallowed to give false.
                Date date = DateUtils.parseDate(adInfo.getBeforeTime(), "yyyy-MM-dd HH:mm:ss");
                if (date != null && System.currentTimeMillis() < date.getTime()) {
                    isValid = true;
                }
            } catch (Exception ex) {
                // ignore parse date exception
            }
        }
        return isValid;
    }

    private Bitmap loadAdBitmap() {
        File imageDir = FileUtils.getImageDir(this);
        final String saveFileName = imageDir + "/" + AD_IMAGE_FILE_NAME;
        File imgFile = new File(saveFileName);
        if (imgFile.exists()) {
            // decodeFile returns null for a file it cannot decode, and the caller handles that
            // like a missing image.
            return BitmapFactory.decodeFile(saveFileName);
        }
        return null;
    }

    private void navigateNext() {
        // Cleared first, so delayed runs that are still pending skip, and a later onResume routes
        // again.
        firstResume = false;
        Bundle extras = null;
        // A logged-in investor whose info asks to show the license goes to the user profile and
        // this screen finishes; a user of type 0 goes to IdentityChooseActivity; any other
        // logged-in user goes to the main screen with this launch intent passed along.
        if (!TextUtils.isEmpty(AppContext.getApplicationLike().getUserToken())) {
            if (appLike.getUserInfo() != null && appLike.isInvestor() && appLike.getUserInfo().isShowLicense()) {
                ActivityNavigator.startUserProfile(BootActivity.this, "", "");
                finish();
                return;
            } else if (appLike.getUserInfo() != null && appLike.getUserInfo().getType() == 0) {
                RouteHelper.startActivity(BootActivity.this, IdentityChooseActivity.class, null, false);
                return;
            }
            ActivityNavigator.startMainActivityWithIntentExtras(this, getIntent());
        } else {
            // Without a token, the launch extras, if any, are forwarded to the login screen.
            if (getIntent() != null) {
                extras = getIntent().getExtras();
            }

            ActivityNavigator.startActivityAndMaybeFinish(this, UserLoginMainActivity.class, extras, true);
        }
    }

    private void fetchAd() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The pixel width and height of the default display are sent with the ad request.
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        AppApi.launchScreen(AppContext.getApplicationLike().getUserToken(), width, height, new BaseCallback<BaseRetrofitModel<Object>>() {

            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                Log.i(LOG_TAG, "ad onSuccess");
                if (response != null) {
                    Object data = response.body().data;
                    String strAd = JsonUtils.toExposedJson(data);
                    if (data != null) {
                        AdInfo adInfo = JsonUtils.fromExposedJson(AdInfo.class, strAd);
                        if (adInfo != null) {
                            //根据返回的URL和原有的启动广告的URL去对比 进而确认是否要取新的图片替换缓存中原有的图片
                            if (BootActivity.this.adInfo != null) {

                                //对比启动广告链接更新时间是否有过变动
                                if (!BootActivity.this.adInfo.getUrl().equals(adInfo.getUrl()) || !BootActivity.this.adInfo.getBeforeTime().equals(adInfo.getBeforeTime())) {
                                    downloadAd(adInfo);
                                }
                            } else {
                                downloadAd(adInfo);
                            }

                            PreferenceUtils.putString("KEY_AD_INFO", strAd.toString(), BootActivity.this);
                        } else {
                            // A null parse, null data or null response clears the cache, so the
                            // next launch shows no ad and the next fetch downloads the image
                            // again.
                            PreferenceUtils.putString("KEY_AD_INFO", "", BootActivity.this);
                        }
                    } else {
                        PreferenceUtils.putString("KEY_AD_INFO", "", BootActivity.this);
                    }
                } else {
                    PreferenceUtils.putString("KEY_AD_INFO", "", BootActivity.this);
                }
            }

            @Override
            public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {

            }
        });
    }

    /**
     * The downloaded file only fills the cache slot; it appears on screen at a later launch,
     * through showCachedAd.
     */
    private void downloadAd(AdInfo adInfo) {
        if (adInfo != null) {
            File imageDir = FileUtils.getImageDir(this);
            if (imageDir != null) {
                new FileDownloader(adInfo.getUrl(), imageDir.getPath() + "/" + AD_IMAGE_FILE_NAME, new FileDownloader.DownloadListener() {
                    @Override
                    public void onSuccess(String filePath) {
                        Log.i(LOG_TAG, "ad onfinish");
                    }

                    @Override
                    public void onError(int error) {
                        // A failed download clears the stored info, so the next fetch finds no
                        // cached AdInfo and downloads again.
                        PreferenceUtils.putString("KEY_AD_INFO", "", BootActivity.this);
                        Log.i(LOG_TAG, "ad onError");
                    }
                }).start();
            }
        }
    }

    /**
     * Launch-ad metadata parsed from the server fields beforeTime and url, and kept as JSON in the
     * KEY_AD_INFO preference.
     */
    class AdInfo implements Serializable {
        @Expose
        @SerializedName("beforeTime")
        private String beforeTime;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            // setUrl maps null to an empty string, while getUrl returns the field exactly as
            // parsed.
            this.url = url == null ? "" : url;
        }

        public String getBeforeTime() {
            // Null is replaced by an empty string, so isEmpty checks and equals comparisons on
            // beforeTime never receive null.
            if (beforeTime == null) {
                beforeTime = "";
            }
            return beforeTime;
        }

        public void setBeforeTime(String beforeTime) {
            this.beforeTime = beforeTime;
        }

        @Expose
        @SerializedName("url")
        private String url;
    }

    /**
     * Model holding the forceUpdate and version fields; getVersion returns an empty string in
     * place of null.
     */
    class UpdateInfo implements Serializable {
        @Expose
        @SerializedName("forceUpdate")
        private boolean isForceUpdate;

        public String getVersion() {
            if (version == null) {
                version = "";
            }
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        @Expose
        @SerializedName("version")
        private String version;

        public boolean isForceUpdate() {
            return isForceUpdate;
        }

        public void setForceUpdate(boolean forceUpdate) {
            isForceUpdate = forceUpdate;
        }
    }
}
