package com.quaronix.commonlib.multitype;

import android.support.annotation.NonNull;

/**
 * Picks, for an item of a class registered with registerMany, the binder class that draws it.
 */
public interface TypeLinker<T> {

    @NonNull
    Class<? extends ItemViewBinder<T, ?>> binderFor(int position, @NonNull T item);
}
