/*
 * Renders one meeting row whose behaviour depends on the integer list type given at construction.
 * createView inflates the row shell, and bindData fills the date label, rebuilds the single
 * meeting card inside contentGroup, and sets the divider and date header. setupActionButtons
 * chooses the card's buttons per list type, and under type 4 the remark button opens a dialog that
 * saves the edited text through MeetingApi. setMeetings must be given the adapter's full list
 * before binding, since header grouping and the remark dialog read entries from it by position;
 * without it, type 3 headers always show and the dialog never opens. The remark views and right
 * button live in fields, so a successful save updates the card most recently built by this holder.
 */
package com.quaronix.meeting.meetinglist.adapter.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Response;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quaronix.app.android.meeting.R;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.BaseActivity;
import com.quaronix.base.android.adapter.holder.BaseViewHolder;
import com.quaronix.base.android.model.BaseRetrofitModel;
import com.quaronix.base.android.model.MeetingInfo;
import com.quaronix.base.android.api2.MeetingApi;
import com.quaronix.base.android.network.BaseCallback;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.DateUtils;
import com.quaronix.base.android.utils.MapNavigator;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.base.android.utils.WebViewUtils;
import com.quaronix.meeting.meetinglist.route.MeetingNavigator;
import com.quaronix.meeting.meetinglist.route.MeetingSessionHelper;

import java.util.Date;
import java.util.List;

public class MeetingInfoViewHolder extends BaseViewHolder<MeetingInfo> {
    TextView dateText;
    RelativeLayout headerLayout;
    LinearLayout contentGroup;
    View topDivider;
    private MaterialDialog remarkDialog;
    private TextView remarkContent;
    private View remarkLayout;
    private Button rightButton;
    /**
     * Indexed by the same position passed to bindData. It is read for the previous row's start
     * time and by the remark dialog, and written when a remark save succeeds.
     */
    private List<MeetingInfo> meetings = null;
    private Context context;
    /**
     * The code distinguishes 2, 3 and 4. Any other value shows the divider, hides the header and
     * remark area, and leaves the card's buttons as the layout inflates them.
     */
    private int listType;

    public MeetingInfoViewHolder(Context context, int listType) {
        this.context = context;
        this.listType = listType;
    }


    public void setMeetings(List<MeetingInfo> meetings) {
        this.meetings = meetings;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        // Inflated with a null parent, so the root's XML layout params are not applied here; the
        // adapter attaches the returned view.
        View view = layoutInflater.inflate(R.layout.meetinglist_adapter_meeting_info, null, false);
        dateText = (TextView) view.findViewById(R.id.meetingTitleDate);
        headerLayout = (RelativeLayout) view.findViewById(R.id.meeting_item_header);
        contentGroup = (LinearLayout) view.findViewById(R.id.contentGroup);
        topDivider = view.findViewById(R.id.topDivider);
        return view;
    }

    @Override
    public void bindData(int i, MeetingInfo model) {
        // The header label is computed on every bind, even when updateHeaderVisibility later hides
        // the header.
        dateText.setText(formatMeetingDate(model.getStartTime()));
        bindContent(model, i);

        // Type 3 starts with no divider and type 2 hides it only on row 0. Every other case shows
        // it.
        if (listType != 3 && !(listType == 2 && i == 0))
            topDivider.setVisibility(View.VISIBLE);
        else
            topDivider.setVisibility(View.GONE);

        // Must run after the divider step, because under type 3 it can turn the divider back on
        // for same-day rows.
        updateHeaderVisibility(i);
    }

    /**
     * Keeps the text before the first space: a "yyyy-MM-dd HH:mm" value yields its yyyy-MM-dd
     * part. That text is replaced by the today or tomorrow label when the parsed day matches.
     * Empty or null input gives an empty label unless parsing still yields a date.
     */
    private String formatMeetingDate(String dateStr) {
        String label = "";
        if (!TextUtils.isEmpty(dateStr)) {
            String[] parts = dateStr.split(" ");
            if (parts != null && parts.length > 0)
                label = parts[0];
        }
        // The whole string is parsed with the date-only pattern. A null result keeps the split
        // text.
        Date date = DateUtils.parseDate(dateStr, "yyyy-MM-dd");
        if (date != null) {
            if (DateUtils.isToday(date.getTime())) {
                label = "今天";
            } else if (DateUtils.isTomorrow(date.getTime())) {
                label = "明天";
            }
        }
        return label;
    }

    /**
     * Under type 3 the header shows by default and is hidden only when the previous entry in
     * meetings starts on the same day. This groups consecutive same-day rows under the first row's
     * header. Row 0, an unset list, or a list too short for the position keeps the header.
     */
    private void updateHeaderVisibility(int i) {
        if (listType == 3) {
            headerLayout.setVisibility(View.VISIBLE);
            //按日期分
            if (meetings != null && i > 0 && meetings.size() > i) {
                MeetingInfo currentInfo = meetings.get(i);
                MeetingInfo previewInfo = meetings.get(i - 1);
                if (currentInfo != null && currentInfo instanceof MeetingInfo
                        && previewInfo != null && previewInfo instanceof MeetingInfo) {
                    //和上条数据是同一天时隐藏日期头并显示上分割线
                    if (DateUtils.isSameDay(currentInfo.getStartTime(), previewInfo.getStartTime())) {
                        headerLayout.setVisibility(View.GONE);
                        // A grouped row gets a divider instead of a header, so it stays visually
                        // separated from the row above.
                        topDivider.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            headerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing first means the group holds one card after binding a non-null info. A null info
     * leaves the earlier card in place.
     */
    private void bindContent(MeetingInfo info, int itemIndex) {
        if (info != null) {
            contentGroup.removeAllViews();
            View itemView = createMeetingItemView(info, itemIndex);

            if (itemView != null) {
                contentGroup.addView(itemView);
            }
        }

    }


    /**
     * 创建约谈项
     */
    private View createMeetingItemView(final MeetingInfo info, final int position) {
        // A fresh card is inflated on every bind, and each listener captures this info.
        // remarkLayout, remarkContent and rightButton are stored in fields so the dialog's save
        // callback can update this card.
        View itemView = LayoutInflater.from(context).inflate(R.layout.meetinglist_view_founder_meeting_item, null, false);

        TextView txtInvestorName = (TextView) itemView.findViewById(R.id.txtInvestorName);
        TextView txtFoundName = (TextView) itemView.findViewById(R.id.txtFoundName);
        View investorInfoLayout = itemView.findViewById(R.id.investorInfoLayout);

        TextView txtMeetingStatus = (TextView) itemView.findViewById(R.id.txtMeetingStatus);
        ImageView imgFollowTag = (ImageView) itemView.findViewById(R.id.imgFollowTag);

        TextView txtPhoneNumber = (TextView) itemView.findViewById(R.id.txtPhoneNumber);
        TextView txtDate = (TextView) itemView.findViewById(R.id.txtDate);
        TextView txtCity = (TextView) itemView.findViewById(R.id.txtCity);
        TextView txtLocation = (TextView) itemView.findViewById(R.id.txtLocation);
        View meetingLocationLayout = itemView.findViewById(R.id.meetingLocationLayout);

        remarkLayout = itemView.findViewById(R.id.remarkLayout);
        View meetingCallLayout = itemView.findViewById(R.id.meetingCallLayout);

        remarkContent = (TextView) itemView.findViewById(R.id.txtRemarkContent);
        Button leftButton = (Button) itemView.findViewById(R.id.btnLeft);
        rightButton = (Button) itemView.findViewById(R.id.btnRight);
        Button btnDetail = (Button) itemView.findViewById(R.id.btnDetail);

        //投资人姓名
        txtInvestorName.setText(info.getInvestorName());
        investorInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only non-investor users outside type 2 open the investor profile. getInvestorId
                // must be a decimal integer string, because Integer.parseInt throws
                // NumberFormatException for anything else, null included.
                if (!AppContext.getApplicationLike().isInvestor() && listType != 2) {
                    Bundle bundle = new Bundle();
                    int investorId = Integer.parseInt(info.getInvestorId());
                    bundle.putInt("EXTRA", investorId);
                    RouteHelper.navigateWithBundle(bundle, "/main/myinformation", context);
                }
            }
        });
        //基金名称
        txtFoundName.setText(info.getFundName());
        //状态文案
        txtMeetingStatus.setText(info.getTypeText());
        //投资人手机号
        txtPhoneNumber.setText(info.getInvestorPhone());

        meetingCallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only pre-fills the dialer, so placing the call still needs the user
                // and no call permission is used.
                Uri uri = Uri.parse("tel:" + info.getInvestorPhone());
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                if (context != null) {
                    context.startActivity(intent);
                }
            }
        });

        //会面时间
        txtDate.setText(DateUtils.formatDateTime(info.getStartTime()));
        //约谈城市
        txtCity.setText(info.getCity());
        //约谈地点
        txtLocation.setText(info.getLocation());
        //打开地图
        meetingLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only style "0" opens navigation; other styles make the tap do nothing. The query
                // joins city and location with no separator.
                if ("0".equals(info.getStyle())) {
                    MapNavigator.navigateTo(context, info.getCity() + info.getLocation());
                }
            }
        });

        // position is forwarded so the remark button can look up the list entry when tapped.
        setupActionButtons(btnDetail, leftButton, rightButton, info, position);


        // The remark area shows only under type 4, with a placeholder when the remark is empty.
        // setupActionButtons picks the add or edit label with the same emptiness test.
        if (listType == 4) {
            remarkLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(info.getRemarkInfo())) {
                remarkContent.setText("无");
            } else {
                remarkContent.setText(info.getRemarkInfo());
            }
        } else {
            remarkLayout.setVisibility(View.GONE);
        }

        // Status 0 and 1 each select an icon; any other value hides the tag.
        if (info.getInverstorStatus() == 0) {
            imgFollowTag.setImageResource(R.mipmap.ic_meeting_result_unfollow);
            imgFollowTag.setVisibility(View.VISIBLE);
        } else if (info.getInverstorStatus() == 1) {
            imgFollowTag.setImageResource(R.mipmap.ic_meeting_result_follow);
            imgFollowTag.setVisibility(View.VISIBLE);
        } else {
            imgFollowTag.setVisibility(View.GONE);
        }


        return itemView;
    }

    /**
     * Sizes a web view to screen width times the ratio from getHwRatio, so width 1080 with "0.5"
     * gives height 540. The display URL is only stored as the view's tag and is not loaded here.
     * If the ratio fails to parse, the exception is logged and setup and sizing are skipped.
     */
    private View createWebViewItem(MeetingInfo info) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.meetinglist_item_webview, null, false);
        WebView webView = (WebView) itemView.findViewById(R.id.itemWebView);
        try {
            int width = CommonUtils.getScreenWidth(context);
            float ratio = Float.parseFloat(info.getHwRatio());
            int height = (int) (width * ratio);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            WebViewUtils.setupWebView(context, webView);
            webView.setLayoutParams(params);
            webView.setTag(info.getDisplayUrl());

        } catch (Exception e) {
            Log.i("error", "initWebViewLayout");
        }
        return itemView;
    }

    /**
     * 按列表类型设置详情、左侧和右侧按钮
     */
    private void setupActionButtons(Button detailButton, Button leftButton, final Button rightButton, final MeetingInfo info, final int position) {
        // Type 2 shows only the detail button, which opens the confirmation screen for this
        // meeting.
        if (listType == 2) {
            detailButton.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
            detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MeetingNavigator.openConfirm(context, info);
                }
            });
        } else if (listType == 3) {
            // Type 3 hides detail and left and offers one right button that passes the meeting to
            // MeetingSessionHelper.addSession.
            detailButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.GONE);
            rightButton.setText("修改");
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        //改期会面
                        MeetingSessionHelper.addSession(info, context);
                }
            });
        } else if (listType == 4) {
            detailButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            //是反馈会面才显示反馈按钮
            if ("feedback".equals(info.getType())) {
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText("提交反馈");
            } else {
                leftButton.setVisibility(View.GONE);
            }
            // The listener is attached even when the button is hidden, so only feedback-type
            // meetings can reach it.
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        MeetingNavigator.openFeedback(context, info);
                }
            });
            if (TextUtils.isEmpty(info.getRemarkInfo())) {
                rightButton.setText("添加备注");
            } else {
                rightButton.setText("修改备注");
            }
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // The dialog receives the position rather than info, and reads and updates
                        // the entry in meetings.
                        showRemarkDialog(position);
                }
            });
        }
    }

    /**
     * Does nothing unless position indexes into meetings. The editor is pre-filled with the stored
     * remark and the cursor placed at its end. autoDismiss is off so the dialog stays open while a
     * save runs.
     */
    public void showRemarkDialog(final int position) {
        if (meetings != null && position >= 0 && position < meetings.size()) {
            final MaterialDialog.Builder dialigBuilder = CommonUtils.createBaseDialogBuilder(context);
            final MeetingInfo info = meetings.get(position);
            View view = LayoutInflater.from(context).inflate(R.layout.meetinglist_view_meeting_remark_dialog, null, false);
            final EditText edtRemarkContent = (EditText) view.findViewById(R.id.edtRemarkContent);
            final String remarkContent = info.getRemarkInfo();
            edtRemarkContent.setText(remarkContent);
            if (!TextUtils.isEmpty(remarkContent)) {
                edtRemarkContent.setSelection(remarkContent.length());
            }
            dialigBuilder.title((CharSequence) "备注");
            dialigBuilder.positiveText("保存");
            dialigBuilder.negativeText("取消");
            dialigBuilder.autoDismiss(false);
            dialigBuilder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    final String remark = edtRemarkContent.getText().toString();
                    super.onPositive(dialog);
                    // An unchanged remark closes the dialog without a request, with null counting
                    // as empty. Any change, clearing the text included, is sent.
                    if (remark.equals(remarkContent == null ? "" : remarkContent)) {
                        dialog.dismiss();
                    } else {
                        ((BaseActivity) context).getLoadingDialog();

                        // Sends the user token, meeting id and new text. The dialog closes only in
                        // onSuccess, so after an error it stays open with the edited text.
                        MeetingApi.commentMeetingByFounder(AppContext.getApplicationLike().getUserToken(), info.getMeetingId(), remark, new BaseCallback<BaseRetrofitModel<Object>>() {
                            @Override
                            public void onSuccess(Response<BaseRetrofitModel<Object>> response) {
                                if (context != null) {
                                    ((BaseActivity) context).hideLoading2();
                                    if (remarkDialog != null)
                                        remarkDialog.dismiss();
                                    // Writing to the shared list entry lets later binds of this
                                    // position show the new remark and the edit label. The lines
                                    // below update this card's views at once, without waiting for
                                    // a rebind.
                                    meetings.get(position).setRemarkInfo(remark);

                                    remarkLayout.setVisibility(View.VISIBLE);
                                    MeetingInfoViewHolder.this.remarkContent.setText(remark);
                                    rightButton.setText("修改备注");
                                }
                            }

                            @Override
                            public void onError(Throwable throwable, Response<BaseRetrofitModel<Object>> response) {
                                if (context != null) {
                                    ((BaseActivity) context).hideLoading2();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                    super.onNegative(dialog);
                    // The explicit dismiss is needed because autoDismiss is off; without it Cancel
                    // would leave the dialog open.
                    dialog.dismiss();
                }
            });
            // The second argument wraps the custom view in a scroll view, keeping long remarks
            // reachable when the keyboard is up.
            dialigBuilder.customView(view, true);
            remarkDialog = dialigBuilder.build();
            remarkDialog.show();
        }
    }
}
