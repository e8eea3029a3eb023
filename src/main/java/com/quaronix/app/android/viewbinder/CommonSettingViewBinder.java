/*
 * Binds the generic icon-and-title rows of the investor settings list and routes their clicks.
 * bindContent styles a row from its SettingItem: icon, title, divider style and a red dot.
 * handleItemClick later picks a destination by comparing the item's title text against fixed
 * labels, so titles also act as routing keys. The fragment passed to the constructor supplies the
 * Activity for every navigation and for the DetectorInfoManager used to log one entry.
 */
package com.quaronix.app.android.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.activity.flow.ChooseStarFieldActivity;
import com.quaronix.app.android.activity.flow.ColumnListActivity;
import com.quaronix.app.android.activity.flow.SubmitCcActivity;
import com.quaronix.app.android.activity.user.FeedBackActivity;
import com.quaronix.app.android.activity.user.SettingActivity;
import com.quaronix.app.android.bean.SettingItem;
import com.quaronix.app.android.fragment.InvestorMySettingFragment;
import com.quaronix.app.android.utils.ActivityNavigator;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.application.AppConstants;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.commonlib.multitype.ItemViewBinder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.kyleduo.switchbutton.SwitchButton;

import java.net.URLEncoder;

/**
 * 通用设置的item，如意见与投诉，设置
 */
public class CommonSettingViewBinder extends ItemViewBinder {
    
    /**
     * Source of the Activity for all launches, so clicks only work while the fragment is attached.
     */
    private InvestorMySettingFragment fragment;
    /**
     * Obtained once in the constructor and used only by the manual order entry.
     */
    private DetectorInfoManager detectorUtil;
    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                               @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public CommonSettingViewBinder(InvestorMySettingFragment fragment){
        this.fragment = fragment;
        // fragment.getActivity() is called here, so the binder must be built after the fragment is
        // attached to an Activity.
        detectorUtil = DetectorInfoManager.getInstance(fragment.getActivity());
    }

    @NonNull
    protected CommonSettingViewHolder createViewHolder(@NonNull LayoutInflater inflater,
                                              @NonNull ViewGroup parent) {
        return new CommonSettingViewHolder(
                inflater.inflate(R.layout.my_setting_common_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                    @NonNull Object settingItem) {
        bindContent((CommonSettingViewHolder) holder, (SettingItem) settingItem);
    }

    /**
     * 真正的数据和view结合的地方
     */
    protected void bindContent(@NonNull final CommonSettingViewHolder holder,
                               @NonNull final SettingItem item) {

        // A null item leaves the recycled holder exactly as it was last bound.
        if(item==null){
            return;
        }
        holder.imageView.setBackgroundResource(item.getItemImg());
        holder.titleText.setText(item.getItemTxt());
        String itemStr = item.getItemTxt();
        // "意见与投诉" and "设置" get the wide divider area instead of the thin line, and every other
        // title gets the thin line. Both branches set both views, so a recycled holder never shows
        // both.
        if("意见与投诉".equals(itemStr)||"设置".equals(itemStr)){
            holder.dividerLine.setVisibility(View.GONE);
            holder.wideDividerArea.setVisibility(View.VISIBLE);
        }else{
            holder.dividerLine.setVisibility(View.VISIBLE);
            holder.wideDividerArea.setVisibility(View.GONE);
        }
        // The red dot appears only on "我的专栏", and only when
        // CommonUtils.hasDotType("TAB_MY_FOCUS_DOT") is true. All other cases hide it explicitly
        // for the same recycling reason.
        if("我的专栏".equals(itemStr)){
            if(CommonUtils.hasDotType("TAB_MY_FOCUS_DOT")){
                holder.redPoint.setVisibility(View.VISIBLE);
            }else{
                holder.redPoint.setVisibility(View.GONE);
            }
        }else{
            holder.redPoint.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this bind's item, so a rebound holder routes by its new
                // title.
                handleItemClick(item);
            }
        });
    }
    
    /**
     * Routing is by exact title text. Renaming a label in the item data without updating these
     * literals makes its click do nothing, and a title that matches no branch is silently ignored.
     */
    private void handleItemClick(SettingItem item){
        String modelType = item.modelType;
        String itemStr = item.getItemTxt();
        if("意见与投诉".equals(itemStr)){
            ActivityNavigator.startActivity(fragment.getActivity(),FeedBackActivity.class);
        } else if("设置".equals(itemStr)){
            ActivityNavigator.startActivity(fragment.getActivity(),SettingActivity.class);
        }else if("账号认证与等级说明".equals(itemStr)){
            // isRelease is fixed at "release", so level stays LEVEL_PRIVILEGE_URL_RELEASE and the
            // page opens with source "PERSONAL".
            String isRelease = "release";
            String level = AppConstants.LEVEL_PRIVILEGE_URL_RELEASE;
            if(!"release".equals(isRelease)){
                level = AppConstants.LEVEL_PRIVILEGE_URL_TEST;
            }
            ActivityNavigator.startWebViewForJsWithSource(fragment.getActivity(), level, "PERSONAL");
        }else if("人工处理订单".equals(itemStr)){
            // A detector entry of type "CC_ENTRANCE" and subtype "PERSONAL" is saved before
            // SubmitCcActivity starts.
            DetectorInfo info = detectorUtil.createWithSubtype("CC_ENTRANCE", "PERSONAL");
            detectorUtil.saveSafely(info);
            String userToken = AppContext.getApplicationLike().getUserToken();
            String encodedToken = userToken;
            if (!TextUtils.isEmpty(userToken)){
                try {
                    encodedToken = URLEncoder.encode(encodedToken, "utf-8");
                } catch (Exception e) { }
            }
            ActivityNavigator.startActivity(fragment.getActivity(), SubmitCcActivity.class);
        }else if("我的专栏".equals(itemStr)){
            // Opens the column list with argument 1. The "我的关注" branch below opens the field
            // chooser with source "setting".
            ColumnListActivity.start(fragment.getActivity(), 1);
        }
        else if("我的关注".equals(itemStr)){
            ChooseStarFieldActivity.start(fragment.getActivity(), "setting");
        }else if("我的钱包".equals(itemStr)){
            ActivityNavigator.startWebViewForJsWithSource(fragment.getActivity(), AppConstants.WALLET_URL, "PERSONAL");
        }
    }

    /**
     * Caches the row's child views once per inflated layout, so each bind avoids repeated
     * findViewById lookups.
     */
    static class CommonSettingViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        SwitchButton switcher;
        ImageView arrowIcon;
        SimpleDraweeView imageView;
        ImageView redPoint;
        View wideDividerArea;
        View dividerLine;
        
        public CommonSettingViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.setting_text);
            
            switcher = (SwitchButton) itemView.findViewById(R.id.switcher);
            arrowIcon = (ImageView)itemView.findViewById(R.id.arrow_right_icon);
            imageView = (SimpleDraweeView)itemView.findViewById(R.id.setting_image);
            redPoint = (ImageView)itemView.findViewById(R.id.red_point);
            wideDividerArea = itemView.findViewById(R.id.item_wide_divider_area);
            dividerLine = itemView.findViewById(R.id.item_divider_line);
        }
    }

    
}
