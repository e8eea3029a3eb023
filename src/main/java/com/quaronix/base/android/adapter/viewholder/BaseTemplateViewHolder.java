package com.quaronix.base.android.adapter.viewholder;

import android.content.Context;
import android.view.View;

/**
 * A list row made around its view; the adapter shows an item in it with setView.
 */
public abstract class BaseTemplateViewHolder<T> {

    private final View convertView;
    private final Context context;

    public BaseTemplateViewHolder(View convertView, Context context) {
        this.convertView = convertView;
        this.context = context;
    }

    public abstract void setView(T t, int position);
}
