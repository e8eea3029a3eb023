// Stand-in for PictureSelector 2.x (com.luck.picture.lib, served only on JitPack; v3 has another API): com.luck.picture.lib.config.PictureMimeType.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }
}
