/*
 * Binds the WeChat row of the investor settings screen, showing whether the account is bound and
 * switching the binding on tap. Each bind reloads the shared userInfo field from AppContext
 * through refreshBindStatus and sets a click that goes to onWechatClick. A bound account gets a
 * confirm dialog whose positive button calls unbindWechat; an unbound one starts the
 * WxLoginManager login. Each handled tap saves a BIND_WECHAT detector event. A successful unbind
 * clears the flag on that same userInfo object, stores it back into AppContext and redraws the
 * status text.
 */
package com.quaronix.app.android.viewbinder;

import android.content.DialogInterface;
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
import com.quaronix.app.android.fragment.InvestorMySettingFragment;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.api2.AccountApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.ui.dialog.ConfirmDialog;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.base.android.utils.WxLoginManager;
import com.quaronix.commonlib.multitype.ItemViewBinder;
import com.quaronix.commonlib.util.ToastUtil;

public class WechatBindBinder extends ItemViewBinder {
    /**
     * Shared by refreshBindStatus, onWechatClick and the unbind callback. When AppContext has no
     * user info, it stays null and taps do nothing.
     */
    private UserInfo userInfo;
    private InvestorMySettingFragment fragment;
    private DetectorInfoManager detectorUtil = null;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindWechatItem((WechatHolder) holder, (SettingItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    /**
     * The fragment must already be attached, because getActivity() supplies the context for the
     * detector manager.
     */
    public WechatBindBinder(InvestorMySettingFragment fragment) {
        this.fragment = fragment;
        detectorUtil = DetectorInfoManager.getInstance(fragment.getActivity());
    }

    @NonNull
    protected WechatHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new WechatHolder(inflater.inflate(R.layout.my_setting_wechat_item, parent, false));
    }

    protected void bindWechatItem(@NonNull final WechatHolder holder, @NonNull final SettingItem item) {
        refreshBindStatus(holder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWechatClick(holder);
            }
        });
    }

    private void refreshBindStatus(WechatHolder holder) {
        userInfo = AppContext.getApplicationLike().getUserInfo();
        // Null user info leaves the status text as it was.
        if (userInfo != null) {
            if (userInfo.isBindWeChat()) {
                holder.bindStatus.setText("已绑定");
            } else {
                holder.bindStatus.setText("未绑定");
            }
        }
    }

    private void unbindWechat(final WechatHolder holder) {
        //解绑微信
        if (fragment.getActivity() == null || TextUtils.isEmpty(fragment.getUserToken3())) {
            return;
        }
        ((BaseActivity) fragment.getActivity()).getLoadingDialog();
        AccountApi.unbindWx(fragment.getUserToken3(), new BaseCallback<BaseRetrofitModel<Object>>() {

            @Override
            public void onSuccess(retrofit2.Response<BaseRetrofitModel<Object>> response) {
                // The activity is checked again because the fragment may detach while the request
                // is in flight.
                if (fragment.getActivity() != null) {
                    ((BaseActivity) fragment.getActivity()).hideLoading2();
                }
                ToastUtil.showToast("解绑成功");
                // Changes the object loaded at the last bind and stores it back in AppContext, so
                // later reads there see the account as unbound.
                userInfo.setIsBindWeChat(false);
                AppContext.getApplicationLike().setUserInfo(userInfo);
                refreshBindStatus(holder);
            }

            @Override
            public void onError(Throwable throwable, retrofit2.Response<BaseRetrofitModel<Object>> response) {
                if (fragment.getActivity() != null) {
                    ((BaseActivity) fragment.getActivity()).hideLoading2();
                }
                // response.message() is the HTTP status message. A null response or a blank
                // message falls back to a fixed retry toast.
                if (response != null && !TextUtils.isEmpty(response.message())) {
                    ToastUtil.showToast(response.message());
                } else {
                    ToastUtil.showToast("解绑失败，请重试");
                }
            }
        });
    }

    private void openWechatBind() {
        WxLoginManager.getInstance().login();
    }

    private void onWechatClick(final WechatHolder holder) {
        // Works on userInfo as last loaded by refreshBindStatus, not on a fresh read.
        if (userInfo != null) {
            DetectorInfo detectorInfo = detectorUtil.createWithType("BIND_WECHAT");
            if (userInfo.isBindWeChat()) {
                showUnbindDialog(holder);
                // The event records the tap, not the outcome: UNBIND is saved even if the dialog
                // is later cancelled.
                detectorInfo.setSubtype("UNBIND");
            } else {
                // When the activity is gone, no login starts, and the event is saved with no
                // subtype set.
                if (fragment.getActivity() != null) {
                    detectorInfo.setSubtype("BIND");
                    openWechatBind();
                }
            }
            detectorUtil.saveSafely(detectorInfo);
        }
    }

    private void showUnbindDialog(final WechatHolder holder) {
        // A detached fragment has no window for the dialog, so the tap ends here.
        if (fragment.getActivity() == null) {
            return;
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(fragment.getActivity());
        confirmDialog.setMessage("您是否要解除绑定？\n解除后将无法在微信上直接查看易项优选项目？");
        // Passing null for the negative button lets "cancel" just close the dialog.
        confirmDialog.setNegativeButton("取消", null);
        confirmDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                unbindWechat(holder);
            }
        });
        confirmDialog.show();
    }

    static class WechatHolder extends RecyclerView.ViewHolder {
        TextView bindStatus;
        RelativeLayout wechatLayout;

        public WechatHolder(View itemView) {
            super(itemView);
            bindStatus  = (TextView) itemView.findViewById(R.id.txtIsBind);
            wechatLayout = itemView.findViewById(R.id.wechatLayout);
        }
    }
}
