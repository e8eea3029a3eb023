/*
 * Shows the current user's investment preferences in a settings row and opens the user's own
 * profile when tapped. bindContent reads UserInfo from AppContext at bind time and joins its field
 * and round arrays into two labelled lines. A line whose array is null or empty is hidden. The
 * SettingItem argument is cast, but its contents are not read.
 */
package com.quaronix.app.android.viewbinder;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.activity.user.UserInfoActivity;
import com.quaronix.app.android.bean.SettingItem;
import com.quaronix.app.android.utils.ActivityNavigator;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.commonlib.multitype.ItemViewBinder;

public class PreferenceViewBinder extends ItemViewBinder {
    
    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                               @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected PreferenceViewHolder createViewHolder(@NonNull LayoutInflater inflater,
                                              @NonNull ViewGroup parent) {
        return new PreferenceViewHolder(
                inflater.inflate(R.layout.my_setting_preference_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                    @NonNull Object settingItem) {
        // The adapter must map this binder to SettingItem entries or the cast fails.
        bindContent((PreferenceViewHolder) holder, (SettingItem) settingItem);
    }

    /**
     * 真正的数据和view结合的地方
     */
    protected void bindContent(@NonNull final PreferenceViewHolder holder,
                               @NonNull final SettingItem settingItem) {
        UserInfo userInfo = AppContext.getApplicationLike().getUserInfo();
        // If userInfo or its PreferInfo is null, neither text view is touched, so a recycled
        // holder keeps its previous visibility and text.
        if(userInfo != null){
            UserInfo.PreferInfo preferenceInfo = userInfo.getPreferInfo();
            if(preferenceInfo!=null){
                String[] field = preferenceInfo.getField();
                String[] round =  preferenceInfo.getRound();

                if(field!=null&&field.length>0){
                    holder.fieldText.setVisibility(View.VISIBLE);
                    StringBuilder fieldStr = new StringBuilder();
                    fieldStr.append("投资领域: ");
                    // Joins with "/" only between elements: ["A","B","C"] becomes "投资领域: A/B/C",
                    // and a single element gets no separator.
                    for(int i=0;i<field.length;++i){
                        if(i==field.length-1){
                            fieldStr.append(field[i]);
                        }else{
                            fieldStr.append(field[i]+"/");
                        }
                    }
                    holder.fieldText.setText(fieldStr);
                }else{
                    holder.fieldText.setVisibility(View.GONE);
                }
                
                // Rounds use the same joining rule under the "轮次: " prefix. The two blocks are
                // independent, so one line can show while the other is gone.
                if(round!=null&&round.length>0){
                    holder.roundText.setVisibility(View.VISIBLE);
                    StringBuilder roundStr = new StringBuilder();
                    roundStr.append("轮次: ");
                    for(int i=0;i<round.length;++i){
                        if(i==round.length-1){
                            roundStr.append(round[i]);
                        }else{
                            roundStr.append(round[i]+"/");
                        }
                    }
                    holder.roundText.setText(roundStr);
                }else{
                    holder.roundText.setVisibility(View.GONE);
                }
            }
        }
        // The listener is replaced on each bind, so only the latest bind's holder reference is
        // used.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User data is read again at click time rather than captured at bind, so the
                // profile opens with whatever id and name are current. The name is put as null
                // when no user info exists.
                Bundle bundle = new Bundle();
                bundle.putString("friendId", AppContext.getApplicationLike().getUserID());
                UserInfo currentUser = AppContext.getApplicationLike().getUserInfo();
                bundle.putString("name", currentUser != null ? currentUser.getName() : null);
                // The bundle carries isSelf true alongside friendId set to the user's own id; the
                // final false goes to startActivityAndMaybeFinish.
                bundle.putBoolean("isSelf", true);
                ActivityNavigator.startActivityAndMaybeFinish(holder.itemView.getContext(), UserInfoActivity.class, bundle, false);
            }
        });
        
    }
    
    /**
     * Holds the views bound above, found once per inflated layout.
     */
    static class PreferenceViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout preferenceLayout;
        TextView fieldText;
        TextView cityText;
        TextView moneyText;
        TextView roundText;

        public PreferenceViewHolder(View itemView) {
            super(itemView);
            preferenceLayout = (RelativeLayout) itemView.findViewById(R.id.rl_preference);
            fieldText = (TextView) itemView.findViewById(R.id.tv_preference_field);
            cityText = (TextView) itemView.findViewById(R.id.tv_preference_city);
            moneyText = (TextView) itemView.findViewById(R.id.tv_preference_money);
            roundText = (TextView) itemView.findViewById(R.id.tv_preference_round);
        }
    }
}
