/*
 * Draws one consultant search result: title, follower count, sectors, avatar and a follow toggle,
 * plus a contact dialog opened from a button. bind reloads focusState and focusCount from the
 * ConsultantInfo each time. The follow listener changes both locally and redraws, then sends the
 * new state through ProjectApi.updateFocusAgent with focusCallback. The contact, copy, call and
 * follow actions each record a statistics event whose subtype is the source string given at
 * construction. The fragment must be hosted by a ProjectResultsActivity, because the constructor
 * casts its activity to that class.
 */
package com.quaronix.app.android.search.adapter.viewholder;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import b.l;

import com.quaronix.app.android.R;
import com.quaronix.app.android.search.activity.ProjectResultsActivity;
import com.quaronix.app.android.search.fragment.ProjectResultsFragment;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.ConsultantInfo;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.SearchResultInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.commonlib.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 搜索结果，顾问详情
 */
public class SearchAgentHolder extends BaseSearchProjectViewHolder {

    /**
     * Follow flag from the last bind. A value of 1 draws the followed label; the follow listener
     * treats 0 as not followed and any other value as followed.
     */
    private int focusState = 0;
    private String source;
    /**
     * Statistics manager fetched for the activity in the constructor and reused by the contact
     * dialog's events.
     */
    private DetectorInfoManager statsTracker;
    private ProjectResultsActivity activity;
    private TextView nameView;
    private Button contactButton;
    private TextView focusButton;
    private TextView focusNumberView;
    private TextView focusTipView;
    private TextView focusFieldView;
    private TextView positionView;
    private SimpleDraweeView portraitView;
    private ImageView dividerView;
    private ProjectResultsFragment fragment;

    /**
     * Looks up all row views once, and hides the message button on every search row. source is
     * kept only as the subtype for statistics events.
     */
    public SearchAgentHolder(View itemView,String source,ProjectResultsFragment fragment) {
        super(itemView);
        this.fragment = fragment;
        this.activity = (ProjectResultsActivity) fragment.getActivity();
        this.nameView = (TextView) itemView.findViewById(R.id.name);
        this.contactButton = (Button) itemView.findViewById(R.id.view_contact_button);
        TextView messageButton = (TextView) itemView.findViewById(R.id.message_button);
        messageButton.setVisibility(View.GONE);
        this.focusButton = (TextView) itemView.findViewById(R.id.focus_button);
        this.focusNumberView = (TextView) itemView.findViewById(R.id.focus_number);
        this.focusTipView = (TextView) itemView.findViewById(R.id.focus_tip);
        this.focusFieldView = (TextView) itemView.findViewById(R.id.focus_field);
        this.positionView = (TextView) itemView.findViewById(R.id.position);
        this.dividerView = (ImageView)itemView.findViewById(R.id.divider_img) ;
        this.portraitView = (SimpleDraweeView) itemView.findViewById(R.id.portraitIcon);
        this.source = source;
        statsTracker = DetectorInfoManager.getInstance(activity);
    }
    /**
     * Reset from getFocusedNum on each bind, so changes made by taps last only until the row is
     * bound again.
     */
    private int focusCount; //关注他的人数
    /**
     * 绑定数据
     */
    @Override
    public void bind(List<SearchResultInfo> data, int position) {

        final ConsultantInfo consultant = data.get(position).getConsultantInfo();

        // The position text and the divider are shown or hidden together. The else branch clears
        // both, so a recycled row keeps nothing from the previous consultant.
        if (!TextUtils.isEmpty(consultant.getPosition())) {
            this.positionView.setText(consultant.getPosition());
            this.dividerView.setVisibility(View.VISIBLE);
        } else {
            this.positionView.setText("");
            this.dividerView.setVisibility(View.GONE);
        }

        // Made visible again first, because the sector branch below may hide it and the view is
        // reused across consultants.
        this.focusFieldView.setVisibility(View.VISIBLE);

        focusCount = consultant.getFocusedNum();
        // For example, a count of 5 shows 5人 next to the followed label, while 0 or -1 hides the
        // number view.
        if (focusCount <= 0) {
            focusNumberView.setVisibility(View.GONE);
            focusTipView.setText("暂无关注");
        } else { //没有关注人的时候显示“暂无关注”，关注的人数大于0的时候显示“已关注：...人”
            focusNumberView.setVisibility(View.VISIBLE);
            focusTipView.setText("已关注");
            focusNumberView.setText(focusCount + "人");
        }
        this.contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is built inside a try block. A non-numeric agent user id makes
                // parseLong throw, which skips only the record; the dialog still opens.
                try {
                    DetectorInfo di = statsTracker.createInfo();
                    di.setType("CHECK_AGENTINFO");
                    di.setSubtype(source);
                    di.setObjectId(Long.parseLong(consultant.getAgentUserId()));
                    statsTracker.saveSafely(di);
                } catch (Exception e) {
                    //ignore
                }
                // A new dialog is built on each tap. Touching outside does not close it; the
                // confirm button dismisses it.
                final Dialog dialog = new Dialog(activity, R.style.dialog_common);
                dialog.setContentView(R.layout.view_contact_layout);
                dialog.show();
                dialog.setCanceledOnTouchOutside(false);
                TextView WechatView = (TextView) dialog.findViewById(R.id.weixin);
                TextView PhoneView = (TextView) dialog.findViewById(R.id.phone);
                // The phone and WeChat lines are filled only when present; otherwise the layout's
                // own text remains.
                if (!TextUtils.isEmpty(consultant.getPhone())) {
                    PhoneView.setText("电话: " + consultant.getPhone());
                }
                if (!TextUtils.isEmpty(consultant.getWeixin())) {
                    WechatView.setText("微信: " + consultant.getWeixin());
                }
                TextView copyButton = (TextView) dialog.findViewById(R.id.copy_button);
                TextView callButton = (TextView) dialog.findViewById(R.id.call_button);
                Button confirmButton = (Button) dialog.findViewById(R.id.confirm_button);
                copyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copying acts only when a WeChat id exists, and its event stores that id
                        // in strValue1.
                        if (!TextUtils.isEmpty(consultant.getWeixin())) {
                            CommonUtils.copyToClipboard(consultant.getWeixin(), activity, "已经成功复制到剪贴板", "复制失败");
                            try {
                                DetectorInfo di = statsTracker.createInfo();
                                di.setType("AGENT_WECHAT");
                                di.setSubtype(source);
                                di.setObjectId(Long.parseLong(consultant.getAgentUserId()));
                                di.setStrValue1(consultant.getWeixin());
                                statsTracker.saveSafely(di);
                            } catch (Exception e) {
                            }
                        }
                    }
                });
                callButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Calling acts only when a phone number exists, and its event stores the
                        // number in strValue1.
                        if (!TextUtils.isEmpty(consultant.getPhone())) {
                            CommonUtils.callPhone(consultant.getPhone(), activity);
                            try {
                                DetectorInfo di = statsTracker.createInfo();
                                di.setType("AGENT_PHONE");
                                di.setSubtype(source);
                                di.setObjectId(Long.parseLong(consultant.getAgentUserId()));
                                di.setStrValue1(consultant.getPhone());
                                statsTracker.saveSafely(di);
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
        // Loaded fresh on every bind, so a recycled holder never keeps the previous consultant's
        // flag.
        focusState = consultant.getIsFocus();
        final Drawable focusIcon = activity.getResources().getDrawable(R.mipmap.focus_icon);
        final Drawable focusedIcon = activity.getResources().getDrawable(R.mipmap.focused_icon);
        // Each icon gets its intrinsic size as bounds, which ImageSpan needs to draw it. Each span
        // covers index 0 to 1, replacing the first of the three leading spaces so the icon sits
        // before the label.
        focusIcon.setBounds(0, 0, focusIcon.getIntrinsicWidth(), focusIcon.getIntrinsicHeight());
        focusedIcon.setBounds(0, 0, focusedIcon.getIntrinsicWidth(), focusedIcon.getIntrinsicHeight());
        final ImageSpan focusImgSpan = new ImageSpan(focusIcon, ImageSpan.ALIGN_BASELINE);
        final ImageSpan focusedImgSpan = new ImageSpan(focusedIcon, ImageSpan.ALIGN_BASELINE);
        final SpannableString focusText = new SpannableString("   关注");
        final SpannableString focusedText = new SpannableString("   已关注");
        focusText.setSpan(focusImgSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        focusedText.setSpan(focusedImgSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only 1 draws the followed label; 0 or any other value draws the follow label.
        if (focusState == 1) {
            this.focusButton.setText(focusedText);
        } else {
            this.focusButton.setText(focusText);
        }
        this.nameView.setText(consultant.getName());
        this.nameView.setTextColor(activity.getResources().getColor(R.color.name_blue));
        String fields = "";
        // Sector names are joined with a comma and a space, so sectors A, B and C become "A, B,
        // C". With no sectors, the field view is hidden.
        if (consultant.getSectors().size() > 0) {
            for (int i = 0; i < consultant.getSectors().size(); i++) {
                if (i != 0) {
                    fields += ", ";
                }
                fields += consultant.getSectors().get(i).getName();
            }
            SpannableString FocusFields = new SpannableString("关注领域:  " + fields);
            // The span from 0 to 5 covers the five characters of the label 关注领域:, so only that
            // prefix is coloured text_black and the joined names keep the view's own colour.
            FocusFields.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text_black)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.focusFieldView.setText(FocusFields);
        } else {
            this.focusFieldView.setVisibility(View.GONE);
        }
        this.focusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State, count and button change before the server call, without waiting for its
                // reply. For example, state 0 with count 3 becomes state 1 with count 4, and a
                // second tap returns to 0 and 3. The toast appears only when following.
                if (focusState == 0) {
                    focusState = 1;
                    focusCount++;
                    if (focusCount <= 0) { //没有关注人的时候显示“暂无关注”，关注的人数大于0的时候显示“已关注：...人”
                        focusNumberView.setVisibility(View.GONE);
                        focusTipView.setText("暂无关注");
                    } else {
                        focusNumberView.setVisibility(View.VISIBLE);
                        focusTipView.setText("已关注");
                        focusNumberView.setText(focusCount + "人");
                    }
                    focusButton.setText(focusedText);
                    ToastUtil.show("该顾问的项目将会置顶！");
                    ProjectApi.updateFocusAgent(AppContext.getApplicationLike().getUserToken(),consultant.getAgentUserId(), focusState, focusCallback);
                } else {
                    focusState = 0;
                    focusCount--;
                    if (focusCount <= 0) {
                        focusNumberView.setVisibility(View.GONE);
                        focusTipView.setText("暂无关注");
                    } else {
                        focusNumberView.setVisibility(View.VISIBLE);
                        focusTipView.setText("已关注");
                        focusNumberView.setText(focusCount + "人");
                    }
                    focusButton.setText(focusText);
                    ProjectApi.updateFocusAgent(AppContext.getApplicationLike().getUserToken(), consultant.getAgentUserId(), focusState, focusCallback);
                }
                try {
                    // Records the change with the new state in intValue1 and the current user id
                    // in intValue2. If either id is not numeric, the stack trace is printed and
                    // the record is skipped. The manager is looked up again here rather than taken
                    // from the field.
                    DetectorInfoManager statsTracker = DetectorInfoManager.getInstance(activity);
                    DetectorInfo info = statsTracker.createWithSubtype("AGENT_ATTENTION", source);
                    info.setObjectId(Long.parseLong(consultant.getAgentUserId()));
                    info.setIntValue1(focusState);
                    info.setIntValue2(Integer.parseInt(AppContext.getApplicationLike().getUserID()));
                    statsTracker.saveSafely(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // An empty avatar sets a null URI, so a recycled row does not keep the previous
        // consultant's picture.
        if (!TextUtils.isEmpty(consultant.getAvatar())) {
            final Uri uri = Uri.parse(consultant.getAvatar());
            this.portraitView.setImageURI(uri);
        } else {
            this.portraitView.setImageURI((Uri) null);
        }
    }

    /**
     * Shared by every follow request from this holder. onSuccess passes a new ResponseResult built
     * from 22 to the default EventBus. onError is empty, so the local changes made by the follow
     * listener stay in place.
     */
    private BaseCallback<BaseRetrofitModel<Object>> focusCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onSuccess(l<BaseRetrofitModel<Object>> response) {

            EventBus.getDefault().d(new ResponseResult(22));
        }

        @Override
        public void onError(Throwable t, l<BaseRetrofitModel<Object>> response) {
        }
    };
}
