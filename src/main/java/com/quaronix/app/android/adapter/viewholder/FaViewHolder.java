/*
 * Binds an FaInfo card: avatar, name, company and position, follower and online-project counts,
 * followed fields, and a follow toggle. The click listener is set once in initViews and reads the
 * faInfo field, so it acts on whatever bindData stored last. A click runs four steps in order.
 * toggleFocus flips the stored value and the views, sendFocusRequest tells the server and rolls
 * back on error, reportFocusAction saves a DetectorInfo record, and an EventBus post sends a
 * ResponseResult with code 58. The mode fixed at construction decides whether toasts show and
 * which record subtype is saved.
 */
package com.quaronix.app.android.adapter.viewholder;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.FaInfo;
import com.quaronix.base.android.api2.FocusTagApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.commonlib.util.ToastUtil;
import com.quaronix.project.projectlist.viewholder.BaseProjectViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

public class FaViewHolder extends BaseProjectViewHolder<FaInfo> {
    private SimpleDraweeView avatarView;
    private RelativeLayout starStatusLayout;
    private TextView starStatusText;
    private LinearLayout addStarLayout;
    private TextView titleText;
    private TextView companyText;
    private TextView starNumText;
    private TextView onlineNumText;
    private TextView starFieldText;
    private FaInfo faInfo;
    private Context context;
    /**
     * Fixed per holder. A value of 2 suppresses both toasts, and only 0 and 1 save a DetectorInfo
     * record.
     */
    private int mode;
    private DetectorInfoManager detectorManager;

    public FaViewHolder(View itemView, Context context, final int mode) {
        super(itemView, context);
        this.context = context;
        this.mode = mode;
        detectorManager = DetectorInfoManager.getInstance(context);
        initViews(itemView, context, mode);
    }

    private void initViews(View view, final Context context, final int mode) {
        avatarView = (SimpleDraweeView) view.findViewById(R.id.img_user_header);
        starStatusLayout = (RelativeLayout) view.findViewById(R.id.rl_star_status);
        starStatusText = (TextView) view.findViewById(R.id.tv_star_status);
        addStarLayout = (LinearLayout) view.findViewById(R.id.ll_addstar);
        titleText = (TextView) view.findViewById(R.id.tv_fa_title);
        companyText = (TextView) view.findViewById(R.id.tv_fa_company);
        starNumText = (TextView) view.findViewById(R.id.tv_fa_star_num);
        onlineNumText = (TextView) view.findViewById(R.id.tv_fa_online_num);
        starFieldText = (TextView) view.findViewById(R.id.tv_fa_star_field);

        // Always visible here, with no user-type or account check.
        starStatusLayout.setVisibility(View.VISIBLE);
        starStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // state is the value being requested. It is 1 by default and 0 when the stored
                // value is 1.
                int state = 1;
                if (!TextUtils.isEmpty("" + faInfo.getData().getIsFocused())) {
                    if (Integer.parseInt("" + faInfo.getData().getIsFocused()) == 1) {
                        state = 0;
                    }
                    // The order matters. state is read before toggleFocus flips the stored value,
                    // and sendFocusRequest works out the rollback value from state rather than
                    // from faInfo.
                    toggleFocus(context);
                    sendFocusRequest(state);
                    reportFocusAction(mode, state);
                    // Posts the same FaInfo object after the local flip, so receivers see the new
                    // value. On failure, sendFocusRequest posts it again after restoring it.
                    EventBus.getDefault().post(new ResponseResult(58, faInfo));
                }
            }
        });
    }

    /**
     * 切换关注状态，由关注变为取消关注，或者由取消关注，变为关注
     */
    private void toggleFocus(Context context) {
        // Writes the opposite of the current value. For example, a stored 1 hides the followed
        // label, shows the add button, shows the cancel toast unless mode is 2, and stores 0.
        if (Integer.parseInt("" + faInfo.getData().getIsFocused()) == 1){
            starStatusText.setVisibility(View.GONE);
            addStarLayout.setVisibility(View.VISIBLE);
            if (mode != 2) {
                ToastUtil.showCancelStarToast(context, "已取消关注");
            }
            faInfo.getData().setIsFocused(0);
        }else {
            starStatusText.setVisibility(View.VISIBLE);
            addStarLayout.setVisibility(View.GONE);
            if (mode != 2) {
                ToastUtil.showStarToast(context, "关注成功", "顾问上线您投资偏好内的项目时，将通过关注列表优先推给您");
            }
            faInfo.getData().setIsFocused(1);
        }
    }

    /**
     * 与服务器端交互，关注/取消关注
     */
    private void sendFocusRequest(int state) {
        // The view and faInfo were already flipped by toggleFocus; onError sets them back.
        final FaInfo info = faInfo;
        // previous is the value from before the click, so a requested 1 means it was 0.
        final int previous = state == 1 ? 0 : 1;
        // Sends the requested state with the agent id of the captured info, not of whatever is
        // bound when the response arrives.
        FocusTagApi.investorLike(AppContext.getApplicationLike().getUserToken(),
                state, info.getData().getAgentId(), new BaseCallback<BaseRetrofitModel<Object>>() {
                    @Override
                    public void onSuccess(retrofit2.Response<BaseRetrofitModel<Object>> response) {
                    }

                    @Override
                    public void onError(Throwable t, retrofit2.Response<BaseRetrofitModel<Object>> response) {
                        // Writes previous back into the captured object even if the holder has
                        // since been rebound to another item.
                        info.getData().setIsFocused(previous);
                        // The views are redrawn only if the holder still shows that same object,
                        // compared by reference.
                        if (faInfo == info) {
                            starStatusText.setVisibility(previous == 1 ? View.VISIBLE : View.GONE);
                            addStarLayout.setVisibility(previous == 1 ? View.GONE : View.VISIBLE);
                        }
                        // Posts the restored object so code-58 listeners see the rolled-back
                        // value.
                        EventBus.getDefault().post(new ResponseResult(58, info));
                    }
                });
    }

    /**
     * 上报关注/取消关注的操作
     */
    private void reportFocusAction(int mode, int state) {
        // Modes 0 and 1 choose different subtypes under FA_RSS_ACTION. Any other mode, 2 included,
        // leaves detectorInfo null and saves nothing.
        DetectorInfo detectorInfo = null;
        switch (mode) {
            case 0:
                detectorInfo = createDetectorInfo("FA_RSS_ACTION", "FA_PREFECTURE");
                break;
            case 1:
                detectorInfo = createDetectorInfo("FA_RSS_ACTION", "RSS_SCOPE_FA_TAB");
                break;
            default:
                break;
        }
        // A null or non-numeric agent id leaves objectId at 0 and only prints the stack trace, and
        // the record is still saved with 0.
        long objectId = 0l;
        try {
            objectId = Long.parseLong(faInfo.getData().getAgentId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (detectorInfo != null) {
            detectorInfo.setObjectId(objectId);
            // intValue1 carries the requested state, 1 or 0, not the state from before the click.
            detectorInfo.setIntValue1(state);
            detectorManager.saveSafely(detectorInfo);
        }
    }

    @Nullable
    private DetectorInfo createDetectorInfo(String objectId, String subType) {
        // The parameter named objectId is passed as createWithSubtype's first argument, such as
        // FA_RSS_ACTION. The subtype is also copied into strValue1. A null from the manager is
        // returned as is.
        DetectorInfo detectorInfo = detectorManager.createWithSubtype(objectId, subType);
        if (detectorInfo != null) {
            detectorInfo.setStrValue1(subType);
        }

        return detectorInfo;
    }

    public void bindData(FaInfo faInfo) {
        // Stored before the null checks, so a null item or null data still replaces the old one
        // while every view keeps its earlier content.
        this.faInfo = faInfo;
        if (faInfo != null && faInfo.getData() != null) {
            FaInfo.FaBean data = faInfo.getData();
            // A value of 1 shows the followed label, and any other integer shows the add button.
            if (!TextUtils.isEmpty(data.getIsFocused() + "")) {
                if (Integer.parseInt(data.getIsFocused() + "") == 1) {
                    starStatusText.setVisibility(View.VISIBLE);
                    addStarLayout.setVisibility(View.GONE);
                } else {
                    starStatusText.setVisibility(View.GONE);
                    addStarLayout.setVisibility(View.VISIBLE);
                }
            }

            if (!TextUtils.isEmpty(data.getAvatar())) {
                avatarView.setImageURI(Uri.parse(data.getAvatar()));
            }

            if (!TextUtils.isEmpty(data.getName())) {
                titleText.setText(data.getName());
            }

            // Builds the company line. For example, vendor V and position P give "V P", no vendor
            // gives " P", and both empty give "", which clears the old text.
            StringBuilder stringBuilder = new StringBuilder();

            if (!TextUtils.isEmpty(data.getVendorName())) {
                stringBuilder.append(data.getVendorName());
            } else {
                stringBuilder.append("");
            }

            if (!TextUtils.isEmpty(data.getPosition())) {
                stringBuilder.append(" " + data.getPosition());
            } else {
                stringBuilder.append("");
            }
            companyText.setText(stringBuilder);

            // An empty count leaves the old text and "0" clears it. Otherwise the number is drawn
            // in one colour and the label in another through Html.fromHtml.
            if (!TextUtils.isEmpty(data.getLikedCount())) {
                if (!"0".equals(data.getLikedCount())) {
                    String likedCount = "<font color = \"#111111\">" + data.getLikedCount() + "</font>" + "<font color = \"#8A8A8A\">" + "人关注" + "</font>";
                    starNumText.setText(Html.fromHtml(likedCount));
                } else {
                    starNumText.setText("");
                }
            }

            if (!TextUtils.isEmpty(data.getProjectCount())) {
                if (!"0".equals(data.getProjectCount())) {
                    String projectCount = "<font color = \"#111111\">" + data.getProjectCount() + "</font>" + "<font color = \"#8A8A8A\">" + "个在线项目" + "</font>";
                    // Must run after the follower count is set. A " · " prefix is added only when
                    // the follower text is non-empty, so followers 12 and projects 3 render as two
                    // parts joined by the dot, while followers "0" give the project part alone.
                    String concat = (TextUtils.isEmpty(starNumText.getText())) ? "" : "" + " " + "\u00b7" + "  ";
                    onlineNumText.setText(Html.fromHtml(concat + projectCount));
                } else {
                    onlineNumText.setText("");
                }
            }

            // An empty or null field list falls back to the placeholder after the same prefix.
            if (!TextUtils.isEmpty(data.getLikedFields())) {
                starFieldText.setText("关注领域: " + data.getLikedFields());
            } else {
                starFieldText.setText("关注领域: " + "暂无");
            }
        }
    }

    @Override
    public void bind(FaInfo model, int position) {
        // Delegates to bindData. position is not used.
        bindData(model);
    }
}
