/*
 * Stores Retrofit Call objects in a HashMap keyed by string, reached through one shared instance
 * that getInstance creates on first call. One part of the app can put a Call under a key such as
 * HOME_PROJECT_KEY, and another part can fetch it later with getCallback.
 */
package com.quaronix.base.android.api2;

import com.quaronix.base.android.model.BaseRetrofitModel;

import java.util.HashMap;

import retrofit2.Call;

/**
 * 按key缓存请求回调的单例
 */

public class CallbackCache {

    public static final String HOME_PROJECT_KEY = "REQUEST_HOME_PROJECT";

    private HashMap<String, Call<BaseRetrofitModel<Object>>> callbacks = new HashMap<String, Call<BaseRetrofitModel<Object>>>();

    private static CallbackCache instance;

    public static CallbackCache getInstance() {
        if(instance == null){
            instance = new CallbackCache();
        }
        return instance;
    }

    /**
     * A second put with the same key replaces the earlier Call. A failure while putting is printed
     * and ignored.
     */
    public void putCallback(String key, Call<BaseRetrofitModel<Object>> callback) {
        if(callbacks != null) {
            try {
                callbacks.put(key, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the key was never stored, when the stored value is null, or when the
     * lookup throws.
     */
    public Call<BaseRetrofitModel<Object>> getCallback(String key) {
        if(callbacks != null) {
            try {
                return callbacks.get(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
