/*
 * Binds the grey information row of the search results, whose rule text links to the page at
 * AppConstants.LEVEL_PRIVILEGE_URL. Only the rule text view is clickable. Tapping it routes to the
 * web view screen, passing that URL and a source of "CC" in a bundle. The route uses the activity
 * of the ProjectResultsFragment given to the constructor.
 */
package com.quaronix.app.android.search.adapter2;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.search.fragment.ProjectResultsFragment;
import com.quaronix.base.android.application.AppConstants;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.commonlib.base.ListItemModel;
import com.quaronix.commonlib.multitype.ItemViewBinder;

/**
 * Description: GreyCcViewBinder
 * 灰信跳转数据权限厘清表
 */

public class GreyCcViewBinder extends ItemViewBinder {

    /**
     * Source of the Activity used for routing; it is read when the text is tapped, not when the
     * row is bound.
     */
    private ProjectResultsFragment fragment;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindCcItem((CcViewHolder) holder, (ListItemModel) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public GreyCcViewBinder(ProjectResultsFragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    protected CcViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new CcViewHolder(inflater.inflate(R.layout.search_result_grey_cc_item, parent, false));
    }

    /**
     * 标准cc项目绑定
     */
    protected void bindCcItem(@NonNull CcViewHolder holder, @NonNull ListItemModel model) {
        // The model is not read, so every row of this type opens the same page; the listener is
        // replaced on each bind.
        holder.ccRuleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_KEY_WEB_URL", AppConstants.LEVEL_PRIVILEGE_URL);
                // The URL and the source travel as two string extras under these literal keys.
                bundle.putString("BUNDLE_KEY_WEB_SOURCE", "CC");
                RouteHelper.navigateWithBundle(bundle, "/main/webiewforjs", fragment.getActivity());
            }
        });
    }

    /**
     * Holds only the rule text view; the rest of the row comes unchanged from the layout.
     */
    static class CcViewHolder extends RecyclerView.ViewHolder {

        private TextView ccRuleView;

        public CcViewHolder(View itemView) {
            super(itemView);
            ccRuleView = (TextView) itemView.findViewById(R.id.cc_rule);
        }
    }

}
