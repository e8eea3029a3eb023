package com.quaronix.base.android.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The app's folder for downloaded images (created when missing). */
    public static File getImageDir(Context context) {
        File dir = new File(context.getFilesDir(), "images");
        dir.mkdirs();
        return dir;
    }

    /** The last path segment of a URL, e.g. "plan.pdf" for "https://host/files/plan.pdf?v=2". */
    public static String getFileName(String url) {
        return Uri.parse(url).getLastPathSegment();
    }
}
