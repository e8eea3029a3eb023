package com.quaronix.app.android.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaronix.app.android.R;
import com.quaronix.app.android.activity.BootActivity;
import com.quaronix.app.android.activity.MainActivity;
import com.quaronix.app.android.activity.message.ProjectMessageActivity;
import com.quaronix.app.android.activity.message.SystemMessageActivity;
import com.quaronix.app.android.activity.webview.WebViewForJsActivity;
import com.quaronix.app.android.jpush.MyReceiver;
import com.quaronix.base.android.AppContext;
import com.quaronix.base.android.model.MessageGroup;
import com.quaronix.test.AppTestBase;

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

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The texts of every row the list's adapter draws. */
    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        if (list.getAdapter() != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                out.append(texts(list.getAdapter().getView(i, null, list)));
            }
        }
        return out.toString();
    }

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
        seedData("/s/im_message/getNewMessages", "{\"messages\":["
                + "{\"messageId\":11,\"groupId\":3,\"from\":9,\"to\":5,\"name\":\"Ann\",\"message\":{\"type\":\"TEXT\",\"content\":\"hello there\",\"time\":\"1\"}},"
                + "{\"messageId\":12,\"groupId\":3,\"from\":9,\"to\":5,\"name\":\"Bob\",\"message\":{\"type\":\"TEXT\",\"content\":\"see you monday\",\"time\":\"2\"}}]}");
        seedData("/s/im_message/send/3", "{\"messageId\":13}");
        Intent intent = new Intent(AppContext.getContext(), ProjectMessageActivity.class).putExtra("EXTRA", group());
        final ProjectMessageActivity activity = Robolectric.buildActivity(ProjectMessageActivity.class, intent).setup().get();
        waitForRequest("/s/im_message/getNewMessages");
        final ListView list = (ListView) activity.findViewById(R.id.project_msg_listView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list).contains("see you monday");
            }
        });
        assertTrue(rows(list), rows(list).contains("hello there"));

        ((EditText) activity.findViewById(R.id.messageText)).setText("when can we meet?");
        activity.findViewById(R.id.sendBtn).performClick();
        String sent = waitForRequest("/s/im_message/send/3").form.get("message");
        assertTrue(sent, sent.contains("when can we meet?"));
    }

    @Test
    public void systemMessagesShowTheNoticesAndMarkThemRead() {
        loginAs("tok-s", "5", 2);
        seedData("/s/message/getMessages/0", "{\"messages\":[{\"messageId\":21,\"type\":\"WEB\",\"title\":\"Welcome aboard\",\"text\":\"Start here\"},"
                + "{\"messageId\":20,\"type\":\"WEB\",\"title\":\"New rules\",\"text\":\"Read them\"}]}");
        ActivityController<SystemMessageActivity> controller = Robolectric.buildActivity(SystemMessageActivity.class,
                new Intent(AppContext.getContext(), SystemMessageActivity.class)).setup();
        assertEquals("tok-s", waitForRequest("/s/message/readMessageBatch").form.get("access_token"));
        controller.windowFocusChanged(true);
        waitForRequest("/s/message/getMessages/0");
        final ListView list = (ListView) controller.get().findViewById(R.id.sys_msg_listView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list).contains("Welcome aboard") && rows(list).contains("New rules");
            }
        });
    }

    @Test
    public void jsWebPageLoadsItsUrlWithTheTokenAndGoMainPageOpensTheMainScreen() throws Exception {
        loginAs("tok-w", "5", 2);
        Intent intent = new Intent(AppContext.getContext(), WebViewForJsActivity.class)
                .putExtra("BUNDLE_KEY_WEB_URL", "https://m.webhost.example/fund?id=1");
        WebViewForJsActivity activity = Robolectric.buildActivity(WebViewForJsActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.mWebView);
        idleMainLooper(100);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://m.webhost.example/fund?id=1"));

        org.json.JSONObject message = new org.json.JSONObject().put("handlerName", "goMainPage");
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "quaronixbridge://message/" + java.net.URLEncoder.encode(message.toString(), "utf-8"));
        idleMainLooper(100);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private Intent push(String extra) {
        Bundle extras = new Bundle();
        extras.putString("cn.jpush.android.EXTRA", extra);
        return new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtras(extras);
    }

    @Test
    public void anOpenedPushOpensTheScreenItsExtrasName() {
        loginAs("tok-r", "5", 2);
        // app in the foreground: the main screen gets the push
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(AppContext.getContext(), MainActivity.class);
        ActivityManager manager = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(Collections.singletonList(task));
        new MyReceiver().onReceive(AppContext.getContext(), push("{\"type\":\"AVALIABLETIME\",\"subtype\":\"\",\"data\":{}}"));
        Intent main = shadowOf(AppContext.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("AVALIABLETIME", main.getStringExtra("jpush_message_type"));

        // app in the background: the start screen gets it and passes it on
        shadowOf(manager).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
        new MyReceiver().onReceive(AppContext.getContext(),
                push("{\"type\":\"PROJECT_LIST\",\"subtype\":\"TOP\",\"data\":{\"projectId\":9}}"));
        Intent started = shadowOf(AppContext.getApplication()).getNextStartedActivity();
        assertEquals(BootActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("PROJECT_LIST", started.getStringExtra("jpush_message_type"));
        assertEquals("TOP", started.getStringExtra("jpush_message_subtype"));
        assertTrue(started.getStringExtra("jpush_message_data").contains("\"projectId\":9"));
    }

    @Test
    public void anOpenedPushWithoutALoggedInUserOpensTheStartScreen() {
        new MyReceiver().onReceive(AppContext.getContext(), push("{\"type\":\"IM\",\"subtype\":\"\",\"data\":{}}"));
        Intent started = shadowOf(AppContext.getApplication()).getNextStartedActivity();
        assertEquals(BootActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(null, started.getStringExtra("jpush_message_type"));
    }
}
