/*
 * Keeps the picture list of a NineGridView. On a click it packs the list and the clicked index
 * into extras and starts ImagePreviewActivity. The stored list is only returned by getImageInfo;
 * onImageItemClick uses the context and list passed to it.
 */
package com.quaronix.base.android.etherui.ninegrid.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quaronix.base.android.etherui.ninegrid.ImageInfo;
import com.quaronix.base.android.etherui.ninegrid.NineGridView;

import java.io.Serializable;
import java.util.List;

/**
 * The pictures of a NineGridView; a click opens them in ImagePreviewActivity at the clicked one.
 */
public class NineGridViewClickAdapter {

    private final Context context;
    private final List<ImageInfo> imageInfo;

    public NineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo) {
        this.context = context;
        this.imageInfo = imageInfo;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    public void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        // The cast needs a list implementation that is Serializable, such as ArrayList. The key is
        // the one ImagePreviewActivity reads.
        bundle.putSerializable(ImagePreviewActivity.IMAGE_INFO, (Serializable) imageInfo);
        // The index becomes the preview's first page.
        bundle.putInt(ImagePreviewActivity.CURRENT_ITEM, index);
        intent.putExtras(bundle);
        context.startActivity(intent);
        // overridePendingTransition exists only on Activity, so other contexts keep the default
        // transition. Passing (0, 0) turns off both the enter and the exit animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }
}
