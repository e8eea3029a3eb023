package com.quaronix.commonlib.multitype;

import android.support.annotation.NonNull;

/**
 * Picks, for an item of a class registered to several binders, the binder class that draws it.
 */
public interface ClassLinker<T> {

    @NonNull
    Class<? extends ItemViewBinder<T, ?>> index(int position, @NonNull T t);
}
