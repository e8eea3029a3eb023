/*
 * Renders one contact (SearchFriend) per row of the search results: avatar, name, a company and
 * position line, activity and interest fields, an identity tag and a friend-status control.
 * bindFriend records the bound model on the holder, then runs update helpers that each set every
 * view they own, so recycled rows show no leftover state. It also wires row clicks to the
 * consultant info route. Tapping the add control sends a relation request through FriendUserApi.
 * On success, markRequestSent updates the model's status and redraws the row only if the holder
 * still shows that same friend.
 */
package com.quaronix.app.android.search.adapter2;

import retrofit2.Response;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.search.fragment.ProjectResultsFragment;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.api2.FriendUserApi;
import com.quaronix.base.android.etherui.tagview.EtherTagView;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.SearchFriendBean.SearchFriend;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.commonlib.multitype.ItemViewBinder;
import com.quaronix.commonlib.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Description: FriendViewBinder
 * 人脉圈项目列表项
 */

public class FriendViewBinder extends ItemViewBinder {
    /**
     * Supplies the Activity used for navigation and for toasts.
     */
    private ProjectResultsFragment fragment;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindFriend((FriendViewHolder) holder, (SearchFriend) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public FriendViewBinder(ProjectResultsFragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    protected FriendViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new FriendViewHolder(inflater.inflate(R.layout.search_item_friend, parent, false));
    }

    /**
     * 人脉圈项目列表绑定
     */
    protected void bindFriend(@NonNull final FriendViewHolder holder, @NonNull final SearchFriend friend) {

        // Nothing is bound when friend is null, so the recycled row keeps whatever it showed
        // before.
        if (friend != null) {
            // Stored so that the result of an asynchronous request can check whether this holder
            // has since been rebound to another friend.
            holder.boundFriend = friend;
            if (!TextUtils.isEmpty(friend.getAvatar())) {
                holder.avatarView.setImageURI(Uri.parse(friend.getAvatar()));
            } else {
                // Clearing the image with a null Uri keeps a recycled row from showing the
                // previous friend's avatar.
                holder.avatarView.setImageURI((Uri) null);
            }

            if (!TextUtils.isEmpty(friend.getName())) {
                holder.nameView.setText(friend.getName());
            } else {
                holder.nameView.setText("");
            }

            updateCompanyInfo(holder, friend);

            updateActiveInfo(holder, friend);

            updateFriendStatus(holder, friend);

            updateTypeTag(holder, friend);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The user id becomes a string by concatenation; the detail route receives
                    // both the id and the display name as string extras.
                    bundle.putString("friendId", friend.getUserId() + "");
                    bundle.putString("name", friend.getName());
                    RouteHelper.navigateWithBundle(bundle, "/main/consultantinfo", fragment.getActivity());
                }
            });
        }
    }

    /**
     * 更新用户身份
     */
    private void updateTypeTag(FriendViewHolder holder, SearchFriend friend) {
        // The identity tag is shown only for type 8 and hidden for every other type.
        if (8 == friend.getType()) {
            holder.typeTagView.setVisibility(View.VISIBLE);
        } else {
            holder.typeTagView.setVisibility(View.GONE);
        }
    }

    /**
     * 更新好友状态
     */
    private void updateFriendStatus(final FriendViewHolder holder, final SearchFriend friend) {
        // Clears any listener left from a previous bind first. Only the status 0 branch installs a
        // new one, so the pending, friend and unrecognised states send no request when tapped.
        holder.starStatusLayout.setOnClickListener(null);
        if (friend.getFriendStatus() == 0) {
            holder.addStarLayout.setVisibility(View.VISIBLE);
            holder.unstarStatusView.setVisibility(View.GONE);
            holder.starStatusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes operate type 2 for this friend; the visible state changes only after
                    // the server replies.
                    sendFriendRequest(holder, 2, friend);
                }
            });
        } else if (friend.getFriendStatus() == 2) {
            holder.addStarLayout.setVisibility(View.GONE);
            holder.unstarStatusView.setVisibility(View.VISIBLE);
            holder.unstarStatusView.setText("申请中");
        } else if (friend.getFriendStatus() == 1) {
            holder.addStarLayout.setVisibility(View.GONE);
            holder.unstarStatusView.setVisibility(View.VISIBLE);
            holder.unstarStatusView.setText("好友");
        } else {
            holder.addStarLayout.setVisibility(View.VISIBLE);
            holder.unstarStatusView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示申请中
     */
    public void showRequesting(FriendViewHolder holder, SearchFriend friend) {
        // Draws the pending state and sets the model status to 2, so a later bind of this friend
        // through updateFriendStatus shows the same pending text.
        holder.addStarLayout.setVisibility(View.GONE);
        holder.unstarStatusView.setVisibility(View.VISIBLE);
        holder.unstarStatusView.setText("申请中");

        friend.setFriendStatus(2);
    }

    /**
     * The holder is captured for the callback; the result is drawn on it only while it still
     * displays the same friend when the response arrives.
     */
    private void sendFriendRequest(final FriendViewHolder holder, final int operateType, final SearchFriend friend) {
        FriendUserApi.updateRelation(AppContext.getApplicationLike().getUserToken(), friend.getUserId() + "", operateType, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                // The row is marked only when the response body's data converts to non-null JSON.
                // onError does nothing, so a failed request leaves the add control in place.
                if (JsonUtils.toExposedJson(response.body().data) != null) {
                    markRequestSent(holder, friend);
                }
            }

            @Override
            public void onError(Throwable throwable, Response<BaseRetrofitModel<Object>> response) {

            }
        });
    }

    private void markRequestSent(FriendViewHolder holder, SearchFriend friend) {
        // The status 0 check means a second success for the same friend shows no second toast,
        // because the model is set to 2 below.
        if (0 == friend.getFriendStatus()) {

            // Reference comparison: if this holder has been rebound to another friend after
            // scrolling, its views are left alone. The model still becomes 2, so this friend's row
            // shows pending when it is bound again.
            if (holder.boundFriend == friend) {
                holder.addStarLayout.setVisibility(View.GONE);
                holder.unstarStatusView.setVisibility(View.VISIBLE);
                holder.unstarStatusView.setText("申请中");
            }

            ToastUtil.showCancelStarToast(fragment.getActivity(), "已发送好友请求");
            friend.setFriendStatus(2);
        }
    }

    /**
     * 活跃时间与投资领域信息更新
     */
    private void updateActiveInfo(final FriendViewHolder holder, final SearchFriend friend) {

        if (!TextUtils.isEmpty(friend.getActiveText())) {
            holder.activeTimeView.setVisibility(View.VISIBLE);
            holder.activeTimeView.setText(friend.getActiveText());
        } else {
            holder.activeTimeView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(friend.getLikedFields())) {
            holder.likedFieldsView.setVisibility(View.VISIBLE);
            holder.likedFieldsView.setText(friend.getLikedFields());
        } else {
            holder.likedFieldsView.setVisibility(View.GONE);
        }

        // The separator appears only when both texts are shown. For example, if the active text is
        // present but the liked fields are empty, both the fields view and the separator are
        // hidden.
        if (!TextUtils.isEmpty(friend.getActiveText()) && !TextUtils.isEmpty(friend.getLikedFields())) {
            holder.activeSplitView.setVisibility(View.VISIBLE);
        } else {
            holder.activeSplitView.setVisibility(View.GONE);
        }

    }

    /**
     * Every combination sets the text exactly once. Company "A" with position "B" gives "A·B",
     * both empty gives the placeholder text, and only one present gives that one alone. A recycled
     * row therefore never keeps an old value.
     */
    private void updateCompanyInfo(FriendViewHolder holder, SearchFriend friend) {
        if (!TextUtils.isEmpty(friend.getCompany()) && !TextUtils.isEmpty(friend.getPosition())) {
            holder.positionView.setText(friend.getCompany() + "·" + friend.getPosition());
        }

        if (TextUtils.isEmpty(friend.getCompany()) && TextUtils.isEmpty(friend.getPosition())) {
            holder.positionView.setText("暂无机构、职位信息");
        }

        if (TextUtils.isEmpty(friend.getCompany()) || TextUtils.isEmpty(friend.getPosition())) {
            if (!TextUtils.isEmpty(friend.getCompany())) {
                holder.positionView.setText(friend.getCompany());
            } else if (!TextUtils.isEmpty(friend.getPosition())) {
                holder.positionView.setText(friend.getPosition());
            }
        }
    }

    /**
     * Looks up each view once at construction. boundFriend is the only field that changes
     * afterwards; it is set on every bind with a non-null friend.
     */
    static class FriendViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView avatarView;
        private TextView nameView;
        private TextView positionView;
        private TextView likedFieldsView;

        private EtherTagView typeTagView;
        /**
         * starStatusLayout is the tap target. addStarLayout and unstarStatusView are toggled so
         * that exactly one of them is visible for statuses 0, 1 and 2.
         */
        private RelativeLayout starStatusLayout;
        private LinearLayout addStarLayout;
        private TextView unstarStatusView;

        private TextView activeTimeView;
        private TextView activeSplitView;

        private SearchFriend boundFriend;

        public FriendViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.search_img_friendicon);
            nameView = (TextView) itemView.findViewById(R.id.search_tv_name);
            positionView = (TextView) itemView.findViewById(R.id.search_tv_position);
            likedFieldsView = (TextView) itemView.findViewById(R.id.search_tv_star_field);

            typeTagView = (EtherTagView) itemView.findViewById(R.id.search_ttv_type);
            starStatusLayout = (RelativeLayout) itemView.findViewById(R.id.search_rl_star_status);
            addStarLayout = (LinearLayout) itemView.findViewById(R.id.search_ll_addstar);
            unstarStatusView = (TextView) itemView.findViewById(R.id.search_tv_unstar_status);

            activeTimeView = (TextView) itemView.findViewById(R.id.search_tv_active_time);
            activeSplitView = (TextView) itemView.findViewById(R.id.search_tv_active_split);

        }
    }

}
