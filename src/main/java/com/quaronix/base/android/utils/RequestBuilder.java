package com.quaronix.base.android.utils;

import java.util.Map;

/**
 * Turns a request's parameters into the map that is sent to the path given (the same path the
 * call targets): the parameters, a timestamp and their sign, as RsaUtils.encryptedData makes them.
 * The four names are the ones the API classes call.
 */
public class RequestBuilder {

    public static Map<String, Object> buildParams(String method, String path, Map<String, Object> params) {
        return RsaUtils.encryptedData(method, path, params);
    }

    public static Map<String, Object> build(String method, String path, Map<String, Object> params) {
        return buildParams(method, path, params);
    }

    public static Map<String, Object> buildRequest(String method, String path, Map<String, Object> params) {
        return buildParams(method, path, params);
    }

    public static Map<String, Object> sign(String method, String path, Map<String, Object> params) {
        return buildParams(method, path, params);
    }
}
