package com.quaronix.base.android.etherui.ninegrid;

import java.io.Serializable;

/**
 * One picture in three sizes.
 */
public class ImageInfo implements Serializable {
    public String thumbnailUrl;
    public String middleImageUrl;
    public String bigImageUrl;
}
