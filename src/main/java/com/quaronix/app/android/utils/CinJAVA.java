/*
 * Builds hexadecimal key strings from a native library loaded when the class initializes: each
 * method passes five fixed inputs to the native getKey and joins the hex forms of the results in
 * order, and getEnvironmentKey picks its inputs from RetrofitClient's base URL.
 */
package com.quaronix.app.android.utils;

import com.quaronix.base.android.network.RetrofitClient;
import com.quaronix.base.android.utils.LogUtils;

import java.math.BigInteger;

/**
 * 通过本地库拼接出十六进制的密钥
 */
public class CinJAVA {
    private static final String TAG = "CinJAVA";

    public static native int getKey(int i);

    public String getKeyHash(){
        String key = "";
        // Each int goes through its decimal string into BigInteger and out as unpadded lowercase
        // hex, e.g. 255 gives "ff" and 16 gives "10", so piece lengths vary and a negative result
        // keeps a leading minus.
        key =key+ new BigInteger(""+getKey(1790)).toString(16);
        key = key + new BigInteger(""+getKey(1644)).toString(16);
        key = key + new BigInteger(""+getKey(1996)).toString(16);
        key = key + new BigInteger(""+getKey(2019)).toString(16);
        key = key + new BigInteger(""+getKey(4312)).toString(16);
        return key;
    }

    public String getEnvironmentKey(){
        String key = "";
        // A base URL starting with "api.dev" takes the first five inputs; any other value takes
        // the second five.
        if (RetrofitClient.mainBaseUrl.startsWith("api.dev")) {
            key = key + new BigInteger("" + getKey(9775)).toString(16);
            key = key + new BigInteger("" + getKey(15663)).toString(16);
            key = key + new BigInteger("" + getKey(84161)).toString(16);
            key = key + new BigInteger("" + getKey(66920)).toString(16);
            key = key + new BigInteger("" + getKey(9178)).toString(16);
        }else{
            key = key + new BigInteger("" + getKey(84278)).toString(16);
            key = key + new BigInteger("" + getKey(11780)).toString(16);
            key = key + new BigInteger("" + getKey(81037)).toString(16);
            key = key + new BigInteger("" + getKey(40068)).toString(16);
            key = key + new BigInteger("" + getKey(86759)).toString(16);
        }
        return key;
    }
    static {
        try {
            System.loadLibrary("CinJAVA");
        } catch (Exception e) {
            LogUtils.error("CinJAVA", "loadLibrary CinJAVA error", e);
        }
    }


}
