/*
 * RecyclerView adapter for TagInfo.PieceModel entries with two row kinds: a piece labelled
 * "searchMoreRemind" becomes a search-more reminder row and every other piece a tag row bound
 * through TagTwoHolder. setPieces copies the input into the adapter's own list and notifies the
 * view, and the same label test drives view type, holder choice and binding.
 */
package com.quaronix.app.android.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quaronix.app.android.R;
import com.quaronix.app.android.adapter.viewholder.SearchMoreTagHolder;
import com.quaronix.app.android.adapter.viewholder.TagTwoHolder;
import com.quaronix.base.android.model.TagInfo;

import java.util.ArrayList;
import java.util.List;

public class TagTwoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    LayoutInflater inflater;
    private Context context;
    private ArrayList<TagInfo.PieceModel> pieces;

    public TagTwoAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        pieces = new ArrayList<>();
    }

    public void setPieces(List<TagInfo.PieceModel> pieces) {
        // A null list is ignored; an empty one clears all rows.
        if (pieces != null && pieces.size() >= 0) {
            this.pieces.clear();
            this.pieces.addAll(pieces);
            notifyDataSetChanged();
        }
    }

    public List<TagInfo.PieceModel> getPieces() {
        return pieces;
    }

    /**
     * The ordinals serve as view-type ints (COMMON 0, REMIND 1), and both getItemViewType and
     * onCreateViewHolder go through ordinal, so the two stay in step.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_COMMON,
        ITEM_TYPE_REMIND
    }

    @Override
    public int getItemViewType(int position) {
        if (pieces != null && pieces.size() > 0) {
            if (pieces.get(position).getLable().equals("searchMoreRemind")) {
                return ITEM_TYPE.ITEM_TYPE_REMIND.ordinal();
            } else {
                return ITEM_TYPE.ITEM_TYPE_COMMON.ordinal();
            }

        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Any view type other than COMMON gets the search-more holder.
        if (viewType == ITEM_TYPE.ITEM_TYPE_COMMON.ordinal()) {
            return new TagTwoHolder(context, inflater.inflate(R.layout.item_choose_more_tag_two,
                    parent, false));
        } else {
            return new SearchMoreTagHolder(context, inflater.inflate(R.layout.item_search_more_tag,
                    parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (pieces != null) {
            // The reminder row is not bound; the cast to TagTwoHolder holds because
            // getItemViewType sent every other label to the COMMON holder.
            if (!pieces.get(position).getLable().equals("searchMoreRemind")) {
                ((TagTwoHolder) holder).bindPiece(pieces.get(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        return pieces != null ? pieces.size() : 0;
    }
}
