/*
 * Binds one consultant search result into its row. It shows the position, follower count, sectors
 * and avatar, and it wires three actions: a contact dialog, a follow toggle and a tap that opens
 * the consultant page. The binder framework calls onCreateViewHolder to inflate the row and then
 * onBindViewHolder, which casts the holder and item before handing them to bindConsultant. Every
 * click is reported through DetectorInfoManager with source as its subtype. A follow change goes
 * to ProjectApi.updateFocusAgent, and focusCallback broadcasts an EventBus event when that call
 * succeeds.
 */
package com.quaronix.app.android.search.adapter2;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.search.fragment.ProjectResultsFragment;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.ConsultantInfo;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.SectorsInfo;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.commonlib.multitype.ItemViewBinder;
import com.quaronix.commonlib.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class ConsultantAdapter extends ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Items routed to this binder must be ConsultantInfo and holders must come from
        // createViewHolder, or these casts throw ClassCastException.
        bindConsultant((ConsultantViewHolder) holder, (ConsultantInfo) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    /**
     * Supplies the Activity for resources, dialogs, routing and statistics, so the fragment must
     * be attached whenever a row is bound or clicked.
     */
    private ProjectResultsFragment fragment;

    public ConsultantAdapter(ProjectResultsFragment fragment) {
        this.fragment = fragment;
        this.source = "SEARCH";
        // fragment.getActivity() must already be non-null here, because the statistics helper is
        // fetched once for the adapter's lifetime.
        detectorHelper = DetectorInfoManager.getInstance(fragment.getActivity());
    }

    /**
     * focusFlag and focusCount are shared by every row and overwritten on each bind, so a click
     * handler reloads its own row's values from focusState instead of trusting these fields.
     */
    private int focusFlag = 0;
    private int focusCount;
    /**
     * One callback serves all rows. On success it posts ResponseResult(22) on the default EventBus
     * for other subscribers; errors are ignored, so the row keeps the state it already toggled to.
     */
    private BaseCallback<BaseRetrofitModel<Object>> focusCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(Response<BaseRetrofitModel<Object>> result) {
            // Posted only after the server accepts the change, not when the row is toggled.
            EventBus.getDefault().post(new ResponseResult(22));
        }

        @Override
        public void onError(Throwable e, Response<BaseRetrofitModel<Object>> errorResponse) {

        }
    };

    /**
     * Fixed to "SEARCH" in the constructor and written as the subtype of every statistic this
     * adapter records.
     */
    private String source;
    private DetectorInfoManager detectorHelper;

    @NonNull
    protected ConsultantViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View consultantItemView = inflater.inflate(R.layout.consultant_info_layout, parent, false);
        return new ConsultantViewHolder(consultantItemView);
    }

    protected void bindConsultant(@NonNull final ConsultantViewHolder holder, @NonNull final ConsultantInfo consultant) {
        if (consultant != null) {

            // Without a position, the text is cleared and the divider hidden.
            if (!TextUtils.isEmpty(consultant.getPosition())) {
                holder.positionText.setText(consultant.getPosition());
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.positionText.setText("");
                holder.divider.setVisibility(View.GONE);
            }

            // Shown up front because a recycled row may still have it hidden from a previous
            // consultant with no sectors; it is hidden again below when this one has none.
            holder.focusField.setVisibility(View.VISIBLE);

            // A count of zero or less hides the number and shows the empty tip; a count of 3 shows
            // the followed tip with "3人".
            focusCount = consultant.getFocusedNum();
            if (focusCount <= 0) {
                holder.focusNumber.setVisibility(View.GONE);
                holder.focusTip.setText("暂无关注");
            } else {
                holder.focusNumber.setVisibility(View.VISIBLE);
                holder.focusTip.setText("已关注");
                holder.focusNumber.setText(focusCount + "人");
            }
            holder.viewContactButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reporting is wrapped on its own, so a null or non-numeric agentUserId (which
                    // makes parseLong throw) only drops the statistic and the dialog still opens.
                    try {
                        //点击按钮上报统计
                        DetectorInfo detectorInfo = detectorHelper.createStoredInfo();
                        detectorInfo.setType("CHECK_AGENTINFO");
                        detectorInfo.setSubtype(source);
                        detectorInfo.setObjectId(Long.parseLong(consultant.getAgentUserId()));
                        detectorHelper.saveSafely(detectorInfo);
                    } catch (Exception e) {

                    }

                    // A new dialog is built on every click. Touching outside does not close it, so
                    // the confirm button is the way to dismiss it.
                    final Dialog dialog = new Dialog(fragment.getActivity(), R.style.dialog_common);
                    dialog.setContentView(R.layout.view_contact_layout);
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);

                    TextView weixinText = (TextView) dialog.findViewById(R.id.weixin);
                    TextView phoneText = (TextView) dialog.findViewById(R.id.phone);

                    // An empty phone or WeChat value leaves that TextView with whatever text the
                    // layout gives it.
                    if (!TextUtils.isEmpty(consultant.getPhone())) {
                        phoneText.setText("电话: " + consultant.getPhone());
                    }

                    if (!TextUtils.isEmpty(consultant.getWeixin())) {
                        weixinText.setText("微信: " + consultant.getWeixin());
                    }

                    TextView copyButton = (TextView) dialog.findViewById(R.id.copy_button);
                    TextView callButton = (TextView) dialog.findViewById(R.id.call_button);
                    Button confirmButton = (Button) dialog.findViewById(R.id.confirm_button);

                    copyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Copies only when a WeChat ID exists, then records the copied ID as
                            // strValue1; a failed statistic does not affect the copy.
                            if (!TextUtils.isEmpty(consultant.getWeixin())) {
                                CommonUtils.copyToClipboard(consultant.getWeixin(), fragment.getActivity(), "已经成功复制到剪贴板", "复制失败");
                                //记录复制微信号统计
                                try {
                                    DetectorInfo detectorInfo = detectorHelper.createStoredInfo();
                                    detectorInfo.setType("AGENT_WECHAT");
                                    detectorInfo.setSubtype(source);
                                    detectorInfo.setObjectId(Long.parseLong(consultant.getAgentUserId()));
                                    detectorInfo.setStrValue1(consultant.getWeixin());
                                    detectorHelper.saveSafely(detectorInfo);
                                } catch (Exception e) {

                                }
                            }
                        }
                    });

                    callButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dials only when a phone number exists, then records the number as
                            // strValue1 under the same subtype.
                            if (!TextUtils.isEmpty(consultant.getPhone())) {
                                CommonUtils.dialPhone(consultant.getPhone(), fragment.getActivity());
                                try {
                                    DetectorInfo detectorInfo = detectorHelper.createStoredInfo();
                                    detectorInfo.setType("AGENT_PHONE");
                                    detectorInfo.setSubtype(source);
                                    detectorInfo.setObjectId(Long.parseLong(consultant.getAgentUserId()));
                                    detectorInfo.setStrValue1(consultant.getPhone());
                                    detectorHelper.saveSafely(detectorInfo);
                                } catch (Exception e) {

                                }
                            }
                        }
                    });

                    confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });

            // focusState is a per-row array that the click listener captures and mutates, so it
            // holds this row's state across clicks; isFocus 1 with 5 followers gives {1, 5}.
            focusFlag = consultant.getIsFocus();
            final int[] focusState = {focusFlag, focusCount};
            Drawable focus = fragment.getActivity().getResources().getDrawable(R.mipmap.focus_icon);
            Drawable focused = fragment.getActivity().getResources().getDrawable(R.mipmap.focused_icon);
            // Bounds must be set before wrapping in ImageSpan, which draws the drawable at its
            // bounds; without this the icons would have zero size.
            focus.setBounds(0, 0, focus.getIntrinsicWidth(), focus.getIntrinsicHeight());
            focused.setBounds(0, 0, focused.getIntrinsicWidth(), focused.getIntrinsicHeight());
            ImageSpan focusIcon = new ImageSpan(focus, ImageSpan.ALIGN_BASELINE);
            ImageSpan focusedIcon = new ImageSpan(focused, ImageSpan.ALIGN_BASELINE);
            // The three leading spaces reserve room; the span over index 0 to 1 swaps the first
            // space for the icon, and the other two act as a gap before the label.
            final SpannableString focusButtonText = new SpannableString("   关注");
            final SpannableString focusedButtonText = new SpannableString("   已关注");
            focusButtonText.setSpan(focusIcon, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            focusedButtonText.setSpan(focusedIcon, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (focusFlag == 1) {
                holder.focusButton.setText(focusedButtonText);
            } else {
                holder.focusButton.setText(focusButtonText);
            }

            holder.nameText.setText(consultant.getName());
            holder.nameText.setTextColor(fragment.getActivity().getResources().getColor(R.color.name_blue));
            // Sector names are joined with ", ", so sectors A and B give "A, B". An empty list
            // hides the field instead.
            String sector = "";
            if (consultant.getSectors().size() > 0) {
                for (int i = 0; i < consultant.getSectors().size(); i++) {
                    SectorsInfo sectorsInfo = consultant.getSectors().get(i);
                    if (i != 0) {
                        sector += ", ";
                    }
                    sector = sector + sectorsInfo.getName();
                }
                SpannableString string = new SpannableString("关注领域:  " + sector);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(fragment.getActivity().getResources().getColor(R.color.text_black));
                // Indices 0 to 5 cover the four-character label and its colon, which take the
                // black color; the joined sectors keep the view's default color.
                string.setSpan(colorSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.focusField.setText(string);
            } else {
                holder.focusField.setVisibility(View.GONE);
            }
            holder.focusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Start from this row's saved state, not from the shared fields, which a later
                    // bind may have changed.
                    focusFlag = focusState[0];
                    focusCount = focusState[1];
                    // Toggles locally first: not following with 3 followers becomes following with
                    // 4, and the next click returns to 3. A count that drops to 0 hides the
                    // number.
                    if (focusFlag == 0) {
                        focusFlag = 1;
                        focusCount += 1;
                        if (focusCount <= 0) {
                            holder.focusNumber.setVisibility(View.GONE);
                            holder.focusTip.setText("暂无关注");
                        } else {
                            holder.focusNumber.setVisibility(View.VISIBLE);
                            holder.focusTip.setText("已关注");
                            holder.focusNumber.setText(focusCount + "人");
                        }
                        holder.focusButton.setText(focusedButtonText);
                        ToastUtil.showToast("该顾问的项目将会置顶！");
                        // The request is sent after the UI has already changed, and a failure does
                        // not roll the row back.
                        ProjectApi.updateFocusAgent(AppContext.getApplicationLike().getUserToken(),consultant.getAgentUserId(), focusFlag,focusCallback);
                    } else {
                        focusFlag = 0;
                        focusCount -= 1;

                        if (focusCount <= 0) {
                            holder.focusNumber.setVisibility(View.GONE);
                            holder.focusTip.setText("暂无关注");
                        } else {
                            holder.focusNumber.setVisibility(View.VISIBLE);
                            holder.focusTip.setText("已关注");
                            holder.focusNumber.setText(focusCount + "人");
                        }
                        holder.focusButton.setText(focusButtonText);
                        ProjectApi.updateFocusAgent(AppContext.getApplicationLike().getUserToken(),consultant.getAgentUserId(), focusFlag,focusCallback);
                    }
                    // Written back so the next click on this same row toggles from the new state.
                    focusState[0] = focusFlag;
                    focusState[1] = focusCount;
                    // Records the new flag as intValue1 and the current user ID as intValue2. Any
                    // parse failure on either ID is caught and printed, and the toggle still
                    // stands.
                    try {
                        DetectorInfoManager detectorInfoHelper = DetectorInfoManager.getInstance(fragment.getActivity());
                        DetectorInfo detectorInfo = detectorInfoHelper.createWithSubtype("AGENT_ATTENTION", source);
                        detectorInfo.setObjectId(Long.parseLong(consultant.getAgentUserId()));
                        detectorInfo.setIntValue1(focusFlag);
                        detectorInfo.setIntValue2(Integer.parseInt(AppContext.getApplicationLike().getUserID()));
                        detectorInfoHelper.saveSafely(detectorInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The avatar is set only when a URL is present, and cleared otherwise.
            if (!TextUtils.isEmpty(consultant.getAvatar())) {
                Uri uri = Uri.parse(consultant.getAvatar());
                holder.portrait.setImageURI(uri);
            } else {
                // Clearing the image keeps a recycled row from showing the previous consultant's
                // avatar.
                holder.portrait.setImageURI((Uri) null);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The consultant is passed whole as a Serializable. The project and agent IDs
                    // are explicitly null, and the message option is turned off for the detail
                    // page.
                    Bundle args = new Bundle();
                    args.putString("projectId", null);
                    args.putString("agentId", null);
                    args.putSerializable("consultInfo", consultant);
                    args.putBoolean("ifShowMessage", false);
                    args.putString("sourceForCount", "SEARCH");
                    RouteHelper.navigateByUserStatus(args, "/main/consultantinfo", 0, fragment.getActivity());
                }
            });
        }
    }

    /**
     * Caches the row's views once, so binding does no lookups.
     */
    static class ConsultantViewHolder extends RecyclerView.ViewHolder {

        private ImageView divider;
        private TextView nameText;
        private TextView positionText;
        private Button viewContactButton;
        private TextView focusButton;
        private TextView focusNumber;
        private TextView focusTip;
        private TextView focusField;
        private SimpleDraweeView portrait;

        public ConsultantViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.name);
            viewContactButton = (Button) itemView.findViewById(R.id.view_contact_button);
            // The message button is hidden for every search-result row and is not stored in the
            // holder.
            TextView messageReceive = (TextView) itemView.findViewById(R.id.message_button);
            messageReceive.setVisibility(View.GONE);

            focusButton = (TextView) itemView.findViewById(R.id.focus_button);
            focusNumber = (TextView) itemView.findViewById(R.id.focus_number);
            focusTip = (TextView) itemView.findViewById(R.id.focus_tip);
            focusField = (TextView) itemView.findViewById(R.id.focus_field);
            positionText = (TextView) itemView.findViewById(R.id.position);
            divider = (ImageView) itemView.findViewById(R.id.divider_img);
            portrait = (SimpleDraweeView) itemView.findViewById(R.id.portraitIcon);
        }
    }

}
