/*
 * Displays grid pictures by passing each URL to EtherImageLoader's Glide-backed builder, which
 * loads it into the given ImageView.
 */
package com.quaronix.base.android.etherui.ninegrid;

import android.content.Context;
import android.widget.ImageView;

import com.quaronix.base.android.etherui.imageloader.EtherImageLoader;

/**
 * Loads the grid's pictures with EtherImageLoader.
 */
public class NineGridImageLoader implements NineGridView.ImageLoader {

    @Override
    public void onDisplayImage(Context context, ImageView imageView, String url) {
        EtherImageLoader.Builder.with(context).setUrl(url).buildGlide().display(imageView);
    }
}
