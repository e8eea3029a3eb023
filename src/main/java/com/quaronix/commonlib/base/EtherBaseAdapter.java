/*
 * Drives a RecyclerView from a list of BaseItem objects: each item builds the ViewHolder for its
 * own type, and the shared ContextHolder is handed to both holders and items. setItems replaces
 * the list and refreshes it, createItemViewHolder finds an item of the requested type to build the
 * holder, and bindItemViewHolder passes the item to its holder. The optional listener is told of
 * each creation and each bind.
 */
package com.quaronix.commonlib.base;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要作为RecyclerView的adapter使用
 * 针对不同的itemType，adapter内部会调用各个BaseItem来进行ViewHolder的创建与绑定
 *
 */
public class EtherBaseAdapter extends RecyclerView.Adapter {

    private ContextHolder delegate;

    public static final String TAG = "EtherBaseAdapter";

    public List<BaseItem> items;

    private ViewHolderListener listener;

    public interface ViewHolderListener{
        void onViewHolderCreated(EtherBaseViewHolder holder);
        void onViewHolderBound(EtherBaseViewHolder holder, int position);
    }

    public EtherBaseAdapter(ContextHolder delegate){
        this.delegate =delegate;
        items = new ArrayList<>();
    }

    public void setListener(ViewHolderListener listener) {
        this.listener = listener;
    }

    /**
     * When given this adapter's own list it copies it first, because clear would otherwise empty
     * the source before addAll; a null list leaves the adapter empty.
     */
    public void setItems(List<BaseItem> data){
        if(data == items){
            data = new ArrayList<>(data);
        }
        items.clear();

        if(data!=null){
            items.addAll(data);
        }

        notifyDataSetChanged();
    }

    public List<BaseItem> getItems(){
        return items;
    }

    /**
     * 因为有很多种ItemType，对应有若干种ViewHolder、Item的结构，因此需要不同ItemType的生成逻辑不同
     * 这个函数是让每个BaseItem自己去处理，由Item来创建对应的ViewHolder
     * 并且ViewHolder中也会有Delegate传递的流程
     */
    public EtherBaseViewHolder createItemViewHolder(ViewGroup parent, int viewType){
        // Uses the first item whose type matches, so every viewType RecyclerView asks for must
        // still be present in items; otherwise this throws.
        for(int i=0; i<getItemCount(); i++){
            if(viewType == items.get(i).getItemType()){
                EtherBaseViewHolder holder = items.get(i).onCreateViewHolder(parent, viewType);
                // The delegate is set before the listener runs, so listeners already see it.
                holder.delegate = delegate;
                if (listener != null) {
                    listener.onViewHolderCreated(holder);
                }
                return holder;
            }
        }

        throw new RuntimeException("viewType not exist");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EtherBaseViewHolder viewHolder = (EtherBaseViewHolder) holder;
        bindItemViewHolder(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void bindItemViewHolder(EtherBaseViewHolder holder, int position){
        items.get(position).delegate = delegate;
        holder.bindData(items.get(position), position);
        if (listener != null) {
            listener.onViewHolderBound(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return items==null? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

}
