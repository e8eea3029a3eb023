package com.quaronix.base.android.adapter;

import com.quaronix.base.android.adapter.item.AdapterItemFactory;

import java.util.List;

/**
 * A grid adapter whose cells come from an AdapterItemFactory, filled with setData.
 */
public class CommonAdapter<T> extends ListViewDataAdapter<T> {

    public CommonAdapter(AdapterItemFactory<T> factory) {
        super(factory);
    }

    public void setData(List<T> data) {
        setList(data);
    }
}
