package com.quaronix.base.android.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A list row: makes its view once, then shows the item of each position it is reused for.
 */
public abstract class ViewHolderBase<T> {

    public abstract View createView(LayoutInflater inflater);

    public abstract void showData(int position, T data);
}
