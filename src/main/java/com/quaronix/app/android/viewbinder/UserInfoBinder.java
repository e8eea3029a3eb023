/*
 * Binds the profile header of a settings list from the user info held by AppContext's application
 * object. The SettingItem is cast but never read. bindUserInfo fills the avatar, the name, two
 * optional lines and a summary line, choosing among them by isFa and by which fields are
 * non-empty. It then toggles a red dot and sets a click that opens UserInfoActivity. When
 * AppContext holds no user info, only the red dot and the click handler are set, and the other
 * views keep what they showed before.
 */
package com.quaronix.app.android.viewbinder;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.activity.user.UserInfoActivity;
import com.quaronix.app.android.bean.SettingItem;
import com.quaronix.app.android.utils.ActivityNavigator;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.SpanUtils;
import com.quaronix.commonlib.multitype.ItemViewBinder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserInfoBinder extends ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindUserInfo((UserHolder) holder, (SettingItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected UserHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new UserHolder(inflater.inflate(R.layout.my_setting_user_item, parent, false));
    }

    protected void bindUserInfo(@NonNull final UserHolder holder, @NonNull final SettingItem item) {
        final UserInfo userInfo = AppContext.getApplicationLike().getUserInfo();
        if (userInfo != null) {
            // Loads the avatar through Fresco with corners rounded by 2dp, converted to pixels for
            // the row's context. An empty avatar skips the load entirely.
            if (!TextUtils.isEmpty(userInfo.getAvatar())) {
                GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(holder.itemView.getContext().getResources())
                        .setRoundingParams(RoundingParams.fromCornersRadius(CommonUtils.dpToPx(holder.itemView.getContext(), 2)))
                        .build();
                holder.avatar.setHierarchy(hierarchy);
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(userInfo.getAvatar())
                        .build();
                holder.avatar.setController(controller);
            }
            // A null or empty name shows a fixed placeholder text.
            if (TextUtils.isEmpty(userInfo.getName())) {
                holder.userName.setText("暂无");
            } else {
                holder.userName.setText(userInfo.getName());
            }
            // Under isFa, the position and company lines each appear only when their field is
            // non-empty. Otherwise both lines are hidden.
            if (AppContext.getApplicationLike().isFa()) {
                if (!TextUtils.isEmpty(userInfo.getAccountText())) {
                    holder.position.setVisibility(View.VISIBLE);
                    holder.position.setText(userInfo.getAccountText());
                } else {
                    holder.position.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(userInfo.getCompany())) {
                    holder.company.setVisibility(View.VISIBLE);
                    holder.company.setText(userInfo.getCompany());
                } else {
                    holder.company.setVisibility(View.GONE);
                }
            } else {
                holder.position.setVisibility(View.GONE);
                holder.company.setVisibility(View.GONE);
            }
            // The summary line takes the first case that matches. Under isFa it shows the focused
            // count plus a fixed suffix, formatted by SpanUtils. Otherwise it shows the investor
            // level, adding the email-verify time text in parentheses when the account level is
            // above 0; for example, level L and time T give "L(T)". Failing both, it shows the
            // account text if that is non-empty and leaves the line unchanged if not.
            if (AppContext.getApplicationLike().isFa()) {
                String focusCount = userInfo.getFocusInfo().getFocusedNum() + "关注我的人";
                holder.percentage.setText(SpanUtils.formatText(holder.itemView.getContext(), focusCount));
            } else if (!TextUtils.isEmpty(userInfo.getInvestorLevel())){
                if (userInfo.getAccountLevel() <= 0) {
                    holder.percentage.setText(userInfo.getInvestorLevel());
                } else {
                    holder.percentage.setText(userInfo.getInvestorLevel() + "(" + userInfo.getEmailVerify().getTimeText() + ")");
                }
            } else {
                if (!TextUtils.isEmpty(userInfo.getAccountText())) {
                    holder.percentage.setText(userInfo.getAccountText());
                }
            }
        }
        // The red dot follows the PROFILE_DOT flag on each bind, so it hides again once the flag
        // is cleared.
        if (CommonUtils.hasDotType("PROFILE_DOT")) {
            holder.redPoint.setVisibility(View.VISIBLE);
        } else {
            holder.redPoint.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User data is read again at click time, so the extras reflect the state at the
                // click, not at bind. Missing user info sends a null name.
                Bundle bundle = new Bundle();
                bundle.putString("friendId", AppContext.getApplicationLike().getUserID());
                UserInfo currentInfo = AppContext.getApplicationLike().getUserInfo();
                bundle.putString("name", currentInfo != null ? currentInfo.getName() : null);
                // User type 8 opens the page with isSelf false; any other type opens it as self.
                if (AppContext.getApplicationLike().getUserType() == 8) {
                    bundle.putBoolean("isSelf", false);
                } else {
                    bundle.putBoolean("isSelf", true);
                }
                ActivityNavigator.startActivityAndMaybeFinish(holder.itemView.getContext(),
                        UserInfoActivity.class, bundle, false);
            }
        });
    }

    static class UserHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView userName;
        ImageView redPoint;
        TextView percentage;
        TextView position;
        TextView company;


        public UserHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.setting_image);
            userName = (TextView) itemView.findViewById(R.id.txtUserName);
            company = (TextView) itemView.findViewById(R.id.company);
            position = (TextView) itemView.findViewById(R.id.position);
            redPoint = (ImageView) itemView.findViewById(R.id.user_red_point);
            percentage = (TextView) itemView.findViewById(R.id.txtUserPercentage);
        }
    }
}
