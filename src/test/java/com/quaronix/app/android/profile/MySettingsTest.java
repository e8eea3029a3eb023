/*
 * Exercises the "my" tab for founder and investor users and the screens its rows open. Each test
 * builds a user and starts the main screen through myTab, which switches to the last tab. It then
 * reads the tab's list and follows a row into the next activity, built from the started intent.
 * Backend answers are seeded just before the request that needs them. The main controller is kept
 * in a field so a test can pause and resume it around an outside answer, as the WeChat test does.
 */
package com.quaronix.app.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.activity.MainActivity;
import com.quaronix.app.android.activity.user.AboutActivity;
import com.quaronix.app.android.activity.user.EvaluationConsultantActivity;
import com.quaronix.app.android.activity.user.SettingActivity;
import com.quaronix.app.android.activity.user.UserProfileActivity;
import com.quaronix.app.android.activity.user.WorkBenchActivity;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.ui.viewpager.ViewPager;
import com.quaronix.base.android.utils.WxLoginManager;
import com.quaronix.logincertificate.UserLoginMainActivity;
import com.quaronix.test.AppTestBase;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

/** The "my" tab of each role, as MainActivity shows it, and the screens its rows open. */
public class MySettingsTest extends AppTestBase {

    /**
     * Set by myTab, so tests can drive the main screen's lifecycle, such as the pause and resume
     * around WeChat's answer.
     */
    private ActivityController<MainActivity> main;

    /** Opens the main screen as BootActivity does (its message service bound) on its last tab, the "my" tab. */
    private Fragment myTab(UserInfo user) {
        // Set before startMain, so the main screen starts with this user already in place.
        AppContext.getApplicationLike().setUserInfo(user);
        main = startMain();
        ViewPager pager = (ViewPager) main.get().findViewById(R.id.mainTabViewPager);
        // The "my" tab is the adapter's last page, at index count - 1; a pager of 4 pages selects
        // page 3.
        int last = pager.getAdapter().getCount() - 1;
        main.get().selectTab(last);
        // Lets the tab switch and any posted work run for 300 ms of fake time before the
        // fragment's view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Asks the adapter for the page at the last position; callers read its view right away,
        // after the tab was selected and idled.
        return (Fragment) pager.getAdapter().instantiateItem(pager, last);
    }

    /** An investor as the backend sends one: with the verification of their account. */
    private UserInfo investor(String name) {
        UserInfo investor = loginAs("tok-i", "9", 2);
        investor.setName(name);
        investor.setCompany("Delta Fund");
        // EmailVerify is an inner class of UserInfo, so it is created through the investor
        // instance.
        UserInfo.EmailVerify verify = investor.new EmailVerify();
        verify.setTimeText("until 2027-06");
        investor.setEmailVerify(verify);
        return investor;
    }

    /**
     * Binds each adapter position in turn and returns the first row whose joined texts contain the
     * text. Rows below the visible ones are found too, because positions are bound rather than
     * read from the list's children. If no row matches, it throws an AssertionError naming the
     * text.
     */
    private static View rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (joinedTexts(boundHolder(list, i).itemView).contains(text)) {
                return boundHolder(list, i).itemView;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void theFounderTabShowsTheUserAndItsRatingRowSendsTheScores() throws Exception {
        UserInfo founder = loginAs("tok-f", "5", 4);
        founder.setName("Ann Lee");
        founder.setCompany("Acme Capital");
        founder.setAgentUserName("Cy Wu");
        ListView list = myTab(founder).getView().findViewById(R.id.settings_list_view);
        String shown = joinedRowTexts(list);
        assertTrue(shown, shown.contains("Ann Lee Acme Capital") && shown.contains("Rate the consultant") && shown.contains("Feedback"));

        // Child 3 is the fourth row drawn on screen, not adapter position 3; the assert on its
        // text pins down which row that is.
        View rateRow = list.getChildAt(3).findViewById(R.id.commonInfoLayout); // as drawn on the tab
        assertEquals("[Rate the consultant]", texts(rateRow).toString());
        tap(rateRow);
        Intent rate = nextStartedIntent();
        assertEquals(EvaluationConsultantActivity.class.getName(), rate.getComponent().getClassName());
        EvaluationConsultantActivity screen = Robolectric.buildActivity(EvaluationConsultantActivity.class, rate).setup().get();
        assertTrue(joinedTexts(screen.getWindow().getDecorView()).contains("Cy Wu"));

        // Lets the rating screen finish its own startup before the backend is cleared.
        idleMainLooper(300);
        clearBackend(); // forgets the main screen's unanswered requests, whose error toast would hide the screen's own
        // With no stars picked and no comment, sending must be refused with submit_empty and
        // produce no request.
        screen.findViewById(R.id.btnSend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.submit_empty), ShadowToast.getTextOfLatestToast());
        idleMainLooper(200);
        // Checked after 200 ms of idle time, so a late request would have been caught.
        assertNull(lastRequest("/s/user/founderFeedback"));
        seedData("/s/user/founderFeedback", "{}");

        ((ViewGroup) screen.findViewById(R.id.ratingFinance)).getChildAt(4).performClick();
        ((ViewGroup) screen.findViewById(R.id.ratingIndusty)).getChildAt(2).performClick();
        ((ViewGroup) screen.findViewById(R.id.ratingAttitude)).getChildAt(3).performClick();
        ((EditText) screen.findViewById(R.id.edtContent)).setText("quick replies");
        // Picked stars map to scores of (index + 1) × 20: child 4 gives "100", child 2 gives "60"
        // and child 3 gives "80", as the asserts below expect.
        screen.findViewById(R.id.btnSend).performClick();
        BackendServer.Request sent = waitForRequest("/s/user/founderFeedback");
        assertEquals("100", sent.form.get("suggestion"));
        assertEquals("60", sent.form.get("understanding"));
        assertEquals("80", sent.form.get("manner"));
        assertEquals("quick replies", sent.form.get("comment"));
        // A sent rating closes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theInvestorTabShowsTheUserAndOpensTheWorkbenchWithTheStarredProjects() {
        RecyclerView list = myTab(investor("Bo Chen")).getView().findViewById(R.id.recyclerview);
        String shown = rows(list);
        assertTrue(shown, shown.contains("Bo Chen") && shown.contains("Delta Fund") && shown.contains("我的关注") && shown.contains("设置"));
        // More than three rows must be laid out on screen, so the header cannot crowd out the rows
        // below it.
        assertTrue("rows on screen: " + list.getChildCount(), list.getChildCount() > 3); // header and rows leave each other room
        int commonRows = 0; // 人工处理订单, 我的钱包, 我的关注 …: they open pages and show no switch
        // Counts the rows that carry a switcher view; each such row must keep it hidden, and more
        // than two such rows are expected.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View switcher = boundHolder(list, i).itemView.findViewById(R.id.switcher);
            if (switcher != null) {
                commonRows++;
                assertEquals(View.GONE, switcher.getVisibility());
            }
        }
        assertTrue("common rows: " + commonRows, commonRows > 2);

        View collect = list.findViewById(R.id.projectCollect); // the row on screen
        View history = list.findViewById(R.id.projectHistory);
        assertEquals("Starred|Browsed|", joinedTexts(collect) + joinedTexts(history));
        // History is tapped first and its intent is read at once, so the intent from the collect
        // tap is the next one started.
        tap(history);
        assertEquals("TYPE_HISTORY", nextStartedIntent().getStringExtra("EXTRA"));
        tap(collect);
        Intent open = nextStartedIntent();
        assertEquals(WorkBenchActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("TYPE_COLLECT", open.getStringExtra("EXTRA"));

        // Page 0 of the user's projects, which the workbench asks for with type "collected" for
        // the starred list.
        seedData("/s/project/myProjects/0", "{\"flow\":["
                + "{\"type\":\"project\",\"data\":{\"projectId\":\"101\",\"title\":\"Alpha Robotics\"}},"
                + "{\"type\":\"project\",\"data\":{\"projectId\":\"102\",\"title\":\"Beta Foods\"}}]}");
        WorkBenchActivity bench = Robolectric.buildActivity(WorkBenchActivity.class, open).setup().get();
        assertEquals("collected", awaitRequest("/s/project/myProjects/0").form.get("type"));
        String projects = rows((ViewGroup) bench.findViewById(R.id.viewpager_workbench));
        assertTrue(projects, projects.contains("Alpha Robotics") && projects.contains("Beta Foods"));
    }

    @Test
    public void theSettingsRowOpensSettingsWithAboutAndLogout() {
        RecyclerView list = myTab(investor("Bo Chen")).getView().findViewById(R.id.recyclerview);
        // rowWith binds every position, so the settings row is found even if it lies below the
        // visible rows.
        rowWith(list, "设置").performClick();
        Intent settings = nextStartedIntent();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        String rows = texts(screen.getWindow().getDecorView()).toString();
        assertTrue(rows, rows.contains("Project push settings, About, 退出登录, Sync meetings to calendar"));

        screen.findViewById(R.id.aboutLayout).performClick();
        Intent about = nextStartedIntent();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertTrue(joinedTexts(aboutScreen.getWindow().getDecorView()).contains("版本号"));
        // Runs the about screen's posted work before its agreement row is read.
        shadowOf(Looper.getMainLooper()).idle();
        View agreement = aboutScreen.findViewById(R.id.userProfileLayout); // an investor's link to the user agreement
        assertEquals("用户协议|", joinedTexts(agreement));
        tap(agreement);
        assertEquals(UserProfileActivity.class.getName(), nextStartedIntent().getComponent().getClassName());

        // Logout is tapped on the settings screen built above; it must open the login screen and
        // leave an empty token.
        tap(screen.findViewById(R.id.quit_button));
        assertEquals(UserLoginMainActivity.class.getName(), nextStartedIntent().getComponent().getClassName());
        assertTrue(android.text.TextUtils.isEmpty(AppContext.getApplicationLike().getUserToken()));
    }

    /** Binding WeChat: the row asks WeChat for a code; back on the tab, the code is sent with the user's token and the row shows it bound. */
    @Test
    public void theWechatRowSendsWechatsCodeOnReturnAndShowsItBound() {
        RecyclerView list = myTab(investor("Bo Chen")).getView().findViewById(R.id.recyclerview);
        // The unbound row starts the WeChat request, and pausing main stands in for leaving the
        // app for WeChat.
        rowWith(list, "未绑定").performClick();
        main.pause();
        SendAuth.Resp answer = new SendAuth.Resp(); // WeChat's answer, as its entry activity hands it on
        answer.code = "wx-code-1";
        // The code is handed to the manager while main is paused, and the bind request is awaited
        // only after resume.
        WxLoginManager.getInstance().onWxResp(answer);
        // Seeded before resume, so an answer is ready when the bind request goes out.
        seedData("/account/bindwx", "{}");
        main.resume();
        BackendServer.Request sent = waitForRequest("/account/bindwx");
        assertEquals("wx-code-1", sent.form.get("code"));
        assertEquals("tok-i", sent.form.get("access_token"));
        // rowWith throws unless some row now reads 已绑定, so this line is the check that the row
        // shows the bound state.
        rowWith(list, "已绑定");
    }
}
