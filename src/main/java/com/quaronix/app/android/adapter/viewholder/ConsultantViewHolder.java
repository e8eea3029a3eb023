/*
 * Binds a consultant's name card (avatar, name, company and position) from a DataProject item and
 * decides which of three controls to show: the follow button, the edit icon or the edit reminder.
 * bind picks the control from the item's user type, plus either the current user id or the item's
 * self flag, and hands other users' pages to bindStarStatus, which wires the follow toggle. The
 * consultantInfo field holds the item bound last. The click listeners and the request error
 * callback all read it, so the error callback redraws only when its captured object is still the
 * bound one.
 */
package com.quaronix.app.android.adapter.viewholder;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.activity.user.EditUserNameCardActivity;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.adapter.holder.BaseViewHolder;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.ConsultantInfo;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.commonlib.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class ConsultantViewHolder extends BaseViewHolder<DataProject> {
    RelativeLayout titleInfoLayout;
    RelativeLayout editRemindLayout;
    SimpleDraweeView userIcon;
    LinearLayout addStarLayout;
    TextView companyInfoText;
    TextView nameText;
    ImageView editIcon;
    TextView starStatusText;
    RelativeLayout starStatusLayout;
    /**
     * Replaced on every bind and read again when a click happens, so listeners act on whichever
     * consultant is bound at click time, not the one bound when the listener was set.
     */
    ConsultantInfo consultantInfo;
    private boolean enabled;
    int mode;

    /**
     * Looks up every child view once. Each id must exist in the inflated layout, or later calls on
     * the matching field fail.
     */
    public ConsultantViewHolder(View view, Context context, boolean enableClick, int mode) {
        super(view, context);
        this.enabled = enableClick;
        this.mode = mode;
        titleInfoLayout = (RelativeLayout) view.findViewById(R.id.app_rl_title_info);
        editRemindLayout = (RelativeLayout) view.findViewById(R.id.app_rl_fa_edit_remind);
        userIcon = (SimpleDraweeView) view.findViewById(R.id.app_img_user_icon);
        starStatusText = (TextView) view.findViewById(R.id.tv_star_status);
        addStarLayout = (LinearLayout) view.findViewById(R.id.ll_addstar);
        starStatusLayout = (RelativeLayout) view.findViewById(R.id.rl_star_status);
        companyInfoText = (TextView) view.findViewById(R.id.app_tv_company_info);
        nameText = (TextView) view.findViewById(R.id.app_tv_name);
        editIcon = (ImageView) view.findViewById(R.id.app_img_edit);
    }

    @Override
    public void bind(DataProject model, int position) {
        // A null ConsultantInfo skips the whole bind, so all views keep what an earlier bind left
        // in them.
        consultantInfo = model.getConsultantInfo();
        if (consultantInfo != null) {
            boolean self = model.isSelf();
            int userType = model.getUserType();
            // User type 8 compares the current user with the page owner rather than using the
            // item's self flag.
            if (userType == 8) {
                // equals is called on the current user id, so that id must not be null here.
                String userID = AppContext.getApplicationLike().getUserID();
                if (userID.equals(model.getFriendId())) {
                    //如果当前用户的id==页面所属的id
                    starStatusLayout.setVisibility(View.GONE);
                    editIcon.setVisibility(View.GONE);
                    editRemindLayout.setVisibility(View.VISIBLE);
                } else {
                    starStatusLayout.setVisibility(View.VISIBLE);
                    editIcon.setVisibility(View.GONE);
                    editRemindLayout.setVisibility(View.GONE);
                    bindStarStatus();
                }
            }
            // For another user's page the follow button is shown and bindStarStatus sets its
            // listener and state. Other user types leave all three views unchanged.
            if (userType == 2) {
                // User type 2 uses the item's self flag. The owner gets the edit icon, and anyone
                // else gets the follow control.
                if (self) {
                    starStatusLayout.setVisibility(View.GONE);
                    editIcon.setVisibility(View.VISIBLE);
                    editRemindLayout.setVisibility(View.GONE);
                } else {
                    starStatusLayout.setVisibility(View.VISIBLE);
                    editIcon.setVisibility(View.GONE);
                    editRemindLayout.setVisibility(View.GONE);
                    bindStarStatus();
                }
            }
            // Set on every bind even while the icon is hidden. At click time it puts the bound
            // consultantInfo into the bundle as a Serializable under the key consultInfo.
            editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("consultInfo", consultantInfo);
                    RouteHelper.startActivity(mContext, EditUserNameCardActivity.class, bundle, false);
                }
            });

            // An empty avatar or name leaves the image or text as it was.
            if (!TextUtils.isEmpty(consultantInfo.getAvatar())) {
                userIcon.setImageURI(Uri.parse(consultantInfo.getAvatar()));
            }

            if (!TextUtils.isEmpty(consultantInfo.getName())) {
                nameText.setText(consultantInfo.getName());
            }

            // Written when either part is present. A null part appears as empty in the joined
            // text. With both empty, the earlier text stays.
            if (!TextUtils.isEmpty(consultantInfo.getVendorName()) || !TextUtils.isEmpty(consultantInfo.getPosition())) {
                // For example, a vendor of "X" with a null position gives "X " with a trailing
                // space, and the reverse gives " Y".
                companyInfoText.setText((consultantInfo.getVendorName() == null ? "" : consultantInfo.getVendorName()) + " " + (consultantInfo.getPosition() == null ? "" : consultantInfo.getPosition()));
            }

        }

    }

    /**
     * 绑定顾问状态
     */
    private void bindStarStatus() {
        // This check runs after bind has set visibility, so for FA users it hides the follow
        // button again even on another user's page.
        if (AppContext.getApplicationLike().isFa()) {
            // 如果是FA用户，关注按钮不显示
            starStatusLayout.setVisibility(View.GONE);
        } else {
            starStatusLayout.setVisibility(View.VISIBLE);
            // Each call replaces the earlier listener. It reads consultantInfo when tapped, not
            // when set.
            starStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关注的逻辑判断
                    if (!TextUtils.isEmpty("" + consultantInfo.getIsFocused())) {
                        // Computes the requested state. A stored 1 asks for 0, and any other
                        // integer asks for 1. parseInt throws if the value's text is not an
                        // integer.
                        int isFocused = Integer.parseInt("" + consultantInfo.getIsFocused()) == 1 ? 0 : 1;
                        // The captured object lets the error callback restore the consultant the
                        // request was sent for, even after the holder is rebound.
                        final ConsultantInfo info = consultantInfo;
                        // The request goes out before the local flip, and the flip does not wait
                        // for the response; a failed request flips it back.
                        ProjectApi.agentInvestorLike(AppContext.getApplicationLike().getUserToken(), consultantInfo.getAgentUserId(), isFocused, new BaseCallback<BaseRetrofitModel<Object>>() {
                            @Override
                            public void onSuccess(retrofit2.Response<BaseRetrofitModel<Object>> response) {

                            }

                            @Override
                            public void onError(Throwable t, retrofit2.Response<BaseRetrofitModel<Object>> response) {
                                // Restores the value from before the click. For example, a failed
                                // follow request (1) writes 0 back, and if the holder is unchanged
                                // it hides the followed label and shows the add button.
                                info.setIsFocused(isFocused == 1 ? 0 : 1);
                                // This is a reference comparison, so a rebound holder showing
                                // another consultant is not redrawn.
                                if (consultantInfo == info) {
                                    starStatusText.setVisibility(isFocused == 1 ? View.GONE : View.VISIBLE);
                                    addStarLayout.setVisibility(isFocused == 1 ? View.VISIBLE : View.GONE);
                                }
                            }
                        });
                        // Reads the value from before the click, because the API call above does
                        // not change it. A stored 1 shows the add button, shows the cancel toast
                        // and stores 0. Otherwise the followed label appears, the follow toast
                        // shows and 1 is stored.
                        if (Integer.parseInt("" + consultantInfo.getIsFocused()) == 1) {

                            starStatusText.setVisibility(View.GONE);
                            addStarLayout.setVisibility(View.VISIBLE);
                            ToastUtil.showCancelStarToast(mContext, "已取消关注");
                            consultantInfo.setIsFocused(0);
                        } else {
                            starStatusText.setVisibility(View.VISIBLE);
                            addStarLayout.setVisibility(View.GONE);
                            ToastUtil.showStarToast(mContext, "关注成功", "顾问上线您投资偏好内的项目时，将通过关注列表优先推给您");
                            consultantInfo.setIsFocused(1);
                        }
                    }
                }
            });

            // This sets the initial display without a click. A value of 1 shows the followed
            // label, and any other integer shows the add button.
            if (!TextUtils.isEmpty("" + consultantInfo.getIsFocused())) {
                if (Integer.parseInt("" + consultantInfo.getIsFocused()) == 1) {
                    starStatusText.setVisibility(View.VISIBLE);
                    addStarLayout.setVisibility(View.GONE);
                } else {
                    starStatusText.setVisibility(View.GONE);
                    addStarLayout.setVisibility(View.VISIBLE);
                }
            }

        }

    }
}
