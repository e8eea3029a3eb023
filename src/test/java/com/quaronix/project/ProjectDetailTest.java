/*
 * Drives the project detail page and its comment page against server replies seeded by request
 * path. Each test checks the requests sent (path and form fields), the texts shown and the intents
 * started. DETAIL is the base detail reply, and tests vary it with String.replace to add flags or
 * swap privilege types, which decide the bottom bar's buttons. openDetail opens the page through
 * its route, while one test enters through ActivityNavigator with an agent instead. dialogInfo
 * reads the message of the latest dialog, which is how the comment page's refusal is checked.
 */
package com.quaronix.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaronix.app.android.utils.ActivityNavigator;
import com.quaronix.base.android.model.AvailableInfo;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.utils.DetectorInfoManager;
import com.quaronix.im.activity.ChatActivity;
import com.quaronix.meeting.meetingarrange.activity.MeetingArrangeActivity;
import com.quaronix.project.activity.CommentProjectActivity;
import com.quaronix.project.activity.ProjectDetailActivity;
import com.quaronix.test.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

/** The project detail page (/projectdetail/page) and the comment page it opens. */
public class ProjectDetailTest extends AppTestBase {

    /**
     * The tests' replace calls match exact pieces of this text: `{"title"` as the project object's
     * first key, and the privilege type and value pairs. If the key order or these pieces change,
     * String.replace returns the text unchanged and the variant quietly loses its flag.
     */
    static final String DETAIL = "{\"project\":{"
            + "\"title\":\"Lumen Robotics\",\"abs\":\"Warehouse robots\",\"liked\":0,\"likedCount\":3,"
            + "\"attach\":\"http://127.0.0.1/bp.pdf\",\"attachSize\":2048,"
            + "\"investHighLights\":\"Profitable since 2020\","
            + "\"companyDetails\":[{\"title\":\"Product\",\"content\":\"Picking arms\"},"
            + "{\"title\":\"Market\",\"content\":\"Logistics in Asia\"}],"
            + "\"teamInfo\":[{\"infoId\":\"1\",\"name\":\"Ada Chen\",\"position\":\"CEO\",\"info\":\"Ex-Baidu\"},"
            + "{\"infoId\":\"2\",\"name\":\"Bo Li\",\"position\":\"CTO\",\"info\":\"PhD\"}],"
            + "\"privilegeDataList\":[{\"type\":\"applyMeeting\",\"value\":\"约见项目\",\"logType\":\"APPLY\"},"
            + "{\"type\":\"projectUserRemark\",\"value\":\"点评项目\",\"logType\":\"REMARK\"}]}}";

    @Test
    public void detailShowsTheProjectAndItsActionsSendTheirRequests() {
        // Puts isElite and isNew ahead of title; with them set, the labels 精选品质 and 最新上线 are
        // expected to show.
        seedData("/s/project/projectDetail/101", DETAIL.replace("{\"title\"", "{\"isElite\":1,\"isNew\":1,\"title\""));
        seedData("/s/project/projectUpDetail/101", "{\"project\":{\"projectId\":\"101\"}}");
        seedData("/s/project/similarprojects", "{\"flow\":[{\"projectId\":\"102\",\"title\":\"Orbit Arms\"}]}");
        seedData("/s/project/investorLike/101", "{}");
        seedData("/s/project/emailBP/101", "{}");
        seedData("/s/project/getRemarkStatus", "{}");
        UserInfo user = loginAs("tok-1", "7", 0);
        // The privileges are set on the returned user before the page opens, so the first load
        // already sees them.
        user.setPrivileges(16);
        ProjectDetailActivity detail = openDetail("101");

        // The detail request carries the token that loginAs set up.
        assertEquals("tok-1", waitForRequest("/s/project/projectDetail/101").form.get("access_token"));
        waitForRequest("/s/project/similarprojects");
        assertEquals("Lumen Robotics", text(detail, R.id.projectItemTitle));
        // the service description starts closed, with the labels shown but not their sentences;
        // the label row opens it and 确定 closes it
        View window = detail.getWindow().getDecorView();
        List<String> description = Arrays.asList("根据核心机构与投资人的行为精选项目", "最近三天内上线", "确定");
        assertTrue(texts(window).toString(), texts(window).containsAll(Arrays.asList("精选品质", "最新上线")));
        // disjoint proves that none of the description sentences, and not its 确定 button either,
        // are shown, while the labels are.
        assertTrue(texts(window).toString(), Collections.disjoint(texts(window), description));
        assertEquals(View.GONE, detail.findViewById(R.id.project_mask).getVisibility());
        tap(detail.findViewById(R.id.labelLayout));
        assertTrue(texts(window).toString(), texts(window).containsAll(description));
        tap(detail.findViewById(R.id.confirm));
        assertTrue(texts(window).toString(), Collections.disjoint(texts(window), description));
        // the 250 ms slide-out ends as frames are drawn, which Robolectric skips; till then the mask takes taps
        detail.findViewById(R.id.project_mask).clearAnimation();
        assertTrue(texts(detail.findViewById(R.id.toolbar_layout)).containsAll(Arrays.asList("返回", "分享")));
        List<String> shown = texts(detail.findViewById(R.id.projectDetailContainer));
        assertTrue(shown.toString(), shown.contains("Profitable since 2020"));
        assertTrue(shown.toString(), shown.contains("Picking arms"));
        assertTrue(shown.toString(), shown.contains("Logistics in Asia"));
        assertTrue(shown.toString(), shown.contains("Ada Chen"));
        assertTrue(shown.toString(), shown.contains("Bo Li"));

        // the section tabs: none on open; scrolled into the highlights, their four words show under
        // the toolbar, over the page; a tap on 项目信息 brings the company details to the top of the
        // page and makes it the selected (bold) tab; back at the top they hide
        View tabs = detail.findViewById(R.id.main_order_layout);
        assertEquals(View.GONE, tabs.getVisibility());
        View scroll = detail.findViewById(R.id.scroll);
        View highlight = detail.findViewById(R.id.projectDetailContainer).findViewWithTag("Highlight");
        // Highlight sits inside a child of the container, so its offset adds the parent's top to
        // its own; a parent at 600 with the view at 40 gives a scroll of 640.
        scroll.scrollTo(0, ((View) highlight.getParent()).getTop() + highlight.getTop());
        advance(200);
        assertEquals(Arrays.asList("投资亮点", "项目信息", "市场资讯", "相似项目"), texts(tabs));
        View toolbar = detail.findViewById(R.id.toolbar_layout);
        int[] toolbarAt = new int[2];
        int[] tabsAt = new int[2];
        toolbar.getLocationOnScreen(toolbarAt);
        tabs.getLocationOnScreen(tabsAt);
        // The tab row starts right at the toolbar's bottom: a toolbar at 50 with a height of 100
        // puts the tabs at 150.
        assertEquals(toolbarAt[1] + toolbar.getHeight(), tabsAt[1]);
        TextView projectInfoTab = detail.findViewById(R.id.projectinfo_line);
        tap(projectInfoTab, 40);
        assertTrue(projectInfoTab.isSelected());
        // Both the selected state and the bold typeface mark the chosen tab.
        assertEquals(Typeface.BOLD, projectInfoTab.getTypeface().getStyle());
        int[] sectionAt = new int[2];
        int[] pageAt = new int[2];
        detail.findViewById(R.id.projectDetailContainer).findViewWithTag("DetailIntroduce").getLocationOnScreen(sectionAt);
        scroll.getLocationOnScreen(pageAt);
        // The section's top lands one tab-row height below the scroll view's top, so it starts
        // just under the pinned tab row and not behind it.
        assertEquals(tabs.getHeight(), sectionAt[1] - pageAt[1]);

        // scrolled down, the return-to-top button shows, and a tap on it scrolls back to the top
        scroll.scrollTo(0, 200);
        advance(200);
        tap(detail.findViewById(R.id.btnReturnTop));
        advance(1000);
        scroll.computeScroll(); // the smooth scroll moves as frames are drawn
        assertEquals(0, scroll.getScrollY());
        assertEquals(View.GONE, tabs.getVisibility());

        // the bottom bar: 收藏, BP, 约见项目 and 点评项目 in order
        View bar = detail.findViewById(R.id.normal_layout);
        assertEquals(Arrays.asList("收藏", "BP", "约见项目", "点评项目"), texts(bar));
        // A normal project hides both the invalid bar and the faRec bar; the faRec test below
        // covers the other case.
        assertEquals(View.GONE, detail.findViewById(R.id.invalid_Layout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_layout_farec).getVisibility());

        // like: the request is sent and the button shows 已收藏
        View like = detail.findViewById(R.id.liked_action_nomal_container);
        tap(like);
        // The reply starts the project at liked 0; the tap sends like "1", and the label turns to
        // 已收藏.
        assertEquals("1", waitForRequest("/s/project/investorLike/101").form.get("like"));
        assertEquals(Collections.singletonList("已收藏"), texts(like));

        // e-mail the BP from the BP popup
        tap(detail.findViewById(R.id.bp_action_container));
        // The BP popup is not a dialog, so it is found through the application's shadow as its
        // latest popup window.
        PopupWindow bp = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(bp.isShowing());
        bp.getContentView().findViewById(R.id.send_bp_email_layout).performClick();
        // The e-mail request carries the token in its form and the project id in its path.
        assertEquals("tok-1", waitForRequest("/s/project/emailBP/101").form.get("access_token"));

        // share: the link is asked for, then the board names its two targets; 取消 closes it, and
        // 微信好友 closes it and shares the link (its share is recorded)
        seedData("/s/project/shareProject/101", "{\"url\":\"https://share.example/p/101\",\"type\":\"\"}");
        tap(detail.findViewById(R.id.share));
        waitForRequest("/s/project/shareProject/101");
        Dialog board = ShadowDialog.getLatestDialog();
        List<String> targets = texts(board.getWindow().getDecorView());
        assertTrue(targets.toString(), targets.containsAll(Arrays.asList("微信好友", "朋友圈")));
        tap(board.findViewById(R.id.cancel_txt));
        assertFalse(board.isShowing());
        // Clears the recorded requests so that the wait below can only be met by the second
        // share's request.
        backend.clearRequests();
        tap(detail.findViewById(R.id.share));
        waitForRequest("/s/project/shareProject/101");
        // The board captured on the first share is tapped again, so this step needs the second
        // share to show that same dialog object.
        tap(board.findViewById(R.id.wechat));
        assertFalse(board.isShowing());
        // The share is recorded locally as a SHARE_PROJECT record of subtype ACTION, whose first
        // string value is the url from the share reply.
        assertTrue(DetectorInfoManager.getInstance(detail).loadValidInfos().stream().anyMatch(i -> "SHARE_PROJECT".equals(i.getType())
                && "ACTION".equals(i.getSubtype()) && "https://share.example/p/101".equals(i.getStrValue1())));

        // comment: the remark status is asked, then the comment page opens for this project
        tap(detail.findViewById(R.id.contact_agent_action_container));
        // The remark status request names the project in its form, not in its path.
        assertEquals("101", waitForRequest("/s/project/getRemarkStatus").form.get("projectId"));
        Intent comment = shadowOf(detail).getNextStartedActivity();
        assertEquals(CommentProjectActivity.class.getName(), comment.getComponent().getClassName());
        // The comment page gets the project id as the string extra "projectId".
        assertEquals("101", comment.getStringExtra("projectId"));

        tap(detail.findViewById(R.id.back));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void arrangeMeetingOnAnAgentsProjectOpensTheMeetingPageForItWithTheFetchedCities() {
        seedData("/s/project/projectDetail/101", DETAIL);
        seedData("/s/meeting/getAvailableCityAndTime/101", "{\"curCity\":\"Shanghai\",\"subsCities\":[\"Shanghai\",\"Beijing\"]}");
        seedData("/s/im_message/addGroup/101/7", "{\"groupId\":\"55\",\"name\":\"Lumen Robotics\"}");
        // Logs in as user 7, the id that the addGroup path below ends in.
        loginAs("tok-1", "7", 2);
        ProjectInfo project = new ProjectInfo();
        project.setProjectId("101");
        Activity agentPage = Robolectric.setupActivity(Activity.class);
        // Enters through the agent navigator instead of the route, with the source
        // "AGENT_ONLINE_PROJECT" and the agent id "12".
        ActivityNavigator.startProjectDetailWithAgent(agentPage, project, "AGENT_ONLINE_PROJECT", "12");
        ActivityController<ProjectDetailActivity> controller = Robolectric.buildActivity(ProjectDetailActivity.class,
                shadowOf(agentPage).getNextStartedActivity()).setup();
        controller.windowFocusChanged(true);
        ProjectDetailActivity detail = controller.get();

        // The agent id reaches the detail request as the form field recAgentId.
        assertEquals("12", waitForRequest("/s/project/projectDetail/101").form.get("recAgentId"));
        // The city reply is awaited before the tap, so the meeting page can be handed its cities.
        waitForRequest("/s/meeting/getAvailableCityAndTime/101");
        tap(detail.findViewById(R.id.arrange_meeting_txt));
        assertEquals("project", waitForRequest("/s/im_message/addGroup/101/7").form.get("type"));
        Intent meeting = shadowOf(detail).getNextStartedActivity();
        assertEquals(MeetingArrangeActivity.class.getName(), meeting.getComponent().getClassName());
        assertEquals("101", meeting.getStringExtra("EXTRA"));
        // The agent id, passed in as the string "12", comes out as the int extra agent_id, 12.
        assertEquals(12, meeting.getIntExtra("agent_id", 0));
        // The meeting intent carries the city reply as an AvailableInfo, and its current city is
        // the reply's curCity.
        assertEquals("Shanghai", ((AvailableInfo) meeting.getSerializableExtra("BUNDLE_KEY_AVAILABLE_TIME")).getCurCity());
    }

    /** With the viewContact privilege, contact opens the project's group chat that the server names. */
    @Test
    public void contactWithTheViewContactPrivilegeOpensTheProjectsGroupChat() {
        // Swaps only the type: the second privilege becomes viewContact but keeps its value 点评项目.
        // The contact is therefore reached through the same container id that the comment used in
        // the first test.
        seedData("/s/project/projectDetail/101", DETAIL.replace("projectUserRemark", "viewContact"));
        seedData("/s/im_message/contactAgent/101/7", "{\"groupId\":\"g9\"}");
        loginAs("tok-1", "7", 2);
        ProjectDetailActivity detail = openDetail("101");
        waitForRequest("/s/project/projectDetail/101");
        tap(detail.findViewById(R.id.contact_agent_action_container));
        BackendServer.Request contact = waitForRequest("/s/im_message/contactAgent/101/7");
        assertEquals("project", contact.form.get("type"));
        assertEquals("tok-1", contact.form.get("access_token"));
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opens as a group chat on the groupId taken from the contact reply.
        assertEquals("g9", chat.getStringExtra("identify"));
        assertEquals("group", chat.getStringExtra("chat_type"));

        // one back press leaves: no description is open to close first
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    /** A faRec project shows only its own bar, with 查看FA from its viewContact privilege, which opens the chat. */
    @Test
    public void aFaRecProjectShowsItsOwnBarWhoseSeeFaOpensTheChat() {
        // Two replaces: visibleType faRec goes ahead of title, and the applyMeeting privilege
        // becomes viewContact under the name 查看FA, while the remark privilege stays in the reply.
        seedData("/s/project/projectDetail/101", DETAIL.replace("{\"title\"", "{\"visibleType\":\"faRec\",\"title\"")
                .replace("\"type\":\"applyMeeting\",\"value\":\"约见项目\"", "\"type\":\"viewContact\",\"value\":\"查看FA\""));
        seedData("/s/im_message/contactAgent/101/7", "{\"groupId\":\"g9\"}");
        loginAs("tok-1", "7", 2);
        ProjectDetailActivity detail = openDetail("101");
        waitForRequest("/s/project/projectDetail/101");
        // Only three buttons show: the remark privilege still in the reply gets no button in this
        // bar.
        assertEquals(Arrays.asList("收藏", "BP", "查看FA"), texts(detail.findViewById(R.id.bottomLayout)));

        tap(detail.findViewById(R.id.ll_see_fa_container));
        assertEquals("project", waitForRequest("/s/im_message/contactAgent/101/7").form.get("type"));
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("g9", chat.getStringExtra("identify"));
    }

    @Test
    public void commentPageRefusesAShortCommentAndSendsALongOne() {
        seedData("/s/project/saveRemark", "{}");
        loginAs("tok-1", "7", 0);
        // The comment page is opened directly by its class, with the project id as its only extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentProjectActivity.class);
        intent.putExtra("projectId", "101");
        CommentProjectActivity page = Robolectric.buildActivity(CommentProjectActivity.class, intent).setup().get();

        // Submitting while the field is empty must show the refusal and send nothing.
        page.findViewById(R.id.confirm_btn).performClick();
        idleMainLooper(100);
        assertEquals("请至少填写100字再提交！", dialogInfo());
        // A null lastRequest shows that no remark was sent.
        assertNull(lastRequest("/s/project/saveRemark"));

        StringBuilder comment = new StringBuilder();
        // "The team ships on time. " has 24 characters; four copies make 96, still under 100, so
        // the loop stops after five, at 120 characters.
        while (comment.length() < 100) {
            comment.append("The team ships on time. ");
        }
        ((EditText) page.findViewById(R.id.inputTxt)).setText(comment);
        page.findViewById(R.id.confirm_btn).performClick();
        BackendServer.Request sent = waitForRequest("/s/project/saveRemark");
        assertEquals("101", sent.form.get("projectId"));
        // The comment is sent exactly as typed, trailing space included.
        assertEquals(comment.toString(), sent.form.get("comment"));

        // back, under the form, is drawn at a size a finger can hit, and a tap at its place leaves
        tap(page.findViewById(R.id.back));
        assertTrue(page.isFinishing());
    }

    /** Opens the page the way the app does: its route, with the project in "EXTRA". */
    private ProjectDetailActivity openDetail(String projectId) {
        ProjectInfo project = new ProjectInfo();
        project.setProjectId(projectId);
        Bundle extras = new Bundle();
        extras.putSerializable("EXTRA", project);
        extras.putString("sourceForCount", "HTML");
        extras.putString("BUNDLE_KEY_PROJECT_DETAIL_SOURCE", "home");
        ActivityController<ProjectDetailActivity> controller =
                Robolectric.buildActivity(ProjectDetailActivity.class, routed("/projectdetail/page", extras)).setup();
        // Gives the window focus after setup, as the agent-entry test also does before checking
        // the page.
        controller.windowFocusChanged(true);
        return controller.get();
    }

    static String dialogInfo() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails with a plain assertion when no dialog was shown, before its R.id.info text is
        // read.
        assertNotNull(dialog);
        return ((TextView) dialog.findViewById(R.id.info)).getText().toString();
    }
}
