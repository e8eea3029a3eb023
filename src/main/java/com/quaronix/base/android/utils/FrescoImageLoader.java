/*
 * Loads an image URL into a SimpleDraweeView through Fresco. While loading it shows a bundled
 * placeholder, and if the request fails it shows a generated avatar instead. The method builds a
 * controller listener, a hierarchy and a controller, then installs the hierarchy and the
 * controller on the view.
 */
package com.quaronix.base.android.utils;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.quaronix.base.android.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

public class FrescoImageLoader {

    public static void loadImage(final Context context, final SimpleDraweeView simpleDraweeView, String url, final String placeholderText) {
        Uri uri = Uri.parse(url);

        // Only onFailure adds behaviour; the other overrides just call the base implementation.
        final BaseControllerListener controllerListener = new BaseControllerListener() {
            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
                super.onIntermediateImageFailed(id, throwable);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                //暂时使用默认图代替
                simpleDraweeView.setImageDrawable(CommonUtils.createPlaceholderAvatar(context, "" + placeholderText.charAt(0)));
            }

            @Override
            public void onSubmit(String id, Object callerContext) {
                super.onSubmit(id, callerContext);
            }

            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                super.onFinalImageSet(id, imageInfo, animatable);
            }
        };


        // Each call builds a new hierarchy with a 400 ms fade-in and failure_image as the
        // placeholder shown until the image arrives.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                .setFadeDuration(400)
                .setPlaceholderImage(context.getResources().getDrawable(R.mipmap.failure_image))
                .build();

        DraweeController controller = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(simpleDraweeView.getController()))
                .setControllerListener(controllerListener)
                .build();

        simpleDraweeView.setHierarchy(hierarchy);
        simpleDraweeView.setController(controller);
    }
}
