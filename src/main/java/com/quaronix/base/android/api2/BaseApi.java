/*
 * Holds the shared ApiService fields and token field name used by the API subclasses; clearService
 * resets only mainService, so the next request builds a new one.
 */
package com.quaronix.base.android.api2;

import com.quaronix.base.android.api.ApiService;

public class BaseApi {

    protected static final String ACCESS_TOKEN = "access_token";
    protected static ApiService mainService;
    protected static ApiService altService;
    protected static ApiService backupService;

    public static void clearService() {
        mainService = null;
    }
}
