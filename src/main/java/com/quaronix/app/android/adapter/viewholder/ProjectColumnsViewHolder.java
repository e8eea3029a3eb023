/*
 * Fills a profile section with one inflated row per special column, each showing the column's
 * avatar, name, slogan, a summary line and a follow toggle. bindItem clears the container, shows
 * the edit icon only for one's own profile, then builds the rows in list order. Tapping a row's
 * star area posts a refresh event and sends a follow or unfollow request. Only on success do that
 * row's views and the column's stored focused flag flip. Tapping anywhere else on the row opens
 * the column's project list, passing its brand id and name.
 */
package com.quaronix.app.android.adapter.viewholder;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.adapter.holder.BaseViewHolder;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.SpecialColumnInfo;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.commonlib.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Function : 适用于 个人中心个人信息 - 专栏
 */

public class ProjectColumnsViewHolder extends BaseViewHolder<DataProject> {
    LinearLayout columnContainer;

    ImageView editButton;
    boolean editable;

    public ProjectColumnsViewHolder( View itemView, Context context, boolean editable) {
        super(itemView, context);
        this.editable = editable;
        editButton = (ImageView) itemView.findViewById(R.id.app_img_edit);
        columnContainer = (LinearLayout) itemView.findViewById(R.id.column_layout);
    }


    @Override
    public void bindItem(DataProject item, int position) {

        final boolean selfInfo = item.isSelf();
        item.getUserType();
        // Removes rows from an earlier binding; without this, each rebind would append another
        // full set of rows.
        columnContainer.removeAllViews();

        if (selfInfo) { //自己查看自己
            editButton.setVisibility(View.VISIBLE);
        } else { //查看其他人
            editButton.setVisibility(View.GONE);
        }

        //专栏
        for (int i = 0; i < item.getColumnInfos().size(); i++) {

            final SpecialColumnInfo columnInfo = item.getColumnInfos().get(i);
            // A fresh row for each column, inflated without a parent, so layout_ attributes on the
            // root of app_item_column_content are not applied when it is added.
            View columnView = LayoutInflater.from(mContext).inflate(R.layout.app_item_column_content, null, false);

            final TextView starStatusText = (TextView) columnView.findViewById(R.id.tv_star_status);
            final LinearLayout addStarLayout = (LinearLayout) columnView.findViewById(R.id.ll_addstar);
            final TextView titleText = (TextView) columnView.findViewById(R.id.tv_column_title);
            TextView absText = (TextView) columnView.findViewById(R.id.tv_column_abs);
            TextView totalInfoText = (TextView) columnView.findViewById(R.id.tv_column_total_info);
            SimpleDraweeView avatarImage = (SimpleDraweeView) columnView.findViewById(R.id.img_user_header);
            RelativeLayout starStatusLayout = (RelativeLayout) columnView.findViewById(R.id.rl_star_status);

            // Both click listeners for this row capture the same bean, so a follow change made in
            // one callback is seen by later taps.
            final SpecialColumnInfo.ColumnBean columnBean = columnInfo.getData();

            // An empty flag leaves both star views at the layout's default visibility. Any value
            // other than 1, such as "0", shows the add-star layout.
            if (!TextUtils.isEmpty(columnBean.getFocused())) {
                //flag == 1 已关注  显示已星标
                if (Integer.parseInt("" + columnBean.getFocused()) == 1) {
                    starStatusText.setVisibility(View.VISIBLE);
                    addStarLayout.setVisibility(View.GONE);
                } else {
                    //flag == 0 未关注 显示未星标
                    starStatusText.setVisibility(View.GONE);
                    addStarLayout.setVisibility(View.VISIBLE);
                }
            }

            if (!TextUtils.isEmpty(columnBean.getAvatar())) {
                Uri uri = Uri.parse(columnBean.getAvatar());

                avatarImage.setImageURI(uri);
            }

            if (!TextUtils.isEmpty(columnBean.getName())) {
                titleText.setText(columnBean.getName());
            }

            if (!TextUtils.isEmpty(columnBean.getSlogan())) {
                absText.setText(columnBean.getSlogan());
            }

            // The summary is set only when phase, subscriber count and update time are all
            // present. For example, phase "12", count "300" and time "3天前" give
            // "共12期·300人关注·更新于3天前". If any is missing, the layout's default text stays.
            if (!TextUtils.isEmpty(columnBean.getPhase()) &&
                    !TextUtils.isEmpty(columnBean.getRssCount()) &&
                    !TextUtils.isEmpty(columnBean.getUpdateTime())) {
                totalInfoText.setText("共" + columnBean.getPhase() + "期" + "·" +
                        columnBean.getRssCount() + "人关注" + "·" + "更新于" + columnBean.getUpdateTime());
            }

            // 关注或取关
            starStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //通知专栏list刷新
                    EventBus.getDefault().post(new ResponseResult(45));

                    // flag is the state being requested: 0 (unfollow) when the column is currently
                    // followed, otherwise 1. The refresh event above is posted before the request,
                    // so it does not wait for the server.
                    int flag = 1;
                    if (!TextUtils.isEmpty(columnBean.getFocused()) && Integer.parseInt("" + columnBean.getFocused()) == 1) {
                        flag = 0;
                    }
                    String token = AppContext.getApplicationLike().getUserToken();
                    ProjectApi.investorBrandLike(token, columnBean.getBrandId(), flag, new BaseCallback<BaseRetrofitModel<Object>>() {
                        @Override
                        public void onSuccess(Response<BaseRetrofitModel<Object>> response) {

                            // The stored flag is read again when the response arrives, and the
                            // toggle follows it. The views, the toast and the new flag all reflect
                            // the state after the change.
                            if (!TextUtils.isEmpty(columnBean.getFocused()) && Integer.parseInt("" + columnBean.getFocused()) == 1) {
                                starStatusText.setVisibility(View.GONE);
                                addStarLayout.setVisibility(View.VISIBLE);
                                ToastUtil.showCancelStarToast(mContext, "已取消关注");
                                columnBean.setFocused("0");
                            } else {
                                starStatusText.setVisibility(View.VISIBLE);
                                addStarLayout.setVisibility(View.GONE);
                                ToastUtil.showStarToast(mContext, "关注成功", "专栏更新将推送给您，请在关注列表中查看");
                                columnBean.setFocused("1");
                            }

                        }

                        // A failure changes nothing, so the row keeps its previous state.
                        @Override
                        public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
                        }
                    });

                }
            });


            // 跳转到专栏下面的项目列表
            columnView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    // The brand id is passed as an int, so it has to parse as an integer here.
                    bundle.putInt("brand_id", Integer.parseInt(columnBean.getBrandId()));
                    bundle.putString("brand_title", columnBean.getName());
                    RouteHelper.navigateWithBundle(bundle, "/projectlist/brandColumnProject", mContext);

                }
            });

            if (columnView != null) {
                columnContainer.addView(columnView);
            }
        }
    }


}
