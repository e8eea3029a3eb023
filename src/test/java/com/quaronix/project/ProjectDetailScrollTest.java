package com.quaronix.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.DataProject;
import com.quaronix.base.android.model.DotInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.ui.viewpager.ViewPager;
import com.quaronix.meeting.meetingarrange.activity.MeetingArrangeActivity;
import com.quaronix.project.activity.ProjectDetailScrollActivity;
import com.quaronix.project.adapter.holder.ProjectDetailHolder;
import com.quaronix.test.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** Paging through project details, /projectdetail/scrollpage. */
public class ProjectDetailScrollTest extends AppTestBase {

    @Test
    public void pagesThroughTwoProjects() {
        seedData("/s/project/projectDetail/201", "{\"project\":{\"title\":\"Alpha Farms\",\"abs\":\"Vertical farming\","
                + "\"teamInfo\":[{\"infoId\":\"1\",\"name\":\"Ada Chen\",\"position\":\"CEO\",\"info\":\"Ex-Baidu\"},"
                + "{\"infoId\":\"2\",\"name\":\"Bo Li\",\"position\":\"CTO\",\"info\":\"PhD\"}],"
                + "\"privilegeDataList\":[{\"type\":\"applyMeeting\",\"value\":\"约见创始人\",\"logType\":\"APPLY\"}]}}");
        seedData("/s/project/projectUpDetail/201", "{\"project\":{\"projectId\":\"201\"}}");
        seedData("/s/project/projectDetail/202", "{\"project\":{\"title\":\"Beta Grid\",\"abs\":\"Battery storage\"}}");
        loginAs("tok-3", "9", 0);
        ProjectDetailScrollActivity page = openPager("201", "202");
        ViewPager pager = (ViewPager) page.findViewById(R.id.mainTabViewPager);

        assertEquals("tok-3", waitForRequest("/s/project/projectDetail/201").form.get("access_token"));
        assertEquals("Alpha Farms", pageTitle(pager, 0));
        assertToolbarOnTop(page(pager, 0));

        // the service description starts closed, and the page builds no label row to open it
        View first = page(pager, 0);
        assertEquals(View.GONE, first.findViewById(R.id.project_mask).getVisibility());
        assertFalse(first.findViewById(R.id.labelLayout).isShown());

        // share asks for the link, then the board opens
        seedData("/s/project/shareProject/201", "{\"url\":\"https://share.example/p/201\",\"type\":\"\"}");
        tap(first.findViewById(R.id.share));
        waitForRequest("/s/project/shareProject/201");
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("朋友圈"));
        ShadowDialog.getLatestDialog().dismiss();

        // scrolled down, the return-to-top button shows, and a tap on it scrolls back to the top
        View scroll = first.findViewById(R.id.scroll);
        scroll.scrollTo(0, 200);
        advance(200);
        tap(first.findViewById(R.id.btnReturnTop));
        advance(1000);
        scroll.computeScroll(); // the smooth scroll moves as frames are drawn
        assertEquals(0, scroll.getScrollY());

        // the bottom bar shows 收藏, BP and the meeting privilege's 约见创始人, in order
        assertEquals(Arrays.asList("收藏", "BP", "约见创始人"), texts(first.findViewById(R.id.bottomLayout)));

        // the page's like button (收藏) likes its project and then shows 已收藏
        seedData("/s/project/investorLike/201", "{}");
        View like = first.findViewById(R.id.liked_action_container);
        tap(like);
        assertEquals("1", waitForRequest("/s/project/investorLike/201").form.get("like"));
        assertEquals(Collections.singletonList("已收藏"), texts(like));

        // 约见创始人 opens the meeting page for the project once its group chat is made
        seedData("/s/im_message/addGroup/201/9", "{\"groupId\":\"56\",\"name\":\"Alpha Farms\"}");
        tap(first.findViewById(R.id.arrange_meeting_container));
        assertEquals("project", waitForRequest("/s/im_message/addGroup/201/9").form.get("type"));
        assertEquals("201", nextStarted(page, MeetingArrangeActivity.class).getStringExtra("EXTRA"));

        pager.setCurrentItem(1);
        waitForRequest("/s/project/projectDetail/202");
        assertEquals("Beta Grid", pageTitle(pager, 1));
        assertToolbarOnTop(page(pager, 1));

        // back on the page's toolbar leaves
        tap(page(pager, 1).findViewById(R.id.back));
        assertTrue(page.isFinishing());
    }

    /** An investor with the share notice pending sees it over the page; 关闭 takes it away and tells the server. */
    @Test
    public void theShareNoticeShowsOverThePageAndCloses() {
        seedData("/s/project/projectDetail/201", "{\"project\":{\"title\":\"Alpha Farms\",\"visible\":true}}");
        seedData("/s/user/closeNotice", "{}");
        loginAs("tok-3", "9", 2);
        DotInfo notice = new DotInfo();
        notice.setType("PROJECT_SHARE_LAYER");
        AppContext.getApplicationLike().getDotInfoList().add(notice);
        ProjectDetailScrollActivity page = openPager("201");
        waitForRequest("/s/project/projectDetail/201");
        idleMainLooper(100);

        assertTrue(texts(page.findViewById(R.id.shade_layout)).contains("点击「分享」，把项目分享给好友"));
        tap(page.findViewById(R.id.shade_close));
        assertNull(page.findViewById(R.id.shade_layout));
        assertEquals("PROJECT_SHARE_LAYER", waitForRequest("/s/user/closeNotice").form.get("type"));
    }

    /** Opens the pager the way the app does, over the given projects. */
    private ProjectDetailScrollActivity openPager(String... ids) {
        ArrayList<DataProject> projects = new ArrayList<>();
        for (String id : ids) {
            projects.add(project(id));
        }
        Bundle extras = new Bundle();
        extras.putSerializable("extras", projects);
        extras.putString("BUNDLE_KEY_PROJECT_DETAIL_SOURCE", "home");
        return Robolectric.buildActivity(ProjectDetailScrollActivity.class,
                routed("/projectdetail/scrollpage", extras)).setup().get();
    }

    private static DataProject project(String id) {
        ProjectInfo info = new ProjectInfo();
        info.setProjectId(id);
        DataProject project = new DataProject();
        project.setType("project");
        project.setProjectInfo(info);
        return project;
    }

    /**
     * The page's toolbar (back, share) is drawn at the page's top, above the bottom bar, and at
     * scroll 0 the project's title starts below it.
     */
    private static void assertToolbarOnTop(View page) {
        int[] pageAt = new int[2];
        int[] toolbarAt = new int[2];
        int[] bottomAt = new int[2];
        int[] titleAt = new int[2];
        page.getLocationInWindow(pageAt);
        View toolbar = page.findViewById(R.id.toolbar_layout);
        toolbar.getLocationInWindow(toolbarAt);
        page.findViewById(R.id.bottomLayout).getLocationInWindow(bottomAt);
        page.findViewById(R.id.projectItemTitle).getLocationInWindow(titleAt);
        assertEquals("toolbar top", pageAt[1], toolbarAt[1]);
        assertTrue("toolbar above the bottom bar", toolbarAt[1] + toolbar.getHeight() <= bottomAt[1]);
        assertTrue("title below the toolbar", titleAt[1] >= toolbarAt[1] + toolbar.getHeight());
    }

    /** The title shown on the pager page for the given position. */
    private static String pageTitle(ViewPager pager, int position) {
        return ((TextView) page(pager, position).findViewById(R.id.projectItemTitle)).getText().toString();
    }

    /** The pager's page for the given position. */
    private static View page(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            ProjectDetailHolder holder = (ProjectDetailHolder) child.getTag();
            if (holder != null && holder.getPageIndex() == position) {
                return child;
            }
        }
        throw new AssertionError("no page " + position);
    }
}
