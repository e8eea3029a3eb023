package com.quaronix.app.android.application;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quaronix.base.android.application.BaseApplicationLike;
import com.quaronix.base.android.model.RssInfo;
import com.quaronix.base.android.network.RetrofitClient;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.PreferenceUtils;

import java.io.InputStream;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's ApplicationLike: the base URLs come from one setting (assets/backend.properties, key
 * base_url, or the system property backend.base_url when set), and the RSS lists the RSS screen
 * caches per user.
 */
public class MyApplicationLike extends BaseApplicationLike {

    /** App-wide one-dialog latch of MainActivity: 0 free, 1 a dialog is showing. */
    public static AtomicInteger globalDialogCounter = new AtomicInteger(0);

    public MyApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                             long applicationStartElapsedTime, long applicationStartMillisTime,
                             Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        String baseUrl = readBaseUrl();
        RetrofitClient.setBaseUrls(baseUrl, baseUrl, baseUrl, baseUrl, baseUrl, baseUrl);
        super.onCreate();
    }

    private String readBaseUrl() {
        String baseUrl = System.getProperty("backend.base_url");
        if (TextUtils.isEmpty(baseUrl)) {
            Properties properties = new Properties();
            try (InputStream in = getApplication().getAssets().open("backend.properties")) {
                properties.load(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            baseUrl = properties.getProperty("base_url");
        }
        return baseUrl;
    }

    @Override
    public List<RssInfo> getRssInfoList() {
        return readRssInfoList("KEY_INVESTOR_RSS_INFO_");
    }

    @Override
    public List<RssInfo> getUnAuthorizedRssInfoList() {
        return readRssInfoList("KEY_INVESTOR_UNAUTHORIZED_RSS_INFO_");
    }

    /** The list the RSS screen stored for the current user under the key, or null. */
    private List<RssInfo> readRssInfoList(String key) {
        String json = PreferenceUtils.get(key + getUserID(), getApplication(), "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JsonUtils.listFromExposedJson(new TypeToken<List<RssInfo>>() {
        }.getType(), json);
    }
}
