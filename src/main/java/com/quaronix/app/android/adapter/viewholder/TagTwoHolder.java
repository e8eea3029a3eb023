/*
 * Shows one second-level group of tags: an optional title row and a grid of cells whose
 * subscription toggles on tap. bindPiece copies the piece's cells into CellAdapter, which paints a
 * selected or unselected background from each cell's status. A tap flips the cell locally through
 * toggleCell, which redraws the grid and posts ResponseResult(44) on EventBus, and then sends the
 * new status through FocusTagApi.singleSubscribe. On error, toggleCell runs again to restore the
 * old status.
 */
package com.quaronix.app.android.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.api2.FocusTagApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.TagInfo;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.ui.view.MyGridView;
import com.quaronix.base.android.utils.ResponseResult;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Description: tag第二层
 */
public class TagTwoHolder extends RecyclerView.ViewHolder {
    private TagInfo.PieceModel pieceModel;
    private Context context;
    /**
     * A reference to the piece's own cell list; the adapter draws from its own copy.
     */
    private ArrayList<TagInfo.PieceModel.CellInfo> cells;
    private TextView titleView;
    private MyGridView gridView;
    private CellAdapter adapter;
    private LinearLayout titleLayout;

    public TagTwoHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        titleLayout = (LinearLayout) itemView.findViewById(R.id.ll_more_tag_two_title);
        titleView = (TextView) itemView.findViewById(R.id.tv_more_tag_title);
        gridView = (MyGridView) itemView.findViewById(R.id.moreGridView);
        adapter = new CellAdapter(context);
        gridView.setAdapter(adapter);

        // The tapped cell is taken from the adapter's list, so the position matches the grid as
        // drawn.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final TagInfo.PieceModel.CellInfo cell = adapter.getCells().get(position);
                // subStatus is the status to send. It is computed before toggleCell flips the
                // cell: 1 sends 0, and anything else sends 1.
                int subStatus = 0;
                if(cell.getStatus() == 1){
                    subStatus = 0;
                }else{
                    subStatus = 1;
                }

                if(cell != null){
                    toggleCell(cell);
                }

                // The local status is already flipped and is flipped back if the request fails.
                FocusTagApi.singleSubscribe(cell.getId(), subStatus, cell.getFlag(), AppContext.getApplicationLike().getUserToken(), new BaseCallback<BaseRetrofitModel<Object>>() {
                    @Override
                    public void onSuccess(retrofit2.Response<BaseRetrofitModel<Object>> response) {

                    }

                    @Override
                    public void onError(Throwable throwable, retrofit2.Response<BaseRetrofitModel<Object>> response) {
                        toggleCell(cell);
                    }
                });

            }
        });
    }


    /**
     * Each call redraws the grid and posts ResponseResult(44), including the rollback on error, so
     * a failed tap posts the event twice.
     */
    private void toggleCell(TagInfo.PieceModel.CellInfo cell){
        if(cell.getStatus() == 1){
            cell.setStatus(0);
        }else{
            cell.setStatus(1);
        }
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new ResponseResult(44));
    }

    /**
     * An empty lable hides the whole title row, and null cells keep the previous grid.
     */
    public void bindPiece(TagInfo.PieceModel pieceModel){
        this.pieceModel = pieceModel;
        if(this.pieceModel != null){
            cells = this.pieceModel.getCell();
            String title = pieceModel.getLable();
            if(!TextUtils.isEmpty(title)){
                titleLayout.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }else{
                titleLayout.setVisibility(View.GONE);
            }
            if(cells != null){
                gridView.setAdapter(adapter);
                adapter.setCells(pieceModel.getCell());
            }
        }
    }

    private class CellAdapter extends BaseAdapter {
        private ArrayList<TagInfo.PieceModel.CellInfo> cells;
        private Context context;

        public CellAdapter(Context context){
            this.context = context;
            cells = new ArrayList<>();
        }


        /**
         * A null or empty list is ignored and the current cells stay. Otherwise the references are
         * copied, so toggleCell's status changes reach the piece's cell objects.
         */
        public void setCells(ArrayList<TagInfo.PieceModel.CellInfo> dataList){
            if(dataList != null && dataList.size() > 0){
                cells.clear();
                cells.addAll(dataList);
                notifyDataSetChanged();
            }
        }

        /**
         * Returns the adapter's live list, not a copy.
         */
        public ArrayList<TagInfo.PieceModel.CellInfo> getCells(){
            return cells;
        }


        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            return getCell(position);
        }

        public TagInfo.PieceModel.CellInfo getCell(int position){
            return cells.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CellHolder holder = null;
            if(convertView == null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_content, parent, false);
                holder = new CellHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (CellHolder) convertView.getTag();
            }
            // Status 1 uses the selected background, and any other status uses the unselected one.
            if(holder != null && cells.get(position) != null){
                holder.tagView.setText(cells.get(position).getName());
                if(cells.get(position).getStatus() == 1){
                    holder.tagView.setBackgroundResource(R.drawable.rss_item_selected);
                }else{
                    holder.tagView.setBackgroundResource(R.drawable.rss_item_unseleted);
                }
            }
            return convertView;
        }
    }

    private class  CellHolder{
        public TextView tagView;
        public CellHolder(View itemView){
            tagView = (TextView) itemView.findViewById(R.id.tv_tag);
        }
    }
}
