/*
 * Fills one consultant list item with position, name, avatar, sectors, follower count and follow
 * state, and wires its contact and follow buttons. The constructor finds the views once and keeps
 * the subtype that tags each stats record. bind runs per item and resets focusState and focusCount
 * from the ConsultantInfo. The follow button flips those two fields and the button text at once,
 * then sends the new state through ProjectApi.updateFocusAgent with the shared focusCallback. The
 * contact button opens a dialog with phone and weixin actions, and each action saves a
 * DetectorInfo record whose failures are swallowed so the UI step still runs.
 */
package com.quaronix.app.android.adapter.viewholder;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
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

import com.quaronix.app.android.R;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.api2.ProjectApi;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.ConsultantInfo;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.commonlib.util.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

/**
 * A plain object rather than a RecyclerView.ViewHolder: it holds the views found in the
 * constructor, and bind refills them for each consultant.
 */
public class ConsultantHolder2 {
    TextView nameView;
    TextView positionView;
    TextView fieldView;
    Button contactButton;
    TextView focusButton;
    TextView focusNumberView;
    TextView focusTipView;
    SimpleDraweeView portraitView;
    ImageView dividerView;
    /**
     * The follow state as this holder shows it: 1 means followed, and any other value shows the
     * unfollowed text. A follow tap sets it to 1 from 0 and to 0 from any other value.
     */
    private int focusState = 0;
    /**
     * The follower count shown in focusNumberView. It moves by one per follow tap and is never
     * written back to the ConsultantInfo, so the next bind restores the value from the model.
     */
    private int focusCount;

    Context context;
    DetectorInfoManager statsManager;
    String subtype;

    /**
     * The message button is hidden for every item. The subtype is stored so it can be set on each
     * stats record this holder saves.
     */
    public ConsultantHolder2(final Context context, View itemView, String subtype) {
        nameView = (TextView) itemView.findViewById(R.id.name);
        contactButton = (Button) itemView.findViewById(R.id.view_contact_button);
        TextView messageButton = (TextView) itemView.findViewById(R.id.message_button);
        messageButton.setVisibility(View.GONE);
        focusButton = (TextView) itemView.findViewById(R.id.focus_button);
        focusNumberView = (TextView) itemView.findViewById(R.id.focus_number);
        focusTipView = (TextView) itemView.findViewById(R.id.focus_tip);
        fieldView = (TextView) itemView.findViewById(R.id.focus_field);
        positionView = (TextView) itemView.findViewById(R.id.position);
        dividerView = (ImageView) itemView.findViewById(R.id.divider_img);
        portraitView = (SimpleDraweeView) itemView.findViewById(R.id.portraitIcon);
        this.context = context;
        this.subtype = subtype;
        statsManager = DetectorInfoManager.getInstance(context);
    }

    /**
     * consultantInfo and its sector list must be non-null. An empty position clears the text and
     * hides the divider.
     */
    public void bind(final int index, final ConsultantInfo consultantInfo){

        if (!TextUtils.isEmpty(consultantInfo.getPosition())){
            positionView.setText(consultantInfo.getPosition());
            dividerView.setVisibility(View.VISIBLE);
        } else {
            positionView.setText("");
            dividerView.setVisibility(View.GONE);
        }
        // fieldView is made visible again on every bind because the sector branch below may have
        // hidden it for a previous consultant.
        fieldView.setVisibility(View.VISIBLE);

        focusCount = consultantInfo.getFocusedNum();
        // A count of zero or less hides the number and shows the empty tip. Otherwise the number
        // is shown with its unit, e.g. 3 becomes "3人".
        if (focusCount <= 0) {
            focusNumberView.setVisibility(View.GONE);
            focusTipView.setText("暂无关注");
        } else {
            focusNumberView.setVisibility(View.VISIBLE);
            focusTipView.setText("已关注");
            String number = focusCount + "人";
            focusNumberView.setText(number);
        }

        // A new listener is set on every bind, so it always captures the consultantInfo currently
        // shown.
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stats record needs the agent user id parsed as a long. If parsing or saving
                // throws, the record is dropped and the dialog still opens.
                try {
                    DetectorInfo info = statsManager.createStoredInfo();
                    info.setType("CHECK_AGENTINFO");
                    info.setSubtype(subtype);
                    info.setObjectId(Long.parseLong(consultantInfo.getAgentUserId()));
                    statsManager.saveSafely(info);
                }catch (Exception e) {

                }

                // A new dialog is built on each tap. Touches outside it do not close it, so the
                // confirm button is the on-screen way out.
                final Dialog dialog = new Dialog(context, R.style.dialog_common);
                dialog.setContentView(R.layout.view_contact_layout);
                dialog.show();
                dialog.setCanceledOnTouchOutside(false);
                TextView weixinText = (TextView) dialog.findViewById(R.id.weixin);
                TextView phoneText = (TextView) dialog.findViewById(R.id.phone);

                // The phone and weixin lines are filled only when a value is present; otherwise
                // the layout's own text stays.
                if (!TextUtils.isEmpty(consultantInfo.getPhone())) {
                    phoneText.setText("电话: " + consultantInfo.getPhone());
                }

                if (!TextUtils.isEmpty(consultantInfo.getWeixin())) {
                    weixinText.setText("微信: " + consultantInfo.getWeixin());
                }

                TextView copyButton = (TextView) dialog.findViewById(R.id.copy_button);
                TextView callButton = (TextView) dialog.findViewById(R.id.call_button);
                Button confirmButton = (Button) dialog.findViewById(R.id.confirm_button);

                copyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copy does nothing for an empty weixin id. After copying, the value is
                        // also saved as strValue1 in an AGENT_WECHAT record.
                        if (!TextUtils.isEmpty(consultantInfo.getWeixin())) {
                            CommonUtils.copyToClipboard(consultantInfo.getWeixin(), context, "已经成功复制到剪贴板", "复制失败");
                            try {
                                DetectorInfo info = statsManager.createStoredInfo();
                                info.setType("AGENT_WECHAT");
                                info.setSubtype(subtype);
                                info.setObjectId(Long.parseLong(consultantInfo.getAgentUserId()));
                                info.setStrValue1(consultantInfo.getWeixin());
                                statsManager.saveSafely(info);
                            }catch (Exception e) {

                            }

                        }
                    }
                });

                callButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty phone makes this button do nothing. Otherwise dialing goes
                        // through CommonUtils.dialPhone and is followed by an AGENT_PHONE record
                        // holding the number.
                        if (!TextUtils.isEmpty(consultantInfo.getPhone())) {
                            CommonUtils.dialPhone(consultantInfo.getPhone(), context);
                            try {
                                DetectorInfo info = statsManager.createStoredInfo();
                                info.setType("AGENT_PHONE");
                                info.setSubtype(subtype);
                                info.setObjectId(Long.parseLong(consultantInfo.getAgentUserId()));
                                info.setStrValue1(consultantInfo.getPhone());
                                statsManager.saveSafely(info);
                            }catch (Exception e){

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

        // focusState is reloaded here, so a flip made during an earlier bind of this holder does
        // not carry over.
        focusState = consultantInfo.getIsFocus();
        Resources res = context.getResources();
        Drawable focus = res.getDrawable(R.mipmap.focus_icon);
        Drawable focused = res.getDrawable(R.mipmap.focused_icon);
        focus.setBounds(0, 0, focus.getIntrinsicWidth(), focus.getIntrinsicHeight());
        focused.setBounds(0, 0, focused.getIntrinsicWidth(), focused.getIntrinsicHeight());
        ImageSpan focusIcon = new ImageSpan(focus, ImageSpan.ALIGN_BASELINE);
        ImageSpan focusedIcon = new ImageSpan(focused, ImageSpan.ALIGN_BASELINE);
        // The three leading spaces leave room for the icon: the ImageSpan on the first character
        // draws the drawable in place of that space. Each drawable gets its intrinsic size as
        // bounds so it has a size to draw. Both strings are final because the follow listener
        // swaps between them.
        final SpannableString focusButtonText = new SpannableString("   关注");
        final SpannableString focusedButtonText = new SpannableString("   已关注");
        focusButtonText.setSpan(focusIcon, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        focusedButtonText.setSpan(focusedIcon, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (focusState == 1) focusButton.setText(focusedButtonText);
        else focusButton.setText(focusButtonText);

        nameView.setText(consultantInfo.getName());
        nameView.setTextColor(context.getResources().getColor(R.color.name_blue));

        //focus on fields
        String fields = "";
        // Sector names are joined with ", " after a label; e.g. sectors A and B give "关注领域:  A,
        // B". The color span covers the first five characters, which are the label and its colon.
        // An empty list hides fieldView.
        if (consultantInfo.getSectors().size() > 0) {
            for (int i = 0; i < consultantInfo.getSectors().size(); i++) {
                if (i != 0) fields = fields + ", ";
                fields += consultantInfo.getSectors().get(i).getName();
            }
            String sentence = "关注领域:  ";
            sentence += fields;
            SpannableString stringSpan = new SpannableString(sentence);
            stringSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_black)),
                    0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            fieldView.setText(stringSpan);
        } else {
            fieldView.setVisibility(View.GONE);
        }

        focusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count, tip and text change before the request is sent, and focusCallback's
                // onError does nothing, so the view keeps the tapped state whatever the server
                // answers. Example: focusState 0 with count 0 becomes state 1 with count 1, shown
                // as "1人". The toast appears only when following.
                if (focusState == 0) {
                    focusState = 1;
                    focusCount++;
                    if (focusCount <= 0) {
                        focusNumberView.setVisibility(View.GONE);
                        focusTipView.setText("暂无关注");
                    } else {
                        focusNumberView.setVisibility(View.VISIBLE);
                        focusTipView.setText("已关注");
                        String number = focusCount + "人";
                        focusNumberView.setText(number);
                    }
                    focusButton.setText(focusedButtonText);
                    ToastUtil.showToast("该顾问的项目将会置顶！");
                    ProjectApi.updateFocusAgent(AppContext.getApplicationLike().getUserToken(), consultantInfo.getAgentUserId(), focusState, focusCallback);
                } else {
                    focusState = 0;
                    focusCount--;
                    if (focusCount <= 0) {
                        focusNumberView.setVisibility(View.GONE);
                        focusTipView.setText("暂无关注");
                    } else {
                        focusNumberView.setVisibility(View.VISIBLE);
                        focusTipView.setText("已关注");
                        String number = focusCount + "人";
                        focusNumberView.setText(number);
                    }
                    focusButton.setText(focusButtonText);
                    ProjectApi.updateFocusAgent(AppContext.getApplicationLike().getUserToken(), consultantInfo.getAgentUserId(), focusState, focusCallback);
                }

                // This record is built with createWithSubtype. It stores the new state in
                // intValue1 and the parsed user id in intValue2, and a parse or save failure is
                // printed and skipped.
                try {
                    DetectorInfoManager statsManager = DetectorInfoManager.getInstance(context);
                    DetectorInfo info = statsManager.createWithSubtype(
                            "AGENT_ATTENTION", subtype);
                    info.setObjectId(Long.parseLong(consultantInfo.getAgentUserId()));
                    info.setIntValue1(focusState);
                    info.setIntValue2(Integer.parseInt(AppContext.getApplicationLike().getUserID()));

                    statsManager.saveSafely(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        String avatarUrl = consultantInfo.getAvatar();
        // An empty avatar URL clears the image.
        if (!TextUtils.isEmpty(avatarUrl)) {
            Uri uri = Uri.parse(avatarUrl);
            portraitView.setImageURI(uri);
        } else {
            portraitView.setImageURI((Uri) null);
        }
    }

    /**
     * Shared by every follow request from this holder. A successful response posts
     * ResponseResult(22) on the default EventBus, and errors are ignored.
     */
    private BaseCallback<BaseRetrofitModel<Object>> focusCallback = new BaseCallback<BaseRetrofitModel<Object>>() {
        @Override
        public void onError(Throwable throwable, retrofit2.Response<BaseRetrofitModel<Object>> response) {
        }

        @Override
        public void onSuccess(retrofit2.Response<BaseRetrofitModel<Object>> response) {
            EventBus.getDefault().post(new ResponseResult(22));
        }
    };
}
