/*
 * Drives a reward amount entry made of a grid of preset amounts and an EditText that stay in sync.
 * Tapping a preset writes its text into the edit field. A TextWatcher then highlights the grid
 * cell whose text matches and stores 100 times the typed number in the public field amount. Losing
 * focus clamps the typed value to the range 50 to 5000. The public amountEdit and amount fields
 * expose the last bound row to the owner.
 */
package com.quaronix.app.android.viewbinder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.adapter.RewardAdapter;
import com.quaronix.base.android.model.RewardAmountInfo;
import com.quaronix.base.android.ui.view.MyGridView;
import com.quaronix.commonlib.multitype.ItemViewBinder;
import com.quaronix.commonlib.util.ToastUtil;

import java.util.Arrays;

public class RewardAmountViewBinder extends ItemViewBinder {
    
    /**
     * Used for resources in the styling helpers and for building the adapter.
     */
    private Context context;
    private ArrayAdapter adapter;
    
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                               @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }
    
    public RewardAmountViewBinder(Context context){
        this.context = context;
    }

    protected RewardAmountViewHolder createViewHolder(@NonNull LayoutInflater inflater,
                                              @NonNull ViewGroup parent) {
        return new RewardAmountViewHolder(
                inflater.inflate(R.layout.reward_amount_layout, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                    @NonNull Object amountInfo) {
        bindContent((RewardAmountViewHolder) holder, (RewardAmountInfo) amountInfo);
    }
    
    /**
     * Holds 100 times the entered integer, or 0 when the field is empty; for example, "100" gives
     * 10000.
     */
    public int amount = 0;
    
    /**
     * Points at the EditText of the most recently bound holder.
     */
    public EditText amountEdit;

    /**
     * 真正的数据和view结合的地方
     */
    protected void bindContent(@NonNull final RewardAmountViewHolder holder,
                               @NonNull final RewardAmountInfo info) {
        amountEdit = holder.amountEdit;
        // A new adapter is built on each bind from the info's amount array, which the click and
        // watcher code below also index by position.
        adapter = new RewardAdapter(context,R.layout.item_reward_layout, Arrays.asList(info.getRewardAmount()));
        holder.gridView.setAdapter(adapter);
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String amountText = (String)adapter.getItem(position);
                // Drops the last character, using the length of the entry at the same position in
                // the info's array. For example, a 4-character entry puts its first 3 characters
                // in the field, which fires the watcher.
                holder.amountEdit.setText(amountText.substring(0,info.getRewardAmount()[position].length()-1));
            }
        });

        amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs only on blur with non-empty text. "30" becomes "50" and "9000" becomes
                // "5000", each with a toast, and the setText fires the watcher, so amount becomes
                // 5000 or 500000.
                if(!hasFocus && !TextUtils.isEmpty(holder.amountEdit.getText())){
                    if(Integer.parseInt(holder.amountEdit.getText().toString())<50){
                        ToastUtil.showToast("金额不能低于50元");
                        holder.amountEdit.setText("50");
                    }else if(Integer.parseInt(holder.amountEdit.getText().toString())>5000){
                        ToastUtil.showToast("金额不能高于5000元");
                        holder.amountEdit.setText("5000");
                    }
                }
            }
        });
        // A recycled holder still carries its previous watcher, which is removed so that only one
        // watcher per EditText updates amount and the grid.
        if (holder.amountWatcher != null) {
            amountEdit.removeTextChangedListener(holder.amountWatcher);
        }
        holder.amountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(holder.gridView.getChildCount()>0){
                    for(int i = 0; i < holder.gridView.getChildCount(); ++i){
                        // Child i is compared against entry i of the amount array with its last
                        // character removed. Cells that match exactly are styled selected, and all
                        // others unselected.
                        String rewardAmount = info.getRewardAmount()[i];
                        String rewardText = rewardAmount.substring(0, rewardAmount.length() - 1);
                        if(rewardText.equals(s.toString())) {
                            styleSelected(i,(TextView)holder.gridView.getChildAt(i));
                        }else{
                            styleUnselected(i,(TextView)holder.gridView.getChildAt(i));
                        }
                    }
                }
                // Empty text resets amount to 0 instead of parsing.
                if(TextUtils.isEmpty(s.toString())) {
                    amount = 0;
                }else {
                    amount = Integer.parseInt(s.toString()) * 100;
                }
            }
        };
        amountEdit.addTextChangedListener(holder.amountWatcher);
        // Set after the watcher is attached, so amount and the grid highlight follow it.
        amountEdit.setText("100");
    }
    
    /**
     * The watcher is stored on the holder so the next bind can detach it.
     */
    static class RewardAmountViewHolder extends RecyclerView.ViewHolder {

        private MyGridView gridView;
        private EditText amountEdit;
        private TextWatcher amountWatcher;
        public RewardAmountViewHolder(View itemView) {
            super(itemView);
            gridView = (MyGridView) itemView.findViewById(R.id.gridView);
            amountEdit = (EditText) itemView.findViewById(R.id.reward_amount_edit);
        }
    }
    
    /**
     * Applies the unselected drawable and the grey_yellow text colour, while styleSelected applies
     * the selected drawable and white text.
     */
    public void styleUnselected(int pos,TextView v){
        v.setBackground(context.getResources().getDrawable(R.drawable.reward_unselected));
        v.setTextColor(context.getResources().getColor(R.color.grey_yellow));

    }
    
    public void styleSelected(int pos,TextView v){
        v.setBackground(context.getResources().getDrawable(R.drawable.reward_selected));
        v.setTextColor(context.getResources().getColor(R.color.white));
    }
    
    
}
