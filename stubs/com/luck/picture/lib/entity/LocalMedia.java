// Stand-in for PictureSelector 2.x (com.luck.picture.lib, served only on JitPack; v3 has another API): com.luck.picture.lib.entity.LocalMedia, one picked item: its path (the picker's content URI) and,
// when compression was asked for and the image could be read, the compressed copy's file path.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private String compressPath;
    private boolean compressed;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }
}
