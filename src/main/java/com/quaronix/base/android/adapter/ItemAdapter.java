/*
 * A list adapter whose rows come from a ViewHolderCreator and whose items are replaced through
 * setItems.
 */
package com.quaronix.base.android.adapter;

import com.quaronix.base.android.adapter.holder.ViewHolderCreator;

import java.util.List;

/**
 * A ListViewDataAdapter filled with setItems.
 */
public class ItemAdapter<T> extends ListViewDataAdapter<T> {

    public ItemAdapter(ViewHolderCreator<T> creator) {
        super(creator);
    }

    public void setItems(List<T> items) {
        // Like setList, this does not refresh the view.
        setList(items);
    }
}
