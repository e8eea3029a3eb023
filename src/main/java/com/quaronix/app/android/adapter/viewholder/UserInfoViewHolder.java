/*
 * Draws one row of a user settings list from a UserInformationItem, choosing one of four bodies
 * inside the same inflated view: an account header, a certification card, an ask-tip line, or a
 * plain setting row with an icon and a right-hand value. createView inflates the layout and caches
 * its child views. bindData then sets the optional section title, then the dividers, then the row
 * body. getSettingIcon picks the body: -2 for the header, 0 for certification cards, -1 for the
 * tip. Any other value is used as a drawable resource id. Taps on editable setting rows go to the
 * ItemClickListener given to setClickListener, tagged with ITEM_CLICK_EVENT. Other taps open
 * screens through ActivityNavigator.
 */
package com.quaronix.app.android.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.app.android.BuildConfig;
import com.quaronix.app.android.R;
import com.quaronix.app.android.adapter.ItemViewHolder;
import com.quaronix.app.android.utils.ActivityNavigator;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.adapter.listener.ItemClickListener;
import com.quaronix.base.android.application.AppConstants;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.model.UserInformationItem;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.logincertificate.AccountVerifyActivity;

public class UserInfoViewHolder extends ItemViewHolder<UserInformationItem> {

    /**
     * View references are filled by initViews from createView and stay null until then, so
     * bindData has to come after createView.
     */
    TextView accountText;
    ImageView stateIcon;
    TextView stateText;
    TextView verifyTipText;
    TextView verifyText;
    LinearLayout tipLayout;
    RelativeLayout certifyLayout;


    TextView askTipText;

    TextView dividerTipText;
    LinearLayout dividerLayout;

    TextView accountInfoText;
    TextView userLevelText;
    TextView certificationTipText;
    TextView certificationDescText;
    RelativeLayout headerLayout;

    TextView titleDividerText;
    ImageView settingImage;
    TextView settingText;
    ImageView arrowRightIcon;
    ImageView redPointIcon;
    TextView settingRightText;
    RelativeLayout itemInfoLayout;
    View bottomDivider;
    View topDivider;
    View blankView;

    private Context context;
    /**
     * Optional. While it is unset, tapping an editable row does nothing.
     */
    private ItemClickListener clickListener;
    /**
     * Event name passed to onItemClick on every editable-row tap.
     */
    public static final String ITEM_CLICK_EVENT = "USER_ITEM_CLICK";

    /**
     * Only stores the context; the views are looked up later, in createView.
     */
    public UserInfoViewHolder(Context context) {
        this.context = context;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;

    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout params from the XML are not applied at
        // this point.
        View view = inflater.inflate(R.layout.adapter_user_info, null, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {

        accountText = (TextView) view.findViewById(R.id.txt_account);
        stateIcon = (ImageView) view.findViewById(R.id.img_state_icon);
        stateText = (TextView) view.findViewById(R.id.txt_state);
        verifyTipText = (TextView) view.findViewById(R.id.txt_verify_tip);
        verifyText = (TextView) view.findViewById(R.id.txt_verify);
        tipLayout = (LinearLayout) view.findViewById(R.id.layout_tip);
        certifyLayout = (RelativeLayout) view.findViewById(R.id.certify_layout);
        askTipText = (TextView) view.findViewById(R.id.txt_ask_tip);
        dividerTipText = (TextView) view.findViewById(R.id.txt_divider_tip);
        dividerLayout = (LinearLayout) view.findViewById(R.id.divider_layout);
        // Looks up the same id as accountText, so both fields refer to one TextView. The header
        // branch and the certification branch each write to it.
        accountInfoText = (TextView) view.findViewById(R.id.txt_account);
        userLevelText = (TextView) view.findViewById(R.id.txt_user_level);
        certificationTipText = (TextView) view.findViewById(R.id.txt_certification_tip);
        certificationDescText = (TextView) view.findViewById(R.id.txt_certification_desc);
        headerLayout = (RelativeLayout) view.findViewById(R.id.header_layout);
        titleDividerText = (TextView) view.findViewById(R.id.titleDivider);
        settingImage = (ImageView) view.findViewById(R.id.setting_image);
        settingText = (TextView) view.findViewById(R.id.setting_text);
        arrowRightIcon = (ImageView) view.findViewById(R.id.arrow_right_icon);
        redPointIcon = (ImageView) view.findViewById(R.id.red_point);
        settingRightText = (TextView) view.findViewById(R.id.setting_text_right);
        itemInfoLayout = (RelativeLayout) view.findViewById(R.id.itemInfoLayout);
        bottomDivider = view.findViewById(R.id.bottomDivider);
        topDivider = view.findViewById(R.id.topDivider);
        blankView = view.findViewById(R.id.blankView);

    }

    @Override
    public void bindData(final int position, final UserInformationItem data) {


        // A null item skips all binding, leaving the row as it was last bound.
        if (data != null) {
            bindDividerTitle(data);
            bindDivider(position, data);
            bindSettingItem(data);
        }
    }

    private void adjustSettingLayout(final UserInformationItem data) {
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) settingImage.getLayoutParams();
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) settingText.getLayoutParams();

        // Only the setting type compared here lets the right-hand text wrap over several lines.
        // Every other type is cut to one line ending in an ellipsis.
        if (!"金额权限".equals(data.getSettingType())) {
            settingRightText.setSingleLine(true);
            settingRightText.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            settingRightText.setSingleLine(false);
            try {
                settingRightText.setEllipsize(null);
            } catch (Exception e) {

            }
        }

        // Both icon and title are centred vertically. The params are changed in place and set back
        // so the views lay out again with the new rule.
        imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);

        settingImage.setLayoutParams(imageParams);
        settingText.setLayoutParams(titleParams);
    }


    /**
     * 仅第11项显示底部分割线和空白区域
     */
    private void bindDivider(final int position, final UserInformationItem data) {

        // position is the value given to bindData, so adding or removing rows before it changes
        // which row gets the bottom divider and blank area.
        if (position != 11) {
            bottomDivider.setVisibility(View.GONE);
            blankView.setVisibility(View.GONE);
        } else {
            bottomDivider.setVisibility(View.VISIBLE);
            blankView.setVisibility(View.VISIBLE);
        }

        // A new 1px-high params object is built on each bind. A row with a divider title gets a
        // full-width top divider (all margins 0); a row without one is indented by a 40dp left
        // margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);

        if (!TextUtils.isEmpty(data.getDividerTitle())) {
            params.setMargins(0, 0, 0, 0);
        } else {
            params.setMargins(CommonUtils.dpToPx(context, 40), 0, 0, 0);
        }
        topDivider.setLayoutParams(params);

    }

    /**
     * 可编辑时显示箭头并回调点击事件
     */
    private void bindEditable(final UserInformationItem data) {

        if (data.isEditable()) {
            itemInfoLayout.setClickable(true);
            arrowRightIcon.setVisibility(View.VISIBLE);
            // The listener captures this bind's item, so a recycled row reports the item it
            // currently shows.
            itemInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (clickListener != null) {
                        clickListener.onItemClick(ITEM_CLICK_EVENT, data);
                    }
                }
            });
        } else {
            // The listener from an earlier bind stays attached, but making the layout
            // non-clickable stops it from reacting to taps.
            arrowRightIcon.setVisibility(View.GONE);
            itemInfoLayout.setClickable(false);
        }

    }

    /**
     * 设置名片和基础信息
     */
    private void bindSettingItem(final UserInformationItem userInformationItem) {

        // The header reads the logged-in user from AppContext, not from the item. The item only
        // supplies the marker -2.
        if (userInformationItem.getSettingIcon() == -2) {//用户信息
            headerLayout.setVisibility(View.VISIBLE);
            askTipText.setVisibility(View.GONE);
            itemInfoLayout.setVisibility(View.GONE);
            certifyLayout.setVisibility(View.GONE);
            UserInfo userInfo = AppContext.getApplicationLike().getUserInfo();
            accountInfoText.setText("账号:" + userInfo.getPhone());
            userLevelText.setText(userInfo.getInvestorLevel());

            // Account levels 2 and 3 get the top-level message. Any other level, such as 0 or 1,
            // gets the upgrade prompt.
            if (userInfo.getAccountLevel() == 2 || userInfo.getAccountLevel()== 3) {
                certificationTipText.setText("恭喜您，已是最高等级账号，参见");
            } else {
                certificationTipText.setText("升级账号，享更多特权，参见");
            }

            certificationDescText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String etherMoneyUrl = "";
                    if (!"release".equals(BuildConfig.BUILD_TYPE)) {
                        etherMoneyUrl = AppConstants.WALLET_URL;
                    } else {
                        etherMoneyUrl = AppConstants.WALLET_URL;
                    }
                    // Opens the wallet URL from AppConstants in a JS-enabled web view, tagged
                    // "PERSONAL".
                    ActivityNavigator.startWebViewForJsWithSource(context, etherMoneyUrl, "PERSONAL");
                }
            });

            headerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the header opens the user's own information screen in "info" mode.
                    ActivityNavigator.startMyInformationWithType(context, "info");
                }
            });


        } else if (userInformationItem.getSettingIcon() == 0) {//名片、基础认证和基金邮箱认证

            certifyLayout.setVisibility(View.VISIBLE);
            askTipText.setVisibility(View.GONE);
            itemInfoLayout.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);

            accountText.setText(userInformationItem.getSettingType());
            // Clears a card listener left from an earlier bind. Of the three certification cards,
            // only the fund and email card sets a new one.
            certifyLayout.setOnClickListener(null);
            // The card is chosen by matching the setting type against fixed strings. This first
            // card merges business-card and base info and hides the tip line.
            if ("名片和基础信息".equals(userInformationItem.getSettingType())) {//名片和基础信息合并

                tipLayout.setVisibility(View.GONE);
                // With no base verification the state is null: no status text and the yellow icon.
                // Only the exact passed status turns the icon green.
                String state = userInformationItem.getBaseVerify() != null ? userInformationItem.getBaseVerify().getStatus() : null;
                stateText.setText(state);
                if ("已通过".equals(state)) {
                    stateIcon.setImageResource(R.mipmap.icon_green);
                } else {
                    stateIcon.setImageResource(R.mipmap.icon_yellow);
                }

            } else if ("基金和邮箱认证".equals(userInformationItem.getSettingType())) {//基金和邮箱认证

                // With no email verification, the state stays null and the tip text stays empty.
                String state = null;
                String timeText = "";
                if (userInformationItem.getEmailVerify() != null) {
                    state = userInformationItem.getEmailVerify().getStatus();
                    timeText = userInformationItem.getEmailVerify().getTimeText();
                }

                // Both the whole card and the verify text below open AccountVerifyActivity.
                certifyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNavigator.startActivity(context, AccountVerifyActivity.class);
                    }
                });

                tipLayout.setVisibility(View.VISIBLE);
                verifyTipText.setText(timeText);
                stateText.setText(state);
                verifyText.setVisibility(View.VISIBLE);

                // Three statuses are matched. Unverified shows the red icon and a prompt to
                // verify, verified shows green, expired shows red; the last two both offer to
                // modify or re-verify. Any other state, null included, leaves the icon as it was.
                if ("未认证".equals(state)) {
                    verifyText.setText("去认证");
                    stateIcon.setImageResource(R.mipmap.icon_red);

                } else if ("已认证".equals(state)) {
                    verifyText.setText("修改或重新认证");
                    stateIcon.setImageResource(R.mipmap.icon_green);
                } else if ("已失效".equals(state)) {
                    verifyText.setText("修改或重新认证");
                    stateIcon.setImageResource(R.mipmap.icon_red);
                }

                verifyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityNavigator.startActivity(context, AccountVerifyActivity.class);

                    }
                });

            } else {//会议认证
                // Any setting type not matched above is treated as the meeting card. Its tip is
                // the meeting count between a fixed prefix and suffix, so a count of 3 puts "3"
                // between them.
                String state = null;
                String timeText = "";
                if (userInformationItem.getMeetingVerify() != null) {
                    state = userInformationItem.getMeetingVerify().getStatus();
                    timeText = "当前会议数：" + userInformationItem.getMeetingVerify().getMeetingCount() + "个";
                }
                stateText.setText(state);

                tipLayout.setVisibility(View.VISIBLE);
                verifyText.setVisibility(View.GONE);

                // Only the unfinished status gets the red icon. Any other state, null included, is
                // shown green.
                if ("未完成".equals(state)) {
                    stateIcon.setImageResource(R.mipmap.icon_red);

                } else {
                    stateIcon.setImageResource(R.mipmap.icon_green);
                }

                verifyTipText.setText(timeText);

            }
        } else if (userInformationItem.getSettingIcon() == -1) {

            // Marker -1 shows only the ask tip and hides the other three bodies.
            askTipText.setVisibility(View.VISIBLE);
            itemInfoLayout.setVisibility(View.GONE);
            certifyLayout.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);

        } else {
            // Plain setting row. The icon value goes straight to setImageResource as a resource
            // id, so it must be a real drawable id, not one of the markers -2, -1 or 0.
            headerLayout.setVisibility(View.GONE);
            itemInfoLayout.setVisibility(View.VISIBLE);
            certifyLayout.setVisibility(View.GONE);
            askTipText.setVisibility(View.GONE);
            settingText.setText(userInformationItem.getSettingType());
            settingImage.setImageResource(userInformationItem.getSettingIcon());

            // Runs only for plain setting rows, since only they use the icon, title and right-hand
            // text views it adjusts.
            adjustSettingLayout(userInformationItem);
            bindEditable(userInformationItem);

            // Empty content shows a placeholder in the unfilled colour instead of a blank value.
            // Filled content uses the grey colour, which also resets a recycled row that showed
            // the placeholder.
            if (!TextUtils.isEmpty(userInformationItem.getSettingContent())) {
                settingRightText.setText(userInformationItem.getSettingContent());
                settingRightText.setTextColor(context.getResources().getColor(R.color.c8A8A8A));
            } else {
                settingRightText.setText("未填写");
                settingRightText.setTextColor(context.getResources().getColor(R.color.text_unfilled));
            }

        }


    }

    /**
     * A group's first item shows the section header. The two recognised titles also show a
     * subtitle line; any other title hides it. An empty title clears and hides the whole header,
     * so a recycled row drops it.
     */
    private void bindDividerTitle(UserInformationItem data) {
        if (!TextUtils.isEmpty(data.getDividerTitle())) {
            titleDividerText.setText(data.getDividerTitle());
            dividerLayout.setVisibility(View.VISIBLE);
            if ("投资人名片".equals(data.getDividerTitle())) {
                dividerTipText.setVisibility(View.VISIBLE);
                dividerTipText.setText("将向项目方和融资顾问展示");
                titleDividerText.setText("投资人名片");
            } else if ("投资偏好".equals(data.getDividerTitle())) {
                dividerTipText.setVisibility(View.VISIBLE);
                dividerTipText.setText("帮助产品和FA更精准地对您推荐项目");
                titleDividerText.setText("投资偏好");
            } else{
                dividerTipText.setVisibility(View.GONE);
            }
        } else {
            titleDividerText.setText("");
            dividerLayout.setVisibility(View.GONE);
        }
    }

}
