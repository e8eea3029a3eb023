// Stand-in for Tencent Tinker's com.tencent.tinker.lib.tinker.Tinker: cleanPatch removes the patch folder.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;

/**
 * Unlike Tinker's, with() needs no prior install and returns a new instance each call.
 */
public class Tinker {
    private final Context context;

    private Tinker(Context context) {
        this.context = context;
    }

    public static Tinker with(Context context) {
        return new Tinker(context.getApplicationContext());
    }

    public void cleanPatch() {
        deleteDir(new File(context.getApplicationInfo().dataDir, "tinker"));
    }

    private static void deleteDir(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        SharePatchFileUtil.safeDeleteFile(file);
    }
}
