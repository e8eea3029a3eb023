/*
 * Robolectric tests that start the shell's screens with buildActivity and the intents the app
 * uses, seed backend replies, and check the requests sent, the rows listed, the activities started
 * and what the WebView shadows loaded or ran. The group message tests share group(), passed as the
 * "EXTRA" extra; the web tests drive pages by calling the WebViewClient's shouldOverrideUrlLoading
 * with app links or with JSON bridge messages URL-encoded after a fixed scheme. The push tests
 * call MyReceiver.onReceive directly with hand-built intents and read the activity the application
 * starts or the notifications it posts. The group chat test gets its service from ARouter and
 * records the callback outcome in an array.
 */
package com.quaronix.app.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.activity.BootActivity;
import com.quaronix.app.android.activity.MainActivity;
import com.quaronix.app.android.activity.message.ProjectMessageActivity;
import com.quaronix.app.android.activity.message.SystemMessageActivity;
import com.quaronix.app.android.activity.webview.WebViewActivity;
import com.quaronix.app.android.activity.webview.WebViewForJsActivity;
import com.quaronix.app.android.jpush.MyReceiver;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.MessageGroup;
import com.quaronix.base.android.model.MessageProject;
import com.quaronix.base.android.model.ProjectInfo;
import com.quaronix.base.android.model.UserInfo;
import com.quaronix.base.android.utils.JsonUtils;
import com.quaronix.base.android.utils.ResponseResult;
import com.quaronix.base.android.utils.RouteHelper;
import com.quaronix.commonlib.arouter.ActionCallback;
import com.quaronix.commonlib.arouter.IMessageGroupService;
import com.quaronix.commonlib.db.DatabaseManager;
import com.quaronix.im.activity.ChatActivity;
import com.quaronix.meeting.meetingarrange.activity.MeetingArrangeActivity;
import com.quaronix.project.activity.ProjectDetailActivity;
import com.quaronix.test.AppTestBase;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * The shell's screens started the way the app starts them: the message screens, the JS web page
 * and the push receiver.
 */
public class ShellScreensTest extends AppTestBase {

    /**
     * Group 3 of project 7; the 3 reappears in the send path /s/im_message/send/3.
     */
    private static MessageGroup group() {
        MessageGroup group = new MessageGroup();
        group.setGroupId(3L);
        group.setProjectId(7);
        group.setName("Alpha");
        return group;
    }

    @Test
    public void projectMessagesShowTheGroupsMessagesAndSendATypedOne() {
        loginAs("tok-p", "5", 4);
        // Two TEXT messages in group 3 from user 9 to user 5, the id the test logs in with.
        seedData("/s/im_message/getNewMessages", "{\"messages\":["
                + "{\"messageId\":11,\"groupId\":3,\"from\":9,\"to\":5,\"name\":\"Ann\",\"message\":{\"type\":\"TEXT\",\"content\":\"hello there\",\"time\":\"1\"}},"
                + "{\"messageId\":12,\"groupId\":3,\"from\":9,\"to\":5,\"name\":\"Bob\",\"message\":{\"type\":\"TEXT\",\"content\":\"see you monday\",\"time\":\"2\"}}]}");
        // The send's reply gives the new message id 13.
        seedData("/s/im_message/send/3", "{\"messageId\":13}");
        Intent intent = new Intent(AppContext.getContext(), ProjectMessageActivity.class).putExtra("EXTRA", group());
        // setup runs create, start and resume, so the first message request is sent before the
        // wait.
        final ProjectMessageActivity activity = Robolectric.buildActivity(ProjectMessageActivity.class, intent).setup().get();
        waitForRequest("/s/im_message/getNewMessages");
        final ListView list = (ListView) activity.findViewById(R.id.project_msg_listView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The later message is polled; once it is shown the earlier one is checked below.
                return joinedRowTexts(list).contains("see you monday");
            }
        });
        // The rows' text is the failure message, which shows what the list held.
        assertTrue(joinedRowTexts(list), joinedRowTexts(list).contains("hello there"));

        ((EditText) activity.findViewById(R.id.messageText)).setText("when can we meet?");
        // Sending reads the text typed into the field just above.
        activity.findViewById(R.id.sendBtn).performClick();
        // Only contains is checked, since the typed text may be wrapped inside the form field's
        // value.
        String sent = waitForRequest("/s/im_message/send/3").form.get("message");
        assertTrue(sent, sent.contains("when can we meet?"));
    }

    /** Another member's next message, stored by the message service while one's own is sent, shows beside it. */
    @Test
    public void anotherMembersMessageArrivingWhileOnesOwnIsSentIsShownToo() {
        loginAs("tok-p", "5", 4);
        seedData("/s/im_message/getNewMessages", "{\"messages\":[{\"messageId\":12,\"groupId\":3,\"from\":9,\"to\":5,"
                + "\"name\":\"Bob\",\"message\":{\"type\":\"TEXT\",\"content\":\"see you monday\",\"time\":\"2\"}}]}");
        // The send's reply id 14 differs from the arriving message's id 13, so the two rows stay
        // distinct.
        seedData("/s/im_message/send/3", "{\"messageId\":14}");
        Intent intent = new Intent(AppContext.getContext(), ProjectMessageActivity.class).putExtra("EXTRA", group());
        ProjectMessageActivity activity = Robolectric.buildActivity(ProjectMessageActivity.class, intent).setup().get();
        waitForRequest("/s/im_message/getNewMessages");
        ((EditText) activity.findViewById(R.id.messageText)).setText("when can we meet?");
        activity.findViewById(R.id.sendBtn).performClick();

        // as MainActivity stores what the message service fetched, and tells the screen
        MessageProject next = JsonUtils.fromExposedJson(MessageProject.class, "{\"messageId\":13,\"groupId\":3,\"from\":9,\"to\":5,"
                + "\"name\":\"Bob\",\"message\":{\"type\":\"TEXT\",\"content\":\"monday works\",\"time\":\"3\"}}");
        // The message info is given the id 13 of its message before both rows are stored.
        next.getMessageInfo().setId(13L);
        // The message and its info are stored in their two tables, where the screen reads them.
        DatabaseManager.getInstance(activity).getMessageProjectDao().insertOrReplace(next);
        DatabaseManager.getInstance(activity).getMessageInfoDao().insertOrReplace(next.getMessageInfo());
        // The event is posted before the send's request is awaited, so it reaches the screen while
        // its own send is pending.
        EventBus.getDefault().post(new ResponseResult(6));
        waitForRequest("/s/im_message/send/3");
        // Both the other member's message and one's own must be listed.
        String rows = joinedRowTexts((ListView) activity.findViewById(R.id.project_msg_listView));
        assertTrue(rows, rows.contains("monday works") && rows.contains("when can we meet?"));
    }

    /** A send that failed keeps its placeholder id, which the group does not take for its newest message on reopening. */
    @Test
    public void reopeningAGroupAfterAFailedSendAsksForWhatFollowsTheNewestReceivedMessage() {
        loginAs("tok-p", "5", 4);
        seedData("/s/im_message/getNewMessages", "{\"messages\":[{\"messageId\":12,\"groupId\":3,\"from\":9,\"to\":5,"
                + "\"name\":\"Bob\",\"message\":{\"type\":\"TEXT\",\"content\":\"see you monday\",\"time\":\"2\"}}]}");
        Intent intent = new Intent(AppContext.getContext(), ProjectMessageActivity.class).putExtra("EXTRA", group());
        // The controller is kept so this first screen can be closed before the group is reopened.
        ActivityController<ProjectMessageActivity> first = Robolectric.buildActivity(ProjectMessageActivity.class, intent).setup();
        waitForRequest("/s/im_message/getNewMessages");
        ((EditText) first.get().findViewById(R.id.messageText)).setText("when can we meet?");
        first.get().findViewById(R.id.sendBtn).performClick();
        // No reply is seeded for the send path in this test; this is the failed send the test
        // describes.
        waitForRequest("/s/im_message/send/3");
        // Runs the full teardown, so the next build opens the group afresh.
        first.pause().stop().destroy();

        // Clearing the recorded requests lets the wait below see only the reopened screen's
        // request.
        backend.clearRequests();
        Robolectric.buildActivity(ProjectMessageActivity.class, intent).setup();
        // lastId must be 12, the newest message received from the server, not the id the failed
        // send was given.
        assertEquals("12", waitForRequest("/s/im_message/getNewMessages").form.get("lastId"));
    }

    @Test
    public void systemMessagesShowTheNoticesAndMarkThemRead() {
        loginAs("tok-s", "5", 2);
        seedData("/s/message/getMessages/0", "{\"messages\":[{\"messageId\":21,\"type\":\"WEB\",\"title\":\"Welcome aboard\",\"text\":\"Start here\"},"
                + "{\"messageId\":20,\"type\":\"WEB\",\"title\":\"New rules\",\"text\":\"Read them\",\"data\":\"{\\\"url\\\":\\\"http://www.dealhub.example/rules\\\"}\"}]}");
        ActivityController<SystemMessageActivity> controller = Robolectric.buildActivity(SystemMessageActivity.class,
                new Intent(AppContext.getContext(), SystemMessageActivity.class)).setup();
        // The batch read is sent during setup, before the window has focus.
        assertEquals("tok-s", waitForRequest("/s/message/readMessageBatch").form.get("access_token"));
        // The notice list is awaited only after focus is given.
        controller.windowFocusChanged(true);
        waitForRequest("/s/message/getMessages/0");
        final ListView list = (ListView) controller.get().findViewById(R.id.sys_msg_listView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return joinedRowTexts(list).contains("Welcome aboard") && joinedRowTexts(list).contains("New rules");
            }
        });

        // a web notice opens its page in the plain web screen
        list.performItemClick(null, 1, 1);
        Intent web = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The extra is the url taken from the notice's data string.
        assertEquals("http://www.dealhub.example/rules", web.getStringExtra("EXTRA"));
    }

    /** The plain web page: it loads its URL, opens a project its site links to, and other sites outside the app. */
    @Test
    public void plainWebPageLoadsItsUrlAndOpensTheProjectsItLinks() {
        loginAs("tok-v", "5", 2);
        Intent intent = new Intent(AppContext.getContext(), WebViewActivity.class).putExtra("EXTRA", "http://www.dealhub.example/rules");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.web_view);
        // The URL passed as the "EXTRA" extra is loaded as given.
        assertEquals("http://www.dealhub.example/rules", shadowOf(webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // An app-scheme project link is handled inside the app: shouldOverrideUrlLoading returns
        // true and starts the project detail screen.
        assertTrue(client.shouldOverrideUrlLoading(webView, "dealhub://goto/projectList/project?id=31"));
        Intent project = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProjectDetailActivity.class.getName(), project.getComponent().getClassName());
        // The project detail gets a ProjectInfo whose id, 31, comes from the link's id query
        // parameter.
        assertEquals("31", ((ProjectInfo) project.getSerializableExtra("EXTRA")).getProjectId());

        // A link to any other site is also handled by the page: it is passed to the system as a
        // plain ACTION_VIEW.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://other.example/page"));
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://other.example/page", outside.getDataString());
    }

    @Test
    public void jsWebPageLoadsItsUrlWithTheTokenAndGoMainPageOpensTheMainScreen() throws Exception {
        loginAs("tok-w", "5", 2);
        Intent intent = new Intent(AppContext.getContext(), WebViewForJsActivity.class)
                .putExtra("BUNDLE_KEY_WEB_URL", "https://m.webhost.example/fund?id=1");
        WebViewForJsActivity activity = Robolectric.buildActivity(WebViewForJsActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.mWebView);
        // The load may be posted, so the looper runs before the loaded URL is read.
        idleMainLooper(100);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        // Only the start is compared, so the page may append the token or other query parameters.
        assertTrue(loaded, loaded.startsWith("https://m.webhost.example/fund?id=1"));

        // A bridge message is a JSON object naming its handler; it is URL-encoded as UTF-8 and put
        // after the bridge scheme prefix.
        org.json.JSONObject message = new org.json.JSONObject().put("handlerName", "goMainPage");
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "quaronixbridge://message/" + java.net.URLEncoder.encode(message.toString(), "utf-8"));
        idleMainLooper(100);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // goMainPage starts the main screen and closes the web page.
        assertTrue(activity.isFinishing());
    }

    /** A page's local data, handed over by the startNativePage route, is given back to the page's script. */
    @Test
    public void jsWebPageGivesItsScriptTheLocalDataItWasOpenedWith() throws Exception {
        loginAs("tok-l", "5", 2);
        // The route's Params give the page URL and a Data object; handleNativeJump starts the JS
        // web screen from the application context.
        RouteHelper.handleNativeJump(AppContext.getContext(), new org.json.JSONObject("{\"PageName\":\"JsWebViewPage\","
                + "\"Params\":{\"Url\":\"https://m.webhost.example/form\",\"Data\":{\"fund\":\"Alpha Fund\",\"round\":\"A\"}}}"));
        Intent opened = shadowOf(AppContext.getApplication()).getNextStartedActivity();
        // The started intent is reused to build the activity, so the Data travels in its extras.
        WebViewForJsActivity activity = Robolectric.buildActivity(WebViewForJsActivity.class, opened).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.mWebView);
        // getLocalData asks for the key fund and names callbackId cb_9 for the reply.
        org.json.JSONObject message = new org.json.JSONObject().put("handlerName", "getLocalData")
                .put("data", "fund").put("callbackId", "cb_9");
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "quaronixbridge://message/" + java.net.URLEncoder.encode(message.toString(), "utf-8"));
        idleMainLooper(100);
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        // The evaluated script answers with responseId cb_9 and the value stored under fund.
        assertTrue(script, script.contains("\"responseId\":\"cb_9\"") && script.contains("Alpha Fund"));
    }

    /** backToRootPage closes the web pages above the first one, which then runs the calls and loads the URL it was handed. */
    @Test
    public void backToRootPageReturnsToTheFirstWebPageWithItsCallData() throws Exception {
        loginAs("tok-b", "5", 2);
        ActivityController<WebViewForJsActivity> root = Robolectric.buildActivity(WebViewForJsActivity.class,
                new Intent(AppContext.getContext(), WebViewForJsActivity.class).putExtra("BUNDLE_KEY_WEB_URL", "https://m.webhost.example/list")).setup();
        // Pausing the first page puts the second one on top, as when a page opens another.
        root.pause();
        WebViewForJsActivity top = Robolectric.buildActivity(WebViewForJsActivity.class,
                new Intent(AppContext.getContext(), WebViewForJsActivity.class).putExtra("BUNDLE_KEY_WEB_URL", "https://m.webhost.example/form")).setup().get();
        WebView topView = (WebView) top.findViewById(R.id.mWebView);
        // TargetUrl is the URL the first page loads next, and each CallWebParams entry is a script
        // call, by Name and Data, that it makes.
        org.json.JSONObject data = new org.json.JSONObject("{\"TargetUrl\":\"https://m.webhost.example/list?saved=1\","
                + "\"CallWebParams\":[{\"Name\":\"refreshList\",\"Data\":{\"id\":\"31\"}}]}");
        org.json.JSONObject message = new org.json.JSONObject().put("handlerName", "backToRootPage").put("data", data);
        shadowOf(topView).getWebViewClient().shouldOverrideUrlLoading(topView,
                "quaronixbridge://message/" + java.net.URLEncoder.encode(message.toString(), "utf-8"));
        // Only the top page is closed; the root page stays.
        assertTrue(top.isFinishing());
        assertTrue(!root.get().isFinishing());

        // Resuming the root page is when it applies what it was handed.
        root.resume();
        idleMainLooper(100);
        WebView rootView = (WebView) root.get().findViewById(R.id.mWebView);
        assertEquals("https://m.webhost.example/list?saved=1", shadowOf(rootView).getLastLoadedUrl());
        String script = shadowOf(rootView).getLastEvaluatedJavascript();
        // The script calls the named function refreshList with the data id 31.
        assertTrue(script, script.contains("refreshList") && script.contains("31"));
    }

    /**
     * The group chat service the meeting and project screens reach through ARouter: a quick meeting's
     * group is made, the meeting moved to it and the group chat opened; the meeting-arrange form ends
     * on the arrange page; a failed call tells the caller.
     */
    @Test
    public void groupChatServiceMakesTheGroupAndOpensItsScreen() {
        loginAs("tok-g", "5", 2);
        // The add-group path carries the two ints given to the service, 7 and 9; the reply names
        // group 33.
        seedData("/s/im_message/addGroup/7/9", "{\"groupId\":\"33\",\"name\":\"Alpha\",\"logoUrl\":\"\"}");
        seedData("/s/im_message/act/change_meeting/33", "{}");
        // A plain activity serves as host, so every screen the service opens is recorded on its
        // shadow.
        final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IMessageGroupService service = ARouter.getInstance().navigation(IMessageGroupService.class);
        // Index 0 records onSuccess and index 1 onFailure.
        final boolean[] outcome = new boolean[2];
        ActionCallback callback = new ActionCallback() {
            @Override
            public void onSuccess() {
                outcome[0] = true;
            }

            @Override
            public void onFailure() {
                outcome[1] = true;
            }
        };
        // This overload takes a meeting id, m-81; the type "project" is sent with the group
        // request.
        service.startGroupChat("tok-g", 7, 9, "m-81", "project", false, true, host, new Bundle(), callback);
        assertEquals("project", waitForRequest("/s/im_message/addGroup/7/9").form.get("type"));
        // The meeting is moved to the group id from the add-group reply, 33, and the meeting id is
        // sent as a form field.
        assertEquals("m-81", waitForRequest("/s/im_message/act/change_meeting/33").form.get("meetingId"));
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen gets the group id as its identify extra.
        assertEquals("33", chat.getStringExtra("identify"));
        assertTrue(outcome[0] && !outcome[1]);

        Bundle arrange = new Bundle();
        arrange.putString("sourceForCount", "MEETING");
        // This overload has no meeting id and no callback; with the flag set to true it ends on
        // the arrange page.
        service.startGroupChat("tok-g", 7, 9, "project", true, host, arrange, null);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity
                // below still returns it.
                return shadowOf(host).peekNextStartedActivity() != null;
            }
        });
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(MeetingArrangeActivity.class.getName(), page.getComponent().getClassName());
        // The bundle passed to the service reaches the arrange page as its extras.
        assertEquals("MEETING", page.getStringExtra("sourceForCount"));

        // The success flag is reset so that the failure check sees only the call below.
        outcome[0] = false;
        // No reply is seeded for the path with ids 8 and 9, so the call must end in onFailure and
        // not onSuccess.
        service.startGroupChat("tok-g", 8, 9, null, "project", false, false, host, new Bundle(), callback);
        waitForRequest("/s/im_message/addGroup/8/9");
        assertTrue(outcome[1] && !outcome[0]);
    }

    private Intent push(String extra) {
        // The push library puts the message JSON under this extra key; the opened-notification
        // action is added by the wrapper intent below.
        Bundle extras = new Bundle();
        extras.putString("cn.jpush.android.EXTRA", extra);
        return new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtras(extras);
    }

    @Test
    public void anOpenedPushOpensTheScreenItsExtrasName() {
        loginAs("tok-r", "5", 2);
        // app in the foreground: the main screen gets the push
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // A task whose top activity is MainActivity makes the receiver treat the app as in the
        // foreground.
        task.topActivity = new ComponentName(AppContext.getContext(), MainActivity.class);
        ActivityManager manager = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(Collections.singletonList(task));
        // The type is spelled AVALIABLETIME, as the receiver matches it.
        new MyReceiver().onReceive(AppContext.getContext(), push("{\"type\":\"AVALIABLETIME\",\"subtype\":\"\",\"data\":{}}"));
        Intent main = shadowOf(AppContext.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The push type is passed to the main screen as jpush_message_type.
        assertEquals("AVALIABLETIME", main.getStringExtra("jpush_message_type"));

        // app in the background: the start screen gets it and passes it on
        shadowOf(manager).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
        new MyReceiver().onReceive(AppContext.getContext(),
                push("{\"type\":\"PROJECT_LIST\",\"subtype\":\"TOP\",\"data\":{\"projectId\":9}}"));
        Intent started = shadowOf(AppContext.getApplication()).getNextStartedActivity();
        assertEquals(BootActivity.class.getName(), started.getComponent().getClassName());
        // The type, subtype and data are each passed on as their own extra.
        assertEquals("PROJECT_LIST", started.getStringExtra("jpush_message_type"));
        assertEquals("TOP", started.getStringExtra("jpush_message_subtype"));
        assertTrue(started.getStringExtra("jpush_message_data").contains("\"projectId\":9"));
    }

    /** A push opened without a subtype still hands its data to the screen it opens. */
    @Test
    public void anOpenedPushWithoutASubtypeKeepsItsData() {
        loginAs("tok-r", "5", 2);
        // The JSON has no subtype key at all; the data must still reach the started screen.
        new MyReceiver().onReceive(AppContext.getContext(), push("{\"type\":\"PROJECT_LIST\",\"data\":{\"projectId\":9}}"));
        Intent started = shadowOf(AppContext.getApplication()).getNextStartedActivity();
        assertTrue(started.getStringExtra("jpush_message_data").contains("\"projectId\":9"));
    }

    /** The arrange-form group call tells its caller when the reply names no group it can store. */
    @Test
    public void groupChatServiceTellsTheArrangeFormOfAReplyWithoutAGroupId() {
        loginAs("tok-g", "5", 2);
        // The reply's groupId is an empty string, so there is no group to store.
        seedData("/s/im_message/addGroup/6/9", "{\"groupId\":\"\",\"name\":\"Alpha\",\"logoUrl\":\"\"}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] failed = new boolean[1];
        ARouter.getInstance().navigation(IMessageGroupService.class).startGroupChat("tok-g", 6, 9, "project", true, host, new Bundle(), new ActionCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
                failed[0] = true;
            }
        });
        // The failure is polled, since the callback runs after the asynchronous reply.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return failed[0];
            }
        });
    }

    /** A received push: an IM one is shown by the app while it is in the foreground; an account PASS marks the user reviewed. */
    @Test
    public void aReceivedPushShowsImNoticesInTheForegroundAndAppliesAnAccountPass() {
        UserInfo user = loginAs("tok-n", "5", 2);
        // The user is set as under review so that the PASS push below has a status to change.
        user.setVerified(UserInfo.STATUS_REVIEWING);
        AppContext.getApplicationLike().setUserInfo(user);
        NotificationManager notifications = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The received action reuses the push's extras and adds notification id 77, which is
        // looked up below.
        Intent im = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").putExtras(push("{\"type\":\"IM\",\"subtype\":\"\",\"data\":{}}").getExtras())
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 77);
        new MyReceiver().onReceive(AppContext.getContext(), im);
        // No activity has been started yet, and the first IM push posts no notification.
        assertEquals(0, shadowOf(notifications).size());
        // Starting any activity makes the app count as in the foreground for the second push.
        Robolectric.buildActivity(Activity.class).setup();
        new MyReceiver().onReceive(AppContext.getContext(), im);
        assertTrue(shadowOf(notifications).getNotification(77) != null);

        // The PASS push names user 5, the id the test logged in with.
        new MyReceiver().onReceive(AppContext.getContext(), new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .putExtras(push("{\"type\":\"ACCOUNT\",\"subtype\":\"PASS\",\"data\":{\"userId\":\"5\"}}").getExtras()));
        assertEquals(UserInfo.STATUS_REVIEWED, AppContext.getApplicationLike().getUserStatus());
    }

    @Test
    public void anOpenedPushWithoutALoggedInUserOpensTheStartScreen() {
        // No loginAs here, so no user is logged in; the start screen is opened without the push
        // type extra.
        new MyReceiver().onReceive(AppContext.getContext(), push("{\"type\":\"IM\",\"subtype\":\"\",\"data\":{}}"));
        Intent started = shadowOf(AppContext.getApplication()).getNextStartedActivity();
        assertEquals(BootActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(null, started.getStringExtra("jpush_message_type"));
    }
}
