/*
 * Shows the title of a result's field type in the header row above a group of search results.
 */
package com.quaronix.app.android.search.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.base.android.model.SearchResultInfo;

/**
 * The title row above a group of results (the field type's title).
 */
public class SearchFieldViewHolder extends BaseSearchViewHolder {

    private final TextView fieldNameView;

    public SearchFieldViewHolder(View itemView, Context context) {
        super(itemView, context);
        fieldNameView = (TextView) itemView.findViewById(R.id.tv_field_name);
    }

    @Override
    public void bindData(SearchResultInfo info, int position) {
        // Without a field type, the text view is left unchanged.
        if (info.getFieldType() != null) {
            fieldNameView.setText(info.getFieldType().getTitle());
        }
    }
}
