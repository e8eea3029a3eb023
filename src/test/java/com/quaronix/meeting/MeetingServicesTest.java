/*
 * Covers the investor's services tab inside MainActivity, the screens that its rows and other
 * callers open, and the meeting service provider that ARouter resolves. Tabs are built from a
 * seeded getServiceHome reply made of sections keyed by "type". Each tab test opens the tab, waits
 * for that request, and then reads the bound rows or taps a view and checks the intent that
 * starts. The comment-request and arranged-page tests start their activities directly with the
 * extras their callers put in and check both the requests sent and what the screen shows.
 */
package com.quaronix.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quaronix.app.android.activity.MainActivity;
import com.quaronix.app.android.activity.webview.WebViewForJsActivity;
import com.quaronix.app.android.meeting.R;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.commonlib.arouter.IMeetingManagerService;
import com.quaronix.meeting.meetingarrange.activity.ArrangeMeetingSuccessActivity;
import com.quaronix.meeting.meetingarrange.activity.CommitMeetingCommentActivity;
import com.quaronix.meeting.meetinglist.activity.MeetingManagerActivity;
import com.quaronix.meeting.meetinglist.adapter.ServiceManagerAdapter;
import com.quaronix.meeting.meetinglist.fragment.MeetingManagerFragment;
import com.quaronix.meeting.meetinglist.fragment.ServicesManagerFragment;
import com.quaronix.project.activity.ProjectDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The investor's services tab, the free-text meeting request, the arranged page and the meeting provider. */
public class MeetingServicesTest extends MeetingTestBase {

    /** The rows the services list binds, each as the holder the adapter makes for it. */
    private static List<RecyclerView.ViewHolder> rows(RecyclerView list) {
        // Goes by the adapter's item count instead of the RecyclerView's children, so rows
        // scrolled out of view are included too.
        List<RecyclerView.ViewHolder> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(boundHolder(list, i));
        }
        return out;
    }

    @Test
    public void servicesTabShowsTheServiceHomeAndOpensTheMeetingManager() {
        loginAs("tok-i", "9", 2);
        // Three sections in order: latestMeeting, source and UpCC. The assertions below expect
        // them as rows 0, 1 and 2.
        seedData("/s/meeting/getServiceHome", "[{\"type\":\"latestMeeting\",\"data\":{\"meetingId\":5,\"projectName\":\"Alpha\","
                + "\"type\":1,\"upId\":3,\"meetingInfo\":{\"time\":\"2026-12-20 10:00\",\"location\":\"北京 国贸\"},"
                + "\"contactInfo\":[{\"name\":\"张三\",\"phone\":\"13800000001\",\"position\":\"CEO\"},"
                + "{\"name\":\"李四\",\"phone\":\"13800000002\",\"position\":\"CTO\"}]}},"
                + "{\"type\":\"source\",\"data\":{\"sourceInfo\":[{\"type\":\"processed\",\"link\":\"https://example.invalid/p\"}],"
                + "\"lastOne\":{\"title\":\"Beta\",\"status\":\"对接中\",\"detail\":\"已发送\",\"contactInfo\":[]},\"statisticsDesc\":\"3个需求\"}},"
                + "{\"type\":\"UpCC\",\"data\":{\"count\":\"12\"}}]");
        // MainActivity's services tab, as the start screen opens it with its message service bound
        MainActivity main = startMain().get();
        // Index 1 is the services tab, and selecting it is what triggers getServiceHome.
        main.selectTab(1);
        assertEquals("tok-i", waitForRequest("/s/meeting/getServiceHome").form.get("access_token"));

        ServicesManagerFragment tab = null;
        // Keeps the last ServicesManagerFragment among the activity's fragments. tab stays null if
        // there is none, and the next line then throws.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            tab = f instanceof ServicesManagerFragment ? (ServicesManagerFragment) f : tab;
        }
        assertEquals(java.util.Arrays.asList("服务"), texts(tab.getView().findViewById(R.id.headerLayout))); // a main tab: no 返回
        List<RecyclerView.ViewHolder> rows = rows((RecyclerView) tab.getView().findViewById(R.id.servicesRecyclerView));
        List<String> meeting = texts(rows.get(0).itemView);
        assertTrue(meeting.toString(), meeting.containsAll(java.util.Arrays.asList("Alpha", "2026-12-20 10:00",
                "地　址： 北京 国贸", "张三", "13800000001", "CEO:  ", "李四", "CTO:  ", "安排中", "已安排", "已结束")));
        List<String> connect = texts(rows.get(1).itemView);
        assertTrue(connect.toString(), connect.containsAll(java.util.Arrays.asList("Beta", "状    态：对接中", "3个需求", "处理中", "已完成", "未成功")));
        // The UpCC count "12" is shown with one space on each side.
        assertTrue(texts(rows.get(2).itemView).contains(" 12 "));

        RecyclerView shown = (RecyclerView) tab.getView().findViewById(R.id.servicesRecyclerView);
        tap(shown.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_metting_arranged), 24);
        Intent manager = nextStarted(main, MeetingManagerActivity.class);
        // Tapping the arranged icon opens the manager on the connect tab. The -1 default makes the
        // check fail if the extra is missing.
        assertEquals(ServiceManagerAdapter.TYPE_CONNECT, manager.getIntExtra(ServiceManagerAdapter.DEFAULT_SHOW_KEY, -1));
    }

    /** A request section with no last request in it ("lastOne" not an object) still lets the tab show. */
    @Test
    public void servicesTabShowsTheMeetingWhenTheRequestSectionHasNoLastOne() {
        loginAs("tok-i", "9", 2);
        seedData("/s/meeting/getServiceHome", "[{\"type\":\"latestMeeting\",\"data\":{\"meetingId\":5,\"projectName\":\"Alpha\","
                + "\"type\":1,\"upId\":3,\"meetingInfo\":{\"time\":\"2026-12-20 10:00\",\"location\":\"北京 国贸\"}}},"
                + "{\"type\":\"source\",\"data\":{\"sourceInfo\":[],\"lastOne\":\"\",\"statisticsDesc\":\"3个需求\"}}]");
        MainActivity main = startMain().get();
        main.selectTab(1);
        waitForRequest("/s/meeting/getServiceHome");
        RecyclerView shown = (RecyclerView) main.findViewById(R.id.servicesRecyclerView);
        assertTrue(texts(boundHolder(shown, 0).itemView).contains("Alpha"));
    }

    /** The meeting card's map entry hands the map app the meeting's address, without the label. */
    @Test
    public void mapEntryOfTheMeetingCardSearchesTheAddress() {
        loginAs("tok-i", "9", 2);
        android.content.pm.PackageInfo amap = new android.content.pm.PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Adding the package to Robolectric's package manager makes the map app look installed, so
        // the map entry can send its intent to it.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        seedData("/s/meeting/getServiceHome", "[{\"type\":\"latestMeeting\",\"data\":{\"meetingId\":5,\"projectName\":\"Alpha\","
                + "\"type\":1,\"upId\":3,\"meetingInfo\":{\"time\":\"2026-12-20 10:00\",\"location\":\"北京 国贸\"}}}]");
        MainActivity main = startMain().get();
        main.selectTab(1);
        waitForRequest("/s/meeting/getServiceHome");
        RecyclerView shown = (RecyclerView) main.findViewById(R.id.servicesRecyclerView);

        tap(shown.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.meeting_ll_map));
        Intent map = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("北京 国贸", map.getData().getQueryParameter("poiname"));
    }

    /** The meeting card's project name opens the project's detail, the request card's its page. */
    @Test
    public void aTapOnAProjectNameOpensTheProject() {
        loginAs("tok-i", "9", 2);
        seedData("/s/meeting/getServiceHome", "[{\"type\":\"latestMeeting\",\"data\":{\"meetingId\":5,\"projectName\":\"Alpha\","
                + "\"type\":1,\"upId\":3,\"meetingInfo\":{\"time\":\"2026-12-20 10:00\",\"location\":\"北京 国贸\"}}},"
                + "{\"type\":\"source\",\"data\":{\"sourceInfo\":[],\"lastOne\":{\"title\":\"Beta\",\"status\":\"对接中\","
                + "\"link\":\"https://example.invalid/beta\",\"contactInfo\":[]}}}]");
        MainActivity main = startMain().get();
        main.selectTab(1);
        waitForRequest("/s/meeting/getServiceHome");
        RecyclerView shown = (RecyclerView) main.findViewById(R.id.servicesRecyclerView);

        tap(shown.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_new_project_name));
        Intent project = nextStarted(main, ProjectDetailActivity.class);
        // The detail gets a ProjectInfo whose projectId is the meeting's upId, so the seeded upId
        // 3 becomes "3".
        assertEquals("3", ((ProjectInfo) project.getSerializableExtra("EXTRA")).getProjectId());
        shown.scrollBy(0, shown.getHeight()); // the request card comes into view
        tap(shown.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_new_project_name));
        Intent page = nextStarted(main, WebViewForJsActivity.class);
        // The request card opens its own link in the web view and not a native project detail.
        assertEquals("https://example.invalid/beta", page.getStringExtra("BUNDLE_KEY_WEB_URL"));
    }

    @Test
    public void commentRequestSendsTheTrimmedCommentAndStaysOpenUntilItIsTaken() {
        loginAs("tok-i", "9", 2);
        // as ProjectDetailPresenter opens it from the agent's recommendation
        Bundle extras = new Bundle();
        extras.putString("projectId", "3");
        extras.putInt("agentId", 15);
        extras.putString("stringvalue1", "HTML");
        // Builds the intent for this route path with the extras above, as the route would deliver
        // them.
        Intent started = routed("/meetingarrage/commitMeeting", extras);
        CommitMeetingCommentActivity activity = Robolectric.buildActivity(CommitMeetingCommentActivity.class, started).setup().get();
        ((EditText) activity.findViewById(R.id.edt_dialog_more)).setText("  下周面谈  ");

        activity.findViewById(R.id.btn_sure).performClick(); // no reply stored: the server refuses it
        waitForRequest("/s/meeting/submitMeetingByComment");
        // After a refused submit the screen stays open so the user can try again.
        assertFalse(activity.isFinishing());

        // A stored reply now lets the submit succeed.
        seedData("/s/meeting/submitMeetingByComment", "{}");
        // Clears the log so that the wait below finds the second submit and not the refused first
        // one.
        backend.clearRequests();
        activity.findViewById(R.id.btn_sure).performClick();
        BackendServer.Request sent = waitForRequest("/s/meeting/submitMeetingByComment");
        assertEquals("3", sent.form.get("projectId"));
        // The two spaces before and after "  下周面谈  " are trimmed before it is sent.
        assertEquals("下周面谈", sent.form.get("comment"));
        assertEquals("tok-i", sent.form.get("access_token"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void arrangedPageShowsTheRecommendationsAndFollowsABrand() throws Exception {
        loginAs("tok-i", "9", 2);
        // Two flow items, a brand column and an agent, so the layout below gets two rows.
        seedData("/s/brand/recommendList", "{\"flow\":[{\"type\":\"brandInfo\",\"data\":{\"brandId\":\"12\",\"name\":\"硬科技专栏\","
                + "\"slogan\":\"每周精选\",\"focused\":\"0\",\"phase\":\"12\",\"rssCount\":\"300\",\"updateTime\":\"昨天\"}},"
                + "{\"type\":\"agent\",\"data\":{\"agentId\":\"15\",\"name\":\"王顾问\",\"company\":\"某某资本\",\"isFocused\":1}}]}");
        seedData("/s/project/investorBrandLike/12", "{}");
        // as ArrangeMeetingNavigator.openArrangeSuccess opens it after the request went through
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArrangeMeetingSuccessActivity.class)
                .putExtra("EXTRA", "3").putExtra("BUNDLE_KEY_PROJECT_NAME", "Alpha");
        ArrangeMeetingSuccessActivity activity = Robolectric.buildActivity(ArrangeMeetingSuccessActivity.class, intent).setup().get();
        assertEquals("3", waitForRequest("/s/brand/recommendList").form.get("projectId"));
        assertEquals(activity.getString(R.string.title_arrange_success), ((TextView) activity.findViewById(R.id.titleTv)).getText().toString());
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.recommend_column_layout);
        assertEquals(2, rows.getChildCount());
        assertTrue(texts(rows).toString(), texts(rows).containsAll(java.util.Arrays.asList(
                "硬科技专栏", "每周精选", "共12期·300人关注·更新于昨天", "王顾问", "某某资本")));

        rows.getChildAt(0).findViewById(R.id.rl_star_status).performClick();
        // The brand was seeded with focused "0", so the tap asks to follow it with like "1".
        assertEquals("1", waitForRequest("/s/project/investorBrandLike/12").form.get("like"));
        // The followed state shows as soon as the tap is sent.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.tv_star_status).getVisibility());

        // a feedback web page's MeetingFeedbackSuccessPage jump opens it as the feedback result
        JSONObject jump = new JSONObject().put("PageName", "MeetingFeedbackSuccessPage")
                .put("Params", new JSONObject().put("ProjectId", "3"));
        // This jump opens a second ArrangeMeetingSuccessActivity, in feedback mode, titled 会议反馈
        // and with its settings block hidden.
        RouteHelper.handleNativeJump(activity, jump);
        ArrangeMeetingSuccessActivity feedback = open(activity, ArrangeMeetingSuccessActivity.class);
        assertEquals("会议反馈", ((TextView) feedback.findViewById(R.id.titleTv)).getText().toString());
        assertEquals(View.GONE, feedback.findViewById(R.id.arrange_success_setting_container).getVisibility());
    }

    /** Project lists ask the provider whether their parent is the meeting manager. */
    @Test
    public void meetingProviderTakesOnlyTheMeetingManager() {
        // The provider comes from ARouter by interface, as a caller that has no compile-time link
        // to the meeting module would get it.
        IMeetingManagerService service = ARouter.getInstance().navigation(IMeetingManagerService.class);
        assertTrue(service.canHandleMeeting(new MeetingManagerFragment()));
        // A services fragment is rejected even though it sits in the same meeting list package.
        assertFalse(service.canHandleMeeting(new ServicesManagerFragment()));
    }
}
