/*
 * Shows TagInfo.PieceModel.CellInfo names as tag rows, drawing a cell whose status is 1 with the
 * selected background and every other cell with the unselected one. The adapter keeps its own
 * list: setCells copies a non-empty input and notifies the view, while getView reuses a
 * TagViewHolder stored in the row's tag.
 */
package com.quaronix.app.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.base.android.model.TagInfo;

import java.util.ArrayList;

public class TagContentAdapter extends BaseAdapter {

    private ArrayList<TagInfo.PieceModel.CellInfo> cells;
    private Context context;

    public TagContentAdapter(Context context) {
        super();
        this.context = context;
        cells = new ArrayList<>();
    }

    public void setCells(ArrayList<TagInfo.PieceModel.CellInfo> cells) {
        // Null or empty input leaves the current cells in place, so an empty list never clears
        // them.
        if (cells != null && cells.size() > 0) {
            this.cells.clear();
            this.cells.addAll(cells);
            notifyDataSetChanged();
        }
    }

    /**
     * Hands out the internal list itself, so edits through it change the rows without notifying
     * the view.
     */
    public ArrayList<TagInfo.PieceModel.CellInfo> getCells() {
        return cells;
    }

    @Override
    public int getCount() {
        return cells.size();
    }

    public TagInfo.PieceModel.CellInfo getCell(int position) {
        return cells.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getCell(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_tag_content, parent, false);
            holder = new TagViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TagViewHolder) convertView.getTag();
        }
        // A status of 0 or 2 gets the unselected background; both branches set one because the row
        // view may be recycled from a cell in the other state.
        if (holder != null && cells.get(position) != null) {
            holder.nameView.setText(cells.get(position).getName());
            if (cells.get(position).getStatus() == 1) {
                holder.nameView.setBackgroundResource(R.drawable.rss_item_selected);
            } else {
                holder.nameView.setBackgroundResource(R.drawable.rss_item_unseleted);
            }
        }

        return convertView;
    }

    /**
     * Looks up the tv_tag view once per inflated row so later binds skip findViewById.
     */
    private class TagViewHolder {
        public TextView nameView;

        public TagViewHolder(View convertView) {
            nameView = (TextView) convertView.findViewById(R.id.tv_tag);
        }
    }
}
