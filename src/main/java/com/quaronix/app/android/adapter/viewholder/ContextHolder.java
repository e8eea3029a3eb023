/*
 * Stores the given Context in a private field and keeps nothing from the item view.
 */
package com.quaronix.app.android.adapter.viewholder;

import android.content.Context;
import android.view.View;

public class ContextHolder {
    private Context context;

    public ContextHolder(View itemView, Context context) {
        this.context = context;
    }
}
