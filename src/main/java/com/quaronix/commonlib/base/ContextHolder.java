/*
 * Supplies a typed data object and an Android Context.
 */
package com.quaronix.commonlib.base;

import android.content.Context;

public interface ContextHolder<T> {

    T provideData();

    Context getContext();
}
