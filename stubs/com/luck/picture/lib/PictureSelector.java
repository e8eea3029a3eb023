// Stand-in for PictureSelector 2.x's com.luck.picture.lib.PictureSelector (served only on JitPack): instead
// of the library's own picker screen, forResult starts the system picker (ACTION_GET_CONTENT for images,
// several at once in MULTIPLE mode). obtainMultipleResult reads the picked items from the result intent
// and, when compress(true) was set, writes a JPEG copy of each image to the cache folder as its compressed
// file.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    /** The settings of the last selection started, as the library keeps them, for reading its result. */
    static Context appContext;
    static boolean compress;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        appContext = activity.getApplicationContext();
        return new PictureSelectionModel(activity);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        List<LocalMedia> result = new ArrayList<>();
        for (int i = 0; i < uris.size(); i++) {
            LocalMedia media = new LocalMedia(uris.get(i).toString());
            if (compress && appContext != null) {
                File file = new File(appContext.getCacheDir(), "picture_" + System.currentTimeMillis() + "_" + i + ".jpg");
                if (compressTo(uris.get(i), file)) {
                    media.setCompressed(true);
                    media.setCompressPath(file.getAbsolutePath());
                }
            }
            result.add(media);
        }
        return result;
    }

    private static boolean compressTo(Uri uri, File file) {
        try (InputStream in = appContext.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return false;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
            }
        } catch (Exception e) {
            return false;
        }
    }
}
