/*
 * Binds the account authentication row of a settings list. Each bind reads the current user from
 * AppContext, fills the company and level texts, and makes the whole row open the information
 * screen with type "auth". The SettingItem passed in is cast but its contents are not read; every
 * value shown comes from the global user info.
 */
package com.quaronix.app.android.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.bean.SettingItem;
import com.quaronix.app.android.utils.ActivityNavigator;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.commonlib.multitype.ItemViewBinder;

public class AuthViewBinder extends ItemViewBinder {
    
    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                               @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected AuthViewHolder createViewHolder(@NonNull LayoutInflater inflater,
                                              @NonNull ViewGroup parent) {
        return new AuthViewHolder(
                inflater.inflate(R.layout.my_setting_auth_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                    @NonNull Object settingItem) {
        // Casts both arguments, so the adapter must register this binder only for SettingItem
        // entries or the cast throws ClassCastException.
        bindContent((AuthViewHolder) holder, (SettingItem) settingItem);
    }
    
    protected void bindContent(@NonNull final AuthViewHolder holder,
                               @NonNull final SettingItem item) {
        // User info is read at bind time, so the row shows whatever the application holds when it
        // scrolls into view. If it is null, both texts keep their layout or previously bound
        // values.
        UserInfo info = AppContext.getApplicationLike().getUserInfo();
        if(info!=null){
            String company = info.getCompany();
            // For example, level "A" with time text "T" gives "A(T)". Because the parentheses are
            // always present, the emptiness check below passes whenever info is non-null.
            String levelText = info.getInvestorLevel()+"("+info.getEmailVerify().getTimeText()+")";
            if( !TextUtils.isEmpty(info.getCompany()) ){
                holder.gradeText.setText(company);
            }
            if( !TextUtils.isEmpty(levelText) ){
                holder.loseEfficacyText.setText(levelText);
            }
        }
        
        holder.itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                ActivityNavigator.startMyInformationWithType(holder.itemView.getContext(), "auth");
            }
        });
       
       
    }
    
    
    static class AuthViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout authLayout;
        TextView gradeText;
        TextView loseEfficacyText;
        
        public AuthViewHolder(View itemView) {
            super(itemView);
            authLayout = (RelativeLayout) itemView.findViewById(R.id.rl_auth_center);
            gradeText = (TextView) itemView.findViewById(R.id.app_tv_my_account_grade);
            loseEfficacyText = (TextView) itemView.findViewById(R.id.app_tv_my_account_lose_efficacy);
        }
    }
}
