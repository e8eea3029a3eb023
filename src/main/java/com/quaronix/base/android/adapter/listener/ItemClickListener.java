package com.quaronix.base.android.adapter.listener;

/**
 * Hears a row's events. Rows report clicks with onItemClick and other actions with onEvent, each
 * with a type name and a value; a listener implements the one its rows send.
 */
public interface ItemClickListener {

    default void onItemClick(String type, Object value) {
    }

    default void onEvent(String type, Object value) {
    }
}
