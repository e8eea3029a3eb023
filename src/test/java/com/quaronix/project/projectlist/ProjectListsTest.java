/*
 * Robolectric tests for the project list screens. Each test logs in and seeds replies for the list
 * paths a screen asks for. It then opens the screen by its route, by an explicit intent or by a
 * share link, and checks the request's form fields and the rows built from the reply's flow
 * entries. Static helpers find the screen's NewFilterProjectListFragment, its SwipeMenuListView
 * and every adapter row's texts, so most list screens are checked the same way; RecyclerView pages
 * are checked through their children and synthetic touches instead. List pages are numbered from 0
 * in the path's last segment, and tests wait on each request before reading views.
 */
package com.quaronix.project.projectlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quaronix.app.android.activity.MainActivity;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.AdvertiseInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.model.RssInfo;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.ui.SwipeMenuListView.SwipeMenuLayout;
import com.quaronix.base.android.ui.SwipeMenuListView.SwipeMenuListView;
import com.quaronix.project.activity.ProjectDetailActivity;
import com.quaronix.project.projectlist.activity.AdvertiseProjectListActivity;
import com.quaronix.project.projectlist.activity.DailyNewProjectActivity;
import com.quaronix.project.projectlist.activity.EliteProjectActivity;
import com.quaronix.project.projectlist.activity.ProjectFindActivity;
import com.quaronix.project.projectlist.activity.RpTopProjectActivity;
import com.quaronix.project.projectlist.activity.ShareProjectActivity;
import com.quaronix.project.projectlist.activity.TopProjectActivity;
import com.quaronix.project.projectlist.fragment.NewFilterProjectListFragment;
import com.quaronix.test.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** The project lists: each list screen loads its projects from its ProjectApi path and shows them. */
public class ProjectListsTest extends AppTestBase {

    /**
     * Two plain project entries, only the first of them liked, which the swipe test needs when it
     * unlikes project 101. Other tests splice an extra leading entry in by replacing the opening
     * of the flow array with a longer prefix.
     */
    static final String TWO_PROJECTS = "{\"flow\":["
            + "{\"type\":\"project\",\"data\":{\"projectId\":\"101\",\"title\":\"Alpha Robotics\",\"liked\":1}},"
            + "{\"type\":\"project\",\"data\":{\"projectId\":\"102\",\"title\":\"Beta Foods\"}}]}";

    @Test
    public void eliteListShowsTheProjectsPagesOnRetriesAFailedPageAndItsFilterReloads() {
        // The token given here is the one every request in this test is checked to carry.
        loginAs("tok-7", "42", 2);
        // A filter-area entry is placed ahead of the two projects so the list's first row is the
        // filter row used at the end of the test.
        seedData("/s/project/getEliteProjects/0", TWO_PROJECTS.replace("\"flow\":[",
                "\"flow\":[{\"type\":\"eliteFilterArea\",\"data\":{}},"));
        EliteProjectActivity screen = Robolectric.buildActivity(EliteProjectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EliteProjectActivity.class)).setup().get();
        // the empty list's own refresh, 150 ms after start, asks for page 0
        assertEquals("tok-7", awaitRequest("/s/project/getEliteProjects/0").form.get("access_token"));
        // The first load sends filterType 0; the filter row's second button later sends 1, which
        // shows the field follows the chosen filter.
        assertEquals("0", lastRequest("/s/project/getEliteProjects/0").form.get("filterType"));
        List<String> texts = rowTexts(screen);
        assertTrue(texts.toString(), texts.contains("Alpha Robotics") && texts.contains("Beta Foods"));

        // scrolling to the end of the list asks for the next page
        ListView list = listView(screen);
        // The loop runs once per adapter item, each pass one full list height, which is enough
        // scrolls to pass every row and reach the end.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.scrollListBy(list.getHeight());   // a scroll moves at most a list's height
        }
        assertEquals("tok-7", awaitRequest("/s/project/getEliteProjects/1").form.get("access_token"));

        // that page has no reply: its footer says so, and a tap on it asks for the page again
        View footer = list.findViewById(com.quaronix.base.android.R.id.base_tv_load_more);
        assertEquals("加载失败，点击重试", ((TextView) footer).getText().toString());
        // A reply for page 1 is seeded and old requests are cleared before the retry, so the
        // awaited request can only come from the tap.
        seedData("/s/project/getEliteProjects/1", "{\"flow\":[]}");
        backend.clearRequests();
        // The tap goes to the footer text's parent, the container that answers the retry tap.
        tap((View) footer.getParent());
        assertEquals("tok-7", awaitRequest("/s/project/getEliteProjects/1").form.get("access_token"));

        // the filter row's second button reloads page 0 with that filter
        backend.clearRequests();
        // Selecting position 0 and advancing time lets the list lay out its top again, so child 0
        // is the filter row.
        list.setSelection(0);
        advance(100);
        // performClick triggers the button directly, with no touch dispatch or on-screen position
        // needed.
        list.getChildAt(0).findViewById(com.quaronix.project.R.id.choose_project_btn).performClick();
        assertEquals("1", awaitRequest("/s/project/getEliteProjects/0").form.get("filterType"));
    }

    @Test
    public void aRotatedEliteListHoldsOneList() {
        loginAs("tok-7", "42", 2);
        seedData("/s/project/getEliteProjects/0", TWO_PROJECTS);
        EliteProjectActivity screen = Robolectric.buildActivity(EliteProjectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EliteProjectActivity.class)).setup().recreate().get();
        int lists = 0;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            lists += f instanceof NewFilterProjectListFragment ? 1 : 0;
        }
        assertEquals(1, lists);
    }

    /** The FA's home list (MainActivity's project tab): swiping a row away, pulling, opening a row. */
    @Test
    public void homeListIgnoresASwipedProjectRefreshesOnPullAndOpensARow() {
        // The privileges are changed on the user loginAs returned and then set on the application
        // again, so the list reads the changed user.
        UserInfo fa = loginAs("tok-a", "6", 8);
        fa.setPrivileges(2);
        AppContext.getApplicationLike().setUserInfo(fa);
        seedData("/s/project/getHomeProjectsByFa/0", TWO_PROJECTS);
        MainActivity main = startMain().get();
        assertEquals("tok-a", awaitRequest("/s/project/getHomeProjectsByFa/0").form.get("access_token"));
        SwipeMenuListView list = listView(main);
        int alpha = rowOf(list, "Alpha Robotics");
        // The count is taken before the swipe so the removal can be checked as exactly one row.
        int count = list.getCount();

        // the swipe menu's one item, confirmed, unlikes the liked project and ignores it; its row leaves the list
        list.openMenu(alpha);
        // Time advances 500 ms so the menu has opened fully before its item is clicked.
        advance(500);
        // getChildAt takes an index among visible children, so the adapter position is offset by
        // the first visible position; with the list at its top the offset is 0.
        SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(alpha - list.getFirstVisiblePosition());
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // like 0 unlikes project 101, the liked one in TWO_PROJECTS.
        assertEquals("0", awaitRequest("/s/project/investorLike/101").form.get("like"));
        assertEquals("tok-a", awaitRequest("/s/project/investorIgnore/101").form.get("access_token"));
        // The row leaves after its removal, so time advances 300 ms before the count is taken
        // again.
        advance(300);
        assertEquals(count - 1, list.getCount());
        assertTrue(texts(list).toString(), !texts(list).contains("Alpha Robotics"));
        for (int i = 0; i < list.getCount(); i++) {
            list.scrollListBy(list.getHeight());   // to the end, which asks for the next page
        }
        awaitRequest("/s/project/getHomeProjectsByFa/1");

        // pulling the list down asks for page 0 again
        backend.clearRequests();
        View frame = listFragment(main).getView().findViewById(com.quaronix.project.R.id.refresh_layout);
        // All events share one timestamp; the moves step 40 px at a time from y 120 to 600, a drag
        // of 500 px below the down point at y 100, far enough to start a refresh in this test.
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 600; y += 40) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        awaitRequest("/s/project/getHomeProjectsByFa/0");

        // a row opens the project's detail page
        list.performItemClick(list.getChildAt(alpha), rowOf(list, "Alpha Robotics"), 0);
        // The detail page is started for a result, so it is read from the queue of activities
        // started for a result.
        ShadowActivity.IntentForResult detail = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ProjectDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        // The row's ProjectInfo travels as the serializable EXTRA and keeps project id 101.
        assertEquals("101", ((ProjectInfo) detail.intent.getSerializableExtra("EXTRA")).getProjectId());
    }

    /**
     * The FA's home list whose first row is an order row (its data starting with the given fields), scrolled
     * so that the list's own order header shows.
     */
    private MainActivity faListShowingItsOrderHeader(String orderRowFields) {
        UserInfo fa = loginAs("tok-a", "6", 8);
        fa.setPrivileges(2);
        AppContext.getApplicationLike().setUserInfo(fa);
        // An order-area entry goes first; its sublist keys default, rate and update back the sort
        // tabs, and the caller's fields are spliced in ahead of orderList, so they must be empty
        // or end in a comma.
        seedData("/s/project/getHomeProjectsByFa/0", TWO_PROJECTS.replace("\"flow\":[", "\"flow\":[{\"type\":\"orderArea\","
                + "\"data\":{" + orderRowFields + "\"orderList\":[{\"sublist\":[{\"key\":\"default\"},{\"key\":\"rate\"},{\"key\":\"update\"}]}]}},"));
        MainActivity main = startMain().get();
        awaitRequest("/s/project/getHomeProjectsByFa/0");
        // Clearing requests after the first load leaves only those the sort tab or filter cause.
        backend.clearRequests();
        listView(main).setSelection(1);   // the next layout shows the list's own order header
        advance(300);
        return main;
    }

    /** The FA's home list with an order row lays out, and its sort tabs reload it in their order. */
    @Test
    public void faListWithAnOrderRowReloadsInTheOrderOfItsSortTab() {
        MainActivity main = faListShowingItsOrderHeader("");
        // its filter button opens the filter fields
        tap(listFragment(main).getView().findViewById(com.quaronix.project.R.id.btn_filter));
        assertEquals("com.quaronix.app.android.activity.flow.RssFieldActivity", nextStartedIntent().getComponent().getClassName());
        // rate_line is the tab for the sublist's rate key; tapping it reloads page 0 with
        // orderType rate.
        tap(listFragment(main).getView().findViewById(com.quaronix.project.R.id.rate_line));
        assertEquals("rate", awaitRequest("/s/project/getHomeProjectsByFa/0").form.get("orderType"));
    }

    /** A reload whose order row carries a tip, while the list's order header shows, shows the tip over the list. */
    @Test
    public void faListShowsTheOrderRowsTipAfterASortTabReload() {
        // The toast field rides in the order row ahead of orderList, with its trailing comma, and
        // is shown once the reload returns.
        MainActivity main = faListShowingItsOrderHeader("\"toast\":\"3 new projects\",");
        tap(listFragment(main).getView().findViewById(com.quaronix.project.R.id.rate_line));
        awaitRequest("/s/project/getHomeProjectsByFa/0");
        // The tip shows in a popup window, so it is read from the latest popup's content and not
        // from a toast.
        View tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(texts(tip).toString(), texts(tip).contains("3 new projects"));
    }

    /** The list position of the row that shows the text. */
    static int rowOf(ListView list, String text) {
        // Positions are scanned through the adapter, so off-screen rows count too, and the first
        // row whose texts contain the text wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(adapterRow(list, i)).contains(text)) {
                return i;
            }
        }
        // A missing text fails the test at once instead of returning a position such as -1 that a
        // caller could misuse.
        throw new AssertionError(text + " not in the list");
    }

    /** A banner's list, opened by its route: the banner's flow of projects under its title. */
    @Test
    public void advertiseRouteShowsTheBannersProjects() {
        loginAs("tok-7", "42", 2);
        // The banner's flow id 55 fills the segment before the list path's page numbers, here path
        // getAdvProjects/55.
        seedData("/s/project/getAdvProjects/55", TWO_PROJECTS);
        AdvertiseInfo banner = new AdvertiseInfo();
        banner.setTitle("Spring picks");
        banner.setFlowId("55");
        banner.setData(new AdvertiseInfo.AdData());
        Bundle extras = new Bundle();
        extras.putSerializable("EXTRA", banner);
        FragmentActivity screen = openRoute("/projectlist/advertiseproject", extras);
        // openRoute builds whatever class the route names, so this checks that the route leads to
        // the advertise list.
        assertTrue(screen instanceof AdvertiseProjectListActivity);
        assertEquals("tok-7", awaitRequest("/s/project/getAdvProjects/55").form.get("access_token"));
        assertEquals("Spring picks", ((TextView) screen.findViewById(com.quaronix.project.R.id.titleTv)).getText().toString());
        List<String> texts = rowTexts(screen);
        assertTrue(texts.toString(), texts.contains("Alpha Robotics") && texts.contains("Beta Foods"));

        // its share opens the share board; a target there asks for the banner list's link
        seedData("/s/project/shareProjectList/55/0", "\"https://share.example/adv/55\"");
        tap(screen.findViewById(com.quaronix.project.R.id.share));
        // This share board is a popup window; its wechat view is what asks for the link.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(com.quaronix.project.R.id.wechat));
        assertEquals("tok-7", awaitRequest("/s/project/shareProjectList/55/0").form.get("access_token"));
    }

    /** The curated list (a RecyclerView page, route /projectlist/rp_top): a row asks the view privilege, then opens. */
    @Test
    public void curatedListAsksTheViewPrivilegeBeforeOpeningARow() {
        UserInfo user = loginAs("tok-7", "42", 2);
        // Privileges 4 are set on the user before the curated list opens, for its view-privilege
        // check on a row.
        user.setPrivileges(4);
        AppContext.getApplicationLike().setUserInfo(user);
        seedData("/s/project/getRpTopProjects/0", TWO_PROJECTS);
        // A count of -1 is the reply under which the row goes on to open the detail page here.
        seedData("/s/user/getPrivilegeCount", "{\"count\":-1}");
        FragmentActivity screen = openRoute("/projectlist/rp_top", new Bundle());
        BackendServer.Request load = awaitRequest("/s/project/getRpTopProjects/0");
        // With no extras at all the curated list asks with filter type rp and value level1, the
        // same value the prefecture intent later yields.
        assertEquals("rp", load.form.get("filterType"));
        assertEquals("level1", load.form.get("filterValue"));
        RecyclerView list = (RecyclerView) screen.findViewById(com.quaronix.project.R.id.rv_list);
        View alpha = null;
        // Each visible child is checked and the last match is kept; with unique titles that is
        // project 101's row.
        for (int i = 0; i < list.getChildCount(); i++) {
            alpha = texts(list.getChildAt(i)).contains("Alpha Robotics") ? list.getChildAt(i) : alpha;
        }
        assertTrue(alpha != null);
        // A RecyclerView has no item-click call, so a tap is made from a down and an up at the
        // row's centre in the list's coordinates.
        float x = alpha.getX() + alpha.getWidth() / 2f;
        float y = alpha.getY() + alpha.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, short enough to count as a tap
        // rather than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The privilege request carries project id 101 before the detail page opens.
        assertEquals("101", awaitRequest("/s/user/getPrivilegeCount").form.get("projectId"));
        Intent detail = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", ((ProjectInfo) detail.getSerializableExtra("EXTRA")).getProjectId());
    }

    /** Opens a route as the app does (ARouter) and starts the screen it leads to. */
    FragmentActivity openRoute(String path, Bundle extras) {
        // The routed intent's component names the target activity; its class is loaded by name and
        // narrowed to FragmentActivity so Robolectric can build it.
        Intent intent = routed(path, extras);
        try {
            Class<? extends FragmentActivity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(FragmentActivity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A route naming a class that cannot be loaded fails the test instead of throwing a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    /** The column lists hand their column (url and filter, prefecture, rp level) to the request. */
    @Test
    public void columnListsAskForTheirOwnColumn() {
        loginAs("tok-7", "42", 2);
        // A field entry, a subscription reminder whose close button shows because showClose is 1,
        // leads the flow.
        seedData("/s/project/columnList/0", TWO_PROJECTS.replace("\"flow\":[", "\"flow\":[{\"type\":\"field\",\"data\":"
                + "{\"rssLabel\":\"Fintech\",\"rssDesc\":\"3 new\",\"rssType\":\"field\",\"showClose\":1}},"));
        Bundle general = new Bundle();
        // request_url has no leading slash, and the request goes to /s/project/columnList/0 with
        // the page number appended.
        general.putString("request_url", "s/project/columnList");
        // The request data's keys become form fields, so tag AI arrives as the tag field.
        general.putString("BUNDLE_KEY_REQUEST_DATA", "{\"tag\":\"AI\"}");
        // brand_id 12 reaches the request as its PrefectureId field.
        general.putInt("brand_id", 12);
        FragmentActivity screen = openRoute("/projectlist/generalcolumn", general);
        BackendServer.Request load = awaitRequest("/s/project/columnList/0");
        assertEquals("AI", load.form.get("tag"));
        assertEquals("12", load.form.get("PrefectureId"));
        List<String> texts = rowTexts(screen);
        assertTrue(texts.toString(), texts.contains("Alpha Robotics") && texts.contains("Beta Foods"));

        // the subscription reminder's close removes its row and tells the server
        seedData("/s/find/closeInvestorRssLabels", "{}");
        tap(listView(screen).findViewById(com.quaronix.project.R.id.imgRssDismiss));
        assertEquals("Fintech", awaitRequest("/s/find/closeInvestorRssLabels").form.get("label"));
        // The reminder row is gone once its close request has been sent.
        assertTrue(rowTexts(screen).toString(), !rowTexts(screen).contains("Fintech"));

        Intent rpTop = new Intent(RuntimeEnvironment.getApplication(), RpTopProjectActivity.class);
        // A prefecture id passed as a String extra, with no level, still gives filterValue level1.
        Robolectric.buildActivity(RpTopProjectActivity.class, rpTop.putExtra("prefecture_id", "3")).setup();
        assertEquals("level1", awaitRequest("/s/project/getRpTopProjects/0").form.get("filterValue"));
    }

    /** Started with no extras at all, the prefecture list opens (with no list) rather than closing the app. */
    @Test
    public void prefectureListStartedWithoutExtrasOpens() {
        loginAs("tok-7", "42", 2);
        RpTopProjectActivity screen = Robolectric.buildActivity(RpTopProjectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RpTopProjectActivity.class)).setup().get();
        assertFalse(screen.isFinishing());
    }

    /** A brand column (route /projectlist/brandColumnProject) under its title; its share board's 取消 closes it, 微信好友 asks for the column's link, then shares it. */
    @Test
    public void brandColumnSharesItsLink() {
        loginAs("tok-7", "42", 2);
        seedData("/s/project/getBrandProjectList/0", TWO_PROJECTS);
        seedData("/s/user/getNotice", "[]");   // the list's red-dot refresh; a failure would toast first
        // The brand share link path ends in brand id 7; the reply is a quoted JSON string.
        seedData("/s/project/shareBrandProjectList/7", "\"https://share.example/brand/7\"");
        Bundle brand = new Bundle();
        brand.putInt("brand_id", 7);
        brand.putString("brand_title", "AI");
        FragmentActivity screen = openRoute("/projectlist/brandColumnProject", brand);
        assertEquals("7", awaitRequest("/s/project/getBrandProjectList/0").form.get("brandId"));
        assertEquals("AI", ((TextView) screen.findViewById(com.quaronix.project.R.id.recommend_title)).getText().toString());
        assertTrue(rowTexts(screen).contains("Beta Foods"));

        tap(screen.findViewById(com.quaronix.project.R.id.share));
        // This share board is a dialog, unlike the popup boards of the banner and shared lists.
        Dialog board = ShadowDialog.getLatestDialog();
        List<String> targets = texts(board.getWindow().getDecorView());
        assertTrue(targets.toString(), targets.containsAll(Arrays.asList("微信好友", "朋友圈")));
        // The same board instance is reused: cancel hides it, the second share tap shows it again,
        // and its wechat view is then found on it.
        tap(board.findViewById(com.quaronix.project.R.id.cancel_txt));
        assertFalse(board.isShowing());
        tap(screen.findViewById(com.quaronix.project.R.id.share));
        tap(board.findViewById(com.quaronix.project.R.id.wechat));
        assertEquals("tok-7", awaitRequest("/s/project/shareBrandProjectList/7").form.get("access_token"));
        // the WeChat stand-in is not installed: the share ends with the screen's failure message
        assertTrue(ShadowToast.showedToast("WEIXIN" + screen.getString(com.quaronix.project.R.string.share_failure)));
    }

    /** The ranking page (route /projectlist/topproject, TYPE as RouteHelper's ProjectTopListPage hands it): each TYPE has its own ranking. */
    @Test
    public void rankListAsksForTheRankingOfItsType() {
        loginAs("tok-7", "42", 2);
        seedData("/s/project/meetingRateList/0", TWO_PROJECTS);
        Bundle rate = new Bundle();
        // TYPE picks the ranking path: meeting_rate asks meetingRateList, meeting_count
        // meetingCountList, and investor_grade investorScoreList.
        rate.putString("TYPE", "meeting_rate");
        FragmentActivity screen = openRoute("/projectlist/topproject", rate);
        assertEquals("tok-7", awaitRequest("/s/project/meetingRateList/0").form.get("access_token"));
        List<String> texts = rowTexts(screen);
        assertTrue(texts.toString(), texts.contains("Alpha Robotics") && texts.contains("Beta Foods"));

        Bundle count = new Bundle();
        count.putString("TYPE", "meeting_count");
        // Each openRoute builds a new activity, so each TYPE gets its own first-page request.
        openRoute("/projectlist/topproject", count);
        awaitRequest("/s/project/meetingCountList/0");
        Bundle grade = new Bundle();
        grade.putString("TYPE", "investor_grade");
        openRoute("/projectlist/topproject", grade);
        awaitRequest("/s/project/investorScoreList/0");
    }

    /** The three rankings in tabs (TopProjectActivity): each tab shows its own ranking under its title. */
    @Test
    public void topProjectTabsSwitchBetweenTheThreeRankings() {
        loginAs("tok-7", "42", 2);
        seedData("/s/project/meetingRateList/0", TWO_PROJECTS);
        seedData("/s/project/meetingCountList/0", TWO_PROJECTS);
        seedData("/s/project/investorScoreList/0", TWO_PROJECTS);
        TopProjectActivity screen = Robolectric.buildActivity(TopProjectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TopProjectActivity.class)).setup().get();
        // The first tab's ranking is asked for on start, before any tab is tapped.
        awaitRequest("/s/project/meetingRateList/0");
        // Tabs are addressed by child index in the container: 1 is the meeting count ranking and 2
        // the investor score ranking.
        ViewGroup tabs = (ViewGroup) screen.findViewById(com.quaronix.project.R.id.tab_container);
        tap(tabs.getChildAt(1));
        assertEquals("tok-7", awaitRequest("/s/project/meetingCountList/0").form.get("access_token"));
        assertEquals("会议排行榜", text(screen, com.quaronix.project.R.id.txt_top_title));
        assertTrue(rowTexts(screen).toString(), rowTexts(screen).contains("Beta Foods"));
        tap(tabs.getChildAt(2));
        awaitRequest("/s/project/investorScoreList/0");
    }

    /** Projects subscribed from consultants (route /projectlist/agentsubproject), with its link to the agents' ranking. */
    @Test
    public void agentSubscribedListShowsItsProjectsAndOpensTheAgentRanking() {
        loginAs("tok-7", "42", 2);
        seedData("/s/project/getFocusProjects/0", TWO_PROJECTS);
        FragmentActivity screen = openRoute("/projectlist/agentsubproject", new Bundle());
        assertEquals("tok-7", awaitRequest("/s/project/getFocusProjects/0").form.get("access_token"));
        List<String> texts = rowTexts(screen);
        assertTrue(texts.toString(), texts.contains("Alpha Robotics") && texts.contains("Beta Foods"));
        screen.findViewById(com.quaronix.project.R.id.top_agent_list).performClick();
        assertEquals("com.quaronix.app.android.activity.user.AgentRankListActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The consultants' recommendations (route /projectlist/recommendproject), under its tip. */
    @Test
    public void recommendedListShowsTheConsultantsProjects() {
        loginAs("tok-7", "42", 2);
        // Recommend entries nest the project under an inner data object; the outer projectId is a
        // number and the inner one a string.
        seedData("/s/project/getRecommendProjects/0", "{\"flow\":["
                + "{\"type\":\"recommend\",\"data\":{\"projectId\":101,\"data\":{\"projectId\":\"101\",\"title\":\"Alpha Robotics\",\"agentUserId\":\"5\"}}},"
                + "{\"type\":\"recommend\",\"data\":{\"projectId\":102,\"data\":{\"projectId\":\"102\",\"title\":\"Beta Foods\",\"agentUserId\":\"5\"}}}]}");
        FragmentActivity screen = openRoute("/projectlist/recommendproject", new Bundle());
        assertEquals("tok-7", awaitRequest("/s/project/getRecommendProjects/0").form.get("access_token"));
        List<String> texts = rowTexts(screen);
        assertTrue(texts.toString(), texts.contains("Alpha Robotics") && texts.contains("Beta Foods"));
        assertEquals(View.VISIBLE, screen.findViewById(com.quaronix.project.R.id.recommend_tip_layout).getVisibility());

        // a row's 发消息 asks for the project's group chat with its consultant
        tap(listView(screen).findViewById(com.quaronix.project.R.id.message_txt));
        // The group chat path carries project id 101 and then user id 42 from loginAs, with type
        // agent in the form.
        assertEquals("agent", awaitRequest("/s/im_message/addGroup/101/42").form.get("type"));
    }

    /** "Latest online" as a push or a system message opens it (by class, with its source). */
    @Test
    public void dailyNewListShowsTheNewProjects() {
        loginAs("tok-7", "42", 2);
        seedData("/s/project/dailyNewList/0", TWO_PROJECTS);
        Intent push = new Intent(RuntimeEnvironment.getApplication(), DailyNewProjectActivity.class)
                .putExtra("sourceForCount", "PUSH");
        DailyNewProjectActivity screen = Robolectric.buildActivity(DailyNewProjectActivity.class, push).setup().get();
        assertEquals("tok-7", awaitRequest("/s/project/dailyNewList/0").form.get("access_token"));
        List<String> texts = rowTexts(screen);
        assertTrue(texts.toString(), texts.contains("Alpha Robotics") && texts.contains("Beta Foods"));
    }

    /** The home entry's "latest online" page (route /projectlist/dailyproject): its rows open the project. */
    @Test
    public void newOnlinePageShowsTheDailyProjectsAndOpensARow() {
        loginAs("tok-7", "42", 2);
        seedData("/s/project/dailyNewList/0", TWO_PROJECTS);
        FragmentActivity screen = openRoute("/projectlist/dailyproject", new Bundle());
        assertEquals("tok-7", awaitRequest("/s/project/dailyNewList/0").form.get("access_token"));
        // This page is a RecyclerView, so its rows are the view's children and not the list
        // fragment's adapter rows.
        RecyclerView list = (RecyclerView) screen.findViewById(com.quaronix.project.R.id.rv_results);
        View beta = null;
        List<String> all = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = texts(list.getChildAt(i));
            all.addAll(texts);
            // The second project's row is kept so the tap checks that the row opens its own
            // project, 102, and not the first one.
            beta = texts.contains("Beta Foods") ? list.getChildAt(i) : beta;
        }
        assertTrue(all.toString(), all.contains("Alpha Robotics") && beta != null);
        float x = beta.getX() + beta.getWidth() / 2f;
        float y = beta.getY() + beta.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", ((ProjectInfo) detail.getSerializableExtra("EXTRA")).getProjectId());
    }

    /** A row of the "latest online" page reused for a project without categories drops the earlier project's. */
    @Test
    public void newOnlinePageRowReusedForAProjectWithoutCategoriesDropsTheEarlierOnes() {
        loginAs("tok-7", "42", 2);
        seedData("/s/project/dailyNewList/0", "{\"flow\":[{\"type\":\"project\",\"data\":{\"projectId\":\"101\","
                + "\"title\":\"Alpha Robotics\",\"frontendCategories\":[{\"name\":\"Fintech\"}]}},"
                + "{\"type\":\"project\",\"data\":{\"projectId\":\"102\",\"title\":\"Beta Foods\"}}]}");
        FragmentActivity screen = openRoute("/projectlist/dailyproject", new Bundle());
        awaitRequest("/s/project/dailyNewList/0");
        RecyclerView list = (RecyclerView) screen.findViewById(com.quaronix.project.R.id.rv_results);
        // The holder bound at position 0 shows project 101's Fintech category before it is reused.
        RecyclerView.ViewHolder row = boundHolder(list, 0);
        assertTrue(texts(row.itemView).toString(), texts(row.itemView).contains("Fintech"));
        // Rebinding the same holder to position 1 mimics recycling, so a category view left over
        // from project 101 would still show.
        list.getAdapter().bindViewHolder(row, 1);
        assertTrue(texts(row.itemView).toString(), texts(row.itemView).contains("Beta Foods") && !texts(row.itemView).contains("Fintech"));
    }

    /** A project whose vendor comes with its credit line but no name shows on the "latest online" page. */
    @Test
    public void newOnlinePageShowsAProjectWhoseVendorHasNoName() {
        loginAs("tok-7", "42", 2);
        // vendorInfo carries creditInfo but no name field, and the credit line must still render.
        seedData("/s/project/dailyNewList/0", "{\"flow\":[{\"type\":\"project\",\"data\":{\"projectId\":\"101\","
                + "\"title\":\"Alpha Robotics\",\"vendorInfo\":{\"creditInfo\":{\"desc\":\"Credit A\"}}}}]}");
        FragmentActivity screen = openRoute("/projectlist/dailyproject", new Bundle());
        awaitRequest("/s/project/dailyNewList/0");
        RecyclerView list = (RecyclerView) screen.findViewById(com.quaronix.project.R.id.rv_results);
        assertTrue(texts(list).toString(), texts(list).contains("Alpha Robotics") && texts(list).contains("Credit A"));
    }

    /** With no reply for its list the page shows its own load-error message. */
    @Test
    public void newOnlinePageWithoutAnAnswerSaysTheLoadFailed() {
        loginAs("tok-7", "42", 2);
        // No reply is seeded for the page, so its first request fails.
        openRoute("/projectlist/dailyproject", new Bundle());
        awaitRequest("/s/project/dailyNewList/0");
        List<String> shown = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // Only toasts with a view are read, since their texts are gathered from the view tree.
            if (toast.getView() != null) {
                shown.addAll(texts(toast.getView()));
            }
        }
        assertTrue(shown.toString(), shown.contains("数据加载出错，请稍后再试!"));
    }

    @Test
    public void sharedListLinkShowsTheSharedProjects() {
        loginAs("tok-7", "42", 2);
        seedData("/s/project/getShareProjects/7", TWO_PROJECTS);
        // The link's type adv_list and shareid 7 make the screen ask getShareProjects/7.
        ShareProjectActivity screen = openShareLink("https://share.example/list?type=adv_list&shareid=7");
        assertEquals("tok-7", waitForRequest("/s/project/getShareProjects/7").form.get("access_token"));
        // Time advances 300 ms before rows are read, so delayed work after the reply has run.
        advance(300);
        List<String> texts = rowTexts(screen);
        assertTrue(texts.toString(), texts.contains("Alpha Robotics"));
        assertTrue(texts.toString(), texts.contains("Beta Foods"));
        // With rows present the empty layout stays GONE.
        assertEquals(View.GONE, screen.findViewById(com.quaronix.project.R.id.emptyLayout).getVisibility());

        // a banner list shared on has its share: the board's target asks for the list's link
        seedData("/s/project/shareProjectList/0/7", "\"https://share.example/list/7\"");
        tap(screen.findViewById(com.quaronix.project.R.id.share));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(com.quaronix.project.R.id.wechat));
        assertEquals("tok-7", awaitRequest("/s/project/shareProjectList/0/7").form.get("access_token"));

        tap(screen.findViewById(com.quaronix.project.R.id.btnBack));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSharedListLinkShowsItsTitleAsWritten() {
        loginAs("tok-7", "42", 2);
        seedData("/s/project/getShareProjects/7", TWO_PROJECTS);
        // %20 in the title parameter is decoded, so the title shows with a space.
        ShareProjectActivity screen = openShareLink("https://share.example/list?type=adv_list&shareid=7&title=AI%20Picks");
        assertEquals("AI Picks", ((TextView) screen.findViewById(com.quaronix.project.R.id.titleTv)).getText().toString());
    }

    /** A share push (MainActivity, PUSH_TYPE_SHARE) starts the screen with extras and no link. */
    @Test
    public void sharePushShowsTheSharedProjectsFromItsExtras() {
        loginAs("tok-7", "42", 2);
        seedData("/s/project/getShareProjects/7", TWO_PROJECTS);
        // Extras replace the link: share type, share id 7 and the push message type.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), ShareProjectActivity.class)
                .putExtra("BUNDLE_KEY_SHARE_TYPE", "share").putExtra("BUNDLE_KEY_SHARE_ID", "7")
                .putExtra("jpush_message_type", "PUSH_TYPE_SHARE");
        ShareProjectActivity screen = Robolectric.buildActivity(ShareProjectActivity.class, push).setup().get();
        assertEquals("tok-7", waitForRequest("/s/project/getShareProjects/7").form.get("access_token"));
        advance(300);
        assertTrue(rowTexts(screen).toString(), rowTexts(screen).contains("Beta Foods"));
    }

    @Test
    public void anEmptySharedListShowsTheEmptyView() {
        loginAs("tok-7", "42", 2);
        seedData("/s/project/getShareProjects/8", "{\"flow\":[]}");
        // type share with shareid 8 asks getShareProjects/8, and the empty flow shows the empty
        // layout and hides frameContent.
        ShareProjectActivity screen = openShareLink("https://share.example/list?type=share&shareid=8");
        waitForRequest("/s/project/getShareProjects/8");
        advance(300);
        assertEquals(View.VISIBLE, screen.findViewById(com.quaronix.project.R.id.emptyLayout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(com.quaronix.project.R.id.frameContent).getVisibility());
    }

    @Test
    public void aSharedProjectLinkLeavesForTheProjectAndLoadsNoList() {
        loginAs("tok-7", "42", 2);
        // type project names a single project: the screen stores share id 9 on the application,
        // keeps project id 101 and finishes.
        ShareProjectActivity screen = openShareLink("https://share.example/p?type=project&shareid=9&projectid=101");
        advance(300);
        assertTrue(screen.isFinishing());
        assertEquals("9", AppContext.getApplicationLike().getShareId());
        assertEquals("101", screen.getProjectId());
        // The request list is printed if a list request for share id 9 was made after all.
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
        // The label starts at status 0, unsubscribed, so the toggle sends status 1.
        label.setStatus(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectFindActivity.class);
        intent.putExtra("BUNDLE_KEY_RSS_INFO", rss);
        intent.putExtra("BUNDLE_KEY_RSSLABEL_INFO", label);
        // Focus is delivered after setup, as it is not part of setup itself.
        ProjectFindActivity screen = Robolectric.buildActivity(ProjectFindActivity.class, intent)
                .setup().windowFocusChanged(true).get();
        advance(300);
        BackendServer.Request load = waitForRequest("/s/project/getRssProjects/0");
        assertEquals("AI", load.form.get("rssLabel"));
        List<String> texts = rowTexts(screen);
        assertTrue(texts.toString(), texts.contains("Alpha Robotics"));
        assertTrue(texts.toString(), texts.contains("Beta Foods"));

        tap(screen.findViewById(com.quaronix.project.R.id.btnSubscribe));
        BackendServer.Request subscribe = waitForRequest("/s/find/updateInvestorRssLabels");
        assertEquals("field", subscribe.form.get("type"));
        assertEquals("AI", subscribe.form.get("label"));
        // Status 1 subscribes, after which the already-subscribed button is VISIBLE.
        assertEquals("1", subscribe.form.get("status"));
        assertEquals(View.VISIBLE, screen.findViewById(com.quaronix.project.R.id.btnAlreadySubscribe).getVisibility());
    }

    /**
     * The link arrives as an ACTION_VIEW intent with the link as its data URI, aimed at the share
     * screen by class.
     */
    ShareProjectActivity openShareLink(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setClass(RuntimeEnvironment.getApplication(), ShareProjectActivity.class);
        return Robolectric.buildActivity(ShareProjectActivity.class, intent).setup().get();
    }

    /**
     * The first list fragment found is returned; null when the screen holds none, which makes
     * listView throw.
     */
    static NewFilterProjectListFragment listFragment(FragmentActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewFilterProjectListFragment) {
                return (NewFilterProjectListFragment) f;
            }
        }
        return null;
    }

    static SwipeMenuListView listView(FragmentActivity screen) {
        // The list view is found inside the fragment's own view by its projectListView id.
        return (SwipeMenuListView) listFragment(screen).getView().findViewById(com.quaronix.project.R.id.projectListView);
    }

    /** The texts of every row the list's adapter makes. */
    static List<String> rowTexts(FragmentActivity screen) {
        // Rows come from the adapter and not from visible children, so rows scrolled out of view
        // still count.
        ListView list = listView(screen);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.addAll(texts(adapterRow(list, i)));
        }
        return texts;
    }

    // Row holders (com.quaronix.project.projectlist.viewholder) on a column list.

    /** Opens a column list (route /projectlist/generalcolumn) whose first page is the given flow. */
    FragmentActivity columnListOf(String flow) {
        // Each row-holder test uses the rowList path, and the caller's flow entries are joined
        // into the first page's flow array.
        seedData("/s/project/rowList/0", "{\"flow\":[" + flow + "]}");
        Bundle column = new Bundle();
        column.putString("request_url", "s/project/rowList");
        FragmentActivity screen = openRoute("/projectlist/generalcolumn", column);
        awaitRequest("/s/project/rowList/0");
        return screen;
    }

    @Test
    public void closingTheSubscriptionReminderRemovesItsRowWhenTheCloseRequestFails() {
        loginAs("tok-7", "42", 2);
        FragmentActivity screen = columnListOf("{\"type\":\"field\",\"data\":{\"rssLabel\":\"Fintech\","
                + "\"rssDesc\":\"3 new\",\"rssType\":\"field\",\"showClose\":1}},"
                + "{\"type\":\"project\",\"data\":{\"projectId\":\"101\",\"title\":\"Alpha Robotics\"}}");
        tap(listView(screen).findViewById(com.quaronix.project.R.id.imgRssDismiss)); // no reply stored: the backend answers 404
        assertEquals("Fintech", awaitRequest("/s/find/closeInvestorRssLabels").form.get("label"));
        // The row is removed even though the close request got no good reply.
        assertTrue(rowTexts(screen).toString(), !rowTexts(screen).contains("Fintech"));
    }

    @Test
    public void aBrandHomeRowWithoutABrandShowsItsProject() {
        loginAs("tok-7", "42", 2);
        // brandInfo is an empty array, so the row has no brand to show, yet it still shows its
        // project.
        FragmentActivity screen = columnListOf("{\"type\":\"br_home_project\",\"data\":{\"projectId\":\"103\","
                + "\"title\":\"Gamma Labs\",\"brandInfo\":[]}}");
        assertTrue(rowTexts(screen).toString(), rowTexts(screen).contains("Gamma Labs"));
    }

    @Test
    public void aRecommendRowWithoutItsProjectLeavesTheOtherRowsShown() {
        loginAs("tok-7", "42", 2);
        // The first recommend entry has no inner data object and so no project to render; the
        // second must still show.
        FragmentActivity screen = columnListOf("{\"type\":\"recommend\",\"data\":{\"projectId\":103}},"
                + "{\"type\":\"recommend\",\"data\":{\"projectId\":101,\"data\":{\"projectId\":\"101\","
                + "\"title\":\"Alpha Robotics\",\"agentUserId\":\"5\"}}}");
        assertTrue(rowTexts(screen).toString(), rowTexts(screen).contains("Alpha Robotics"));
    }

    @Test
    public void aPrefectureTileWithoutItsColumnOpensNothingAndOneWithItOpensTheColumn() {
        loginAs("tok-7", "42", 2);
        // The grid lays its tiles in two columns; the first tile has no data and so no requestUrl,
        // the second has one.
        FragmentActivity screen = columnListOf("{\"type\":\"prefectures\",\"data\":{\"layout\":{\"column\":2},\"flow\":["
                + "{\"type\":\"prefecture\",\"name\":\"Old\",\"logo\":\"https://img.example/old.png\"},"
                + "{\"type\":\"prefecture\",\"name\":\"Fintech\",\"logo\":\"https://img.example/fintech.png\","
                + "\"data\":{\"requestUrl\":\"s/project/fintech\"}}]}}");
        android.widget.GridView grid = (android.widget.GridView) listView(screen).findViewById(com.quaronix.project.R.id.columnGrid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The main looper is idled so a start posted by the first click would have happened before
        // the check that none did.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(nextStartedIntent() == null);
        // The second tile is clicked with position 1 and id 1.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent column = nextStartedIntent();
        // The column opened carries the tile's requestUrl as its request_url extra.
        assertEquals("s/project/fintech", column.getStringExtra("request_url"));
    }

    @Test
    public void aReusedProjectRowDropsTheLabelsOfItsEarlierProject() {
        loginAs("tok-7", "42", 2);
        FragmentActivity screen = columnListOf("{\"type\":\"project\",\"data\":{\"projectId\":\"101\",\"title\":\"Alpha Robotics\","
                + "\"frontendCategories\":[{\"name\":\"Fintech\"}]}},"
                + "{\"type\":\"project\",\"data\":{\"projectId\":\"102\",\"title\":\"Beta Foods\"}}");
        ListView list = listView(screen);
        View alphaRow = adapterRow(list, rowOf(list, "Alpha Robotics"));
        assertTrue(texts(alphaRow).toString(), texts(alphaRow).contains("Fintech"));
        // Passing project 101's row as convertView makes the adapter reuse it for the second
        // project, as the list does when recycling.
        View reused = list.getAdapter().getView(rowOf(list, "Beta Foods"), alphaRow, list);
        assertTrue(texts(reused).toString(), texts(reused).contains("Beta Foods") && !texts(reused).contains("Fintech"));
    }
}
