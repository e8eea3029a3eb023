/*
 * Binds one search result to a row: avatar, name, a company/position line, a subtitle, a type tag
 * and a friend-status area. When the status is 0, tapping the status area sends a relation request
 * with value 2. On success the row shows "申请中" and the local status becomes 2. Because holders are
 * rebound to other results, the request keeps the friend it was sent for and only touches the
 * views if the holder still shows that friend.
 */
package com.quaronix.im.adapter.search;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Response;

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.adapter.holder.BaseViewHolder;
import com.quaronix.base.android.api2.FriendUserApi;
import com.quaronix.base.android.etherui.tagview.EtherTagView;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.SearchFriendBean;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.commonlib.util.ToastUtil;
import com.quaronix.im.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SearchFriendViewHolder extends BaseViewHolder<SearchFriendBean> {
  private RelativeLayout itemLayout;
  private SimpleDraweeView avatar;
  private TextView name;
  private TextView position;
  private TextView starField;
  private EtherTagView typeTags;
  private RelativeLayout starStatus;
  private LinearLayout addStarLayout;
  private TextView unstarStatus;
  private View itemView;
  private Context context;

  /**
   * The item currently bound. It is replaced on each bindData with non-null data and compared by
   * identity when a request reply arrives.
   */
  private SearchFriendBean.SearchFriend friend;

  public SearchFriendViewHolder(View itemView, Context context) {
    super(itemView, context);
    this.itemView = itemView;
    this.context = context;
    bindViews(itemView);

  }

  private void bindViews(View itemView) {
    itemLayout = (RelativeLayout) itemView.findViewById(R.id.search_rl_frienditem);
    avatar = (SimpleDraweeView) itemView.findViewById(R.id.search_img_friendicon);
    name = (TextView) itemView.findViewById(R.id.search_tv_name);
    position = (TextView) itemView.findViewById(R.id.search_tv_position);
    starField = (TextView) itemView.findViewById(R.id.search_tv_star_field);
    typeTags = (EtherTagView) itemView.findViewById(R.id.search_ttv_type);
    starStatus = (RelativeLayout) itemView.findViewById(R.id.search_rl_star_status);
    addStarLayout = (LinearLayout) itemView.findViewById(R.id.search_ll_addstar);
    unstarStatus = (TextView) itemView.findViewById(R.id.search_tv_unstar_status);
  }

  @Override
  public void bindData(SearchFriendBean data, int position) {
    // Null data, or data whose inner friend is null, leaves every view exactly as the previous
    // binding set it.
    if (data != null) {
      friend = data.getData();

      if (friend != null) {
        if (!TextUtils.isEmpty(friend.getAvatar())) {
          avatar.setImageURI(Uri.parse(friend.getAvatar()));
        } else {
          // Clears the image so a recycled row does not keep the previous result's avatar.
          avatar.setImageURI((Uri) null);
        }

        name.setText(friend.getName());

        bindCompanyPosition(friend);

        bindSubtitle(friend);

        updateFriendStatus(friend);

        updateTypeTag(friend);
      }
    }
  }

  // the type tag is only shown for contacts of type 8
  private void updateTypeTag(SearchFriendBean.SearchFriend friend) {
    if (friend.getType() == 8) {
      typeTags.setVisibility(View.VISIBLE);
    } else {
      typeTags.setVisibility(View.GONE);
    }
  }

  private void updateFriendStatus(SearchFriendBean.SearchFriend friend) {
    // Status 0 shows the add button and makes the area clickable, 2 shows "申请中", and 1 shows "好友".
    // Any other value shows the add button but leaves the click listener as it was.
    if (friend.getFriendStatus() == 0) {
      addStarLayout.setVisibility(View.VISIBLE);
      unstarStatus.setVisibility(View.GONE);
      // Sends 2, the same value the reply handlers store as the pending status.
      starStatus.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          sendFriendRequest(2);
        }
      });
    } else if (friend.getFriendStatus() == 2) {
      starStatus.setOnClickListener(null);
      addStarLayout.setVisibility(View.GONE);
      unstarStatus.setVisibility(View.VISIBLE);
      unstarStatus.setText("申请中");
    } else if (friend.getFriendStatus() == 1) {
      starStatus.setOnClickListener(null);
      addStarLayout.setVisibility(View.GONE);
      unstarStatus.setVisibility(View.VISIBLE);
      unstarStatus.setText("好友");
    } else {
      addStarLayout.setVisibility(View.VISIBLE);
      unstarStatus.setVisibility(View.GONE);
    }
  }

  /**
   * Requires friend to be non-null, so bindData must first have run with a non-null friend.
   */
  public void markApplied() {
    addStarLayout.setVisibility(View.GONE);
    unstarStatus.setVisibility(View.VISIBLE);
    unstarStatus.setText("申请中");
    friend.setFriendStatus(2);
  }

  private void sendFriendRequest(int relation) {
    // Captured so the asynchronous reply refers to the friend that was tapped, even if the holder
    // is rebound before the reply arrives.
    final SearchFriendBean.SearchFriend target = friend;
    FriendUserApi.updateRelation(AppContext.getApplicationLike().getUserToken(), "" + target.getUserId(),
        relation, new BaseCallback<BaseRetrofitModel<Object>>() {
          // Failures are ignored: the row stays in the add state and no message is shown.
          @Override public void onError(Throwable e, Response<BaseRetrofitModel<Object>> response) {
          }

          @Override public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
            // Success also requires a non-null response body whose data converts to non-null JSON.
            // Otherwise nothing changes.
            if (JsonUtils.toExposedJson(response.body().data) != null) {
              // An identity match means the same result is still shown, so the views are updated.
              // Otherwise only the detached data object is marked pending, and only if it is still
              // 0.
              if (target == friend) {
                onRequestSent();
              } else if (target.getFriendStatus() == 0) {
                ToastUtil.showCancelStarToast(context, "已发送好友请求");
                target.setFriendStatus(2);
              }
            }
          }
        }
    );
  }

  private void onRequestSent() {
    // Rechecks status 0 so that a reply arriving after markApplied or an earlier reply does not
    // toast again.
    if (friend.getFriendStatus() == 0) {
      addStarLayout.setVisibility(View.GONE);
      unstarStatus.setVisibility(View.VISIBLE);
      unstarStatus.setText("申请中");
      ToastUtil.showCancelStarToast(context, "已发送好友请求");
      friend.setFriendStatus(2);
    }
  }

  private void bindSubtitle(SearchFriendBean.SearchFriend friend) {
    // For example, active "A" and recommend "B" give "A | B", only "A" gives "A | " with the
    // separator left on, and neither gives an empty string that clears old text.
    StringBuilder subtitleBuilder = new StringBuilder();
    if (!TextUtils.isEmpty(friend.getActiveText())) {
      subtitleBuilder.append(friend.getActiveText() + " | ");
    }

    if (!TextUtils.isEmpty(friend.getRecommendText())) {
      subtitleBuilder.append(friend.getRecommendText());
    }

    starField.setText(subtitleBuilder.toString());
  }

  private void bindCompanyPosition(SearchFriendBean.SearchFriend friend) {
    // The three checks settle every case: both present give "company·position", neither gives the
    // placeholder, and exactly one gives that value alone. When both are empty, the third check
    // also matches, but neither inner branch fires, so the placeholder stays.
    if (!TextUtils.isEmpty(friend.getCompany()) && !TextUtils.isEmpty(friend.getPosition())) {
      position.setText(friend.getCompany() + "·" + friend.getPosition());
    }

    if (TextUtils.isEmpty(friend.getCompany()) && TextUtils.isEmpty(friend.getPosition())) {
      position.setText("暂无机构、职位信息");
    }

    if (TextUtils.isEmpty(friend.getCompany()) || TextUtils.isEmpty(friend.getPosition())) {
      if (!TextUtils.isEmpty(friend.getCompany())) {
        position.setText(friend.getCompany());
      } else if (!TextUtils.isEmpty(friend.getPosition())) {
        position.setText(friend.getPosition());
      }
    }
  }
}
