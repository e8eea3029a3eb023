// Stand-in for the Tencent IM SDK (old TIM v3/v4 API) com.tencent.imsdk.TIMImageElem: a local image file
// (with no server nothing is uploaded, so the image stays at its path).
package com.tencent.imsdk;

import java.util.ArrayList;

public class TIMImageElem extends TIMElem {
    private String path;
    private int level;

    public TIMImageElem() {
        type = TIMElemType.Image;
    }

    /** The uploaded copies; none, as nothing is uploaded. */
    public ArrayList<TIMImage> getImageList() {
        return new ArrayList<>();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getLevel() {
        return level;
    }

    /** 0: original, 1: compressed. */
    public void setLevel(int level) {
        this.level = level;
    }
}
