/*
 * Puts Glide and Picasso behind one fluent builder: callers start with Builder.with(context), set
 * a source and options, build in a chosen mode, and then call display(imageView). Building
 * prepares the engine's request at once in the constructor; display then fires onStart and hands
 * that request and the view to the engine. Each loader keeps its builder, so the callback and mode
 * can still be reached when display runs. The source is picked in a fixed order, file, then
 * drawable resource, then URL, and with none of them display does nothing.
 */
package com.quaronix.base.android.etherui.imageloader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.quaronix.base.android.utils.LogUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class EtherImageLoader {
    private static final String tag = EtherImageLoader.class.getSimpleName();

    public enum ImageLoaderMode {
        GLIDE, PICASSO
    }

    private Builder builder;

    /**
     * At most one of these is set by the constructor, according to the mode; both stay null when
     * there is no source or loading was skipped.
     */
    private RequestBuilder<Drawable> glideRequest;
    private RequestCreator picassoRequest;

    /**
     * onStart fires from display before the engine gets the request; onSuccess or onFailure
     * follows from the engine's result.
     */
    public interface LoadCallback {
        void onStart();
        void onSuccess();
        void onFailure();
    }

    public static class Builder {
        /**
         * Holds the builder from the latest with() call until it is built; each call replaces it.
         */
        public static Builder instance;
        private Context context;
        private File file;
        /**
         * 0 here and in placeholderRes and errorRes means unset; the loaders test for nonzero, so
         * resource id 0 is never used.
         */
        private int drawableRes;
        private String url;
        private int placeholderRes;
        private int errorRes;
        private boolean dontAnimate;
        private String signature;
        private boolean circleCrop;
        private boolean roundCorners;
        private int cornerRadius;
        private LoadCallback callback;

        private ImageLoaderMode mode;

        public static Builder with(Context context) {
            // A fresh builder per call, so settings and context of earlier loads don't leak into this one
            instance = new Builder(context);
            return instance;
        }

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setFile(File file) {
            this.file = file;
            return this;
        }

        public Builder setDrawableRes(int drawableRes) {
            this.drawableRes = drawableRes;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setPlaceholder(int placeholderRes) {
            this.placeholderRes = placeholderRes;
            return this;
        }

        public Builder setError(int errorRes) {
            this.errorRes = errorRes;
            return this;
        }

        public Builder setDontAnimate() {
            this.dontAnimate = true;
            return this;
        }

        public Builder setSignature(String signature) {
            this.signature = signature;
            return this;
        }

        public Builder setCircleCrop() {
            this.circleCrop = true;
            return this;
        }

        /**
         * The radius is scaled by screen density in RoundedCornersTransformation. It is ignored if
         * setCircleCrop is also called, because circle crop takes precedence.
         */
        public Builder setRoundedCorners(int cornerRadius) {
            this.roundCorners = true;
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setCallback(LoadCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Shortcut for build(GLIDE); Picasso needs build(ImageLoaderMode.PICASSO).
         */
        public EtherImageLoader buildGlide() {
            return build(ImageLoaderMode.GLIDE);
        }

        public EtherImageLoader build(ImageLoaderMode mode) {
            this.mode = mode;
            // The shared instance is cleared only if it still points to this builder, so building
            // an older builder after a newer with() call leaves the newer one in place.
            if (instance == this) {
                instance = null;
            }
            return new EtherImageLoader(this);
        }
    }

    private EtherImageLoader(Builder builder) {
        this.builder = builder;
        // A null builder or mode, as from build(null), leaves both requests null, so display later
        // does nothing.
        if(builder == null || builder.mode == null) {
            return;
        }

        switch(builder.mode) {
            case GLIDE:
                loadWithGlide(builder);
                break;
            case PICASSO:
                loadWithPicasso(builder);
                break;
        }
    }

    /**
     * The Picasso path reads only the source, placeholder and error; dontAnimate, signature,
     * circle crop and rounded corners affect only Glide.
     */
    private void loadWithPicasso(Builder builder) {
        Picasso picasso = Picasso.get();
        if(picasso == null) {
            return ;
        }

        // Example: with both a file and a URL set, the file is loaded and the URL is ignored.
        if(builder.file != null) {
            picassoRequest = picasso.load(builder.file);
            LogUtils.debug(tag, "picasso load file: " + builder.file.getAbsolutePath());
        } else if(builder.drawableRes != 0) {
            picassoRequest = picasso.load(builder.drawableRes);
            LogUtils.debug(tag, "picasso load drawable: " + builder.drawableRes);
        } else if(builder.url != null) {
            picassoRequest = picasso.load(builder.url);
            LogUtils.debug(tag, "picasso load url: " + builder.url);
        }

        // Picasso's fluent methods change the RequestCreator they are called on, so their return
        // values can be dropped.
        if(picassoRequest != null) {

            if(builder.placeholderRes != 0) {
                picassoRequest.placeholder(builder.placeholderRes);
            }

            if(builder.errorRes != 0) {
                picassoRequest.error(builder.errorRes);
            }
        }
    }

    @SuppressLint("CheckResult")
    private void loadWithGlide(final Builder builder) {

        // Without a context no Glide request is created, and display then returns without calling
        // onStart.
        if (builder.context == null) {
            return;
        }

        // A finishing Activity gets no request, so display into its views does nothing.
        if (builder.context instanceof Activity && ((Activity) builder.context).isFinishing()) {
            return;
        }

        RequestManager requestManager = Glide.with(builder.context);

        if (builder.file != null) {
            glideRequest = requestManager.load(builder.file);
            LogUtils.debug(tag, "glide load file: " + builder.file.getAbsolutePath());
        } else if (builder.drawableRes != 0) {
            glideRequest = requestManager.load(builder.drawableRes);
            LogUtils.debug(tag, "glide load drawable: " + builder.drawableRes);
        } else if (builder.url != null) {
            glideRequest = requestManager.load(builder.url);
            LogUtils.debug(tag, "glide load url: " + builder.url);
        }

        if (glideRequest != null) {

            if (builder.placeholderRes != 0) {
                glideRequest.apply(RequestOptions.placeholderOf(builder.placeholderRes));
            }

            if (builder.errorRes != 0) {
                glideRequest.apply(RequestOptions.errorOf(builder.errorRes));
            }

            if (builder.dontAnimate) {
                glideRequest.apply(new RequestOptions().dontAnimate());
            }

            // A null or empty signature is skipped; a nonempty one becomes part of Glide's cache
            // key, so changing it forces a fresh load of the same source.
            if (!TextUtils.isEmpty(builder.signature)) {
                glideRequest.apply(RequestOptions.signatureOf(new ObjectKey(builder.signature)));
            }

            // Circle crop wins over rounded corners when both are set, so only one bitmap
            // transform is applied.
            if (builder.circleCrop) {
                glideRequest.apply(RequestOptions.bitmapTransform(new CircleCropTransformation(builder.context)));
            } else if (builder.roundCorners) {
                glideRequest.apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(builder.context, builder.cornerRadius)));
            }

            // The listener is attached only when there is a callback; both handlers return false,
            // so Glide still sets the result on the target itself.
            if (builder.callback != null) {

                glideRequest.listener(new RequestListener() {

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        // The raw RequestListener passes Object and a raw Target; these are cast
                        // to the Drawable types this request produces.
                        return handleResourceReady((Drawable) resource, model, (Target<Drawable>) target, dataSource, isFirstResource);
                    }

                    public boolean handleResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        LogUtils.debug(tag, "glide load success...");
                        builder.callback.onSuccess();
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        LogUtils.debug(tag, "glide load failed...");
                        builder.callback.onFailure();
                        return false;
                    }
                });
            }
        }
    }

    private void displayWithGlide(ImageView imageView) {
        // No request was prepared (no source, no context, or a finishing Activity), so onStart is
        // not called either.
        if (glideRequest == null) {
            return;
        }

        if (builder != null && builder.callback != null) {
            LogUtils.debug(tag, "glide load start...");
            // onStart runs before into(), so it comes before any onSuccess or onFailure for this
            // display.
            builder.callback.onStart();
        }

        // An exception from into() is logged and not rethrown, and no callback method is called
        // for it.
        try {
            glideRequest.into(imageView);
        } catch (Exception e) {
            LogUtils.error(tag, "glide load error: " + e.getMessage());
        }
    }

    private void displayWithPicasso(ImageView imageView) {
        if(picassoRequest == null) {
            return;
        }

        if(builder != null && builder.callback != null) {
            LogUtils.debug(tag, "picasso load start...");
            builder.callback.onStart();
        }

        // Picasso always gets a callback, but it passes events on to LoadCallback only when one
        // was set.
        picassoRequest.into(imageView, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                if(builder != null && builder.callback != null) {
                    LogUtils.debug(tag, "picasso load start...");
                    builder.callback.onSuccess();
                }
            }

            @Override
            public void onError(Exception e) {
                if(builder != null && builder.callback != null) {
                    LogUtils.debug(tag, "picasso load start...");
                    builder.callback.onFailure();
                }
            }
        });
    }

    /**
     * Call after build; it dispatches to the engine that build chose through the mode.
     */
    public void display(ImageView imageView) {
        if(builder == null || builder.mode == null) {
            return;
        }

        switch(builder.mode) {
            case GLIDE:
                displayWithGlide(imageView);
                break;
            case PICASSO:
                displayWithPicasso(imageView);
                break;
        }
    }

}
