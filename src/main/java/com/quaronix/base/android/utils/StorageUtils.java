/*
 * Returns the app's own external Downloads folder, creating it if missing, or null when external
 * storage isn't available.
 */
package com.quaronix.base.android.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {

    /** The app's download folder (created when missing). */
    public static File getDownloadDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir != null) {
            dir.mkdirs();
        }
        return dir;
    }
}
