/*
 * Binds a row that shows a set of collected tags as a wrapping flow of labels. bindTags takes the
 * list from the ListItemModel's modelData and gives a new TagAdapter to the holder's
 * TagFlowLayout. The adapter inflates one label view per tag, and tapping a label routes to the
 * tag detail page with that tag's id. The fragment passed to the constructor supplies the Activity
 * for both inflation and navigation.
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
import com.quaronix.base.android.etherui.flowtag.FlowLayout;
import com.quaronix.base.android.etherui.flowtag.TagAdapter;
import com.quaronix.base.android.etherui.flowtag.TagFlowLayout;
import com.quaronix.base.android.model.SearchCollectionItem;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.commonlib.base.ListItemModel;
import com.quaronix.commonlib.multitype.ItemViewBinder;

import java.util.List;

/**
 * Description: ProjectCollectionViewBinder
 * 项目区域 - 收藏列表项
 */

public class ProjectCollectionViewBinder extends ItemViewBinder {
    private ProjectResultsFragment fragment;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindTags((ProjectCollectionViewHolder) holder, (ListItemModel) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public ProjectCollectionViewBinder(ProjectResultsFragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    protected ProjectCollectionViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ProjectCollectionViewHolder(inflater.inflate(R.layout.search_item_project_collection, parent, false));
    }

    /**
     * 标签显示绑定
     */
    protected void bindTags(@NonNull ProjectCollectionViewHolder holder, @NonNull ListItemModel model) {
        // Unchecked cast: modelData must hold a List of SearchCollectionItem for rows handed to
        // this binder. Otherwise a ClassCastException surfaces when getView reads an element.
        final List<SearchCollectionItem> tags = (List<SearchCollectionItem>) model.modelData;
        // A fresh adapter is created on every bind, so a recycled holder drops the previous row's
        // tags.
        holder.labelLayout.setAdapter(new TagAdapter(tags) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                final SearchCollectionItem item = tags.get(position);
                // Inflated with the fragment's Activity rather than the parent's context.
                // attachToRoot is false because the returned view is added by the flow layout.
                View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.search_item_project_collection_child, parent, false);
                TextView txt = (TextView) view.findViewById(R.id.label_txt);
                txt.setText(item.getTitle());
                txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The id is parsed with Integer.valueOf, so it must be a decimal integer
                        // string. For example, "42" is sent as the int 42 under "tagid".
                        bundle.putInt("tagid", Integer.valueOf(item.getId()));
                        RouteHelper.navigateWithBundle(bundle, "/atlas/detailpag", fragment.getActivity());
                    }
                });
                return view;
            }
        });
    }

    static class ProjectCollectionViewHolder extends RecyclerView.ViewHolder {
        private TagFlowLayout labelLayout;

        public ProjectCollectionViewHolder(View itemView) {
            super(itemView);
            this.labelLayout = (TagFlowLayout) itemView.findViewById(R.id.labelLayout);
        }
    }

}
