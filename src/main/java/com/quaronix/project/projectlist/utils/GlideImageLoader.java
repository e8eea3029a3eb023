/*
 * Loads banner images with Glide into the given ImageView, accepting whatever path object the
 * banner library passes, using the application context and showing a failure image when loading
 * fails.
 */
package com.quaronix.project.projectlist.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quaronix.project.R;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        //Glide 加载流程
        Glide.with(context.getApplicationContext()).load(path).apply ( new RequestOptions().error(R.mipmap.failure_image)).into(imageView);
    }
}
