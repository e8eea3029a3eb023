package com.quaronix.im.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.quaronix.base.android.AppContext;

import java.io.File;

/**
 * Paths of the IM files: picked content and the cache folder where IM images are kept.
 */
public class FileUtil {

    private FileUtil() {
    }

    /** The file path of a picked uri (a file uri, or a media row's data column); null if none. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** Where an IM file of this name is kept. */
    public static String getFilePath(String fileName) {
        File dir = new File(AppContext.getContext().getCacheDir(), "im");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getPath();
    }
}
