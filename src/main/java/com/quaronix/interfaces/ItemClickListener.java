/*
 * Callback for a tap or a long press on the item at a given position.
 */
package com.quaronix.interfaces;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
    void onItemLongClick(View view, int position);
}
