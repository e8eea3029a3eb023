/*
 * Static helpers that start meeting screens from any Context, putting the meeting or its ID into
 * the intent, then apply a slide transition when that Context is an Activity.
 */
package com.quaronix.meeting.meetinglist.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quaronix.base.android.R;
import com.quaronix.base.android.model.MeetingInfo;
import com.quaronix.meeting.meetinglist.activity.ConfirmMeetingActivity;
import com.quaronix.meeting.meetinglist.activity.RejectMeetingActivity;
import com.quaronix.meeting.meetinglist.activity.feedback.MeetingFeedbackActivity;

public class MeetingNavigator {

    /**
     * Open meeting feedback.
     *
     * @param context
     * @param data    meeting data
     */
    public static void openFeedback(Context context, MeetingInfo data) {
        Intent intent = new Intent(context, MeetingFeedbackActivity.class);
        Bundle bundle = new Bundle();
        // openFeedback and openConfirm both put the meeting under the key "EXTRA", one through a
        // Bundle and one directly, so their screens read the same extra.
        bundle.putSerializable("EXTRA", data);
        intent.putExtras(bundle);
        context.startActivity(intent);
        applySlideAnimation(context);
    }

    public static void openConfirm(Context context, MeetingInfo meetingInfo) {
        Intent intent = new Intent(context, ConfirmMeetingActivity.class);
        intent.putExtra("EXTRA", meetingInfo);

        context.startActivity(intent);
        applySlideAnimation(context);
    }

    public static void openDetailWithExtras(Context context, Class<?> clazz,
                                            String type, String id) {
        Intent intent = new Intent(context, clazz);
        // Here "content" carries the type, while openReject uses the same key for the meeting ID.
        intent.putExtra("content", type);
        intent.putExtra("id", id);
        context.startActivity(intent);
        applySlideAnimation(context);
    }

    public static void openReject(Context context, String id) {
        Intent intent = new Intent(context, RejectMeetingActivity.class);
        intent.putExtra("content", id);
        context.startActivity(intent);
        applySlideAnimation(context);
    }

    /**
     * overridePendingTransition takes effect right after startActivity, which is why every open
     * method calls this last; a non-Activity context gets the default transition.
     */
    public static void applySlideAnimation(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_left_exit);
        }
    }
}
