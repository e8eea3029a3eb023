package com.quaronix.app.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.activity.MainActivity;
import com.quaronix.app.android.fragment.FounderMySettingFragment;
import com.quaronix.app.android.fragment.FounderProjectFragment;
import com.quaronix.app.android.fragment.InvestorHomeFragment;
import com.quaronix.app.android.fragment.InvestorMySettingFragment;
import com.quaronix.app.android.fragment.WindFragment;
import com.quaronix.app.android.service.MessageService;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.ui.viewpager.ViewPager;
import com.quaronix.im.fragment.ConversationFragment;
import com.quaronix.meeting.meetinglist.fragment.MeetingManagerFragment;
import com.quaronix.meeting.meetinglist.fragment.ServicesManagerFragment;
import com.quaronix.project.projectlist.fragment.NewFilterProjectListFragment;
import com.quaronix.test.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The main screen as the start screen opens it: the tabs of the user's role, the first tab's
 * data, and switching tabs.
 */
public class MainTabsTest extends AppTestBase {

    private static Fragment page(MainActivity activity, int index) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.mainTabViewPager);
        return (Fragment) pager.getAdapter().instantiateItem(pager, index);
    }

    /** Starts the main screen as BootActivity does, with its message service bound for real. */
    private static MainActivity startMain() {
        MessageService service = Robolectric.buildService(MessageService.class).create().get();
        shadowOf(AppContext.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(AppContext.getContext(), MessageService.class), service.onBind(new Intent()));
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(AppContext.getContext(), MainActivity.class)).setup().get();
    }

    private static int tabCount(MainActivity activity) {
        return ((ViewGroup) activity.findViewById(R.id.mainTabIndicator)).getChildCount();
    }

    @Test
    public void founderGetsFounderTabsAndTheirProjectOnTheFirst() {
        UserInfo founder = loginAs("tok-f", "5", 4);
        founder.setProjectId("7");
        AppContext.getApplicationLike().setUserInfo(founder);
        seedData("/s/project/projectDetailFounder/7", "{\"project\":{\"projectId\":\"7\",\"title\":\"Alpha Robotics\",\"onlineStatus\":1}}");

        final MainActivity activity = startMain();
        assertEquals(4, tabCount(activity));
        assertTrue(page(activity, 0) instanceof FounderProjectFragment);
        assertTrue(page(activity, 1) instanceof MeetingManagerFragment);
        assertTrue(page(activity, 2) instanceof ConversationFragment);
        assertTrue(page(activity, 3) instanceof FounderMySettingFragment);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("tok-f", waitForRequest("/s/project/projectDetailFounder/7").form.get("access_token"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView title = (TextView) page(activity, 0).getView().findViewById(R.id.projectItemTitle);
                return "Alpha Robotics".contentEquals(title.getText());
            }
        });

        activity.selectTab(3);
        assertEquals(3, activity.getCurrentTab());
        activity.selectTab(2);
        assertEquals(2, activity.getCurrentTab());
    }

    @Test
    public void faGetsTheFilteredProjectListAndNoMeetingTab() {
        loginAs("tok-a", "6", 8);
        MainActivity activity = startMain();
        assertTrue(page(activity, 0) instanceof NewFilterProjectListFragment);
        for (int i = 1; i < tabCount(activity); i++) {
            assertTrue(!(page(activity, i) instanceof MeetingManagerFragment));
        }
        activity.selectTab(tabCount(activity) - 1);
        assertEquals(tabCount(activity) - 1, activity.getCurrentTab());
    }

    /**
     * An investor (an operator takes the same path) gets the investor home and services tabs, and,
     * with wind on, the wind feed.
     */
    @Test
    public void investorGetsHomeServicesWindMessageAndMyTabs() {
        UserInfo investor = loginAs("tok-i", "9", 2);
        investor.setCanUseWind(1);
        AppContext.getApplicationLike().setUserInfo(investor);
        seedData("/s/project/getHomeProjects/0", "{\"flow\":["
                + "{\"type\":\"project\",\"data\":{\"projectId\":\"101\",\"title\":\"Alpha Robotics\"}},"
                + "{\"type\":\"project\",\"data\":{\"projectId\":\"102\",\"title\":\"Beta Foods\"}}]}");
        seedData("/social/wind/getTopicList", "{\"items\":[{\"uid\":\"1\",\"content\":\"Who leads seed rounds?\"},"
                + "{\"uid\":\"2\",\"content\":\"Demo day next week\"}]}");
        final MainActivity activity = startMain();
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
                String rows = rows(page(activity, 0));
                return rows.contains("Alpha Robotics") && rows.contains("Beta Foods");
            }
        });

        for (int i = 1; i < 5; i++) {
            activity.selectTab(i);
            idleMainLooper(100);
            assertEquals(i, activity.getCurrentTab());
            assertTrue(page(activity, i).getUserVisibleHint() && !page(activity, i - 1).getUserVisibleHint());
        }
        assertEquals("tok-i", waitForRequest("/social/wind/getTopicList").form.get("access_token"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String rows = rows(page(activity, 2));
                return rows.contains("Who leads seed rounds?") && rows.contains("Demo day next week");
            }
        });
    }

    /** The texts of the rows bound by the lists in a tab (its pages' lists too). */
    private static String rows(Fragment tab) {
        StringBuilder out = new StringBuilder();
        collectRows(tab.getView(), out);
        return out.toString();
    }

    private static void collectRows(View view, StringBuilder out) {
        if (view instanceof RecyclerView) {
            bindRows((RecyclerView) view, out);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectRows(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void bindRows(RecyclerView list, StringBuilder out) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            texts(holder.itemView, out);
        }
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
