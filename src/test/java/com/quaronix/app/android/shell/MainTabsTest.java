/*
 * Robolectric tests that log in, seed backend replies, start MainActivity through startMain and
 * check the tabs built for the user, the requests each page sends and the rows or text it shows.
 * The page and tabCount helpers read the main pager's adapter and the tab indicator, so every
 * check goes through the same views the user touches. Backend replies are seeded before the screen
 * or tap that asks for them, and results that arrive asynchronously are polled with waitFor rather
 * than asserted once. The calendar tests also register CalendarProvider so that resolver calls
 * reach a fixed calendar and are recorded by Robolectric's ShadowContentResolver.
 */
package com.quaronix.app.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.activity.MainActivity;
import com.quaronix.app.android.activity.webview.WebViewForJsActivity;
import com.quaronix.app.android.fragment.FounderMySettingFragment;
import com.quaronix.app.android.fragment.FounderProjectFragment;
import com.quaronix.app.android.fragment.HomeFragment;
import com.quaronix.app.android.fragment.InvestorHomeFragment;
import com.quaronix.app.android.fragment.InvestorMySettingFragment;
import com.quaronix.app.android.fragment.WebviewFragment;
import com.quaronix.app.android.fragment.WindFragment;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.CalendarInfo;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.utils.CommonUtils;
import com.quaronix.base.android.utils.PreferenceUtils;
import com.quaronix.base.android.ui.viewpager.NoScrollViewPager;
import com.quaronix.base.android.ui.viewpager.ViewPager;
import com.quaronix.commonlib.db.DatabaseManager;
import com.quaronix.im.fragment.ConversationFragment;
import com.quaronix.meeting.meetinglist.fragment.MeetingManagerFragment;
import com.quaronix.meeting.meetinglist.fragment.ServicesManagerFragment;
import com.quaronix.project.projectlist.adapter.HomeViewPagerAdapter;
import com.quaronix.project.projectlist.fragment.NewFilterProjectListFragment;
import com.quaronix.test.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * The main screen as the start screen opens it: the tabs of the user's role, the first tab's
 * data, and switching tabs.
 */
public class MainTabsTest extends AppTestBase {

    /**
     * Returns whatever the pager's adapter gives from instantiateItem for that position. Tests
     * check its class or read its view, and the view may not exist until the looper has run or the
     * tab has been shown.
     */
    private static Fragment page(MainActivity activity, int index) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.mainTabViewPager);
        return (Fragment) pager.getAdapter().instantiateItem(pager, index);
    }

    /**
     * Counts the direct children of the tab indicator, so it equals the number of tabs as long as
     * each tab is a single child view.
     */
    private static int tabCount(MainActivity activity) {
        return ((ViewGroup) activity.findViewById(R.id.mainTabIndicator)).getChildCount();
    }

    @Test
    public void founderGetsFounderTabsAndTheirProjectOnTheFirst() {
        // loginAs returns the UserInfo it logged in with. It is changed here and set again on the
        // application so that MainActivity reads the project id when it starts; setting it after
        // startMain would be too late.
        UserInfo founder = loginAs("tok-f", "5", 4);
        founder.setProjectId("7");
        AppContext.getApplicationLike().setUserInfo(founder);
        // The reply path ends with the project id 7 set above, so the first page's request only
        // matches if it uses that id.
        seedData("/s/project/projectDetailFounder/7", "{\"project\":{\"projectId\":\"7\",\"title\":\"Alpha Robotics\",\"onlineStatus\":1}}");

        final MainActivity activity = startMain().get();
        // Four tabs, checked in order below: project, meeting manager, conversation and my
        // settings.
        assertEquals(4, tabCount(activity));
        assertTrue(page(activity, 0) instanceof FounderProjectFragment);
        assertTrue(page(activity, 1) instanceof MeetingManagerFragment);
        assertTrue(page(activity, 2) instanceof ConversationFragment);
        assertTrue(page(activity, 3) instanceof FounderMySettingFragment);

        // Advances the main looper's clock by 600 ms so that work posted with a delay of up to
        // that long runs before the request is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The first page's request carries the login token as the access_token form field.
        assertEquals("tok-f", waitForRequest("/s/project/projectDetailFounder/7").form.get("access_token"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The title is filled only after the reply is parsed, so it is read inside the
                // polled callable rather than once.
                TextView title = (TextView) page(activity, 0).getView().findViewById(R.id.projectItemTitle);
                return "Alpha Robotics".contentEquals(title.getText());
            }
        });

        // Moving from 3 back to 2 shows that switching works backward as well as forward.
        activity.selectTab(3);
        assertEquals(3, activity.getCurrentTab());
        activity.selectTab(2);
        assertEquals(2, activity.getCurrentTab());
    }

    @Test
    public void faGetsTheFilteredProjectListAndNoMeetingTab() {
        // This login sets no project id or wind flag; only the user id and the third argument
        // differ from the founder test.
        loginAs("tok-a", "6", 8);
        MainActivity activity = startMain().get();
        assertTrue(page(activity, 0) instanceof NewFilterProjectListFragment);
        // The loop runs from 1 to the last tab, so it holds for any tab count and leaves out page
        // 0, which is checked above.
        for (int i = 1; i < tabCount(activity); i++) {
            assertTrue(!(page(activity, i) instanceof MeetingManagerFragment));
        }
        // the open tab's icon shows selected: its drawable's current state changes when the tab opens
        ImageView icon = ((ViewGroup) activity.findViewById(R.id.mainTabIndicator)).getChildAt(tabCount(activity) - 1).findViewById(R.id.tab_icon);
        // getCurrent returns the drawable for the state the icon is in now. assertNotSame compares
        // identity, so a state change is seen even if both images look alike.
        Drawable closed = icon.getDrawable().getCurrent();
        // Uses the last tab because its icon is the one captured above.
        activity.selectTab(tabCount(activity) - 1);
        assertEquals(tabCount(activity) - 1, activity.getCurrentTab());
        assertNotSame(closed, icon.getDrawable().getCurrent());
    }

    /** A source push that comes without its data opens the first tab. */
    @Test
    public void aSourcePushWithoutDataOpensTheFirstTab() {
        loginAs("tok-f", "5", 4);
        ActivityController<MainActivity> main = startMain();
        // Moves away from tab 0 first, so the check after the new intent shows a switch and not
        // the starting tab.
        main.get().selectTab(2);
        // newIntent delivers the intent to the running activity, as a push does when the screen is
        // already open; the SOURCE type carries no data extra.
        main.newIntent(new Intent(AppContext.getContext(), MainActivity.class).putExtra("jpush_message_type", "SOURCE"));
        assertEquals(0, main.get().getCurrentTab());
    }

    /**
     * An investor (an operator takes the same path) gets the investor home and services tabs, and,
     * with wind on, the wind feed.
     */
    @Test
    public void investorGetsHomeServicesWindMessageAndMyTabs() {
        UserInfo investor = loginAs("tok-i", "9", 2);
        // The wind flag is set before setUserInfo and startMain, because the tab set is built from
        // the user when the screen starts.
        investor.setCanUseWind(1);
        AppContext.getApplicationLike().setUserInfo(investor);
        // The feed lists two project entries under "flow"; both titles must appear on page 0
        // below.
        seedData("/s/project/getHomeProjects/0", "{\"flow\":["
                + "{\"type\":\"project\",\"data\":{\"projectId\":\"101\",\"title\":\"Alpha Robotics\"}},"
                + "{\"type\":\"project\",\"data\":{\"projectId\":\"102\",\"title\":\"Beta Foods\"}}]}");
        // Unread counts of 2 for wind and 1 for chat; the wind page later shows their sum, 3.
        seedData("/social/sys/getnoticelist", "{\"unreadNum\":{\"wind\":2,\"chat\":1}}");
        // Two topics, each with a uid and a detailUrl. The second one (uid 2) is tapped later, so
        // its values are the ones checked.
        seedData("/social/wind/getTopicList", "{\"items\":[{\"uid\":\"1\",\"content\":\"Who leads seed rounds?\",\"detailUrl\":\"http://w.test/wind/1\"},"
                + "{\"uid\":\"2\",\"content\":\"Demo day next week\",\"detailUrl\":\"http://w.test/wind/2\"}]}");
        final MainActivity activity = startMain().get();
        // Five tabs when wind is on: home, services, wind, conversation and my settings.
        assertEquals(5, tabCount(activity));
        assertTrue(page(activity, 0) instanceof InvestorHomeFragment);
        assertTrue(page(activity, 1) instanceof ServicesManagerFragment);
        assertTrue(page(activity, 2) instanceof WindFragment);
        assertTrue(page(activity, 3) instanceof ConversationFragment);
        assertTrue(page(activity, 4) instanceof InvestorMySettingFragment);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("tok-i", waitForRequest("/s/project/getHomeProjects/0").form.get("access_token"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String rows = rows(page(activity, 0).getView());
                return rows.contains("Alpha Robotics") && rows.contains("Beta Foods");
            }
        });

        // Selects tabs 1 to 4 in turn. After each switch only the chosen page is user-visible and
        // the one before it is not; 100 ms of idling lets the pager settle before the check.
        for (int i = 1; i < 5; i++) {
            activity.selectTab(i);
            idleMainLooper(100);
            assertEquals(i, activity.getCurrentTab());
            assertTrue(page(activity, i).getUserVisibleHint() && !page(activity, i - 1).getUserVisibleHint());
        }
        // Checked after the loop, by which time tab 2 has been shown once.
        assertEquals("tok-i", waitForRequest("/social/wind/getTopicList").form.get("access_token"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String rows = rows(page(activity, 2).getView());
                return rows.contains("Who leads seed rounds?") && rows.contains("Demo day next week");
            }
        });

        // the unread wind and chat count fetched at start shows on the wind page
        assertEquals("noticeCount", lastRequest("/social/sys/getnoticelist").form.get("type"));
        final TextView unread = (TextView) page(activity, 2).getView().findViewById(R.id.app_tv_wind_unread);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The expected text holds 3, the seeded wind count 2 plus chat count 1.
                return "3条新消息".contentEquals(unread.getText());
            }
        });

        // on the wind page, a tap on the second item opens its page and a tap on its like sends the like
        activity.selectTab(2);
        // Lets the tab switch finish before the recycler's rows are read.
        idleMainLooper(100);
        // Child 1 is the second laid-out row of the recycler, which holds topic uid 2 with its
        // second detailUrl.
        ViewGroup second = (ViewGroup) ((ViewGroup) page(activity, 2).getView().findViewById(R.id.app_rv_wind)).getChildAt(1);
        tap(second.findViewById(R.id.app_ll_wind_root));
        // Takes the intent the tap started; it must open the JS web screen.
        Intent web = nextStartedIntent();
        assertEquals(WebViewForJsActivity.class.getName(), web.getComponent().getClassName());
        // The URL is the topic's detailUrl with "?token=" and the login token appended: the test's
        // second detailUrl plus "?token=tok-i".
        assertEquals("http://w.test/wind/2?token=tok-i", web.getStringExtra("BUNDLE_KEY_WEB_URL"));
        // The like's reply is seeded only now, just before the tap that sends it.
        seedData("/social/wind/opMessage", "{}");
        tap(second.findViewById(R.id.app_ll_wind_liked));
        BackendServer.Request like = waitForRequest("/social/wind/opMessage");
        // uid is the second topic's uid, and option 1 is what a like sends.
        assertEquals("2", like.form.get("uid"));
        assertEquals("1", like.form.get("option"));
    }

    /**
     * The project tab's guide layer draws its icon over the tab from (16, screen height - 50dp - 10);
     * a tap on the middle of the icon closes the layer.
     */
    @Test
    public void aTapOnTheGuideLayersIconClosesIt() {
        loginAs("tok-f", "5", 4);
        // A notice list naming TAB_PROJECT_UP_LAYER is what makes the guide layer appear on the
        // project tab.
        seedData("/s/user/getNotice", "[{\"type\":\"TAB_PROJECT_UP_LAYER\"}]");
        final MainActivity activity = startMain().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The layer is added after the notice reply arrives, so its presence is polled.
                return activity.findViewById(R.id.fullShade) != null;
            }
        });
        View shade = activity.findViewById(R.id.fullShade);
        // The icon is decoded only to learn its size, which places the tap on its middle.
        Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.project_mask_icon);
        int[] at = new int[2];
        shade.getLocationInWindow(at);
        // x is the shade's left edge in the window, plus the 16 px left offset, plus half the icon
        // width. For example, with the shade at 0 and a 40 px wide icon, x = 0 + 16 + 20 = 36.
        float x = at[0] + 16 + icon.getWidth() / 2f;
        // y is the shade's top, plus the screen height minus 50dp in pixels minus 10, plus half
        // the icon height. For example, with an 800 px screen, 1:1 density and a 40 px icon, y =
        // 800 - 50 - 10 + 20 = 760.
        float y = at[1] + CommonUtils.getScreenHeight(activity) - CommonUtils.dpToPx(activity, 50) - 10 + icon.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The events go to the root view so they pass through the whole hierarchy as a real touch
        // would; DOWN and then UP 50 ms later at the same point form a tap.
        shade.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shade.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs any removal the tap posted before the view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // findViewById also finds hidden views, so null shows the layer was removed from the
        // hierarchy and not merely hidden.
        assertNull(activity.findViewById(R.id.fullShade));
    }

    /** The investor home with two order tabs, its first page shown. */
    private MainActivity investorHome() {
        loginAs("tok-h", "9", 2);
        // The feed's first entry, orderArea, lists the order keys default and projectRemark; these
        // become the home page's two order tabs, and the project rows follow.
        seedData("/s/project/getHomeProjects/0", "{\"flow\":[{\"type\":\"orderArea\",\"data\":{\"orderList\":["
                + "{\"key\":\"default\",\"value\":\"智能推荐\"},{\"key\":\"projectRemark\",\"value\":\"我的备注\"}]}},"
                + "{\"type\":\"project\",\"data\":{\"projectId\":\"101\",\"title\":\"Alpha Robotics\"}},"
                + "{\"type\":\"project\",\"data\":{\"projectId\":\"102\",\"title\":\"Beta Foods\"}}]}");
        final MainActivity activity = startMain().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the last seeded row, Beta Foods, so the helper returns only once the
                // whole first page is shown.
                return rows(page(activity, 0).getView()).contains("Beta Foods");
            }
        });
        return activity;
    }

    /** Tapping the second order tab sends its request and shows its list. */
    @Test
    public void investorHomeSecondOrderTabLoadsItsList() {
        final MainActivity activity = investorHome();
        // The projectRemark order reads from its own path; the reply is seeded before the click
        // that requests it.
        seedData("/s/project/getHomeProjectsRemark/0", "{\"flow\":[{\"type\":\"project\",\"data\":{\"projectId\":\"103\",\"title\":\"Gamma Health\"}},"
                + "{\"type\":\"project\",\"data\":{\"projectId\":\"104\",\"title\":\"Delta Energy\"}}]}");
        // The sliding tab's first child holds the tab views, so child 1 is the second order,
        // projectRemark.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page(activity, 0).getView().findViewById(R.id.sliding_tab)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        assertEquals("tok-h", waitForRequest("/s/project/getHomeProjectsRemark/0").form.get("access_token"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(page(activity, 0).getView()).contains("Delta Energy");
            }
        });
    }

    /** A list entry with a type but no data, like a bare title, leaves the projects after it in the list. */
    @Test
    public void investorHomeListShowsTheProjectsAfterAnEntryWithoutData() {
        final MainActivity activity = investorHome();
        // The first entry has a type but no data object; the project after it must still be
        // listed.
        seedData("/s/project/getHomeProjectsRemark/0", "{\"flow\":[{\"type\":\"remarkTitle\"},"
                + "{\"type\":\"project\",\"data\":{\"projectId\":\"104\",\"title\":\"Delta Energy\"}}]}");
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page(activity, 0).getView().findViewById(R.id.sliding_tab)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(page(activity, 0).getView()).contains("Delta Energy");
            }
        });
    }

    /** Pulling the home feed up at its end asks the feed's own path for page 1, after a refresh too, and shows its rows once. */
    @Test
    public void investorHomeNextPageComesFromTheFeedsPath() {
        MainActivity activity = investorHome();
        // Page 1 of the default order's path, seeded before the pull that asks for it.
        seedData("/s/project/getHomeProjects/1", "{\"flow\":[{\"type\":\"project\",\"data\":{\"projectId\":\"103\",\"title\":\"Gamma Health\"}}]}");
        // The home page holds an inner pager with one list fragment per order; getCurrentFragment
        // is the shown order's list, and its refresh layout takes the pull.
        NoScrollViewPager pager = (NoScrollViewPager) page(activity, 0).getView().findViewById(R.id.project_vp);
        View feed = ((HomeViewPagerAdapter) pager.getAdapter()).getCurrentFragment().getView().findViewById(R.id.refreshLayout);
        pullUp(feed);
        // orderType names the shown order, default, the first key in the orderArea.
        assertEquals("default", waitForRequest("/s/project/getHomeProjects/1").form.get("orderType"));
        // Clearing the recorded requests makes the waits below see only requests sent after the
        // refresh.
        backend.clearRequests();
        ((InvestorHomeFragment) page(activity, 0)).refreshLayout.autoRefresh();
        // Waits for the refresh's page-0 request before pulling again, so the second pull starts
        // from a refreshed feed.
        awaitRequest("/s/project/getHomeProjects/0");
        pullUp(feed);
        waitForRequest("/s/project/getHomeProjects/1");
        // split on a title that appears once gives 2 parts and on one that appears twice gives 3,
        // so this asserts Gamma Health is shown exactly once after the refresh and second pull.
        assertEquals(2, rows(feed).split("Gamma Health").length);
    }

    private static void pullUp(View feed) {
        // All three events share one timestamp. The drag starts 10 px above the feed's bottom and
        // ends 10 px from its top, moving the finger up by the height minus 20 px.
        long t = SystemClock.uptimeMillis();
        feed.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, feed.getHeight() - 10, 0));
        feed.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 10, 0));
        feed.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 10, 0));
    }

    /** HomeFragment, put on the main screen as the app would host it, shows the projects of its first page. */
    @Test
    public void homeFragmentShowsItsProjects() {
        loginAs("tok-m", "9", 2);
        seedData("/s/project/getHomeProjects/0", "{\"flow\":[{\"type\":\"project\",\"data\":{\"projectId\":\"101\",\"title\":\"Alpha Robotics\"}},"
                + "{\"type\":\"project\",\"data\":{\"projectId\":\"102\",\"title\":\"Beta Foods\"}}]}");
        MainActivity activity = startMain().get();
        // The investor home tab requests page 0 by itself; waiting for that request and clearing
        // it leaves the next page-0 request to the added HomeFragment.
        waitForRequest("/s/project/getHomeProjects/0"); // the investor home tab's own first page
        backend.clearRequests();
        final HomeFragment home = new HomeFragment();
        // commitNow adds the fragment synchronously to the content root, so its lifecycle has
        // started before the request is awaited.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        assertEquals("tok-m", awaitRequest("/s/project/getHomeProjects/0").form.get("access_token"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String rows = rows(home.getView());
                return rows.contains("Alpha Robotics") && rows.contains("Beta Foods");
            }
        });
    }

    /** A vendor tab in the user's data adds the fund tab: its page shows the tab's title and loads its link. */
    @Test
    public void aVendorTabAddsTheFundPage() {
        UserInfo investor = loginAs("tok-v", "9", 2);
        // VendorTab is an inner class, so it is created through an instance of UserInfo.
        UserInfo.VendorTab vendor = investor.new VendorTab();
        vendor.setTitle("Fund Watch");
        vendor.setLinkUrl("https://m.webhost.example/fund");
        investor.setVendorTab(vendor);
        AppContext.getApplicationLike().setUserInfo(investor);
        MainActivity activity = startMain().get();
        // The vendor tab makes five tabs for this user; it is page 2.
        assertEquals(5, tabCount(activity));
        activity.selectTab(2);
        // The fund page's view is built once its tab is shown, so the looper is idled before it is
        // read.
        idleMainLooper(100);
        Fragment fund = page(activity, 2);
        assertTrue(fund instanceof WebviewFragment);
        // The title view's id comes from the base module's R class, not the app's.
        assertEquals("Fund Watch", ((TextView) fund.getView().findViewById(com.quaronix.base.android.R.id.titleTv)).getText().toString());
        String loaded = shadowOf((WebView) fund.getView().findViewById(R.id.mWebView)).getLastLoadedUrl();
        // Only the start is compared, so any query the page appends to the link is allowed; the
        // loaded URL is the failure message.
        assertTrue(loaded, loaded.startsWith("https://m.webhost.example/fund"));
    }

    /** A reviewed user who never chose is asked for calendar access once the message service is bound; the answer is the sync setting. */
    @Test
    public void calendarAccessIsAskedAndTheAnswerStoredAsTheSyncSetting() {
        loginAs("tok-q", "5", 4);
        MainActivity activity = startMain().get();
        // The last permission request the activity made during start-up.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(java.util.Arrays.asList(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR),
                java.util.Arrays.asList(asked.requestedPermissions));
        // The shadow application is granted the permissions before the callback runs, so any check
        // the activity makes then sees them as granted.
        shadowOf(AppContext.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The key ends with the user id given to loginAs, here 5. The default of -1 tells an unset
        // value apart, and 1 is stored for granted.
        assertEquals(1, PreferenceUtils.get("KEY_SETTING_IS_SYNC_MEETING_5", activity, -1));
    }

    /** A user who turned sync on but has no calendar access is asked again on the main screen. */
    @Test
    public void syncOnWithoutCalendarAccessIsAskedAgain() {
        loginAs("tok-s", "5", 4);
        // Sync is stored as 1 for user 5 before the screen starts, so it is already on when the
        // screen checks it.
        PreferenceUtils.put("KEY_SETTING_IS_SYNC_MEETING_5", 1, AppContext.getContext());
        startMain().get();
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked != null && asked.isShowing());
        // The dialog's decor view is searched for the sync title string, which identifies it as
        // the sync prompt.
        assertTrue(joinedTexts(asked.getWindow().getDecorView()).contains(AppContext.getContext().getString(R.string.sync_meeting_title)));
    }

    /** The system calendar: it holds the app's calendar (id 4); a new event gets id 21. */
    public static class CalendarProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query returns these two columns; only the calendars URI gets a row, so other
            // queries see an empty cursor.
            MatrixCursor cursor = new MatrixCursor(new String[]{CalendarContract.Calendars._ID, CalendarContract.Calendars.ACCOUNT_NAME});
            if (uri.equals(CalendarContract.Calendars.CONTENT_URI)) {
                // The one calendar row, with id 4.
                cursor.addRow(new Object[]{4L, "易项会议日程"});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert gets id 21 appended to the URI it was given, whatever the values.
            return ContentUris.withAppendedId(uri, 21);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Reports no rows deleted; the delete is still recorded by the shadow resolver, which
            // is what the test reads.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /**
     * With calendar access granted, the main screen fetches the founder's meetings that have not
     * ended and writes them to the app's calendar; a cancelled meeting's event is removed.
     */
    @Test
    public void meetingsAreWrittenToTheCalendar() {
        loginAs("tok-c", "5", 4);
        // Access is granted before start so that the screen takes the sync path and does not ask
        // for it.
        shadowOf(AppContext.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Registers the provider under the calendar authority, so the app's resolver calls reach
        // it.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        final ContentResolver resolver = AppContext.getContext().getContentResolver();
        // One confirmed and one canceled meeting for the founder; the first is expected as an
        // insert and the second as a delete.
        seedData("/s/meeting/syncNotEndedMeetingFounder", "["
                + "{\"meetingId\":\"81\",\"fundName\":\"Alpha Fund\",\"type\":\"confirmed\",\"startTime\":\"2027-01-05 14:30\",\"endTime\":\"2027-01-05 15:30\",\"location\":\"Room 2\"},"
                + "{\"meetingId\":\"82\",\"fundName\":\"Beta Capital\",\"type\":\"canceled\",\"startTime\":\"2027-01-06 10:00\",\"endTime\":\"2027-01-06 11:00\",\"location\":\"Room 3\"}]");
        startMain().get();
        assertEquals("tok-c", waitForRequest("/s/meeting/syncNotEndedMeetingFounder").form.get("access_token"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A row in the local calendar table is the sign that the sync has run.
                return !DatabaseManager.getInstance(AppContext.getContext()).getCalendarInfoDao().loadAll().isEmpty();
            }
        });
        ContentValues event = null;
        // Keeps the last insert into the events URI, skipping inserts to any other URI.
        for (ShadowContentResolver.InsertStatement insert : shadowOf(resolver).getInsertStatements()) {
            if (insert.getUri().equals(CalendarContract.Events.CONTENT_URI)) {
                event = insert.getContentValues();
            }
        }
        assertEquals("易项-Alpha Fund", event.getAsString(CalendarContract.Events.TITLE));
        assertEquals("Room 2", event.getAsString(CalendarContract.Events.EVENT_LOCATION));
        // The calendar id comes from the provider's single calendar row.
        assertEquals(4L, (long) event.getAsLong(CalendarContract.Events.CALENDAR_ID));
        // The meeting runs from 14:30 to 15:30, one hour, which is 3,600,000 ms between start and
        // end.
        assertEquals(3600000L, event.getAsLong(CalendarContract.Events.DTEND) - event.getAsLong(CalendarContract.Events.DTSTART));
        // The local row keeps the meeting id 81 as a long, along with the event's title.
        CalendarInfo stored = DatabaseManager.getInstance(AppContext.getContext()).getCalendarInfoDao().loadAll().get(0);
        assertEquals(81L, (long) stored.getMeetingId());
        assertEquals("易项-Alpha Fund", stored.getTitle());

        // The first delete recorded; its selection arguments hold the calendar id as the string
        // "4", the canceled meeting's title and its location.
        ShadowContentResolver.DeleteStatement removed = shadowOf(resolver).getDeleteStatements().get(0);
        assertTrue(java.util.Arrays.asList(removed.getSelectionArgs()).containsAll(java.util.Arrays.asList("4", "易项-Beta Capital", "Room 3")));
    }
}
