/*
 * Binds a meeting summary card: project title, FA or cold-call tag, time, address with map link,
 * contact rows, status text and an action tag. For a non-null model, bindData always wires the
 * title and action tag and updates the status. It fills the type tag, time, address and contacts
 * only when the nested meeting info is present; otherwise those views keep what an earlier bind
 * left. Meeting type "1" or "2" decides where title and action taps lead, and the feedback status
 * text decides which action the tag offers.
 */
package com.quaronix.meeting.meetinglist.adapter.viewholder;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.app.android.meeting.R;
import com.quaronix.meeting.meetinglist.activity.feedback.InvestorMeetingFeedBackActivity;
import com.quaronix.base.android.adapter.holder.BaseViewHolder;
import com.quaronix.base.android.etherui.tagview.EtherTagView;
import com.quaronix.base.android.model.MeetingInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.DateUtils;
import com.quaronix.base.android.utils.MapNavigator;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.meeting.meetinglist.route.MeetingSessionHelper;

public class MeetingListItemViewHolder extends BaseViewHolder<MeetingInfo> {
    private TextView projectTitle;
    private EtherTagView faTag;//FA 会面类型
    private EtherTagView coldTag;//cold call 类型
    private TextView serviceStatus;
    private TextView timeText;
    private RelativeLayout addressLayout;
    private TextView addressText;
    private LinearLayout mapLayout;
    private RelativeLayout personInfoLayout;
    private LinearLayout personInfoContainer;
    private EtherTagView modifyTag;
    private TextView splitText;
    Context context;
    /**
     * Expected count of space-separated pieces in the time string: a date and a clock time.
     */
    private int timeParts = 2;

    /**
     * Both codes are compared with getType. A type matching neither leaves the tags untouched and
     * makes title and action taps do nothing.
     */
    final String typeOne = "1"; //FA 服务类型
    final String typeTwo = "2"; //cold call 服务类型

    public MeetingListItemViewHolder(Context context) {
        this.context = context;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.meetinglist_meeting_list_item, null, false);
        projectTitle = (TextView) view.findViewById(R.id.meeting_tv_project_title);
        faTag = (EtherTagView) view.findViewById(R.id.meeting_tag_tv_fa);
        coldTag = (EtherTagView) view.findViewById(R.id.meeting_tag_tv_cold);
        serviceStatus = (TextView) view.findViewById(R.id.meeting_tv_service_status);
        timeText = (TextView) view.findViewById(R.id.meeting_tv_time);
        addressLayout = (RelativeLayout) view.findViewById(R.id.meeting_rl_address);
        addressText = (TextView) view.findViewById(R.id.meeting_tv_address);
        mapLayout = (LinearLayout) view.findViewById(R.id.meeting_ll_map);
        personInfoLayout = (RelativeLayout) view.findViewById(R.id.meeting_rl_person_info);
        personInfoContainer = (LinearLayout) view.findViewById(R.id.meeting_ll_person_info);
        modifyTag = (EtherTagView) view.findViewById(R.id.meeting_tag_modify);
        splitText = (TextView) view.findViewById(R.id.meeting_tv_split);
        return view;
    }

    @Override
    public void bindData(int i, MeetingInfo model) {
        // A null model leaves every view as previously bound.
        if (model != null) {

            bindProjectTitle(model);

            if (model.getMeetingInfo() != null) {
                //fa/cold
                bindTypeTags(model);
                //时间
                bindTime(model);
                //地址
                bindLocation(model);
                //联系人
                bindContacts(model);
            }
            //状态
            updateServiceStatus(model);
            //按钮文案
            setupFeedbackButton(model);
        }
    }

    /**
     * 按钮状态
     * 1.安排中、已安排：修改
     * 2.等待反馈、稍后反馈：提交反馈
     * 3.除上述状态以外：不展示
     */
    private void setupFeedbackButton(final MeetingInfo model) {
        // The same four status strings are tested again inside the listener at tap time. A change
        // to the label rules must be made in both places, or the label and the action will
        // disagree.
        if ("安排中".equals(model.getFeedbackStatus()) || "已安排".equals(model.getFeedbackStatus())) {
            modifyTag.setVisibility(View.VISIBLE);
            modifyTag.setText("修改");
        } else if ("等待反馈".equals(model.getFeedbackStatus()) || "稍后反馈".equals(model.getFeedbackStatus())) {
            modifyTag.setVisibility(View.VISIBLE);
            modifyTag.setText("提交反馈");
        } else {
            modifyTag.setVisibility(View.GONE);
        }

        modifyTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("安排中".equals(model.getFeedbackStatus()) || "已安排".equals(model.getFeedbackStatus())) {
                    // For a scheduled FA meeting the tap starts a session through
                    // MeetingSessionHelper. For cold call it shows a notice dialog.
                    if (typeOne.equals(model.getType())) {
                        MeetingSessionHelper.addSession(model, context);
                    } else if (typeTwo.equals(model.getType())) {
                        showColdCallDialog();
                    }
                } else if ("等待反馈".equals(model.getFeedbackStatus()) || "稍后反馈".equals(model.getFeedbackStatus())) {
                    //跳转到反馈页面
                    if (typeOne.equals(model.getType())) {
                        //打开网页
                        RouteHelper.openWebPage(context, model.getFeedbackUrl(), true);
                    } else if (typeTwo.equals(model.getType())) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("meetingInfo", model);
                        RouteHelper.startActivity(context, InvestorMeetingFeedBackActivity.class, bundle, false);
                    }
                }
            }
        });

    }

    private void showColdCallDialog() {
        // A fresh dialog is built on each tap. It ignores outside touches, so it closes only
        // through the confirm button or the back key.
        Dialog coldCallDialog = new Dialog(context,R.style.dialog_common);
        coldCallDialog.setContentView(R.layout.meeting_dialog_cold_call);
        coldCallDialog.show();
        coldCallDialog.setCanceledOnTouchOutside(false);

        TextView tvTitle = (TextView) coldCallDialog.findViewById(R.id.title);

        EtherTagView confirmBtn = (EtherTagView) coldCallDialog.findViewById(R.id.confirm_button);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coldCallDialog.dismiss();
            }
        });
    }

    private void updateServiceStatus(MeetingInfo model) {
        // An empty status keeps whatever text the view already shows.
        if (!TextUtils.isEmpty(model.getFeedbackStatus())) {
            serviceStatus.setText(model.getFeedbackStatus());
        }
    }

    private void bindContacts(MeetingInfo model) {
        // A null or empty contact list hides the section. Otherwise the container is cleared first
        // so rebinding a recycled card does not append duplicate rows.
        if (model == null || model.getContactInfo() == null || model.getContactInfo().size() <= 0) {
            personInfoLayout.setVisibility(View.GONE);
        } else {
            personInfoLayout.setVisibility(View.VISIBLE);
            if (personInfoContainer != null) {
                personInfoContainer.removeAllViews();
            }
            for (int i = 0; i < model.getContactInfo().size(); i++) {
                View personInfo = LayoutInflater.from(context).inflate(R.layout.meetinglist_person_info_linearlayout, null, false);
                TextView name = (TextView) personInfo.findViewById(R.id.name);
                TextView number = (TextView) personInfo.findViewById(R.id.number);
                TextView type = (TextView) personInfo.findViewById(R.id.type);
                // Copied into a final local for each contact, so each row's listener dials its own
                // number.
                final String phone = model.getContactInfo().get(i).getPhone();
                number.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtils.dialPhone(phone, context);
                    }
                });
                name.setText(model.getContactInfo().get(i).getName());
                number.setText(model.getContactInfo().get(i).getPhone());
                // The position label is followed by a colon and two spaces so it reads as a prefix
                // to the name.
                type.setText(model.getContactInfo().get(i).getPosition() + ":  ");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The 15dp top margin is added only when there are exactly two contacts, to the
                // second one. With three or more, rows get no extra spacing.
                if (model.getContactInfo().size() == 2 && i == 1) {
                    params.topMargin = CommonUtils.dpToPx(context, 15);
                }
                personInfoContainer.addView(personInfo, params);
            }
        }
    }

    /**
     * 地址
     */
    private void bindLocation(final MeetingInfo model) {
        if (!TextUtils.isEmpty(model.getMeetingInfo().getLocation())) {
            addressText.setText(model.getMeetingInfo().getLocation());
            addressLayout.setVisibility(View.VISIBLE);
            // Locations containing the phone-meeting or to-be-decided markers hide the map link
            // and its separator, though the address text still shows.
            if (model.getMeetingInfo().getLocation().contains("电话会") || model.getMeetingInfo().getLocation().contains("待定")) {
                mapLayout.setVisibility(View.GONE);
                splitText.setVisibility(View.GONE);
            } else {
                mapLayout.setVisibility(View.VISIBLE);
                splitText.setVisibility(View.VISIBLE);
            }
            // The listener is attached even when the map link is hidden.
            mapLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MapNavigator.navigateTo(context, model.getLocation());
                }
            });
        } else {
            addressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Expects "yyyy-MM-dd HH:mm:ss". Splitting on the space must give exactly two parts, and the
     * date part splits on '-' into year, month and day. The text becomes MM月dd日/week HH:mm:ss,
     * with the week computed from the full string. Any other part count, or an empty value, shows
     * the to-be-decided text. A date part with fewer than three hyphen-separated pieces makes
     * dates[2] throw.
     */
    private void bindTime(MeetingInfo model) {
        if (!TextUtils.isEmpty(model.getMeetingInfo().getTime())) {
            String[] times = model.getMeetingInfo().getTime().split(" ");
            if (times != null && times.length == timeParts) {
                String[] dates = times[0].split("-");
                timeText.setText(dates[1] + "月" + dates[2] + "日" + "/" + DateUtils.getWeekOfDate(model.getMeetingInfo().getTime(), "yyyy-MM-dd HH:mm:ss") + " " + times[1]);
            } else {
                timeText.setText("时间待定");
            }
        } else {
            timeText.setText("时间待定");
        }
    }

    /**
     * fa/cold
     */
    private void bindTypeTags(MeetingInfo model) {
        // Types other than the two codes leave both tags as a previous bind set them.
        if (typeOne.equals(model.getType())) {
            faTag.setVisibility(View.VISIBLE);
            coldTag.setVisibility(View.GONE);
        } else if (typeTwo.equals(model.getType())) {
            faTag.setVisibility(View.GONE);
            coldTag.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 项目标题
     */
    private void bindProjectTitle(final MeetingInfo model) {
        // An empty name keeps the old text, but the click listener is still replaced.
        if (!TextUtils.isEmpty(model.getProjectName())) {
            projectTitle.setText(model.getProjectName());
        }
        projectTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeOne.equals(model.getType())) {
                    openProjectPage(model);
                } else if (typeTwo.equals(model.getType())) {
                    openProjectLibPage(model);
                }
            }
        });

    }

    private void openProjectLibPage(MeetingInfo model) {
        Bundle bundle = new Bundle();
        // Cold-call projects open the library page by outside id, with an empty up-url string.
        bundle.putString("BUNDLE_KEY_OUT_ID", model.getOutId());
        bundle.putString("BUNDLE_KEY_UP_URL", "");
        RouteHelper.navigateWithBundle(bundle, "/projectdetail/lib/page", context);
    }

    private void openProjectPage(MeetingInfo model) {
        // Only the project id is set on the ProjectInfo passed as EXTRA. The source strings tag
        // the request as coming from meetings.
        ProjectInfo info = new ProjectInfo();
        info.setProjectId(model.getProjectId());
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA", info);
        bundle.putString("BUNDLE_KEY_PROJECT_DETAIL_SOURCE", "default");
        bundle.putString("sourceForCount", "meeting");
        // Routing goes through the user-status check and starts the page for a result, passing -1
        // and 33 as given.
        RouteHelper.navigateByUserStatusForResult(bundle, "/projectdetail/page", -1, context, 33);
    }

    @Override
    public void setPosition(int i) {
        super.setPosition(i);
    }

    @Override
    public boolean isSelectable() {
        return super.isSelectable();
    }
}
