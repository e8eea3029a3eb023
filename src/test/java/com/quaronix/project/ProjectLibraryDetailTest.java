/*
 * Robolectric tests for the library project detail page, opened through its route for out id
 * out-9. openPage seeds a reply for each detail path the page asks for and logs in with token
 * tok-2. It then builds the activity from the routed intent and gives it window focus, so each
 * test can wait for the page's requests and inspect the views built from the seeded replies. The
 * long test walks the page in order: loading, team and recruitment, the job dialog and the link to
 * all jobs, following, the BP popup, and leaving. The two short tests feed a team reply without
 * jobs and a news reply with an entry lacking data, and check that the page still lays out.
 */
package com.quaronix.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaronix.project.activity.ProjectLibraryDetailActivity;
import com.quaronix.test.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The library ("UP") project page, /projectdetail/lib/page. */
public class ProjectLibraryDetailTest extends AppTestBase {

    /**
     * A JSON fragment, not a whole object: callers wrap it in braces, alone or followed by a jobs
     * array, to form the team reply. Its two members' names are the texts the tests look for in
     * the rendered team section.
     */
    private static final String TEAM = "\"teaminfo\":[{\"name\":\"Wei Zhang\",\"position\":\"CEO\",\"summary\":\"Ex-Maersk\"},"
            + "{\"name\":\"Lin Xu\",\"position\":\"CTO\",\"summary\":\"Robotics PhD\"}]";

    @Test
    public void libraryPageShowsTheProjectAndItsRequestsCarryTheOutId() {
        // This team reply carries two jobs, so the recruitment block gets two cards; the second
        // card is the one opened later.
        ProjectLibraryDetailActivity page = openPage("{" + TEAM + ",\"jobs\":[{\"friendJobName\":\"Robot engineer\","
                + "\"jobBeginTime\":\"2024-03-01\"},{\"friendJobName\":\"Sales lead\",\"jobBeginTime\":\"2024-04-01\"}]}");

        // The basic info request must carry tok-2, the token passed to loginAs in openPage, so the
        // page sends the logged-in user's token.
        assertEquals("tok-2", waitForRequest("/s/source/upbasicinfo/out-9").form.get("access_token"));
        // Each of the other five detail paths ends in the out id taken from the route's extras;
        // the assertion message names the path that failed.
        for (String update : new String[]{"upfriendbasicinfo", "upteaminfo", "upnews", "upproductinfo", "upcompetitor"}) {
            assertEquals(update, "tok-2", waitForRequest("/s/source/" + update + "/out-9").form.get("access_token"));
        }
        // Title, brief and feature line come from the seeded basic info; the feature line joins
        // category and city with " | ", so Logistics and Ningbo give "Logistics | Ningbo".
        assertEquals("Harbor AI", text(page, R.id.title_txt));
        assertEquals("Port scheduling", text(page, R.id.brief_txt));
        assertEquals("Logistics | Ningbo", text(page, R.id.feature_txt));
        awaitRequest("/s/source/upcompetitor/out-9"); // the refresh header closes and no longer pushes the page down
        List<String> shown = texts(page.findViewById(R.id.projectDetailContainer));
        assertTrue(shown.toString(), shown.contains("Wei Zhang"));
        assertTrue(shown.toString(), shown.contains("Lin Xu"));

        // the team's recruitment: its title, a card for each job and the link to all of them
        View team = page.findViewById(R.id.projectDetailContainer).findViewWithTag("LibTeamInfo");
        // The recruitment layout holds the section title, one card per job and the view-all link,
        // so both job names and both fixed labels must appear among its texts.
        List<String> recruitment = texts(team.findViewById(R.id.recruit_info_layout));
        assertTrue(recruitment.toString(), recruitment.contains("招聘信息") && recruitment.contains("Robot engineer")
                && recruitment.contains("Sales lead") && recruitment.contains("查看全部"));
        // Two job cards match the two jobs in the reply; a third would mean a card left over or
        // duplicated.
        List<View> jobs = all(team, R.id.ll_job, new ArrayList<View>());
        assertEquals(2, jobs.size());
        // The second card is tapped, so the dialog must show the second job's name and not the
        // first's.
        tap(onScreen(jobs.get(1)));
        Dialog job = ShadowDialog.getLatestDialog();
        assertEquals("Sales lead", ((TextView) job.findViewById(R.id.tv_job_name)).getText().toString());
        tap(job.findViewById(R.id.confirm_button), 24); // the floating dialog is as wide as its words
        assertTrue(!job.isShowing());
        tap(onScreen(team.findViewById(R.id.scan_all_txt)));
        String web = nextStartedIntent().getStringExtra("BUNDLE_KEY_WEB_URL");
        // The project name is percent-encoded in the query, a space becoming %20, and the out id
        // follows it; the trailing & shows that more parameters come after.
        assertTrue(web, web.contains("/detail/recruitment?projectname=Harbor%20AI&outId=out-9&"));

        // follow the project
        assertEquals("关注", text(page, R.id.focus_txt));
        tap(page.findViewById(R.id.focus_layout));
        // Following sends action 1 to the favor path; once it is answered the label changes from
        // the unfollowed text to the followed one.
        assertEquals("1", waitForRequest("/s/source/outfavor/out-9").form.get("action"));
        assertEquals("已关注", text(page, R.id.focus_txt));

        // Get BP asks whether the BP may be seen; its popup closes, or sends the BP by mail
        assertEquals("Get BP", text(page, R.id.bp_txt));
        // The condition reply is seeded only now, just before the BP tap; a status of 1 is the
        // reply under which the popup opens in this test.
        seedData("/s/source/getcondition/out-9", "{\"status\":1}");
        tap(page.findViewById(R.id.bp_layout));
        waitForRequest("/s/source/getcondition/out-9");
        // The popup is kept in a final variable so the same instance can be checked again after
        // the second tap.
        final PopupWindow bp = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(bp.getContentView().findViewById(R.id.windowLayout));
        assertTrue(!bp.isShowing());
        tap(page.findViewById(R.id.bp_layout));
        // The second tap reuses the same popup instance, so its showing again is waited for rather
        // than asserted at once.
        waitFor(() -> bp.isShowing());
        tap(bp.getContentView().findViewById(R.id.send_bp_email_layout));
        // The mail request carries qrType 1, the value the seeded basic info sets.
        assertEquals("1", waitForRequest("/s/source/sendqremail/out-9").form.get("qrType"));

        // the toolbar's back leaves the page
        tap(page.findViewById(R.id.back));
        // Back finishes the activity rather than only hiding a view.
        assertTrue(page.isFinishing());
    }

    @Test
    public void aTeamWithNoJobsShowsNoRecruitment() {
        ProjectLibraryDetailActivity page = openPage("{" + TEAM + "}");
        // Waiting for the last detail request gives the page its team reply before the team
        // section is inspected.
        waitForRequest("/s/source/upcompetitor/out-9");

        View team = page.findViewById(R.id.projectDetailContainer).findViewWithTag("LibTeamInfo");
        assertTrue(texts(team).contains("Wei Zhang"));
        // Without a jobs array the recruitment block is GONE, taking no space, and its view-all
        // link is not shown either.
        assertEquals(View.GONE, team.findViewById(R.id.recruit_info_layout).getVisibility());
        assertTrue(!team.findViewById(R.id.scan_all_txt).isShown());
    }

    @Test
    public void aNewsEntryWithoutDataLeavesTheOtherNewsShown() {
        // The second news entry has a type but no data object; the first entry must still render
        // in the reports section.
        ProjectLibraryDetailActivity page = openPage("{" + TEAM + "}", "[{\"type\":\"news\",\"data\":{\"source\":\"36Kr\","
                + "\"title\":\"Harbor AI raises series A\",\"publishTime\":\"2024-05-01\"}},{\"type\":\"news\"}]");
        awaitRequest("/s/source/upcompetitor/out-9");

        View news = page.findViewById(R.id.projectDetailContainer).findViewWithTag("RelatedReportsInfo");
        assertTrue(news != null && texts(news).contains("Harbor AI raises series A"));
    }

    /** Opens the page of out-9 the way the app routes to it, with the given team reply. */
    private ProjectLibraryDetailActivity openPage(String team) {
        // An empty news array gives the page no news entries.
        return openPage(team, "[]");
    }

    /** Opens the page of out-9 the way the app routes to it, with the given team and news replies. */
    private ProjectLibraryDetailActivity openPage(String team, String news) {
        // The detail paths get their replies before the activity is built; the footer lists the
        // Get BP action whose label the test checks, and the contact action.
        seedData("/s/source/upbasicinfo/out-9", "{\"projectName\":\"Harbor AI\",\"outId\":\"out-9\",\"shortAbstract\":\"Port scheduling\","
                + "\"cityName\":\"Ningbo\",\"upCatgyName\":\"Logistics\",\"qrType\":1,\"footer\":[{\"type\":\"qr\",\"value\":\"Get BP\","
                + "\"data\":{\"action\":\"judgecondition\"}},{\"type\":\"docontact\",\"value\":\"Contact founder\",\"data\":{\"action\":\"contact\"}}]}");
        seedData("/s/source/upfriendbasicinfo/out-9", "{}");
        seedData("/s/source/upteaminfo/out-9", team);
        seedData("/s/source/upnews/out-9", news);
        seedData("/s/source/upproductinfo/out-9", "[]");
        seedData("/s/source/upcompetitor/out-9", "{}");
        seedData("/s/source/outfavor/out-9", "{}");
        seedData("/s/source/sendqremail/out-9", "{}");
        // tok-2 is the token that the page's requests are later checked to carry.
        loginAs("tok-2", "8", 0);

        Bundle extras = new Bundle();
        extras.putString("BUNDLE_KEY_OUT_ID", "out-9");
        extras.putString("BUNDLE_KEY_UP_SOURCE", "HTML");
        ActivityController<ProjectLibraryDetailActivity> controller = Robolectric.buildActivity(
                ProjectLibraryDetailActivity.class, routed("/projectdetail/lib/page", extras)).setup();
        // Setup alone does not report window focus to the activity, so focus is delivered
        // separately before the page is handed back.
        controller.windowFocusChanged(true);
        return controller.get();
    }
}
