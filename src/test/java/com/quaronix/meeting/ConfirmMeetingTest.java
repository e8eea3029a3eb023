/*
 * Tests the screens a user of type 1 uses to answer an arranged meeting, under Robolectric against
 * a stubbed backend. @Before builds the MeetingInfo extra for meeting 21 and seeds its detail
 * reply and the confirm call. openConfirm() then starts the confirm screen and waits for the
 * detail fetch. Accept, modify and refuse all post to the same confirm path, told apart by the
 * "type" field (1, 2 and 0), with a comment. Modify and refuse then open the result page with that
 * type.
 */
package com.quaronix.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronix.app.android.meeting.R;
import com.quaronix.base.android.model.MeetingInfo;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.meeting.meetinglist.activity.ConfirmMeetingActivity;
import com.quaronix.meeting.meetinglist.activity.ConfirmMeetingResultActivity;
import com.quaronix.meeting.meetinglist.activity.RejectMeetingActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Accepting, modifying and refusing an agent-arranged meeting (MeetingNavigator.openConfirm / openReject). */
public class ConfirmMeetingTest extends MeetingTestBase {

    /**
     * Rebuilt before each test; it is the EXTRA the confirm screen opens with, and its id 21
     * appears in both seeded paths.
     */
    private MeetingInfo meeting;

    /** Records the events posted on the default bus. */
    public static class Events {
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void on(ResponseResult event) {
            codes.add(event.getCode());
        }
    }

    @Before
    public void arrangedMeeting() {
        loginAs("tok-f", "5", 1);
        meeting = new MeetingInfo();
        meeting.setMeetingId("21");
        meeting.setProjectId("3");
        meeting.setStyle("0");
        meeting.setLocation("北京 国贸");
        meeting.setInvestorName("张三");
        meeting.setFundName("Fund A");
        meeting.setInvestorPosition("合伙人");
        // The detail reply supplies the time, cases and both grades, while the name, fund and
        // style come from the MeetingInfo passed in.
        seedData("/s/meeting/getMeetingInfo/21", "{\"meetingId\":\"21\",\"projectId\":\"3\",\"time\":\"12月20日 10:00\","
                + "\"agentName\":\"李顾问\",\"investorInfo\":{\"userId\":\"9\",\"cases\":\"案例一\",\"directGradeAgent\":\"90\","
                + "\"directGradeFounder\":\"60\",\"extraInfo\":\"补充\"}}");
        seedData("/s/meeting/confirmMeeting/21", "{}");
    }

    private ConfirmMeetingActivity openConfirm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmMeetingActivity.class).putExtra("EXTRA", meeting);
        ConfirmMeetingActivity activity = Robolectric.buildActivity(ConfirmMeetingActivity.class, intent).setup().get();
        // The screen fetches the details on start; waiting here lets every test read the filled
        // views.
        waitForRequest("/s/meeting/getMeetingInfo/21");
        return activity;
    }

    @Test
    public void showsTheMeetingAndAcceptSendsType1() {
        ConfirmMeetingActivity activity = openConfirm();
        assertEquals("12月20日 10:00", ((TextView) activity.findViewById(R.id.meeting_time_txt)).getText().toString());
        assertEquals("案例一", ((TextView) activity.findViewById(R.id.investor_case_txt)).getText().toString());
        assertEquals("张三", ((TextView) activity.findViewById(R.id.investor_name_txt)).getText().toString());
        // Style "0" from the extra is shown with the in-person meeting label.
        assertEquals("见面会议", ((TextView) activity.findViewById(R.id.meeting_style_txt)).getText().toString());
        // Only the agent grade is shown for this user, even though the reply carries both grades.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.agent_grade_txt).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.founder_grade_txt).getVisibility());

        activity.findViewById(R.id.pass_btn).performClick();
        BackendServer.Request accept = waitForRequest("/s/meeting/confirmMeeting/21");
        assertEquals("1", accept.form.get("type"));
        // Accepting sends an empty comment rather than leaving the field out.
        assertEquals("", accept.form.get("comment"));
    }

    @Test
    public void modifySendsType2AndOpensTheArrangingResult() {
        ConfirmMeetingActivity activity = openConfirm();
        activity.findViewById(R.id.modify_btn).performClick();
        BackendServer.Request modify = waitForRequest("/s/meeting/confirmMeeting/21");
        assertEquals("2", modify.form.get("type"));
        // Modify sends a fixed reason text without asking for any input.
        assertEquals("时间地点不合适", modify.form.get("comment"));
        Intent result = nextStarted(activity, ConfirmMeetingResultActivity.class);
        // "content" carries the answer type: "2" here, "0" after a refusal.
        assertEquals("2", result.getStringExtra("content"));
        assertTrue(activity.isFinishing());

        // the result page says so, and its button tells the meeting lists to reload (event 8)
        ConfirmMeetingResultActivity page = Robolectric.buildActivity(ConfirmMeetingResultActivity.class, result).setup().get();
        assertEquals("会议安排中", ((TextView) page.findViewById(R.id.confirm_state_txt)).getText().toString());
        Events events = new Events();
        // Registered only after the page is set up, so only events from the button click are
        // recorded.
        EventBus.getDefault().register(events);
        page.findViewById(R.id.confirm_button).performClick();
        assertEquals("[8]", events.codes.toString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void refuseNeedsAReasonAndSendsItWithTheNoteAsType0() {
        // The reasons come from this reply, one row each, in reply order.
        seedData("/s/meeting/getRejectReason", "[\"时间不合适\",\"投资人口碑不满意\"]");
        ConfirmMeetingActivity confirm = openConfirm();
        confirm.findViewById(R.id.refuse_btn).performClick();
        RejectMeetingActivity reject = open(confirm, RejectMeetingActivity.class);
        waitForRequest("/s/meeting/getRejectReason");
        LinearLayout reasons = (LinearLayout) reject.findViewById(R.id.reasonContainer);
        assertEquals(2, reasons.getChildCount());
        assertEquals("[时间不合适, 投资人口碑不满意]", texts(reasons).toString());

        // With no reason picked, refusing shows the toast and sends nothing.
        reject.findViewById(R.id.refuse_btn).performClick();
        idleMainLooper(100);
        assertEquals(reject.getString(R.string.choice_reject_excuse), ShadowToast.getTextOfLatestToast());
        assertNull(lastRequest("/s/meeting/confirmMeeting/21"));

        // Selecting the second reason shows the tip above the note field.
        reasons.getChildAt(1).findViewById(R.id.totalLayout).performClick();
        assertEquals(View.VISIBLE, reject.findViewById(R.id.tip_txt).getVisibility());
        ((EditText) reject.findViewById(R.id.edtContent)).setText("太远");
        reject.findViewById(R.id.refuse_btn).performClick();
        BackendServer.Request refuse = waitForRequest("/s/meeting/confirmMeeting/21");
        assertEquals("0", refuse.form.get("type"));
        // The picked reason and the typed note are joined with ";" into one comment.
        assertEquals("投资人口碑不满意;太远", refuse.form.get("comment"));
        assertEquals("0", nextStarted(reject, ConfirmMeetingResultActivity.class).getStringExtra("content"));
    }
}
