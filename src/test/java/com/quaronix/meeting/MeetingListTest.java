/*
 * Drives the meeting manager screen under Robolectric against the test backend and checks that
 * each tab's list comes from its own request and shows that request's reply. Each test seeds
 * replies, logs in, builds the activity through the shared controller field and waits for the
 * expected requests before it reads the tabs. The tabs are read as the manager fragment's child
 * fragments. askedPages turns the backend's request log into sorted "status/page" pairs, and shown
 * turns a tab's adapter into the list of names it holds.
 */
package com.quaronix.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quaronix.app.android.meeting.R;
import com.quaronix.base.android.model.MeetingInfo;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.meeting.meetinglist.activity.MeetingManagerActivity;
import com.quaronix.meeting.meetinglist.adapter.ServiceManagerAdapter;
import com.quaronix.meeting.meetinglist.fragment.MeetingListFragment;
import com.quaronix.meeting.meetinglist.fragment.MeetingManagerFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The meeting manager (as MeetingHolder opens it): one list per tab, each from its own request. */
public class MeetingListTest extends MeetingTestBase {

    /**
     * Null until a test builds the screen, so a test that fails before buildActivity reaches
     * closeScreen with nothing to tear down.
     */
    private ActivityController<MeetingManagerActivity> controller;

    /** Closes the screen, so its lists stop refreshing and leave the event bus. */
    @After
    public void closeScreen() {
        if (controller != null) {
            // Runs the lifecycle back down in the reverse order of setup: pause, then stop, then
            // destroy.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Two meetings in the founder reply shape, with a and b as the investorName of meetings 1 and
     * 2, so founderMeetings("张三", "李四") reads back through shown() as "[张三, 李四]".
     */
    private static String founderMeetings(String a, String b) {
        return "[{\"meetingId\":\"1\",\"investorId\":\"9\",\"investorName\":\"" + a + "\",\"fundName\":\"Fund A\","
                + "\"startTime\":\"2026-12-20 10:00\",\"city\":\"北京\",\"location\":\"国贸\",\"style\":\"0\"},"
                + "{\"meetingId\":\"2\",\"investorId\":\"8\",\"investorName\":\"" + b + "\",\"fundName\":\"Fund B\","
                + "\"startTime\":\"2026-12-21 15:00\",\"city\":\"上海\",\"location\":\"陆家嘴\",\"style\":\"0\"}]";
    }

    private List<MeetingListFragment> tabs(MeetingManagerActivity activity) {
        // The manager fragment sits in frame_container, and its child fragment manager holds the
        // tab pages.
        MeetingManagerFragment manager = (MeetingManagerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.frame_container);
        List<MeetingListFragment> out = new ArrayList<>();
        // Every child is cast to MeetingListFragment, so any other kind of child fragment would
        // throw ClassCastException here.
        for (Fragment f : manager.getChildFragmentManager().getFragments()) {
            out.add((MeetingListFragment) f);
        }
        return out;
    }

    /** Status/page of each meeting list asked for, sorted. */
    private List<String> askedPages() {
        List<String> asked = new ArrayList<>();
        for (BackendServer.Request r : backend.getRequests()) {
            // Only getMeetings requests are counted, and those are the ones the investor tabs
            // send, so founder requests never show up here.
            if (r.path.equals("/s/meeting/getMeetings")) {
                // For example, status 2 and page 1 become "2/1".
                asked.add(r.form.get("status") + "/" + r.form.get("page"));
            }
        }
        // Sorting removes the order in which the tabs' requests happened to arrive, so the tests
        // can compare against one fixed string.
        java.util.Collections.sort(asked);
        return asked;
    }

    /** The investor (founder tabs) or project (investor tabs) names a tab's list holds. */
    private String shown(MeetingListFragment tab) {
        // Reads what the adapter holds rather than the child views on screen, so rows that have
        // not been laid out still count.
        ListAdapter adapter = ((ListView) tab.getView().findViewById(R.id.meetingListView)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            MeetingInfo meeting = (MeetingInfo) adapter.getItem(i);
            if (meeting == null) {
                continue; // the load-more footer
            }
            // Founder meetings carry investorName and investor meetings carry projectName, so the
            // name falls back to the project when the investor is null. Alpha and Beta give
            // "[Alpha, Beta]".
            names.add(meeting.getInvestorName() != null ? meeting.getInvestorName() : meeting.getProjectName());
        }
        return names.toString();
    }

    @Test
    public void founderTabsShowTheMeetingsOfTheirOwnRequests() {
        loginAs("tok-f", "5", 1);
        seedData("/s/meeting/reviewingMeetingsOfFounder", founderMeetings("张三", "李四"));
        seedData("/s/meeting/onlineMeetingsOfFounder", founderMeetings("王五", "赵六"));
        controller = Robolectric.buildActivity(MeetingManagerActivity.class,
                new Intent().putExtra(ServiceManagerAdapter.DEFAULT_SHOW_KEY, 0)).setup();
        MeetingManagerActivity activity = controller.get();
        // The first list request must carry the token that loginAs set.
        BackendServer.Request first = awaitRequest("/s/meeting/reviewingMeetingsOfFounder");
        assertEquals("tok-f", first.form.get("access_token"));
        awaitRequest("/s/meeting/onlineMeetingsOfFounder");
        List<String> lists = new ArrayList<>();
        for (MeetingListFragment tab : tabs(activity)) {
            lists.add(shown(tab));
        }
        // Uses contains instead of an index, so the check does not depend on the order in which
        // tabs() returns the pages. The message prints every list when the check fails.
        assertTrue(lists.toString(), lists.contains("[张三, 李四]") && lists.contains("[王五, 赵六]"));

        // the tab bar switches the page shown
        activity.findViewById(R.id.third_meeting_button).performClick();
        MeetingManagerFragment manager = (MeetingManagerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.frame_container);
        // Clicking the third tab button makes the manager report tab index 1.
        assertEquals(1, manager.getCurrentTab());
    }

    /** The investor's meeting manager, its third tab opened, once each of its three tabs has asked for page 0. */
    private MeetingManagerActivity openInvestorTabs() {
        loginAs("tok-i", "7", 2);
        // The same two-project reply answers every getMeetings call whatever its status or page,
        // so each tab ends up showing "[Alpha, Beta]".
        seedData("/s/meeting/getMeetings", "[{\"meetingId\":\"11\",\"projectId\":\"3\",\"projectName\":\"Alpha\",\"type\":\"1\","
                + "\"feedbackStatus\":\"安排中\",\"meetingInfo\":{\"time\":\"2026-12-20 10:00:00\",\"location\":\"北京 国贸\"}},"
                + "{\"meetingId\":\"12\",\"projectId\":\"4\",\"projectName\":\"Beta\",\"type\":\"2\",\"feedbackStatus\":\"等待反馈\","
                + "\"meetingInfo\":{\"time\":\"2026-12-22 14:00:00\",\"location\":\"电话会\"}}]");
        controller = Robolectric.buildActivity(MeetingManagerActivity.class).setup();
        MeetingManagerActivity activity = controller.get();
        awaitRequest("/s/meeting/getMeetings");
        activity.findViewById(R.id.fourth_meeting_button).performClick();
        // Three requests means that each of the three tabs has asked for its page 0.
        waitFor(() -> askedPages().size() == 3);
        return activity;
    }

    @Test
    public void investorTabsAskForTheirStatusAndShowTheReply() {
        MeetingManagerActivity activity = openInvestorTabs();
        // scrolled to its end, each tab asks its next page; that page adds nothing (it repeats the
        // first), so no tab asks a third
        for (MeetingListFragment tab : tabs(activity)) {
            ListView list = tab.getView().findViewById(R.id.meetingListView);
            list.scrollListBy(list.getHeight());
        }
        // Six requests are the three tabs times two pages.
        waitFor(() -> askedPages().size() == 6);
        // Runs the main looper a while longer so that any third-page request would be logged
        // before the exact assertion below.
        idleMainLooper(300);
        // arranging, arranged and ended tabs ask for their own status and show what came back
        assertEquals("[1/0, 1/1, 2/0, 2/1, 3/0, 3/1]", askedPages().toString());
        assertEquals(3, tabs(activity).size());
        for (MeetingListFragment tab : tabs(activity)) {
            assertEquals("[Alpha, Beta]", shown(tab));
        }
        // Opened as its own activity, the manager shows its back button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnBack).getVisibility());
    }

    /** A sent investor feedback (event 122) reloads the tabs just refreshed from their first page. */
    @Test
    public void aSentFeedbackReloadsTheRefreshedTabsFromTheirFirstPage() {
        MeetingManagerActivity activity = openInvestorTabs();
        // Lets the looper settle first, so the assertion below also proves that no tab asked for
        // more than page 0 without being scrolled.
        idleMainLooper(300);
        assertEquals("[1/0, 2/0, 3/0]", askedPages().toString());

        // Clears the log so that only the requests caused by the event below are counted.
        backend.clearRequests();
        // Posted on the default bus, which the tabs are still on because the controller is
        // destroyed only in closeScreen.
        EventBus.getDefault().post(new ResponseResult(122));
        waitFor(() -> askedPages().size() == 3);
        // Each tab goes back to page 0 rather than asking for page 1.
        assertEquals("[1/0, 2/0, 3/0]", askedPages().toString());
    }

    /** A founder saves the first remark of an ended meeting. */
    @Test
    public void founderSavesTheFirstRemarkOfAnEndedMeeting() {
        loginAs("tok-f", "5", 1);
        // Empty replies for the first two founder lists keep them from showing rows, so that only
        // the ended list has 添加备注 buttons.
        seedData("/s/meeting/reviewingMeetingsOfFounder", "[]");
        seedData("/s/meeting/onlineMeetingsOfFounder", "[]");
        seedData("/s/meeting/endedMeetingsOfFounder/0", founderMeetings("张三", "李四"));
        seedData("/s/meeting/meetingCommentByFounder", "{}");
        controller = Robolectric.buildActivity(MeetingManagerActivity.class,
                new Intent().putExtra(ServiceManagerAdapter.DEFAULT_SHOW_KEY, 2)).setup();
        MeetingManagerActivity activity = controller.get();
        awaitRequest("/s/meeting/endedMeetingsOfFounder/0");
        // Every row's action button shares the btnRight id, so the loop scans them all and keeps
        // the first visible one labelled 添加备注. If none matches, add stays null and the click below
        // throws.
        Button add = null;
        for (Button b : all(activity.getWindow().getDecorView(), R.id.btnRight, new ArrayList<Button>())) {
            add = add == null && b.isShown() && "添加备注".equals(b.getText().toString()) ? b : add;
        }
        add.performClick();
        // The remark dialog is the most recent dialog that Robolectric recorded.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtRemarkContent)).setText("已联系");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        BackendServer.Request sent = waitForRequest("/s/meeting/meetingCommentByFounder");
        // Meeting "1" is the first seeded meeting, so the first matching button is taken to belong
        // to its row.
        assertEquals("1", sent.form.get("meetingId"));
        assertEquals("已联系", sent.form.get("founderComment"));
    }
}
