/*
 * Watches the external images table of MediaStore and calls onMediaChanged on the Context it was
 * built with, which must implement OnMediaChangeListener. One static instance is kept. register
 * creates it on the first call and registers it; later calls re-register the existing instance and
 * ignore the new context. unregister detaches the instance and clears it, so call it before
 * registering from another context.
 */
package com.quaronix.project.detailsections;

import android.content.Context;
import android.database.ContentObserver;
import android.provider.MediaStore;

public class MediaObserver extends ContentObserver {

    private static MediaObserver instance;
    private Context context;
    private OnMediaChangeListener listener;

    private MediaObserver(Context context) {
        super(null);
        this.context = context;
        // The cast throws ClassCastException if the context does not implement the listener
        // interface.
        this.listener = (OnMediaChangeListener) context;
    }

    public static void register(Context context) {
        if (instance == null) {
            instance = new MediaObserver(context);
        }
        instance.registerObserver();
    }

    public static void unregister() {
        if (instance != null) {
            instance.unregisterObserver();
        }
        instance = null;
    }

    private void registerObserver() {
        context.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, this);
    }

    private void unregisterObserver() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (listener != null) {
            listener.onMediaChanged();
        }
    }

    public interface OnMediaChangeListener {
        void onMediaChanged();
    }
}
