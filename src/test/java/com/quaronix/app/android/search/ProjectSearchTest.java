/*
 * Drives the project search screen and its results screen under Robolectric against a stubbed
 * backend: each test seeds replies for backend paths, opens an activity with a type extra, feeds
 * text or taps into it, and then checks both the requests the screen sent and the views it built.
 * Each text change is followed by advancing the main looper clock 300 ms before a request is
 * awaited, and replies are then polled for with waitFor because they reach the views after the
 * request is recorded. Two recursive helpers walk the view tree so results can be found by id or
 * by type without knowing the list layout.
 */
package com.quaronix.app.android.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.search.activity.ProjectSearchActivity;
import com.quaronix.app.android.search.activity.ProjectResultsActivity;
import com.quaronix.base.android.etherui.flowtag.TagFlowLayout;
import com.quaronix.test.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Search: suggestions while typing, the search itself, project results and the filter drawer. */
public class ProjectSearchTest extends AppTestBase {

    /**
     * Logs in before each test, so every screen opens with a user already set.
     */
    @Before
    public void login() {
        loginAs("tok-s", "42", 2);
    }

    /**
     * Runs ProjectSearchActivity through the full create, start and resume sequence of setup().
     * The type extra chooses the search: the tests pass "project", which asks
     * /s/project/getSuggestion, or "friend", which sends the keyword to
     * /s/friend/searchRelations/0.
     */
    private static ProjectSearchActivity openSearch(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectSearchActivity.class);
        intent.putExtra("type", type);
        return Robolectric.buildActivity(ProjectSearchActivity.class, intent).setup().get();
    }

    @Test
    public void typingAsksForSuggestionsAndShowsThem() {
        // Three hot words are seeded, so the tag layout must hold exactly three children in reply
        // order, with 芯片 at index 1.
        seedData("/s/project/getHotWords", "[\"AI\",\"芯片\",\"医疗\"]");
        seedData("/s/project/getSuggestion", "[\"alpha one\",\"alpha two\"]");
        ProjectSearchActivity search = openSearch("project");
        waitForRequest("/s/project/getHotWords");
        TagFlowLayout hot = search.findViewById(R.id.taghotword);
        assertEquals(3, hot.getChildCount());
        assertEquals("芯片", ((TextView) hot.getChildAt(1)).getText().toString());

        ((EditText) search.findViewById(R.id.search_view)).setText("alpha");
        // Advances the main looper's clock 300 ms so that work posted with a delay after the text
        // change runs before the request is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        BackendServer.Request suggest = waitForRequest("/s/project/getSuggestion");
        assertEquals("alpha", suggest.form.get("keyword"));
        final ListView list = search.findViewById(R.id.search_project_list);
        // Polls until both seeded suggestions are in the adapter, because the reply is applied
        // only after the request has been recorded.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("alpha one", rowTextsById(list, R.id.projectSearchVal).get(0));
        assertEquals("alpha two", rowTextsById(list, R.id.projectSearchVal).get(1));

        // blank text asks for nothing: the suggestions go and the hot words come back
        backend.clearRequests();
        ((EditText) search.findViewById(R.id.search_view)).setText(" ");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The extra idling gives a late request time to appear, so the null check below is not
        // passing only because nothing had run yet.
        idleMainLooper(200);
        assertNull(lastRequest("/s/project/getSuggestion"));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(android.view.View.VISIBLE, search.findViewById(R.id.hot_layout).getVisibility());
    }

    @Test
    public void aFailedSuggestionRequestLeavesLaterTypingAnswered() {
        // The first keyword gets no seeded reply. The test passes only if that failure does not
        // stop the next keyword's request from being sent and its one-row reply from being shown.
        ProjectSearchActivity search = openSearch("project");
        EditText box = search.findViewById(R.id.search_view);
        box.setText("alp");   // no reply stored: the backend answers 404
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitForRequest("/s/project/getSuggestion");
        idleMainLooper(300);

        // Seeding only now means the earlier request found no reply, while this one gets a single
        // row.
        seedData("/s/project/getSuggestion", "[\"alpha one\"]");
        box.setText("alpha");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        final ListView list = search.findViewById(R.id.search_project_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void aNewKeywordInPeopleSearchAsksForTheFirstPage() {
        seedData("/s/friend/searchRelations/0", "[{\"type\":\"friend\",\"data\":{\"userId\":5,\"name\":\"Lin\"}}]");
        // Only page 0 of the friend search is seeded, and the second keyword must again hit page
        // 0. A new keyword therefore restarts paging rather than asking for the next page.
        ProjectSearchActivity search = openSearch("friend");
        EditText box = search.findViewById(R.id.search_view);
        box.setText("Li");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitForRequest("/s/friend/searchRelations/0");

        box.setText("Ma");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Checks the latest page-0 request rather than any of them, since the first keyword's
        // request for the same path is already recorded with Li.
        waitFor(() -> lastRequest("/s/friend/searchRelations/0") != null
                && "Ma".equals(lastRequest("/s/friend/searchRelations/0").form.get("keyword")));
    }

    @Test
    public void anEmptyQueryOpensNothingAndASearchOpensTheResults() {
        // Three spaces count as empty, so the search action starts no activity. A real keyword
        // starts ProjectResultsActivity with the keyword under key_word and the type passed on
        // unchanged.
        ProjectSearchActivity search = openSearch("project");
        EditText box = search.findViewById(R.id.search_view);
        box.setText("   ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(shadowOf(search).getNextStartedActivity());

        box.setText("alpha");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(ProjectResultsActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("alpha", results.getStringExtra("key_word"));
        assertEquals("project", results.getStringExtra("type"));
    }

    /**
     * Collects the text of every TextView with the given id under root, root included, depth-first
     * in child order. An id absent from the tree gives an empty list, which the results test uses
     * as its not-yet-rendered signal.
     */
    private static List<String> shownTexts(android.view.View root, int id) {
        List<String> result = new ArrayList<>();
        if (root.getId() == id && root instanceof TextView) {
            result.add(((TextView) root).getText().toString());
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                result.addAll(shownTexts(group.getChildAt(i), id));
            }
        }
        return result;
    }

    /**
     * The h2000dp qualifier gives the window 2000dp of height. The helpers only see rows that
     * exist as views, so a taller list lets all six seeded items be found.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void projectResultsShowEachKindAndTheFilterDrawerSendsItsChoice() {
        // Two stages are offered. Below, the test finds the stage list as a tag layout with three
        // children and expects B轮 as the third.
        seedData("/s/project/searchFilters", "{\"stage\":[{\"id\":\"1\",\"name\":\"A轮\"},{\"id\":\"2\",\"name\":\"B轮\"}]}");
        String flow = "{\"flow\":["
                + "{\"type\":\"project\",\"data\":{\"projectId\":\"21\",\"title\":\"Alpha Robotics\"}},"
                + "{\"type\":\"project\",\"data\":{\"projectId\":\"22\",\"title\":\"Alpha Drones\"}},"
                + "{\"type\":\"friend\",\"data\":{\"userId\":5,\"name\":\"Lin\",\"avatar\":\"a\"}},"
                + "{\"type\":\"friend\",\"data\":{\"userId\":6,\"name\":\"Ma\",\"avatar\":\"b\"}},"
                + "{\"type\":\"map\",\"data\":{\"id\":\"11\",\"tagName\":\"机器人\",\"upCount\":\"3\"}},"
                + "{\"type\":\"map\",\"data\":{\"id\":\"12\",\"tagName\":\"无人机\",\"upCount\":\"4\"}}]}";
        // The same mixed flow of two projects, two friends and two map tags is seeded for pages 0
        // to 2, so whichever of those pages the screen asks for gets a reply.
        for (int page = 0; page < 3; page++) {
            seedData("/s/project/searchProjects/" + page, flow);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectResultsActivity.class);
        intent.putExtra("key_word", "alpha");
        intent.putExtra("type", "project");
        final ProjectResultsActivity results = Robolectric.buildActivity(ProjectResultsActivity.class, intent).setup().get();
        // Each poll advances the looper 50 ms. It then looks for a map-tag name under tv_name as
        // the sign that the flow has been rendered.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return !shownTexts(results.getWindow().getDecorView(), R.id.tv_name).isEmpty();
        });
        // Keeps the last searchProjects request of any page, because the test does not fix which
        // page number is asked for.
        BackendServer.Request search = null;
        for (BackendServer.Request r : backend.getRequests()) {
            if (r.path.startsWith("/s/project/searchProjects/")) {
                search = r;
            }
        }
        assertEquals("alpha", search.form.get("keyword"));
        android.view.View root = results.getWindow().getDecorView();
        List<String> projects = shownTexts(root, R.id.tv_proj_name);
        assertTrue(projects.toString(), projects.contains("Alpha Robotics") && projects.contains("Alpha Drones"));
        List<String> people = shownTexts(root, R.id.search_tv_name);
        assertTrue(people.toString(), people.contains("Lin") && people.contains("Ma"));
        List<String> maps = shownTexts(root, R.id.tv_name);
        assertTrue(maps.toString(), maps.contains("机器人") && maps.contains("无人机"));

        // the drawer: choose "B轮", close it, and the search is sent again with that stage
        waitForRequest("/s/project/searchFilters");
        // Picks the last TagFlowLayout in tree order with exactly three children; that count is
        // the only thing telling it apart from other tag layouts.
        TagFlowLayout stages = null;
        for (android.view.View v : allViews(root)) {
            if (v instanceof TagFlowLayout && ((TagFlowLayout) v).getChildCount() == 3) {
                stages = (TagFlowLayout) v;
            }
        }
        assertEquals("B轮", ((TextView) stages.getChildAt(2)).getText().toString());
        stages.getChildAt(2).performClick();
        // After this clear, the wait below can only be satisfied by a request sent after the stage
        // was chosen.
        backend.clearRequests();
        // the choice reaches the results page (its filter badge counts it) ...
        assertEquals("1", ((TextView) results.findViewById(R.id.tv_count)).getText().toString());
        // ... and closing the drawer reloads the results with it (opened and closed without the
        // slide, which Robolectric does not run)
        android.support.v4.widget.DrawerLayout drawer = results.findViewById(R.id.drawerLayout);
        // With animate set to false the drawer changes state at once, and the close is the step
        // expected to send the reload.
        drawer.openDrawer(android.view.Gravity.END, false);
        drawer.closeDrawer(android.view.Gravity.END, false);
        // Only the first searchProjects request since the clear is examined. If that request lacks
        // stage B轮, every poll returns false and the wait never succeeds.
        waitFor(() -> {
            for (BackendServer.Request r : backend.getRequests()) {
                if (r.path.startsWith("/s/project/searchProjects/")) {
                    return "B轮".equals(r.form.get("stage"));
                }
            }
            return false;
        });
    }

    /**
     * Lists root and every descendant, each parent before its children, so views can be searched
     * by type rather than by id.
     */
    private static List<android.view.View> allViews(android.view.View root) {
        List<android.view.View> result = new ArrayList<>();
        result.add(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                result.addAll(allViews(group.getChildAt(i)));
            }
        }
        return result;
    }
}
