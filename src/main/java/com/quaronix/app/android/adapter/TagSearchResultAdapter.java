/*
 * Lists tag search results in a RecyclerView and always adds one extra row after them, from which
 * the user can ask for more tags. getItemViewType marks the row after the last result as the
 * commit type. onCreateViewHolder builds a CommitMoreTagHolder for that row and a
 * SearchTagResultHolder for the others, and onBindViewHolder fills only the result rows.
 */
package com.quaronix.app.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quaronix.app.android.R;
import com.quaronix.app.android.adapter.viewholder.SearchTagResultHolder;
import com.quaronix.base.android.model.StarFieldInfo;

import java.util.ArrayList;
import java.util.List;

public class TagSearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<StarFieldInfo> results;
    private LayoutInflater inflater;


    public enum ITEM_TYPE {
        ITEM_TYPE_FIELD,  ITEM_TYPE_COMMIT,
    }

    public TagSearchResultAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        results = new ArrayList<>();
    }

    /**
     * 设置领域
     *
     * @param fields 领域
     */
    public void setResults(List<StarFieldInfo> fields) {
        // Any non-null list replaces the results; with an empty list only the commit row remains.
        if (fields != null && fields.size() >= 0) {
            this.results.clear();
            this.results.addAll(fields);
            notifyDataSetChanged();
        }
    }

    public List<StarFieldInfo> getResults() {
        return results;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == ITEM_TYPE.ITEM_TYPE_COMMIT.ordinal() ?
                new CommitMoreTagHolder(context, inflater.inflate(R.layout.item_commit_more_need, parent, false))
                : new SearchTagResultHolder(context, inflater.inflate(R.layout.item_tag_search, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The commit row needs no data, so only result holders are bound.
        if (holder instanceof SearchTagResultHolder) {
            ((SearchTagResultHolder) holder).bindData(results.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 results, rows 0 to 2 are results and row 3 is the commit row. With no results,
        // size minus 1 is -1, so row 0 is the commit row.
        return position <= results.size() - 1 ? ITEM_TYPE.ITEM_TYPE_FIELD.ordinal() : ITEM_TYPE.ITEM_TYPE_COMMIT.ordinal();
    }

    @Override
    public int getItemCount() {
        return results.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and only matter if stable ids are enabled.
        return position;
    }
}
