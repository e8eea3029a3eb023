/*
 * Renders a row of connection tasks: three status icons (processing, processed, failed) with
 * red-dot counters, an all-tasks entry, a demand count and a last-item row with owner, title and
 * subtitle. The counters come from two application-wide lists. The processing dot reads the
 * DotInfo list, and the success and fail dots read the StarNoticeInfo list, which clearDotNotice
 * edits in place by setting values to "0". Icon clicks look for the member whose name matches a
 * key ("all", "processing", "processed", "fail") in the last bound MeetingDetail and open that
 * member's role as a web URL, so nothing opens until bind has supplied data. Most clicks also
 * report an event through DetectorInfoManager.
 */
package com.quaronix.meeting.meetinglist.adapter.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaronix.app.android.meeting.R;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.DotInfo;
import com.quaronix.base.android.model.StarNoticeInfo;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.base.android.utils.DotInfoUtils;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.meeting.meetinglist.model.MeetingBundle;
import com.quaronix.meeting.meetinglist.model.MeetingDetail;
import com.quaronix.meeting.meetinglist.route.PhoneClickableSpan;

import java.util.List;

public class ConnectHolder extends RecyclerView.ViewHolder {
    private TextView allTaskView;
    private TextView processingView;
    private TextView successDotView;
    private TextView failDotView;
    private ImageView processingIcon;
    private ImageView finishedIcon;
    private ImageView failedIcon;
    private TextView projectNameView;
    private TextView statusView;
    private TextView detailView;
    private RelativeLayout lastRow;
    private TextView demandCountView;
    /**
     * Set by bindConnectInfo, possibly to null, and read at click time by openDetail and
     * openDemandWeb, so clicks act on the last bound item.
     */
    private MeetingDetail connectInfo;
    private Context context;
    protected DetectorInfoManager dataHelper = null;
    /**
     * A dot whose value equals this text counts as having no pending notices and is hidden.
     */
    private String zeroValue = "0";

    public ConnectHolder(Context context, View view) {
        super(view);
        this.context = context;
        dataHelper = DetectorInfoManager.getInstance(context);
        allTaskView = (TextView) view.findViewById(R.id.tv_all_task);

        Drawable rightDrawable = ContextCompat.getDrawable(context, R.drawable.icon_all_task);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set here
        // to the drawable's minimum width and height.
        rightDrawable.setBounds(0,0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        allTaskView.setCompoundDrawables(null,null,rightDrawable,null);
        allTaskView.setCompoundDrawablePadding(10);

        allTaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The all-tasks entry clears both the success dot and the fail dot, while the
                // processed and failed icons each clear only their own.
                openDemandWeb("all");
                clearDotNotice(successDotView, "SERVICE_CC_SUCCESS_DOT");
                clearDotNotice(failDotView, "SERVICE_CC_FAIL_DOT");
            }
        });
        processingView = (TextView) view.findViewById(R.id.tv_handle_remind_one);
        successDotView = (TextView) view.findViewById(R.id.tv_connect_remind_two);
        failDotView = (TextView) view.findViewById(R.id.tv_connect_remind_three);
        processingIcon = (ImageView) view.findViewById(R.id.img_connect_handleing);
        processingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDemandWeb("processing");
                reportClick("SERVICE_CLICK", "PROGRESSING");
            }
        });
        finishedIcon = (ImageView) view.findViewById(R.id.img_connect_finished);
        finishedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDemandWeb("processed");
                // Star notices are requested for the success type, and then the local success dot
                // is hidden and its shared value set to "0".
                DotInfoUtils.fetchStarNotices(DotInfoUtils.successCcName);
                clearDotNotice(successDotView, "SERVICE_CC_SUCCESS_DOT");
                reportClick("SERVICE_CLICK", "COMPLETE");
            }
        });
        failedIcon = (ImageView) view.findViewById(R.id.img_connect_failured);
        failedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDemandWeb("fail");
                DotInfoUtils.fetchStarNotices(DotInfoUtils.failCcName);
                clearDotNotice(failDotView, "SERVICE_CC_FAIL_DOT");
                reportClick("SERVICE_CLICK", "FAILURE");
            }
        });
        projectNameView = (TextView) view.findViewById(R.id.tv_new_project_name);
        projectNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDetail();
            }
        });
        statusView = (TextView) view.findViewById(R.id.tv_task_status);
        detailView = (TextView) view.findViewById(R.id.tv_detail);
        lastRow = (RelativeLayout) view.findViewById(R.id.rl_connect_last_one);
        demandCountView = (TextView) view.findViewById(R.id.tv_demand_count);
    }

    private void clearDotNotice(TextView dotTextView, String dotCcName) {
        // Hides the dot at once. Every entry of the given type whose value is neither empty nor
        // "0" is set to "0", including duplicates, so later showDotNotices calls keep the dot
        // hidden. A null list only hides the view.
        dotTextView.setVisibility(View.GONE);

        List<StarNoticeInfo> starNoticeInfoList = AppContext.getApplicationLike().getStarNoticeInfos();
        if (starNoticeInfoList != null) {
            for (int i = 0; i < starNoticeInfoList.size(); i++) {
                if (starNoticeInfoList.get(i) != null) {
                    if (dotCcName.equals(starNoticeInfoList.get(i).getType())) {
                        if (!TextUtils.isEmpty(starNoticeInfoList.get(i).getValue()) && !"0".equals(starNoticeInfoList.get(i).getValue())) {
                            starNoticeInfoList.get(i).setValue(zeroValue);
                        }
                    }
                }
            }
        }
    }

    public void bind(MeetingBundle mBundle) {
        // The dots are refreshed from shared application state on every bind, whatever the bundle
        // holds.
        showDot(processingView, "SERVICE_CC_PROCESSING_DOT");
        showDotNotices();
        if (mBundle != null) {
            bindConnectInfo(mBundle.getDetail());
        } else {
            bindConnectInfo(null);
        }
        // The demand count shows the detail's location text. A null bundle or detail clears it to
        // an empty string.
        if (mBundle != null && mBundle.getDetail() != null) {
            demandCountView.setText(mBundle.getDetail().getLocation());
        } else {
            demandCountView.setText("");
        }
    }

    private void showDotNotices() {

        List<StarNoticeInfo> starNoticeInfoList = AppContext.getApplicationLike().getStarNoticeInfos();
        // Both dots are hidden first, and then each entry of a matching type with a value that is
        // neither empty nor "0" shows its dot. When several entries share a type, the last
        // qualifying one sets the text: values "2" then "5" show "5". A later "0" entry does not
        // hide a dot that is already shown.
        successDotView.setVisibility(View.GONE);
        failDotView.setVisibility(View.GONE);

        if (starNoticeInfoList != null) {
            for (int i = 0; i < starNoticeInfoList.size(); i++) {
                if (starNoticeInfoList.get(i) != null) {
                    if ("SERVICE_CC_SUCCESS_DOT".equals(starNoticeInfoList.get(i).getType())) {
                        if (!TextUtils.isEmpty(starNoticeInfoList.get(i).getValue()) && !"0".equals(starNoticeInfoList.get(i).getValue())) {
                            successDotView.setVisibility(View.VISIBLE);
                            successDotView.setText(starNoticeInfoList.get(i).getValue());
                        }
                    }
                    if ("SERVICE_CC_FAIL_DOT".equals(starNoticeInfoList.get(i).getType())) {
                        if (!TextUtils.isEmpty(starNoticeInfoList.get(i).getValue()) && !"0".equals(starNoticeInfoList.get(i).getValue())) {
                            failDotView.setVisibility(View.VISIBLE);
                            failDotView.setText(starNoticeInfoList.get(i).getValue());
                        }
                    }
                }
            }
        }
    }

    private void bindConnectInfo(MeetingDetail data) {
        connectInfo = data;
        // The last row is shown only when the detail, its group, its members and the group's items
        // are all non-null and the owner is non-empty. Otherwise it is hidden.
        if (connectInfo != null && connectInfo.getGroup() != null && connectInfo.getMembers() != null && connectInfo.getGroup().getItems() != null) {
            MeetingDetail.MeetingGroup meetingGroup = connectInfo.getGroup();
            if (TextUtils.isEmpty(meetingGroup.getOwner())) {
                lastRow.setVisibility(View.GONE);
            } else {
                lastRow.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(meetingGroup.getOwner())) {
                    projectNameView.setText(meetingGroup.getOwner());
                }
                // An empty title or subtitle skips its setText, so the text from an earlier bind
                // stays. Each value that is present gets a fixed label in front of it.
                if (!TextUtils.isEmpty(meetingGroup.getTitle())) {
                    statusView.setText("状    态：" + meetingGroup.getTitle());
                }
                if (!TextUtils.isEmpty(meetingGroup.getSubtitle())) {
                    detailView.setText("详    情：" + meetingGroup.getSubtitle());
                }
            }
        } else {
            lastRow.setVisibility(View.GONE);
        }
    }


    //显示小红点数量
    private void showDot(TextView dotTextView, String types) {
        // The dot is shown only when its type exists in the dot list and its value is neither
        // empty nor "0". For example, "3" shows "3" and "0" hides the dot. dotValue returns ""
        // when no entry is found, which also hides it.
        if (hasDot(types) && !TextUtils.isEmpty(dotValue(types)) && !zeroValue.equals(dotValue(types))) {
            dotTextView.setVisibility(View.VISIBLE);
            dotTextView.setText(dotValue(types));
        } else {
            dotTextView.setVisibility(View.GONE);
        }
    }

    private boolean hasDot(String type) {
        return DotInfoUtils.hasDotType(type, AppContext.getApplicationLike().getDotInfoList());
    }

    private String dotValue(String type) {
        DotInfo dotInfo = DotInfoUtils.findDotInfo(type, AppContext.getApplicationLike().getDotInfoList());
        return dotInfo != null ? dotInfo.getValue() : "";
    }

    private SpannableString spanText(String textStr) {
        SpannableString ss = new SpannableString(textStr);
        PhoneClickableSpan phoneClickableSpan = new PhoneClickableSpan(context, textStr);
        ss.setSpan(phoneClickableSpan, 0, textStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//这里两个参数分别表示前后两个文字分割点
        return ss;
    }

    private void reportClick(final String eventName, final String eventValue) {
        // The block builds an event from a name and a subtype. When createWithSubtype returns
        // null, nothing is saved.
        AppContext.getApplicationLike().executeBlock(new Runnable() {
            @Override
            public void run() {
                DetectorInfo detectorInfo = dataHelper.createWithSubtype(eventName, eventValue);
                if (detectorInfo != null) {
                    dataHelper.saveSafely(detectorInfo);
                }
            }
        });
    }

    private void openDetail() {
        // The group's remark is used as the web URL. Without a detail, a group or a remark, a
        // short toast is shown and no navigation happens.
        if (connectInfo == null || connectInfo.getGroup() == null || TextUtils.isEmpty(connectInfo.getGroup().getRemark())) {
            Toast.makeText(context, "该项目暂不可查看详情", Toast.LENGTH_SHORT).show();
            return;
        }
        RouteHelper.navigateByUserStatus("BUNDLE_KEY_WEB_URL", connectInfo.getGroup().getRemark(),
                "/main/webiewforjs", -1, context);
    }

    private void openDemandWeb(String web) {
        // Every member whose name equals the key is opened, with its role passed as the URL. No
        // match does nothing, and duplicate names open one page for each match because the loop
        // does not stop early.
        if (connectInfo != null && connectInfo.getMembers() != null) {
            for (int i = 0; i < connectInfo.getMembers().size(); i++) {
                if (connectInfo.getMembers().get(i) != null) {
                    if (!TextUtils.isEmpty(connectInfo.getMembers().get(i).getName())) {
                        if (web.equals(connectInfo.getMembers().get(i).getName())) {
                            RouteHelper.navigateByUserStatus("BUNDLE_KEY_WEB_URL", connectInfo.getMembers().get(i).getRole(),
                                    "/main/webiewforjs", -1, context);
                        }
                    }
                }
            }
        }
    }
}
