/*
 * Holds the more-tag title view and keeps the given context. It defines no binding or click
 * handling of its own, so the view shows whatever its layout provides.
 */
package com.quaronix.app.android.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quaronix.app.android.R;

public class SearchMoreTagHolder extends RecyclerView.ViewHolder {

    private TextView moreTagTitle;
    private Context context;


    public SearchMoreTagHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        moreTagTitle = (TextView) itemView.findViewById(R.id.tv_more_tag_title);
    }

}
