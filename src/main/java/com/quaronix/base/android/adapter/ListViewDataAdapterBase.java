package com.quaronix.base.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaronix.base.android.adapter.holder.ViewHolderBase;
import com.quaronix.base.android.adapter.holder.ViewHolderCreator;

/**
 * A list adapter whose rows are made by holders from a ViewHolderCreator; a row's view keeps its
 * holder in its tag and is reused for other positions.
 */
public abstract class ListViewDataAdapterBase<T> extends BaseAdapter {

    private final ViewHolderCreator<T> creator;

    public ListViewDataAdapterBase(ViewHolderCreator<T> creator) {
        this.creator = creator;
    }

    @Override
    public abstract T getItem(int position);

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderBase<T> holder;
        if (convertView == null || !(convertView.getTag() instanceof ViewHolderBase)) {
            holder = creator.createViewHolder();
            convertView = holder.createView(LayoutInflater.from(parent.getContext()));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderBase<T>) convertView.getTag();
        }
        holder.showData(position, getItem(position));
        return convertView;
    }
}
