package com.quaronix.app.android.utils;

import android.support.v4.content.FileProvider;

/**
 * 描述：Bugly fileProvider
 */
public class BuglyFileProvider extends FileProvider {}
