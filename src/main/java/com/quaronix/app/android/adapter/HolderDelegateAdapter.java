/*
 * Base adapter that hands row creation and binding to ItemViewHolder objects made by an
 * ItemSource, leaving count, items and ids to subclasses. A new holder is created only when no
 * recycled view is given; it is stored as the view's tag, so a recycled view brings its holder
 * back and is rebound in place.
 */
package com.quaronix.app.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class HolderDelegateAdapter<ItemDataType> extends BaseAdapter {

    private ItemSource<ItemDataType> holderFactory;

    public HolderDelegateAdapter(ItemSource<ItemDataType> holderFactory) {
        super();
        this.holderFactory = holderFactory;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemDataType itemData = (ItemDataType) getItem(position);

        View view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ItemViewHolder<ItemDataType> viewHolder = holderFactory.createHolder();

            if (viewHolder != null) {
                view = viewHolder.createView(inflater);
                if (view != null) {
                    // setPosition runs before bindData so the holder can compare old and new
                    // positions through isPositionUnchanged while binding.
                    viewHolder.setPosition(position);
                    viewHolder.bindData(position, itemData);
                    view.setTag(viewHolder);
                }
            }
        } else {
            ItemViewHolder<ItemDataType> viewHolder = (ItemViewHolder<ItemDataType>) view.getTag();
            if (viewHolder != null) {
                viewHolder.setPosition(position);
                viewHolder.bindData(position, itemData);
            }
        }
        return view;
    }
}
