// Stand-in for Tencent Tinker's com.tencent.tinker.loader.shareutil.SharePatchFileUtil.
package com.tencent.tinker.loader.shareutil;

import java.io.File;

public class SharePatchFileUtil {
    public static boolean safeDeleteFile(File file) {
        return file == null || !file.exists() || file.delete();
    }
}
