// Stand-in for youth Banner 1.x (com.youth.banner:banner 1.4.x, not served; 2.x dropped loader.ImageLoader): com.youth.banner.loader.ImageLoader, which makes and fills each page's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
