/*
 * Binds one special column card in a list and lets the user follow or unfollow the column from the
 * card. type sets the mode: 1 hides the star control, 2 suppresses toasts, and 0 or 2 chooses the
 * analytics subtype that gets logged. A star tap flips the views and the stored flag at once,
 * sends the request, logs the action and posts an event carrying the column. On failure,
 * sendFocusRequest restores the flag, rebinds if the holder still shows that column, and posts the
 * event again. columnInfo, set by bindData, is the state the click handler and the callbacks read.
 */
package com.quaronix.app.android.adapter.viewholder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.SpecialColumnInfo;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.commonlib.util.ToastUtil;
import com.quaronix.project.projectlist.viewholder.BaseProjectViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class SpecialColumnViewHolder extends BaseProjectViewHolder<SpecialColumnInfo> {

    private SimpleDraweeView avatarImage;
    private RelativeLayout starStatusLayout; //关注或取关
    private TextView starStatusText; //关注或取关
    private LinearLayout addStarLayout; //关注或取关
    private TextView titleText;
    private TextView absText;
    private TextView totalInfoText;
    private DetectorInfoManager detectorHelper;
    /**
     * The column currently shown. Every bindData call replaces it, even with null, and the star
     * handler and request callbacks read it.
     */
    private SpecialColumnInfo columnInfo;
    private Context context2;
    private int type;

    public SpecialColumnViewHolder(View view, final Context context, int type) {
        super(view, context);
        this.context2 = context;
        this.type = type;
        detectorHelper = DetectorInfoManager.getInstance(context);
        bindViews(view, context, type);
    }


    private void bindViews(View view, Context context, final int type) {
        avatarImage = (SimpleDraweeView) view.findViewById(R.id.img_user_header);
        starStatusLayout = (RelativeLayout) view.findViewById(R.id.rl_star_status);
        starStatusText = (TextView) view.findViewById(R.id.tv_star_status);
        addStarLayout = (LinearLayout) view.findViewById(R.id.ll_addstar);
        titleText = (TextView) view.findViewById(R.id.tv_column_title);
        absText = (TextView) view.findViewById(R.id.tv_column_abs);
        totalInfoText = (TextView) view.findViewById(R.id.tv_column_total_info);

        // Type 1 cards show no follow control at all.
        if (type == 1) {
            starStatusLayout.setVisibility(View.GONE);
        } else {
            starStatusLayout.setVisibility(View.VISIBLE);
        }

        starStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int isFocus = 1;

                // An empty flag makes the tap do nothing: no toggle, request, log or event.
                if (TextUtils.isEmpty(columnInfo.getData().getFocused())) {
                    return;
                }

                // isFocus is the requested state, worked out before toggleFocus flips the stored
                // flag. A current "1" requests 0; any other number requests 1.
                if (Integer.parseInt("" + columnInfo.getData().getFocused()) == 1) {
                    isFocus = 0;
                }

                //更新ui
                toggleFocus(context);
                //调用服务端更新接口
                sendFocusRequest(isFocus);
                //记录日志
                recordDetector(type, isFocus);

                // The event carries the column as already flipped by toggleFocus.
                EventBus.getDefault().post(new ResponseResult(45, columnInfo));
            }
        });
    }

    /**
     * Flips both the views and the stored flag ("1" to "0" or back) before the server answers. A
     * failed request restores the previous flag and views.
     */
    private void toggleFocus(Context context) {
        if (Integer.parseInt("" + columnInfo.getData().getFocused()) == 1) {
            starStatusText.setVisibility(View.GONE);
            addStarLayout.setVisibility(View.VISIBLE);
            // Type 2 flips silently; every other type shows a toast.
            if (type != 2) {
                ToastUtil.showCancelStarToast(context, "已取消关注");
            }
            columnInfo.getData().setFocused("0");
        } else {
            starStatusText.setVisibility(View.VISIBLE);
            addStarLayout.setVisibility(View.GONE);
            if (type != 2) {
                ToastUtil.showStarToast(context, "关注成功", "专栏更新将推送给您，请在关注列表中查看");
            }
            columnInfo.getData().setFocused("1");
        }
    }

    private void sendFocusRequest(final int focused) {
        // info pins the column this request is for, because columnInfo may point to another column
        // by the time the callback runs.
        final SpecialColumnInfo info = columnInfo;
        String token = AppContext.getApplicationLike().getUserToken();
        ProjectApi.investorBrandLike(token, columnInfo.getData().getBrandId(), focused, new BaseCallback<BaseRetrofitModel<Object>>() {
            @Override
            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {

            }

            @Override
            public void onError(Throwable t, Response<BaseRetrofitModel<Object>> response) {
                // Restores the state from before the tap: a request for 1 means the flag had been
                // "0".
                info.getData().setFocused(focused == 1 ? "0" : "1");
                // The views are redrawn only if the holder still shows this column; otherwise only
                // the model is restored.
                if (info == columnInfo) {
                    bindData(info);
                }
                // Posted again so that listeners see the restored flag.
                EventBus.getDefault().post(new ResponseResult(45, info));
            }
        });
    }

    private void recordDetector(int type, int focused) {
        DetectorInfo detectorInfo = null;
        switch (type) {
            case 0:   //全部
                detectorInfo = detectorHelper.createWithSubtype("COLUMN_RSS_ACTION", "RSS_ALL_TAB");
                break;
            case 2:    //关注
                detectorInfo = detectorHelper.createWithSubtype("COLUMN_RSS_ACTION", "RSS_SCOPE_TAB");
                break;
            default:
                break;
        }

        // objectId stays 0 when the brand id does not parse as a long. duration is always logged
        // as "0".
        long objectId = 0;
        long duration = 0;

        try {
            objectId = Long.parseLong(columnInfo.getData().getBrandId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only types 0 and 2 produce a record; other types log nothing.
        if (detectorInfo != null) {
            detectorInfo.setObjectId(objectId);
            detectorInfo.setDuration("" + duration);
            detectorInfo.setIntValue1(focused);
            detectorHelper.saveSafely(detectorInfo);
        }
    }

    public void bindData(SpecialColumnInfo bindData) {
        columnInfo = bindData;
        SpecialColumnInfo.ColumnBean item;
        // columnInfo is assigned before the null check. A null column therefore replaces the
        // previous one while the views keep their old content.
        if (bindData == null || bindData.getData() == null) return;
        item = bindData.getData();
        if (!TextUtils.isEmpty(item.getFocused())) {
            //flag == 1 已关注  显示已星标
            if (Integer.parseInt("" + item.getFocused()) == 1) {
                starStatusText.setVisibility(View.VISIBLE);
                addStarLayout.setVisibility(View.GONE);
            } else {
                //flag == 0 未关注 显示未星标
                starStatusText.setVisibility(View.GONE);
                addStarLayout.setVisibility(View.VISIBLE);
            }
        }

        // An empty avatar, name or slogan leaves the view's previous value in place.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            Uri uri = Uri.parse(item.getAvatar());
            avatarImage.setImageURI(uri);
        }
        if (!TextUtils.isEmpty(item.getName())) {
            titleText.setText(item.getName());
        }

        if (!TextUtils.isEmpty(item.getSlogan())) {
            absText.setText(item.getSlogan());
        }

        // Unlike the name and slogan, the summary is always rewritten, with 0 for a missing phase
        // or count. Phase "5" with no count or time gives "共5期 · 0人关注 · 更新于".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(item.getPhase())) {
            sb.append("共" + item.getPhase() + "期 · ");
        } else {
            sb.append("共" + 0 + "期 · ");
        }

        if (!TextUtils.isEmpty(item.getRssCount())) {
            sb.append(item.getRssCount() + "人关注 · 更新于");
        } else {
            sb.append(0 + "人关注 · 更新于");
        }

        if (!TextUtils.isEmpty(item.getUpdateTime())) {
            sb.append(item.getUpdateTime());
        } else {
            sb.append("");
        }
        totalInfoText.setText(sb.toString());

    }

    @Override
    public void bind(SpecialColumnInfo item, int position) {
        // Delegates to bindData; position is not used.
        bindData(item);
    }


}
