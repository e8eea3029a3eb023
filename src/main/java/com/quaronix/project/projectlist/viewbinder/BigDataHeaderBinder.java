/*
 * Multitype list binder that inflates a fixed header layout. Items must be BigDataHeaderModel
 * instances and holders the nested BigDataHeaderViewHolder; binding writes nothing into the view.
 */
package com.quaronix.project.projectlist.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaronix.commonlib.multitype.ItemViewBinder;
import com.quaronix.project.R;
import com.quaronix.project.projectlist.model.BigDataHeaderModel;

public class BigDataHeaderBinder extends ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Both casts throw ClassCastException if this binder is registered for another item type.
        bindHeaderHolder((BigDataHeaderViewHolder) holder, (BigDataHeaderModel) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHeaderHolder(inflater, parent);
    }

    @NonNull
    protected BigDataHeaderViewHolder createHeaderHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // passed only so that layout params are resolved.
        return new BigDataHeaderViewHolder(inflater.inflate(R.layout.project_item_rptop_header, parent, false));
    }

    protected void bindHeaderHolder(@NonNull BigDataHeaderViewHolder holder, @NonNull BigDataHeaderModel model) {

    }


    static class BigDataHeaderViewHolder extends RecyclerView.ViewHolder {

        public BigDataHeaderViewHolder(View itemView) {
            super(itemView);
        }

    }
}
