/*
 * Turns a row into a tap target that forwards the tapped view to an OnFindMoreListener. bindData
 * ignores the result info and position and only sets the click handler.
 */
package com.quaronix.app.android.search.adapter.holder;

import android.content.Context;
import android.view.View;

import com.quaronix.base.android.model.SearchResultInfo;

/**
 * The "see more" row under a group of results; a tap goes to the listener.
 */
public class FindMoreViewHolder extends BaseSearchViewHolder {

    private OnFindMoreListener listener;

    public FindMoreViewHolder(View itemView, Context context) {
        super(itemView, context);
    }

    public void setListener(OnFindMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindData(SearchResultInfo info, int position) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after binding still receives taps.
                // Without one, a tap does nothing.
                if (listener != null) {
                    listener.onFindMoreClick(v);
                }
            }
        });
    }

    public interface OnFindMoreListener {
        void onFindMoreClick(View view);
    }
}
