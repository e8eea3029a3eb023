/*
 * Renders a meeting-service row: two red-dot counters, three icons that open
 * MeetingManagerActivity on a chosen tab, and details of a meeting (time, project name, address
 * with a map entry, and a list of contacts). bind refreshes the dots from the shared DotInfo list
 * and stores the bundle. The click handlers read that bundle later to open the project, start map
 * navigation or dial a contact. Opening the project picks one of two routes by the item's type
 * code. Icon clicks also record events through DetectorInfoManager with a duration of "1".
 */
package com.quaronix.meeting.meetinglist.adapter.viewholder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronix.app.android.meeting.R;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.DetectorInfo;
import com.quaronix.base.android.model.DotInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.base.android.utils.DotInfoUtils;
import com.quaronix.base.android.utils.MapNavigator;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.meeting.meetinglist.activity.MeetingManagerActivity;
import com.quaronix.meeting.meetinglist.adapter.ServiceManagerAdapter;
import com.quaronix.meeting.meetinglist.model.MeetingBundle;
import com.quaronix.meeting.meetinglist.model.MeetingItem;
import com.quaronix.meeting.meetinglist.route.PhoneClickableSpan;

public class MeetingHolder extends RecyclerView.ViewHolder {

    private TextView arrangingDotView;
    private TextView arrangedDotView;
    private ImageView arrangingIcon;
    private ImageView arrangedIcon;
    private ImageView finishIcon;
    private TextView arrangeTimeView;
    private TextView projectNameView;
    private TextView addressView;
    /**
     * Compared with the item type converted to text. "1" selects the project detail route in
     * openProject and "2" selects the library route; any other value matches neither.
     */
    final String codeOne = "1";
    final String codeTwo = "2";
    private LinearLayout mapLayout;
    private LinearLayout ownerInfoLayout;
    /**
     * The last bundle passed to bindMeeting, possibly null. The map, project-name and contact
     * handlers read it at click time.
     */
    private MeetingBundle meetingBundle;
    private RelativeLayout lastRow;
    private ImageView placeholderIcon;

    protected DetectorInfoManager dataHelper = null;
    private String zeroValue = "0";
    private Context context;

    public MeetingHolder(final Context context, View view) {
        super(view);
        this.context = context;
        dataHelper = DetectorInfoManager.getInstance(context);
        arrangingDotView = (TextView) view.findViewById(R.id.tv_meeting_remind_one);
        arrangedDotView = (TextView) view.findViewById(R.id.tv_meeting_remind_two);
        arrangingIcon = (ImageView) view.findViewById(R.id.img_metting_arrangeing);
        arrangingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each icon opens the manager on its own tab (TYPE_MEETING, TYPE_CONNECT,
                // TYPE_COMMIT in that order) and then reports its own subtype.
                openManager(context, ServiceManagerAdapter.TYPE_MEETING);

                reportClick("SERVICE_CLICK", "ARRANGING");
            }
        });
        arrangedIcon = (ImageView) view.findViewById(R.id.img_metting_arranged);
        arrangedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openManager(context, ServiceManagerAdapter.TYPE_CONNECT);
                reportClick("SERVICE_CLICK", "ARRANGED");
            }
        });
        finishIcon = (ImageView) view.findViewById(R.id.img_metting_finish);
        finishIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openManager(context, ServiceManagerAdapter.TYPE_COMMIT);
                reportClick("SERVICE_CLICK", "END");
            }
        });

        arrangeTimeView = (TextView) view.findViewById(R.id.tv_new_arrange_time);
        projectNameView = (TextView) view.findViewById(R.id.tv_new_project_name);
        projectNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openProject();
            }
        });
        addressView = (TextView) view.findViewById(R.id.tv_new_metting_address);
        mapLayout = (LinearLayout) view.findViewById(R.id.meeting_ll_map);
        mapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The location handed to MapNavigator is the same text that bindMeeting shows as
                // the address. bindMeeting hides this entry for phone meetings and for empty
                // addresses.
                if (meetingBundle != null && meetingBundle.getMeetingItem() != null) {
                    MapNavigator.navigateTo(context, meetingBundle.getMeetingItem().getMeetingInfo().getLocation());
                }
            }
        });
        ownerInfoLayout = (LinearLayout) view.findViewById(R.id.ll_owner_info);
        lastRow = (RelativeLayout) view.findViewById(R.id.rl_meeting_last_one);
    }

    private void openLibraryPage() {
        if (meetingBundle == null || meetingBundle.getMeetingItem() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_KEY_OUT_ID", meetingBundle.getMeetingItem().getOutId());
        bundle.putString("BUNDLE_KEY_UP_URL", "");
        RouteHelper.navigateWithBundle(bundle, "/projectdetail/lib/page", context);
    }

    private void openProjectPage() {
        if (meetingBundle == null || meetingBundle.getMeetingItem() == null) {
            return;
        }
        ProjectInfo info = new ProjectInfo();
        info.setProjectId(meetingBundle.getMeetingItem().getUpId() + "");
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA", info);
        bundle.putString("BUNDLE_KEY_PROJECT_DETAIL_SOURCE", "default");
        bundle.putString("sourceForCount", "meeting");
        RouteHelper.navigateByUserStatusForResult(bundle, "/projectdetail/page", -1, context, 33);
    }

    private void openProject() {
        // Without a bundle or an item there is nothing to open.
        if (meetingBundle == null || meetingBundle.getMeetingItem() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Type 1 opens the project detail page for a result, with upId as the project id and
        // "meeting" as the count source. Type 2 opens the library page by outId with an empty up
        // URL. For example, type 2 with outId "x" routes to /projectdetail/lib/page carrying "x".
        // Other types build the bundle but navigate nowhere.
        if (codeOne.equals(meetingBundle.getMeetingItem().getType() + "")) {
            ProjectInfo info = new ProjectInfo();
            // upId is joined with "" to give the text id that setProjectId receives.
            info.setProjectId(meetingBundle.getMeetingItem().getUpId() + "");
            bundle.putSerializable("EXTRA", info);
            bundle.putString("BUNDLE_KEY_PROJECT_DETAIL_SOURCE", "default");
            bundle.putString("sourceForCount", "meeting");
            RouteHelper.navigateByUserStatusForResult(bundle, "/projectdetail/page", -1, context, 33);
        } else if (codeTwo.equals(meetingBundle.getMeetingItem().getType() + "")) {
            bundle.putString("BUNDLE_KEY_OUT_ID", meetingBundle.getMeetingItem().getOutId());
            bundle.putString("BUNDLE_KEY_UP_URL", "");
            RouteHelper.navigateWithBundle(bundle, "/projectdetail/lib/page", context);
        }
    }

    private void reportClick(final String eventName, final String eventValue) {
        // Works like the connect row's reporter, except that each saved event also gets a duration
        // of "1".
        AppContext.getApplicationLike().executeBlock(new Runnable() {
            @Override
            public void run() {
                DetectorInfo detectorInfo = dataHelper.createWithSubtype(eventName, eventValue);
                if (detectorInfo != null) {
                    detectorInfo.setDuration("1");
                    dataHelper.saveSafely(detectorInfo);
                }
            }
        });
    }

    public void bind(MeetingBundle mBundle) {
        // Both dots are set from shared state before the bundle is looked at. A null bundle is
        // passed on to bindMeeting, which then hides the last row.
        showDot(arrangingDotView, "ARRANGING_MEETING_DOT");
        showDot(arrangedDotView, "ARRANGED_MEETING_DOT");

        if (mBundle != null) {
            bindMeeting(mBundle);
        } else {
            bindMeeting(null);
        }
    }

    //显示小红点数量
    private void showDot(TextView dotTextView, String types) {
        // Visible only when the type is present and its value is neither empty nor "0". The
        // dotValue fallback of "" covers a missing entry and hides the dot.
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

    private void bindMeeting(MeetingBundle data) {
        // The bundle is stored before any check, so a null bundle also makes the click handlers do
        // nothing.
        meetingBundle = data;
        if (data != null && data.getMeetingItem() != null) {
            MeetingItem item = data.getMeetingItem();
            lastRow.setVisibility(View.VISIBLE);

            // The location holds the address text. An address containing "电话会" hides the map
            // entry, and so does an empty address.
            if (!TextUtils.isEmpty(item.getMeetingInfo().getLocation())) {
                addressView.setText("地　址： " + item.getMeetingInfo().getLocation());
                if (item.getMeetingInfo().getLocation().contains("电话会")) {
                    mapLayout.setVisibility(View.GONE);
                } else {
                    mapLayout.setVisibility(View.VISIBLE);
                }
            } else {
                addressView.setText("");
                mapLayout.setVisibility(View.GONE);
            }

            // An empty project name or time skips its setText, so the text from an earlier bind
            // stays.
            if (!TextUtils.isEmpty(item.getProjectName())) {
                projectNameView.setText(item.getProjectName());
            }
            if (!TextUtils.isEmpty(item.getMeetingInfo().getTime())) {
                arrangeTimeView.setText(item.getMeetingInfo().getTime());
            }

            // Contact rows are rebuilt on each bind. Old child views are removed first, so a
            // recycled row does not collect contacts from earlier items.
            if (item.getContacts() != null && item.getContacts().size() > 0) {
                ownerInfoLayout.setVisibility(View.VISIBLE);

                if (ownerInfoLayout != null) {

                    ownerInfoLayout.removeAllViews();
                    LayoutInflater inflater;

                    for (int i = 0; i < item.getContacts().size(); i++) {

                        inflater = LayoutInflater.from(context);
                        // Each contact gets its own row, inflated without a parent and added full
                        // width with a 10dp bottom margin that CommonUtils.dpToPx converts to
                        // pixels.
                        View view = inflater.inflate(R.layout.meetinglist_person_info_linearlayout, null, false);
                        TextView contactView = (TextView) view.findViewById(R.id.name);
                        TextView phoneView = (TextView) view.findViewById(R.id.number);
                        TextView positionView = (TextView) view.findViewById(R.id.type);

                        // The number is captured in a final local, so each row's click dials its
                        // own contact and not a value looked up later by index.
                        final String phoneNumber = item.getContacts().get(i).getPhone();
                        phoneView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CommonUtils.dialPhone(phoneNumber, context);
                            }
                        });

                        contactView.setText(item.getContacts().get(i).getName());
                        phoneView.setText(item.getContacts().get(i).getPhone());
                        // A colon and two spaces follow the position, so "Manager" is shown as
                        // "Manager:  ".
                        positionView.setText(item.getContacts().get(i).getPosition() + ":  ");

                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.bottomMargin = CommonUtils.dpToPx(context, 10);

                        ownerInfoLayout.addView(view, lp);
                    }
                }
            } else {
                // With no contacts the block is hidden, but the child views from an earlier bind
                // are not removed.
                ownerInfoLayout.setVisibility(View.GONE);
            }
        } else {
            // A missing bundle or item hides the last row and leaves the address, map and contact
            // views as they were.
            lastRow.setVisibility(View.GONE);
        }
    }

    private SpannableString spanText(String textStr) {
        SpannableString ss = new SpannableString(textStr);
        PhoneClickableSpan phoneClickableSpan = new PhoneClickableSpan(context, textStr);
        ss.setSpan(phoneClickableSpan, 0, textStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//这里两个参数分别表示前后两个文字分割点
        return ss;
    }

    /**
     * The manager screen receives the tab under DEFAULT_SHOW_KEY. The activity is started
     * directly from the given context, and no task flags are added.
     */
    private void openManager(Context context, int tab) {
        Intent intent = new Intent(context, MeetingManagerActivity.class);
        intent.putExtra(ServiceManagerAdapter.DEFAULT_SHOW_KEY, tab);
        context.startActivity(intent);
    }
}
