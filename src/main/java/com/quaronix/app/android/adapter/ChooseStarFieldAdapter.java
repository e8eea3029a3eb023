/*
 * Lists star fields in a RecyclerView with one extra row that opens more tags, so the item count
 * is the number of fields plus one. getItemViewType puts that row at index min(tagPosition,
 * fields.size()), and onCreateViewHolder picks the holder and layout from the type.
 * onBindViewHolder shifts field indices past the extra row. The field list is the adapter's own
 * copy, and setFields replaces all of it.
 */
package com.quaronix.app.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quaronix.app.android.R;
import com.quaronix.app.android.adapter.viewholder.ChooseMoreTagHolder;
import com.quaronix.app.android.adapter.viewholder.ChoseStarFieldItemHolder;
import com.quaronix.base.android.model.StarFieldInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a "more tags" item at tagPosition (or last, with fewer fields), with field items around it.
 */
public class ChooseStarFieldAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Index of the extra row when there are at least this many fields; with fewer fields the extra
     * row moves to the end.
     */
    private int tagPosition = 2;
    private Context context;
    private ArrayList<StarFieldInfo> fields;
    private LayoutInflater inflater;


    public enum ITEM_TYPE {
        ITEM_TYPE_FIELD,  ITEM_TYPE_TAG,
    }

    public ChooseStarFieldAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        fields = new ArrayList<>();
    }

    /**
     * 设置领域
     *
     * @param fields 领域
     */
    public void setFields(List<StarFieldInfo> fields) {
        // Any non-null list, an empty one included, replaces the contents. An empty list leaves
        // only the extra row, at index min(2, 0) = 0.
        if (fields != null && fields.size() >= 0) {
            this.fields.clear();
            this.fields.addAll(fields);
            notifyDataSetChanged();
        }
    }

    public List<StarFieldInfo> getFields() {
        return fields;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == ITEM_TYPE.ITEM_TYPE_TAG.ordinal() ?
                new ChooseMoreTagHolder(context, inflater.inflate(R.layout.item_choose_more_tag, parent, false))
                :new ChoseStarFieldItemHolder( context, inflater.inflate(R.layout.item_rss, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The extra row's holder is not given any data here; only field rows are filled.
        if (holder instanceof ChoseStarFieldItemHolder && fields != null && fields.size() > 0) {
            // Rows after the extra row are one ahead of their field index. With 5 fields, rows 0
            // and 1 show fields 0 and 1, row 2 is the extra row, and rows 3 to 5 show fields 2 to
            // 4. With 1 field the extra row is row 1, so row 0 reads field 0 directly.
            if(position>tagPosition){
                ((ChoseStarFieldItemHolder) holder).bindData(fields.get(position-1));
            }else{
                ((ChoseStarFieldItemHolder) holder).bindData(fields.get(position));
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == Math.min(tagPosition, fields.size()) ?
                ITEM_TYPE.ITEM_TYPE_TAG.ordinal() : ITEM_TYPE.ITEM_TYPE_FIELD.ordinal();
    }

    @Override
    public int getItemCount() {
        return fields.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, which only matters if stable ids are turned on for this
        // adapter.
        return position;
    }
}
