/*
 * Tests the meeting feedback screens under Robolectric against a stubbed backend. rate() taps
 * stars, and the tests expect each star to count 20 points in the form sent. Founder tests rate
 * one meeting or a row of a list and check both ratings are required. Investor tests give stars
 * and tags, close the later dialog, and reload the list after the web page. The last test sends a
 * MeetingFeedbackPage jump through RouteHelper and checks which screen opens for an investor and
 * for a founder.
 */
package com.quaronix.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaronix.app.android.meeting.R;
import com.quaronix.base.android.model.FeedbackMeetingInfo;
import com.quaronix.base.android.model.MeetingInfo;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.ui.view.RatingBar;
import com.quaronix.meeting.meetinglist.activity.feedback.FounderMeetingFeedbackListActivity;
import com.quaronix.meeting.meetinglist.activity.feedback.InvestorMeetingFeedBackActivity;
import com.quaronix.meeting.meetinglist.activity.feedback.MeetingFeedbackActivity;
import com.quaronix.meeting.meetinglist.activity.feedback.MeetingFeedbackListActivity;
import com.quaronix.meeting.meetinglist.model.FounderFeedbackMeetingInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.BackendServer;

/** The feedback screens send the ratings the user gave. */
public class MeetingFeedbackTest extends MeetingTestBase {

    /**
     * Clicks the child at stars - 1, so stars must be 1 or more; the screens are expected to score
     * each star as 20, so 4 stars send "80".
     */
    private static void rate(View activity, int bar, int stars) {
        ((RatingBar) activity.findViewById(bar)).getChildAt(stars - 1).performClick();
    }

    /**
     * loginAs alone stores no project id; this stores project 3 on the user.
     */
    private void loginFounder() {
        UserInfo user = loginAs("tok-f", "5", 1);
        user.setProjectId("3");
        AppContext.getApplicationLike().setUserInfo(user);
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void founderRatesOneMeetingAndBothRatingsAreRequired() {
        loginFounder();
        seedData("/s/meeting/meetingFeedback", "{}");
        MeetingInfo meeting = new MeetingInfo();
        meeting.setMeetingId("31");
        meeting.setFundName("Fund A");
        meeting.setInvestorName("张三");
        meeting.setInvestorPosition("合伙人");
        meeting.setInvestorPhone("13800000000");
        // Shown as "12-20 10:00": the year is dropped.
        meeting.setStartTime("2026-12-20 10:00");
        MeetingFeedbackActivity activity = Robolectric.buildActivity(MeetingFeedbackActivity.class,
                intent(MeetingFeedbackActivity.class).putExtra("EXTRA", meeting)).setup().get();
        assertEquals("Fund A", ((TextView) activity.findViewById(R.id.fund_name_text)).getText().toString());
        assertEquals("12-20 10:00", ((TextView) activity.findViewById(R.id.start_time_text)).getText().toString());

        // Only the attitude bar is rated, so submit must refuse with the toast and send nothing.
        rate(activity.getWindow().getDecorView(), R.id.rating_attitude, 4);
        activity.findViewById(R.id.submit_button).performClick();
        idleMainLooper(100);
        assertEquals(activity.getString(R.string.submit_empty_meeting_feedback), ShadowToast.getTextOfLatestToast());
        assertNull(lastRequest("/s/meeting/meetingFeedback"));

        rate(activity.getWindow().getDecorView(), R.id.rating_opinion, 5);
        ((EditText) activity.findViewById(R.id.edit_content)).setText("很好");
        activity.findViewById(R.id.submit_button).performClick();
        BackendServer.Request sent = waitForRequest("/s/meeting/meetingFeedback");
        assertEquals("31", sent.form.get("meetingId"));
        // Attitude 4 stars becomes mannerScore 80 and opinion 5 stars becomes directionScore 100.
        assertEquals("80", sent.form.get("mannerScore"));
        assertEquals("100", sent.form.get("directionScore"));
        assertEquals("很好", sent.form.get("comment"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void founderWithoutAStoredProjectStillSendsTheRating() {
        // Without a stored project the submit must still be sent: attitude 3 stars gives
        // mannerScore "60".
        loginAs("tok-f", "5", 1); // no project id stored
        seedData("/s/meeting/meetingFeedback", "{}");
        MeetingInfo meeting = new MeetingInfo();
        meeting.setMeetingId("32");
        meeting.setStartTime("2026-12-20 10:00");
        MeetingFeedbackActivity activity = Robolectric.buildActivity(MeetingFeedbackActivity.class,
                intent(MeetingFeedbackActivity.class).putExtra("EXTRA", meeting)).setup().get();

        rate(activity.getWindow().getDecorView(), R.id.rating_attitude, 3);
        rate(activity.getWindow().getDecorView(), R.id.rating_opinion, 4);
        activity.findViewById(R.id.submit_button).performClick();
        BackendServer.Request sent = waitForRequest("/s/meeting/meetingFeedback");
        assertEquals("32", sent.form.get("meetingId"));
        assertEquals("60", sent.form.get("mannerScore"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void founderListSendsTheRowRatedAndDropsIt() {
        loginFounder();
        seedData("/s/meeting/meetingFeedback", "{}");
        ArrayList<FounderFeedbackMeetingInfo> list = new ArrayList<>();
        // Two rows, meetings 41 and 42, so the sent id shows which row was rated.
        for (String[] m : new String[][]{{"41", "Fund A"}, {"42", "Fund B"}}) {
            FounderFeedbackMeetingInfo info = new FounderFeedbackMeetingInfo();
            info.setMeetingId(m[0]);
            info.setFundName(m[1]);
            info.setInvestorName("投资人" + m[0]);
            info.setStartTime("2026-12-20 10:00");
            list.add(info);
        }
        MeetingFeedbackListActivity activity = Robolectric.buildActivity(MeetingFeedbackListActivity.class,
                intent(MeetingFeedbackListActivity.class).putExtra("EXTRA", list)).setup().get();
        ListView rows = (ListView) activity.findViewById(R.id.feedback_list_view);
        shadowOf(rows).populateItems();
        assertEquals(2, rows.getChildCount());
        assertTrue(texts(rows).toString(), texts(rows).contains("Fund A") && texts(rows).contains("Fund B"));

        View second = rows.getChildAt(1);
        // Only the second row is rated and submitted.
        rate(second, R.id.rating_attitude, 3);
        rate(second, R.id.rating_opinion, 2);
        second.findViewById(R.id.submit_button).performClick();
        BackendServer.Request sent = waitForRequest("/s/meeting/meetingFeedback");
        assertEquals("42", sent.form.get("meetingId"));
        assertEquals("60", sent.form.get("mannerScore"));
        assertEquals("40", sent.form.get("directionScore"));
        // The sent row is removed from the adapter, leaving 1 of 2.
        assertEquals(1, rows.getAdapter().getCount());
    }

    @Test
    public void investorFeedbackSendsStarsAndPickedTags() {
        loginAs("tok-i", "7", 2);
        seedData("/s/meeting/feedback", "{}");
        MeetingInfo meeting = new MeetingInfo();
        meeting.setMeetingId("51");
        meeting.projectName = "Alpha";
        meeting.meetingInfo = new MeetingInfo.MeetingDetail();
        // The investor screen's time includes seconds, unlike the founder screen's.
        meeting.meetingInfo.setTime("2026-12-20 10:00:00");
        InvestorMeetingFeedBackActivity activity = Robolectric.buildActivity(InvestorMeetingFeedBackActivity.class,
                intent(InvestorMeetingFeedBackActivity.class).putExtra("meetingInfo", meeting)).setup().get();
        assertEquals("Alpha", ((TextView) activity.findViewById(R.id.meeting_tv_title)).getText().toString());

        View root = activity.getWindow().getDecorView();
        // Rating the project 5 stars shows the tag panel.
        rate(root, R.id.meeting_rating_bar_project, 5);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.meeting_ll_feedback_details).getVisibility());
        GridView tags = (GridView) activity.findViewById(R.id.meeting_gv_feedback);
        // The grid creates its tag cells only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        // The tags shown after a 5-star project rating come from feedback_good; picking cells 0
        // and 2 must send those two labels joined by a comma.
        String[] good = activity.getResources().getStringArray(R.array.feedback_good);
        tap(tags.getChildAt(0).findViewById(R.id.meeting_tv_evaluate));
        tap(tags.getChildAt(2).findViewById(R.id.meeting_tv_evaluate));
        rate(root, R.id.meeting_rating_bar_service, 4);
        tap(onScreen(activity.findViewById(R.id.tag_commit_feedback)));

        BackendServer.Request sent = waitForRequest("/s/meeting/feedback");
        assertEquals("51", sent.form.get("meetingId"));
        // The project bar's 5 stars give upEvaluate 100, and the service bar's 4 stars give
        // meetingEvaluate 80.
        assertEquals("100", sent.form.get("upEvaluate"));
        assertEquals("80", sent.form.get("meetingEvaluate"));
        assertEquals(good[0] + "," + good[2], sent.form.get("selectFeedbackDetail"));
        assertEquals("0", sent.form.get("userFeedbackStatus"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void investorCancelInTheLaterDialogOnlyClosesIt() {
        loginAs("tok-i", "7", 2);
        seedData("/s/meeting/feedback", "{}");
        MeetingInfo meeting = new MeetingInfo();
        meeting.setMeetingId("52");
        meeting.meetingInfo = new MeetingInfo.MeetingDetail();
        meeting.meetingInfo.setTime("2026-12-20 10:00:00");
        InvestorMeetingFeedBackActivity activity = Robolectric.buildActivity(InvestorMeetingFeedBackActivity.class,
                intent(InvestorMeetingFeedBackActivity.class).putExtra("meetingInfo", meeting)).setup().get();

        // "Later" opens a dialog; cancelling it must only close it, with no request and the screen
        // left open.
        tap(onScreen(activity.findViewById(R.id.tag_commit_later)));
        android.app.Dialog later = ShadowDialog.getLatestDialog();
        tap(later.findViewById(R.id.tag_feedback_cancle));
        idleMainLooper(100);
        assertNull(lastRequest("/s/meeting/feedback"));
        assertFalse(later.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void investorFeedbackListShowsTheMeetingsAndReloadsAfterTheWebPage() {
        loginAs("tok-i", "7", 2);
        // The reloaded reply has three meetings, where the starting list has two.
        seedData("/s/meeting/meetingsNeedFeedback", "[{\"meetingId\":\"61\",\"projectName\":\"Gamma\",\"startTime\":\"2026-12-20 10:00:00\"},"
                + "{\"meetingId\":\"62\",\"projectName\":\"Delta\",\"startTime\":\"2026-12-21 10:00:00\"},"
                + "{\"meetingId\":\"63\",\"projectName\":\"Epsilon\",\"startTime\":\"2026-12-22 10:00:00\"}]");
        ArrayList<FeedbackMeetingInfo> list = new ArrayList<>();
        for (String name : new String[]{"Gamma", "Delta"}) {
            FeedbackMeetingInfo info = new FeedbackMeetingInfo();
            info.setProjectName(name);
            info.setStartTime("2026-12-20 10:00:00");
            info.setFeedbackUrl("https://example.invalid/feedback");
            list.add(info);
        }
        org.robolectric.android.controller.ActivityController<FounderMeetingFeedbackListActivity> controller =
                Robolectric.buildActivity(FounderMeetingFeedbackListActivity.class,
                        intent(FounderMeetingFeedbackListActivity.class).putExtra("EXTRA", list)).setup();
        FounderMeetingFeedbackListActivity activity = controller.get();
        ListView rows = (ListView) activity.findViewById(R.id.feedback_list_view);
        shadowOf(rows).populateItems();
        assertTrue(texts(rows).toString(), texts(rows).contains("Gamma") && texts(rows).contains("Delta"));

        // returning from the feedback web page (request code 1) reloads the list
        shadowOf(activity).callOnActivityResult(1, android.app.Activity.RESULT_OK, null);
        waitForRequest("/s/meeting/meetingsNeedFeedback");
        assertEquals(3, rows.getAdapter().getCount());
    }

    /** MeetingFeedbackPage opens the investor's feedback list, and a founder's rating of that one meeting. */
    @Test
    public void feedbackPageJumpOpensTheFeedbackScreenOfTheUserWithThatMeeting() throws Exception {
        loginAs("tok-i", "7", 2);
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The meeting travels as a JSON string inside Params.MeetingInfo, not as a nested object.
        org.json.JSONObject meeting = new org.json.JSONObject()
                .put("meetingId", "71").put("projectName", "Zeta").put("startTime", "2026-12-20 10:00:00");
        org.json.JSONObject jump = new org.json.JSONObject().put("PageName", "MeetingFeedbackPage")
                .put("Params", new org.json.JSONObject().put("MeetingInfo", meeting.toString()));
        // Jumped from the application context by an investor, it opens the feedback list holding
        // just that meeting.
        com.quaronix.base.android.utils.RouteHelper.handleNativeJump(app, jump);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FounderMeetingFeedbackListActivity.class.getName(), started.getComponent().getClassName());
        FounderMeetingFeedbackListActivity activity = Robolectric.buildActivity(FounderMeetingFeedbackListActivity.class, started).setup().get();
        ListView rows = (ListView) activity.findViewById(R.id.feedback_list_view);
        shadowOf(rows).populateItems();
        assertTrue(texts(rows).toString(), texts(rows).contains("Zeta"));

        loginFounder(); // web pages make the jump from their activity
        // For a founder it opens the single-meeting rating screen instead, with the parsed meeting
        // (id 71) as EXTRA.
        com.quaronix.base.android.utils.RouteHelper.handleNativeJump(activity, jump);
        started = nextStarted(activity, MeetingFeedbackActivity.class);
        assertEquals("71", ((MeetingInfo) started.getSerializableExtra("EXTRA")).getMeetingId());
    }
}
