package com.quaronix.project.projectlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.RssInfo;
import com.quaronix.project.projectlist.activity.EliteProjectActivity;
import com.quaronix.project.projectlist.activity.ProjectFindActivity;
import com.quaronix.project.projectlist.activity.ShareProjectActivity;
import com.quaronix.project.projectlist.fragment.NewFilterProjectListFragment;
import com.quaronix.test.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The project lists: each list screen loads its projects from its ProjectApi path and shows them. */
public class ProjectListsTest extends AppTestBase {

    static final String TWO_PROJECTS = "{\"flow\":["
            + "{\"type\":\"project\",\"data\":{\"projectId\":\"101\",\"title\":\"Alpha Robotics\",\"liked\":1}},"
            + "{\"type\":\"project\",\"data\":{\"projectId\":\"102\",\"title\":\"Beta Foods\"}}]}";

    @Test
    public void eliteListShowsTheProjectsAndPagesOn() {
        loginAs("tok-7", "42", 2);
        seedData("/s/project/getEliteProjects/1", TWO_PROJECTS);
        seedData("/s/project/getEliteProjects/2", "{\"flow\":[]}");
        EliteProjectActivity screen = Robolectric.buildActivity(EliteProjectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EliteProjectActivity.class)).setup().get();
        // the empty list's end is in view, so load-more asks for page 1; the clock stays short of
        // the auto-refresh 150 ms after start (page 0), which would race this page's reply
        assertEquals("tok-7", waitForRequest("/s/project/getEliteProjects/1").form.get("access_token"));
        List<String> texts = rowTexts(screen);
        assertTrue(texts.toString(), texts.contains("Alpha Robotics"));
        assertTrue(texts.toString(), texts.contains("Beta Foods"));

        // scrolling to the end of the list asks for the next page
        ListView list = listView(screen);
        list.setSelection(list.getAdapter().getCount() - 1);
        advance(100);
        assertEquals("tok-7", waitForRequest("/s/project/getEliteProjects/2").form.get("access_token"));
    }

    @Test
    public void sharedListLinkShowsTheSharedProjects() {
        loginAs("tok-7", "42", 2);
        seedData("/s/project/getShareProjects/7", TWO_PROJECTS);
        ShareProjectActivity screen = openShareLink("https://share.example/list?type=share&shareid=7");
        assertEquals("tok-7", waitForRequest("/s/project/getShareProjects/7").form.get("access_token"));
        advance(300);
        List<String> texts = rowTexts(screen);
        assertTrue(texts.toString(), texts.contains("Alpha Robotics"));
        assertTrue(texts.toString(), texts.contains("Beta Foods"));
        assertEquals(View.GONE, screen.findViewById(com.quaronix.project.R.id.emptyLayout).getVisibility());
    }

    @Test
    public void anEmptySharedListShowsTheEmptyView() {
        loginAs("tok-7", "42", 2);
        seedData("/s/project/getShareProjects/8", "{\"flow\":[]}");
        ShareProjectActivity screen = openShareLink("https://share.example/list?type=share&shareid=8");
        waitForRequest("/s/project/getShareProjects/8");
        advance(300);
        assertEquals(View.VISIBLE, screen.findViewById(com.quaronix.project.R.id.emptyLayout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(com.quaronix.project.R.id.frameContent).getVisibility());
    }

    @Test
    public void aSharedProjectLinkLeavesForTheProjectAndLoadsNoList() {
        loginAs("tok-7", "42", 2);
        ShareProjectActivity screen = openShareLink("https://share.example/p?type=project&shareid=9&projectid=101");
        advance(300);
        assertTrue(screen.isFinishing());
        assertEquals("9", AppContext.getApplicationLike().getShareId());
        assertEquals("101", screen.getProjectId());
        assertTrue(backend.getRequests().toString(), lastRequest("/s/project/getShareProjects/9") == null);
    }

    @Test
    public void projectFindShowsTheLabelsProjectsAndItsSubscribeToggleSendsTheLabel() {
        loginAs("tok-7", "42", 2);
        seedData("/s/project/getRssProjects/0", TWO_PROJECTS);
        seedData("/s/project/getRssProjects/1", TWO_PROJECTS);
        seedData("/s/find/updateInvestorRssLabels", "{}");
        RssInfo rss = new RssInfo();
        rss.setType("field");
        rss.setLabelInfoList(new ArrayList<RssInfo.RssLabelInfo>());
        RssInfo.RssLabelInfo label = new RssInfo.RssLabelInfo();
        label.setLabel("AI");
        label.setStatus(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectFindActivity.class);
        intent.putExtra("BUNDLE_KEY_RSS_INFO", rss);
        intent.putExtra("BUNDLE_KEY_RSSLABEL_INFO", label);
        ProjectFindActivity screen = Robolectric.buildActivity(ProjectFindActivity.class, intent)
                .setup().windowFocusChanged(true).get();
        advance(300);
        BackendServer.Request load = waitForRequest("/s/project/getRssProjects/0");
        assertEquals("AI", load.form.get("rssLabel"));
        List<String> texts = rowTexts(screen);
        assertTrue(texts.toString(), texts.contains("Alpha Robotics"));
        assertTrue(texts.toString(), texts.contains("Beta Foods"));

        screen.findViewById(com.quaronix.project.R.id.btnSubscribe).performClick();
        BackendServer.Request subscribe = waitForRequest("/s/find/updateInvestorRssLabels");
        assertEquals("field", subscribe.form.get("type"));
        assertEquals("AI", subscribe.form.get("label"));
        assertEquals("1", subscribe.form.get("status"));
        assertEquals(View.VISIBLE, screen.findViewById(com.quaronix.project.R.id.btnAlreadySubscribe).getVisibility());
    }

    ShareProjectActivity openShareLink(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setClass(RuntimeEnvironment.getApplication(), ShareProjectActivity.class);
        return Robolectric.buildActivity(ShareProjectActivity.class, intent).setup().get();
    }

    /** Moves the main looper's clock on, so delayed refreshes and their animations run. */
    void advance(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    static NewFilterProjectListFragment listFragment(FragmentActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewFilterProjectListFragment) {
                return (NewFilterProjectListFragment) f;
            }
        }
        return null;
    }

    static ListView listView(FragmentActivity screen) {
        return (ListView) listFragment(screen).getView().findViewById(com.quaronix.project.R.id.projectListView);
    }

    /** The texts of every row the list's adapter makes. */
    static List<String> rowTexts(FragmentActivity screen) {
        ListView list = listView(screen);
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            collect(adapter.getView(i, null, list), texts);
        }
        return texts;
    }

    static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
