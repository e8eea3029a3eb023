/*
 * Binds section-header rows of the search results list. onCreateViewHolder inflates the field-type
 * row layout through createViewHolder, and onBindViewHolder casts the item to SearchFieldType and
 * writes its title into the header's text view. A subclass can override the protected create and
 * bind helpers to change the layout or the display.
 */
package com.quaronix.app.android.search.adapter2;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.base.android.model.SearchFieldType;
import com.quaronix.commonlib.multitype.ItemViewBinder;

/**
 * 类描述 列表标题栏
 */

public class FieldTypeViewBinder extends ItemViewBinder {
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts assume this binder receives only SearchFieldType items; any other item type
        // raises ClassCastException here.
        bindFieldType((FieldTypeViewHolder) holder, (SearchFieldType) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected FieldTypeViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false, so the list adds the row to its parent instead of the inflater.
        return new FieldTypeViewHolder(inflater.inflate(R.layout.search_item_project_fieldtype, parent, false));
    }

    /**
     * 项目标题栏绑定
     */
    protected void bindFieldType(@NonNull FieldTypeViewHolder holder, @NonNull SearchFieldType model) {
        holder.fieldNameView.setText(model.getTitle());
    }

    static class FieldTypeViewHolder extends RecyclerView.ViewHolder {

        private TextView fieldNameView;

        public FieldTypeViewHolder(View itemView) {
            super(itemView);
            fieldNameView = (TextView) itemView.findViewById(R.id.tv_field_name);
        }
    }

}
