/*
 * Holds the trailing row of a tag search list; tapping its text view opens CommitOtherMoreActivity
 * with a fixed title string.
 */
package com.quaronix.app.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.activity.flow.CommitOtherMoreActivity;

public class CommitMoreTagHolder extends RecyclerView.ViewHolder {
    private TextView tagView;
    private Context context;

    public CommitMoreTagHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        tagView = (TextView) itemView.findViewById(R.id.tv_commit_custom_tag);
        // The click handler uses the context passed to the constructor, so the activity starts
        // from the context the adapter supplied.
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommitOtherMoreActivity.start(context, "增加更多关注条件");
            }
        });
    }
}
